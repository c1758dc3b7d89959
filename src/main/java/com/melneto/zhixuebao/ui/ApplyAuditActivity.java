/*
 * Collects photos of three kinds of qualification documents (an identity card, a teacher
 * qualification and an education certificate) and submits them in one upload for review. Each
 * image button has its own container, file list and pair of take/select request codes. Before
 * UiHelper opens the picker or camera, the button stores a new target path in lastFilePath.
 * onActivityResult uses the request code to hand the matching container and list to UiHelper,
 * which fills them. submit() pairs every collected file with a form field name, checks what is
 * required and uploads through ZhixuebaoApi.submitQualificationReview, closing the activity on
 * success.
 */
package com.melneto.zhixuebao.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.melneto.zhixuebao.AppConfig;
import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.C;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.api.ZhixuebaoApi;
import com.melneto.zhixuebao.base.BaseActivity;
import com.melneto.zhixuebao.util.DialogUtil;
import com.melneto.zhixuebao.util.UiHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONObject;

public class ApplyAuditActivity extends BaseActivity {

    @Bind(R.id.btnIdentityCard)
    ImageView btnIdentityCard;
    @Bind(R.id.btnTeacherQuali)
    ImageView btnTeacherQuali;
    @Bind(R.id.btnCertificate)
    ImageView btnCertificate;
    @Bind(R.id.btn_submit)
    Button btnSubmit;
    @Bind(R.id.view_identity_card)
    LinearLayout viewIdentityCard;
    @Bind(R.id.view_teacher_quali)
    LinearLayout viewTeacherQuali;
    @Bind(R.id.view_certificate)
    LinearLayout viewCertificate;

    /**
     * One full-screen preview dialog, built in initView and shared by all three categories.
     */
    Dialog dlgImgPriview;
    /**
     * Target path for the latest camera or picker request, read back in onActivityResult for
     * whichever category launched it.
     */
    String lastFilePath;

    /**
     * Filled by UiHelper from onActivityResult; submit() concatenates the three lists into one
     * upload.
     */
    List<File> certificationFiles = new ArrayList<File>();
    List<File> teacherQualificationFiles = new ArrayList<File>();
    List<File> identityCardFiles = new ArrayList<File>();

    /**
     * Each array holds two field names, and submit() takes the i-th name for the i-th file of the
     * matching list, so each list must hold at most two files for the names to line up.
     */
    String[] identifyNames = {"identityCardPhotoUrl1", "identityCardPhotoUrl2"};
    String[] certificateNames = {"educationCertificatePhotoUrl1", "educationCertificatePhotoUrl2"};
    String[] teacherCertiNames = {"teacherCertificatePhotoUrl1", "teacherCertificatePhotoUrl2"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_apply_audit;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.apply_audit;
    }

    @Override
    public void onClick(View view) {
        int iResId = view.getId();
        switch (iResId) {
            case R.id.btn_submit:
                submit();
                break;
            case R.id.btnIdentityCard:
                // Refuses only once the container already has more than 2 children; with 2 the
                // picker still opens.
                if (viewIdentityCard.getChildCount() > 2) {
                    AppContext.showToast("最多不超过2张图片");
                    return;
                }
                lastFilePath = AppConfig.DEFAULT_SAVE_IMAGE_PATH + System.currentTimeMillis() + "_temp.jpg";
                // The take and select codes identify this category when the result comes back in
                // onActivityResult.
                UiHelper.showSelectImageOrTakeCamera("选择/上传", this, lastFilePath, C.REQUEST_CODE_TAKE_IDENTIDY_CARD, C.REQUEST_CODE_SELECT_IDENTIDY_CARD);
                break;
            case R.id.btnTeacherQuali:
                if (viewTeacherQuali.getChildCount() > 2) {
                    AppContext.showToast("最多不超过2张图片");
                    return;
                }
                lastFilePath = AppConfig.DEFAULT_SAVE_IMAGE_PATH + System.currentTimeMillis() + "_temp.jpg";
                UiHelper.showSelectImageOrTakeCamera("选择/上传", this, lastFilePath, C.REQUEST_CODE_TAKE_TEACHER_QUAFICATION, C.REQUEST_CODE_SELECT_TEACHER_QUAFICATION);
                break;
            case R.id.btnCertificate:
                if (viewCertificate.getChildCount() > 2) {
                    AppContext.showToast("最多不超过2张图片");
                    return;
                }
                lastFilePath = AppConfig.DEFAULT_SAVE_IMAGE_PATH + System.currentTimeMillis() + "_temp.jpg";
                UiHelper.showSelectImageOrTakeCamera("选择/上传", this, lastFilePath, C.REQUEST_CODE_TAKE_CERTIFICATION, C.REQUEST_CODE_SELECT_CERTIFICATION);
                break;

        }
    }

