package com.melneto.zhixuebao.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Overlay area of base_viewpage_fragment for a loading, error or empty state.
 */
public class EmptyLayout extends LinearLayout {

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
