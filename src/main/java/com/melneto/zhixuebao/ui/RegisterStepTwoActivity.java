/*
 * Second registration screen with username and password fields, five "more" selector views and a
 * next button, all bound by id. The activity is the click listener for the six clickable views,
 * and pressing next opens CompleteUserInfoActivity; none of the entered values are read here.
 */
package com.melneto.zhixuebao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.base.BaseActivity;

/**
 * 用户注册填写用户名密码和身份信息
 */
public class RegisterStepTwoActivity extends BaseActivity {

    //控制器
    @Bind(R.id.et_username) EditText etUsername;  //用户名
    @Bind(R.id.et_password) EditText etPassword;
    @Bind(R.id.et_re_password) EditText etRePassword;
    @Bind(R.id.btn_identity_more) View btnIdentityMore;    //"身份更多"按钮
    @Bind(R.id.btn_gender_more) View btnGenderMore;    //"性别更多"按钮
    @Bind(R.id.btn_province_more) View btnProvinceMore;      //"省份更多"按钮
    @Bind(R.id.btn_city_more) View btnCityMore;            //"城市更多"按钮
    @Bind(R.id.btn_county_more) View btnCountyMore;          //"区县更多"按钮
    @Bind(R.id.btn_next) Button btnNext;                   //下一步按钮

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_register_setp2;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.title_activity_user_register_input;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // Only the next button is handled; clicks on the five "more" views fall through the
            // switch and do nothing.
            case R.id.btn_next:{
                // The intent carries no extras, so nothing typed on this screen reaches the next
                // one.
                Intent intent = new Intent(this,CompleteUserInfoActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void initView() {
        btnNext.setOnClickListener(this);
        btnIdentityMore.setOnClickListener(this);
        btnGenderMore.setOnClickListener(this);
        btnProvinceMore.setOnClickListener(this);
        btnCityMore.setOnClickListener(this);
        btnCountyMore.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }
}
