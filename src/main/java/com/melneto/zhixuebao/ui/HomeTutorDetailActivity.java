/*
 * Shows one home tutor's profile, fetched by the intent's id, and lets the viewer book the tutor
 * at a chosen price or open a chat. initData requests the detail; its success handler builds
 * priceList from up to three price fields, puts userDetail and comments into one map and passes it
 * to updateUI to fill the bound views. A tap on tvOrder shows the dialog from initView listing
 * priceList. Picking a row sets priceType and calls orderIt, which sends the booking and closes
 * the screen on success. initView must have run before updateUI, which may click the order button
 * itself.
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
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Bind;

import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.adapter.CommentAdapter;
import com.melneto.zhixuebao.adapter.QaActionItemAdapter;
import com.melneto.zhixuebao.api.BaseJsonResponseHandler;
import com.melneto.zhixuebao.api.HandlerCallbackSuccess;
import com.melneto.zhixuebao.api.ZhixuebaoApi;
import com.melneto.zhixuebao.base.BaseActivity;
import com.melneto.zhixuebao.model.User;
import com.melneto.zhixuebao.model.enums.AuditStatus;
import com.melneto.zhixuebao.model.enums.WorkStatus;
import com.melneto.zhixuebao.ui.widget.NoScrollListView;
import com.melneto.zhixuebao.util.HttpApiUtil;
import com.melneto.zhixuebao.util.StringUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The generated HomeTutorDetailActivity$$ViewBinder fills the annotated fields. They have no
 * access modifier so that binder can assign them, and they are null before binding and after
 * unbinding.
 */
public class HomeTutorDetailActivity extends BaseActivity {
    @Bind(R.id.iv_profile_url)
    ImageView ivProfileUrl;
    @Bind(R.id.tv_work_status)
    TextView tvWorkStatus;
    @Bind(R.id.fl_user_avator)
    FrameLayout flUserAvator;
    @Bind(R.id.tv_account)
    TextView tvAccount;
    @Bind(R.id.tv_dyna_label)
    TextView tvDynaLabel;
    @Bind(R.id.tv_ordered_count)
    TextView tvOrderedCount;
    @Bind(R.id.tv_answered_count)
    TextView tvAnsweredCount;
    @Bind(R.id.tv_username)
    TextView tvUsername;
    @Bind(R.id.tv_status)
    TextView tvStatus;

    @Bind(R.id.tr_username)
    TableRow trUsername;
    @Bind(R.id.tr_comment)
    TableRow trComment;
    @Bind(R.id.tv_gender)
    TextView tvGender;
    @Bind(R.id.tr_gender)
    TableRow trGender;
    @Bind(R.id.tv_birthday)
    TextView tvBirthday;
    @Bind(R.id.tr_birthday)
    TableRow trBirthday;

    @Bind(R.id.tv_subject)
    TextView tvSubject;
    @Bind(R.id.tr_subject)
    TableRow trSubject;
    @Bind(R.id.tv_grade)
    TextView tvGrade;
    @Bind(R.id.tr_grade)
    TableRow trGrade;
    @Bind(R.id.tv_education_age)
    TextView tvEducationAge;
    @Bind(R.id.tr_education_age)
    TableRow trEducationAge;

    @Bind(R.id.tv_area)
    TextView tvArea;
    @Bind(R.id.tr_area)
    TableRow trArea;
    @Bind(R.id.tv_intro)
    TextView tvIntro;
    @Bind(R.id.tr_intro)
    TableRow trIntro;
    @Bind(R.id.tv_audit_status)
    TextView tvAuditStatus;
    @Bind(R.id.table_view)
    TableLayout tableView;

    @Bind(R.id.lv_comments)
    NoScrollListView lvComments;
    @Bind(R.id.layout_comment)
    LinearLayout layoutComment;


    @Bind(R.id.sv_main)
    ScrollView svMain;
    @Bind(R.id.tv_order)
    TextView tvOrder;
    @Bind(R.id.view_sep)
    View viewSep;
    @Bind(R.id.tv_send_message)
    TextView tvSendMessage;
    @Bind(R.id.view_bottom)
    LinearLayout viewBottom;
    @Bind(R.id.view_main)
    RelativeLayout viewMain;
    @Bind(R.id.rate_comment)
    RatingBar rateComment;


