/*
 * Binds the transaction ListView, its empty-state text and the swipe-refresh container of a
 * WalletTransActivity. Each view is found through the Finder and cast to the field's type. unbind
 * nulls the same three fields. swipeRefreshLayout is protected, and the binder can assign it
 * because both classes share a package.
 */
package com.melneto.zhixuebao.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.ui.widget.MultiSwipeRefreshLayout;

public class WalletTransActivity$$ViewBinder<T extends WalletTransActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_main, "field 'lvMain'");
    target.lvMain = finder.castView(view, R.id.lv_main, "field 'lvMain'");
    view = finder.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.lvMain = null;
    target.emptyView = null;
    target.swipeRefreshLayout = null;
  }
}
