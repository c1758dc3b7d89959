/*
 * Tests messaging between users through the chat screens against the stub server. One test sends a
 * message as a student from a teacher's profile, then switches the login to that teacher and finds
 * the message both in the conversation and in its history list. The other test checks that each
 * screen's message button refuses when no one is logged in, or when the logged-in user's chat
 * account is marked inactive. The helpers read the last list row, where mine_view and to_user_view
 * tell sent messages from received ones.
 */
package com.melneto.zhixuebao.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.ServerTestCase;
import com.melneto.zhixuebao.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.melneto.zhixuebao.ui.UiSteps.text;
import static com.melneto.zhixuebao.ui.UiSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ChatActivityTest extends ServerTestCase {

    /** Student messages a teacher from his profile; the teacher reads it, also in the history. */
    @Test
    public void messageSentFromTeacherProfileReachesTheTeacher() {
        logInAs("13800000001");
        TeacherDetailActivity detail = Robolectric.buildActivity(TeacherDetailActivity.class,
                new Intent().putExtra("teacherId", "2")).setup().get();
        // userId is set once the teacher's profile has loaded; only then can the message button
        // build its intent.
        waitFor(() -> detail.userId != null);
        detail.findViewById(R.id.tv_send_message).performClick();
        Intent toChat = shadowOf(detail).getNextStartedActivity();
        assertEquals("huanxin2", toChat.getStringExtra("toUsername"));

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, toChat).setup().get();
        chat.findViewById(R.id.btn_send).performClick();
        // An empty message is refused at once with a toast, before anything is awaited.
        assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
        type(chat, R.id.et_message, "老师您好");
        chat.findViewById(R.id.btn_send).performClick();
        assertLastRow(chat, R.id.lv_chat, R.id.mine_view, R.id.mine_content, "老师您好");
        // A sent message clears the input box.
        assertEquals("", text(chat, R.id.et_message));

        logInAs("13800000002");
        // The teacher's chat partner is huanxin1, the student's chat account.
        ChatActivity teacherChat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("toUsername", "huanxin1").putExtra("userId", "huanxin1")).setup().get();
        // The same text now shows on the received side of the row.
        assertLastRow(teacherChat, R.id.lv_chat, R.id.to_user_view, R.id.to_user_content, "老师您好");

        // The Menu.FIRST item opens the conversation history.
        shadowOf(teacherChat).clickMenuItem(android.view.Menu.FIRST);
        Intent toHistory = shadowOf(teacherChat).getNextStartedActivity();
        MessageListActivity history = Robolectric.buildActivity(MessageListActivity.class, toHistory).setup().get();
        assertLastRow(history, R.id.lv_main, R.id.to_user_view, R.id.to_user_content, "老师您好");
    }

    /** Logged out, the message buttons ask for a login; an inactive chat account is refused. */
    @Test
    public void messageButtonsRefuseWithoutLoginOrActiveChatAccount() {
        TeacherDetailActivity teacher = Robolectric.buildActivity(TeacherDetailActivity.class,
                new Intent().putExtra("teacherId", "2")).setup().get();
        waitFor(() -> teacher.userId != null);
        assertRefused(teacher, "请先登录");
        HomeTutorDetailActivity tutor = Robolectric.buildActivity(HomeTutorDetailActivity.class,
                new Intent().putExtra("id", "1")).setup().get();
        waitFor(() -> tutor.userId != null);
        assertRefused(tutor, "请先登录");
        assertRefused(openQuestion(1), "请先登录");

        // Marks user 2's chat account as inactive; after user 2 logs in, every message button
        // tried below is refused with the inactive-account toast.
        StubServer.put(server.user(2), "huanxinImActive", "false");
        // An order between student 1 and teacher 2 gives the order detail screen a chat partner to
        // message.
        server.array("orders").put(StubServer.json("id", 1, "homeTutorId", 1, "studentId", 1, "teacherId", 2,
                "priceType", "1", "grandTotal", 150, "status", "CREATED", "createdAt", 1420156800000L, "commented", false));
        logInAs("13800000002");
        assertRefused(openQuestion(1), "暂时不能发送消息，请稍后再试。");
        HomeTutorOrderDetailActivity order = Robolectric.buildActivity(HomeTutorOrderDetailActivity.class,
                new Intent().putExtra("id", "1").putExtra("isTeacher", true)).setup().get();
        // toUsername is filled in once the order has loaded.
        waitFor(() -> order.toUsername != null);
        assertRefused(order, "暂时不能发送消息，请稍后再试。");
    }

    /**
     * The button must show the given toast and start no screen.
     */
    private void assertRefused(Activity activity, String toast) {
        activity.findViewById(R.id.tv_send_message).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The list's last row shows only {@code half}, with {@code text} in {@code contentId}. */
    private void assertLastRow(Activity activity, int listId, int half, int contentId, String text) {
        ListView list = (ListView) activity.findViewById(listId);
        shadowOf(list).populateItems();
        // getChildAt counts only the rows that are laid out, so the adapter position is shifted by
        // the first visible one. For example, with 12 rows and row 4 the first visible, the last
        // row is child 7.
        View row = list.getChildAt(list.getCount() - 1 - list.getFirstVisiblePosition());
        assertEquals(View.VISIBLE, row.findViewById(half).getVisibility());
        // Exactly one of the two halves may be visible in any row.
        assertEquals(1, countVisible(row, R.id.mine_view, R.id.to_user_view));
        assertEquals(text, text(row, contentId));
    }

    private static int countVisible(View row, int... ids) {
        int n = 0;
        for (int id : ids) {
            n += row.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }
}
