/*
 * Fills the comment screen's rating bar, comment box and submit button from the source by id,
 * casting each to the target field's type. unbind clears all three fields, so the activity holds
 * none of these views afterwards.
 */
package com.melneto.zhixuebao.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.melneto.zhixuebao.R;

@SuppressWarnings("unchecked")
public class CommentActivity$$ViewBinder<T extends CommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rating, "field 'rating'");
    target.rating = finder.castView(view, R.id.rating, "field 'rating'");
    view = finder.findRequiredView(source, R.id.et_comment, "field 'etComment'");
    target.etComment = finder.castView(view, R.id.et_comment, "field 'etComment'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
  }

  @Override public void unbind(T target) {
    target.rating = null;
    target.etComment = null;
    target.btnSubmit = null;
  }
}
