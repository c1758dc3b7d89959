/*
 * Copies the agency detail screen's views into the activity's fields and clears them again. bind
 * looks up each id in the source through ButterKnife's Finder, which throws if a required view is
 * absent, then casts the view to the type of the field it fills. unbind nulls the same nine fields
 * so the activity no longer holds its views. The two methods must cover the same set of fields.
 */
package com.melneto.zhixuebao.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melneto.zhixuebao.R;

public class AgencyDetailActivity$$ViewBinder<T extends AgencyDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The string passed with each id names the target field, so an error message points at the field
   * whose view was missing or had the wrong type, e.g. tv_name cast to TextView.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; each result is stored in its field before
    // the next lookup replaces it.
    View view;
    view = finder.findRequiredView(source, R.id.to_user_profile, "field 'toUserProfile'");
    target.toUserProfile = finder.castView(view, R.id.to_user_profile, "field 'toUserProfile'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_tel, "field 'tvTel'");
    target.tvTel = finder.castView(view, R.id.tv_tel, "field 'tvTel'");
    view = finder.findRequiredView(source, R.id.to_user_view, "field 'toUserView'");
    target.toUserView = finder.castView(view, R.id.to_user_view, "field 'toUserView'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.tv_call_tel, "field 'tvCallTel'");
    target.tvCallTel = finder.castView(view, R.id.tv_call_tel, "field 'tvCallTel'");
    view = finder.findRequiredView(source, R.id.view_bottom, "field 'viewBottom'");
    target.viewBottom = finder.castView(view, R.id.view_bottom, "field 'viewBottom'");
    view = finder.findRequiredView(source, R.id.view_main, "field 'viewMain'");
    target.viewMain = finder.castView(view, R.id.view_main, "field 'viewMain'");
  }

  /**
   * Nulls exactly the fields that bind assigns, so any field added to bind needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.toUserProfile = null;
    target.tvName = null;
    target.tvAddress = null;
    target.tvTel = null;
    target.toUserView = null;
    target.tvDesc = null;
    target.tvCallTel = null;
    target.viewBottom = null;
    target.viewMain = null;
  }
}
