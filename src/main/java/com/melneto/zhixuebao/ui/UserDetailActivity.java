/*
 * Shows the logged-in user's profile and lets the user edit and submit it. initData fetches the
 * detail with the login token, and updateUI fills both a read-only table and an edit form from the
 * same map, choosing which rows appear by role and audit status. The action-bar item swaps between
 * the two views and reloads the data each time. In the edit form, clicks open single-choice
 * dialogs, which load their options from the server except for gender, or a date picker; each pick
 * lands in a current*Id field and a label. updateUserInfo sends those ids plus the text inputs,
 * then returns to the table. Province, city and county are chained: each list is requested for the
 * level above, and changing a higher level clears the lower ones.
 */
package com.melneto.zhixuebao.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Bind;

import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.adapter.SingleItemChooseAdapter;
import com.melneto.zhixuebao.api.BaseJsonResponseHandler;
import com.melneto.zhixuebao.api.HandlerCallbackSuccess;
import com.melneto.zhixuebao.api.ZhixuebaoApi;
import com.melneto.zhixuebao.base.BaseActivity;
import com.melneto.zhixuebao.model.enums.AuditStatus;
import com.melneto.zhixuebao.model.enums.WorkStatus;
import com.melneto.zhixuebao.util.DialogUtil;
import com.melneto.zhixuebao.util.HttpApiUtil;
import com.melneto.zhixuebao.util.StringUtil;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Implements OnDateSetListener so the birthday picker opened in onClick reports back through
 * onDateSet.
 */
