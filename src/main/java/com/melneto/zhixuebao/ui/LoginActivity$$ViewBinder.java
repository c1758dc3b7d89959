/*
 * Binds every view the login screen uses to the matching field of a LoginActivity, and sets all of
 * those fields back to null on unbind. bind looks up each id in source through the finder, which
 * reports the quoted field description if the id is absent from the inflated layout. Fields typed
 * narrower than View also go through castView, so a widget of the wrong type is reported against
 * the same description. bind and unbind must list the same fields, or a field either never
 * receives its view or keeps one after unbinding.
 */
package com.melneto.zhixuebao.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.melneto.zhixuebao.R;

/**
 * The bound T extends LoginActivity lets the binder assign the activity's package-private fields
 * directly, which works only because both classes sit in the com.melneto.zhixuebao.ui package.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single view local is reused for every lookup, and no lookup depends on another. Each id is
   * required, so the first id missing from the layout stops binding and leaves the later fields
   * unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fields declared as plain View, such as viewLogin, take the found view with no cast step.
    view = finder.findRequiredView(source, R.id.view_login, "field 'viewLogin'");
    target.viewLogin = view;
    view = finder.findRequiredView(source, R.id.view_reg_step_first, "field 'viewRegFirst'");
    target.viewRegFirst = view;
    view = finder.findRequiredView(source, R.id.view_reg_step_two, "field 'viewRegSecond'");
    target.viewRegSecond = view;
    view = finder.findRequiredView(source, R.id.et_account, "field 'etAccount'");
    // castView infers its return type from the field being assigned, here EditText. The repeated
    // id and description are used only to build the error if the cast fails.
    target.etAccount = finder.castView(view, R.id.et_account, "field 'etAccount'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword'");
    target.tvForgetPassword = finder.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'");
    view = finder.findRequiredView(source, R.id.tv_new_user_register, "field 'tvNewUserReg'");
    target.tvNewUserReg = finder.castView(view, R.id.tv_new_user_register, "field 'tvNewUserReg'");
    view = finder.findRequiredView(source, R.id.iv_clear_account, "field 'vClearAccount'");
    target.vClearAccount = view;
    view = finder.findRequiredView(source, R.id.iv_clear_password, "field 'vClearPassword'");
    target.vClearPassword = view;
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext'");
    target.btnNext = view;
    view = finder.findRequiredView(source, R.id.btn_next_2, "field 'btnNext2'");
    target.btnNext2 = view;
    view = finder.findRequiredView(source, R.id.reg_et_account, "field 'etRegAccount'");
    target.etRegAccount = finder.castView(view, R.id.reg_et_account, "field 'etRegAccount'");
    view = finder.findRequiredView(source, R.id.et_verify_code, "field 'etVerifyCode'");
    target.etVerifyCode = finder.castView(view, R.id.et_verify_code, "field 'etVerifyCode'");
    view = finder.findRequiredView(source, R.id.tv_send_verify_code, "field 'tvSendCode'");
    target.tvSendCode = finder.castView(view, R.id.tv_send_verify_code, "field 'tvSendCode'");
    view = finder.findRequiredView(source, R.id.reg_et_password, "field 'etRegPassword'");
    target.etRegPassword = finder.castView(view, R.id.reg_et_password, "field 'etRegPassword'");
    view = finder.findRequiredView(source, R.id.reg_re_et_password, "field 'etRegRePassword'");
    target.etRegRePassword = finder.castView(view, R.id.reg_re_et_password, "field 'etRegRePassword'");
    view = finder.findRequiredView(source, R.id.et_username, "field 'etUsername'");
    target.etUsername = finder.castView(view, R.id.et_username, "field 'etUsername'");
    view = finder.findRequiredView(source, R.id.view_identity, "field 'viewIdentity'");
    target.viewIdentity = view;
    view = finder.findRequiredView(source, R.id.tv_identity, "field 'tvIdentity'");
    target.tvIdentity = finder.castView(view, R.id.tv_identity, "field 'tvIdentity'");
    view = finder.findRequiredView(source, R.id.view_gender, "field 'viewGender'");
    target.viewGender = view;
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'tvGender'");
    target.tvGender = finder.castView(view, R.id.tv_gender, "field 'tvGender'");
    view = finder.findRequiredView(source, R.id.view_province, "field 'viewProvince'");
    target.viewProvince = view;
    // The id constant is spelled tv_provicne here, in R and in the activity's @Bind, so renaming
    // it in one place alone breaks the lookup.
    view = finder.findRequiredView(source, R.id.tv_provicne, "field 'tvProvince'");
    target.tvProvince = finder.castView(view, R.id.tv_provicne, "field 'tvProvince'");
    view = finder.findRequiredView(source, R.id.view_city, "field 'viewCity'");
    target.viewCity = view;
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tv_city, "field 'tvCity'");
    view = finder.findRequiredView(source, R.id.view_county, "field 'viewCounty'");
    target.viewCounty = view;
    view = finder.findRequiredView(source, R.id.tv_county, "field 'tvCounty'");
    target.tvCounty = finder.castView(view, R.id.tv_county, "field 'tvCounty'");
  }

  /**
   * Clears each field that bind set, in the same order, so the activity holds no view reference
   * after its layout is released. A field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.viewLogin = null;
    target.viewRegFirst = null;
    target.viewRegSecond = null;
    target.etAccount = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.tvForgetPassword = null;
    target.tvNewUserReg = null;
    target.vClearAccount = null;
    target.vClearPassword = null;
    target.btnNext = null;
    target.btnNext2 = null;
    target.etRegAccount = null;
    target.etVerifyCode = null;
    target.tvSendCode = null;
    target.etRegPassword = null;
    target.etRegRePassword = null;
    target.etUsername = null;
    target.viewIdentity = null;
    target.tvIdentity = null;
    target.viewGender = null;
    target.tvGender = null;
    target.viewProvince = null;
    target.tvProvince = null;
    target.viewCity = null;
    target.tvCity = null;
    target.viewCounty = null;
    target.tvCounty = null;
  }
}
