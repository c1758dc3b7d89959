/*
 * Binds and releases the two views of the message list screen. The empty placeholder is stored as
 * a plain View with no cast, the list is cast to ListView, and unbind nulls both.
 */
package com.melneto.zhixuebao.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.melneto.zhixuebao.R;

public class MessageListActivity$$ViewBinder<T extends MessageListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.lv_main, "field 'lvMain'");
    target.lvMain = finder.castView(view, R.id.lv_main, "field 'lvMain'");
  }

  @Override
  public void unbind(T target) {
    target.emptyView = null;
    target.lvMain = null;
  }
}
