/*
 * Lets a logged-in tutor publish a home tutoring offer with up to three prices. On start it
 * fetches the user's detail through the API and fills in the profile picture, name, grade and
 * subject. The post button then sends the three price fields with the login token and closes the
 * screen on success. Both requests read the auth token from the login user held by AppContext, so
 * the screen needs a user to be logged in.
 */
package com.melneto.zhixuebao.ui;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.api.BaseJsonResponseHandler;
import com.melneto.zhixuebao.api.HandlerCallbackSuccess;
import com.melneto.zhixuebao.api.ZhixuebaoApi;
import com.melneto.zhixuebao.base.BaseActivity;
import com.melneto.zhixuebao.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布上门补习
 */
public class HomeTutorPostActivity extends BaseActivity {
    @Bind(R.id.iv_profile_url)
    ImageView ivProfileUrl;
    @Bind(R.id.tv_username)
    TextView tvUsername;
    @Bind(R.id.tv_subject)
    TextView tvSubject;
    @Bind(R.id.tv_grade)
    TextView tvGrade;
    @Bind(R.id.et_onetoone_price)
    EditText etOneToOnePrice;
    @Bind(R.id.et_onetotwo_price)
    EditText etOneToTWoPrice;
    @Bind(R.id.et_onetomany_price)
    EditText etOneToManyPrice;
    @Bind(R.id.btn_post)
    Button btnPost;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hometutor_post;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.post_hometutor;
    }

    @Override
    public void initView() {
        // The activity itself is the click listener, and onClick routes the post button's id to
        // postHomeTutor.
        btnPost.setOnClickListener(this);
    }

    @Override
    public void initData() {
        showProgressDialog();
        ZhixuebaoApi.getUserDetail(AppContext.getInstance().getLoginUser().authToken, new BaseJsonResponseHandler(this, new HandlerCallbackSuccess() {
            @Override
            public void onSuccess(JSONObject response) {
                // The picture URL comes from the stored login user, not from the response. An
                // empty value, or one ending in the text null, is not loaded, and the view keeps
                // what the layout gave it.
                String profileUrl = AppContext.getInstance().getLoginUser().profileUrl;
                if (StringUtil.isNotEmpty(profileUrl) && !profileUrl.endsWith("null")) {
                    ImageLoader.getInstance().displayImage(profileUrl, HomeTutorPostActivity.this.ivProfileUrl);
                }
                try {
                    JSONObject userDetail = response.getJSONObject("userDetail");
                    HomeTutorPostActivity.this.tvUsername.setText(userDetail.getString("username"));
                    HomeTutorPostActivity.this.tvGrade.setText(userDetail.getString("gradeLevelDesc"));
                    HomeTutorPostActivity.this.tvSubject.setText(userDetail.getString("subjectName"));
                    // This line runs only when all three keys were read. A missing key jumps to
                    // the catch, which logs the error and skips the base callback.
                    super.onSuccess(response);
                } catch (JSONException e) {
                    Log.e("Zhixuebao", "数据解析错误", e);
                }
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_post:
                postHomeTutor();
            break;
        }
    }

    private void postHomeTutor() {
        String price1 = etOneToOnePrice.getText().toString();
        String price2 = etOneToTWoPrice.getText().toString();
        String price3 = etOneToManyPrice.getText().toString();
        // One non-empty price is enough. For example, 80 in the one-to-one field with the other
        // two left blank sends 80 and two empty strings. No number check is made here.
        if (StringUtil.isEmpty(price1) && StringUtil.isEmpty(price2) && StringUtil.isEmpty(price3)) {
            AppContext.getInstance().showToast("请至少输入一种服务价格");
            return;
        }
        ZhixuebaoApi.postHomeTutor(AppContext.getInstance().getLoginUser().authToken, price1, price2, price3, new BaseJsonResponseHandler(this, new HandlerCallbackSuccess() {
            @Override
            public void onSuccess(JSONObject response) {
                AppContext.getInstance().showToast("服务发布成功");
                HomeTutorPostActivity.this.finish();
            }
        }));
    }
}
