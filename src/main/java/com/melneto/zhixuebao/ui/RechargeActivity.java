/*
 * Recharges the user's balance through Alipay. The pay button checks the typed amount and asks the
 * server for a charge order id. It then fetches the merchant's Alipay settings and builds, signs
 * and submits an order string through the Alipay SDK. Each network callback feeds the next step,
 * while the blocking SDK calls run on their own threads and post their results to mHandler.
 * mHandler shows toasts and, on success, moves to the wallet screen. When the views are set up,
 * initView also starts an account check whose answer comes back through the same handler.
 */
package com.melneto.zhixuebao.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.Base64;
import com.alipay.sdk.pay.PayResult;
import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.api.ZhixuebaoApi;
import com.melneto.zhixuebao.base.BaseActivity;
import com.melneto.zhixuebao.util.StringUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户充值
 */
public class RechargeActivity extends BaseActivity {

    //支付宝支付、结果
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Message what codes: mHandler treats 1 as a pay result string and 2 as an account-check
     * boolean.
     */
    private static final int SDK_CHECK_FLAG = 2;
    //支付宝加密变量
    private static final String DEFAULT_CHARSET = "UTF-8";
    /**
     * RSA is the key type for KeyFactory and SHA1WithRSA is the Signature algorithm in sign(),
     * matching the sign_type value that getSignType appends.
     */
    private static final String ALGORITHM = "RSA";
    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";


    @Bind(R.id.et_balance) EditText etBalance;
    @Bind(R.id.btn_pay)Button btnPay;

