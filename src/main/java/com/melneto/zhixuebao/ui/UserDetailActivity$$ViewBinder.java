package com.melneto.zhixuebao.ui;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melneto.zhixuebao.R;

public class UserDetailActivity$$ViewBinder<T extends UserDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up and cast in two steps. The shared local variable only carries the
    // view from one step to the next.
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
    target.tvUsername = (TextView) finder.castView(view, R.id.tv_username, "field 'tvUsername'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = (TextView) finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tr_username, "field 'trUsername'");
    target.trUsername = (TableRow) finder.castView(view, R.id.tr_username, "field 'trUsername'");
    view = finder.findRequiredView(source, R.id.tr_comment, "field 'trComment'");
    target.trComment = (TableRow) finder.castView(view, R.id.tr_comment, "field 'trComment'");
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'tvGender'");
    target.tvGender = (TextView) finder.castView(view, R.id.tv_gender, "field 'tvGender'");
    // The id tv_edit_gender feeds the field tvEtGender. The id and field names differ, so search
    // by id when changing the layout.
    view = finder.findRequiredView(source, R.id.tv_edit_gender, "field 'tvEtGender'");
    target.tvEtGender = (TextView) finder.castView(view, R.id.tv_edit_gender, "field 'tvEtGender'");
    view = finder.findRequiredView(source, R.id.tr_gender, "field 'trGender'");
    target.trGender = (TableRow) finder.castView(view, R.id.tr_gender, "field 'trGender'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday'");
    target.tvBirthday = (TextView) finder.castView(view, R.id.tv_birthday, "field 'tvBirthday'");
    view = finder.findRequiredView(source, R.id.tr_birthday, "field 'trBirthday'");
    target.trBirthday = (TableRow) finder.castView(view, R.id.tr_birthday, "field 'trBirthday'");
    view = finder.findRequiredView(source, R.id.tv_subject, "field 'tvSubject'");
    target.tvSubject = (TextView) finder.castView(view, R.id.tv_subject, "field 'tvSubject'");
    view = finder.findRequiredView(source, R.id.tr_subject, "field 'trSubject'");
    target.trSubject = (TableRow) finder.castView(view, R.id.tr_subject, "field 'trSubject'");
    view = finder.findRequiredView(source, R.id.tv_grade, "field 'tvGrade'");
    target.tvGrade = (TextView) finder.castView(view, R.id.tv_grade, "field 'tvGrade'");
    view = finder.findRequiredView(source, R.id.tr_grade, "field 'trGrade'");
    target.trGrade = (TableRow) finder.castView(view, R.id.tr_grade, "field 'trGrade'");
    view = finder.findRequiredView(source, R.id.tv_education_age, "field 'tvEducationAge'");
    target.tvEducationAge = (TextView) finder.castView(view, R.id.tv_education_age, "field 'tvEducationAge'");
    view = finder.findRequiredView(source, R.id.tr_education_age, "field 'trEducationAge'");
    target.trEducationAge = (TableRow) finder.castView(view, R.id.tr_education_age, "field 'trEducationAge'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'");
    target.tvArea = (TextView) finder.castView(view, R.id.tv_area, "field 'tvArea'");
    view = finder.findRequiredView(source, R.id.tr_area, "field 'trArea'");
    target.trArea = (TableRow) finder.castView(view, R.id.tr_area, "field 'trArea'");
    view = finder.findRequiredView(source, R.id.tv_intro, "field 'tvIntro'");
    target.tvIntro = (TextView) finder.castView(view, R.id.tv_intro, "field 'tvIntro'");
    view = finder.findRequiredView(source, R.id.tr_intro, "field 'trIntro'");
    target.trIntro = (TableRow) finder.castView(view, R.id.tr_intro, "field 'trIntro'");
    view = finder.findRequiredView(source, R.id.table_view, "field 'tableView'");
    target.tableView = (TableLayout) finder.castView(view, R.id.table_view, "field 'tableView'");
    view = finder.findRequiredView(source, R.id.btn_apply_audit, "field 'btnApplyAudit'");
    target.btnApplyAudit = (Button) finder.castView(view, R.id.btn_apply_audit, "field 'btnApplyAudit'");
    view = finder.findRequiredView(source, R.id.et_username, "field 'etUsername'");
    target.etUsername = (AutoCompleteTextView) finder.castView(view, R.id.et_username, "field 'etUsername'");
    view = finder.findRequiredView(source, R.id.reg_iv_clear_account, "field 'regIvClearAccount'");
    target.regIvClearAccount = (ImageView) finder.castView(view, R.id.reg_iv_clear_account, "field 'regIvClearAccount'");
    view = finder.findRequiredView(source, R.id.view_gender, "field 'viewGender'");
    target.viewGender = (LinearLayout) finder.castView(view, R.id.view_gender, "field 'viewGender'");
    view = finder.findRequiredView(source, R.id.tv_et_birthday, "field 'tvEtBirthday'");
    target.tvEtBirthday = (TextView) finder.castView(view, R.id.tv_et_birthday, "field 'tvEtBirthday'");
    view = finder.findRequiredView(source, R.id.view_birthday, "field 'viewBirthday'");
    target.viewBirthday = (LinearLayout) finder.castView(view, R.id.view_birthday, "field 'viewBirthday'");
    // The id and the field both keep the spelling tv_provicne / tvProvicne. Renaming one means
    // renaming it here, in the @Bind annotation and in the layout.
    view = finder.findRequiredView(source, R.id.tv_provicne, "field 'tvProvicne'");
    target.tvProvicne = (TextView) finder.castView(view, R.id.tv_provicne, "field 'tvProvicne'");
    view = finder.findRequiredView(source, R.id.view_province, "field 'viewProvince'");
    target.viewProvince = (LinearLayout) finder.castView(view, R.id.view_province, "field 'viewProvince'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
    target.tvCity = (TextView) finder.castView(view, R.id.tv_city, "field 'tvCity'");
    view = finder.findRequiredView(source, R.id.view_city, "field 'viewCity'");
    target.viewCity = (LinearLayout) finder.castView(view, R.id.view_city, "field 'viewCity'");
    view = finder.findRequiredView(source, R.id.tv_county, "field 'tvCounty'");
    target.tvCounty = (TextView) finder.castView(view, R.id.tv_county, "field 'tvCounty'");
    view = finder.findRequiredView(source, R.id.view_county, "field 'viewCounty'");
    target.viewCounty = (LinearLayout) finder.castView(view, R.id.view_county, "field 'viewCounty'");
    view = finder.findRequiredView(source, R.id.view_subject, "field 'viewSubject'");
    target.viewSubject = (LinearLayout) finder.castView(view, R.id.view_subject, "field 'viewSubject'");
    view = finder.findRequiredView(source, R.id.view_grade, "field 'viewGrade'");
    target.viewGrade = (LinearLayout) finder.castView(view, R.id.view_grade, "field 'viewGrade'");
    view = finder.findRequiredView(source, R.id.et_education_age, "field 'etEducationAge'");
    target.etEducationAge = (EditText) finder.castView(view, R.id.et_education_age, "field 'etEducationAge'");
    view = finder.findRequiredView(source, R.id.et_personal_intro, "field 'etPersonalIntro'");
    target.etPersonalIntro = (EditText) finder.castView(view, R.id.et_personal_intro, "field 'etPersonalIntro'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit'");
    target.btnSubmit = (Button) finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    // viewEdit, like tableView above, is the container the activity toggles between read-only and
    // edit mode. Both must be present in the layout.
    view = finder.findRequiredView(source, R.id.view_edit, "field 'viewEdit'");
    target.viewEdit = (LinearLayout) finder.castView(view, R.id.view_edit, "field 'viewEdit'");
    view = finder.findRequiredView(source, R.id.btn_city_more, "field 'btnCityMore'");
    target.btnCityMore = (ImageView) finder.castView(view, R.id.btn_city_more, "field 'btnCityMore'");
    view = finder.findRequiredView(source, R.id.tv_et_subject, "field 'tvEtSubject'");
    target.tvEtSubject = (TextView) finder.castView(view, R.id.tv_et_subject, "field 'tvEtSubject'");
    view = finder.findRequiredView(source, R.id.tv_et_grade, "field 'tvEtGrade'");
    target.tvEtGrade = (TextView) finder.castView(view, R.id.tv_et_grade, "field 'tvEtGrade'");
    view = finder.findRequiredView(source, R.id.tv_intro_label, "field 'tvIntroLabel'");
    target.tvIntroLabel = (TextView) finder.castView(view, R.id.tv_intro_label, "field 'tvIntroLabel'");
    view = finder.findRequiredView(source, R.id.view_education_age, "field 'viewEducationAge'");
    target.viewEducationAge = (LinearLayout) finder.castView(view, R.id.view_education_age, "field 'viewEducationAge'");
    view = finder.findRequiredView(source, R.id.view_personal_intro, "field 'viewPersonalIntro'");
    target.viewPersonalIntro = (LinearLayout) finder.castView(view, R.id.view_personal_intro, "field 'viewPersonalIntro'");
    view = finder.findRequiredView(source, R.id.rate_comment, "field 'rateComment'");
    target.rateComment = (RatingBar) finder.castView(view, R.id.rate_comment, "field 'rateComment'");
  }

  @Override
  public void unbind(T target) {
    // The order here need not match bind; what matters is that every field set in bind is cleared.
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
