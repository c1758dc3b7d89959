/*
 * Connects each view field of HomeTutorDetailActivity to the view with the matching layout id, and
 * later clears those fields. bind looks up every id through the supplied Finder, casts the found
 * view to the field's declared type and assigns it straight to the field of target. unbind sets
 * the same fields back to null. Both methods cover the same 36 fields, so a field added to one
 * must be added to the other. Direct assignment works because the activity declares the fields
 * with no access modifier and both classes share a package.
 */
package com.melneto.zhixuebao.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.ui.widget.NoScrollListView;

/**
 * The bound T extends HomeTutorDetailActivity, so every field written below must exist on that
 * activity with a type the cast at each step can return. A renamed or retyped field there stops
 * this class compiling.
 */
public class HomeTutorDetailActivity$$ViewBinder<T extends HomeTutorDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local holds each lookup in turn. The next findRequiredView overwrites it, so each
        // cast must happen before the following lookup.
        View view;
        // findRequiredView asks the Finder to search source for the id and throws when nothing is
        // found; the quoted text names the field in the message. An exception here leaves the
        // fields bound so far assigned and the rest untouched.
        view = finder.findRequiredView(source, R.id.iv_profile_url, "field 'ivProfileUrl'");
        // castView converts the found view to the type of the target field, which is inferred from
        // the assignment. A view of another class fails here with an error that names the same
        // field.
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
        view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
        target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
        // Each table row is bound to its own TableRow field, separate from the TextView that holds
        // the row's value.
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
        view = finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'");
        target.tvArea = finder.castView(view, R.id.tv_area, "field 'tvArea'");
        view = finder.findRequiredView(source, R.id.tr_area, "field 'trArea'");
        target.trArea = finder.castView(view, R.id.tr_area, "field 'trArea'");
        view = finder.findRequiredView(source, R.id.tv_intro, "field 'tvIntro'");
        target.tvIntro = finder.castView(view, R.id.tv_intro, "field 'tvIntro'");
        view = finder.findRequiredView(source, R.id.tr_intro, "field 'trIntro'");
        target.trIntro = finder.castView(view, R.id.tr_intro, "field 'trIntro'");
        view = finder.findRequiredView(source, R.id.tv_audit_status, "field 'tvAuditStatus'");
        target.tvAuditStatus = finder.castView(view, R.id.tv_audit_status, "field 'tvAuditStatus'");
        view = finder.findRequiredView(source, R.id.table_view, "field 'tableView'");
        target.tableView = finder.castView(view, R.id.table_view, "field 'tableView'");
        // The list is cast to the app's own NoScrollListView, so the view with id lv_comments in
        // the layout must be that widget or a subclass of it.
        view = finder.findRequiredView(source, R.id.lv_comments, "field 'lvComments'");
        target.lvComments = finder.castView(view, R.id.lv_comments, "field 'lvComments'");
        view = finder.findRequiredView(source, R.id.layout_comment, "field 'layoutComment'");
        target.layoutComment = finder.castView(view, R.id.layout_comment, "field 'layoutComment'");
        view = finder.findRequiredView(source, R.id.sv_main, "field 'svMain'");
        target.svMain = finder.castView(view, R.id.sv_main, "field 'svMain'");
        view = finder.findRequiredView(source, R.id.tv_order, "field 'tvOrder'");
        target.tvOrder = finder.castView(view, R.id.tv_order, "field 'tvOrder'");
        // viewSep is declared as a plain View, so the found view is assigned without castView, and
        // a view of any class with this id fits.
        view = finder.findRequiredView(source, R.id.view_sep, "field 'viewSep'");
        target.viewSep = view;
        view = finder.findRequiredView(source, R.id.tv_send_message, "field 'tvSendMessage'");
        target.tvSendMessage = finder.castView(view, R.id.tv_send_message, "field 'tvSendMessage'");
        view = finder.findRequiredView(source, R.id.view_bottom, "field 'viewBottom'");
        target.viewBottom = finder.castView(view, R.id.view_bottom, "field 'viewBottom'");
        view = finder.findRequiredView(source, R.id.view_main, "field 'viewMain'");
        target.viewMain = finder.castView(view, R.id.view_main, "field 'viewMain'");
        // rateComment is the last lookup. Binding stops at the first missing id, so this field is
        // set only when all earlier ids were found.
        view = finder.findRequiredView(source, R.id.rate_comment, "field 'rateComment'");
        target.rateComment = finder.castView(view, R.id.rate_comment, "field 'rateComment'");
    }

    /**
     * Clears every field that bind assigned, in the same order, so the activity stops holding its
     * views. The views themselves are not touched.
     */
    @Override
    public void unbind(T target) {
        // After this, any use of these fields in the activity sees null until bind runs again.
        target.ivProfileUrl = null;
        target.tvWorkStatus = null;
        target.flUserAvator = null;
        target.tvAccount = null;
        target.tvDynaLabel = null;
        target.tvOrderedCount = null;
        target.tvAnsweredCount = null;
        target.tvUsername = null;
        target.tvStatus = null;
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
        target.tvArea = null;
        target.trArea = null;
        target.tvIntro = null;
        target.trIntro = null;
        target.tvAuditStatus = null;
        target.tableView = null;
        target.lvComments = null;
        target.layoutComment = null;
        target.svMain = null;
        target.tvOrder = null;
        target.viewSep = null;
        target.tvSendMessage = null;
        target.viewBottom = null;
        target.viewMain = null;
        target.rateComment = null;
    }
}
