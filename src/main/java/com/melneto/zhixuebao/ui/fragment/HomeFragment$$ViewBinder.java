/*
 * Connects the six views of the home fragment's layout to that fragment's fields by id in bind,
 * and sets the same fields back to null in unbind, so bind must come before the fields are used
 * and unbind leaves them empty.
 */
package com.melneto.zhixuebao.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.melneto.zhixuebao.R;

public class HomeFragment$$ViewBinder<T extends com.melneto.zhixuebao.ui.fragment.HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id and then cast to the type of the field it fills; the quoted field
   * text names the field in the error raised when the id is absent or the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.convenientBanner, "field 'convenientBanner'");
    target.convenientBanner = finder.castView(view, R.id.convenientBanner, "field 'convenientBanner'");
    view = finder.findRequiredView(source, R.id.btn_order, "field 'btnOrder'");
    target.btnOrder = finder.castView(view, R.id.btn_order, "field 'btnOrder'");
    view = finder.findRequiredView(source, R.id.btn_hometutor, "field 'btnHometutor'");
    target.btnHometutor = finder.castView(view, R.id.btn_hometutor, "field 'btnHometutor'");
    view = finder.findRequiredView(source, R.id.btn_org, "field 'btnOrg'");
    target.btnOrg = finder.castView(view, R.id.btn_org, "field 'btnOrg'");
    view = finder.findRequiredView(source, R.id.btn_recharge, "field 'btnRecharge'");
    target.btnRecharge = finder.castView(view, R.id.btn_recharge, "field 'btnRecharge'");
    view = finder.findRequiredView(source, R.id.gv_teacher, "field 'gvTeacher'");
    target.gvTeacher = finder.castView(view, R.id.gv_teacher, "field 'gvTeacher'");
  }

  /**
   * Dropping the references lets the fragment stop holding views it no longer shows.
   */
  @Override public void unbind(T target) {
    target.convenientBanner = null;
    target.btnOrder = null;
    target.btnHometutor = null;
    target.btnOrg = null;
    target.btnRecharge = null;
    target.gvTeacher = null;
  }
}
