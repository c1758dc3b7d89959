/*
 * Binds the teacher-profile form. bind looks up seventeen required views in the source by id and
 * stores them in the target's fields, and unbind nulls the same seventeen. Fields declared as
 * plain View take the found view directly, while ImageView, EditText, TextView and Button fields
 * go through castView to reach their type. Field names and id names do not always match, so when a
 * lookup fails, the quoted text naming the field in ButterKnife's not-found error is the guide.
 */
package com.melneto.zhixuebao.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.melneto.zhixuebao.R;

@SuppressWarnings("unchecked")
public class CompleteUserInfoActivity$$ViewBinder<T extends CompleteUserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_profile_url, "field 'ivProfileUrl'");
    target.ivProfileUrl = finder.castView(view, R.id.iv_profile_url, "field 'ivProfileUrl'");
    view = finder.findRequiredView(source, R.id.btn_profile_more, "field 'btnProfileMore'");
    // There is no cast here: the field is a plain View, so any widget type at this id fits.
    target.btnProfileMore = view;
    view = finder.findRequiredView(source, R.id.et_identity_card, "field 'etIdentityCard'");
    target.etIdentityCard = finder.castView(view, R.id.et_identity_card, "field 'etIdentityCard'");
    // An iv_ id lands in a field named btn..., and the error text uses the field name.
    view = finder.findRequiredView(source, R.id.iv_clear_identity_card, "field 'btnClearIdentityCard'");
    target.btnClearIdentityCard = view;
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday'");
    target.tvBirthday = finder.castView(view, R.id.tv_birthday, "field 'tvBirthday'");
    view = finder.findRequiredView(source, R.id.btn_birthday_more, "field 'btnBirthdayMore'");
    target.btnBirthdayMore = view;
    view = finder.findRequiredView(source, R.id.tv_teaching_age, "field 'tvTeachingAge'");
    target.tvTeachingAge = finder.castView(view, R.id.tv_teaching_age, "field 'tvTeachingAge'");
    view = finder.findRequiredView(source, R.id.btn_teaching_age_more, "field 'btnTeachingAgeMore'");
    target.btnTeachingAgeMore = view;
    view = finder.findRequiredView(source, R.id.tv_teaching_subject, "field 'tvTeachingSubject'");
    target.tvTeachingSubject = finder.castView(view, R.id.tv_teaching_subject, "field 'tvTeachingSubject'");
    view = finder.findRequiredView(source, R.id.btn_teaching_subject_more, "field 'btnTeachingSubjectMore'");
    target.btnTeachingSubjectMore = view;
    view = finder.findRequiredView(source, R.id.tv_teaching_grade, "field 'tvTeachingGrade'");
    target.tvTeachingGrade = finder.castView(view, R.id.tv_teaching_grade, "field 'tvTeachingGrade'");
    view = finder.findRequiredView(source, R.id.btn_teaching_grade_more, "field 'btnTeachingGradeMore'");
    target.btnTeachingGradeMore = view;
    // The et_personal_intro view is stored in etPersonalInfo.
    view = finder.findRequiredView(source, R.id.et_personal_intro, "field 'etPersonalInfo'");
    target.etPersonalInfo = finder.castView(view, R.id.et_personal_intro, "field 'etPersonalInfo'");
    // The three photo ids bind into plain View fields, so their layout widgets can be of any View
    // type.
    view = finder.findRequiredView(source, R.id.iv_identity_card_photo, "field 'btnPhotoIdentityCard'");
    target.btnPhotoIdentityCard = view;
    view = finder.findRequiredView(source, R.id.iv_teacher_qualification_photo, "field 'btnPhotoTeacherQuafilication'");
    target.btnPhotoTeacherQuafilication = view;
    view = finder.findRequiredView(source, R.id.iv_eduacation_photo, "field 'btnPhotoEducation'");
    target.btnPhotoEducation = view;
    // The submit view must be a Button for castView to succeed.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
  }

  /**
   * Every field bound above is nulled here, including the plain View ones.
   */
  @Override public void unbind(T target) {
    target.ivProfileUrl = null;
    target.btnProfileMore = null;
    target.etIdentityCard = null;
    target.btnClearIdentityCard = null;
    target.tvBirthday = null;
    target.btnBirthdayMore = null;
    target.tvTeachingAge = null;
    target.btnTeachingAgeMore = null;
    target.tvTeachingSubject = null;
    target.btnTeachingSubjectMore = null;
    target.tvTeachingGrade = null;
    target.btnTeachingGradeMore = null;
    target.etPersonalInfo = null;
    target.btnPhotoIdentityCard = null;
    target.btnPhotoTeacherQuafilication = null;
    target.btnPhotoEducation = null;
    target.btnSubmit = null;
  }
}
