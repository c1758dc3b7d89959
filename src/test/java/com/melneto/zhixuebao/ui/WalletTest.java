/*
 * Drives the wallet screens of the logged-in student against the shared test server: the balance
 * after a withdrawal, the withdrawal form's checks, a recharge through PayTask's cashier, and the
 * paged transaction list. Each test reads the screens through the UiSteps helpers and checks
 * stored data through server. Clicks go through clickAndWaitForToast, which clears recorded toasts
 * first, so a wait only matches a toast raised by that click. The student starts with a balance of
 * 500, and the figures below build on it.
 */
package com.melneto.zhixuebao.ui;

import android.app.Activity;
import android.view.Menu;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.ServerTestCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.melneto.zhixuebao.ui.UiSteps.next;
import static com.melneto.zhixuebao.ui.UiSteps.open;
import static com.melneto.zhixuebao.ui.UiSteps.rowText;
import static com.melneto.zhixuebao.ui.UiSteps.scrollToEnd;
import static com.melneto.zhixuebao.ui.UiSteps.text;
import static com.melneto.zhixuebao.ui.UiSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet: balance, withdrawal, Alipay recharge, transactions. */
public class WalletTest extends ServerTestCase {

    @Test
    public void balanceFollowsWithdrawal() {
        // openWallet returns only once the balance reads 500.
        ActivityController<WalletActivity> wallet = openWallet("500");
        ApplyWithdrawActivity apply = open(wallet.get(), R.id.btn_apply_withdraw, ApplyWithdrawActivity.class).get();
        fillWithdrawal(apply, "100", "工商银行", "小明", "6222000011112222");
        clickAndWaitForToast(apply, R.id.btn_withdraw, "申请成功.我们会在三个工作日内尽快处理.");
        // Only a successful application closes the form.
        assertTrue(apply.isFinishing());

        // Cycling the wallet through pause and resume makes it show the balance again; the wait
        // expects 500 − 100 = 400.
        wallet.pause().resume();
        waitFor(() -> "400".equals(text(wallet.get(), R.id.tv_balance)));
    }

    @Test
    public void withdrawalChecksEachFieldAndRefusesMoreThanTheBalance() {
        logInAs("13800000001");
        ApplyWithdrawActivity apply = Robolectric.buildActivity(ApplyWithdrawActivity.class).setup().get();
        // With the form empty the amount is checked first; each later step fills one more field,
        // so the order of toasts pins the order of the checks.
        clickAndWaitForToast(apply, R.id.btn_withdraw, "请输入提现金额");
        fillWithdrawal(apply, "600", "", "", "");
        clickAndWaitForToast(apply, R.id.btn_withdraw, "请输入开户行名称");
        fillWithdrawal(apply, "600", "工商银行", "", "");
        clickAndWaitForToast(apply, R.id.btn_withdraw, "请输入开户姓名");
        fillWithdrawal(apply, "600", "工商银行", "小明", "");
        clickAndWaitForToast(apply, R.id.btn_withdraw, "请输入银行卡号");

        // Every field is filled now, but 600 is more than the balance of 500, so the server
        // refuses it and the form stays open.
        fillWithdrawal(apply, "600", "工商银行", "小明", "6222000011112222");
        clickAndWaitForToast(apply, R.id.btn_withdraw, "申请失败,原因:余额不足");
        assertFalse(apply.isFinishing());
        // The refusal leaves the stored balance at 500.
        assertEquals(500.0, server.user(1).optDouble("availableBalance"), 0);
    }

