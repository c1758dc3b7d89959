/*
 * Attaches each @Bind field of TeacherDetailActivity to its widget in the inflated layout, and
 * detaches them again. bind looks up every id through the Finder, casts the result to the field's
 * declared type and stores it on target. unbind sets the same fields back to null, in the same
 * order. The two methods mirror each other field for field, so a field added to or removed from
 * one must be changed in the other too.
 */
package com.melneto.zhixuebao.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.melneto.zhixuebao.R;

/**
 * The bound fields are package-visible, which is why this binder can assign them directly from the
 * same package. The type bound T extends TeacherDetailActivity, so a subclass of the activity can
 * reuse this binder unchanged.
 */
public class TeacherDetailActivity$$ViewBinder<T extends TeacherDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches for ids, such as the activity itself. The quoted
   * field text is used only in the exception message when a lookup or cast fails. A failure stops
   * bind partway, leaving the fields before it set and those after it still null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, so each of these ids must be
    // present in activity_teacher_detail whenever bind runs.
    view = finder.findRequiredView(source, R.id.iv_profile_url, "field 'ivProfileUrl'");
    // castView is generic, so the target type comes from the field being assigned. A widget of an
    // incompatible class fails here, at bind time, instead of later at first use.
    target.ivProfileUrl = finder.castView(view, R.id.iv_profile_url, "field 'ivProfileUrl'");
    view = finder.findRequiredView(source, R.id.tv_work_status, "field 'tvWorkStatus'");
    target.tvWorkStatus = finder.castView(view, R.id.tv_work_status, "field 'tvWorkStatus'");
    view = finder.findRequiredView(source, R.id.fl_user_avator, "field 'flUserAvator'");
    target.flUserAvator = finder.castView(view, R.id.fl_user_avator, "field 'flUserAvator'");
    view = finder.findRequiredView(source, R.id.tv_account, "field 'tvAccount'");
    target.tvAccount = finder.castView(view, R.id.tv_account, "field 'tvAccount'");
    view = finder.findRequiredView(source, R.id.tv_dyna_label, "field 'tvDynaLabel'");
    target.tvDynaLabel = finder.castView(view, R.id.tv_dyna_label, "field 'tvDynaLabel'");
    view = finder.findRequiredView(source, R.id.tv_ordered_count, "field 'tvOrderedCount'");
    target.tvOrderedCount = finder.castView(view, R.id.tv_ordered_count, "field 'tvOrderedCount'");
    view = finder.findRequiredView(source, R.id.tv_answered_count, "field 'tvAnsweredCount'");
    target.tvAnsweredCount = finder.castView(view, R.id.tv_answered_count, "field 'tvAnsweredCount'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
    target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
    view = finder.findRequiredView(source, R.id.tv_role_desc, "field 'tvRoleDesc'");
    target.tvRoleDesc = finder.castView(view, R.id.tv_role_desc, "field 'tvRoleDesc'");
    view = finder.findRequiredView(source, R.id.tr_username, "field 'trUsername'");
    target.trUsername = finder.castView(view, R.id.tr_username, "field 'trUsername'");
    view = finder.findRequiredView(source, R.id.tr_comment, "field 'trComment'");
    target.trComment = finder.castView(view, R.id.tr_comment, "field 'trComment'");
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'tvGender'");
    target.tvGender = finder.castView(view, R.id.tv_gender, "field 'tvGender'");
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
    view = finder.findRequiredView(source, R.id.tv_intro, "field 'tvIntro'");
    target.tvIntro = finder.castView(view, R.id.tv_intro, "field 'tvIntro'");
    view = finder.findRequiredView(source, R.id.tr_intro, "field 'trIntro'");
    target.trIntro = finder.castView(view, R.id.tr_intro, "field 'trIntro'");
    view = finder.findRequiredView(source, R.id.table_view, "field 'tableView'");
    target.tableView = finder.castView(view, R.id.table_view, "field 'tableView'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'");
    target.tvArea = finder.castView(view, R.id.tv_area, "field 'tvArea'");
    view = finder.findRequiredView(source, R.id.tr_area, "field 'trArea'");
    target.trArea = finder.castView(view, R.id.tr_area, "field 'trArea'");
    view = finder.findRequiredView(source, R.id.tv_audit_status, "field 'tvAuditStatus'");
    target.tvAuditStatus = finder.castView(view, R.id.tv_audit_status, "field 'tvAuditStatus'");
    view = finder.findRequiredView(source, R.id.tr_audit, "field 'trAudit'");
    target.trAudit = finder.castView(view, R.id.tr_audit, "field 'trAudit'");
    view = finder.findRequiredView(source, R.id.tv_order_now, "field 'tvOrderNow'");
    target.tvOrderNow = finder.castView(view, R.id.tv_order_now, "field 'tvOrderNow'");
    view = finder.findRequiredView(source, R.id.view_sep, "field 'viewSep'");
    // viewSep is declared as a plain View, so the looked-up view is stored without a cast.
    // layoutComment below is handled the same way.
    target.viewSep = view;
    view = finder.findRequiredView(source, R.id.tv_send_message, "field 'tvSendMessage'");
    target.tvSendMessage = finder.castView(view, R.id.tv_send_message, "field 'tvSendMessage'");
    view = finder.findRequiredView(source, R.id.view_bottom, "field 'viewBottom'");
    // viewBottom is a LinearLayout, so the view with id view_bottom must be a LinearLayout or a
    // subclass of it.
    target.viewBottom = finder.castView(view, R.id.view_bottom, "field 'viewBottom'");
    view = finder.findRequiredView(source, R.id.lv_comments, "field 'lvComments'");
    // The ListView cast here must succeed because the activity later sets a CommentAdapter on
    // lvComments.
    target.lvComments = finder.castView(view, R.id.lv_comments, "field 'lvComments'");
    view = finder.findRequiredView(source, R.id.layout_comment, "field 'layoutComment'");
    target.layoutComment = view;
    view = finder.findRequiredView(source, R.id.rate_comment, "field 'rateComment'");
    // rateComment must be a RatingBar, since updateUI calls setRating on it.
    target.rateComment = finder.castView(view, R.id.rate_comment, "field 'rateComment'");
  }

  /**
   * Clears every field that bind set, so the activity stops referencing its widgets. Code that
   * touches these fields after unbind, such as a network reply that arrives late, finds them null.
   */
  @Override public void unbind(T target) {
    target.ivProfileUrl = null;
    target.tvWorkStatus = null;
    target.flUserAvator = null;
    target.tvAccount = null;
    target.tvDynaLabel = null;
    target.tvOrderedCount = null;
    target.tvAnsweredCount = null;
    target.tvUsername = null;
    target.tvRoleDesc = null;
    target.trUsername = null;
    target.trComment = null;
    target.tvGender = null;
    target.trGender = null;
    target.tvBirthday = null;
    target.trBirthday = null;
    target.tvSubject = null;
    target.trSubject = null;
    target.tvGrade = null;
    target.trGrade = null;
    target.tvEducationAge = null;
    target.trEducationAge = null;
    target.tvIntro = null;
    target.trIntro = null;
    target.tableView = null;
    target.tvArea = null;
    target.trArea = null;
    target.tvAuditStatus = null;
    target.trAudit = null;
    target.tvOrderNow = null;
    target.viewSep = null;
    target.tvSendMessage = null;
    target.viewBottom = null;
    target.lvComments = null;
    target.layoutComment = null;
    target.rateComment = null;
  }
}
