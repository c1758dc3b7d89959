/*
 * Copies the agency list screen's four views into the activity's fields and clears them on unbind.
 * The empty view is stored as a plain View and needs no cast. The list, main layout and refresh
 * layout are cast to their field types. A missing id makes the required lookup throw.
 */
package com.melneto.zhixuebao.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.melneto.zhixuebao.R;

public class AgencyListActivity$$ViewBinder<T extends AgencyListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.lv_main, "field 'lvMain'");
    target.lvMain = finder.castView(view, R.id.lv_main, "field 'lvMain'");
    view = finder.findRequiredView(source, R.id.view_main, "field 'viewMain'");
    target.viewMain = finder.castView(view, R.id.view_main, "field 'viewMain'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  /**
   * Nulls the same four fields that bind sets.
   */
  @Override public void unbind(T target) {
    target.emptyView = null;
    target.lvMain = null;
    target.viewMain = null;
    target.swipeRefreshLayout = null;
  }
}
