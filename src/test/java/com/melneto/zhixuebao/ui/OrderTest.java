/*
 * Robolectric tests drive the home-tutor order screens against the stub HTTP server held in
 * `server`, seeding orders straight into its "orders" JSON array and reading them back to check
 * each change of status. Each test logs an account in through the real login call and saves the
 * user in AppContext, so the screens send that user's authToken, and logging in again switches
 * role partway through a test. Screens load asynchronously, so checks follow waitFor polls on list
 * counts, view visibility or stored status. List rows are read only after a forced measure and
 * layout. statusRules skips the screens and posts to the API directly.
 */
package com.melneto.zhixuebao.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.ServerTestCase;
import com.melneto.zhixuebao.model.User;
import com.melneto.zhixuebao.server.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static com.melneto.zhixuebao.ui.UiSteps.next;
import static com.melneto.zhixuebao.ui.UiSteps.text;
import static com.melneto.zhixuebao.ui.UiSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home-tutor orders: booking, the order list and detail, the teacher's and the student's actions. */
public class OrderTest extends ServerTestCase {

    /**
     * The seed's student (user 1, 小明) and teacher (user 2, 王老师), who are on every order order()
     * creates, and a third account that order() never puts on an order.
     */
    private static final String STUDENT = "13800000001", TEACHER = "13800000002", OTHER_TEACHER = "13800000003";

