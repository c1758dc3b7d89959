/*
 * Wires the screen's view fields to views in a layout. bind looks up each id under source through
 * the Finder and stores the result on the target; unbind clears the same fields so the target
 * stops holding those views. bind must run after the layout exists and before any code reads these
 * fields; unbind reverses it and leaves every field null.
 */
package com.melneto.zhixuebao.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.melneto.zhixuebao.R;

public class AnswerActivity$$ViewBinder<T extends com.melneto.zhixuebao.ui.AnswerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is fetched with findRequiredView, which fails with an error naming the quoted field if
   * the id is absent, so every one of these views must exist in the layout given as source. Fields
   * typed TextView, ImageView, Button or LinearLayout go through castView to reach that type;
   * fields declared as plain View take the found view as is.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text is only the label used in the error message when the lookup or the cast
    // fails, so it names the target field that message points to.
    view = finder.findRequiredView(source, R.id.iv_profile_url, "field 'ivProfile'");
    target.ivProfile = finder.castView(view, R.id.iv_profile_url, "field 'ivProfile'");
    view = finder.findRequiredView(source, R.id.tv_asker, "field 'tvAsker'");
    target.tvAsker = finder.castView(view, R.id.tv_asker, "field 'tvAsker'");
    view = finder.findRequiredView(source, R.id.tv_close, "field 'tvClose'");
    target.tvClose = finder.castView(view, R.id.tv_close, "field 'tvClose'");
    view = finder.findRequiredView(source, R.id.tv_reward, "field 'tvReward'");
    target.tvReward = finder.castView(view, R.id.tv_reward, "field 'tvReward'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.view_attachment, "field 'viewAttachment'");
    target.viewAttachment = view;
    view = finder.findRequiredView(source, R.id.tv_attachment, "field 'tvAttachment'");
    target.tvAttachment = finder.castView(view, R.id.tv_attachment, "field 'tvAttachment'");
    // The iv_download id is stored in the field btnDownload, so the id and the field name differ
    // here; code that handles the download control reads btnDownload.
    view = finder.findRequiredView(source, R.id.iv_download, "field 'btnDownload'");
    target.btnDownload = view;
    view = finder.findRequiredView(source, R.id.tv_subject_grade, "field 'tvSubjectGrade'");
    target.tvSubjectGrade = finder.castView(view, R.id.tv_subject_grade, "field 'tvSubjectGrade'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_send_message, "field 'tvSendMessage'");
    target.tvSendMessage = finder.castView(view, R.id.tv_send_message, "field 'tvSendMessage'");
    view = finder.findRequiredView(source, R.id.tv_to_answer, "field 'tvToAnswer'");
    target.tvToAnswer = finder.castView(view, R.id.tv_to_answer, "field 'tvToAnswer'");
    view = finder.findRequiredView(source, R.id.view_sep, "field 'viewOpSep'");
    target.viewOpSep = view;
    view = finder.findRequiredView(source, R.id.view_sep_close_post, "field 'viewSepClosePost'");
    target.viewSepClosePost = view;
    view = finder.findRequiredView(source, R.id.view_bottom, "field 'viewBottom'");
    target.viewBottom = view;
    view = finder.findRequiredView(source, R.id.view_answer, "field 'viewAnswer'");
    target.viewAnswer = view;
    view = finder.findRequiredView(source, R.id.btn_adopt, "field 'btnAdopt'");
    target.btnAdopt = finder.castView(view, R.id.btn_adopt, "field 'btnAdopt'");
    view = finder.findRequiredView(source, R.id.answer_user_profile, "field 'answerUserProfile'");
    target.answerUserProfile = finder.castView(view, R.id.answer_user_profile, "field 'answerUserProfile'");
    view = finder.findRequiredView(source, R.id.tv_answer_user, "field 'tvAnswerUser'");
    target.tvAnswerUser = finder.castView(view, R.id.tv_answer_user, "field 'tvAnswerUser'");
    view = finder.findRequiredView(source, R.id.tv_answer_content, "field 'tvAnswerContent'");
    target.tvAnswerContent = finder.castView(view, R.id.tv_answer_content, "field 'tvAnswerContent'");
    view = finder.findRequiredView(source, R.id.tv_re_post, "field 'tvRepost'");
    target.tvRepost = finder.castView(view, R.id.tv_re_post, "field 'tvRepost'");
    // Both image groups are cast to LinearLayout because callers index their children with
    // getChildAt.
    view = finder.findRequiredView(source, R.id.view_images, "field 'viewImages'");
    target.viewImages = finder.castView(view, R.id.view_images, "field 'viewImages'");
    view = finder.findRequiredView(source, R.id.view_answer_images, "field 'answerViewImages'");
    target.answerViewImages = finder.castView(view, R.id.view_answer_images, "field 'answerViewImages'");
  }

  /**
   * Sets every field bound above back to null, so the target does not keep views of a torn-down
   * layout alive; any read after this gives null.
   */
  public void unbind(T target) {
    target.ivProfile = null;
    target.tvAsker = null;
    target.tvClose = null;
    target.tvReward = null;
    target.tvContent = null;
    target.viewAttachment = null;
    target.tvAttachment = null;
    target.btnDownload = null;
    target.tvSubjectGrade = null;
    target.tvDate = null;
    target.tvStatus = null;
    target.tvSendMessage = null;
    target.tvToAnswer = null;
    target.viewOpSep = null;
    target.viewSepClosePost = null;
    target.viewBottom = null;
    target.viewAnswer = null;
    target.btnAdopt = null;
    target.answerUserProfile = null;
    target.tvAnswerUser = null;
    target.tvAnswerContent = null;
    target.tvRepost = null;
    target.viewImages = null;
    target.answerViewImages = null;
  }
}
