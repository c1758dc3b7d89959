/*
 * Connects the target activity's view fields to the views found in source: bind looks up each of
 * twelve views by resource id, casts it to the field's declared type and assigns it, and unbind
 * sets the same twelve fields back to null. The target's field types must match the views these
 * ids resolve to in the layout.
 */
package com.melneto.zhixuebao.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.melneto.zhixuebao.R;

public class ForgetpasswordActivity$$ViewBinder<T extends ForgetpasswordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws if its id is not found in source, so a layout lacking any
   * one of these ids stops binding at that view; the quoted text names the field in that error,
   * and castView reports a type mismatch the same way.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused for every lookup; only the cast result is kept on the target.
    view = finder.findRequiredView(source, R.id.reg_et_account, "field 'regEtAccount'");
    target.regEtAccount = finder.castView(view, R.id.reg_et_account, "field 'regEtAccount'");
    view = finder.findRequiredView(source, R.id.clear_reg_et_account, "field 'clearRegEtAccount'");
    target.clearRegEtAccount = finder.castView(view, R.id.clear_reg_et_account, "field 'clearRegEtAccount'");
    view = finder.findRequiredView(source, R.id.et_verify_code, "field 'etVerifyCode'");
    target.etVerifyCode = finder.castView(view, R.id.et_verify_code, "field 'etVerifyCode'");
    view = finder.findRequiredView(source, R.id.tv_send_verify_code, "field 'tvSendVerifyCode'");
    target.tvSendVerifyCode = finder.castView(view, R.id.tv_send_verify_code, "field 'tvSendVerifyCode'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    view = finder.findRequiredView(source, R.id.view_reg_step_first, "field 'viewRegStepFirst'");
    target.viewRegStepFirst = finder.castView(view, R.id.view_reg_step_first, "field 'viewRegStepFirst'");
    view = finder.findRequiredView(source, R.id.reg_et_password, "field 'regEtPassword'");
    target.regEtPassword = finder.castView(view, R.id.reg_et_password, "field 'regEtPassword'");
    view = finder.findRequiredView(source, R.id.reg_iv_clear_password, "field 'regIvClearPassword'");
    target.regIvClearPassword = finder.castView(view, R.id.reg_iv_clear_password, "field 'regIvClearPassword'");
    view = finder.findRequiredView(source, R.id.reg_re_et_password, "field 'regReEtPassword'");
    target.regReEtPassword = finder.castView(view, R.id.reg_re_et_password, "field 'regReEtPassword'");
    view = finder.findRequiredView(source, R.id.iv_clear_re_password, "field 'ivClearRePassword'");
    target.ivClearRePassword = finder.castView(view, R.id.iv_clear_re_password, "field 'ivClearRePassword'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view = finder.findRequiredView(source, R.id.view_set_password, "field 'viewSetPassword'");
    target.viewSetPassword = finder.castView(view, R.id.view_set_password, "field 'viewSetPassword'");
  }

  /**
   * Clears every field that bind assigned, dropping the activity's references to its views, so any
   * code that reads these fields after unbind gets null.
   */
  @Override public void unbind(T target) {
    target.regEtAccount = null;
    target.clearRegEtAccount = null;
    target.etVerifyCode = null;
    target.tvSendVerifyCode = null;
    target.btnNext = null;
    target.viewRegStepFirst = null;
    target.regEtPassword = null;
    target.regIvClearPassword = null;
    target.regReEtPassword = null;
    target.ivClearRePassword = null;
    target.btnSubmit = null;
    target.viewSetPassword = null;
  }
}
