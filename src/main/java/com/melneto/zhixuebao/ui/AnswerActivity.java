/*
 * Shows one question and its answer, chosen by the "id" intent extra, and offers the actions that
 * fit the viewer's role and the question's status. initView creates the download receiver, the
 * click wiring and the image preview dialog. Each resume reloads through getQuestionDetail, whose
 * success callback fills the views, stores questionId, questionJson and isMyAnswer, and decides
 * which buttons show. onClick reads that stored state to adopt, close, repost, grab, chat or
 * download, calling ZhixuebaoApi behind a progress dialog. A document attachment is queued with
 * DownloadManager, and the inner receiver announces when a download finishes.
 */
package com.melneto.zhixuebao.ui;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.melneto.zhixuebao.model.enums.QuestionStatus;
import com.melneto.zhixuebao.util.DialogUtil;
import com.melneto.zhixuebao.util.StringUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;

public class AnswerActivity extends BaseActivity {

    @Bind(R.id.iv_profile_url)
    ImageView ivProfile;
    @Bind(R.id.tv_asker)
    TextView tvAsker;
    @Bind(R.id.tv_close)
    TextView tvClose;
    @Bind(R.id.tv_reward)
    TextView tvReward;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.view_attachment)
    View viewAttachment;
    @Bind(R.id.tv_attachment)
    TextView tvAttachment;
    @Bind(R.id.iv_download) View btnDownload;
    @Bind(R.id.tv_subject_grade)
    TextView tvSubjectGrade;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.tv_send_message)
    TextView tvSendMessage;
    @Bind(R.id.tv_to_answer)
    TextView tvToAnswer;

    @Bind(R.id.view_sep) View viewOpSep;

    @Bind(R.id.view_sep_close_post) View viewSepClosePost;

    @Bind(R.id.view_bottom) View viewBottom;
    @Bind(R.id.view_answer) View viewAnswer;
    @Bind(R.id.btn_adopt) Button btnAdopt;
    @Bind(R.id.answer_user_profile) ImageView answerUserProfile;
    @Bind(R.id.tv_answer_user) TextView tvAnswerUser;
    @Bind(R.id.tv_answer_content) TextView tvAnswerContent;
    @Bind(R.id.tv_re_post) TextView tvRepost;

    // 问题图片组
    @Bind(R.id.view_images) LinearLayout viewImages;
    // 回答图片组
    @Bind(R.id.view_answer_images) LinearLayout answerViewImages;
    // 下载管理器
    DownloadManager manager;
    // 下载完成广播接收器
    DownloadCompleteReceiver receiver;
    // 问题ID
    String questionId;
    // 问题对象
    JSONObject questionJson;

    /**
     * Single full-screen preview dialog, built in initView and shared by every thumbnail; each
     * click listener only loads a new URL into its iv_preview image and shows it.
     */
    Dialog dlgImgPriview;

    // 是否自己的回答
    boolean isMyAnswer = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_answer;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.answer_detail;
    }

    /**
     * initData runs on every resume, so screens started from here (answering, closing, comments)
     * show updated data when the user comes back. The receiver, registered in initView, is taken
     * off before it is registered again, so each download completion is delivered once.
     */
    @Override
    protected void onResume() {
        initData();
        // 注册广播接收器
        unregisterReceiver(receiver);
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // receiver is null until initView has created it, so only a receiver that exists is
        // unregistered here.
        if(receiver != null){
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void initData() {
        // The question id comes from the "id" extra of the launching intent, and the same extra is
        // read again on every reload.
        String id = getIntent().getStringExtra("id");
        getQuestionDetail(id);
    }

    /**
     * Returns false for a guest; otherwise compares the question's userId string with the
     * logged-in user's numeric id turned into a string, so id 42 matches "42" but not "042".
     */
    private boolean isMyQuestion(String createdBy){
        if(!AppContext.getInstance().isLogin()){
            return false;
        }
        return createdBy.equals(String.valueOf(AppContext.getInstance().getLoginUser().id));
    }

    /**
     * Loads the question, its answer and its files in one request and renders them; every value
     * read with a get call is required in the reply.
     */
    private void getQuestionDetail(String id){
        // The progress dialog opened here is hidden on every outcome: by the finally block after
        // parsing, or by onFailure.
        showProgressDialog(R.string.loading);
        ZhixuebaoApi.getQuestionDetail(id, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try{
                    // getJSONObject and getJSONArray throw JSONException when a key is missing, so
                    // a reply without "question", "answer" or "files" goes to the catch and shows
                    // the parse-error toast; for these keys that happens before any view is
                    // changed.
                    JSONObject question = response.getJSONObject("question");
                    JSONObject answer = response.getJSONObject("answer");
                    questionJson = question;
                    // questionId and questionJson are kept for later: onClick uses questionId for
                    // adopting, closing, grabbing and editing, and the repost action copies
                    // subject, grade and description out of questionJson.
                    questionId = String.valueOf(question.get("id"));
                    JSONArray files = response.getJSONArray("files");
                    String profileUrl = question.getString("profileUrl");
                    String username = question.getString("username");
                    String userId = question.getString("userId");
                    String status = question.getString("status");
                    // Empty URLs and URLs ending in the text "null" are skipped, leaving the
                    // avatar at its layout image.
                    if(StringUtil.isNotEmpty(profileUrl) && !profileUrl.endsWith("null")){
                        ImageLoader imageLoader = ImageLoader.getInstance();
                        imageLoader.displayImage(profileUrl, ivProfile);
                    }
                    tvAsker.setText(username);
                    // rewardAmount is read as a double, so an amount of 5 shows as "悬赏：5.0".
                    tvReward.setText("悬赏：" + question.getDouble("rewardAmount"));
                    tvContent.setText(question.getString("description"));
                    tvSubjectGrade.setText(question.getString("subjectName") + "," + question.getString("gradeLevelDesc"));
                    tvDate.setText(StringUtil.friendlyTime(question.getLong("createdAt")));
                    // The asker's userId is stored as the tag of the message button; the click
                    // handler prefixes it with "huanxin" to form the chat user name.
                    tvSendMessage.setTag(userId);

                    List<String> images = new ArrayList<>();
                    // 加载图片和文件
                    if(files != null && files.length() > 0){
                        for(int i = 0; i < files.length(); i++){
                            JSONObject jo = files.getJSONObject(i);
                            String origalname = jo.getString("origalFileName");
                            // Files are split by the ending of newFileName: names ending in doc,
                            // docx, xls, xlsx, txt, ppt, pptx or pdf count as documents, anything
                            // else as images. The match is on the bare ending without a dot, so
                            // "a.pdf" and "apdf" both count. With several documents, each
                            // overwrites the label and the download tag, so the last one in the
                            // array is the one offered.
                            String filename = jo.getString("newFileName");
                            // 是文档
                            if(filename.endsWith("doc") || filename.endsWith("docx") || filename.endsWith("xlsx")
                                    || filename.endsWith("xls")|| filename.endsWith("txt")
                                    || filename.endsWith("ppt") || filename.endsWith("pptx") || filename.endsWith("pdf")){
                                viewAttachment.setVisibility(View.VISIBLE);
                                tvAttachment.setText(origalname);
                                btnDownload.setTag(jo.getString("fileUrl"));
                            }else{
                                images.add(jo.getString("fileUrl"));
                            }
                        }

                        // At most four images are shown: six image files give length 4 and the
                        // last two are ignored. viewImages must hold at least four ImageView
                        // children, taken in order with getChildAt.
                        int length = images.size();
                        if(length > 4){
                            length = 4;
                        }
                        if(length > 0){
                            viewImages.setVisibility(View.VISIBLE);
                        }
                        for(int i=0; i<length; i++){
                            ImageView iv = (ImageView) viewImages.getChildAt(i);
                            final String imgUrl = images.get(i);
                            ImageLoader.getInstance().displayImage(imgUrl, iv, AppContext.getDefaultDisplayImageOptions());
                            iv.setVisibility(View.VISIBLE);
                            // Each listener captures its own final imgUrl, so tapping a thumbnail
                            // previews that exact image in the shared dialog; a new
                            // PhotoViewAttacher is attached on each tap to allow zooming.
                            iv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ImageView mImageView = (ImageView) dlgImgPriview.findViewById(R.id.iv_preview);
                                    ImageLoader.getInstance().displayImage(imgUrl, mImageView, AppContext.getDefaultDisplayImageOptions());
                                    PhotoViewAttacher mAttacher = new PhotoViewAttacher(mImageView);
                                    mAttacher.update();
                                    dlgImgPriview.show();
                                }
                            });
                        }
                    }else{
                        // Only an empty file list hides the attachment row; a list with images but
                        // no document leaves the row as the layout or an earlier load set it.
                        viewAttachment.setVisibility(View.GONE);
                    }

                    // answered becomes true only when the answer has non-empty text; the ACCEPTED
                    // branch for the asker uses it to decide whether the adopt button shows.
                    boolean answered = false;
                    // 已有回答记录
                    if(answer!=null && answer.has("id")){
                        viewAnswer.setVisibility(View.VISIBLE);
                        String answerContent = null;
                        if(answer.has("answer")){
                            answerContent = answer.getString("answer");
                        }
                        if(StringUtil.isNotEmpty(answerContent)){
                            tvAnswerContent.setText(answerContent);
                            answered = true;
                        }else{
                            tvAnswerContent.setText("暂未回答");
                        }

                        // The answer's "user" object and its username are required here, while
                        // "answer" and "profileUrl" are optional and checked with has first.
                        JSONObject answerUser = answer.getJSONObject("user");
                        String answerUserProfileUrl = null;
                        if(answerUser.has("profileUrl")) {
                            answerUserProfileUrl = answerUser.getString("profileUrl");
                        }
                        tvAnswerUser.setText(answerUser.getString("username") + "答：");
                        if(StringUtil.isNotEmpty(answerUserProfileUrl) && !answerUserProfileUrl.endsWith("null")){
                            ImageLoader imageLoader = ImageLoader.getInstance();
                            imageLoader.displayImage(answerUserProfileUrl, answerUserProfile);
                        }

                        JSONArray fArray = answer.getJSONArray("files");
                        if(fArray.length() > 0){
                            int len = fArray.length();
                            // Answer images are capped at four the same way, so five files show
                            // the first four; every entry is treated as an image, with no document
                            // check.
                            if(len > 4) len = 4;
                            answerViewImages.setVisibility(View.VISIBLE);
                            for(int i=0; i<len; i++){
                                JSONObject jo = fArray.getJSONObject(i);
                                final String fileUrl = jo.getString("fileUrl");
                                ImageView iv = (ImageView) answerViewImages.getChildAt(i);
                                iv.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(fileUrl, iv, AppContext.getDefaultDisplayImageOptions());
                                iv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ImageView mImageView = (ImageView) dlgImgPriview.findViewById(R.id.iv_preview);
                                        ImageLoader.getInstance().displayImage(fileUrl, mImageView, AppContext.getDefaultDisplayImageOptions());
                                        PhotoViewAttacher mAttacher = new PhotoViewAttacher(mImageView);
                                        mAttacher.update();
                                        dlgImgPriview.show();
                                    }
                                });
                            }
                        }
                        // isMyAnswer is only ever set to true and never cleared, so it stays true
                        // for later reloads of this screen; tv_to_answer uses it to open the
                        // answer editor instead of grabbing the question.
                        if(AppContext.getInstance().isLogin()
                                && answer.getJSONObject("user").getLong("id") == AppContext.getInstance().getLoginUser().id){
                            isMyAnswer = true;
                        }
                    }
                    // 我的问题
                    if(isMyQuestion(userId)){
                        // 等待抢答
                        if (QuestionStatus.CREATED.value().equals(status)){
                            tvStatus.setText("等待抢答");
                            // 隐藏回答和私信按钮，显示关闭和重新发布
                            viewOpSep.setVisibility(View.GONE);
                            tvToAnswer.setVisibility(View.GONE);
                            tvSendMessage.setVisibility(View.GONE);
                            tvClose.setVisibility(View.VISIBLE);
                            tvRepost.setVisibility(View.VISIBLE);
                            viewSepClosePost.setVisibility(View.VISIBLE);
                            // 已抢答
                        }else if(QuestionStatus.ACCEPTED.value().equals(status)){
                            tvStatus.setText("已抢答");
                            viewOpSep.setVisibility(View.GONE);
                            tvToAnswer.setVisibility(View.GONE);
                            tvSendMessage.setVisibility(View.GONE);
                            if(answered) {
                                tvClose.setVisibility(View.VISIBLE);
                                tvRepost.setVisibility(View.VISIBLE);
                                btnAdopt.setVisibility(View.VISIBLE);
                            }else{
                                tvClose.setVisibility(View.VISIBLE);
                                tvRepost.setVisibility(View.VISIBLE);
                                btnAdopt.setVisibility(View.GONE);
                            }
                            tvClose.setVisibility(View.VISIBLE);
                            tvRepost.setVisibility(View.VISIBLE);
                            btnAdopt.setVisibility(answered ? View.VISIBLE : View.GONE);
                            viewSepClosePost.setVisibility(View.VISIBLE);
                            // 已采纳
                        }else if(QuestionStatus.ANSWER_ADOPTED.value().equals(status)){
                            tvStatus.setText("已采纳");
                            viewBottom.setVisibility(View.GONE);
                            btnAdopt.setVisibility(View.GONE);
                            // 已关闭
                        }else if(QuestionStatus.CLOSED.value().equals(status)){
                            tvStatus.setText("已关闭");
                            viewBottom.setVisibility(View.GONE);
                            viewAnswer.setVisibility(View.GONE);
                        }
                        // 非我的问题
                    }else{
                        // 等待抢答状态
                        if (QuestionStatus.CREATED.value().equals(status)){
                            // For a new question other viewers keep the layout's bottom bar, so
                            // the answer and message actions stay available.
                            tvStatus.setText("等待抢答");
                            // 已抢答状态
                        }else if(QuestionStatus.ACCEPTED.value().equals(status)){
                            tvStatus.setText("已抢答");
                            viewOpSep.setVisibility(View.GONE);
                            tvToAnswer.setVisibility(View.GONE);
                            // 如果是我的回答
                            if(isMyAnswer &&
                                    getIntent().getBooleanExtra("fromAnswer", false)){
                                // "Continue answering" shows only when this is the viewer's own
                                // answer and the screen was opened with the boolean extra
                                // "fromAnswer" set to true; otherwise an accepted question offers
                                // other viewers no answer button.
                                tvToAnswer.setText("继续回答");
                                tvToAnswer.setVisibility(View.VISIBLE);
                                viewOpSep.setVisibility(View.VISIBLE);
                            }
                            // 已采纳状态
                        }else if(QuestionStatus.ANSWER_ADOPTED.value().equals(status)){
                            tvStatus.setText("已采纳");
                            viewOpSep.setVisibility(View.GONE);
                            tvToAnswer.setVisibility(View.GONE);
                            // 已关闭状态
                        }else if(QuestionStatus.CLOSED.value().equals(status)){
                            tvStatus.setText("已关闭");
                            viewBottom.setVisibility(View.GONE);
                        }
                    }

                    hideProgressDialog();
                } catch (JSONException e){
                    Log.e("Zhixuebao", "JSONException", e);
                    AppContext.showToast(R.string.tip_parse_error);
                }finally {
                    hideProgressDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.e("Zhixuebao", "getQuestionDetail Exception", throwable);
                AppContext.showToast(R.string.tip_network_error);
                hideProgressDialog();
            }
        });
    }

    @Override
    public void initView() {
        // manager and receiver are created here; onResume and onDestroy rely on receiver already
        // existing.
        manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // 注册广播接收器
        receiver = new DownloadCompleteReceiver();
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // All six clickable controls route to onClick below, which switches on the view id.
        tvSendMessage.setOnClickListener(this);
        tvToAnswer.setOnClickListener(this);
        btnDownload.setOnClickListener(this);
        btnAdopt.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        tvRepost.setOnClickListener(this);
        // A non-empty "title" extra replaces the default title given by getActionBarTitle.
        String title = getIntent().getStringExtra("title");
        if(StringUtil.isNotEmpty(title)){
            setActionBarTitle(title);
        }
        // 构造预览对话框
        dlgImgPriview = new Dialog(this, R.style.mask_dialog);
        // Inflated with a null parent and set as the dialog's content; the dialog window is then
        // stretched to fill the screen.
        FrameLayout popView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.dialog_img_priview, null);
        dlgImgPriview.setContentView(popView);
        dlgImgPriview.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dlgImgPriview.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0xFF);
        // The preview layout's delete button is hidden, so the preview only views images.
        dlgImgPriview.findViewById(R.id.btn_delete).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id){
            case R.id.tv_send_message:
                // Guests get a prompt; a logged-in user can chat only when isHuanxinImActive is
                // exactly the string "true", so "TRUE" or null fall through to the retry toast.
                if(!AppContext.getInstance().isLogin()){
                    AppContext.showToast("请先登录");
                }else {
                    if ("true".equals(AppContext.getInstance()
                            .getLoginUser().isHuanxinImActive)) {
                        Intent intent = new Intent(this, ChatActivity.class);
                        intent.putExtra("toUsername", "huanxin" + view.getTag());
                        intent.putExtra("userId", "huanxin" + view.getTag());
                        startActivity(intent);
                    } else {
                        AppContext.showToast("暂时不能发送消息，请稍后再试。");
                    }
                }
                break;
            case R.id.iv_download:
                // The tag holds the document URL set during loading; with no document it is null
                // and the click does nothing.
                String fileUrl = (String) view.getTag();
                if(StringUtil.isNotEmpty(fileUrl)){
                    try {
                        // The saved name is the text after the last File.separator, which is "/"
                        // on Android, so ".../files/report.pdf" becomes "report.pdf"; a URL with
                        // no separator keeps the whole string.
                        String filename = fileUrl.substring(fileUrl.lastIndexOf(File.separator) + 1);
                        DownloadManager.Request down = new DownloadManager.Request(Uri.parse(fileUrl));
                        down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI); // 只允许使用WIFI网络
                        down.setShowRunningNotification(false);
                        down.setVisibleInDownloadsUi(false);

                        // 保存到应用的外部文件目录下
                        down.setDestinationInExternalFilesDir(this, null, AppConfig.DEFAULT_SAVE_FILE_PATH + filename);
                        // The id returned by enqueue is not stored; the receiver announces
                        // completion without matching ids.
                        manager.enqueue(down);
                        AppContext.showToast("开始下载...");
                    }catch (Exception e){
                        Log.e("Zhixuebao", "IOException", e);
                        AppContext.showToast(R.string.tip_file_io_error);
                    }
                }
                break;
            case R.id.btn_adopt:
                showProgressDialog("正在处理...");
                // Adopting sends questionId with the login token read straight from getLoginUser,
                // so it needs a logged-in user; only the asker is shown this button.
                ZhixuebaoApi.adoptAnswer(questionId, AppContext.getInstance().getLoginUser().authToken,
                        new BaseJsonResponseHandler(AnswerActivity.this, new HandlerCallbackSuccess() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                try {
                                    // The base handler's onSuccess runs first, then the returned
                                    // answerId is passed to CommentActivity as a string with
                                    // refType "ANSWER", so 17 becomes "17".
                                    super.onSuccess(response);

                                    int answerId = response.getInt("answerId");
                                    Intent intent = new Intent(AnswerActivity.this, CommentActivity.class);
                                    intent.putExtra("refType", "ANSWER");
                                    intent.putExtra("refId", "" + answerId);
                                    startActivity(intent);
                                } catch (JSONException e) {
                                    Log.e("Zhixuebao", "数据解析异常", e);
                                }

                            }
                        }));
                break;
            case R.id.tv_to_answer:
                if(AppContext.getInstance().isLogin()) {
                    // The viewer's own answer opens the editor directly; anyone else first grabs
                    // the question through responser, which opens the editor on success. Guests
                    // are sent to login.
                    if(isMyAnswer){
                        Intent intent = new Intent(this, AnswerContentActivity.class);
                        intent.putExtra("id", String.valueOf(questionId));
                        startActivity(intent);
                    }else {
                        responser();
                    }
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_close:
                // Closing asks for confirmation, then on success reloads through initData so the
                // status and buttons show the closed question.
                DialogUtil.getConfirmDialog(this, "你确定关闭问题？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgressDialog("正在关闭...");
                        ZhixuebaoApi.closeQuestion(questionId, AppContext.getInstance().getLoginUser().authToken,
                                new BaseJsonResponseHandler(AnswerActivity.this, new HandlerCallbackSuccess() {
                                    @Override
                                    public void onSuccess(JSONObject response) {
                                        initData();
                                        super.onSuccess(response);
                                    }
                                }));
                    }
                }).show();
                break;
            case R.id.tv_re_post:
                // Reposting closes the question the same way, then finishes this screen and opens
                // QuestionActivity prefilled with subject, grade and description from
                // questionJson. A missing key there skips starting QuestionActivity, while this
                // screen is already finishing.
                DialogUtil.getConfirmDialog(this, "你确定关闭问题？\r\n并且重新发布该问题到支学宝。", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgressDialog("正在关闭");
                        ZhixuebaoApi.closeQuestion(questionId, AppContext.getInstance().getLoginUser().authToken,
                                new BaseJsonResponseHandler(AnswerActivity.this, new HandlerCallbackSuccess() {
                                    @Override
                                    public void onSuccess(JSONObject response) {
                                        AppContext.showToast("问题成功关闭");
                                        finish();
                                        Intent intent = new Intent(AnswerActivity.this, QuestionActivity.class);
                                        try {
                                            intent.putExtra("subjectId", questionJson.getInt("subjectId"));
                                            intent.putExtra("gradeLevel", questionJson.getInt("gradeLevel"));
                                            intent.putExtra("subjectName", questionJson.getString("subjectName"));
                                            intent.putExtra("gradeLevelDesc", questionJson.getString("gradeLevelDesc"));
                                            intent.putExtra("description", questionJson.getString("description"));
                                            startActivity(intent);
                                        }catch (JSONException je){
                                            je.printStackTrace();
                                        }
                                    }
                                }));
                    }
                }).show();
                break;
        }
    }

    /**
     * 抢答
     */
    private void responser(){
        // Grabs the question for the logged-in user: success shows a toast and opens
        // AnswerContentActivity for questionId, failure shows the network-error toast, and both
        // hide the progress dialog.
        showProgressDialog(R.string.process_responder);
        String authToken = AppContext.getInstance().getLoginUser().authToken;
        ZhixuebaoApi.responder(questionId, authToken, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                AppContext.showToast("抢答成功");
                hideProgressDialog();
                // 抢答成功进入回答内容页面
                Intent intent = new Intent(AnswerActivity.this, AnswerContentActivity.class);
                intent.putExtra("id", AnswerActivity.this.questionId);
                startActivity(intent);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
                Log.e("Zhixuebao", "抢答发生错误", throwable);
                AppContext.showToast(R.string.tip_network_error);
                hideProgressDialog();
            }
        });
    }

    /**
     * 下载完成广播接收器
     */
    class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_DOWNLOAD_COMPLETE is handled; the download id defaults to -1 when the
            // extra is absent and is only logged, and the toast names the save folder rather than
            // the file.
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)){
                long downId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                Log.d("Zhixuebao", "download completed! id = " + downId);
                AppContext.showToast("文件下载完成.保存目录:" + AppConfig.DEFAULT_SAVE_FILE_PATH);
            }
        }
    }

}
