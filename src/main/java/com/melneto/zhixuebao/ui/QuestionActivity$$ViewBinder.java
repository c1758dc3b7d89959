/*
 * Looks up each view the question screen needs by its resource id and stores it in the matching
 * field of the target activity. The unbind method clears those same fields again. The bind method
 * must run only after the layout holding these ids has been inflated into source. findRequiredView
 * fails with an error naming the field, taken from the description string, when an id is absent.
 */
package com.melneto.zhixuebao.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.melneto.zhixuebao.R;

public class QuestionActivity$$ViewBinder<T extends QuestionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every step finds the view in source and, when the field is narrower than View, casts it with
   * castView so a type mismatch is reported against the named field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_subject, "field 'tvSubject'");
    target.tvSubject = finder.castView(view, R.id.tv_subject, "field 'tvSubject'");
    view = finder.findRequiredView(source, R.id.tv_grade, "field 'tvGrade'");
    target.tvGrade = finder.castView(view, R.id.tv_grade, "field 'tvGrade'");
    view = finder.findRequiredView(source, R.id.tv_assign_teacher, "field 'tvAssignTeacher'");
    target.tvAssignTeacher = finder.castView(view, R.id.tv_assign_teacher, "field 'tvAssignTeacher'");
    view = finder.findRequiredView(source, R.id.et_reward, "field 'etReward'");
    target.etReward = finder.castView(view, R.id.et_reward, "field 'etReward'");
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tvBalance'");
    target.tvBalance = finder.castView(view, R.id.tv_balance, "field 'tvBalance'");
    view = finder.findRequiredView(source, R.id.et_description, "field 'etDescription'");
    target.etDescription = finder.castView(view, R.id.et_description, "field 'etDescription'");
    // The iv_photo view goes into a field named btnPhoto. Being a plain View, it needs no cast.
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'btnPhoto'");
    target.btnPhoto = view;
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    // The view_* rows are plain View fields, so they are stored uncast. The activity only attaches
    // click listeners to them.
    view = finder.findRequiredView(source, R.id.view_subject, "field 'viewSubject'");
    target.viewSubject = view;
    view = finder.findRequiredView(source, R.id.view_grade, "field 'viewGrade'");
    target.viewGrade = view;
    view = finder.findRequiredView(source, R.id.view_teacher, "field 'viewTeacher'");
    target.viewTeacher = view;
    view = finder.findRequiredView(source, R.id.view_reward, "field 'viewReward'");
    target.viewReward = view;
    view = finder.findRequiredView(source, R.id.view_attachment, "field 'viewAttachment'");
    target.viewAttachment = view;
    view = finder.findRequiredView(source, R.id.tv_attachment, "field 'tvAttachment'");
    target.tvAttachment = finder.castView(view, R.id.tv_attachment, "field 'tvAttachment'");
    // viewPhoto is cast to LinearLayout because the activity counts its children to limit how many
    // pictures can be added.
    view = finder.findRequiredView(source, R.id.view_photo, "field 'viewPhoto'");
    target.viewPhoto = finder.castView(view, R.id.view_photo, "field 'viewPhoto'");
  }

  /**
   * Nulls the same 15 fields set in bind. Any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.tvSubject = null;
    target.tvGrade = null;
    target.tvAssignTeacher = null;
    target.etReward = null;
    target.tvBalance = null;
    target.etDescription = null;
    target.btnPhoto = null;
    target.btnSubmit = null;
    target.viewSubject = null;
    target.viewGrade = null;
    target.viewTeacher = null;
    target.viewReward = null;
    target.viewAttachment = null;
    target.tvAttachment = null;
    target.viewPhoto = null;
  }
}
