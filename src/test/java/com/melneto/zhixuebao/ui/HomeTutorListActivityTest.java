/*
 * Exercises the home-tutor service list against the stub server. It covers paging in steps of 25,
 * with failures during scrolling and refresh; the server-side filters for teacher type, area,
 * subject and grade; publishing a service as a teacher; the login and role checks before posting;
 * and the detail screen's counters, comments and prices. Tests seed extra users, services, orders
 * and comments into the server's data before opening the screens. Failing calls are produced by
 * pointing AppConfig.API_URL at a path under down/ for a while.
 */
package com.melneto.zhixuebao.ui;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.melneto.zhixuebao.AppConfig;
import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.melneto.zhixuebao.server.StubServer.json;
import static com.melneto.zhixuebao.ui.UiSteps.actionList;
import static com.melneto.zhixuebao.ui.UiSteps.open;
import static com.melneto.zhixuebao.ui.UiSteps.pick;
import static com.melneto.zhixuebao.ui.UiSteps.text;
import static com.melneto.zhixuebao.ui.UiSteps.type;
import static com.melneto.zhixuebao.ui.UiSteps.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTutorListActivityTest extends ServerTestCase {

    @Test
    public void listPagesBy25AndTheFiltersNarrowItOnTheServer() {
        // The 29 new services plus the two already seeded make 31: a full first page of 25 and a
        // second page of 6.
        for (int i = 0; i < 29; i++) { // part-time 数学 teachers for 初一 in 深圳
            server.users().put(json("userId", 100 + i, "username", "张老师" + i, "roleId", 3, "provinceId", 440000,
                    "cityId", 440300, "subjectId", 2, "gradeLevel", 7));
            server.array("homeTutors").put(json("id", 100 + i, "userId", 100 + i, "price1", 80.0, "createdAt", 1L));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeTutorListActivity list = open(main, R.id.btn_hometutor, HomeTutorListActivity.class).get();
        ListView rows = (ListView) list.findViewById(R.id.lv_main);
        waitFor(() -> rows.getAdapter().getCount() == 25);
        String api = AppConfig.API_URL;
        // scrollToEnd then asks for page 2 while the server cannot be reached.
        AppConfig.API_URL = api + "down/"; // every call fails for a while
        scrollToEnd(rows);
        // The failed page load shows this toast, and the list keeps its 25 rows.
        toast("网络异常，请稍后再试");
        AppConfig.API_URL = api;
        scrollToEnd(rows); // page 2 again
        waitFor(() -> rows.getAdapter().getCount() == 31);
        AppConfig.API_URL = api + "down/";
        list.onRefresh(); // pull to refresh fails
        // After a failed refresh, the pull gesture is enabled again and the spinner stops.
        waitFor(() -> list.swipeRefreshLayout.isEnabled() && !list.swipeRefreshLayout.isRefreshing());
        AppConfig.API_URL = api;
        list.onRefresh();
        // A successful refresh reloads only the first page.
        waitFor(() -> rows.getAdapter().getCount() == 25);

        list.findViewById(R.id.view_teacher_type).performClick();
        // The type choices need no server round trip, so pick succeeds at once.
        assertTrue(pick("全职"));
        // Only one listed teacher is full-time.
        waitFor(() -> values(rows, "username").equals(Arrays.asList("王老师")));
        list.findViewById(R.id.view_teacher_type).performClick();
        pick("类型");
        waitFor(() -> rows.getAdapter().getCount() == 25); // the unfiltered reload lands before the next filter
        list.findViewById(R.id.view_area).performClick();
        waitFor(() -> pick("广东省"));
        waitFor(() -> pick("广州市"));
        // The seeded teachers are all in 深圳, so 广州市 leaves a single service.
        waitFor(() -> values(rows, "username").equals(Arrays.asList("李老师")));
        list.findViewById(R.id.view_area).performClick();
        waitFor(() -> pick("区域"));
        waitFor(() -> rows.getAdapter().getCount() == 25);
        list.findViewById(R.id.view_subject).performClick();
        waitFor(() -> pick("数学"));
        // The 29 seeded math teachers fill a page, and the teacher found for 广州市 is not among
        // them.
        waitFor(() -> rows.getAdapter().getCount() == 25 && !values(rows, "username").contains("李老师"));
        list.findViewById(R.id.view_grade).performClick();
        waitFor(() -> pick("初三"));
        // With 数学 still chosen, 初三 removes the seeded teachers, whose gradeLevel 7 is 初一, and
        // leaves one service.
        waitFor(() -> values(rows, "username").equals(Arrays.asList("王老师")));
    }

    @Test
    public void teacherPublishesTheServiceAndItIsListedWithThosePrices() {
        server.array("homeTutors").remove(1); // 李老师 has none yet
        // This account belongs to the teacher whose service was removed, as the post screen's
        // username shows.
        logInAs("13800000003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeTutorListActivity list = open(main, R.id.btn_hometutor, HomeTutorListActivity.class).get();
        shadowOf(list).clickMenuItem(R.id.action_post);
        HomeTutorPostActivity post = Robolectric.buildActivity(HomeTutorPostActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> "李老师".equals(text(post, R.id.tv_username)));
        post.findViewById(R.id.btn_post).performClick();
        // Posting is refused while both price fields are empty.
        assertEquals("请至少输入一种服务价格", ShadowToast.getTextOfLatestToast());

        type(post, R.id.et_onetoone_price, "90");
        type(post, R.id.et_onetomany_price, "50");
        post.findViewById(R.id.btn_post).performClick();
        waitFor(post::isFinishing);
        assertEquals("服务发布成功", ShadowToast.getTextOfLatestToast());

        HomeTutorListActivity again = open(main, R.id.btn_hometutor, HomeTutorListActivity.class).get();
        ListView rows = (ListView) again.findViewById(R.id.lv_main);
        // The new service is listed first, ahead of the one already seeded.
        waitFor(() -> values(rows, "username").equals(Arrays.asList("李老师", "王老师")));
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        HomeTutorDetailActivity detail = Robolectric.buildActivity(HomeTutorDetailActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        waitFor(() -> detail.priceList != null);
        // Prices come back as doubles, and the one-to-many price is labelled 一对三.
        assertEquals(Arrays.<Object>asList("一对一价格(90.0)", "一对三价格(50.0)"), titles(detail.priceList));
    }

    @Test
    public void postingNeedsALoginFirstAndATeacher() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeTutorListActivity list = open(main, R.id.btn_hometutor, HomeTutorListActivity.class).get();
        // While logged out, the post menu item opens the login screen.
        shadowOf(list).clickMenuItem(R.id.action_post);
        logInAs(shadowOf(list).getNextStartedActivity(), "13800000002");
        // After a teacher logs in, the post screen opens with no further tap.
        assertEquals(HomeTutorPostActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Logs out, so the same list can be tried as a student.
        AppContext.getInstance().cleanLoginInfo();
        logInAs("13800000001");
        shadowOf(list).clickMenuItem(R.id.action_post);
        assertEquals("只有老师才能发布家教服务哦", ShadowToast.getTextOfLatestToast());
        // The student gets a toast, and no screen is started.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void serviceDetailShowsProfileCountersPricesAndComments() {
        // A finished order for service 2 of user 3 drives the 家教服务：1次 counter on that teacher's
        // row.
        server.array("orders").put(json("id", 1, "homeTutorId", 2, "studentId", 1, "teacherId", 3, "priceType", "1",
                "grandTotal", 100.0, "status", "SERVICE_COMPLETED", "createdAt", 1L, "commented", false));
        // A comment aimed at user 3 appears in that teacher's detail comments, even though it
        // refers to an answer.
        server.array("comments").put(json("id", 1, "refType", "ANSWER", "refId", 1, "userId", 1, "targetUserId", 3,
                "rating", 4, "content", "解答很耐心", "createdAt", 1L));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeTutorListActivity list = open(main, R.id.btn_hometutor, HomeTutorListActivity.class).get();
        ListView rows = (ListView) list.findViewById(R.id.lv_main);
        // Two laid-out rows mean both services have loaded.
        waitFor(() -> rows.getChildCount() == 2);
        View row = rows.getChildAt(0);
        assertEquals("李老师", text(row, R.id.tv_username));
        assertEquals("家教服务：1次", text(row, R.id.tv_hometutor_count));

        rows.performItemClick(row, 0, 0);
        HomeTutorDetailActivity detail = Robolectric.buildActivity(HomeTutorDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> "李老师".equals(text(detail, R.id.tv_username)));
        assertEquals("休息", text(detail, R.id.tv_work_status));
        assertEquals("兼职老师", text(detail, R.id.tv_status));
        assertEquals("家教服务", text(detail, R.id.tv_dyna_label));
        assertEquals("1", text(detail, R.id.tv_ordered_count));
        assertEquals("已认证", text(detail, R.id.tv_audit_status));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_comment).getVisibility());
        ListView comments = (ListView) detail.findViewById(R.id.lv_comments);
        assertEquals("解答很耐心", ((Map<?, ?>) comments.getAdapter().getItem(0)).get("content"));

        // The order button offers this service's seeded prices as choices.
        detail.findViewById(R.id.tv_order).performClick();
        assertEquals(Arrays.<Object>asList("一对一价格(100.0)", "一对三价格(60.0)"), values(actionList(), "title"));
    }

    /**
     * Collects each map's title value, in list order.
     */
    private static List<Object> titles(List<? extends Map<?, ?>> list) {
        List<Object> titles = new ArrayList<>();
        for (Map<?, ?> item : list) {
            titles.add(item.get("title"));
        }
        return titles;
    }

    /** Drags the list up slowly until it rests at its last row. */
    private void scrollToEnd(ListView rows) {
        // Every event shares the down time t, and each later event carries a later event time.
        long t = SystemClock.uptimeMillis();
        float x = rows.getWidth() / 2f;
        float y = rows.getHeight() - 10f;
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Forty moves of 100 px, 100 ms apart, drag the list 4000 px at a steady 1000 px per
        // second. The up event repeats the last position 100 ms later. For example, an 800 px tall
        // list starts at y 790 and ends at -3210.
        for (int i = 1; i <= 40; i++) {
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - i * 100, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 4100, MotionEvent.ACTION_UP, x, y - 4000, 0));
    }
}
