package com.melneto.zhixuebao.ui.fragment;

import android.view.View;

import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.ServerTestCase;
import com.melneto.zhixuebao.ui.MainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URL;

import static com.melneto.zhixuebao.ui.UiSteps.fragment;
import static com.melneto.zhixuebao.ui.UiSteps.pickImage;
import static com.melneto.zhixuebao.ui.UiSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Exercises the Me tab of MainActivity for a teacher and a student against the shared test server:
 * the teacher's work-status switch, the hidden service status when no role code is set, and the
 * student's avatar upload. meTab logs in, builds MainActivity into the main field and waits for
 * the tab to settle. Each test destroys main when it ends.
 */
public class MyFragmentTest extends ServerTestCase {

    /**
     * Set by each test and destroyed at that test's end.
     */
    private ActivityController<MainActivity> main;

    /** Logs in through LoginActivity and opens the Me tab; returns its view once the name shows. */
    private View meTab(String account, String username) {
        logInAs(account);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        View me = fragment(main.get(), MyFragment.class).getView();
        waitFor(() -> username.equals(text(me, R.id.tv_username)));
        // waitFor polls until this deadline passes, giving a fixed 300 ms pause before the tab is
        // used.
        long settled = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > settled); // the onCreateView and onResume loads both answered
        return me;
    }

    @Test
    public void teacherSwitchesWorkStatus() {
        View me = meTab("13800000002", "王老师");
        assertEquals("家教服务", text(me, R.id.tv_dyna_label));
        JSONObject detail = server.userDetail(server.user(2));
        // The counts on screen must equal the server's user detail, turned into text with + "".
        assertEquals(detail.opt("tutorOrderCount") + "", text(me, R.id.tv_ordered_count));
        assertEquals(detail.opt("answerCount") + "", text(me, R.id.tv_answered_count));
        assertEquals(View.VISIBLE, me.findViewById(R.id.view_service_status).getVisibility());
        assertEquals("工作", text(me, R.id.tv_status));

        // Each click on the switch flips the server's workStatus, first to REST and then back to
        // WORKING, and the label follows.
        me.findViewById(R.id.chkStatus).performClick();
        waitFor(() -> "休息".equals(text(me, R.id.tv_status)));
        assertEquals("服务状态更新成功", ShadowToast.getTextOfLatestToast());
        assertEquals("REST", server.user(2).optString("workStatus"));
        me.findViewById(R.id.chkStatus).performClick();
        waitFor(() -> "工作".equals(text(me, R.id.tv_status)));
        assertEquals("WORKING", server.user(2).optString("workStatus"));
        main.pause().stop().destroy();
    }

    @Test
    public void userWithoutRoleCodeSeesNoServiceStatus() {
        logInAs("13800000001");
        // The role code is cleared after login but before MainActivity is built, so the tab starts
        // without one.
        AppContext.getInstance().setProperty("user.roleCode", null);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        View me = fragment(main.get(), MyFragment.class).getView();
        waitFor(() -> "小明".equals(text(me, R.id.tv_username)));
        assertEquals(View.GONE, me.findViewById(R.id.view_service_status).getVisibility());
        main.pause().stop().destroy();
    }

    @Test
    public void studentChangesAvatar() throws IOException {
        View me = meTab("13800000001", "小明");
        // For a student the dynamic label shows the balance, 500, in the count field.
        assertEquals("余额", text(me, R.id.tv_dyna_label));
        assertEquals("500", text(me, R.id.tv_ordered_count));
        assertEquals(View.GONE, me.findViewById(R.id.view_service_status).getVisibility());

        // Picking an image uploads it; the wait lasts until the server stores a profileUrl.
        pickImage(main.get(), me.findViewById(R.id.iv_profile_url));
        waitFor(() -> !server.user(1).isNull("profileUrl"));
        String url = server.user(1).optString("profileUrl");
        waitFor(() -> url.equals(AppContext.getInstance().getLoginUser().profileUrl));
        // The stored URL must serve a non-empty image.
        assertTrue(new URL(url).openStream().readAllBytes().length > 0);
        // The image loader's memory cache must hold a key starting with that URL, which shows the
        // new avatar was loaded.
        waitFor(() -> ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.startsWith(url)));
        main.pause().stop().destroy();
    }
}
