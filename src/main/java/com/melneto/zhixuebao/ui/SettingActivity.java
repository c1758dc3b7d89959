/*
 * Settings screen whose rows for feedback, cache clearing, version check, the about page and
 * logout all go through one onClick dispatcher. The three small overrides supply the layout, title
 * and back-button flag. initView registers the listeners, hides logout for a guest and shows the
 * combined cache size. Feedback and logout are sent to the server through ZhixuebaoApi. After a
 * successful logout request, chat logout and clearing the stored login run whether or not the
 * screen closes.
 */
package com.melneto.zhixuebao.ui;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.melneto.zhixuebao.AppConfig;
import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.api.BaseJsonResponseHandler;
import com.melneto.zhixuebao.api.HandlerCallbackSuccess;
import com.melneto.zhixuebao.api.ZhixuebaoApi;
import com.melneto.zhixuebao.base.BaseActivity;
import com.melneto.zhixuebao.util.DeviceUtil;
import com.melneto.zhixuebao.util.FileUtil;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {
    @Bind(R.id.view_qa)
    LinearLayout viewQa;
    @Bind(R.id.view_clear_cache)
    LinearLayout viewClearCache;
    @Bind(R.id.tv_version)
    TextView tvVersion;
    @Bind(R.id.view_version)
    LinearLayout viewVersion;
    @Bind(R.id.view_aboutUs)
    LinearLayout viewAboutUs;
    @Bind(R.id.btn_logout)
    Button btnLogout;
    @Bind(R.id.tv_cache)
    TextView tvCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.title_activity_setting;
    }

    @Override
    public void initView() {
        viewQa.setOnClickListener(this);
        viewAboutUs.setOnClickListener(this);
        viewClearCache.setOnClickListener(this);
        viewVersion.setOnClickListener(this);
        tvVersion.setText("当前版本:" + DeviceUtil.getVersionName());
        btnLogout.setOnClickListener(this);
        // Hiding the button keeps the logout handler, which reads getLoginUser().authToken, from
        // running for a guest.
        if (!AppContext.getInstance().isLogin()) {
            btnLogout.setVisibility(View.GONE);
        }
        // Both sizes below are computed synchronously in this method, so this placeholder is
        // replaced before the screen is drawn.
        tvCache.setText("清除缓存(缓存大小:正在计算...)");
        // 大小以MB计
        double imageCacheSize = FileUtil.getFileOrFilesSize(AppConfig.DEFAULT_SAVE_IMAGE_PATH,
                3);
        // The file cache sits under the app's external files directory, while the image cache uses
        // the path from AppConfig as given.
        double fileCacheSize = FileUtil.getFileOrFilesSize(new File(getExternalFilesDir(null), AppConfig.DEFAULT_SAVE_FILE_PATH).getPath(),
                3);
        // The sum is truncated, not rounded: 1.2 MB plus 0.9 MB gives 2.1, shown as 2MB.
        tvCache.setText("清除缓存(缓存大小:约" + (int) (imageCacheSize + fileCacheSize) + "MB)");
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Each row registered in initView is told apart here by its view id; the feedback and
        // logout cases send requests.
        switch (v.getId()) {
            case R.id.view_qa:
                // Final so the submit listener can read the EditText and dismiss this same dialog.
                final Dialog dlg = new Dialog(this);
                LinearLayout popView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_feedback, null);
                dlg.setContentView(popView);
                dlg.getWindow().setTitle("反馈");
                dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dlg.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 255);
                // findViewById on the dialog finds the button only because setContentView has
                // already run.
                Button btnFeedback = (Button) dlg.findViewById(R.id.btn_feedback);
                btnFeedback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditText etFeedbak = (EditText) dlg.findViewById(R.id.et_feedback);
                        String feedbackContent = etFeedbak.getText().toString();
                        // Empty input shows a toast, sends nothing and leaves the dialog open for
                        // another try.
                        if (TextUtils.isEmpty(feedbackContent)) {
                            AppContext.getInstance().showToast("请输入您的反馈");
                        } else {
                            /**
                             * 用户反馈
                             */
                            ZhixuebaoApi.feedback(AppContext.getInstance().getLoginUser().authToken,
                                    feedbackContent, new BaseJsonResponseHandler(SettingActivity.this, new HandlerCallbackSuccess() {
                                @Override
                                public void onSuccess(JSONObject response) {
                                    // The dialog is dismissed only here, so it stays open when the
                                    // request fails.
                                    AppContext.getInstance().showToast("您的反馈提交成功.我们会第一时间响应.");
                                    super.onSuccess(response);
                                    dlg.dismiss();
                                }
                            }));
                        }
                    }
                });
                dlg.show();
                break;
            case R.id.view_clear_cache:
                // 删除文件
                FileUtil.recursionDeleteFile(new File(getExternalFilesDir(null), AppConfig.DEFAULT_SAVE_FILE_PATH), false);
                // 删除图片
                FileUtil.recursionDeleteFile(new File(AppConfig.DEFAULT_SAVE_IMAGE_PATH), false);
                tvCache.setText("清除缓存(缓存大小:0MB)");
                break;
            case R.id.view_version:
                // Only the no-update case gets feedback; when isHasNewVersion is true this click
                // does nothing here.
                if (!AppContext.getInstance().isHasNewVersion()) {
                    AppContext.getInstance().showToast("当前版本已经是最新版本!");
                }
                break;
            case R.id.view_aboutUs:
                // WebActivity receives the page address and title through the "url" and "name"
                // extras.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "http://www.app.example/about_us.html");
                intent.putExtra("name", "关于我们");
                startActivity(intent);
                break;
            case R.id.btn_logout:
                // Relies on a logged-in user, which initView ensures by hiding this button for
                // guests.
                String authToken = AppContext.getInstance().getLoginUser().authToken;
                ZhixuebaoApi.logout(authToken, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // Only the presence of the "success" key is checked, so its value does not
                        // decide whether the screen closes.
                        if (response.has("success")) {
                            finish();
                        } else {
                            Log.w("Zhixuebao", "用户退出发生问题");
                        }
                        // 退出IM
                        EMChatManager.getInstance().logout(new EMCallBack() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onProgress(int i, String s) {

                            }

                            @Override
                            public void onError(int i, String s) {

                            }
                        });
                        AppContext.getInstance().cleanLoginInfo();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // On failure only the default handling runs; the screen stays open and the
                        // login info is kept.
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                });

                break;
        }
    }
}
