package com.melneto.zhixuebao.server;

import com.melneto.zhixuebao.server.StubServer.Refusal;
import com.melneto.zhixuebao.server.StubServer.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static com.melneto.zhixuebao.server.StubServer.json;
import static com.melneto.zhixuebao.server.StubServer.success;

/**
 * Part of the backend stand-in (see StubServer): the wallet — balance top-up orders, the Alipay
 * merchant settings the app signs its order with, the transaction history and withdrawal requests.
 * <p>
 * chargeOrders: {id, userId, amount, status "UNPAID", createdAt}. Only Alipay's notify to notifyUrl
 * could mark one paid and credit the balance; there is no Alipay here, so no notify route exists and
 * every charge order stays unpaid.
 * <p>
 * withdrawals: {id, userId, amount, bankName, bankAccount, userName, status "APPLIED", createdAt}; the
 * amount leaves the available balance when the request is recorded.
 */
final class WalletRoutes {

    private final StubServer server;
    /** The merchant's RSA key pair, made on the first getAlipayConfig. */
    private KeyPair merchantKeys;

    private WalletRoutes(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        WalletRoutes r = new WalletRoutes(server);
        server.route("recharge", r::recharge);
        server.route("getAlipayConfig", r::getAlipayConfig);
        server.route("getWalletTrans", r::getWalletTrans);
        server.route("userWithdrawal", r::userWithdrawal);
    }

    /** amount → a new unpaid charge order; its id is the Alipay out_trade_no. */
    private JSONObject recharge(Request request) {
        JSONObject user = server.authUser(request);
        double amount = amount(request, "充值金额");
        JSONArray orders = server.array("chargeOrders");
        JSONObject order = json(
                "id", StubServer.nextId(orders, "id"),
                "userId", user.optInt("userId"),
                "amount", amount,
                "status", "UNPAID",
                "createdAt", System.currentTimeMillis());
        orders.put(order);
        return success("chargeOrderId", String.valueOf(order.optInt("id")));
    }

    /** The merchant settings from the seed data (alipayMerchant) and the merchant's key pair, Base64. */
    private JSONObject getAlipayConfig(Request request) throws NoSuchAlgorithmException {
        if (merchantKeys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            merchantKeys = generator.generateKeyPair();
        }
        JSONObject merchant = server.data().optJSONObject("alipayMerchant");
        Base64.Encoder base64 = Base64.getEncoder();
        return success("alipayConfig", json(
                "partner", merchant.optString("partner"),
                "seller", merchant.optString("seller"),
                "rsaPrivate", base64.encodeToString(merchantKeys.getPrivate().getEncoded()),
                "rsaPublic", base64.encodeToString(merchantKeys.getPublic().getEncoded()),
                "notifyUrl", server.apiUrl() + "alipayNotify"));
    }

    /** The user's balance changes (made by moveBalance), newest first, paged. */
    private JSONObject getWalletTrans(Request request) {
        JSONObject user = server.authUser(request);
        JSONArray all = server.array("walletTrans");
        List<JSONObject> mine = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject trans = all.optJSONObject(i);
            if (trans.optInt("userId") == user.optInt("userId")) {
                mine.add(trans);
            }
        }
        mine.sort((a, b) -> a.optLong("createdAt") != b.optLong("createdAt")
                ? Long.compare(b.optLong("createdAt"), a.optLong("createdAt"))
                : Integer.compare(b.optInt("id"), a.optInt("id")));
        return StubServer.page(request, new JSONArray(mine), "walletTrans");
    }

    /** amount, bankName, bankAccount, userName → the request is recorded and the amount leaves the balance. */
    private JSONObject userWithdrawal(Request request) {
        JSONObject user = server.authUser(request);
        double amount = amount(request, "提现金额");
        String bankName = required(request, "bankName", "请输入开户行名称");
        String userName = required(request, "userName", "请输入开户姓名");
        String bankAccount = required(request, "bankAccount", "请输入银行卡号");
        server.moveBalance(user, -amount, "提现申请 " + bankName);
        JSONArray withdrawals = server.array("withdrawals");
        withdrawals.put(json(
                "id", StubServer.nextId(withdrawals, "id"),
                "userId", user.optInt("userId"),
                "amount", amount,
                "bankName", bankName,
                "bankAccount", bankAccount,
                "userName", userName,
                "status", "APPLIED",
                "createdAt", System.currentTimeMillis()));
        return success();
    }

    /** The "amount" parameter: a number above zero. */
    private static double amount(Request request, String what) {
        String text = required(request, "amount", "请输入" + what);
        double amount;
        try {
            amount = Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            throw new Refusal(what + "格式错误");
        }
        if (!(amount > 0) || Double.isInfinite(amount)) {
            throw new Refusal(what + "必须大于0");
        }
        return amount;
    }

    private static String required(Request request, String name, String message) {
        String value = request.param(name);
        if (value == null || value.trim().isEmpty()) {
            throw new Refusal(message);
        }
        return value.trim();
    }
}