    private void submit() {
        // Built in the same category order as files below: 2 identity files, 1 teacher file and no
        // certificate give identityCardPhotoUrl1, identityCardPhotoUrl2,
        // teacherCertificatePhotoUrl1, matching the files at positions 0, 1 and 2.
        List<String> fileNames = new ArrayList<>();

        for (int i = 0; i < identityCardFiles.size(); i++) {
            fileNames.add(identifyNames[i]);
        }
        for (int i = 0; i < teacherQualificationFiles.size(); i++) {
            fileNames.add(teacherCertiNames[i]);
        }
        for (int i = 0; i < certificationFiles.size(); i++) {
            fileNames.add(certificateNames[i]);
        }
        // Tested before the identity-card rule so a user with nothing attached gets this message
        // instead.
        if(fileNames.size() == 0){
            AppContext.showToast("请至少上传一种认证资料");
            return;
        }
        // Requires at least two identity card images, whatever else is attached.
        if(identityCardFiles.size() < 2){
            AppContext.showToast("身份证正反面照片必须上传");
            return;
        }
        List<File> files = new ArrayList<>();
        // Order must match fileNames above: identity card, then teacher qualification, then
        // certificate.
        files.addAll(identityCardFiles);
        files.addAll(teacherQualificationFiles);
        files.addAll(certificationFiles);

        // This base-class dialog and dlgProcess below are both open during the upload and both
        // closed in each callback.
        showProgressDialog(R.string.process_submit);
        Map<String, String> bizMap = new TreeMap<>();
        // authToken is the only text field; the documents go in files, with their names in
        // fileNames.
        bizMap.put("authToken", AppContext.getInstance().getLoginUser().authToken);

        final ProgressDialog dlgProcess = DialogUtil.getProgressDialog(this, "正在提交数据");
        dlgProcess.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);  //风格
        dlgProcess.setCancelable(true);
        dlgProcess.setIndeterminate(false);
        dlgProcess.show();
        ZhixuebaoApi.submitQualificationReview(bizMap, files, fileNames, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dlgProcess.dismiss();
                hideProgressDialog();
                AppContext.showToast("认证申请提交成功.我们会第一时间处理");
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dlgProcess.dismiss();
                hideProgressDialog();
                AppContext.showToast(ApplyAuditActivity.this.getString(R.string.tip_data_send_failed)
                        + " statusCode:" + statusCode);
            }

            @Override
            public void onProgress(long pos, long len) {
                // pos 300 of len 1200 gives 0.25 * 100 = 25; float division keeps the fraction
                // that long division would truncate to 0.
                int percentage = (int) ((float) pos / len * 100);
                Log.d("progress", "pos: " + pos +
                        " len: " + len +
                        " percentage:" + percentage);
                dlgProcess.setProgress(percentage);
            }
        });
    }

    @Override
    public void initView() {
        btnCertificate.setOnClickListener(this);
        btnIdentityCard.setOnClickListener(this);
        btnTeacherQuali.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // The preview dialog fills the screen and is handed to UiHelper along with each container.
        dlgImgPriview = new Dialog(this, R.style.mask_dialog);
        FrameLayout popView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.dialog_img_priview, null);
        dlgImgPriview.setContentView(popView);
        dlgImgPriview.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dlgImgPriview.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 255);
        dlgImgPriview.findViewById(R.id.btn_delete).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on requestCode alone; take codes pass only lastFilePath, while select codes
        // also pass the returned Intent.
        switch (requestCode) {
            case C.REQUEST_CODE_TAKE_IDENTIDY_CARD:
                UiHelper.takePhotoFromCamera(lastFilePath, this, viewIdentityCard, identityCardFiles, dlgImgPriview);
                break;
            case C.REQUEST_CODE_TAKE_TEACHER_QUAFICATION:
                UiHelper.takePhotoFromCamera(lastFilePath, this, viewTeacherQuali, teacherQualificationFiles, dlgImgPriview);
                break;
            case C.REQUEST_CODE_TAKE_CERTIFICATION:
                UiHelper.takePhotoFromCamera(lastFilePath, this, viewCertificate, certificationFiles, dlgImgPriview);
                break;
            case C.REQUEST_CODE_SELECT_IDENTIDY_CARD:
                UiHelper.takePhotoFromCamera(lastFilePath, this, viewIdentityCard, identityCardFiles, dlgImgPriview, data);
                break;
            case C.REQUEST_CODE_SELECT_TEACHER_QUAFICATION:
                UiHelper.takePhotoFromCamera(lastFilePath, this, viewTeacherQuali, teacherQualificationFiles, dlgImgPriview, data);
                break;
            case C.REQUEST_CODE_SELECT_CERTIFICATION:
                UiHelper.takePhotoFromCamera(lastFilePath, this, viewCertificate, certificationFiles, dlgImgPriview, data);
                break;
        }
        // Called after the local handling so the base class also sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
