package com.melneto.zhixuebao.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * A SwipeRefreshLayout whose pull gesture is decided by several children: a pull starts a
 * refresh when any registered child that is showing is scrolled to its top, so it works both
 * for the list and for the empty view shown in its place.
 */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {

    private View[] mSwipeableChildren;

    public MultiSwipeRefreshLayout(Context context) {
        super(context);
    }

    public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Registers the children, found by id inside this layout, that decide the pull gesture.
     */
    public void setSwipeableChildren(int... ids) {
        mSwipeableChildren = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            mSwipeableChildren[i] = findViewById(ids[i]);
        }
    }

    @Override
    public boolean canChildScrollUp() {
        if (mSwipeableChildren == null || mSwipeableChildren.length == 0) {
            return super.canChildScrollUp();
        }
        for (View view : mSwipeableChildren) {
            if (view != null && view.isShown() && !ViewCompat.canScrollVertically(view, -1)) {
                return false;
            }
        }
        return true;
    }
}
