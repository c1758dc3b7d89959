/*
 * Shows a teacher's profile, rating and comments, and lets a signed-in user either chat with the
 * teacher or book their home tutoring at a chosen price. initView wires the two bottom buttons and
 * builds the price dialog once. initData fetches the teacher detail, and when the reply carries a
 * homeTutorId it chains a second request whose prices fill priceList. Both replies go through
 * updateUI, which fills the bound views and records userId. onClick then uses userId to open a
 * chat, or homeTutorId and priceList to open the dialog that leads into orderIt.
 */
package com.melneto.zhixuebao.ui;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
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
import com.melneto.zhixuebao.util.HttpApiUtil;
import com.melneto.zhixuebao.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherDetailActivity extends BaseActivity {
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
    @Bind(R.id.tv_role_desc)
    TextView tvRoleDesc;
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
    @Bind(R.id.tv_intro)
    TextView tvIntro;
    @Bind(R.id.tr_intro)
    TableRow trIntro;
    @Bind(R.id.table_view)
    TableLayout tableView;
    @Bind(R.id.tv_area)
    TextView tvArea;
    @Bind(R.id.tr_area)
    TableRow trArea;
    @Bind(R.id.tv_audit_status)
    TextView tvAuditStatus;
    @Bind(R.id.tr_audit)
    TableRow trAudit;
    @Bind(R.id.tv_order_now)
    TextView tvOrderNow;
    @Bind(R.id.view_sep)
    View viewSep;
    @Bind(R.id.tv_send_message)
    TextView tvSendMessage;
    @Bind(R.id.view_bottom)
    LinearLayout viewBottom;
    @Bind(R.id.lv_comments)
    ListView lvComments;

    /**
     * The dialog and its list are built once, in initView. Every booking attempt reuses them, and
     * initActionList replaces the list's adapter and click listener each time.
     */
    Dialog dlgAction;
    ListView lvAction;
    /**
     * Stays null until the home-tutor reply arrives. Each entry holds an "id" of 1, 2 or 3, which
     * is later sent as priceType, and a "title" for the dialog row.
     */
    List<Map<String, Object>> priceList;

    /**
     * Set by updateUI through String.valueOf, so a missing "userId" key gives the four-letter text
     * "null" rather than a null reference.
     */
    String userId;
    /**
     * The chosen entry's id as text. It is set by the dialog click and read by orderIt.
     */
    String priceType;
    /**
     * Read from the detail reply. Empty or null means the teacher offers no booking. initPriceList
     * and orderIt both use it.
     */
    String homeTutorId;
    @Bind(R.id.layout_comment)
    View layoutComment;
    @Bind(R.id.rate_comment)
    RatingBar rateComment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_detail;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.personal_info;
    }

    @Override
    public void initView() {
        tvOrderNow.setOnClickListener(this);
        tvSendMessage.setOnClickListener(this);

        // The dialog uses the action_dialog style and inflates dialog_qa_action, which must
        // contain lv_action for the lookup further down.
        dlgAction = new Dialog(this, R.style.action_dialog);
        LinearLayout popView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_qa_action, null);
        dlgAction.setContentView(popView);
        // setLayout is called after setContentView so that the dialog window spans the full screen
        // width while wrapping its height.
        dlgAction.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dlgAction.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);

        lvAction = (ListView) dlgAction.findViewById(R.id.lv_action);
        lvAction.setFadingEdgeLength(0);
    }

    @Override
    public void initData() {
        // The progress dialog opened here is closed by the reply's handler (super.onSuccess below).
        showProgressDialog();
        // The starting Intent must carry a "teacherId" string extra, because it is the only key
        // for the request.
        String teacherId = getIntent().getStringExtra("teacherId");

        ZhixuebaoApi.getTeacherDetail(teacherId, new BaseJsonResponseHandler(TeacherDetailActivity.this, new HandlerCallbackSuccess() {
            @Override
            public void onSuccess(JSONObject response) {

                // jsonObjectToMap lifts the nested "userDetail" object into a map. The "comments"
                // array is then added to it, so updateUI reads both from a single map.
                Map<String, Object> dataMap = HttpApiUtil.jsonObjectToMap(response, "userDetail", null, null);
                List<Map<String, Object>> comments = HttpApiUtil.jsonArrayToMapList(response, "comments", null, null);
                dataMap.put("comments", comments);

                try {
                    // An absent key or a JSON null, as for a teacher without home tutoring, leaves
                    // no id, so the price lookup is skipped; updateUI below still runs.
                    homeTutorId = response.isNull("homeTutorId") ? null : response.getString("homeTutorId");
                    if (!TextUtils.isEmpty(homeTutorId)) {
                        // Starts the second request. Its reply calls updateUI again with that
                        // reply's userDetail and builds priceList.
                        initPriceList(homeTutorId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a JSONException, so the profile is still shown when homeTutorId
                // cannot be read.
                updateUI(dataMap);

                super.onSuccess(response);
            }
        }));
    }

    /**
     * Adds one entry per price only when its key exists, its text does not end in "null" and its
     * number is above zero. For example, oneToOnePrice 120, oneToTwoPrice null and oneToManyPrice
     * 0 give a single entry with id 1, whose title shows "120.0" because String.valueOf(double) is
     * used.
     */
    private void initPriceList(String homeTutorId) {
        ZhixuebaoApi.getHometutorDetail(homeTutorId, new BaseJsonResponseHandler(TeacherDetailActivity.this, new HandlerCallbackSuccess() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // A new list is built for each reply, so entries from an earlier reply never
                    // pile up.
                    priceList = new ArrayList<Map<String, Object>>();

                    Map<String, Object> pMap = new HashMap<>();
                    // The getString check comes before getDouble because a JSON null reads as the
                    // text "null", while getDouble throws on it.
                    if (response.has("oneToOnePrice")
                            && !response.getString("oneToOnePrice").endsWith("null")
                            && response.getDouble("oneToOnePrice") > 0) {
                        String oneToOnePrice = String.valueOf(response.getDouble("oneToOnePrice"));
                        pMap.put("id", 1);
                        pMap.put("title", "一对一价格(" + oneToOnePrice + ")");
                        priceList.add(pMap);
                    }

                    if (response.has("oneToTwoPrice")
                            && !response.getString("oneToTwoPrice").endsWith("null")
                            && response.getDouble("oneToTwoPrice") > 0) {
                        String oneToTwoPrice = String.valueOf(response.getDouble("oneToTwoPrice"));
                        Map<String, Object> pMap1 = new HashMap<>();
                        pMap1.put("id", 2);
                        pMap1.put("title", "一对二价格(" + oneToTwoPrice + ")");
                        priceList.add(pMap1);
                    }

                    if (response.has("oneToManyPrice")
                            && !response.getString("oneToManyPrice").endsWith("null")
                            && response.getDouble("oneToManyPrice") > 0) {
                        String oneToManyPrice = String.valueOf(response.getDouble("oneToManyPrice"));
                        Map<String, Object> pMap1 = new HashMap<>();
                        pMap1.put("id", 3);
                        pMap1.put("title", "一对三价格(" + oneToManyPrice + ")");
                        priceList.add(pMap1);
                    }

                    Map<String, Object> dataMap = HttpApiUtil.jsonObjectToMap(response, "userDetail", null, null);
                    List<Map<String, Object>> comments = HttpApiUtil.jsonArrayToMapList(response, "comments", null, null);
                    dataMap.put("comments", comments);

                    updateUI(dataMap);

                    super.onSuccess(response);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    hideProgressDialog();
                }
            }
        }));
    }

    /**
     * Every value passes through String.valueOf, so a missing key becomes the text "null". That is
     * why several checks compare against "null" explicitly.
     */
    private void updateUI(Map<String, Object> dataMap) {
        String profileUrl = String.valueOf(dataMap.get("profileUrl"));
        String username = String.valueOf(dataMap.get("username"));

        String gender = String.valueOf(dataMap.get("gender"));
        String birthday = String.valueOf(dataMap.get("birthday"));
        String subjectName = String.valueOf(dataMap.get("subjectName"));
        String gradeLevelDesc = String.valueOf(dataMap.get("gradeLevelDesc"));
        String educationAge = String.valueOf(dataMap.get("educationAge"));
        String provinceName = String.valueOf(dataMap.get("provinceName"));
        String cityName = String.valueOf(dataMap.get("cityName"));
        String countyName = String.valueOf(dataMap.get("countyName"));
        String intro = String.valueOf(dataMap.get("intro"));
        String roleCode = (String) dataMap.get("roleCode");
        String roleDesc = String.valueOf(dataMap.get("roleDesc"));
        String rating = String.valueOf(dataMap.get("rating"));
        final String workStatus = String.valueOf(dataMap.get("workStatus"));
        final String tutorOrderCount = String.valueOf(dataMap.get("tutorOrderCount"));
        final String answerCount = String.valueOf(dataMap.get("answerCount"));

        final String auditStatus = String.valueOf(dataMap.get("auditStatus"));
        final List<Map<String, Object>> comments = (List<Map<String, Object>>) dataMap.get("comments");

        this.userId = String.valueOf(dataMap.get("userId"));

        // Without a usable profileUrl, a placeholder is picked by gender: "F" gives the female
        // image, and any other value, including a missing one, gives the male image.
        if (StringUtil.isNotEmpty(profileUrl) && !profileUrl.endsWith("null")) {
            ImageLoader.getInstance().displayImage(profileUrl, ivProfileUrl, AppContext.getInstance().getDefaultDisplayImageOptions());
        } else {
            if ("F".equals(gender))
                ivProfileUrl.setImageDrawable(getResources().getDrawable(R.drawable.female));
            else
                ivProfileUrl.setImageDrawable(getResources().getDrawable(R.drawable.male));
        }

        // Any workStatus that matches neither enum value, including the text "null", shows the
        // unknown label.
        if (WorkStatus.REST.value().equals(workStatus)) {
            tvWorkStatus.setText("休息");
        } else if (WorkStatus.WORKING.value().equals(workStatus)) {
            tvWorkStatus.setText("工作");
        } else {
            tvWorkStatus.setText("未知");
        }

        tvOrderedCount.setText(tutorOrderCount);
        tvAnsweredCount.setText(answerCount);

        tvUsername.setText(username);
        tvGender.setText("F".equals(gender) ? "女" : "男");
        // birthday is taken as epoch milliseconds in text form and formatted in the device time
        // zone. Text that is not a number makes Long.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(birthday) && !"null".equals(birthday))
            tvBirthday.setText(new SimpleDateFormat("yyyy-MM-dd").format(Long.valueOf(birthday)));
        tvSubject.setText(subjectName);
        tvGrade.setText(gradeLevelDesc);
        tvEducationAge.setText(educationAge);

        tvIntro.setText(intro);
        // The three area names are joined with no separator. A missing part shows up as "null"
        // inside the joined text.
        tvArea.setText(provinceName + cityName + countyName);

        if (AuditStatus.APPROVED.value().equals(auditStatus)) {
            tvAuditStatus.setText("已认证");
        } else {
            tvAuditStatus.setText("未认证");
        }
        tvRoleDesc.setText(roleDesc);

        if (!TextUtils.isEmpty(rating) && !"null".equals(rating)) {
            // The rating text is parsed directly, so "4.5" gives 4.5 stars. Missing or null text
            // gives zero stars.
            rateComment.setRating(Float.valueOf(rating));
        } else {
            rateComment.setRating(0f);
        }

        // The comment section is only ever made visible here and never hidden again, so when there
        // are no comments it keeps the layout's initial visibility.
        if (comments != null && comments.size() > 0) {
            CommentAdapter adapter = new CommentAdapter(TeacherDetailActivity.this, comments);
            lvComments.setAdapter(adapter);

            layoutComment.setVisibility(View.VISIBLE);
        }

        // The booking and chat bar is hidden when the signed-in user is this teacher, or holds any
        // role code starting with "TEACHER_".
        if (AppContext.getInstance().isLogin()) {
            User loginUser = AppContext.getInstance().getLoginUser();
            // The numeric login id is turned into text with "" + so it can be compared with
            // userId.
            if ((userId != null && userId.equals("" + loginUser.id))
                    || (loginUser.roleCode != null && loginUser.roleCode.startsWith("TEACHER_"))) {
                viewBottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * position indexes dataList directly, so the adapter rows must be in the same order as the
     * list. A click stores the entry's id as priceType, sends the booking and then closes the
     * dialog.
     */
    private void initActionList(final List<Map<String, Object>> dataList) {
        final QaActionItemAdapter qaiAdapter = new QaActionItemAdapter(this, dataList);
        lvAction.setAdapter(qaiAdapter);

        lvAction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> item = dataList.get(position);
                priceType = String.valueOf(item.get("id"));
                orderIt();
                dlgAction.dismiss();
            }
        });
        dlgAction.show();
    }

    /**
     * 预约老师请求
     */
    private void orderIt() {
        // Stops before any request when no price type has been chosen. Nothing here resets
        // priceType, so a later attempt reuses the last choice.
        if (StringUtil.isEmpty(priceType)) {
            AppContext.showToast("请选择价格类型");
            return;
        }

        showProgressDialog("正在预约");
        // Uses the signed-in user's authToken. onClick checks login before the dialog opens, so a
        // login user exists when this runs.
        ZhixuebaoApi.orderHomeTutor(AppContext.getInstance().getLoginUser().authToken, homeTutorId, priceType, new BaseJsonResponseHandler(TeacherDetailActivity.this, new HandlerCallbackSuccess() {
            @Override
            public void onSuccess(JSONObject response) {
                // A successful booking closes the screen before the confirmation toast appears.
                finish();
                AppContext.showToast("预约成功，请等待老师处理");
                super.onSuccess(response);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // Each button first requires a login, then the id its action needs: userId for chat and
        // homeTutorId for booking.
        switch (v.getId()) {
            case R.id.tv_send_message:
                if (!AppContext.getInstance().isLogin()) {
                    AppContext.showToast("请先登录");
                } else {
                    if (TextUtils.isEmpty(userId))
                        AppContext.showToast("未获取老师信息");
                    else {
                        Intent intent = new Intent(TeacherDetailActivity.this, ChatActivity.class);
                        // Both extras carry userId behind the same fixed prefix, so ChatActivity
                        // gets one identical value under two keys.
                        intent.putExtra("toUsername", "huanxin" + userId);
                        intent.putExtra("userId", "huanxin" + userId);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tv_order_now:
                if (!AppContext.getInstance().isLogin()) {
                    AppContext.showToast("请先登录");
                } else {
                    // A non-empty homeTutorId does not mean prices have arrived. priceList can
                    // still be null if the second reply is pending or failed to parse.
                    if (TextUtils.isEmpty(homeTutorId))
                        AppContext.showToast("该老师暂时未发布家教服务");
                    else
                        initActionList(priceList);
                }
                break;
        }
    }
}
