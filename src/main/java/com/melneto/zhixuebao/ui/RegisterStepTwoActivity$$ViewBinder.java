/*
 * Binds RegisterStepTwoActivity's three text fields, five "more" views and next button to layout
 * views by id. On unbind it sets all nine fields back to null, so the activity no longer refers to
 * those views.
 */
package com.melneto.zhixuebao.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.melneto.zhixuebao.R;

public class RegisterStepTwoActivity$$ViewBinder<T extends com.melneto.zhixuebao.ui.RegisterStepTwoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView looks up each id in source, and the quoted field name describes the field
    // in any lookup error.
    view = finder.findRequiredView(source, R.id.et_username, "field 'etUsername'");
    target.etUsername = finder.castView(view, R.id.et_username, "field 'etUsername'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.et_re_password, "field 'etRePassword'");
    target.etRePassword = finder.castView(view, R.id.et_re_password, "field 'etRePassword'");
    view = finder.findRequiredView(source, R.id.btn_identity_more, "field 'btnIdentityMore'");
    // The five "more" fields are declared as plain View, so the found view is assigned directly
    // without castView.
    target.btnIdentityMore = view;
    view = finder.findRequiredView(source, R.id.btn_gender_more, "field 'btnGenderMore'");
    target.btnGenderMore = view;
    view = finder.findRequiredView(source, R.id.btn_province_more, "field 'btnProvinceMore'");
    target.btnProvinceMore = view;
    view = finder.findRequiredView(source, R.id.btn_city_more, "field 'btnCityMore'");
    target.btnCityMore = view;
    view = finder.findRequiredView(source, R.id.btn_county_more, "field 'btnCountyMore'");
    target.btnCountyMore = view;
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext'");
    // btnNext is a Button field, so like the EditTexts it goes through castView to match its
    // declared type.
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
  }

  @Override
  public void unbind(T target) {
    target.etUsername = null;
    target.etPassword = null;
    target.etRePassword = null;
    target.btnIdentityMore = null;
    target.btnGenderMore = null;
    target.btnProvinceMore = null;
    target.btnCityMore = null;
    target.btnCountyMore = null;
    target.btnNext = null;
  }
}
