/*
 * Connects RechargeActivity's amount field and pay button to their views in the layout when bound,
 * and clears both references again on unbind.
 */
package com.melneto.zhixuebao.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.melneto.zhixuebao.R;

public class RechargeActivity$$ViewBinder<T extends com.melneto.zhixuebao.ui.RechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_balance, "field 'etBalance'");
    // castView converts the found View to the field's declared type; the quoted string names the
    // field in any lookup error.
    target.etBalance = finder.castView(view, R.id.et_balance, "field 'etBalance'");
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay'");
    target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'");
  }

  @Override
  public void unbind(T target) {
    target.etBalance = null;
    target.btnPay = null;
  }
}
