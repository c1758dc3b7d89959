package com.melneto.zhixuebao.server;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melneto.zhixuebao.AppConfig;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.ui.MainActivity;
import com.melneto.zhixuebao.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): Robolectric is the app's host here. It brings up the backend
 * stand-in (StubServer) on 127.0.0.1, points AppConfig.API_URL at it, starts the launcher
 * WelcomeActivity, lets its splash run out and opens the MainActivity it hands over to, then prints
 * what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {

    @Test
    public void launch() throws Exception {
        StubServer server = new StubServer();
        server.start();
        AppConfig.API_URL = server.apiUrl();
        try {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            System.out.println("[app] WelcomeActivity shown");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Intent next = shadowOf(welcome).getNextStartedActivity();
            System.out.println("[app] splash ended, starts " + next.getComponent().getShortClassName());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("[app] MainActivity shown, title: " + main.getActionBar().getTitle() + ", tabs: "
                    + ((Button) main.findViewById(R.id.tab_home)).getText() + " | "
                    + ((Button) main.findViewById(R.id.tab_qa)).getText() + " | "
                    + ((Button) main.findViewById(R.id.tab_mine)).getText());
            GridView teachers = (GridView) main.findViewById(R.id.gv_teacher);
            for (int i = 0; i < teachers.getAdapter().getCount(); i++) {
                View cell = teachers.getAdapter().getView(i, null, teachers);
                System.out.println("[app] 首页 recommended teacher: "
                        + ((TextView) cell.findViewById(R.id.tv_username)).getText() + ", "
                        + ((TextView) cell.findViewById(R.id.tv_status)).getText());
            }
            ListView questions = (ListView) main.findViewById(R.id.lv_main);
            System.out.println("[app] 问答 lists " + questions.getAdapter().getCount() + " questions");
        } finally {
            server.stop();
        }
    }
}
