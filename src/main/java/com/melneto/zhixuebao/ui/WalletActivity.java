/*
 * Wallet screen that shows the user's available balance, with buttons to recharge or apply for a
 * withdrawal and a menu entry for the transaction list. initData shows a progress dialog and
 * requests the user detail with the login token. The response's userDetail object becomes a map,
 * and its availableBalance is written to the balance text. onResume calls initData again, so the
 * balance is fetched anew each time the screen returns to the front, for example after coming back
 * from recharging.
 */
package com.melneto.zhixuebao.ui;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.api.BaseJsonResponseHandler;
import com.melneto.zhixuebao.api.HandlerCallbackSuccess;
import com.melneto.zhixuebao.api.ZhixuebaoApi;
import com.melneto.zhixuebao.base.BaseActivity;
import com.melneto.zhixuebao.util.HttpApiUtil;

import java.util.Map;

import org.json.JSONObject;

public class WalletActivity extends BaseActivity {
    @Bind(R.id.tv_balance)
    TextView tvBalance;
    @Bind(R.id.btn_recharge)
    Button btnRecharge;
    @Bind(R.id.btn_apply_withdraw)
    Button btnApplyWithdraw;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.my_wallet;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_wallet, menu);
        return true;
    }

    /**
     * Opens the transaction list for action_trans. Every item, handled or not, is still passed to
     * super, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_trans:
                Intent intent = new Intent(this, WalletTransActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initView() {
        btnRecharge.setOnClickListener(this);
        btnApplyWithdraw.setOnClickListener(this);
    }

    @Override
    public void initData() {
        showProgressDialog();
        // Requires a logged-in user, since the token is read from getLoginUser() with no check.
        ZhixuebaoApi.getUserDetail(AppContext.getInstance().getLoginUser().authToken,
                new BaseJsonResponseHandler(this, new HandlerCallbackSuccess() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // The balance is updated before the base handler's success step runs.
                        updateUI(HttpApiUtil.jsonObjectToMap(response, "userDetail", null, null));
                        super.onSuccess(response);
                    }
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void updateUI(Map<String, Object> data) {
        // String concatenation turns a number such as 12.5 into "12.5", and a missing key into the
        // text "null".
        tvBalance.setText("" + data.get("availableBalance"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_recharge:
                Intent intent = new Intent(this, RechargeActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_apply_withdraw:
                Intent applyWithdrawIntent = new Intent(this, ApplyWithdrawActivity.class);
                startActivity(applyWithdrawIntent);
                break;
        }
    }
}
