/*
 * Runs one screen with three panels swapped by visibility: an account and password login form, a
 * first registration step that sends and then checks a verification code for a mobile number, and
 * a second step that collects password, username, role, gender and a province, city and county
 * location. All clicks go through one onClick switch into request methods on ZhixuebaoApi. Their
 * callbacks fill the choice lists and open single-choice dialogs, and the user's picks are kept in
 * the id and index fields. Login and registration both end in handleLoginSuccess, which stores the
 * user, sets the result, starts the chat-server login and finishes the activity. A Timer drives
 * the 60-second resend countdown, and the registering flag decides what the home button does.
 */
package com.melneto.zhixuebao.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.adapter.SingleItemChooseAdapter;
import com.melneto.zhixuebao.api.BaseJsonResponseHandler;
import com.melneto.zhixuebao.api.HandlerCallbackSuccess;
import com.melneto.zhixuebao.api.ZhixuebaoApi;
import com.melneto.zhixuebao.base.BaseActivity;
import com.melneto.zhixuebao.event.ReturnToActivityEvent;
import com.melneto.zhixuebao.event.UserLoginStateChanged;
import com.melneto.zhixuebao.model.User;
import com.melneto.zhixuebao.util.DeviceUtil;
import com.melneto.zhixuebao.util.DialogUtil;
import com.melneto.zhixuebao.util.HttpApiUtil;
import com.melneto.zhixuebao.util.StringUtil;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    /**
     * Key under which handleLoginSuccess places REQUEST_CODE_INIT in the result Intent.
     */
    private static final String BUNDLE_KEY_REQUEST_CODE = "BUNDLE_KEY_REQUEST_CODE";
    //初始化
    public static final int REQUEST_CODE_INIT = 0x0000;
    @Bind(R.id.view_login)
    View viewLogin;
    @Bind(R.id.view_reg_step_first)
    View viewRegFirst;
    @Bind(R.id.view_reg_step_two)
    View viewRegSecond;
    @Bind(R.id.et_account)
    EditText etAccount;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.btn_login)
    Button btnLogin;
    @Bind(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @Bind(R.id.tv_new_user_register)
    TextView tvNewUserReg;
    @Bind(R.id.iv_clear_account)
    View vClearAccount;
    @Bind(R.id.iv_clear_password)
    View vClearPassword;
    @Bind(R.id.btn_next)
    View btnNext;
    @Bind(R.id.btn_next_2)
    View btnNext2;
    @Bind(R.id.reg_et_account)
    EditText etRegAccount;
    @Bind(R.id.et_verify_code)
    EditText etVerifyCode;
    @Bind(R.id.tv_send_verify_code)
    TextView tvSendCode;
    @Bind(R.id.reg_et_password)
    EditText etRegPassword;
    @Bind(R.id.reg_re_et_password)
    EditText etRegRePassword;
    @Bind(R.id.et_username)
    EditText etUsername;
    @Bind(R.id.view_identity)
    View viewIdentity;
    @Bind(R.id.tv_identity)
    TextView tvIdentity;
    @Bind(R.id.view_gender)
    View viewGender;
    @Bind(R.id.tv_gender)
    TextView tvGender;
    @Bind(R.id.view_province)
    View viewProvince;
    @Bind(R.id.tv_provicne)
    TextView tvProvince;
    @Bind(R.id.view_city)
    View viewCity;
    @Bind(R.id.tv_city)
    TextView tvCity;
    @Bind(R.id.view_county)
    View viewCounty;
    @Bind(R.id.tv_county)
    TextView tvCounty;
    /**
     * True while either registration panel is showing. onOptionsItemSelected reads it to choose
     * between returning to the login panel and finishing the activity.
     */
    private boolean registering = false;
    /**
     * Position of the last pick in each choice dialog, with -1 meaning none yet. The value is
     * handed to SingleItemChooseAdapter when a dialog is rebuilt.
     */
    int currentRoleIdx = -1;
    int currentProvinceIdx = -1;
    int currentCityIdx = -1;
    int currentCountyIdx = -1;
    /**
     * Read again from etRegAccount by both sendVerificationCode and nextCheckCode; register sends
     * whichever value was read last as the account.
     */
    String mobile;
    String username;
    String gender;
    /**
     * Each map is read through its "id" and "title" keys by the dialogs. Each Integer id is null
     * until the user picks, and picking a parent level nulls the ids below it.
     */
    List<Map<String, Object>> provinceData;
    Integer provinceId;
    List<Map<String, Object>> cityData;
    Integer cityId;
    List<Map<String, Object>> countyData;
    Integer countyId;
    List<Map<String, Object>> roleData;
    Integer roleId;
    /**
     * Shows the clear icon only while the field has text. INVISIBLE rather than GONE keeps the
     * icon's space in the layout, so the field does not shift.
     */
    private TextWatcher accountWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            vClearAccount.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
        }
    };
    private TextWatcher passwordWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            vClearPassword.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
        }
    };
    /** 倒计时秒数 */
    private int delay = 60;
    // 获取timer实例
    Timer timer = new Timer();
    /**
     * Set to true only by a successful nextCheckCode. While it is false, register returns without
     * showing a message.
     */
    boolean isValidCode = false;
    /**
     * Extra from the launching Intent, read in initView. When it is non-empty, a successful login
     * posts it in a ReturnToActivityEvent.
     */
    String returnToActivity;
    /**
     * Handles the login request only. The presence of a "success" key counts as success whatever
     * its value; otherwise the server's "message" is shown. Any exception, including a required
     * field missing inside handleLoginSuccess, is logged and routed to onFailure, so the progress
     * dialog is still hidden and the network-error toast appears.
     */
    private final AsyncHttpResponseHandler handler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            try {
                if (response.has("success")) {
                    // The password comes from the input field because handleLoginSuccess stores it
                    // in the User and reuses it for the chat login.
                    handleLoginSuccess(response, etPassword.getText().toString());
                    // handleLoginSuccess has already called finish(), but finish does not stop
                    // this method, so both events are still posted.
                    if (StringUtil.isNotEmpty(returnToActivity)) {
                        EventBus.getDefault().post(new ReturnToActivityEvent(returnToActivity, null));
                    }
                    EventBus.getDefault().post(new UserLoginStateChanged(true, false));
                } else {
                    AppContext.showToast(response.getString("message"));
                }
                // This line is skipped when an exception is thrown above, which is why onFailure
                // hides the dialog as well.
                hideProgressDialog();
            } catch (Exception e) {
                Log.e("Zhixuebao", e.getMessage(), e);
                onFailure(statusCode, headers, e, response);
            }
        }
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            hideProgressDialog();
            AppContext.showToastShort(R.string.tip_login_network_error);
        }
    };
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean hasBackButton() {
        // Shows the home arrow whose clicks onOptionsItemSelected handles.
        return true;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.title_activity_login;
    }

    @Override
    public void onClick(View v) {
        // Single listener for every view registered in initView, chosen by view id.
        int id = v.getId();
        switch (id)
        {
            case R.id.tv_send_verify_code:
                sendVerificationCode();
                break;
            case R.id.btn_next:
                nextCheckCode();
                break;
            case R.id.iv_clear_account:
                // Clearing the text fires accountWatcher, which hides the clear icon again;
                // requesting focus returns the cursor to the field.
                etAccount.getText().clear();
                etAccount.requestFocus();
                break;
            case R.id.iv_clear_password:
                etPassword.getText().clear();
                etPassword.requestFocus();
                break;
            case R.id.btn_login:
                // The request is sent only when prepareForLogin passes. The progress dialog shown
                // here is hidden by the handler's success or failure callback.
                if (prepareForLogin()) {
                    String account = etAccount.getText().toString();
                    String password = etPassword.getText().toString();
                    showProgressDialog(R.string.process_login);
                    ZhixuebaoApi.login(account, password, handler);
                }
                break;
            case R.id.tv_forget_password:
                Intent intent=new Intent(LoginActivity.this,ForgetpasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_new_user_register:
                // Opens the first registration step. Setting registering lets the home button
                // bring the login panel back.
                viewLogin.setVisibility(View.GONE);
                viewRegSecond.setVisibility(View.GONE);
                setActionBarTitle(R.string.title_activity_user_register);
                viewRegFirst.setVisibility(View.VISIBLE);
                registering = true;
                break;
            case R.id.view_identity:
                getRoles();
                break;
            case R.id.view_gender:
                // Index 0 maps to "M" and 1 to "F". gender stays null until the user picks, and
                // register sends it in whatever state it is.
                DialogUtil.getSingleChoiceDialog(this, "选择性别", new String[]{"男", "女"}, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which==0){
                            gender="M";
                            tvGender.setText("男");
                        }else if(which==1){
                            gender="F";
                            tvGender.setText("女");
                        }
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.view_province:
                getProvinces();
                break;
            case R.id.view_city:
                // City and county lookups need the parent id. provinceId and cityId start null and
                // are nulled again when their parent changes.
                if(provinceId==null){
                    AppContext.showToast("请先选择省份");
                    return;
                }
                getCitiesOfProvince();
                break;
            case R.id.view_county:
                if(cityId==null){
                    AppContext.showToast("请先选择城市");
                    return;
                }
                getCountiesOfCity();
                break;
            case R.id.btn_next_2:
                try {
                    register();
                } catch (UnsupportedEncodingException e) {
                }
                break;
            default:
                break;
        }
    }


    /**
     * Fetches provinces on the first open only and reuses provinceData afterwards. Cities and
     * counties are fetched again on every open because they depend on the chosen parent.
     */
    private void getProvinces() {
        if(provinceData==null) {
            showProgressDialog(R.string.loading);
            ZhixuebaoApi.getProvinces(new BaseJsonResponseHandler(this, new HandlerCallbackSuccess() {
                @Override
                public void onSuccess(JSONObject response) {
                    provinceData=HttpApiUtil.jsonArrayToMapList(response, "provinces", "checked", false, "id", "geoId", "title", "geoName");
                    handleProvinces();
                    hideProgressDialog();
                }
            }));
        }else {
            handleProvinces();
        }
    }

    /**
     * Picking a province sets provinceId, resets the city and county labels to their placeholder
     * strings, and nulls cityId and countyId. For example, after choosing a province, then a city,
     * then a different province, opening the county dialog shows the choose-city toast instead.
     */
    private void handleProvinces() {
        final SingleItemChooseAdapter adapter = new SingleItemChooseAdapter(LoginActivity.this, provinceData, currentProvinceIdx);
        DialogUtil.getSingleChoiceDialog(LoginActivity.this, "选择省份", adapter, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                currentProvinceIdx = which;
                adapter.selectItem(which);
                Map<String, Object> item = (Map<String, Object>) adapter.getItem(which);
                tvProvince.setText("" + item.get("title"));
                tvCity.setText(R.string.city);
                tvCounty.setText(R.string.county);
                provinceId=(Integer)item.get("id");
                cityId=null;
                countyId=null;
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * onClick has already checked that provinceId is non-null, and the id is sent as text.
     */
    private void getCitiesOfProvince(){
        showProgressDialog(R.string.loading);
        ZhixuebaoApi.getCitiesOfProvince(String.valueOf(provinceId), new BaseJsonResponseHandler(LoginActivity.this, new HandlerCallbackSuccess() {
            @Override
            public void onSuccess(JSONObject response) {
                cityData=HttpApiUtil.jsonArrayToMapList(response, "cities", "checked", false, "id", "geoId", "title", "geoName");
                handleCities();
                hideProgressDialog();
            }
        }));
    }

    /**
     * Works like handleProvinces one level down: picking a city sets cityId, resets the county
     * label and nulls countyId.
     */
    private void handleCities() {
        final SingleItemChooseAdapter adapter = new SingleItemChooseAdapter(LoginActivity.this, cityData, currentCityIdx);
        DialogUtil.getSingleChoiceDialog(LoginActivity.this, "选择城市", adapter, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                currentCityIdx = which;
                adapter.selectItem(which);
                Map<String, Object> item = (Map<String, Object>) adapter.getItem(which);
                tvCity.setText("" + item.get("title"));
                tvCounty.setText(R.string.county);
                cityId=(Integer)item.get("id");
                countyId=null;
                dialog.dismiss();
            }
        }).show();
    }


    /**
     * cityId is non-null here because onClick checks it before calling.
     */
    private void getCountiesOfCity(){
        showProgressDialog(R.string.loading);
        ZhixuebaoApi.getCountiesOfCity(String.valueOf(cityId), new BaseJsonResponseHandler(LoginActivity.this, new HandlerCallbackSuccess() {
            @Override
            public void onSuccess(JSONObject response) {
                countyData=HttpApiUtil.jsonArrayToMapList(response, "counties", "checked", false, "id", "geoId", "title", "geoName");
                handleCounties();
                hideProgressDialog();
            }
        }));
    }

    /**
     * County is the last level, so a pick sets only countyId and its label.
     */
    private void handleCounties() {
        final SingleItemChooseAdapter adapter = new SingleItemChooseAdapter(LoginActivity.this, countyData, currentCountyIdx);
        DialogUtil.getSingleChoiceDialog(LoginActivity.this, "选择区县", adapter, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                currentCountyIdx = which;
                adapter.selectItem(which);
                Map<String, Object> item = (Map<String, Object>) adapter.getItem(which);
                tvCounty.setText("" + item.get("title"));
                countyId=(Integer)item.get("id");
                dialog.dismiss();
            }
        }).show();
    }


    /**
     * The schedule call with a Date start and a period runs the first tick immediately and then
     * one tick every 1000 ms. Each tick moves to the UI thread, because only that thread may
     * change tvSendCode, then decrements delay and shows the count. Trace: the first tick shows
     * 59, and the sixtieth reaches 0, which cancels the timer and restores and re-enables the send
     * label.
     */
    private void onTimeDown(){
        // 已取消的Timer不能再次调度，每次倒计时重新创建
        timer.cancel();
        timer = new Timer();
        // Reset so that every new send starts a full 60-second countdown.
        delay = 60;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        delay--;
                        tvSendCode.setText("("+delay+")秒后再次发送");
                        if (delay<=0) {
                            timer.cancel();

                            tvSendCode.setText(R.string.send_verify_code);
                            tvSendCode.setEnabled(true);
                        }
                    }
                });

            }
        }, new Date(), 1000);
    }

    /**
     * Sends the "REG" purpose together with the mobile number. The send view is disabled only
     * after the server reports success, so a failed request leaves it clickable. The finally block
     * hides the progress dialog on both paths.
     */
    private void sendVerificationCode(){
        mobile=etRegAccount.getText().toString();
        if(StringUtil.isEmpty(mobile)){
            AppContext.showToast(R.string.tip_please_input_mobile);
        }else{
            showProgressDialog(R.string.processing);
            ZhixuebaoApi.sendVerificationCode("REG",mobile, new BaseJsonResponseHandler(LoginActivity.this, new HandlerCallbackSuccess() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        if (response.has("success")) {
                            tvSendCode.setEnabled(false);
                            onTimeDown();
                        }else {
                            AppContext.getInstance().showToast(response.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }finally{
                        hideProgressDialog();
                    }
                }
            }));
        }
    }

    /**
     * Sends the mobile number and code with no progress dialog and no empty check. On success it
     * swaps to the second panel, marks the code as valid and stops the countdown.
     */
    private void nextCheckCode(){
        mobile=etRegAccount.getText().toString();
        String code=etVerifyCode.getText().toString();
        ZhixuebaoApi.verifyCode(mobile, code, "", new BaseJsonResponseHandler(LoginActivity.this, new HandlerCallbackSuccess() {
            @Override
            public void onSuccess(JSONObject response) {
                viewLogin.setVisibility(View.GONE);
                viewRegSecond.setVisibility(View.VISIBLE);
                viewRegFirst.setVisibility(View.GONE);
                setActionBarTitle(R.string.title_activity_user_register_input);
                registering = true;
                isValidCode=true;
                timer.cancel();
            }
        }));
    }

    /**
     * Requires roleId and a verified code. gender and the three location ids are sent in whatever
     * state they are, null included. The TreeMap orders the entries by key. The registration
     * response goes through handleLoginSuccess, so it must carry the same required fields as a
     * login response.
     */
    private void register() throws UnsupportedEncodingException {
        if(roleId==null){
            AppContext.getInstance().showToast(R.string.tip_please_select_role_first);
            return;
        }
        if(!isValidCode){
            return;
        }
        // Declared final so the anonymous callback can capture rePassword, which becomes the
        // stored password.
        final String password=etRegPassword.getText().toString();
        final String rePassword=etRegRePassword.getText().toString();
        username=etUsername.getText().toString();
        Map<String, String> bizMap = new TreeMap<String, String>();
        bizMap.put("account", mobile);
        bizMap.put("password", password);
        bizMap.put("rePassword", rePassword);
        bizMap.put("deviceId", DeviceUtil.getUdid());
        bizMap.put("roleId", StringUtil.valueOf(roleId));
        bizMap.put("gender",gender);
        bizMap.put("provinceId", StringUtil.valueOf(provinceId));
        bizMap.put("cityId", StringUtil.valueOf(cityId));
        bizMap.put("countyId", StringUtil.valueOf(countyId));
        bizMap.put("username",username);
        showProgressDialog("正在注册...");
        ZhixuebaoApi.register(bizMap, new BaseJsonResponseHandler(this, new HandlerCallbackSuccess() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    handleLoginSuccess(response, rePassword);
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppContext.showToast(R.string.tip_parse_error);
                }finally {
                    hideProgressDialog();
                }
            }
        }));
    }

    /**
     * Hides both registration panels so the login form shows first, wires every clickable view and
     * the two clear-icon watchers to this activity, and reads the optional returnToActivity extra.
     */
    @Override
    public void initView() {
        viewRegFirst.setVisibility(View.GONE);
        viewRegSecond.setVisibility(View.GONE);
        vClearAccount.setOnClickListener(this);
        vClearPassword.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        tvNewUserReg.setOnClickListener(this);
        etAccount.addTextChangedListener(accountWatcher);
        etPassword.addTextChangedListener(passwordWatcher);
        btnNext.setOnClickListener(this);
        btnNext2.setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
        viewIdentity.setOnClickListener(this);
        viewGender.setOnClickListener(this);
        viewProvince.setOnClickListener(this);
        viewCity.setOnClickListener(this);
        viewCounty.setOnClickListener(this);
        returnToActivity=getIntent().getStringExtra("returnToActivity");
    }

    @Override
    public void initData() {

    }

    /**
     * Pressing home during registration goes back to the login panel without leaving the activity,
     * and the values already entered remain in their fields. Outside registration, home finishes
     * the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()){
            case android.R.id.home:
                if (registering) {
                    viewLogin.setVisibility(View.VISIBLE);
                    viewRegFirst.setVisibility(View.GONE);
                    viewRegSecond.setVisibility(View.GONE);
                    registering = false;
                    handled = true;
                } else {
                    finish();
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * userId, account, authToken, expireTime and roleCode are required, and a missing one throws
     * JSONException before anything is saved. profileUrl and username default to "", and
     * huanxinImActive defaults to "0". After saving the user and setting RESULT_OK, the chat login
     * is started asynchronously and the activity finishes without waiting for it.
     */
    private void handleLoginSuccess(JSONObject json, final String psw) throws JSONException {
        /*parse success*/
        final User user = new User();
        user.id = json.getInt("userId");
        user.account = json.getString("account");
        if(json.has("profileUrl")) {
            user.profileUrl = json.getString("profileUrl");
        }else{
            user.profileUrl="";
        }
        if(json.has("username")) {
            user.username = json.getString("username");
        }else{
            user.username="";
        }
        user.password=psw;
        user.authToken = json.getString("authToken");
        user.expireTime = json.getLong("expireTime");
        user.roleCode = json.getString("roleCode");
        if(json.has("huanxinImActive")){
            user.isHuanxinImActive=json.getString("huanxinImActive");
        }else{
            user.isHuanxinImActive="0";
        }
        AppContext.getInstance().saveUserInfo(user);
        Intent data = new Intent();
        data.putExtra(BUNDLE_KEY_REQUEST_CODE, REQUEST_CODE_INIT);
        setResult(RESULT_OK, data);
        // 调用sdk登陆方法登陆聊天服务器
        EMChatManager.getInstance().login("huanxin"+user.id, user.password, new EMCallBack()
        {
            @Override
            public void onSuccess()
            {
                // 登陆成功，保存密码
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        // 加载所有群组
                        EMGroupManager.getInstance().loadAllGroups();
                        // 加载所有聊天记录
                        EMChatManager.getInstance().loadAllConversations();
                        Log.d("Zhixuebao", "登陆聊天服务器成功！");
                        AppContext.getInstance().setProperty("hashPassword",user.password);
                    }
                });
            }
            @Override
            public void onProgress(int progress, String status)
            {
            }
            @Override
            public void onError(int code, String message)
            {
                Log.d("Zhixuebao", "登陆聊天服务器失败！");
            }
        });
        finish();
    }

    /**
     * Checks internet access, then the account, then the password. The first failing check shows
     * its toast and returns false, and only when all three pass does it return true.
     */
    private boolean prepareForLogin() {
        boolean ready = false;
        if (!DeviceUtil.hasInternet()) {
            AppContext.showToastShort(R.string.tip_no_internet);
        } else {
            String account = etAccount.getText().toString();
            if (StringUtil.isEmpty(account)) {
                AppContext.showToastShort(R.string.tip_please_input_account);
            } else {
                String password = etPassword.getText().toString();
                if (StringUtil.isEmpty(password)) {
                    AppContext.showToastShort(R.string.tip_please_input_password);
                } else {
                    ready = true;
                }
            }
        }
        return ready;
    }


    /**
     * Roles are fetched again on every open, unlike provinces, which are cached.
     */
    private void getRoles(){
        showProgressDialog(R.string.loading);
        ZhixuebaoApi.getRoles(new BaseJsonResponseHandler(LoginActivity.this, new HandlerCallbackSuccess() {
            @Override
            public void onSuccess(JSONObject response) {
                roleData=HttpApiUtil.jsonArrayToMapList(response, "roles", "checked", false, "id", "id", "title", "name");
                handleRoles();
                hideProgressDialog();
            }
        }));
    }

    /**
     * Stores roleId, which register requires before it sends anything.
     */
    private void handleRoles() {
        final SingleItemChooseAdapter adapter = new SingleItemChooseAdapter(LoginActivity.this, roleData, currentRoleIdx);
        DialogUtil.getSingleChoiceDialog(LoginActivity.this, "选择身份", adapter, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                currentRoleIdx = which;
                adapter.selectItem(which);
                Map<String, Object> item = (Map<String, Object>) adapter.getItem(which);
                tvIdentity.setText("" + item.get("title"));
                roleId=(Integer)item.get("id");
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Cancelling the timer stops further ticks from touching tvSendCode after the activity is
     * gone. Cancelling a Timer that is already cancelled has no effect.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }
}
