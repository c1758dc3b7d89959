/*
 * Copies each view of the tutoring-post screen's layout into the matching field of a
 * HomeTutorPostActivity, and clears them again. bind looks up eight view ids in the given source
 * and casts each one to its field's type. unbind sets the same eight fields to null. The two
 * methods mirror each other, so a field added to one must be added to the other.
 */
package com.melneto.zhixuebao.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melneto.zhixuebao.R;

public class HomeTutorPostActivity$$ViewBinder<T extends HomeTutorPostActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent, so a
    // layout that lacks any of these views stops binding at that point.
    view = finder.findRequiredView(source, R.id.iv_profile_url, "field 'ivProfileUrl'");
    // castView converts the found view to the field's declared type, here an ImageView.
    target.ivProfileUrl = finder.castView(view, R.id.iv_profile_url, "field 'ivProfileUrl'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
    target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
    view = finder.findRequiredView(source, R.id.tv_subject, "field 'tvSubject'");
    target.tvSubject = finder.castView(view, R.id.tv_subject, "field 'tvSubject'");
    view = finder.findRequiredView(source, R.id.tv_grade, "field 'tvGrade'");
    target.tvGrade = finder.castView(view, R.id.tv_grade, "field 'tvGrade'");
    view = finder.findRequiredView(source, R.id.et_onetoone_price, "field 'etOneToOnePrice'");
    target.etOneToOnePrice = finder.castView(view, R.id.et_onetoone_price, "field 'etOneToOnePrice'");
    view = finder.findRequiredView(source, R.id.et_onetotwo_price, "field 'etOneToTWoPrice'");
    target.etOneToTWoPrice = finder.castView(view, R.id.et_onetotwo_price, "field 'etOneToTWoPrice'");
    view = finder.findRequiredView(source, R.id.et_onetomany_price, "field 'etOneToManyPrice'");
    target.etOneToManyPrice = finder.castView(view, R.id.et_onetomany_price, "field 'etOneToManyPrice'");
    view = finder.findRequiredView(source, R.id.btn_post, "field 'btnPost'");
    target.btnPost = finder.castView(view, R.id.btn_post, "field 'btnPost'");
  }

  @Override
  public void unbind(T target) {
    target.ivProfileUrl = null;
    target.tvUsername = null;
    target.tvSubject = null;
    target.tvGrade = null;
    target.etOneToOnePrice = null;
    target.etOneToTWoPrice = null;
    target.etOneToManyPrice = null;
    target.btnPost = null;
  }
}
