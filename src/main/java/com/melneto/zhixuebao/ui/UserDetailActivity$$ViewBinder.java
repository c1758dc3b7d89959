/*
 * Connects UserDetailActivity's view fields to the views of its inflated layout through Butter
 * Knife. bind resolves each resource id in the source through the finder, casts the view to the
 * declared type of the matching field, and stores it on the target. unbind later sets each of
 * those same fields back to null. The two methods cover the same forty-five fields in the same
 * order, so the activity can use its widgets only between the two calls and meets null fields
 * after unbind.
 */
package com.melneto.zhixuebao.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.melneto.zhixuebao.R;

/**
 * The type parameter lets this binder serve UserDetailActivity or any subclass of it. It writes
 * straight to the activity's package-visible fields, which works because both classes sit in the
 * same package.
 */
public class UserDetailActivity$$ViewBinder<T extends UserDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up every view in turn. findRequiredView throws as soon as an id is absent from the
   * source and puts the quoted field description in its message, so a layout that drops any of
   * these ids fails here rather than later on a null field. castView converts the found View to
   * whatever type the assignment target declares, such as TextView, TableRow or RatingBar.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for all lookups. It holds only the view just found, until the following
    // line casts it and stores it on the target.
    View view;
    // The read-only part starts here: labels for username and status, then pairs of a value label
    // and its table row for each profile field.
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
    target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    // These table rows are the ones updateUI shows or hides by role. Subject, grade and
    // educationAge rows appear only for roles whose code starts with "TEACHER".
    view = finder.findRequiredView(source, R.id.tr_username, "field 'trUsername'");
    target.trUsername = finder.castView(view, R.id.tr_username, "field 'trUsername'");
    view = finder.findRequiredView(source, R.id.tr_comment, "field 'trComment'");
    target.trComment = finder.castView(view, R.id.tr_comment, "field 'trComment'");
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'tvGender'");
    target.tvGender = finder.castView(view, R.id.tv_gender, "field 'tvGender'");
    view = finder.findRequiredView(source, R.id.tv_edit_gender, "field 'tvEtGender'");
    target.tvEtGender = finder.castView(view, R.id.tv_edit_gender, "field 'tvEtGender'");
    view = finder.findRequiredView(source, R.id.tr_gender, "field 'trGender'");
    target.trGender = finder.castView(view, R.id.tr_gender, "field 'trGender'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday'");
    target.tvBirthday = finder.castView(view, R.id.tv_birthday, "field 'tvBirthday'");
    view = finder.findRequiredView(source, R.id.tr_birthday, "field 'trBirthday'");
    target.trBirthday = finder.castView(view, R.id.tr_birthday, "field 'trBirthday'");
    view = finder.findRequiredView(source, R.id.tv_subject, "field 'tvSubject'");
    target.tvSubject = finder.castView(view, R.id.tv_subject, "field 'tvSubject'");
    view = finder.findRequiredView(source, R.id.tr_subject, "field 'trSubject'");
    target.trSubject = finder.castView(view, R.id.tr_subject, "field 'trSubject'");
    view = finder.findRequiredView(source, R.id.tv_grade, "field 'tvGrade'");
    target.tvGrade = finder.castView(view, R.id.tv_grade, "field 'tvGrade'");
    view = finder.findRequiredView(source, R.id.tr_grade, "field 'trGrade'");
    target.trGrade = finder.castView(view, R.id.tr_grade, "field 'trGrade'");
    view = finder.findRequiredView(source, R.id.tv_education_age, "field 'tvEducationAge'");
    target.tvEducationAge = finder.castView(view, R.id.tv_education_age, "field 'tvEducationAge'");
    view = finder.findRequiredView(source, R.id.tr_education_age, "field 'trEducationAge'");
    target.trEducationAge = finder.castView(view, R.id.tr_education_age, "field 'trEducationAge'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'");
    target.tvArea = finder.castView(view, R.id.tv_area, "field 'tvArea'");
    view = finder.findRequiredView(source, R.id.tr_area, "field 'trArea'");
    target.trArea = finder.castView(view, R.id.tr_area, "field 'trArea'");
    view = finder.findRequiredView(source, R.id.tv_intro, "field 'tvIntro'");
    target.tvIntro = finder.castView(view, R.id.tv_intro, "field 'tvIntro'");
    view = finder.findRequiredView(source, R.id.tr_intro, "field 'trIntro'");
    target.trIntro = finder.castView(view, R.id.tr_intro, "field 'trIntro'");
    // The table container and the audit button. The action-bar item hides or shows both of them
    // together, opposite to viewEdit.
    view = finder.findRequiredView(source, R.id.table_view, "field 'tableView'");
    target.tableView = finder.castView(view, R.id.table_view, "field 'tableView'");
    view = finder.findRequiredView(source, R.id.btn_apply_audit, "field 'btnApplyAudit'");
    target.btnApplyAudit = finder.castView(view, R.id.btn_apply_audit, "field 'btnApplyAudit'");
    // From here on come the edit-form fields: text inputs, the clickable rows that open a choice
    // dialog or the date picker, and the labels those dialogs update.
    view = finder.findRequiredView(source, R.id.et_username, "field 'etUsername'");
    target.etUsername = finder.castView(view, R.id.et_username, "field 'etUsername'");
    view = finder.findRequiredView(source, R.id.reg_iv_clear_account, "field 'regIvClearAccount'");
    target.regIvClearAccount = finder.castView(view, R.id.reg_iv_clear_account, "field 'regIvClearAccount'");
    view = finder.findRequiredView(source, R.id.view_gender, "field 'viewGender'");
    target.viewGender = finder.castView(view, R.id.view_gender, "field 'viewGender'");
    view = finder.findRequiredView(source, R.id.tv_et_birthday, "field 'tvEtBirthday'");
    target.tvEtBirthday = finder.castView(view, R.id.tv_et_birthday, "field 'tvEtBirthday'");
    view = finder.findRequiredView(source, R.id.view_birthday, "field 'viewBirthday'");
    target.viewBirthday = finder.castView(view, R.id.view_birthday, "field 'viewBirthday'");
    // The field name tvProvicne is spelled as in the activity. The binding works because this
    // description string is used only in error messages and the field is assigned directly.
    view = finder.findRequiredView(source, R.id.tv_provicne, "field 'tvProvicne'");
    target.tvProvicne = finder.castView(view, R.id.tv_provicne, "field 'tvProvicne'");
    view = finder.findRequiredView(source, R.id.view_province, "field 'viewProvince'");
    target.viewProvince = finder.castView(view, R.id.view_province, "field 'viewProvince'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tv_city, "field 'tvCity'");
    view = finder.findRequiredView(source, R.id.view_city, "field 'viewCity'");
    target.viewCity = finder.castView(view, R.id.view_city, "field 'viewCity'");
    view = finder.findRequiredView(source, R.id.tv_county, "field 'tvCounty'");
    target.tvCounty = finder.castView(view, R.id.tv_county, "field 'tvCounty'");
    view = finder.findRequiredView(source, R.id.view_county, "field 'viewCounty'");
    target.viewCounty = finder.castView(view, R.id.view_county, "field 'viewCounty'");
    view = finder.findRequiredView(source, R.id.view_subject, "field 'viewSubject'");
    target.viewSubject = finder.castView(view, R.id.view_subject, "field 'viewSubject'");
    view = finder.findRequiredView(source, R.id.view_grade, "field 'viewGrade'");
    target.viewGrade = finder.castView(view, R.id.view_grade, "field 'viewGrade'");
    view = finder.findRequiredView(source, R.id.et_education_age, "field 'etEducationAge'");
    target.etEducationAge = finder.castView(view, R.id.et_education_age, "field 'etEducationAge'");
    view = finder.findRequiredView(source, R.id.et_personal_intro, "field 'etPersonalIntro'");
    target.etPersonalIntro = finder.castView(view, R.id.et_personal_intro, "field 'etPersonalIntro'");
    // This is the submit button whose click leads to updateUserInfo.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    // viewEdit is the container that the action-bar item swaps with tableView.
    view = finder.findRequiredView(source, R.id.view_edit, "field 'viewEdit'");
    target.viewEdit = finder.castView(view, R.id.view_edit, "field 'viewEdit'");
    view = finder.findRequiredView(source, R.id.btn_city_more, "field 'btnCityMore'");
    target.btnCityMore = finder.castView(view, R.id.btn_city_more, "field 'btnCityMore'");
    view = finder.findRequiredView(source, R.id.tv_et_subject, "field 'tvEtSubject'");
    target.tvEtSubject = finder.castView(view, R.id.tv_et_subject, "field 'tvEtSubject'");
    view = finder.findRequiredView(source, R.id.tv_et_grade, "field 'tvEtGrade'");
    target.tvEtGrade = finder.castView(view, R.id.tv_et_grade, "field 'tvEtGrade'");
    view = finder.findRequiredView(source, R.id.tv_intro_label, "field 'tvIntroLabel'");
    target.tvIntroLabel = finder.castView(view, R.id.tv_intro_label, "field 'tvIntroLabel'");
    view = finder.findRequiredView(source, R.id.view_education_age, "field 'viewEducationAge'");
    target.viewEducationAge = finder.castView(view, R.id.view_education_age, "field 'viewEducationAge'");
    view = finder.findRequiredView(source, R.id.view_personal_intro, "field 'viewPersonalIntro'");
    target.viewPersonalIntro = finder.castView(view, R.id.view_personal_intro, "field 'viewPersonalIntro'");
    // This is the last binding, the rating bar that updateUI fills from the "rating" value, or 0
    // when there is none.
    view = finder.findRequiredView(source, R.id.rate_comment, "field 'rateComment'");
    target.rateComment = finder.castView(view, R.id.rate_comment, "field 'rateComment'");
  }

  /**
   * Drops every reference taken in bind, in the same order. After this call the target holds none
   * of the layout's views, and any later use of these fields by the activity sees null.
   */
  @Override
  public void unbind(T target) {
    target.tvUsername = null;
    target.tvStatus = null;
    target.trUsername = null;
    target.trComment = null;
    target.tvGender = null;
    target.tvEtGender = null;
    target.trGender = null;
    target.tvBirthday = null;
    target.trBirthday = null;
    target.tvSubject = null;
    target.trSubject = null;
    target.tvGrade = null;
    target.trGrade = null;
    target.tvEducationAge = null;
    target.trEducationAge = null;
    target.tvArea = null;
    target.trArea = null;
    target.tvIntro = null;
    target.trIntro = null;
    target.tableView = null;
    target.btnApplyAudit = null;
    target.etUsername = null;
    target.regIvClearAccount = null;
    target.viewGender = null;
    target.tvEtBirthday = null;
    target.viewBirthday = null;
    target.tvProvicne = null;
    target.viewProvince = null;
    target.tvCity = null;
    target.viewCity = null;
    target.tvCounty = null;
    target.viewCounty = null;
    target.viewSubject = null;
    target.viewGrade = null;
    target.etEducationAge = null;
    target.etPersonalIntro = null;
    target.btnSubmit = null;
    target.viewEdit = null;
    target.btnCityMore = null;
    target.tvEtSubject = null;
    target.tvEtGrade = null;
    target.tvIntroLabel = null;
    target.viewEducationAge = null;
    target.viewPersonalIntro = null;
    target.rateComment = null;
  }
}
