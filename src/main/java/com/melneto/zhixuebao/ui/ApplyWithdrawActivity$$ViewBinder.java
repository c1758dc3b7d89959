/*
 * Copies the withdraw screen's views into the target activity. For each of five ids, bind finds
 * the required view in the source and casts it to the field's type, and unbind sets the same five
 * fields back to null. bind has to run before the activity reads any of these fields.
 */
package com.melneto.zhixuebao.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.melneto.zhixuebao.R;

@SuppressWarnings("unchecked")
public class ApplyWithdrawActivity$$ViewBinder<T extends ApplyWithdrawActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in ButterKnife's error when the id is not found in the
    // source.
    view = finder.findRequiredView(source, R.id.et_balance, "field 'etBalance'");
    target.etBalance = finder.castView(view, R.id.et_balance, "field 'etBalance'");
    view = finder.findRequiredView(source, R.id.et_bank_name, "field 'etBankName'");
    target.etBankName = finder.castView(view, R.id.et_bank_name, "field 'etBankName'");
    view = finder.findRequiredView(source, R.id.et_bank_username, "field 'etBankUsername'");
    target.etBankUsername = finder.castView(view, R.id.et_bank_username, "field 'etBankUsername'");
    view = finder.findRequiredView(source, R.id.et_bank_no, "field 'etBankNo'");
    target.etBankNo = finder.castView(view, R.id.et_bank_no, "field 'etBankNo'");
    view = finder.findRequiredView(source, R.id.btn_withdraw, "field 'btnWithdraw'");
    target.btnWithdraw = finder.castView(view, R.id.btn_withdraw, "field 'btnWithdraw'");
  }

  @Override public void unbind(T target) {
    target.etBalance = null;
    target.etBankName = null;
    target.etBankUsername = null;
    target.etBankNo = null;
    target.btnWithdraw = null;
  }
}
