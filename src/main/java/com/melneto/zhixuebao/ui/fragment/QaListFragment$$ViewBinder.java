/*
 * Connects a QaListFragment's three view fields to layout views by id: bind looks up each required
 * view in source and casts it to the field's type, except emptyView, which is a plain View and
 * needs no cast. unbind sets the same three fields to null so the fragment no longer holds those
 * views.
 */
package com.melneto.zhixuebao.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.ui.widget.MultiSwipeRefreshLayout;

public class QaListFragment$$ViewBinder<T extends QaListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_main, "field 'lvMain'");
    target.lvMain = finder.castView(view, R.id.lv_main, "field 'lvMain'");
    view = finder.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.lvMain = null;
    target.emptyView = null;
    target.swipeRefreshLayout = null;
  }
}
