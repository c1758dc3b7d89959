/*
 * Teacher profile form that binds an avatar, identity card, birthday, teaching age, subject,
 * grade, introduction, three photo views and a submit button. initView and initData do nothing.
 * onClick, whatever view it receives, sets this activity as the click listener of nine of the
 * bound views and reads no input.
 */
package com.melneto.zhixuebao.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.base.BaseActivity;

public class CompleteUserInfoActivity extends BaseActivity {
    //头像
    @Bind(R.id.iv_profile_url) ImageView ivProfileUrl;
    /**
     * The ...More and photo fields are plain Views bound without a cast, so only View methods such
     * as click handling apply to them.
     */
    @Bind(R.id.btn_profile_more) View btnProfileMore;

    //身份证号
    @Bind(R.id.et_identity_card) EditText etIdentityCard;//身份证号
    @Bind(R.id.iv_clear_identity_card) View btnClearIdentityCard;

    //出生日期
    @Bind(R.id.tv_birthday) TextView tvBirthday; //出生日期
    @Bind(R.id.btn_birthday_more) View btnBirthdayMore;

    //教龄（选择）
    @Bind(R.id.tv_teaching_age) TextView tvTeachingAge;
    @Bind(R.id.btn_teaching_age_more) View btnTeachingAgeMore;

    //教学科目(选择)
    @Bind(R.id.tv_teaching_subject) TextView tvTeachingSubject;
    @Bind(R.id.btn_teaching_subject_more) View btnTeachingSubjectMore;

    //任教年级(选择)
    @Bind(R.id.tv_teaching_grade) TextView tvTeachingGrade;
    @Bind(R.id.btn_teaching_grade_more) View btnTeachingGradeMore;

    //个人简介
    @Bind(R.id.et_personal_intro)  EditText etPersonalInfo;

    //身份证照片
    @Bind(R.id.iv_identity_card_photo) View btnPhotoIdentityCard;

    @Bind(R.id.iv_teacher_qualification_photo) View btnPhotoTeacherQuafilication;

    @Bind(R.id.iv_eduacation_photo) View btnPhotoEducation;


    /**
     * This is the only typed Button; the other tappable targets are plain Views.
     */
    @Bind(R.id.btn_submit) Button btnSubmit;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_complete_user_info;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.title_activity_complete_user_info;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // v is not consulted. Each call sets the same listener again on nine views, and
        // btnClearIdentityCard is not among them.
        btnProfileMore.setOnClickListener(this);

        btnBirthdayMore.setOnClickListener(this);
        btnTeachingAgeMore.setOnClickListener(this);
        btnTeachingSubjectMore.setOnClickListener(this);
        btnTeachingGradeMore.setOnClickListener(this);

        btnPhotoEducation.setOnClickListener(this);
        btnPhotoIdentityCard.setOnClickListener(this);
        btnPhotoTeacherQuafilication.setOnClickListener(this);

        btnSubmit.setOnClickListener(this);
    }
}
