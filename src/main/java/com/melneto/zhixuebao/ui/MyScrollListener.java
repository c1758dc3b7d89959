package com.melneto.zhixuebao.ui;

import android.app.Activity;
import android.widget.AbsListView;

import com.melneto.zhixuebao.adapter.BaseListAdapter;

/**
 * Calls loadMore() once each time the list comes to rest with its last row visible.
 */
public abstract class MyScrollListener implements AbsListView.OnScrollListener {

    protected BaseListAdapter adapter;
    protected Activity activity;

    public MyScrollListener(BaseListAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    /**
     * Fetches the next page.
     */
    public abstract void loadMore();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
