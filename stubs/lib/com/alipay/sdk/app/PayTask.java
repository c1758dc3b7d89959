/*
 * Stand-in for the Alipay mobile SDK class com.alipay.sdk.app.PayTask: the call into the Alipay
 * cashier that pays a signed order string and answers with the SDK's result string
 * "resultStatus={..};memo={..};result={..}".
 * No Alipay client or cashier exists on this host, so the default cashier finds no Alipay
 * account and answers every order unpaid (resultStatus 4000). The cashier is the field
 * PayTask.cashier; only test code may put another implementation there.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

    /** What answers the SDK's calls; the stand-in's own one never reports a payment. */
    public interface Cashier {
        boolean checkAccountIfExist(Activity activity);

        /**
         * @param order    the order's fields (partner, out_trade_no, total_fee, sign, ...)
         * @param payInfo  the order string as given to pay
         * @return the raw result string
         */
        String pay(Activity activity, Map<String, String> order, String payInfo);
    }

    /** The cashier on a device without an Alipay client: no account, nothing paid. */
    private static final Cashier NO_CLIENT = new Cashier() {
        @Override
        public boolean checkAccountIfExist(Activity activity) {
            return false;
        }

        @Override
        public String pay(Activity activity, Map<String, String> order, String payInfo) {
            return result("4000", "未找到支付宝客户端，订单未支付", "");
        }
    };

    public static volatile Cashier cashier = NO_CLIENT;

    private static final Pattern FIELD = Pattern.compile("([A-Za-z_]+)=\"([^\"]*)\"");

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public boolean checkAccountIfExist() {
        return cashier.checkAccountIfExist(activity);
    }

    /**
     * Pays the order string {@code key="value"&key="value"...&sign="..."&sign_type="RSA"}.
     * An order without out_trade_no, total_fee or sign is refused with resultStatus 4001.
     */
    public String pay(String payInfo) {
        Map<String, String> order = new LinkedHashMap<String, String>();
        if (payInfo != null) {
            Matcher m = FIELD.matcher(payInfo);
            while (m.find()) {
                order.put(m.group(1), m.group(2));
            }
        }
        if (isEmpty(order.get("out_trade_no")) || isEmpty(order.get("total_fee")) || isEmpty(order.get("sign"))) {
            return result("4001", "订单参数错误", "");
        }
        return cashier.pay(activity, order, payInfo);
    }

    /** Builds a result string in the SDK's format. */
    private static String result(String resultStatus, String memo, String result) {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
