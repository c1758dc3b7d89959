/*
 * Binds the order-detail screen's widgets to the activity's fields and releases them again. bind
 * looks up each of the 28 views by resource id in source, casts it to the field's declared type
 * and stores it on target. unbind sets the same 28 fields back to null. Both methods mirror the
 * @Bind fields of HomeTutorOrderDetailActivity, so a widget added there needs a matching lookup
 * here and a matching null assignment in unbind.
 */
package com.melneto.zhixuebao.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.melneto.zhixuebao.R;

/**
 * T is bounded by the activity type, so the generic target exposes the package-visible widget
 * fields and they are assigned directly.
 */
public class HomeTutorOrderDetailActivity$$ViewBinder<T extends com.melneto.zhixuebao.ui.HomeTutorOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws rather than returning null when an id is absent from the searched
   * layout, and the quoted field name goes into that error message. A layout missing any of these
   * ids therefore fails at bind time, not as a later NullPointerException in the activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every pair reuses the single local view: find first, then cast and assign; no pair depends
    // on another, so their order carries no meaning.
    view = finder.findRequiredView(source, R.id.iv_profile, "field 'ivProfile'");
    // castView checks the found view against the field's type; if the layout declares a different
    // widget class for this id, binding fails with an error naming the field instead of a bare
    // ClassCastException later.
    target.ivProfile = finder.castView(view, R.id.iv_profile, "field 'ivProfile'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
    target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay'");
    target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'");
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure'");
    target.btnSure = finder.castView(view, R.id.btn_sure, "field 'btnSure'");
    view = finder.findRequiredView(source, R.id.btn_reject, "field 'btnReject'");
    target.btnReject = finder.castView(view, R.id.btn_reject, "field 'btnReject'");
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'btnComplete'");
    target.btnComplete = finder.castView(view, R.id.btn_complete, "field 'btnComplete'");
    view = finder.findRequiredView(source, R.id.tv_order_subject, "field 'tvOrderSubject'");
    target.tvOrderSubject = finder.castView(view, R.id.tv_order_subject, "field 'tvOrderSubject'");
    view = finder.findRequiredView(source, R.id.tv_order_money, "field 'tvOrderMoney'");
    target.tvOrderMoney = finder.castView(view, R.id.tv_order_money, "field 'tvOrderMoney'");
    view = finder.findRequiredView(source, R.id.tr_order_subject, "field 'trOrderSubject'");
    target.trOrderSubject = finder.castView(view, R.id.tr_order_subject, "field 'trOrderSubject'");
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile'");
    target.tvMobile = finder.castView(view, R.id.tv_mobile, "field 'tvMobile'");
    view = finder.findRequiredView(source, R.id.tr_mobile, "field 'trMobile'");
    target.trMobile = finder.castView(view, R.id.tr_mobile, "field 'trMobile'");
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'tvGender'");
    target.tvGender = finder.castView(view, R.id.tv_gender, "field 'tvGender'");
    view = finder.findRequiredView(source, R.id.tr_gender, "field 'trGender'");
    target.trGender = finder.castView(view, R.id.tr_gender, "field 'trGender'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday'");
    target.tvBirthday = finder.castView(view, R.id.tv_birthday, "field 'tvBirthday'");
    view = finder.findRequiredView(source, R.id.tr_birthday, "field 'trBirthday'");
    target.trBirthday = finder.castView(view, R.id.tr_birthday, "field 'trBirthday'");
    view = finder.findRequiredView(source, R.id.tv_grade, "field 'tvGrade'");
    target.tvGrade = finder.castView(view, R.id.tv_grade, "field 'tvGrade'");
    view = finder.findRequiredView(source, R.id.tr_grade, "field 'trGrade'");
    target.trGrade = finder.castView(view, R.id.tr_grade, "field 'trGrade'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'");
    target.tvArea = finder.castView(view, R.id.tv_area, "field 'tvArea'");
    view = finder.findRequiredView(source, R.id.tr_area, "field 'trArea'");
    target.trArea = finder.castView(view, R.id.tr_area, "field 'trArea'");
    view = finder.findRequiredView(source, R.id.tv_intro, "field 'tvIntro'");
    target.tvIntro = finder.castView(view, R.id.tv_intro, "field 'tvIntro'");
    view = finder.findRequiredView(source, R.id.tr_intro, "field 'trIntro'");
    target.trIntro = finder.castView(view, R.id.tr_intro, "field 'trIntro'");
    view = finder.findRequiredView(source, R.id.table_view, "field 'tableView'");
    target.tableView = finder.castView(view, R.id.table_view, "field 'tableView'");
    view = finder.findRequiredView(source, R.id.btn_view_teacher, "field 'btnViewTeacher'");
    target.btnViewTeacher = finder.castView(view, R.id.btn_view_teacher, "field 'btnViewTeacher'");
    view = finder.findRequiredView(source, R.id.tv_call_tel, "field 'tvCallTel'");
    target.tvCallTel = finder.castView(view, R.id.tv_call_tel, "field 'tvCallTel'");
    view = finder.findRequiredView(source, R.id.view_sep, "field 'viewSep'");
    // viewSep is declared as a plain View, so the found view is assigned directly with no cast.
    target.viewSep = view;
    view = finder.findRequiredView(source, R.id.tv_send_message, "field 'tvSendMessage'");
    target.tvSendMessage = finder.castView(view, R.id.tv_send_message, "field 'tvSendMessage'");
    // viewBottom is a LinearLayout field, so the layout element with this id must be a
    // LinearLayout or a subclass of it.
    view = finder.findRequiredView(source, R.id.view_bottom, "field 'viewBottom'");
    target.viewBottom = finder.castView(view, R.id.view_bottom, "field 'viewBottom'");
  }

  /**
   * Drops every reference bind stored; reading any of these fields afterward yields null until
   * bind runs again.
   */
  @Override public void unbind(T target) {
    target.ivProfile = null;
    target.tvUsername = null;
    target.tvStatus = null;
    target.btnPay = null;
    target.btnSure = null;
    target.btnReject = null;
    target.btnComplete = null;
    target.tvOrderSubject = null;
    target.tvOrderMoney = null;
    target.trOrderSubject = null;
    target.tvMobile = null;
    target.trMobile = null;
    target.tvGender = null;
    target.trGender = null;
    target.tvBirthday = null;
    target.trBirthday = null;
    target.tvGrade = null;
    target.trGrade = null;
    target.tvArea = null;
    target.trArea = null;
    target.tvIntro = null;
    target.trIntro = null;
    target.tableView = null;
    target.btnViewTeacher = null;
    target.tvCallTel = null;
    target.viewSep = null;
    target.tvSendMessage = null;
    target.viewBottom = null;
  }
}
