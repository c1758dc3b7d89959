/*
 * Withdrawal request screen. initView makes this activity the withdraw button's listener. onClick
 * checks that the amount and three bank fields are filled, packs them with the login token into a
 * sorted map and posts them through ZhixuebaoApi. A progress dialog covers the request, and each
 * of the two overridden callbacks hides it. A reply carrying a "success" key closes the screen;
 * any other successful reply shows the server's message.
 */
package com.melneto.zhixuebao.ui;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.api.ZhixuebaoApi;
import com.melneto.zhixuebao.base.BaseActivity;
import com.melneto.zhixuebao.util.StringUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyWithdrawActivity extends BaseActivity {

    @Bind(R.id.et_balance) EditText etBalance;
    @Bind(R.id.et_bank_name) EditText etBankName;
    @Bind(R.id.et_bank_username) EditText etBankUsername;
    @Bind(R.id.et_bank_no) EditText etBankNo;
    @Bind(R.id.btn_withdraw) Button btnWithdraw;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_withdraw;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.withdraw;
    }

    @Override
    public void initView() {
        // Without this registration, taps on the button never reach onClick below.
        btnWithdraw.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    private void updateUI(Map<String,Object> user){

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_withdraw:
                // Fields are checked in a fixed order: amount, bank name, account holder, card
                // number. Only the first empty one is reported before returning. The amount is
                // tested only for emptiness, so its text is sent as typed.
                String amount=etBalance.getText().toString();
                if(StringUtil.isEmpty(amount)){
                    AppContext.showToast("请输入提现金额");
                    return;
                }
                String bankName=etBankName.getText().toString();
                String bankAccount=etBankNo.getText().toString();
                String userName = etBankUsername.getText().toString();
                if(StringUtil.isEmpty(bankName)){
                    AppContext.showToast("请输入开户行名称");
                    return;
                }
                if(StringUtil.isEmpty(userName)){
                    AppContext.showToast("请输入开户姓名");
                    return;
                }
                if(StringUtil.isEmpty(bankAccount)){
                    AppContext.showToast("请输入银行卡号");
                    return;
                }

                // A TreeMap iterates its keys alphabetically, so the entries come out as amount,
                // authToken, bankAccount, bankName, userName, whatever order they are put in.
                Map<String,String> bizMap=new TreeMap<>();
                bizMap.put("authToken", AppContext.getInstance().getLoginUser().authToken);
                bizMap.put("amount",amount);
                bizMap.put("bankAccount",bankAccount);
                bizMap.put("bankName",bankName);
                bizMap.put("userName",userName);

                // The dialog stays up until one of the two callbacks below hides it.
                showProgressDialog(R.string.process_submit);
                //发送网络请求
                ZhixuebaoApi.userWithdrawal(bizMap, new JsonHttpResponseHandler(){
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            // Only the key's presence is tested, not its value.
                            if(response.has("success")){
                                AppContext.showToast("申请成功." +
                                        "我们会在三个工作日内尽快处理.");
                                ApplyWithdrawActivity.this.finish();
                            }else{
                                // If the reply also lacks "message", getString throws. The
                                // exception is only logged and no toast appears, but the finally
                                // block still hides the dialog.
                                AppContext.showToast("申请失败,原因:"+response.getString("message"));
                            }
                        } catch (JSONException e) {
                            Log.e("Zhixuebao", "JSONException", e);
                        }finally {
                            hideProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // The status code is appended to the generic failure text; for example, a
                        // 500 reply shows that text followed by " statusCode:500".
                        AppContext.showToast(ApplyWithdrawActivity.this.getString(R.string.error_http_failure)+" statusCode:"+statusCode);
                        hideProgressDialog();
                    }
                });
                break;
        }
    }

}
