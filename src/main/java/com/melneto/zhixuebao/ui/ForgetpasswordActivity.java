/*
 * Runs a two-step password reset keyed by mobile number. In the first panel the user enters a
 * number and requests a verification code, which starts a 60-second countdown on the send button;
 * pressing next sends the number and code for checking, and on success the password panel replaces
 * the first one. Submitting compares the two password entries locally, then sends them with the
 * same mobile number and closes the screen on success. The Timer and the delay counter carry the
 * countdown between calls, and the Timer is cancelled once the code is accepted or the screen is
 * destroyed.
 */
package com.melneto.zhixuebao.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.api.BaseJsonResponseHandler;
import com.melneto.zhixuebao.api.HandlerCallbackSuccess;
import com.melneto.zhixuebao.api.ZhixuebaoApi;
import com.melneto.zhixuebao.base.BaseActivity;
import com.melneto.zhixuebao.util.StringUtil;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ForgetpasswordActivity extends BaseActivity {

	@Bind(R.id.reg_et_account)
	AutoCompleteTextView regEtAccount;
	@Bind(R.id.clear_reg_et_account)
	ImageView clearRegEtAccount;
	@Bind(R.id.et_verify_code)
	EditText etVerifyCode;
	@Bind(R.id.tv_send_verify_code)
	TextView tvSendVerifyCode;
	@Bind(R.id.btn_next)
	Button btnNext;
	@Bind(R.id.view_reg_step_first)
	LinearLayout viewRegStepFirst;
	@Bind(R.id.reg_et_password)
	AutoCompleteTextView regEtPassword;
	@Bind(R.id.reg_iv_clear_password)
	ImageView regIvClearPassword;
	@Bind(R.id.reg_re_et_password)
	AutoCompleteTextView regReEtPassword;
	@Bind(R.id.iv_clear_re_password)
	ImageView ivClearRePassword;
	@Bind(R.id.btn_submit)
	Button btnSubmit;
	@Bind(R.id.view_set_password)
	LinearLayout viewSetPassword;
	/**
	 * Seconds left before another code can be requested; reset to 60 at the start of each
	 * countdown.
	 */
	private int delay = 60;
	Timer timer = new Timer();
	boolean isValidCode = false;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_find_password;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected int getActionBarTitle() {
		return R.string.forget_password;
	}

	@Override
	public void initView() {
		// The activity is the listener for all three buttons, and onClick picks the action from
		// the clicked view's id.
		btnNext.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		tvSendVerifyCode.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			settingPwd();
			break;
		case R.id.tv_send_verify_code:
			sendVerificationCode();
			break;
		case R.id.btn_next:
			nextCheckCode();
			break;
		default:
			break;
		}
	}

	private void settingPwd() {
		// Both entries are read as plain strings; an empty first entry or any difference between
		// the two stops here with a toast, so only matching non-empty passwords reach the server.
		String newPwd = regEtPassword.getText().toString();
		String reNewPwd = regReEtPassword.getText().toString();
		if (TextUtils.isEmpty(newPwd)) {
			AppContext.getInstance().showToast("请输入新密码");
			return;
		} else if(!reNewPwd.equals(newPwd)){
			AppContext.getInstance().showToast("两次输入的密码不匹配");
			return;
		}
		// The mobile number still comes from the first panel's field, which is hidden but keeps
		// its text.
		String mobile = regEtAccount.getText().toString();
		ZhixuebaoApi.setPassword(mobile, newPwd, reNewPwd, new BaseJsonResponseHandler(this, new HandlerCallbackSuccess() {
			@Override
			public void onSuccess(JSONObject jsonData) {
				AppContext.getInstance().showToast("密码设置成功.请用新密码登录");
				super.onSuccess(jsonData);
				finish();
			}
		}));
	}

	private void onTimeDown() {
		// a cancelled Timer cannot be scheduled again, so each countdown starts on a fresh one
		timer.cancel();
		timer = new Timer();
		delay = 60;

		// The first tick runs at once (start time now), then every 1000 ms; each tick hops to the
		// UI thread because it changes views.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Decrementing before display means the first label shows 59, and after 60
						// ticks, about 59 seconds in, delay reaches 0.
						ForgetpasswordActivity.this.delay--;
						tvSendVerifyCode.setText("(" + ForgetpasswordActivity.this.delay + ")秒后再次发送");
						// At zero the countdown stops and the button is restored with its original
						// text, so a new code can be requested.
						if (ForgetpasswordActivity.this.delay <= 0) {
							timer.cancel();
							tvSendVerifyCode.setText(R.string.send_verify_code);
							tvSendVerifyCode.setEnabled(true);
						}
					}
				});
			}
		}, new Date(), 1000);
	}

	private void sendVerificationCode() {
		String mobile = regEtAccount.getText().toString();
		if (StringUtil.isEmpty(mobile)) {
			AppContext.showToast(R.string.tip_please_input_mobile);
			return;
		}
		// The progress dialog is hidden only inside the success callback shown here.
		showProgressDialog(R.string.processing);
		ZhixuebaoApi.sendVerificationCode("", mobile, new BaseJsonResponseHandler(this, new HandlerCallbackSuccess() {
			@Override
			public void onSuccess(JSONObject jsonData) {
				// Disabling the button before the countdown starts blocks repeat requests until
				// delay reaches zero.
				tvSendVerifyCode.setEnabled(false);
				onTimeDown();
				hideProgressDialog();
			}
		}));

	}

	private void nextCheckCode() {
		String mobile = regEtAccount.getText().toString();
		String code = etVerifyCode.getText().toString();
		ZhixuebaoApi.verifyCode(mobile, code, "", new BaseJsonResponseHandler(this, new HandlerCallbackSuccess() {

			@Override
			public void onSuccess(JSONObject jsonData) {
				// Swapping visibility moves the user to the password panel on the same screen; the
				// countdown is stopped because the code has been accepted.
				viewSetPassword.setVisibility(View.VISIBLE);
				viewRegStepFirst.setVisibility(View.GONE);
				setActionBarTitle("设置密码");
				isValidCode = true;
				timer.cancel();
			}
		}));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops queued ticks from updating views after the activity is destroyed;
		// calling cancel on an already cancelled Timer has no effect.
		timer.cancel();
	}
}