    /**
     * Set from the account check in mHandler; it is true only when the check reports an Alipay
     * account.
     */
    private boolean payable = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.recharge;
    }

    @Override
    public void initView() {
        btnPay.setOnClickListener(this);
        // Starts the account check as soon as the views are ready, before any pay press.
        check();

    }

    @Override
    public void initData() {

    }

    private void updateUI(Map<String,Object> data) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay: {
                // Final so that the server callback can pass this exact typed text on as the order
                // price.
                final String balance = etBalance.getText().toString();
                if(StringUtil.isEmpty(balance)){
                    AppContext.getInstance().showToast("请输入充值金额");
                    return;
                }
                // Only negative amounts are rejected here; the text itself, not the parsed number,
                // is what gets sent.
                if(Float.valueOf(balance)<0){
                    AppContext.getInstance().showToast("请输入充值金额");
                    return;
                }

                // Step one: asks the server for a charge order for this amount under the logged-in
                // user's token, and expects chargeOrderId in the reply.
                ZhixuebaoApi.recharge(AppContext.getInstance().getLoginUser().authToken, balance, new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        String orderId = null;

                        // A reply without chargeOrderId throws JSONException, which is only
                        // logged, so no payment starts and the user sees nothing.
                        try {
                            orderId = response.getString("chargeOrderId");
                            requestPay(orderId, balance);
                        } catch (JSONException e) {
                            Log.e("Zhixuebao", "JSONException", e);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // Shows the generic network error with the HTTP status appended, e.g.
                        // "...statusCode:500".
                        AppContext.getInstance().showToast(AppContext.getInstance().getString(R.string.message_network_error)+" statusCode:"+statusCode);
                    }
                });

                break;
            }
        }

    }

    /**
     * call alipay sdk pay. 调用SDK支付
     *
     */
    public void requestPay(final String orderId, final String price) {
        // Step two: fetches the merchant's Alipay settings (partner, seller, keys, notify URL)
        // each time a payment is requested.
        ZhixuebaoApi.getAlipayConfig(new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                try {
                    JSONObject object = response.getJSONObject("alipayConfig");
                    String partner = object.getString("partner");
                    String seller = object.getString("seller");
                    String rsaPrivate = object.getString("rsaPrivate");
                    String rsaPublic = object.getString("rsaPublic");
                    String notifyUrl = object.getString("notifyUrl");

                    // Subject and body are fixed recharge texts; price is the typed amount string
                    // and orderId is the server's charge order id.
                    final String orderInfo = getOrderInfo(partner, seller, "余额充值", "用户余额充值", price, orderId, notifyUrl);

                    Log.d("Zhixuebao", "partner>" + partner);
                    Log.d("Zhixuebao", "seller>" + seller);
                    Log.d("Zhixuebao", "rsaPublic>" + rsaPublic);
                    Log.d("Zhixuebao", "notifyUrl>" + notifyUrl);
                    Log.d("Zhixuebao", "orderInfo>" + orderInfo);

					// Signs the exact orderInfo string, so any later change to it would no longer
					// match the signature.
					String sign = sign(orderInfo, rsaPrivate);
					Log.d("Zhixuebao", "sign>" + sign);
					// Base64 output can contain '+', '/' and '=', so it is URL-encoded before it
					// is embedded; '+' becomes %2B.
					sign = URLEncoder.encode(sign, DEFAULT_CHARSET);
					// The result is the order fields followed by &sign="..."&sign_type="RSA".
					final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(RechargeActivity.this);
                            // 调用支付接口，获取支付结果
                            String result = alipay.pay(payInfo);

                            // The result string goes back through mHandler so that the UI work
                            // runs on the handler's thread, not this worker.
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }catch (Exception e){
                    Log.e("Zhixuebao", "数据解析错误",e);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                AppContext.getInstance().showToast("获取支付宝商家支付信息失败.请稍后再试");
            }
        });

    }

    /**
     * check whether the device has authentication alipay account.
     * 查询终端设备是否存在支付宝认证账户
     * 
     */
    public void check() {
        // checkAccountIfExist runs off the main thread like pay, and its boolean is boxed into
        // msg.obj.
        Runnable checkRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask payTask = new PayTask(RechargeActivity.this);
                // 调用查询接口，获取查询结果
                boolean isExist = payTask.checkAccountIfExist();

                Message msg = new Message();
                msg.what = SDK_CHECK_FLAG;
                msg.obj = isExist;
                mHandler.sendMessage(msg);
            }
        };

        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();

    }




    /**
     * Created as a field during activity construction, so it uses the main looper, where toasts,
     * finish and startActivity can be called.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Built from the raw string that PayTask.pay returned; the resultStatus read
                    // from it drives the branches below.
                    PayResult payResult = new PayResult((String) msg.obj);

                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(RechargeActivity.this, "您的支付已经成功.系统正在确认.", Toast.LENGTH_LONG).show();
                        // On success the activity closes and the wallet screen opens; the toast
                        // says the system is still confirming.
                        finish();
                        Intent intent = new Intent(RechargeActivity.this,WalletActivity.class);
                        startActivity(intent);

                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果还在等待确认
                        Log.d("Zhixuebao","resultStatus > "+resultStatus);
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(RechargeActivity.this, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();

                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            Toast.makeText(RechargeActivity.this, "请先安装支付宝手机客户端",
                                    Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(RechargeActivity.this, "您取消了支付",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(RechargeActivity.this, "支付失败",
                                    Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // msg.obj holds a Boolean, so ""+obj gives "true" or "false", and
                    // Boolean.valueOf turns that back into a boolean.
                    payable = Boolean.valueOf(""+msg.obj);
                    Log.d("Zhixuebao", "支付宝支付环境检查结果为：" + msg.obj);
                    // A false result shows the install prompt right after the screen opens, but
                    // the pay button stays usable.
                    if(!payable) {
                        AppContext.getInstance().showToast("请先安装支付宝手机客户端");
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };


	/**
	 * create the order info. 创建订单信息
	 * 
	 */
    public String getOrderInfo(String partner,String seller,String subject,String body,String price,String orderId, String notifyUrl) {

		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + partner + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + seller + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + orderId + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=" + "\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=" + "\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=" + "\"utf-8\"";

		// 设置未付款交易的超时时间为30分钟
		orderInfo += "&it_b_pay=\"" + "30m" + "\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// The result looks like partner="P"&seller_id="S"&out_trade_no="ID"&..., with every value
		// inserted as given and none escaped.
		return orderInfo;
	}



	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
     * @param privateKey
     *            Base64编码的PKCS8私钥
	 */
    public static String sign(String content, String privateKey) {
		// Decodes the Base64 PKCS8 key text into an RSA private key, signs the UTF-8 bytes of
		// content with SHA1WithRSA, and returns the signature in Base64.
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey));
			KeyFactory keyf = KeyFactory.getInstance(ALGORITHM);
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);

			java.security.Signature signature = java.security.Signature
					.getInstance(SIGN_ALGORITHMS);

			signature.initSign(priKey);
			// The bytes are UTF-8 to match the _input_charset declared in the order string.
			signature.update(content.getBytes(DEFAULT_CHARSET));

			byte[] signed = signature.sign();

			return Base64.encode(signed);
		} catch (Exception e) {
            // Any failure, such as malformed key text, is logged and the method returns null
            // instead of throwing.
            Log.e("Zhixuebao",e.getMessage(),e);
		}

		return null;
	}


	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
    public String getSignType() {
		// requestPay appends this after the sign pair; RSA here must agree with the ALGORITHM used
		// in sign.
		return "sign_type=" + "\"RSA\"";
	}
}
