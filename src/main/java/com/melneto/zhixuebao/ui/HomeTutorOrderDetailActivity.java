/*
 * Shows one home-tutoring order and lets the user act on it. initView reads the order id, a role
 * flag and a list position from the launching intent, then updateUI wires the click handlers and
 * chooses which table rows to show for that role. initData fetches the order, fills the rows with
 * the student's details when isTeacher is true or the teacher's otherwise, and reveals the action
 * buttons the current status allows. Each action button calls its API; on success it hides its own
 * buttons, posts an OrderStateChanged event carrying position and the new status, and calls
 * initData again to redraw.
 */
package com.melneto.zhixuebao.ui;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Bind;

import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.api.BaseJsonResponseHandler;
import com.melneto.zhixuebao.api.HandlerCallbackSuccess;
import com.melneto.zhixuebao.api.ZhixuebaoApi;
import com.melneto.zhixuebao.base.BaseActivity;
import com.melneto.zhixuebao.event.OrderStateChanged;
import com.melneto.zhixuebao.model.enums.HomeTutorOrderStatus;
import com.melneto.zhixuebao.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * updateUI passes this activity to setOnClickListener, so every clickable widget ends up in the
 * single onClick below.
 */
public class HomeTutorOrderDetailActivity extends BaseActivity {
    @Bind(R.id.iv_profile)
    ImageView ivProfile;
    @Bind(R.id.tv_username)
    TextView tvUsername;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.btn_pay)
    Button btnPay;
    @Bind(R.id.btn_sure)
    Button btnSure;
    @Bind(R.id.btn_reject)
    Button btnReject;
    @Bind(R.id.btn_complete)
    Button btnComplete;
    @Bind(R.id.tv_order_subject)
    TextView tvOrderSubject;
    @Bind(R.id.tv_order_money)
    TextView tvOrderMoney;
    @Bind(R.id.tr_order_subject)
    TableRow trOrderSubject;
    @Bind(R.id.tv_mobile)
    TextView tvMobile;
    @Bind(R.id.tr_mobile)
    TableRow trMobile;
    @Bind(R.id.tv_gender)
    TextView tvGender;
    @Bind(R.id.tr_gender)
    TableRow trGender;
    @Bind(R.id.tv_birthday)
    TextView tvBirthday;
    @Bind(R.id.tr_birthday)
    TableRow trBirthday;
    @Bind(R.id.tv_grade)
    TextView tvGrade;
    @Bind(R.id.tr_grade)
    TableRow trGrade;
    @Bind(R.id.tv_area)
    TextView tvArea;
    @Bind(R.id.tr_area)
    TableRow trArea;
    @Bind(R.id.tv_intro)
    TextView tvIntro;
    @Bind(R.id.tr_intro)
    TableRow trIntro;
    @Bind(R.id.table_view)
    TableLayout tableView;
    @Bind(R.id.btn_view_teacher)
    Button btnViewTeacher;
    @Bind(R.id.tv_call_tel)
    TextView tvCallTel;
    @Bind(R.id.view_sep)
    View viewSep;
    @Bind(R.id.tv_send_message)
    TextView tvSendMessage;
    @Bind(R.id.view_bottom)
    LinearLayout viewBottom;

    /**
     * Every API call in this class sends this order id, so it must be set before initData runs.
     */
    String id;
    boolean isTeacher = false;
    /**
     * toUsername, toCallMobile and toTeacherId stay null until initData succeeds; toTeacherId is
     * filled only when isTeacher is false.
     */
    String toUsername;
    String toTeacherId;
    String toCallMobile;
    /**
     * Defaults to -1 when the intent has no position; it is only echoed back in the
     * OrderStateChanged events.
     */
    int position;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hometutor_order_detail;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.order_detail;
    }

    @Override
    public void initView() {
        this.id = getIntent().getStringExtra("id");
        this.isTeacher = getIntent().getBooleanExtra("isTeacher", false);
        this.position = getIntent().getIntExtra("position", -1);
        // updateUI reads isTeacher, so it must run after the extras are read.
        updateUI();
    }

    /**
     * Only the rows and the view-teacher button depend on the role here; the pay, confirm, reject
     * and complete buttons are left alone until initData knows the order status.
     */
    private void updateUI() {
        btnViewTeacher.setOnClickListener(this);
        tvSendMessage.setOnClickListener(this);
        tvCallTel.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        btnReject.setOnClickListener(this);
        btnComplete.setOnClickListener(this);
        if (isTeacher) {
            trIntro.setVisibility(View.GONE);
            trArea.setVisibility(View.VISIBLE);
            trBirthday.setVisibility(View.VISIBLE);
            trGender.setVisibility(View.VISIBLE);
            trMobile.setVisibility(View.VISIBLE);
            trGrade.setVisibility(View.VISIBLE);
        } else {
            trIntro.setVisibility(View.VISIBLE);
            trArea.setVisibility(View.GONE);
            trBirthday.setVisibility(View.GONE);
            trGender.setVisibility(View.GONE);
            trMobile.setVisibility(View.GONE);
            trGrade.setVisibility(View.GONE);
            btnViewTeacher.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the order detail for id with the logged-in user's token. The reply is handled
     * asynchronously in onSuccess, so the fields filled there are not set yet when this method
     * returns. The action handlers call it again to refresh the screen.
     */
    @Override
    public void initData() {
        ZhixuebaoApi.getHomeTutorOrderDetail(AppContext.getInstance().getLoginUser().authToken,
                id, new BaseJsonResponseHandler(this, new HandlerCallbackSuccess() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Each get call throws JSONException when its key is missing or has the wrong
                    // type, which skips the rest of the parsing and lands in the catch below.
                    double grandTotal = response.getDouble("grandTotal");
                    String orderStatus = response.getString("status");
                    long createdAt = response.getLong("createdAt");
                    int priceType = response.getInt("priceType");
                    JSONObject student = response.getJSONObject("student");
                    JSONObject teacher = response.getJSONObject("teacher");
                    // Fails with a parse error if the teacher has no subject
                    teacher.getString("subjectName");
                    // priceType 1, 2 and 3 select one of three labels; any other value leaves
                    // tvOrderSubject with whatever text it had.
                    if (priceType == 1) {
                        tvOrderSubject.setText("一对一");
                    } else if (priceType == 2) {
                        tvOrderSubject.setText("一对二");
                    } else if (priceType == 3) {
                        tvOrderSubject.setText("一对多");
                    }
                    // The double is concatenated as is, so 150 becomes "¥150.0" and 99.5 becomes
                    // "¥99.5".
                    tvOrderMoney.setText("¥" + grandTotal);
                    if (isTeacher) {
                        Long birthday = null;
                        // birthday stays null when the key is absent or its text ends in "null",
                        // so a missing date leaves tvBirthday unchanged instead of making getLong
                        // fail.
                        if (student.has("birthday") && !student.getString("birthday")
                                .endsWith("null")) {
                            birthday = student.getLong("birthday");
                        }
                        String studentName = student.getString("username");
                        String studentGender = student.getString("gender");
                        String studentMobile = student.getString("account");
                        String gradeLevel = student.getString("gradeLevelDesc");
                        String province = student.getString("provinceName");
                        String city = student.getString("cityName");
                        String county = student.getString("countyName");
                        String profileUrl = student.getString("profileUrl");

                        // The chat id is the fixed prefix joined with the numeric userId; for
                        // example, userId 42 gives "huanxin42".
                        toUsername = "huanxin" + student.getLong("userId");
                        toCallMobile = studentMobile;

                        if (birthday != null) {
                            // Milliseconds since the epoch are formatted in the device's default
                            // time zone, so 0 shows as 1970-01-01 in a UTC zone.
                            tvBirthday.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date
                                    (birthday)));
                        }
                        // The parts are joined with no separator: province A, city B and county C
                        // show as "ABC".
                        tvArea.setText(province+city+county);
                        // Only the exact string "F" picks the female label; any other value,
                        // including an empty string, shows the male label.
                        if ("F".equals(studentGender)) {
                            tvGender.setText("女");
                        } else {
                            tvGender.setText("男");
                        }
                        tvMobile.setText(studentMobile);
                        tvGrade.setText(gradeLevel);
                        // Buttons are only ever made visible here, never hidden. CREATED shows
                        // confirm and reject, CONFIRMED shows complete, and any other status adds
                        // nothing. For that reason each action's success handler hides its own
                        // buttons before calling initData.
                        if (HomeTutorOrderStatus.CREATED.value().equals(orderStatus)) {
                            btnSure.setVisibility(View.VISIBLE);
                            btnReject.setVisibility(View.VISIBLE);
                        } else if (HomeTutorOrderStatus.CONFIRMED.value().equals(orderStatus)) {
                            btnComplete.setVisibility(View.VISIBLE);
                        }
                        tvUsername.setText(studentName);
                        // In this branch tvStatus shows the creation time through
                        // StringUtil.friendlyTime rather than a status label.
                        tvStatus.setText(StringUtil.friendlyTime(createdAt));
                        // A URL whose text ends in "null" counts as no picture; a default female
                        // or male drawable is then chosen by the same "F" test as the gender row.
                        if (profileUrl != null && !profileUrl.endsWith("null")) {
                            ImageLoader.getInstance().displayImage(profileUrl, ivProfile,
                                    AppContext.getDefaultDisplayImageOptions());
                        } else if ("F".equals(studentGender)) {
                            ivProfile.setImageDrawable(getResources().getDrawable(R.drawable
                                    .female));
                        } else {
                            ivProfile.setImageDrawable(getResources().getDrawable(R.drawable
                                    .male));
                        }
                    } else {
                        String teacherIntro = teacher.getString("intro");
                        String teacherName = teacher.getString("username");
                        String teacherMobile = teacher.getString("account");
                        String profileUrl = teacher.getString("profileUrl");
                        String teacherGender = teacher.getString("gender");

                        toUsername = "huanxin" + teacher.getLong("userId");
                        toCallMobile = teacherMobile;
                        // btn_view_teacher passes this string form of the teacher's userId to
                        // TeacherDetailActivity.
                        toTeacherId =teacher.getString("userId");

                        tvIntro.setText(teacherIntro);

                        if (HomeTutorOrderStatus.SERVICE_COMPLETED.value().equals(orderStatus)) {
                            btnPay.setVisibility(View.VISIBLE);
                        }
                        tvUsername.setText(teacherName);
                        // valueOf finds the enum constant whose name equals the status string, and
                        // that constant's label becomes the status text.
                        tvStatus.setText(HomeTutorOrderStatus.valueOf(orderStatus).label());
                        if (profileUrl != null && !profileUrl.endsWith("null")) {
                            ImageLoader.getInstance().displayImage(profileUrl, ivProfile,
                                    AppContext.getDefaultDisplayImageOptions());
                        } else if ("F".equals(teacherGender)) {
                            ivProfile.setImageDrawable(getResources().getDrawable(R.drawable
                                    .female));
                        } else {
                            ivProfile.setImageDrawable(getResources().getDrawable(R.drawable
                                    .male));
                        }
                    }
                    // This line is reached only when all parsing succeeded; a JSONException skips
                    // this base handling and shows the error toast instead.
                    super.onSuccess(response);
                } catch (JSONException e) {
                    Log.e("Zhixuebao", "解析数据错误", e);
                    AppContext.showToast("解析数据错误");
                } finally {
                    // The finally block runs after success and after a parse failure, so the
                    // progress dialog is closed either way.
                    HomeTutorOrderDetailActivity.this.hideProgressDialog();
                }
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_message:
                // Chat needs a logged-in user whose isHuanxinImActive is exactly the string
                // "true"; any other value, including null, shows the try-later toast.
                if (!AppContext.getInstance().isLogin()) {
                    AppContext.showToast("请先登录");
                    return;
                }
                if ("true".equals(AppContext.getInstance().getLoginUser().isHuanxinImActive)) {
                    Intent intent = new Intent(this, ChatActivity.class);
                    // Both extras get the same chat id, and it is still null if the order detail
                    // has not loaded.
                    intent.putExtra("toUsername", toUsername);
                    intent.putExtra("userId", toUsername);
                    startActivity(intent);
                } else {
                    AppContext.showToast("暂时不能发送消息，请稍后再试。");
                }
                break;
            case R.id.tv_call_tel:
                Uri uri = Uri.parse("tel:400-000-0000");
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(it);
                break;
            case R.id.btn_view_teacher:
                Intent intent = new Intent(this, TeacherDetailActivity.class);
                // toTeacherId is null until initData has loaded the order with isTeacher false.
                intent.putExtra("teacherId", this.toTeacherId);
                startActivity(intent);
                break;
            case R.id.btn_pay:
                ZhixuebaoApi.payForOrder(AppContext.getInstance().getLoginUser().authToken, id,
                        new BaseJsonResponseHandler(this, new HandlerCallbackSuccess() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                // After a successful payment the handler hides pay, shows a toast,
                                // runs the base handling, reloads the order and only then posts
                                // COMPLETED.
                                btnPay.setVisibility(View.GONE);
                                AppContext.showToast("付款成功");
                                super.onSuccess(response);
                                HomeTutorOrderDetailActivity.this.initData();
                                EventBus.getDefault().post(new OrderStateChanged(position, HomeTutorOrderStatus.COMPLETED.value()));
                            }
                        }));
                break;
            case R.id.btn_sure:
                ZhixuebaoApi.confirmOrder(AppContext.getInstance().getLoginUser().authToken, id,
                        new BaseJsonResponseHandler(this, new HandlerCallbackSuccess() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                // Confirm and reject differ only in the status they post,
                                // CONFIRMED or REJECTED. Both hide the two buttons because a
                                // reload by initData would not hide them.
                                btnSure.setVisibility(View.GONE);
                                btnReject.setVisibility(View.GONE);
                                AppContext.showToast("操作成功");
                                // The event is posted before initData reloads, and its status is a
                                // fixed constant rather than a value read from the reply.
                                EventBus.getDefault().post(new OrderStateChanged(position,
                                        HomeTutorOrderStatus.CONFIRMED.value()));
                                super.onSuccess(response);
                                HomeTutorOrderDetailActivity.this.initData();
                            }
                        }));
                break;
            case R.id.btn_reject:
                ZhixuebaoApi.rejectOrder(AppContext.getInstance().getLoginUser().authToken, id,
                        new BaseJsonResponseHandler(this, new HandlerCallbackSuccess() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                btnSure.setVisibility(View.GONE);
                                btnReject.setVisibility(View.GONE);
                                AppContext.showToast("操作成功");
                                EventBus.getDefault().post(new OrderStateChanged(position,
                                        HomeTutorOrderStatus.REJECTED.value()));
                                super.onSuccess(response);
                                HomeTutorOrderDetailActivity.this.initData();
                            }
                        }));
                break;
            case R.id.btn_complete:
                ZhixuebaoApi.completeOrder(AppContext.getInstance().getLoginUser().authToken, id,
                        new BaseJsonResponseHandler(this, new HandlerCallbackSuccess() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                // Completing posts SERVICE_COMPLETED, the status at which the view
                                // with isTeacher false shows the pay button.
                                btnComplete.setVisibility(View.GONE);
                                AppContext.showToast("操作成功");
                                EventBus.getDefault().post(new OrderStateChanged(position,
                                        HomeTutorOrderStatus.SERVICE_COMPLETED.value()));
                                super.onSuccess(response);
                                HomeTutorOrderDetailActivity.this.initData();
                            }
                        }));
                break;
            default:
                break;
        }
    }
}
