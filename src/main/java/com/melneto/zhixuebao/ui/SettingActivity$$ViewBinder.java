/*
 * Binds the seven view fields of a SettingActivity to views from its layout and clears them again.
 * bind looks up each id through the Finder, which fails when the id is absent, then casts the view
 * to the field's type. The quoted field name only labels the Finder's error message. unbind nulls
 * the same seven fields, so the two methods must list the same fields whenever one is added or
 * removed.
 */
package com.melneto.zhixuebao.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melneto.zhixuebao.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field order, and the first missing id stops binding. `source` is the object the
   * Finder searches for each id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_qa, "field 'viewQa'");
    target.viewQa = finder.castView(view, R.id.view_qa, "field 'viewQa'");
    view = finder.findRequiredView(source, R.id.view_clear_cache, "field 'viewClearCache'");
    target.viewClearCache = finder.castView(view, R.id.view_clear_cache, "field 'viewClearCache'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.view_version, "field 'viewVersion'");
    target.viewVersion = finder.castView(view, R.id.view_version, "field 'viewVersion'");
    view = finder.findRequiredView(source, R.id.view_aboutUs, "field 'viewAboutUs'");
    target.viewAboutUs = finder.castView(view, R.id.view_aboutUs, "field 'viewAboutUs'");
    view = finder.findRequiredView(source, R.id.btn_logout, "field 'btnLogout'");
    target.btnLogout = finder.castView(view, R.id.btn_logout, "field 'btnLogout'");
    view = finder.findRequiredView(source, R.id.tv_cache, "field 'tvCache'");
    target.tvCache = finder.castView(view, R.id.tv_cache, "field 'tvCache'");
  }

  /**
   * Drops every view reference so the activity stops holding its views. The fields are null
   * afterwards and must not be touched until bound again.
   */
  @Override public void unbind(T target) {
    target.viewQa = null;
    target.viewClearCache = null;
    target.tvVersion = null;
    target.viewVersion = null;
    target.viewAboutUs = null;
    target.btnLogout = null;
    target.tvCache = null;
  }
}
