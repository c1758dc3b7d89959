/*
 * Copies the four views of AnswerContentActivity into its fields and clears them again: bind finds
 * each required view by id in source and casts it to the field's type, and unbind nulls the same
 * four fields.
 */
package com.melneto.zhixuebao.ui;

import android.view.View;

import com.melneto.zhixuebao.R;

public class AnswerContentActivity$$ViewBinder<T extends AnswerContentActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_photo, "field 'btnPhoto'");
        // btnPhoto is declared as a plain View, so the found view is stored without a cast.
        target.btnPhoto = view;
        view = finder.findRequiredView(source, R.id.view_photo, "field 'viewPhoto'");
        target.viewPhoto = finder.castView(view, R.id.view_photo, "field 'viewPhoto'");
        view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
        target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit'");
        target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    }

    @Override
    public void unbind(T target) {
        target.btnPhoto = null;
        target.viewPhoto = null;
        target.etContent = null;
        target.btnSubmit = null;
    }
}
