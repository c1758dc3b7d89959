/*
 * Copies views out of an inflated layout into the matching fields of a QaFragment, looking each
 * one up by resource id. bind fills all ten fields, and unbind sets the same ten back to null so
 * the fragment keeps no view references.
 */
package com.melneto.zhixuebao.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melneto.zhixuebao.R;

public class QaFragment$$ViewBinder<T extends com.melneto.zhixuebao.ui.fragment.QaFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and the quoted field text only
    // feeds that error message. The four plain View fields need no cast.
    view = finder.findRequiredView(source, R.id.view_money, "field 'viewMoney'");
    target.viewMoney = view;
    view = finder.findRequiredView(source, R.id.view_subject, "field 'viewSubject'");
    target.viewSubject = view;
    view = finder.findRequiredView(source, R.id.view_grade, "field 'viewGrade'");
    target.viewGrade = view;
    view = finder.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.viewTop = view;
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    // castView casts to the declared field type, here TextView, and names the id and field if the
    // view is of another type.
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.tv_subject, "field 'tvSubject'");
    target.tvSubject = finder.castView(view, R.id.tv_subject, "field 'tvSubject'");
    view = finder.findRequiredView(source, R.id.tv_grade, "field 'tvGrade'");
    target.tvGrade = finder.castView(view, R.id.tv_grade, "field 'tvGrade'");
    view = finder.findRequiredView(source, R.id.lv_main, "field 'lvQuestion'");
    // The lv_main view lands in lvQuestion and the empty view in emptyView; the field text names
    // the field, not the id.
    target.lvQuestion = finder.castView(view, R.id.lv_main, "field 'lvQuestion'");
    view = finder.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.viewMoney = null;
    target.viewSubject = null;
    target.viewGrade = null;
    target.viewTop = null;
    target.tvMoney = null;
    target.tvSubject = null;
    target.tvGrade = null;
    target.lvQuestion = null;
    target.emptyView = null;
    target.swipeRefreshLayout = null;
  }
}
