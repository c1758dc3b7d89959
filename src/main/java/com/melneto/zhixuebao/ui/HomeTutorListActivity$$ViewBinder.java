/*
 * Looks up each view the tutor list screen needs by resource id in the given source and stores it
 * in the matching field of the target activity, and unbind later clears those same twelve fields
 * so the activity stops holding the views.
 */
package com.melneto.zhixuebao.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.melneto.zhixuebao.R;

public class HomeTutorListActivity$$ViewBinder<T extends HomeTutorListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the field if its id is absent, so a layout lacking
   * any of these ids fails here at bind time rather than later with a null field; fields typed as
   * plain View are assigned directly, while typed fields go through castView, which checks the
   * view against the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_area, "field 'viewArea'");
    target.viewArea = view;
    view = finder.findRequiredView(source, R.id.view_teacher_type, "field 'viewTeacherType'");
    target.viewTeacherType = view;
    view = finder.findRequiredView(source, R.id.view_subject, "field 'viewSubject'");
    target.viewSubject = view;
    view = finder.findRequiredView(source, R.id.view_grade, "field 'viewGrade'");
    target.viewGrade = view;
    view = finder.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.viewTop = view;
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'");
    target.tvArea = finder.castView(view, R.id.tv_area, "field 'tvArea'");
    view = finder.findRequiredView(source, R.id.tv_teacher_type, "field 'tvTeacherType'");
    target.tvTeacherType = finder.castView(view, R.id.tv_teacher_type, "field 'tvTeacherType'");
    view = finder.findRequiredView(source, R.id.tv_subject, "field 'tvSubject'");
    target.tvSubject = finder.castView(view, R.id.tv_subject, "field 'tvSubject'");
    view = finder.findRequiredView(source, R.id.tv_grade, "field 'tvGrade'");
    target.tvGrade = finder.castView(view, R.id.tv_grade, "field 'tvGrade'");
    view = finder.findRequiredView(source, R.id.lv_main, "field 'lvMain'");
    target.lvMain = finder.castView(view, R.id.lv_main, "field 'lvMain'");
    // The id is empty but the field is emptyView, so the description string uses the field name to
    // make a missing view easy to trace.
    view = finder.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  /**
   * Must mirror bind field for field; a field added to bind but not nulled here keeps its view
   * referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.viewArea = null;
    target.viewTeacherType = null;
    target.viewSubject = null;
    target.viewGrade = null;
    target.viewTop = null;
    target.tvArea = null;
    target.tvTeacherType = null;
    target.tvSubject = null;
    target.tvGrade = null;
    target.lvMain = null;
    target.emptyView = null;
    target.swipeRefreshLayout = null;
  }
}
