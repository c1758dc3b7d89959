/*
 * Fills and clears the seven view fields of ApplyAuditActivity. bind looks up each required view
 * by resource id in source and casts it to the declared field type: three ImageView buttons, a
 * Button and three LinearLayout containers. It then stores each view on target. unbind sets all
 * seven fields back to null so the activity no longer holds them.
 */
package com.melneto.zhixuebao.ui;

import android.view.View;

import com.melneto.zhixuebao.R;

public class ApplyAuditActivity$$ViewBinder<T extends ApplyAuditActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name is passed to both lookup and cast, so an error for a missing or
        // wrongly typed view names the field involved.
        view = finder.findRequiredView(source, R.id.btnIdentityCard, "field 'btnIdentityCard'");
        target.btnIdentityCard = finder.castView(view, R.id.btnIdentityCard, "field 'btnIdentityCard'");
        view = finder.findRequiredView(source, R.id.btnTeacherQuali, "field 'btnTeacherQuali'");
        target.btnTeacherQuali = finder.castView(view, R.id.btnTeacherQuali, "field 'btnTeacherQuali'");
        view = finder.findRequiredView(source, R.id.btnCertificate, "field 'btnCertificate'");
        target.btnCertificate = finder.castView(view, R.id.btnCertificate, "field 'btnCertificate'");
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit'");
        target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
        view = finder.findRequiredView(source, R.id.view_identity_card, "field 'viewIdentityCard'");
        target.viewIdentityCard = finder.castView(view, R.id.view_identity_card, "field 'viewIdentityCard'");
        view = finder.findRequiredView(source, R.id.view_teacher_quali, "field 'viewTeacherQuali'");
        target.viewTeacherQuali = finder.castView(view, R.id.view_teacher_quali, "field 'viewTeacherQuali'");
        view = finder.findRequiredView(source, R.id.view_certificate, "field 'viewCertificate'");
        target.viewCertificate = finder.castView(view, R.id.view_certificate, "field 'viewCertificate'");
    }

    @Override
    public void unbind(T target) {
        // Clears the same fields bind set, in the same order, and only those fields.
        target.btnIdentityCard = null;
        target.btnTeacherQuali = null;
        target.btnCertificate = null;
        target.btnSubmit = null;
        target.viewIdentityCard = null;
        target.viewTeacherQuali = null;
        target.viewCertificate = null;
    }
}
