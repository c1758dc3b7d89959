/*
 * Checks the settings screen end to end against the stub server inherited from ServerTestCase:
 * submitting feedback through a dialog, clearing the cache, the version and "about us" rows, and
 * logging out. Tests that need an account call logInAs before building the activity, wait on
 * asynchronous replies with waitFor, and then check both the screen and the state the server kept.
 * Without a login the screen hides its logout button, which one test relies on.
 */
package com.melneto.zhixuebao.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.melneto.zhixuebao.AppConfig;
import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.ServerTestCase;
import com.melneto.zhixuebao.api.ZhixuebaoApi;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import static com.melneto.zhixuebao.ui.UiSteps.text;
import static com.melneto.zhixuebao.ui.UiSteps.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends ServerTestCase {

    /** Empty feedback is refused; typed feedback is stored on the server and the dialog closes. */
    @Test
    public void feedbackIsStoredOnTheServer() {
        logInAs("13800000001");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.view_qa).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_feedback).performClick();
        // With the text box still empty the tap is refused with a toast and the dialog stays open,
        // so the same dialog is used again below.
        assertEquals("请输入您的反馈", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.et_feedback)).setText("希望增加物理老师");
        dialog.findViewById(R.id.btn_feedback).performClick();
        // The submission goes to the server asynchronously, and the dialog only closes once the
        // reply arrives, so its closing marks the end of the request.
        waitFor(() -> !dialog.isShowing());
        assertEquals("您的反馈提交成功.我们会第一时间响应.", ShadowToast.getTextOfLatestToast());
        JSONObject stored = server.array("feedbacks").optJSONObject(0);
        // Account 13800000001 is stored on the server as user 1, so the saved feedback must carry
        // that id.
        assertEquals(1, stored.optInt("userId"));
        assertEquals("希望增加物理老师", stored.optString("content"));
    }

    /** Cached images and downloaded files are deleted, and the label shows 0MB. */
    @Test
    public void clearCacheDeletesCachedFiles() throws IOException {
        // The files are written before the activity is built so the size shown when the screen
        // opens already counts them: 2 MB of image plus 1 MB of download gives the label "约3MB".
        File image = write(new File(AppConfig.DEFAULT_SAVE_IMAGE_PATH, "1_temp.jpg"), new byte[2 * 1024 * 1024]);
        File download = write(new File(AppContext.getInstance().getExternalFilesDir(null),
                AppConfig.DEFAULT_SAVE_FILE_PATH + "a.doc"), new byte[1024 * 1024]);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView cache = (TextView) activity.findViewById(R.id.tv_cache);
        assertEquals("清除缓存(缓存大小:约3MB)", cache.getText().toString());

        activity.findViewById(R.id.view_clear_cache).performClick();
        assertFalse(image.exists());
        assertFalse(download.exists());
        // Once both files are gone the label drops the "约" and reads 0MB.
        assertEquals("清除缓存(缓存大小:0MB)", cache.getText().toString());
    }

    /** Logged out: version shown and up to date, "About us" opens its page; no logout button. */
    @Test
    public void versionAndAboutUs() {
        // No logInAs call here, so the screen runs logged out and the logout button stays GONE.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.btn_logout).getVisibility());
        assertEquals("当前版本:1.0", text(activity, R.id.tv_version));
        activity.findViewById(R.id.view_version).performClick();
        assertEquals("当前版本已经是最新版本!", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.view_aboutUs).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("关于我们", web.getActionBar().getTitle().toString());
        assertEquals("http://www.app.example/about_us.html",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** Logout revokes the token on the server, leaves the chat, clears the login and closes. */
    @Test
    public void logoutRevokesTokenAndEndsChat() {
        logInAs("13800000001");
        assertEquals("huanxin1", EMChatManager.getInstance().getCurrentUser());
        // The token is read before logout because the login user is cleared afterwards.
        String token = AppContext.getInstance().getLoginUser().authToken;
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.btn_logout).performClick();
        // Logout waits for the server's revoke reply, so the finishing activity is the sign that
        // every step has run.
        waitFor(activity::isFinishing);
        assertFalse(AppContext.getInstance().isLogin());
        assertNull(EMChatManager.getInstance().getCurrentUser());

        // Replaying the old token straight through the API shows it was revoked on the server, not
        // only forgotten locally: the server answers as if no one were logged in.
        assertEquals("请先登录", call(h -> ZhixuebaoApi.feedback(token, "还在吗", h)).optString("message"));
    }

}
