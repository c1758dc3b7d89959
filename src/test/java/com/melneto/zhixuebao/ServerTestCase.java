package com.melneto.zhixuebao;

import android.content.Intent;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.melneto.zhixuebao.server.StubServer;
import com.melneto.zhixuebao.ui.AnswerActivity;
import com.melneto.zhixuebao.ui.LoginActivity;
import com.melneto.zhixuebao.ui.UiSteps;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh backend stand-in (StubServer on 127.0.0.1, seeded from
 * zhixuebao-data.json); AppConfig.API_URL points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

    protected StubServer server;

    @Before
    public void startServer() {
        server = new StubServer();
        server.start();
        AppConfig.API_URL = server.apiUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds, for up to about 10 s. The HTTP client answers
     * on its own thread and posts the callbacks to the main looper.
     */
    protected void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met within 10 s");
    }

    /**
     * Logs the user in through LoginActivity (started by {@code intent}, or opened directly when null)
     * and waits until that user is logged in and the screen closes.
     */
    protected LoginActivity logInAs(Intent intent, String account) {
        LoginActivity login = UiSteps.logIn(intent, account, "123456");
        waitFor(() -> login.isFinishing() && AppContext.getInstance().isLogin()
                && account.equals(AppContext.getInstance().getLoginUser().account));
        return login;
    }

    protected LoginActivity logInAs(String account) {
        return logInAs(null, account);
    }

    /** Waits until the latest toast reads {@code text}. */
    protected void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the API call and waits for its JSON reply. */
    protected JSONObject call(Consumer<AsyncHttpResponseHandler> api) {
        JSONObject[] reply = {null};
        api.accept(new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                reply[0] = response;
            }
        });
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /** AnswerActivity showing question {@code id}, loaded. */
    protected AnswerActivity openQuestion(int id) {
        AnswerActivity answer = Robolectric.buildActivity(AnswerActivity.class,
                new Intent().putExtra("id", String.valueOf(id))).setup().get();
        waitFor(() -> answer.findViewById(R.id.tv_send_message).getTag() != null
                && !UiSteps.text(answer, R.id.tv_status).isEmpty());
        return answer;
    }
}
