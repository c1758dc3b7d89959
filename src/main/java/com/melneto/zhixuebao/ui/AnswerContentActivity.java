/*
 * Lets the user type an answer to a question, attach pictures, and upload both while a progress
 * bar is shown. initView wires the photo and submit buttons to onClick, builds a full-screen image
 * preview dialog and reads the question id from the launching Intent. A photo click stores a fresh
 * target path in lastFilePath before UiHelper opens the picker or camera. onActivityResult then
 * hands that path, the photo container, the files list and the preview dialog to UiHelper.
 * answer() sends the text, question id, auth token and collected files through ZhixuebaoApi.answer
 * and closes the activity on success.
 */
package com.melneto.zhixuebao.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.melneto.zhixuebao.AppConfig;
import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.C;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.api.ZhixuebaoApi;
import com.melneto.zhixuebao.base.BaseActivity;
import com.melneto.zhixuebao.util.DialogUtil;
import com.melneto.zhixuebao.util.StringUtil;
import com.melneto.zhixuebao.util.UiHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONObject;

public class AnswerContentActivity extends BaseActivity {
    /**
     * Filled in initView from the "id" extra; it stays null if the extra is absent and is sent as
     * is.
     */
    String questionId;
    @Bind(R.id.iv_photo)
    View btnPhoto;
    @Bind(R.id.view_photo)
    LinearLayout viewPhoto;
    Dialog dlgImgPriview;
    @Bind(R.id.et_content)
    EditText etContent;
    /**
     * Shared with UiHelper, which adds picked or captured images here; answer() uploads whatever
     * the list holds at submit time, possibly nothing.
     */
    List<File> files = new ArrayList<>();
    /**
     * Set on every photo click before the picker opens and read back in onActivityResult, so it
     * holds the path of the most recent request.
     */
    String lastFilePath;
    @Bind(R.id.btn_submit)
    Button btnSubmit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_answer_content;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.answer;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        btnPhoto.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        dlgImgPriview = new Dialog(this, R.style.mask_dialog);
        FrameLayout popView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.dialog_img_priview, null);
        dlgImgPriview.setContentView(popView);
        dlgImgPriview.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dlgImgPriview.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 255);
        dlgImgPriview.findViewById(R.id.btn_delete).setOnClickListener(this);
        questionId = getIntent().getStringExtra("id");
    }

    @Override
    public void onClick(View view) {
        int iResId = view.getId();
        switch (iResId) {
            case R.id.btn_submit:
                answer();
                break;
            case R.id.iv_photo:
                // Refuses only when the container already has more than 4 children; with exactly 4
                // the picker still opens.
                if (viewPhoto.getChildCount() > 4) {
                    AppContext.showToast("上传图片不能超过4张");
                    return;
                } else {
                    lastFilePath = AppConfig.DEFAULT_SAVE_IMAGE_PATH + System.currentTimeMillis() + "_temp.jpg";
                    UiHelper.showSelectImageOrTakeCamera("选择/拍照", this, lastFilePath);
                }
                break;

        }
    }

    private void answer() {
        String content = etContent.getText().toString();
        // Text that StringUtil.isEmpty rejects stops here before any dialog or request, so files
        // alone cannot be submitted.
        if (StringUtil.isEmpty(content)) {
            AppContext.showToast(R.string.tip_please_input_content);
            return;
        }
        // TreeMap orders the keys as answer, authToken, questionId when the map is iterated.
        Map<String, String> bizMap = new TreeMap<>();
        bizMap.put("questionId", questionId);
        bizMap.put("answer", content);
        // Reads the token straight from getLoginUser(), so a logged-in user is required.
        bizMap.put("authToken", AppContext.getInstance().getLoginUser().authToken);

        final ProgressDialog dlgProcess = DialogUtil.getProgressDialog(this, "正在提交数据");
        dlgProcess.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);  //风格
        dlgProcess.setCancelable(true);
        // Determinate mode lets setProgress in onProgress move the horizontal bar.
        dlgProcess.setIndeterminate(false);
        dlgProcess.show();
        ZhixuebaoApi.answer(bizMap, files, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dlgProcess.dismiss();
                AppContext.showToast("成功回答");
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dlgProcess.dismiss();
                AppContext.showToast(AnswerContentActivity.this.getString(R.string.tip_data_send_failed)
                        + " statusCode:" + statusCode);
            }

            @Override
            public void onProgress(long pos, long len) {
                // Float division keeps the fraction before scaling: pos 512 of len 2048 gives 0.25
                // * 100 = 25. With len 0 the float result is NaN or Infinity, which the int cast
                // turns into 0 or Integer.MAX_VALUE.
                int percentage = (int) ((float) pos / len * 100);
                Log.d("progress", "pos: " + pos +
                        " len: " + len +
                        " percentage:" + percentage);
                dlgProcess.setProgress(percentage);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera or gallery result is skipped, so nothing is added to viewPhoto or
        // files.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                // The gallery code also passes the returned Intent, while the camera code works
                // from lastFilePath alone.
                case C.REQUEST_CODE_CAPTURE_CAMEIA:
                    UiHelper.takePhotoFromCamera(lastFilePath, this,viewPhoto, files, dlgImgPriview);
                    break;
                case C.SELECT_IMAGE_REQUEST_CODE:
                    UiHelper.takePhotoFromCamera(lastFilePath, this, viewPhoto, files, dlgImgPriview, data);
                    break;
            }
        }
        // Called after the local handling for every result, so the base class also sees it.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