    @Test
    public void studentBooksTutor() {
        login(STUDENT);
        // The extras name home-tutor service 1 and set orderNow to "1". Row 1 of the price dialog
        // then has to produce an order for teacher 2 with a total of 120.0.
        HomeTutorDetailActivity detail = Robolectric.buildActivity(HomeTutorDetailActivity.class,
                new Intent().putExtra("id", "1").putExtra("orderNow", "1")).setup().get();
        waitFor(() -> detail.priceList != null); // orderNow opens the price dialog by itself
        clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_action), 1); // 一对二价格(120.0)
        // toast waits for this message. After it the screen is finishing and the only stored
        // order, at index 0, is still CREATED.
        toast("预约成功，请等待老师处理");
        assertTrue(detail.isFinishing());
        JSONObject order = server.array("orders").optJSONObject(0);
        assertEquals("CREATED", order.optString("status"));
        assertEquals(120.0, order.optDouble("grandTotal"), 0);
        assertEquals(2, order.optInt("teacherId"));

        server.array("homeTutors").remove(1); // teacher 3 has no service
        // With the second service removed, clicking order-now on teacher 3's page only shows a
        // toast.
        TeacherDetailActivity teacher = Robolectric.buildActivity(TeacherDetailActivity.class,
                new Intent().putExtra("teacherId", "3")).setup().get();
        // Waiting on userId makes the click act on a page whose data has already arrived.
        waitFor(() -> teacher.userId != null);
        teacher.findViewById(R.id.tv_order_now).performClick();
        assertEquals("该老师暂时未发布家教服务", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ordersListedPerRole() {
        // order() adds the id to createdAt, so these three orders get rising ids and times. Newest
        // first, the list shows COMPLETED at row 0, SERVICE_COMPLETED at row 1 and CREATED at row
        // 2.
        int created = order("CREATED", 150);
        order("SERVICE_COMPLETED", 120);
        // order() returns a 1-based id, so id - 1 is the order's index in the array. Marking it
        // commented is what turns its label into 已评价 and hides the comment button.
        JSONObject done = server.array("orders").optJSONObject(order("COMPLETED", 150) - 1);
        StubServer.put(done, "commented", true);
        login(STUDENT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_order).performClick();
        OrderListActivity list = next(main, OrderListActivity.class);
        ListView lv = list.findViewById(R.id.lv_main);
        waitFor(() -> lv.getAdapter().getCount() == 3);
        // newest first: 已评价, 等待付款 (pay button), 等待老师确认
        assertEquals("已评价", text(row(lv, 0), R.id.tv_order_status));
        assertEquals(View.GONE, row(lv, 0).findViewById(R.id.btn_comment).getVisibility());
        assertEquals("等待付款", text(row(lv, 1), R.id.tv_order_status));
        assertEquals(View.VISIBLE, row(lv, 1).findViewById(R.id.btn_pay).getVisibility());
        assertEquals("王老师", text(row(lv, 2), R.id.tv_username));
        assertEquals("全职老师", text(row(lv, 2), R.id.tv_teacher_status));
        assertEquals("等待老师确认", text(row(lv, 2), R.id.tv_order_status));
        // Clicking the CREATED row has to start the detail screen with that order's id and with
        // isTeacher false. Because getBooleanExtra defaults to true, a missing extra also fails
        // the check.
        lv.performItemClick(row(lv, 2), 2, 2);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(HomeTutorOrderDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(created), open.getStringExtra("id"));
        assertEquals(false, open.getBooleanExtra("isTeacher", true));

        // Teacher 2 sees the same three orders. Here the CREATED row names the student and offers
        // confirm and reject.
        login(TEACHER);
        ListView tlv = Robolectric.buildActivity(OrderListActivity.class).setup().get().findViewById(R.id.lv_main);
        waitFor(() -> tlv.getAdapter().getCount() == 3);
        assertEquals("小明", text(row(tlv, 2), R.id.tv_username));
        assertEquals(View.VISIBLE, row(tlv, 2).findViewById(R.id.btn_sure).getVisibility());
        assertEquals(View.VISIBLE, row(tlv, 2).findViewById(R.id.btn_reject).getVisibility());
        assertEquals("等待付款", text(row(tlv, 1), R.id.tv_order_status));
    }

    @Test
    public void recycledTeacherRowShowsItsOwnStudentsAvatar() {
        // Student 1 gets an avatar URL and the new user 4 gets none. An image left behind on a
        // recycled row would therefore show up in the check.
        StubServer.put(server.user(1), "profileUrl", server.baseUrl() + "files/xiaoming.png");
        server.users().put(StubServer.json("userId", 4, "username", "小红", "roleId", 1)); // no avatar
        order("CREATED", 150);
        // The second, newer order is moved to student 4, so row 0 belongs to 小红 and row 1 to 小明.
        StubServer.put(server.array("orders").optJSONObject(order("CREATED", 120) - 1), "studentId", 4);
        login(TEACHER);
        ListView lv = Robolectric.buildActivity(OrderListActivity.class).setup().get().findViewById(R.id.lv_main);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        // Row 1 is inflated fresh and then passed as convertView for row 0. Row 0 must swap the
        // loaded avatar for the male default drawable.
        View row = lv.getAdapter().getView(1, null, lv); // 小明's
        assertEquals(R.drawable.male, avatar(lv.getAdapter().getView(0, row, lv))); // now 小红's
    }

    @Test
    public void teacherConfirmsRejectsAndCompletes() {
        // first is the older order, so it sits at row 1 and second at row 0.
        int first = order("CREATED", 150);
        int second = order("CREATED", 120);
        login(TEACHER);
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lv_main);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        row(lv, 0).findViewById(R.id.btn_reject).performClick(); // newest: second
        // Waiting for the label first ensures the reject reply has arrived before the next click.
        waitFor(() -> "已拒绝".equals(text(row(lv, 0), R.id.tv_order_status)));
        row(lv, 1).findViewById(R.id.btn_sure).performClick();
        // Confirming an order replaces that row's confirm and reject buttons with the complete
        // button.
        waitFor(() -> row(lv, 1).findViewById(R.id.btn_complete).getVisibility() == View.VISIBLE);
        assertEquals("REJECTED", status(second));
        assertEquals("CONFIRMED", status(first));

        // The order is completed from its detail screen. The list row behind it must still update:
        // its label becomes 等待付款 and the complete button is hidden.
        lv.performItemClick(row(lv, 1), 1, 1);
        HomeTutorOrderDetailActivity detail = next(list, HomeTutorOrderDetailActivity.class);
        waitFor(() -> detail.findViewById(R.id.btn_complete).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_complete).performClick();
        waitFor(() -> "SERVICE_COMPLETED".equals(status(first)));
        waitFor(() -> "等待付款".equals(text(row(lv, 1), R.id.tv_order_status)));
        assertEquals(View.GONE, row(lv, 1).findViewById(R.id.btn_complete).getVisibility());
    }

    @Test
    public void studentPaysServedOrder() {
        // The student's balance is 500, which covers 150 but not 1000. The newer 1000 order is row
        // 0.
        int cheap = order("SERVICE_COMPLETED", 150);
        order("SERVICE_COMPLETED", 1000);
        login(STUDENT);
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lv_main);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        // Paying the 1000 order fails, the toast shows the server's reason, and the balance stays
        // 500.
        row(lv, 0).findViewById(R.id.btn_pay).performClick();
        toast("抱歉，付款失败。原因：余额不足");
        assertEquals(500.0, server.user(1).optDouble("availableBalance"), 0);

        // Paying the 150 order from its detail screen moves 150 from the student (500 to 350) to
        // teacher 2 (1200 to 1350). The list row then reads 交易成功.
        lv.performItemClick(row(lv, 1), 1, 1);
        HomeTutorOrderDetailActivity detail = next(list, HomeTutorOrderDetailActivity.class);
        waitFor(() -> detail.findViewById(R.id.btn_pay).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> "COMPLETED".equals(status(cheap)));
        waitFor(() -> "交易成功".equals(text(row(lv, 1), R.id.tv_order_status)));
        assertEquals("付款成功", ShadowToast.getTextOfLatestToast());
        assertEquals(350.0, server.user(1).optDouble("availableBalance"), 0);
        assertEquals(1350.0, server.user(2).optDouble("availableBalance"), 0);
    }

    @Test
    public void studentRatesCompletedOrder() {
        int id = order("COMPLETED", 150);
        order("COMPLETED", 120);
        login(STUDENT);
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lv_main);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        // The older order (id, row 1) is rated five stars first, then the newer one two stars. The
        // stored comments keep that order, so index 0 holds the five-star rating.
        for (int stars : new int[] {5, 2}) {
            int r = stars == 5 ? 1 : 0; // oldest first
            row(lv, r).findViewById(R.id.btn_comment).performClick();
            CommentActivity comment = next(list, CommentActivity.class);
            ((RatingBar) comment.findViewById(R.id.rating)).setRating(stars);
            type(comment, R.id.et_comment, stars + "星：讲解清楚");
            comment.findViewById(R.id.btn_submit).performClick();
            // Each round waits for the comment screen to finish and the row label to change before
            // the next round starts.
            waitFor(comment::isFinishing);
            waitFor(() -> "已评价".equals(text(row(lv, r), R.id.tv_order_status)));
        }
        JSONObject stored = server.array("comments").optJSONObject(0);
        assertEquals(id, stored.optInt("refId"));
        assertEquals(5, stored.optInt("rating"));

        // Teacher 2's page lists both comments and shows their mean rating, (5 + 2) / 2 = 3.5. Row
        // 1 is the older, five-star comment.
        TeacherDetailActivity teacher = Robolectric.buildActivity(TeacherDetailActivity.class,
                new Intent().putExtra("teacherId", "2")).setup().get();
        ListView comments = teacher.findViewById(R.id.lv_comments);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 2);
        assertEquals("5星：讲解清楚", text(row(comments, 1), R.id.tv_comment));
        assertEquals(3.5f, ((RatingBar) teacher.findViewById(R.id.rate_comment)).getRating(), 0);
    }

    @Test
    public void orderDetailPerRole() {
        int id = order("CONFIRMED", 150);
        login(STUDENT);
        // The student's view of a CONFIRMED order shows the teacher's side: name, price, price
        // type, intro, and the phone and teacher buttons.
        HomeTutorOrderDetailActivity detail = Robolectric.buildActivity(HomeTutorOrderDetailActivity.class,
                new Intent().putExtra("id", "" + id).putExtra("position", 0)).setup().get();
        waitFor(() -> "王老师".equals(text(detail.getWindow().getDecorView(), R.id.tv_username)));
        View v = detail.getWindow().getDecorView();
        assertEquals("已确认", text(v, R.id.tv_status));
        assertEquals("¥150.0", text(v, R.id.tv_order_money));
        assertEquals("一对一", text(v, R.id.tv_order_subject));
        assertEquals("十年初中数学教学经验，擅长中考复习", text(v, R.id.tv_intro));
        assertEquals(R.drawable.female, avatar(v)); // no avatar (JSON null): the gender's picture
        // ACTION_DIAL only opens the dialer with the number filled in.
        detail.findViewById(R.id.tv_call_tel).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        detail.findViewById(R.id.btn_view_teacher).performClick();
        assertEquals("2", shadowOf(detail).getNextStartedActivity().getStringExtra("teacherId"));

        login(TEACHER);
        // The teacher's view of the same order shows the student's details. Because the order is
        // CONFIRMED, the complete button is visible.
        View t = Robolectric.buildActivity(HomeTutorOrderDetailActivity.class, new Intent().putExtra("id", "" + id)
                .putExtra("isTeacher", true)).setup().get().getWindow().getDecorView();
        waitFor(() -> "小明".equals(text(t, R.id.tv_username)));
        assertEquals("13800000001", text(t, R.id.tv_mobile));
        assertEquals("初二", text(t, R.id.tv_grade));
        assertEquals("北京市北京市海淀区", text(t, R.id.tv_area));
        assertEquals("男", text(t, R.id.tv_gender));
        assertEquals(R.drawable.male, avatar(t));
        assertEquals(View.VISIBLE, t.findViewById(R.id.btn_complete).getVisibility());

        // back pressed right after confirming: the reload lands on the closed screen
        ActivityController<HomeTutorOrderDetailActivity> left = Robolectric.buildActivity(HomeTutorOrderDetailActivity.class,
                new Intent().putExtra("id", "" + order("CREATED", 150)).putExtra("isTeacher", true)).setup();
        View l = left.get().getWindow().getDecorView();
        waitFor(() -> l.findViewById(R.id.btn_sure).getVisibility() == View.VISIBLE);
        l.findViewById(R.id.btn_sure).performClick();
        toast("操作成功");
        left.pause().stop().destroy();
        // The destroyed screen's views remain reachable, so this confirms the reload still updated
        // them without failing.
        waitFor(() -> l.findViewById(R.id.btn_complete).getVisibility() == View.VISIBLE);
    }

    /** Who may move an order from which status. */
    @Test
    public void statusRules() throws Exception {
        // Each token is passed to call explicitly. Whichever user the last login left in
        // AppContext plays no part in these checks.
        String student = login(STUDENT), teacher = login(TEACHER), other = login(OTHER_TEACHER);
        assertEquals("只有学生才能预约家教服务", call("orderHomeTutor", teacher, "homeTutorId", "2", "priceType", "1"));
        assertEquals("该价格类型暂不提供", call("orderHomeTutor", student, "homeTutorId", "1", "priceType", "3"));
        // One order is walked through CREATED, CONFIRMED, SERVICE_COMPLETED and COMPLETED. At each
        // step, calls made too early, too late or by the wrong user return their refusal message,
        // and the right call returns null.
        String id = "" + order("CREATED", 150);
        assertEquals("无权操作该订单", call("confirmOrder", student, "orderId", id));
        assertEquals("无权操作该订单", call("confirmOrder", other, "orderId", id));
        assertEquals("无权查看该订单", call("getHomeTutorOrderDetail", other, "orderId", id));
        assertEquals("该订单当前不能完成服务", call("completeOrder", teacher, "orderId", id));
        assertEquals("该订单当前不能付款", call("payForOrder", student, "orderId", id));
        assertEquals(null, call("confirmOrder", teacher, "orderId", id));
        assertEquals("该订单当前不能拒绝", call("rejectOrder", teacher, "orderId", id));
        assertEquals(null, call("completeOrder", teacher, "orderId", id));
        assertEquals("无权操作该订单", call("payForOrder", teacher, "orderId", id));
        assertEquals("订单完成后才能评价", call("commentForHomeTutor", student, "orderId", id, "rating", "5", "content", "好"));
        assertEquals(null, call("payForOrder", student, "orderId", id));
        assertEquals("该订单当前不能付款", call("payForOrder", student, "orderId", id));
        assertEquals(null, call("commentForHomeTutor", student, "orderId", id, "rating", "5", "content", "好"));
        assertEquals("该订单已评价", call("commentForHomeTutor", student, "orderId", id, "rating", "4", "content", "好"));
        // Only the single successful payment changed the balance: 500 - 150 = 350.
        assertEquals(350.0, server.user(1).optDouble("availableBalance"), 0);
    }

    // ------------------------------------------------------------------ helpers

    /** An order of student 1 with teacher 2 (service 1, price type 1); returns its id. */
    private int order(String status, double grandTotal) {
        JSONArray orders = server.array("orders");
        // An id is its 1-based position in the array, which lets status() and the tests find an
        // order at id - 1. This holds only while nothing is removed from "orders".
        int id = orders.length() + 1;
        // createdAt is one minute ago plus the id. Each later order is therefore newer by a
        // millisecond, and a newest-first list shows the orders in reverse order of creation.
        orders.put(StubServer.json("id", id, "homeTutorId", 1, "studentId", 1, "teacherId", 2, "priceType", "1",
                "grandTotal", grandTotal, "status", status, "createdAt", System.currentTimeMillis() - 60000 + id,
                "commented", false));
        return id;
    }

    private String status(int id) {
        return server.array("orders").optJSONObject(id - 1).optString("status");
    }

    /** Logs in through the login call and keeps the user as LoginActivity does; returns the authToken. */
    private String login(String account) {
        try {
            // The user fields are copied from the login reply. profileUrl may be absent and falls
            // back to "", while a missing key for any other field throws, and the AssertionError
            // then fails the test.
            JSONObject json = post("login", "account", account, "password", "123456");
            User user = new User();
            user.id = json.getInt("userId");
            user.account = json.getString("account");
            user.username = json.getString("username");
            user.profileUrl = json.optString("profileUrl", "");
            user.password = "123456";
            user.authToken = json.getString("authToken");
            user.expireTime = json.getLong("expireTime");
            user.roleCode = json.getString("roleCode");
            user.isHuanxinImActive = json.getString("huanxinImActive");
            AppContext.getInstance().saveUserInfo(user);
            return user.authToken;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The refusal message of a call, or null when it succeeds. */
    private String call(String method, String authToken, String... params) throws Exception {
        // authToken and the token are placed ahead of the caller's name/value pairs, so params
        // must itself come in pairs.
        String[] all = new String[params.length + 2];
        all[0] = "authToken";
        all[1] = authToken;
        System.arraycopy(params, 0, all, 2, params.length);
        JSONObject reply = post(method, all);
        // Any reply containing a success key counts as success, whatever its value. Otherwise the
        // reply must carry a message, or getString throws.
        return reply.has("success") ? null : reply.getString("message");
    }

    private JSONObject post(String method, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        // Builds a form body of the shape a=1&b=2, URL-encoding only the values. An odd number of
        // params throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiUrl() + method).openConnection();
        // setDoOutput(true) makes HttpURLConnection send the request as a POST.
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // The whole reply is read as UTF-8 JSON. getInputStream throws on an HTTP error status,
        // which fails the calling test.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The drawable resource the avatar shows. */
    private static int avatar(View parent) {
        // Robolectric records which resource a drawable was created from, so the result can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) parent.findViewById(R.id.iv_profile)).getDrawable()).getCreatedFromResId();
    }

    /** The laid-out view of a list row. */
    private static View row(ListView lv, int position) {
        // A ListView in an unattached activity has no children until it is measured and laid out,
        // here at 480x1600. getChildAt counts from the first visible position, so a row outside
        // that area comes back null.
        lv.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1600, MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 1600);
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    private static void clickRow(ListView lv, int position) {
        // The row's real view and adapter id are passed, as a real tap would do.
        lv.performItemClick(row(lv, position), position, lv.getItemIdAtPosition(position));
    }
}
