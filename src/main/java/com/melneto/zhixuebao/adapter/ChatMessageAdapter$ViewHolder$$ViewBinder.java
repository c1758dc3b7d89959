/*
 * Wires the six view fields of ChatMessageAdapter.ViewHolder to the views of a chat row by
 * resource id, using ButterKnife's Finder, and clears them again on unbind. ButterKnife.bind in
 * the holder's constructor is what leads to bind being run.
 */
package com.melneto.zhixuebao.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melneto.zhixuebao.R;

public class ChatMessageAdapter$ViewHolder$$ViewBinder<T extends ChatMessageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: if the id is absent from the row layout the finder throws, and the
   * quoted field text names the missing field in that error. castView then casts the found view to
   * the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.to_user_profile, "field 'toUserProfile'");
    target.toUserProfile = finder.castView(view, R.id.to_user_profile, "field 'toUserProfile'");
    view = finder.findRequiredView(source, R.id.to_user_content, "field 'toUserContent'");
    target.toUserContent = finder.castView(view, R.id.to_user_content, "field 'toUserContent'");
    view = finder.findRequiredView(source, R.id.to_user_view, "field 'toUserView'");
    target.toUserView = finder.castView(view, R.id.to_user_view, "field 'toUserView'");
    view = finder.findRequiredView(source, R.id.mine_content, "field 'mineContent'");
    target.mineContent = finder.castView(view, R.id.mine_content, "field 'mineContent'");
    view = finder.findRequiredView(source, R.id.mine_profile, "field 'mineProfile'");
    target.mineProfile = finder.castView(view, R.id.mine_profile, "field 'mineProfile'");
    view = finder.findRequiredView(source, R.id.mine_view, "field 'mineView'");
    target.mineView = finder.castView(view, R.id.mine_view, "field 'mineView'");
  }

  /**
   * Nulls every bound reference, so the holder no longer keeps the row's views reachable.
   */
  @Override public void unbind(T target) {
    target.toUserProfile = null;
    target.toUserContent = null;
    target.toUserView = null;
    target.mineContent = null;
    target.mineProfile = null;
    target.mineView = null;
  }
}