    /**
     * Used only to print the birthday, which arrives as epoch milliseconds. Output uses the
     * default time zone, so 0 shows as 1970-01-01 where that zone is UTC.
     */
    private final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Read from the intent extra "id". The same value is sent with both the detail request and the
     * booking.
     */
    String homeTutorId;

    Dialog dlgAction;
    ListView lvAction;
    /**
     * Rebuilt on each detail response. Every entry holds an integer "id" (1, 2 or 3 for the three
     * price tiers) and a display "title". It stays null until the first response is parsed.
     */
    List<Map<String, Object>> priceList;

    /**
     * The chosen entry's id as text, e.g. "2" after picking the one-to-two price. orderIt will not
     * book while it is empty.
     */
    String priceType;
    /**
     * Filled by String.valueOf, so a missing userId key gives the text "null" rather than a null
     * reference.
     */
    String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hometutor_detail;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.home_tutor;
    }

    @Override
    public void initData() {
        homeTutorId = getIntent().getStringExtra("id");

        ZhixuebaoApi.getHometutorDetail(homeTutorId, new BaseJsonResponseHandler(this, new HandlerCallbackSuccess() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    priceList = new ArrayList<>();
                    Map<String, Object> pMap = new HashMap<>();

                    //一对一
                    if (response.has("oneToOnePrice") && !response.getString("oneToOnePrice").endsWith("null") && response.getDouble("oneToOnePrice") > 0) {
                        String oneToOnePrice = String.valueOf(response.getDouble("oneToOnePrice"));
                        pMap.put("id", 1);
                        pMap.put("title", "一对一价格(" + oneToOnePrice + ")");
                        priceList.add(pMap);
                    }
                    //一对二
                    if (response.has("oneToTwoPrice") && !response.getString("oneToTwoPrice").endsWith("null") && response.getDouble("oneToTwoPrice") > 0) {
                        String oneToTwoPrice = String.valueOf(response.getDouble("oneToTwoPrice"));
                        pMap = new HashMap<>();
                        pMap.put("id", 2);
                        pMap.put("title", "一对二价格(" + oneToTwoPrice + ")");
                        priceList.add(pMap);
                    }
                    //一对三
                    if (response.has("oneToManyPrice") && !response.getString("oneToManyPrice").endsWith("null") && response.getDouble("oneToManyPrice") > 0) {
                        String oneToManyPrice = String.valueOf(response.getDouble("oneToManyPrice"));
                        pMap = new HashMap<>();
                        pMap.put("id", 3);
                        pMap.put("title", "一对三价格(" + oneToManyPrice + ")");
                        priceList.add(pMap);
                    }

                    // Profile fields come from the userDetail part, and the comments array is
                    // stored in the same map under "comments", so updateUI reads everything from
                    // one map.
                    Map<String, Object> dataMap = HttpApiUtil.jsonObjectToMap(response, "userDetail", null, null);
                    List<Map<String, Object>> comments = HttpApiUtil.jsonArrayToMapList(response, "comments", null, null);
                    dataMap.put("comments", comments);
                    updateUI(dataMap);
                    // Reached only if updateUI finished. Any exception skips this line and is
                    // printed and shown.
                    super.onSuccess(response);
                } catch (Exception e) {
                    // Any exception from parsing or from updateUI ends here, so views after the
                    // failing step keep their layout values.
                    e.printStackTrace();
                    AppContext.showToast("解析数据错误");
                } finally {
                    // Runs on success and on error, so the progress dialog is hidden whenever the
                    // response is handled.
                    hideProgressDialog();
                }
            }
        }));
    }

    /**
     * Fills the bound views from the merged map built in initData, then decides whether viewBottom
     * stays visible. Most values are cast to String, so a non-String value under one of those keys
     * throws a ClassCastException, which initData catches.
     */
    private void updateUI(Map<String, Object> dataMap) {
        userId = String.valueOf(dataMap.get("userId"));
        String gender = (String) dataMap.get("gender");
        String profileUrl = (String) dataMap.get("profileUrl");
        String roleCode = (String) dataMap.get("roleCode");
        String username = (String) dataMap.get("username");
        String birthday = dataMap.get("birthday") + "";
        String subjectName = (String) dataMap.get("subjectName");
        String gradeLevelDesc = (String) dataMap.get("gradeLevelDesc");
        String educationAge = String.valueOf(dataMap.get("educationAge"));
        String intro = (String) dataMap.get("intro");
        String provinceName = (String) dataMap.get("provinceName");
        String cityName = (String) dataMap.get("cityName");
        String countyName = (String) dataMap.get("countyName");
        String auditStatus = (String) dataMap.get("auditStatus");
        String workStatus = (String) dataMap.get("workStatus");
        // A missing rating becomes "null" here and is shown as 0 stars below; "4.5" becomes 4.5
        // stars.
        String rating = String.valueOf(dataMap.get("rating"));
        List<Map<String, Object>> comments = (List<Map<String, Object>>) dataMap.get("comments");

        // Without a usable URL, the placeholder depends on gender: only "F" gets the female image,
        // and any other value, including null, gets the male one.
        if (StringUtil.isNotEmpty(profileUrl) && !profileUrl.endsWith("null")) {
            ImageLoader.getInstance().displayImage(profileUrl, ivProfileUrl, AppContext.getInstance().getDefaultDisplayImageOptions());
        } else {
            if ("F".equals(gender)) {
                ivProfileUrl.setImageDrawable(getResources().getDrawable(R.drawable.female));
            } else {
                ivProfileUrl.setImageDrawable(getResources().getDrawable(R.drawable.male));
            }
        }
        tvUsername.setText(username);
        if (WorkStatus.WORKING.value().equals(workStatus)) {
            tvWorkStatus.setText(WorkStatus.WORKING.label());
        } else if (WorkStatus.REST.value().equals(workStatus)) {
            tvWorkStatus.setText(WorkStatus.REST.label());
        } else {
            tvWorkStatus.setText("未知");
        }

        String roleDesc = (String) dataMap.get("roleDesc");
        // The status badge is hidden unless roleCode starts with TEACHER_, in which case it shows
        // roleDesc.
        if (roleCode == null || !roleCode.startsWith("TEACHER_")) {
            tvStatus.setVisibility(View.GONE);
        } else {
            tvStatus.setText(roleDesc);
        }

        // The counter block depends on whether roleDesc contains 老师. If it does, the block shows
        // the tutor order and answer counts; otherwise it shows the available balance in the
        // order-count view. A null roleDesc throws here, and the rest of updateUI is skipped.
        if (roleDesc.indexOf("老师") != -1) {
            tvDynaLabel.setText("家教服务");
            tvOrderedCount.setText(String.valueOf(dataMap.get("tutorOrderCount")));
            tvAnsweredCount.setText(String.valueOf(dataMap.get("answerCount")));
        } else {
            tvDynaLabel.setText("余额");
            tvOrderedCount.setText(String.valueOf(dataMap.get("availableBalance")));
            tvAnsweredCount.setText(String.valueOf(dataMap.get("answerCount")));
        }

        tvUsername.setText(username);
        // Only "M" gives the male text; any other value, null included, gives the female text.
        // This differs from the avatar rule above, where only "F" means female.
        tvGender.setText("M".equals(gender) ? "男" : "女");
        // There is no else branch, so without a birthday the view keeps its layout text.
        // Long.valueOf throws on non-numeric text.
        if (!TextUtils.isEmpty(birthday) && !"null".equals(birthday))
            tvBirthday.setText(formatter.format(new Date(Long.valueOf(birthday))));
        tvSubject.setText(subjectName);
        tvGrade.setText(gradeLevelDesc);
        tvEducationAge.setText(educationAge);
        tvArea.setText(provinceName + cityName + countyName);
        tvIntro.setText(intro);
        if (StringUtil.isNotEmpty(subjectName))
            tvSubject.setText(subjectName);
        if (StringUtil.isNotEmpty(gradeLevelDesc))
            tvGrade.setText(gradeLevelDesc);

        if (comments != null && comments.size() > 0) {
            CommentAdapter adapter = new CommentAdapter(this, comments);
            lvComments.setAdapter(adapter);
            layoutComment.setVisibility(View.VISIBLE);
        }

        //预约 按钮
        String isOrderNow = getIntent().getStringExtra("orderNow");
        // Whether the orderNow extra is present decides this, not its value. Any value taps the
        // order button, which opens the price dialog.
        if (isOrderNow != null) {
            // The click goes through the listener set in initView, so initView must have run.
            // priceList is ready because initData builds it before calling updateUI.
            tvOrder.performClick();
        }

        // 隐藏预约按钮
        if (AppContext.getInstance().isLogin() && userId != null && userId.equals(AppContext.getInstance().getLoginUser().id + "")) {
            viewBottom.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(rating) && !"null".equals(rating)) {
            rateComment.setRating(Float.valueOf(rating));
        } else {
            rateComment.setRating(0f);
        }
        if (AuditStatus.APPROVED.value().equals(auditStatus)) {
            tvAuditStatus.setText("已认证");
        } else {
            tvAuditStatus.setText("未认证");
        }


        //教师不可见 发信息 预约按钮
        if(AppContext.getInstance().isLogin()) {
            User loginUser = AppContext.getInstance().getLoginUser();
            if ((userId != null && userId.equals(loginUser.id + "")) || (loginUser.roleCode != null && loginUser.roleCode.startsWith("TEACHER_"))) {
                viewBottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Registers this activity for both buttons and builds the price dialog once. Each tap on
     * tvOrder reuses the same dialog and list view.
     */
    @Override
    public void initView() {
        tvOrder.setOnClickListener(this);
        tvSendMessage.setOnClickListener(this);

        dlgAction = new Dialog(this, R.style.action_dialog);
        LinearLayout popView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_qa_action, null);
        dlgAction.setContentView(popView);
        dlgAction.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dlgAction.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        lvAction = (ListView) dlgAction.findViewById(R.id.lv_action);
        lvAction.setFadingEdgeLength(0);
    }

    /**
     * Each call replaces the adapter and click listener with ones built on the given list, so the
     * dialog shows the list passed in. The listener captures that same list, so position indexes
     * the entry the adapter drew.
     */
    private void initActionList(final List<Map<String, Object>> dataList) {
        QaActionItemAdapter qaiAdapter = new QaActionItemAdapter(this, dataList);
        lvAction.setAdapter(qaiAdapter);
        lvAction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> item = dataList.get(position);
                priceType = String.valueOf(item.get("id"));
                orderIt();
                // dismiss leaves no window behind when a booking closes the screen; the next order
                // tap can show the dialog again.
                dlgAction.dismiss();
            }
        });

        dlgAction.show();
    }

    /**
     * Reads the auth token from the logged-in user, so it expects someone to be logged in.
     * Whichever callback runs hides the progress dialog shown here.
     */
    private void orderIt() {
        if (StringUtil.isEmpty(priceType)) {
            AppContext.showToast("请选择价格类型");
        } else {
            showProgressDialog("正在预约");
            ZhixuebaoApi.orderHomeTutor(AppContext.getInstance().getLoginUser().authToken, homeTutorId, priceType, new JsonHttpResponseHandler() {
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        // Success is decided by whether a "success" key is present, not by its
                        // value. Otherwise the toast appends the response's "message"; if that key
                        // is missing, getString throws and only a log line is written.
                        if (response.has("success")) {
                            AppContext.showToast("预约成功，请等待老师处理");
                            finish();
                        } else {
                            AppContext.showToast("申请失败,原因:" + response.getString("message"));
                        }

                    } catch (JSONException e) {
                        Log.e("Zhixuebao", "JSONException", e);
                    } finally {
                        hideProgressDialog();
                    }
                }

                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // Network or HTTP errors show the generic error text with the status code
                    // appended, e.g. " statusCode:500".
                    AppContext.showToast(getString(R.string.tip_network_error) + " statusCode:" + statusCode);
                    hideProgressDialog();
                }
            });
        }
    }





    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_order:
                // Shows whatever priceList holds at the time; before the detail response arrives,
                // it is still null.
                initActionList(priceList);
                break;
            case R.id.tv_send_message:
                if(AppContext.getInstance().isLogin()) {
                    // Before updateUI sets userId it is null, which leads to the toast instead of
                    // the chat.
                    if(!TextUtils.isEmpty(userId)) {
                        Intent intent = new Intent(this, ChatActivity.class);
                        // Both extras get the same value: the prefix huanxin followed by the user
                        // id, so 42 gives huanxin42.
                        intent.putExtra("toUsername", "huanxin" + userId); //聊天对象用户 id
                        intent.putExtra("userId", "huanxin" + userId); //聊天对象用户 id
                        startActivity(intent);
                    } else {
                        AppContext.showToast("未获取老师信息");
                    }
                } else {
                    AppContext.showToast("请先登录");
                }
                break;
        }
    }
}
