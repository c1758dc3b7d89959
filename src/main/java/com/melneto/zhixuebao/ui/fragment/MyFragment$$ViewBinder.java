/*
 * Connects MyFragment's view fields to the views of its layout, and later lets them go. bind looks
 * up each id in source through the ButterKnife finder and stores the view in the matching field of
 * target. Where the field's type is narrower than View, the view is cast to that type. unbind sets
 * the same thirteen fields back to null.
 */
package com.melneto.zhixuebao.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melneto.zhixuebao.R;

public class MyFragment$$ViewBinder<T extends com.melneto.zhixuebao.ui.fragment.MyFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. findRequiredView fails when the id is missing from source, and the
   * quoted field text names the field in that error. castView reports the same text if the view is
   * not of the field's type. Fields declared as plain View are assigned without a cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_profile_url, "field 'ivProfileUrl'");
    target.ivProfileUrl = finder.castView(view, R.id.iv_profile_url, "field 'ivProfileUrl'");
    view = finder.findRequiredView(source, R.id.chkStatus, "field 'chkStatus'");
    target.chkStatus = finder.castView(view, R.id.chkStatus, "field 'chkStatus'");
    view = finder.findRequiredView(source, R.id.rl_profile, "field 'userProfile'");
    target.userProfile = view;
    view = finder.findRequiredView(source, R.id.rl_responder, "field 'responder'");
    target.responder = view;
    view = finder.findRequiredView(source, R.id.rl_order, "field 'order'");
    target.order = view;
    view = finder.findRequiredView(source, R.id.rl_wallet, "field 'wallet'");
    target.wallet = view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
    target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
    view = finder.findRequiredView(source, R.id.tv_ordered_count, "field 'tvOrderedCount'");
    target.tvOrderedCount = finder.castView(view, R.id.tv_ordered_count, "field 'tvOrderedCount'");
    view = finder.findRequiredView(source, R.id.tv_answered_count, "field 'tvAnsweredCount'");
    target.tvAnsweredCount = finder.castView(view, R.id.tv_answered_count, "field 'tvAnsweredCount'");
    view = finder.findRequiredView(source, R.id.iv_settings, "field 'btnSettings'");
    target.btnSettings = view;
    view = finder.findRequiredView(source, R.id.tv_dyna_label, "field 'tvDynaLabel'");
    target.tvDynaLabel = finder.castView(view, R.id.tv_dyna_label, "field 'tvDynaLabel'");
    view = finder.findRequiredView(source, R.id.view_service_status, "field 'viewServiceStatus'");
    target.viewServiceStatus = view;
  }

  /**
   * Clears each field that bind filled, so the fragment no longer holds views from a discarded
   * layout. Only these fields are touched; listeners set on the views are left as they are.
   */
  @Override public void unbind(T target) {
    target.ivProfileUrl = null;
    target.chkStatus = null;
    target.userProfile = null;
    target.responder = null;
    target.order = null;
    target.wallet = null;
    target.tvStatus = null;
    target.tvUsername = null;
    target.tvOrderedCount = null;
    target.tvAnsweredCount = null;
    target.btnSettings = null;
    target.tvDynaLabel = null;
    target.viewServiceStatus = null;
  }
}