public class UserDetailActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Renders server birthdays, which are milliseconds since the epoch, as year-month-day text
     * with two-digit month and day. The same output goes to both the table and the edit form.
     */
    private final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

    @Bind(R.id.tv_username)
    TextView tvUsername;
    @Bind(R.id.et_username)
    AutoCompleteTextView etUsername;
    @Bind(R.id.reg_iv_clear_account)
    ImageView regIvClearAccount;
    @Bind(R.id.tv_gender)
    TextView tvGender;
    @Bind(R.id.tv_birthday)
    TextView tvBirthday;
    @Bind(R.id.tv_subject)
    TextView tvSubject;
    @Bind(R.id.tv_grade)
    TextView tvGrade;
    @Bind(R.id.tv_education_age)
    TextView tvEducationAge;
    @Bind(R.id.tv_area)
    TextView tvArea;
    @Bind(R.id.tv_intro)
    TextView tvIntro;
    @Bind(R.id.tr_username)
    TableRow trUsername;
    @Bind(R.id.tr_comment)
    TableRow trComment;
    @Bind(R.id.tr_gender)
    TableRow trGender;
    @Bind(R.id.tr_birthday)
    TableRow trBirthday;
    @Bind(R.id.tr_subject)
    TableRow trSubject;
    @Bind(R.id.tr_grade)
    TableRow trGrade;
    @Bind(R.id.tr_education_age)
    TableRow trEducationAge;
    @Bind(R.id.tr_area)
    TableRow trArea;
    @Bind(R.id.tr_intro)
    TableRow trIntro;
    @Bind(R.id.tv_provicne)
    TextView tvProvicne;
    @Bind(R.id.view_subject)
    LinearLayout viewSubject;
    @Bind(R.id.view_grade)
    LinearLayout viewGrade;
    @Bind(R.id.table_view)
    TableLayout tableView;
    @Bind(R.id.btn_apply_audit)
    Button btnApplyAudit;
    //个人信息
    @Bind(R.id.view_province)
    LinearLayout viewProvince;
    @Bind(R.id.view_city)
    LinearLayout viewCity;
    @Bind(R.id.view_county)
    LinearLayout viewCounty;
    @Bind(R.id.view_education_age)
    LinearLayout viewEducationAge;
    @Bind(R.id.view_personal_intro)
    LinearLayout viewPersonalIntro;
    @Bind(R.id.view_gender)
    LinearLayout viewGender;
    @Bind(R.id.et_education_age)
    EditText etEducationAge;
    @Bind(R.id.et_personal_intro)
    EditText etPersonalIntro;
    @Bind(R.id.btn_submit)
    Button btnSubmit;
    @Bind(R.id.view_edit)
    LinearLayout viewEdit;
    /**
     * Holds the edit/view menu item, kept from its first tap so toInitState can reset its title.
     * It stays null until the user taps that item.
     */
    MenuItem viewOrEditItem;
    @Bind(R.id.btn_city_more)
    ImageView btnCityMore;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.tv_edit_gender)
    TextView tvEtGender;
    @Bind(R.id.view_birthday)
    LinearLayout viewBirthday;
    @Bind(R.id.tv_et_birthday)
    TextView tvEtBirthday;
    @Bind(R.id.tv_city)
    TextView tvCity;
    @Bind(R.id.tv_county)
    TextView tvCounty;
    @Bind(R.id.tv_et_subject)
    TextView tvEtSubject;
    @Bind(R.id.tv_et_grade)
    TextView tvEtGrade;
    @Bind(R.id.tv_intro_label)
    TextView tvIntroLabel;
    @Bind(R.id.rate_comment)
    RatingBar rateComment;

    /**
     * These are the ids of the current selections, kept as strings. updateUI fills them from the
     * server and showIt changes them after a dialog pick. updateUserInfo reads them, and the
     * dialogs receive them so the current entry can be marked.
     */
    String currentProvinceId;
    String currentCityId;
    String currentCountyId;
    String currentSubjectId;
    String currentGradeId;
    /**
     * The gender code lives only on this screen: "1" for M and "2" for anything else.
     * updateUserInfo maps it back to "M" or "F".
     */
    String currentGenderId;

    /**
     * Codes passed to showSingleChoiceDialog and on to showIt.
     */
    final int PROVINCE_CHOICE = 1;
    final int CITY_CHOICE = 2;
    final int COUNTY_CHOICE = 3;
    final int SUBJECT_CHOICE = 4;
    final int GRADE_CHOICE = 5;
    final int GENDER_CHOICE = 6;

    /**
     * This is the fragment tag under which the date picker is shown and then looked up again.
     */
    public static final String DATEPICKER_TAG = "datepicker";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_detail;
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_user_detail, menu);
        return true;
    }

    /**
     * The edit item toggles the screen. While the table is visible, it loads fresh data and shows
     * the edit form; otherwise toInitState goes back. Both paths call initData, so edits that were
     * never sent are replaced by the server's values once the reply arrives.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_edit:
                viewOrEditItem = item;
                if (tableView.getVisibility() == View.VISIBLE) {
                    initData();
                    tableView.setVisibility(View.GONE);
                    btnApplyAudit.setVisibility(View.GONE);
                    viewEdit.setVisibility(View.VISIBLE);
                    item.setTitle("查看");
                } else {
                    toInitState();
                }
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns to the read-only state and starts a reload. Because initData is asynchronous, the
     * audit button shown here can be hidden again moments later by updateUI, according to role and
     * audit status. The method needs viewOrEditItem to have been set by an earlier tap on the menu
     * item.
     */
    private void toInitState() {
        initData();
        tableView.setVisibility(View.VISIBLE);
        btnApplyAudit.setVisibility(View.VISIBLE);
        viewEdit.setVisibility(View.GONE);
        viewOrEditItem.setTitle("编辑");
    }

    /**
     * The activity is the click listener for each clickable row and both buttons, and onClick
     * dispatches on the view id.
     */
    @Override
    public void initView() {
        viewProvince.setOnClickListener(this);
        viewCity.setOnClickListener(this);
        viewCounty.setOnClickListener(this);
        viewGender.setOnClickListener(this);
        viewSubject.setOnClickListener(this);
        viewGrade.setOnClickListener(this);
        btnApplyAudit.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        viewBirthday.setOnClickListener(this);
    }


    @Override
    public void initData() {
        // Requests the profile with the login user's auth token. The callback takes the object
        // under "userDetail" as a map and passes it to updateUI.
        showProgressDialog();//加载用户信息 的数据
        ZhixuebaoApi.getUserDetail(AppContext.getInstance().getLoginUser().authToken, new BaseJsonResponseHandler(this, new HandlerCallbackSuccess() {
            @Override
            public void onSuccess(JSONObject response) {
                Map<String, Object> dataMap = HttpApiUtil.jsonObjectToMap(response, "userDetail", null, null);//没有map  返回到第一层 {}  一开始要先读取userDetail，key是userDeatil
                updateUI(dataMap);
                super.onSuccess(response);
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Fills both views from one response map. The order of steps decides the audit button: it is
     * hidden when the status is approved, then set by role, then set again by audit status, so the
     * last matching rule wins. For example, a student whose status is UNAPPROVED has the button
     * hidden by the role step and shown again with the reapply text. A status that matches none of
     * the three keeps the role's setting.
     */
    private void updateUI(Map<String, Object> dataMap) {
        String roleCode = (String) dataMap.get("roleCode");
        String username = (String) dataMap.get("username");
        String gender = (String) dataMap.get("gender");
        String birthday = StringUtil.valueOf(dataMap.get("birthday"));
        String subjectName = (String) dataMap.get("subjectName");
        String gradeLevelDesc = (String) dataMap.get("gradeLevelDesc");
        String educationAge = StringUtil.valueOf(dataMap.get("educationAge"));
        String intro = (String) dataMap.get("intro");
        String provinceName = (String) dataMap.get("provinceName");
        String cityName = (String) dataMap.get("cityName");
        String countyName = (String) dataMap.get("countyName");

        String auditStatus = (String) dataMap.get("auditStatus");
        String workStatus = (String) dataMap.get("workStatus");
        String rating = StringUtil.valueOf(dataMap.get("rating"));

        // Numeric ids from the JSON are kept as text (a missing one as ""), the form the dialogs
        // compare against and the update request sends.
        currentProvinceId = StringUtil.valueOf(dataMap.get("provinceId"));
        currentCityId = StringUtil.valueOf(dataMap.get("cityId"));
        currentCountyId = StringUtil.valueOf(dataMap.get("countyId"));
        currentSubjectId = StringUtil.valueOf(dataMap.get("subjectId"));
        currentGradeId = StringUtil.valueOf(dataMap.get("gradeLevel"));

        if (AuditStatus.APPROVED.value().equals(auditStatus)) {
            btnApplyAudit.setVisibility(View.GONE);
        }

        // Teacher roles are those whose roleCode starts with "TEACHER". For them the subject,
        // grade and educationAge rows and inputs are shown, along with the audit button and the
        // status text; for any other role all of these are hidden.
        int visibleFlag;//老师同学列表字段不一样，老师字段多
        if (roleCode.startsWith("TEACHER")) {
            visibleFlag = View.VISIBLE;
            tvIntroLabel.setText("个人简介");
        } else {//不显示学科和年级
            visibleFlag = View.GONE;
        }

        trSubject.setVisibility(visibleFlag);
        trGrade.setVisibility(visibleFlag);
        trEducationAge.setVisibility(visibleFlag);
        btnApplyAudit.setVisibility(visibleFlag);
        tvStatus.setVisibility(visibleFlag);

        viewEducationAge.setVisibility(visibleFlag);
        viewSubject.setVisibility(visibleFlag);
        viewGrade.setVisibility(visibleFlag);

        // Any other workStatus, including a missing one, falls to the last branch.
        if (WorkStatus.WORKING.value().equals(workStatus)) {
            tvStatus.setText("工作");
        } else if (WorkStatus.REST.value().equals(workStatus)) {
            tvStatus.setText("休息");
        } else {
            tvStatus.setText("未知");
        }

        tvUsername.setText(username);
        // Any gender other than "M", including a missing value, is shown as female and coded "2".
        tvGender.setText("M".equals(gender) ? "男" : "女");
        if ("M".equals(gender)) {
            currentGenderId = "1";
        } else {
            currentGenderId = "2";
        }

        // The suffix is appended to the name set just above, so "abc" with UNAUDITED becomes
        // "abc(审核中)". The edit field later receives the plain username without the suffix.
        if (AuditStatus.UNAUDITED.value().equals(auditStatus)) {
            tvUsername.setText(tvUsername.getText().toString() + "(审核中)");
            btnApplyAudit.setVisibility(View.GONE);
        } else if (AuditStatus.APPROVED.value().equals(auditStatus)) {
            tvUsername.setText(tvUsername.getText().toString() + "(已审核)");
            btnApplyAudit.setVisibility(View.GONE);
        } else if (AuditStatus.UNAPPROVED.value().equals(auditStatus)) {
            tvUsername.setText(tvUsername.getText().toString() + "(审核未通过)");
            btnApplyAudit.setText("重新申请认证");
            btnApplyAudit.setVisibility(View.VISIBLE);
        }

        // The birthday arrives as epoch milliseconds in text form and is parsed as a long. When it
        // is empty, the label keeps its earlier text.
        if (!TextUtils.isEmpty(birthday)) {
            tvBirthday.setText(formatter.format(new Date(Long.valueOf(birthday))));
        }

        tvSubject.setText(subjectName);
        tvGrade.setText(gradeLevelDesc);
        tvEducationAge.setText(educationAge);
        // The area is the three names joined with no separator. Each part goes through
        // StringUtil.valueOf before joining.
        tvArea.setText(StringUtil.valueOf(provinceName) + StringUtil.valueOf(cityName) + StringUtil.valueOf(countyName));
        tvIntro.setText(intro);

        // Each edit-form label is overwritten only when the server supplies a name; otherwise it
        // keeps its current text.
        if (StringUtil.isNotEmpty(provinceName))
            tvProvicne.setText(provinceName);

        if (StringUtil.isNotEmpty(cityName))
            tvCity.setText(cityName);

        if (StringUtil.isNotEmpty(countyName))
            tvCounty.setText(countyName);

        if (StringUtil.isNotEmpty(subjectName))
            tvEtSubject.setText(subjectName);

        if (StringUtil.isNotEmpty(gradeLevelDesc))
            tvEtGrade.setText(gradeLevelDesc);

        etUsername.setText(username);
        etEducationAge.setText(educationAge);
        etPersonalIntro.setText(intro);

        if (!TextUtils.isEmpty(birthday)) {
            tvEtBirthday.setText(formatter.format(new Date(Long.valueOf(birthday))));
        }


        // The rating text is parsed as a float, and an empty value gives zero stars.
        if (!TextUtils.isEmpty(rating)) {
            rateComment.setRating(Float.valueOf(rating));
        } else {
            rateComment.setRating(0);
        }

    }

    /**
     * Each choice row opens the dialog with its own code, and the two buttons submit the form or
     * open the audit screen.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_submit:
                updateUserInfo();
                break;
            case R.id.view_subject:
                showSingleChoiceDialog(SUBJECT_CHOICE);
                break;
            case R.id.view_grade:
                showSingleChoiceDialog(GRADE_CHOICE);
                break;
            case R.id.view_gender://个人信息 选择性别
                showSingleChoiceDialog(GENDER_CHOICE);
                break;
            case R.id.view_province:
                showSingleChoiceDialog(PROVINCE_CHOICE);
                break;
            case R.id.view_city:
                showSingleChoiceDialog(CITY_CHOICE);
                break;
            case R.id.view_county:
                showSingleChoiceDialog(COUNTY_CHOICE);
                break;
            // Opens ApplyAuditActivity. This screen does not reload when the user comes back,
            // because onResume only calls super.
            case R.id.btn_apply_audit:
                Intent intent = new Intent(this, ApplyAuditActivity.class);
                startActivity(intent);
                break;
            case R.id.view_birthday:
                // The picker opens on today's date, not on the current birthday. Years are limited
                // to 1950–2028, and a single tap on a day closes it.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH),
                        true
                );
                datePickerDialog.setVibrate(true);
                datePickerDialog.setYearRange(1950, 2028);
                datePickerDialog.setCloseOnSingleTapDay(true);
                datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);

                // show() commits its fragment transaction without running it at once, so this
                // lookup can return null right after. The listener was already passed to
                // newInstance, and this step only sets it again when the fragment is found.
                DatePickerDialog dpd = (DatePickerDialog) getSupportFragmentManager()
                        .findFragmentByTag(DATEPICKER_TAG);

                if (dpd != null) {
                    dpd.setOnDateSetListener(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the update request in a TreeMap, so its entries iterate in key order. The text inputs
     * are sent as typed, even when empty, and identityCard is always sent as an empty string.
     */
    private void updateUserInfo() {
        Map<String, String> bizMap = new TreeMap<>();//提交的数据
        bizMap.put("authToken", AppContext.getInstance().getLoginUser().authToken);
        bizMap.put("username", etUsername.getText().toString());
        bizMap.put("identityCard", "");
        // The birthday is sent as the label text: yyyy-MM-dd from the server, or the picker's
        // unpadded form after a new pick.
        bizMap.put("birthday", tvEtBirthday.getText().toString());
        // For example, picking the second gender entry stores "2", which is sent here as "F".
        bizMap.put("gender", "1".equals(currentGenderId) ? "M" : "F");
        // An id is sent only when it is non-empty and greater than zero. A city cleared by a new
        // province choice is "" and is therefore left out of the request.
        if (!TextUtils.isEmpty(currentProvinceId) && Long.valueOf(currentProvinceId) > 0) {
            bizMap.put("provinceId", currentProvinceId);
        }

        if (!TextUtils.isEmpty(currentCityId) && Long.valueOf(currentCityId) > 0) {
            bizMap.put("cityId", currentCityId);
        }

        if (!TextUtils.isEmpty(currentCountyId) && Long.valueOf(currentCountyId) > 0) {
            bizMap.put("countyId", currentCountyId);
        }

        if (!TextUtils.isEmpty(currentSubjectId) && Long.valueOf(currentSubjectId) > 0) {
            bizMap.put("subjectId", currentSubjectId);
        }

        if (!TextUtils.isEmpty(currentGradeId) && Long.valueOf(currentGradeId) > 0) {
            bizMap.put("gradeLevel", currentGradeId);
        }

        bizMap.put("educationAge", etEducationAge.getText().toString());
        bizMap.put("intro", etPersonalIntro.getText().toString());

        showProgressDialog(R.string.process_submit);


        // On success the method shows a toast and calls toInitState, which shows the table and
        // fetches the saved profile again.
        ZhixuebaoApi.updateUserInfo(bizMap, new BaseJsonResponseHandler(this, new HandlerCallbackSuccess() {//执行编辑功能，需要提交的数据
            @Override
            public void onSuccess(JSONObject response) {

                AppContext.getInstance().showToast("个人信息更新成功");
                toInitState();
                super.onSuccess(response);
            }
        }));
    }


    /**
     * Holds the items of the dialog being built. Each branch of showSingleChoiceDialog replaces it
     * just before showIt hands it to the adapter.
     */
    List<Map<String, Object>> choiceList = new ArrayList<>();//需要显示 list

    /**
     * Loads the options for the given code, then calls showIt with the matching current id, dialog
     * title and label to update. The province, city and county callbacks close the progress dialog
     * with hideProgressDialog, while the subject and grade callbacks call super.onSuccess instead.
     * The gender list is built locally and shown at once.
     */
    private void showSingleChoiceDialog(final int actionWhich) {
        showProgressDialog();
        switch (actionWhich) {
            case PROVINCE_CHOICE:
                ZhixuebaoApi.getProvinces(new BaseJsonResponseHandler(this, new HandlerCallbackSuccess() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // showIt reads "id" and "title" from each item. Those are the key names
                        // passed here, next to the response fields geoId and geoName.
                        choiceList = HttpApiUtil.jsonArrayToMapList(response, "provinces", "checked", false, "id", "geoId", "title", "geoName");
                        showIt(actionWhich, currentProvinceId, "选择省份", tvProvicne);
                        hideProgressDialog();
                    }

                }));
                break;
            case CITY_CHOICE:

                // The city list is requested for currentProvinceId, which right after a province
                // pick is the new province's id.
                ZhixuebaoApi.getCitiesOfProvince(String.valueOf(currentProvinceId), new BaseJsonResponseHandler(this,
                        new HandlerCallbackSuccess() {
                            @Override
                            public void onSuccess(JSONObject response) {

                                choiceList = HttpApiUtil.jsonArrayToMapList(response, "cities", "checked", false, "id", "geoId", "title", "geoName");
                                showIt(actionWhich, currentCityId, "选择市", tvCity);
                                hideProgressDialog();
                            }
                        }));
                break;
            case COUNTY_CHOICE:
                // The county list is requested for currentCityId. After a province change it is ""
                // until a city has been picked.
                ZhixuebaoApi.getCountiesOfCity(String.valueOf(currentCityId), new BaseJsonResponseHandler(this, new HandlerCallbackSuccess() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        choiceList = HttpApiUtil.jsonArrayToMapList(response, "counties", "checked", false, "id", "geoId", "title", "geoName");
                        showIt(actionWhich, currentCountyId, "选择区县", tvCounty);
                        hideProgressDialog();
                    }
                }));
                break;
            case SUBJECT_CHOICE:
                ZhixuebaoApi.getSubjects(new BaseJsonResponseHandler(this, new HandlerCallbackSuccess() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // Subject items use the key names "id" and "title" next to the response
                        // fields id and name.
                        choiceList = HttpApiUtil.jsonArrayToMapList(response, "subjects", "checked", false, "id", "id", "title", "name");
                        showIt(actionWhich, currentSubjectId, "选择科目", tvEtSubject);
                        super.onSuccess(response);
                    }
                }));
                break;
            case GRADE_CHOICE:
                ZhixuebaoApi.getGradeLevels(new BaseJsonResponseHandler(this, new HandlerCallbackSuccess() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // Grade items take their ids from gradeLevel, which is also the key
                        // updateUI reads into currentGradeId.
                        choiceList = HttpApiUtil.jsonArrayToMapList(response, "gradeLevels", "checked", false, "id", "gradeLevel", "title", "gradeLevelDesc");
                        showIt(actionWhich, currentGradeId, "选择年级", tvEtGrade);
                        super.onSuccess(response);
                    }
                }));
                break;
            case GENDER_CHOICE://选择性别
                // The list is fixed, with Integer ids 1 and 2. showIt turns them into "1" and "2"
                // for currentGenderId, which matches the coding used by updateUI.
                choiceList = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                map.put("id", 1);
                map.put("checked", false);
                map.put("title", "男");
                choiceList.add(map);

                Map<String, Object> map1 = new HashMap<>();
                map1.put("id", 2);
                map1.put("title", "女");
                map1.put("checked", false);
                choiceList.add(map1);
                showIt(actionWhich, currentGenderId, "选择性别", tvEtGender);
                hideProgressDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the single-choice dialog from choiceList; the adapter receives currentId so it can
     * mark the current entry. On a pick, the handler marks the row, copies its title to tvTitle,
     * stores its id in the field chosen by actionWhich, then dismisses the dialog.
     */
    private void showIt(final int actionWhich, String currentId, String title, final TextView tvTitle) {
        final SingleItemChooseAdapter adapter = new SingleItemChooseAdapter(UserDetailActivity.this, choiceList, currentId);
        DialogUtil.getSingleChoiceDialog(UserDetailActivity.this, title, adapter, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                adapter.selectItem(which);
                Map<String, Object> item = (Map<String, Object>) adapter.getItem(which);
                tvTitle.setText((String) item.get("title"));
                switch (actionWhich) {
                    case PROVINCE_CHOICE:
                        // A new province invalidates both the city and the county, so their ids
                        // and labels are cleared. A numeric id such as 11 becomes "11".
                        currentProvinceId = String.valueOf(item.get("id"));
                        // the old city and county belong to the old province
                        currentCityId = currentCountyId = "";
                        tvCity.setText("");
                        tvCounty.setText("");
                        break;
                    // A new city invalidates only the county.
                    case CITY_CHOICE:
                        currentCityId = String.valueOf(item.get("id"));
                        currentCountyId = "";
                        tvCounty.setText("");
                        break;
                    case COUNTY_CHOICE:
                        currentCountyId = String.valueOf(item.get("id"));
                        break;
                    case SUBJECT_CHOICE:
                        currentSubjectId = String.valueOf(item.get("id"));
                        break;
                    case GRADE_CHOICE:
                        currentGradeId = String.valueOf(item.get("id"));
                        break;
                    case GENDER_CHOICE:
                        currentGenderId = String.valueOf(item.get("id"));
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The month from the picker is zero-based, which is why 1 is added. For example, year
        // 2001, month 2 and day 5 gives "2001-3-5", which is not zero-padded like the formatter's
        // output.
        tvEtBirthday.setText(year + "-" + (month + 1) + "-" + day);
    }
}