    @Test
    public void rechargeIsLeftUnpaidByAlipayAndAPaidOneOpensTheWallet() {
        logInAs("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RechargeActivity recharge = open(main, R.id.btn_recharge, RechargeActivity.class).get();
        // Merely opening the recharge screen raises this toast, because the default cashier's
        // checkAccountIfExist answers false.
        waitFor(() -> ShadowToast.showedToast("请先安装支付宝手机客户端")); // the account check
        clickAndWaitForToast(recharge, R.id.btn_pay, "请输入充值金额");

        type(recharge, R.id.et_balance, "50");
        // The default cashier answers resultStatus 4000 with the same toast text; the reset in
        // clickAndWaitForToast keeps the earlier toast from satisfying this wait.
        clickAndWaitForToast(recharge, R.id.btn_pay, "请先安装支付宝手机客户端"); // the payment: 4000
        // The attempt still left an order on the server, unpaid, for 50, and the balance stays
        // 500.
        JSONObject order = server.array("chargeOrders").optJSONObject(0);
        assertEquals("UNPAID", order.optString("status"));
        assertEquals(50.0, order.optDouble("amount"), 0);
        assertEquals(500.0, server.user(1).optDouble("availableBalance"), 0);
        assertFalse(recharge.isFinishing());

        // PayTask.cashier is static, so the default is saved here and put back in the finally
        // block; otherwise later tests would see this cashier.
        PayTask.Cashier unpaid = PayTask.cashier;
        PayTask.cashier = new PayTask.Cashier() {
            @Override
            public boolean checkAccountIfExist(Activity activity) {
                return true;
            }

            @Override
            public String pay(Activity activity, Map<String, String> o, String payInfo) {
                // The payment succeeds only when the order carries out_trade_no "2" and total_fee
                // "50"; any other order gets 4001. The success toast therefore proves the app sent
                // exactly that order.
                return "2".equals(o.get("out_trade_no")) && "50".equals(o.get("total_fee"))
                        ? "resultStatus={9000};memo={};result={}" : "resultStatus={4001};memo={};result={}";
            }
        };
        try {
            clickAndWaitForToast(recharge, R.id.btn_pay, "您的支付已经成功.系统正在确认.");
        } finally {
            PayTask.cashier = unpaid;
        }
        // A paid recharge closes the recharge screen and starts WalletActivity.
        assertTrue(recharge.isFinishing());
        assertEquals(WalletActivity.class.getName(),
                shadowOf(recharge).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void transactionsNewestFirstPagedAndRefreshed() {
        // Seeds under the server's lock: 26 credits to user 1 of 1 to 26, then one credit to user
        // 2 that must never show in user 1's list.
        synchronized (server) {
            for (int i = 1; i <= 26; i++) {
                server.moveBalance(server.user(1), i, "第" + i + "笔");
            }
            server.moveBalance(server.user(2), 1, "别人的");
        }
        // 500 + (1 + 2 + … + 26) = 500 + 351 = 851.
        ActivityController<WalletActivity> wallet = openWallet("851"); // 500 + 1 + ... + 26
        // The options menu is built and its item selected by hand so the transactions screen opens
        // from the menu.
        Menu menu = new RoboMenu(wallet.get());
        wallet.get().onCreateOptionsMenu(menu);
        wallet.get().onOptionsItemSelected(menu.findItem(R.id.action_trans));
        WalletTransActivity trans = next(wallet.get(), WalletTransActivity.class);
        ListView list = (ListView) trans.findViewById(R.id.lv_main);
        // The first page holds 25 rows, newest first, so row 0 is the 26th credit of 26.
        waitFor(() -> list.getAdapter().getCount() == 25);
        assertEquals("第26笔", rowText(list, 0, R.id.tv_trans_description));
        assertEquals("26", rowText(list, 0, R.id.tv_trans_amount));

        // Scrolling to the end loads the second page, which holds the single remaining row, the
        // oldest credit.
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() == 26);
        assertEquals("第1笔", rowText(list, 25, R.id.tv_trans_description));
        // A further scroll finds nothing more and shows the last-page toast.
        scrollToEnd(list);
        waitFor(() -> ShadowToast.showedToast("已经是最后一页了"));

        synchronized (server) {
            // A debit of 5 makes 27 entries, with this one the newest.
            server.moveBalance(server.user(1), -5, "新的一笔");
        }
        trans.onRefresh(); // pull to refresh
        list.scrollListBy(-300); // the user scrolls back before the reply
        // After the refresh the list is back to one page of 25 with the new debit on top, although
        // the user scrolled before the reply arrived.
        waitFor(() -> list.getAdapter().getCount() == 25 && "新的一笔".equals(rowText(list, 0, R.id.tv_trans_description)));
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in the student, opens the wallet from the Me tab and waits for the balance shown. */
    private ActivityController<WalletActivity> openWallet(String balance) {
        logInAs("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        ActivityController<WalletActivity> wallet = open(main, R.id.rl_wallet, WalletActivity.class);
        waitFor(() -> balance.equals(text(wallet.get(), R.id.tv_balance)));
        return wallet;
    }

    /**
     * ShadowToast.showedToast checks every toast recorded since the last reset, so the reset comes
     * before the click.
     */
    private void clickAndWaitForToast(Activity activity, int viewId, String toast) {
        ShadowToast.reset();
        activity.findViewById(viewId).performClick();
        waitFor(() -> ShadowToast.showedToast(toast));
    }

    /**
     * All four fields are typed on every call, so passing "" clears a value left by an earlier
     * call.
     */
    private static void fillWithdrawal(Activity a, String amount, String bank, String name, String cardNo) {
        type(a, R.id.et_balance, amount);
        type(a, R.id.et_bank_name, bank);
        type(a, R.id.et_bank_username, name);
        type(a, R.id.et_bank_no, cardNo);
    }
}
