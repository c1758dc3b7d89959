package com.melneto.zhixuebao.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.ui.widget.NoScrollListView;

public class HomeTutorDetailActivity$$ViewBinder<T extends HomeTutorDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each value is used only by the line right after
        // it.
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_profile_url, "field 'ivProfileUrl'");
        target.ivProfileUrl = (ImageView) finder.castView(view, R.id.iv_profile_url, "field 'ivProfileUrl'");
        view = (View) finder.findRequiredView(source, R.id.tv_work_status, "field 'tvWorkStatus'");
        target.tvWorkStatus = (TextView) finder.castView(view, R.id.tv_work_status, "field 'tvWorkStatus'");
        view = (View) finder.findRequiredView(source, R.id.fl_user_avator, "field 'flUserAvator'");
        target.flUserAvator = (FrameLayout) finder.castView(view, R.id.fl_user_avator, "field 'flUserAvator'");
        view = (View) finder.findRequiredView(source, R.id.tv_account, "field 'tvAccount'");
        target.tvAccount = (TextView) finder.castView(view, R.id.tv_account, "field 'tvAccount'");
        view = (View) finder.findRequiredView(source, R.id.tv_dyna_label, "field 'tvDynaLabel'");
        target.tvDynaLabel = (TextView) finder.castView(view, R.id.tv_dyna_label, "field 'tvDynaLabel'");
        view = (View) finder.findRequiredView(source, R.id.tv_ordered_count, "field 'tvOrderedCount'");
        target.tvOrderedCount = (TextView) finder.castView(view, R.id.tv_ordered_count, "field 'tvOrderedCount'");
        view = (View) finder.findRequiredView(source, R.id.tv_answered_count, "field 'tvAnsweredCount'");
        target.tvAnsweredCount = (TextView) finder.castView(view, R.id.tv_answered_count, "field 'tvAnsweredCount'");
        view = (View) finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
        target.tvUsername = (TextView) finder.castView(view, R.id.tv_username, "field 'tvUsername'");
        view = (View) finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
        target.tvStatus = (TextView) finder.castView(view, R.id.tv_status, "field 'tvStatus'");
        view = (View) finder.findRequiredView(source, R.id.tr_username, "field 'trUsername'");
        target.trUsername = (TableRow) finder.castView(view, R.id.tr_username, "field 'trUsername'");
        view = (View) finder.findRequiredView(source, R.id.tr_comment, "field 'trComment'");
        target.trComment = (TableRow) finder.castView(view, R.id.tr_comment, "field 'trComment'");
        view = (View) finder.findRequiredView(source, R.id.tv_gender, "field 'tvGender'");
        target.tvGender = (TextView) finder.castView(view, R.id.tv_gender, "field 'tvGender'");
        view = (View) finder.findRequiredView(source, R.id.tr_gender, "field 'trGender'");
        target.trGender = (TableRow) finder.castView(view, R.id.tr_gender, "field 'trGender'");
        view = (View) finder.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday'");
        target.tvBirthday = (TextView) finder.castView(view, R.id.tv_birthday, "field 'tvBirthday'");
        view = (View) finder.findRequiredView(source, R.id.tr_birthday, "field 'trBirthday'");
        target.trBirthday = (TableRow) finder.castView(view, R.id.tr_birthday, "field 'trBirthday'");
        view = (View) finder.findRequiredView(source, R.id.tv_subject, "field 'tvSubject'");
        target.tvSubject = (TextView) finder.castView(view, R.id.tv_subject, "field 'tvSubject'");
        view = (View) finder.findRequiredView(source, R.id.tr_subject, "field 'trSubject'");
        target.trSubject = (TableRow) finder.castView(view, R.id.tr_subject, "field 'trSubject'");
        view = (View) finder.findRequiredView(source, R.id.tv_grade, "field 'tvGrade'");
        target.tvGrade = (TextView) finder.castView(view, R.id.tv_grade, "field 'tvGrade'");
        view = (View) finder.findRequiredView(source, R.id.tr_grade, "field 'trGrade'");
        target.trGrade = (TableRow) finder.castView(view, R.id.tr_grade, "field 'trGrade'");
        view = (View) finder.findRequiredView(source, R.id.tv_education_age, "field 'tvEducationAge'");
        target.tvEducationAge = (TextView) finder.castView(view, R.id.tv_education_age, "field 'tvEducationAge'");
        view = (View) finder.findRequiredView(source, R.id.tr_education_age, "field 'trEducationAge'");
        target.trEducationAge = (TableRow) finder.castView(view, R.id.tr_education_age, "field 'trEducationAge'");
        view = (View) finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'");
        target.tvArea = (TextView) finder.castView(view, R.id.tv_area, "field 'tvArea'");
        view = (View) finder.findRequiredView(source, R.id.tr_area, "field 'trArea'");
        target.trArea = (TableRow) finder.castView(view, R.id.tr_area, "field 'trArea'");
        view = (View) finder.findRequiredView(source, R.id.tv_intro, "field 'tvIntro'");
        target.tvIntro = (TextView) finder.castView(view, R.id.tv_intro, "field 'tvIntro'");
        view = (View) finder.findRequiredView(source, R.id.tr_intro, "field 'trIntro'");
        target.trIntro = (TableRow) finder.castView(view, R.id.tr_intro, "field 'trIntro'");
        view = (View) finder.findRequiredView(source, R.id.tv_audit_status, "field 'tvAuditStatus'");
        target.tvAuditStatus = (TextView) finder.castView(view, R.id.tv_audit_status, "field 'tvAuditStatus'");
        view = (View) finder.findRequiredView(source, R.id.table_view, "field 'tableView'");
        target.tableView = (TableLayout) finder.castView(view, R.id.table_view, "field 'tableView'");
        // The comments list is cast to NoScrollListView, so the layout view with this id must be
        // that class or a subclass of it.
        view = (View) finder.findRequiredView(source, R.id.lv_comments, "field 'lvComments'");
        target.lvComments = (NoScrollListView) finder.castView(view, R.id.lv_comments, "field 'lvComments'");
        view = (View) finder.findRequiredView(source, R.id.layout_comment, "field 'layoutComment'");
        target.layoutComment = (LinearLayout) finder.castView(view, R.id.layout_comment, "field 'layoutComment'");
        view = (View) finder.findRequiredView(source, R.id.sv_main, "field 'svMain'");
        target.svMain = (ScrollView) finder.castView(view, R.id.sv_main, "field 'svMain'");
        // initView sets click listeners on the order and send-message views, so both must be bound
        // before it runs.
        view = (View) finder.findRequiredView(source, R.id.tv_order, "field 'tvOrder'");
        target.tvOrder = (TextView) finder.castView(view, R.id.tv_order, "field 'tvOrder'");
        // The separator field is declared as a plain View, so it is assigned directly with no
        // cast.
        view = (View) finder.findRequiredView(source, R.id.view_sep, "field 'viewSep'");
        target.viewSep = view;
        view = (View) finder.findRequiredView(source, R.id.tv_send_message, "field 'tvSendMessage'");
        target.tvSendMessage = (TextView) finder.castView(view, R.id.tv_send_message, "field 'tvSendMessage'");
        // This is the bar that updateUI hides for the viewer's own profile and for teacher users.
        view = (View) finder.findRequiredView(source, R.id.view_bottom, "field 'viewBottom'");
        target.viewBottom = (LinearLayout) finder.castView(view, R.id.view_bottom, "field 'viewBottom'");
        view = (View) finder.findRequiredView(source, R.id.view_main, "field 'viewMain'");
        target.viewMain = (RelativeLayout) finder.castView(view, R.id.view_main, "field 'viewMain'");
        view = (View) finder.findRequiredView(source, R.id.rate_comment, "field 'rateComment'");
        target.rateComment = (RatingBar) finder.castView(view, R.id.rate_comment, "field 'rateComment'");
    }

    @Override
    public void unbind(T target) {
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
