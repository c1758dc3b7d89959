/*
 * Tests the login screen and the flows it leads to, against the stub server. It covers logging in
 * from the Me tab and then opening the chosen screen, refused logins, registering a new teacher
 * with an SMS code, the reset countdown after its screen is destroyed, and resetting a forgotten
 * password. Input and clicks go through UiSteps, and server replies are awaited with waitFor.
 * Server state, such as the last sent code or a stored user, is read back from the stub.
 */
package com.melneto.zhixuebao.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.ServerTestCase;
import com.melneto.zhixuebao.ui.fragment.MyFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.melneto.zhixuebao.ui.UiSteps.choose;
import static com.melneto.zhixuebao.ui.UiSteps.fragment;
import static com.melneto.zhixuebao.ui.UiSteps.logIn;
import static com.melneto.zhixuebao.ui.UiSteps.text;
import static com.melneto.zhixuebao.ui.UiSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ServerTestCase {

    /** Logged out, each Me-tab row asks for login; logging in then opens the row's screen. */
    @Test
    public void loginFromMeTabOpensRequestedScreen() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View me = fragment(main.get(), MyFragment.class).getView();
        // While logged out, the Me tab shows 未登录 and hides the service status row.
        assertEquals("未登录", text(me, R.id.tv_username));
        assertEquals(View.GONE, me.findViewById(R.id.view_service_status).getVisibility());
        // rows and screens are parallel arrays. Each row, clicked while logged out, must open
        // LoginActivity with returnToActivity naming the matching screen.
        int[] rows = {R.id.rl_responder, R.id.rl_order, R.id.rl_wallet, R.id.rl_profile};
        Class<?>[] screens = {MyQaActivity.class, OrderListActivity.class, WalletActivity.class, UserDetailActivity.class};
        Intent login = null;
        for (int i = 0; i < rows.length; i++) {
            me.findViewById(rows[i]).performClick();
            login = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(screens[i].getName(), login.getStringExtra("returnToActivity"));
        }

        // Only the last intent, the one from the profile row, is used to log in.
        LoginActivity activity = logIn(login, "13800000001", "123456");
        waitFor(activity::isFinishing);
        assertEquals("小明", AppContext.getInstance().getLoginUser().username);
        // Logging in also signs in to the chat SDK with the user's chat account.
        assertEquals("huanxin1", EMChatManager.getInstance().getCurrentUser());
        // After login, the screen named by returnToActivity is started.
        assertEquals(UserDetailActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        // Pausing and resuming main makes the Me tab show the new user.
        main.pause().resume();
        waitFor(() -> "小明".equals(text(me, R.id.tv_username)));
        // Runs the rest of the lifecycle, so the controller ends cleanly.
        main.pause().stop().destroy();
    }

    @Test
    public void refusedLoginsKeepTheScreen() {
        // An empty account or password is refused at once with a toast. A wrong password needs the
        // server's reply, so its toast is awaited.
        LoginActivity activity = logIn(new Intent(), "", "123456");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        logIn(activity, "13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        logIn(activity, "13800000001", "654321");
        toast("账号或密码错误");
        // A refused login keeps the screen open and leaves nobody logged in.
        assertFalse(activity.isFinishing());
        assertFalse(AppContext.getInstance().isLogin());
    }

    @Test
    public void registerNewTeacher() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tv_new_user_register).performClick();
        type(activity, R.id.reg_et_account, "13900000009");
        activity.findViewById(R.id.tv_send_verify_code).performClick();
        // The send button turning disabled marks the start of the countdown; the code itself is
        // then read from the stub server.
        waitFor(() -> !activity.findViewById(R.id.tv_send_verify_code).isEnabled());
        type(activity, R.id.et_verify_code, server.lastCode("13900000009"));
        activity.findViewById(R.id.btn_next).performClick();
        // A correct code moves the form to step two.
        waitFor(() -> activity.findViewById(R.id.view_reg_step_two).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.view_city).performClick();
        // A city cannot be chosen before a province.
        assertEquals("请先选择省份", ShadowToast.getTextOfLatestToast());
        // choose takes an item index into each list. Identity 1 is 全职老师, gender 1 is stored as F,
        // and province 2 leads to 宁波市 at city 1, whose county 1 is stored as 330212.
        choose(this::waitFor, activity, R.id.view_identity, "选择身份", 1);
        choose(this::waitFor, activity, R.id.view_gender, "选择性别", 1);
        choose(this::waitFor, activity, R.id.view_province, "选择省份", 2);
        choose(this::waitFor, activity, R.id.view_city, "选择城市", 1);
        choose(this::waitFor, activity, R.id.view_county, "选择区县", 1);
        assertEquals("全职老师", text(activity, R.id.tv_identity));
        assertEquals("宁波市", text(activity, R.id.tv_city));
        type(activity, R.id.et_username, "赵老师");
        type(activity, R.id.reg_et_password, "abc123");
        type(activity, R.id.reg_re_et_password, "abc123");
        activity.findViewById(R.id.btn_next_2).performClick();

        waitFor(activity::isFinishing);
        // The new teacher is logged in right after registering.
        assertEquals("TEACHER_FULLTIME", AppContext.getInstance().getLoginUser().roleCode);
        assertEquals("赵老师", AppContext.getInstance().getLoginUser().username);
        JSONObject user = server.userByAccount("13900000009");
        assertEquals("F", user.optString("gender"));
        assertEquals(330212, user.optInt("countyId"));
    }

    @Test
    public void leavingPasswordResetStopsTheCountdown() {
        ActivityController<ForgetpasswordActivity> reset = Robolectric.buildActivity(ForgetpasswordActivity.class).setup();
        type(reset.get(), R.id.reg_et_account, "13800000001");
        reset.get().findViewById(R.id.tv_send_verify_code).performClick();
        // The label counts down from (59) after the code is sent.
        waitFor(() -> text(reset.get(), R.id.tv_send_verify_code).startsWith("(59)"));
        reset.pause().stop().destroy();
        long later = System.currentTimeMillis() + 1500;
        // Waits 1.5 s of real time while the looper keeps running; the label must still read (59),
        // which shows the countdown stopped with the screen.
        waitFor(() -> System.currentTimeMillis() > later);
        assertEquals("(59)秒后再次发送", text(reset.get(), R.id.tv_send_verify_code));
    }

    @Test
    public void resetForgottenPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_password).performClick();
        Activity activity = Robolectric.buildActivity(ForgetpasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(activity, R.id.reg_et_account, "13800000001");
        activity.findViewById(R.id.tv_send_verify_code).performClick();
        waitFor(() -> !activity.findViewById(R.id.tv_send_verify_code).isEnabled());
        // A code with an x in front is refused, and the password step stays hidden.
        type(activity, R.id.et_verify_code, "x" + server.lastCode("13800000001"));
        activity.findViewById(R.id.btn_next).performClick();
        toast("验证码错误");
        assertEquals(View.GONE, activity.findViewById(R.id.view_set_password).getVisibility());
        type(activity, R.id.et_verify_code, server.lastCode("13800000001"));
        activity.findViewById(R.id.btn_next).performClick();
        waitFor(() -> activity.findViewById(R.id.view_set_password).getVisibility() == View.VISIBLE);

        type(activity, R.id.reg_et_password, "newpass");
        type(activity, R.id.reg_re_et_password, "newpas");
        activity.findViewById(R.id.btn_submit).performClick();
        // The mismatch is caught on the screen, without waiting for a reply.
        assertEquals("两次输入的密码不匹配", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.reg_re_et_password, "newpass");
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(activity::isFinishing);
        assertEquals("密码设置成功.请用新密码登录", ShadowToast.getTextOfLatestToast());

        // On the same login screen, the old password no longer works and the new one logs in.
        logIn(login, "13800000001", "123456");
        toast("账号或密码错误");
        logIn(login, "13800000001", "newpass");
        waitFor(login::isFinishing);
    }
}
