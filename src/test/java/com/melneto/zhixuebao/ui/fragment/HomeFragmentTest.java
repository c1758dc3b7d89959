/*
 * Exercises the home tab of MainActivity against the shared test server: the promotion banner and
 * the recommended-teacher grid. The banner test reaches the ConvenientBanner's ViewPager, clicks a
 * page and then times the automatic turning with the main looper's clock. The teacher test seeds
 * one completed order and one comment for teacher 2, reads the grid cells, then feeds the intent
 * from a cell click into a fresh TeacherDetailActivity to check the profile page.
 */
package com.melneto.zhixuebao.ui.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.ServerTestCase;
import com.melneto.zhixuebao.ui.MainActivity;
import com.melneto.zhixuebao.ui.TeacherDetailActivity;
import com.melneto.zhixuebao.ui.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Map;

import static com.melneto.zhixuebao.server.StubServer.json;
import static com.melneto.zhixuebao.ui.UiSteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends ServerTestCase {

    @Test
    public void bannerShowsTheFocusImagesTurnsAndOpensATappedPromotion() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // ConvenientBanner adds its ViewPager as its first child, ahead of the indicator row.
        ViewPager pager = (ViewPager) ((ViewGroup) main.get().findViewById(R.id.convenientBanner)).getChildAt(0);
        // Pages appear only after the focus images have loaded.
        waitFor(() -> pager.getChildCount() > 0);
        assertEquals(3, pager.getAdapter().getCount());

        // Clicking the first page starts WebActivity with the promotion's url and name as extras.
        pager.getChildAt(0).performClick();
        Intent web = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.app.example/promo/summer.html", web.getStringExtra("url"));
        assertEquals("暑期家教优惠", web.getStringExtra("name"));

        // back on the home tab the banner turns every 5 s, and stops while the screen is left
        main.pause().resume();
        // turnTask moves the page to (current + 1) % count, so 5 s with 3 pages takes page 0 to
        // page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, pager.getCurrentItem());
        main.pause();
        // Had turning gone on, 10 s more would reach (1 + 2) % 3 = 0; the page stays at 1 because
        // the screen was paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void recommendedTeacherCellOpensTheTeachersProfile() {
        // One completed order of student 1 with teacher 2, and a 5-star comment on it, give
        // teacher 2 the order count "1次" and the single comment checked below.
        server.array("orders").put(json("id", 1, "homeTutorId", 1, "studentId", 1, "teacherId", 2, "priceType", "1",
                "grandTotal", 150.0, "status", "COMPLETED", "createdAt", 1L, "commented", true));
        server.array("comments").put(json("id", 1, "refType", "ORDER", "refId", 1, "userId", 1, "targetUserId", 2,
                "rating", 5, "content", "讲得很清楚", "createdAt", 2L));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.gv_teacher);
        // Two recommended teachers are expected; the first cell is teacher 2.
        waitFor(() -> grid.getChildCount() == 2);
        View cell = grid.getChildAt(0);
        assertEquals("王老师", text(cell, R.id.tv_username));
        assertEquals("1次", text(cell, R.id.tv_order));
        assertEquals("全职老师", text(cell, R.id.tv_status));
        assertEquals("兼职老师", text(grid.getChildAt(1), R.id.tv_status));

        grid.performItemClick(cell, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The intent captured from the cell click builds the detail screen, as the app would.
        TeacherDetailActivity detail = Robolectric.buildActivity(TeacherDetailActivity.class, intent).setup().get();
        // Texts are looked up under the content root.
        View page = detail.findViewById(android.R.id.content);
        waitFor(() -> "王老师".equals(text(page, R.id.tv_username)));
        assertEquals("工作", text(page, R.id.tv_work_status));
        assertEquals("1", text(page, R.id.tv_ordered_count));
        assertEquals("已认证", text(page, R.id.tv_audit_status));
        assertEquals("上海市上海市徐汇区", text(page, R.id.tv_area));
        ListView comments = (ListView) detail.findViewById(R.id.lv_comments);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_comment).getVisibility());
        assertEquals("讲得很清楚", ((Map<?, ?>) comments.getAdapter().getItem(0)).get("content"));
        assertEquals("小明", ((Map<?, ?>) comments.getAdapter().getItem(0)).get("username"));
    }
}
