/*
 * Robolectric tests of the question-and-answer flows against the stub server. Each test starts
 * from the screen a user would use and checks both the screens and what the server's "questions",
 * "comments" and "walletTrans" arrays and user balances hold afterwards. Rule checks bypass the
 * screens: the inherited call helper hands a response handler to a ZhixuebaoApi method and returns
 * the JSON reply. Network failure is simulated by pointing AppConfig.API_URL at a "down/" path and
 * pointing it back afterwards. UiSteps supplies the choosing, typing, image picking and scrolling
 * steps.
 */
package com.melneto.zhixuebao.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.RatingBar;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.melneto.zhixuebao.AppConfig;
import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.ServerTestCase;
import com.melneto.zhixuebao.api.ZhixuebaoApi;
import com.melneto.zhixuebao.server.StubServer;
import com.melneto.zhixuebao.ui.fragment.MyAnswerFragment;
import com.melneto.zhixuebao.ui.fragment.MyFragment;
import com.melneto.zhixuebao.ui.fragment.MyQuestionFragment;
import com.melneto.zhixuebao.ui.fragment.QaFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import static com.melneto.zhixuebao.ui.UiSteps.choose;
import static com.melneto.zhixuebao.ui.UiSteps.fragment;
import static com.melneto.zhixuebao.ui.UiSteps.next;
import static com.melneto.zhixuebao.ui.UiSteps.pickImage;
import static com.melneto.zhixuebao.ui.UiSteps.png;
import static com.melneto.zhixuebao.ui.UiSteps.rowText;
import static com.melneto.zhixuebao.ui.UiSteps.scrollToEnd;
import static com.melneto.zhixuebao.ui.UiSteps.text;
import static com.melneto.zhixuebao.ui.UiSteps.type;
import static com.melneto.zhixuebao.ui.UiSteps.values;
import static com.melneto.zhixuebao.ui.UiSteps.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Questions and answers, each task from its start screen (seed: questions 1-5, answers 1-3). */
public class QaTest extends ServerTestCase {

    @Test
    public void askQuestionWithPhotosAndAttachment() throws Exception {
        // With external storage mounted, the ask screen can list files there as attachments.
        // Registering MediaScanner under the media store authority answers the call that the
        // camera path makes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        logInAs("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Menu.FIRST is the main screen's option item that opens the ask screen.
        shadowOf(main).clickMenuItem(Menu.FIRST);
        QuestionActivity ask = next(main, QuestionActivity.class);
        // Waiting for the 500.0 balance ensures the later reward check runs against a loaded
        // value.
        waitFor(() -> text(ask, R.id.tv_balance).equals("余额:￥500.0"));

        // Submitting in stages reaches each validation in turn: subject, grade, description,
        // reward format, then balance. Each failed submit only shows a toast.
        click(ask, R.id.btn_submit);
        toast(R.string.tip_please_select_subject);
        // Row 1 of the subject dialog and row 7 of the grade dialog are stored as subjectId 2 and
        // gradeLevel 8. Each stored value is its row plus one.
        choose(this::waitFor, ask, R.id.view_subject, "选择科目", 1);
        click(ask, R.id.btn_submit);
        toast(R.string.tip_please_select_grade);
        choose(this::waitFor, ask, R.id.view_grade, "选择年级", 7);
        choose(this::waitFor, ask, R.id.view_teacher, "选择老师", 0);
        // Two photos, one added with pickImage's flag off and one with it on, plus the text file
        // as the attachment, make up the three stored files. The attachment comes last, at index
        // 2.
        pickImage(ask, ask.findViewById(R.id.iv_photo), false);
        pickImage(ask, ask.findViewById(R.id.iv_photo), true);
        write(new File(Environment.getExternalStorageDirectory(), "homework.txt"),
                "1. 2+3=?".getBytes(StandardCharsets.UTF_8));
        click(ask, R.id.view_attachment);
        // The file is chosen by its label, because the dialog lists whatever the storage directory
        // holds.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(items().indexOf("homework.txt"));
        assertEquals("附件:homework.txt", text(ask, R.id.tv_attachment));

        type(ask, R.id.et_reward, "10");
        click(ask, R.id.btn_submit);
        toast(R.string.tip_please_input_description);
        type(ask, R.id.et_description, "三角形内角和为什么是180度？");
        // A lone "." as the reward is refused with the reward tip.
        type(ask, R.id.et_reward, ".");
        click(ask, R.id.btn_submit);
        toast(R.string.tip_please_input_reward);
        // A reward of 600 exceeds the 500 balance. It is refused before anything is sent, so the
        // server still holds only the five seeded questions.
        type(ask, R.id.et_reward, "600");
        click(ask, R.id.btn_submit);
        toast(R.string.tip_available_balance_not_enough);
        assertEquals(5, server.array("questions").length());
        type(ask, R.id.et_reward, "10");
        click(ask, R.id.btn_submit);
        waitFor(ask::isFinishing);

        // The new question takes id 6, after the five seeded ones.
        JSONObject q = question(6);
        assertEquals("CREATED", q.optString("status"));
        assertEquals(2, q.optInt("subjectId"));
        assertEquals(8, q.optInt("gradeLevel"));
        assertEquals(10.0, q.optDouble("rewardAmount"), 0);
        // The teacher name shown on the ask screen must match the username of the assigned teacher
        // stored on the server.
        assertEquals(text(ask, R.id.tv_assign_teacher), server.user(q.optInt("assignTeacherId")).optString("username"));
        JSONArray files = q.optJSONArray("files");
        assertEquals(3, files.length());
        assertEquals("homework.txt", files.getJSONObject(2).optString("origalFileName"));

        QaFragment qa = fragment(main, QaFragment.class);
        // Refreshing the QA tab must bring question 6 to the top.
        qa.onRefresh();
        ListView list = qa.getView().findViewById(R.id.lv_main);
        waitFor(() -> row(list, 0, "id").equals(6));
    }

    @Test
    public void browseAndFilterQuestions() {
        // Twenty-six extra questions push the list past its first page. It shows 25 rows at first
        // and 30 after the next page loads.
        for (int i = 0; i < 26; i++) {
            server.array("questions").put(StubServer.json("id", 100 + i, "userId", 1, "subjectId", 5,
                    "gradeLevel", 10, "rewardAmount", 30.0, "description", "化学题" + i, "status", "CREATED",
                    "createdAt", 1400000000000L + i));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_qa);
        QaFragment qa = fragment(main, QaFragment.class);
        ListView list = qa.getView().findViewById(R.id.lv_main);
        waitFor(() -> list.getAdapter().getCount() == 25);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("小明问:", text(row, R.id.tv_asker));
        assertEquals("数学，初二", text(row, R.id.tv_subject_grade));
        // A page load that fails shows the network tip. The scroll made after calls recover must
        // load that same page.
        callsFail(true);
        scrollToEnd(list);
        toast(R.string.tip_network_error);
        callsFail(false);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() == 30);
        // Two more scrolls after 30 rows end with the last-page tip.
        scrollToEnd(list);
        scrollToEnd(list);
        toast(R.string.tip_last_page);

        // Filters stack. Money row 2 leaves questions 1 and 3, subject row 2 narrows that to 1,
        // subject row 0 lifts the subject filter again, and grade row 9 leaves only 3.
        filter(qa, R.id.view_money, 2);
        waitFor(() -> ids(list).equals("1,3"));
        filter(qa, R.id.view_subject, 2);
        waitFor(() -> ids(list).equals("1"));
        filter(qa, R.id.view_subject, 0);
        waitFor(() -> ids(list).equals("1,3"));
        filter(qa, R.id.view_grade, 9);
        waitFor(() -> ids(list).equals("3"));
        // A refresh that follows a failed one must keep the money and grade filters applied.
        refreshAfterFailedRefresh(qa);
        waitFor(() -> ids(list).equals("3"));
    }

    @Test
    public void readQuestion() throws Exception {
        logInAs("13800000001");
        // As user 1, posts through the API a question with one PNG and a two-byte .docx file. It
        // becomes question 6, with a reward of 3.0.
        postQuestion("这道几何题怎么做？", png(File.createTempFile("figure", ".png")),
                write(File.createTempFile("notes", ".docx"), new byte[]{'P', 'K'}));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = fragment(main, QaFragment.class).getView().findViewById(R.id.lv_main);
        waitFor(() -> row(list, 0, "id").equals(6));
        // performItemClick with a null view still reaches the list's item listener for position 0.
        list.performItemClick(null, 0, 0);
        AnswerActivity a = next(main, AnswerActivity.class);
        waitFor(() -> text(a, R.id.tv_status).equals("等待抢答"));
        assertEquals("小明", text(a, R.id.tv_asker));
        assertEquals("悬赏：3.0", text(a, R.id.tv_reward));
        assertEquals("这道几何题怎么做？", text(a, R.id.tv_content));
        assertEquals("数学,初二", text(a, R.id.tv_subject_grade));
        assertFalse(text(a, R.id.tv_date).isEmpty());
        // On their own open question, the asker sees the close control but not the answer button.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_close).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_to_answer).getVisibility());
        // The first image slot holds the PNG and opens a preview dialog when clicked. The second
        // slot stays hidden, and the .docx appears on the attachment line.
        View thumb = ((ViewGroup) a.findViewById(R.id.view_images)).getChildAt(0);
        assertEquals(View.VISIBLE, thumb.getVisibility());
        thumb.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.iv_preview).isShown());
        assertEquals(View.GONE, ((ViewGroup) a.findViewById(R.id.view_images)).getChildAt(1).getVisibility());
        assertTrue(text(a, R.id.tv_attachment).endsWith(".docx"));
    }

    @Test
    public void downloadAttachment() throws Exception {
        logInAs("13800000001");
        postQuestion("请看附件里的练习题",
                write(File.createTempFile("exercise", ".txt"), "1. 2+3=?".getBytes(StandardCharsets.UTF_8)));
        AnswerActivity a = openQuestion(6);
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_attachment).getVisibility());
        // The download button must queue exactly one DownloadManager request, for the file's
        // server URL.
        click(a, R.id.iv_download);
        toast("开始下载...");
        DownloadManager manager = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        String url = question(6).optJSONArray("files").optJSONObject(0).optString("fileUrl");
        assertEquals(url, shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
        // Sends the completion broadcast for download id 0 by hand. The screen answers with a
        // toast naming the save folder.
        a.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        toast("文件下载完成.保存目录:Zhixuebao/file/");
    }

    @Test
    public void grabQuestion() {
        AnswerActivity a = openQuestion(1);
        // While logged out, the answer button leads to the login screen.
        click(a, R.id.tv_to_answer);
        next(a, LoginActivity.class);

        // Teacher 2 grabs question 1. It becomes ACCEPTED with user 2 as the answerer, and the
        // write-answer screen opens for it.
        logInAs("13800000002");
        a = openQuestion(1);
        assertEquals("等待抢答", text(a, R.id.tv_status));
        assertTrue(a.findViewById(R.id.tv_to_answer).isShown());
        click(a, R.id.tv_to_answer);
        toast("抢答成功");
        assertEquals("1", next(a, AnswerContentActivity.class).getIntent().getStringExtra("id"));
        assertEquals("ACCEPTED", question(1).optString("status"));
        assertEquals(2, question(1).optInt("answerUserId"));
    }

    @Test
    public void continueAnswerWithPhotos() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        logInAs("13800000003");
        MyQaActivity myQa = openMyQa();
        ListView answers = fragment(myQa, MyAnswerFragment.class).getView().findViewById(R.id.lv_main);
        // Teacher 3 has two answers: row 0 is still open, and row 1 is solved with a reward of 10.
        waitFor(() -> answers.getAdapter().getCount() == 2);
        assertEquals("未解决", rowText(answers, 0, R.id.tv_status));
        assertEquals("已解决(+10)", rowText(answers, 1, R.id.tv_status));
        answers.performItemClick(null, 0, 0);
        AnswerActivity a = next(myQa, AnswerActivity.class);
        waitFor(() -> text(a, R.id.tv_to_answer).equals("继续回答"));
        click(a, R.id.tv_to_answer);
        AnswerContentActivity write = next(a, AnswerContentActivity.class);

        click(write, R.id.btn_submit);
        toast(R.string.tip_please_input_content);
        type(write, R.id.et_content, "例句：I have lost my key. / I lost my key yesterday.");
        // Four photos fill every slot. Tapping the photo button again only shows the limit toast.
        for (int i = 0; i < 4; i++) {
            pickImage(write, write.findViewById(R.id.iv_photo), false);
        }
        click(write, R.id.iv_photo);
        toast("上传图片不能超过4张");
        click(write, R.id.btn_submit);
        toast("成功回答");
        assertTrue(write.isFinishing());

        // The new answer text now shows on question 2, with its fourth image slot visible.
        AnswerActivity shown = openQuestion(2);
        assertTrue(text(shown, R.id.tv_answer_content).endsWith("I lost my key yesterday."));
        assertEquals(View.VISIBLE, ((ViewGroup) shown.findViewById(R.id.view_answer_images)).getChildAt(3).getVisibility());
    }

    @Test
    public void closeMyQuestion() {
        logInAs("13800000001");
        AnswerActivity a = openQuestion(1);
        // Closing asks for confirmation first. Afterwards the question is CLOSED and the bottom
        // bar is hidden.
        click(a, R.id.tv_close);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你确定关闭问题？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(a, R.id.tv_status).equals("已关闭"));
        assertEquals("CLOSED", question(1).optString("status"));
        assertEquals(View.GONE, a.findViewById(R.id.view_bottom).getVisibility());
    }

    @Test
    public void closeAndRepost() {
        logInAs("13800000001");
        AnswerActivity a = openQuestion(2);
        // Repost first closes question 2, then opens the ask screen prefilled with that question's
        // subject, grade and description.
        click(a, R.id.tv_re_post);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        toast("问题成功关闭");
        assertTrue(a.isFinishing());
        assertEquals("CLOSED", question(2).optString("status"));
        QuestionActivity ask = next(a, QuestionActivity.class);
        assertEquals("英语", text(ask, R.id.tv_subject));
        assertEquals("初二", text(ask, R.id.tv_grade));
        assertEquals("现在完成时和一般过去时有什么区别？", text(ask, R.id.et_description));
    }

    @Test
    public void adoptAnswer() {
        // Teacher 2 grabs question 1, so it has an answerer but no answer, and the adopt button
        // must stay hidden on it.
        String wang = token("13800000002");
        assertTrue(call(h -> ZhixuebaoApi.responder("1", wang, h)).has("success"));
        logInAs("13800000001");
        assertEquals(View.GONE, openQuestion(1).findViewById(R.id.btn_adopt).getVisibility());
        AnswerActivity a = openQuestion(2);
        assertEquals("李老师答：", text(a, R.id.tv_answer_user));
        assertTrue(a.findViewById(R.id.btn_adopt).isShown());
        // Adopting answer 1 on question 2 pays a reward of 20: the student goes from 500 to 480
        // and teacher 3 from 300 to 320. The last two wallet records are an expense followed by an
        // income, and the comment screen opens for the answer.
        click(a, R.id.btn_adopt);
        // peekNextStartedActivity leaves the intent in place, so next() can still take it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent comment = next(a, CommentActivity.class).getIntent();
        assertEquals("ANSWER", comment.getStringExtra("refType"));
        assertEquals("1", comment.getStringExtra("refId"));
        assertEquals("ANSWER_ADOPTED", question(2).optString("status"));
        assertEquals(480.0, server.user(1).optDouble("availableBalance"), 0);
        assertEquals(320.0, server.user(3).optDouble("availableBalance"), 0);
        JSONArray trans = server.array("walletTrans");
        assertEquals("问题悬赏支出", trans.optJSONObject(trans.length() - 2).optString("description"));
        assertEquals("问题悬赏收入", trans.optJSONObject(trans.length() - 1).optString("description"));
    }

    @Test
    public void rateAdoptedAnswer() {
        logInAs("13800000001");
        Intent intent = new Intent().putExtra("refType", "ANSWER").putExtra("refId", "2");
        CommentActivity c = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        // Submitting checks the rating first and the content second, one toast per attempt.
        click(c, R.id.btn_submit);
        toast("请打分");
        ((RatingBar) c.findViewById(R.id.rating)).setRating(4);
        click(c, R.id.btn_submit);
        toast("请填写评论内容");
        type(c, R.id.et_comment, "讲得很清楚");
        click(c, R.id.btn_submit);
        toast("评价成功.感谢您的参与");
        assertTrue(c.isFinishing());
        JSONObject stored = server.array("comments").optJSONObject(server.array("comments").length() - 1);
        // All six stored fields are compared as one string: answer 2, rated by user 1 for user 2
        // with 4 stars and the typed text.
        assertEquals("ANSWER 2 1 2 4 讲得很清楚", stored.optString("refType") + " " + stored.optInt("refId") + " "
                + stored.optInt("userId") + " " + stored.optInt("targetUserId") + " " + stored.optInt("rating")
                + " " + stored.optString("content"));
    }

    @Test
    public void myQuestions() {
        logInAs("13800000001");
        MyQaActivity myQa = openMyQa();
        ListView list = fragment(myQa, MyQuestionFragment.class).getView().findViewById(R.id.lv_main);
        // User 1 owns all five seeded questions. Adopted questions show the reward in their label,
        // for example (+8).
        waitFor(() -> list.getAdapter().getCount() == 5);
        refreshAfterFailedRefresh(fragment(myQa, MyQuestionFragment.class));
        waitFor(() -> list.getAdapter().getCount() == 5);
        String labels = "";
        for (int i = 0; i < 5; i++) {
            labels += rowText(list, i, R.id.tv_status) + " ";
        }
        assertEquals("未解决 解决中 已采纳(+8) 已关闭 已采纳(+10) ", labels);
        // Row 1 opens question 2 under the owner's title.
        list.performItemClick(null, 1, 0);
        AnswerActivity a = next(myQa, AnswerActivity.class);
        assertEquals("2", a.getIntent().getStringExtra("id"));
        assertEquals("我的问题详情", a.getActionBar().getTitle());
    }

    /** Who may grab, answer, adopt, close and rate, in which status (the screens show no refusals). */
    @Test
    public void questionRules() {
        String student = token("13800000001");
        String wang = token("13800000002");
        String li = token("13800000003");
        refused("只有老师可以抢答", h -> ZhixuebaoApi.responder("1", student, h));
        // Questions 2 and 4 are no longer open, so teacher 2 cannot grab them.
        refused("该问题已被抢答或已关闭", h -> ZhixuebaoApi.responder("2", wang, h));
        refused("该问题已被抢答或已关闭", h -> ZhixuebaoApi.responder("4", wang, h));
        // Assigning question 1 to teacher 3 locks teacher 2 out of it.
        StubServer.put(question(1), "assignTeacherId", 3);
        refused("该问题已指定其他老师回答", h -> ZhixuebaoApi.responder("1", wang, h));
        refused("请先抢答该问题", h -> ZhixuebaoApi.answer(params("questionId", "2", "answer", "x", "authToken", wang),
                new ArrayList<>(), h));

        refused("只能操作自己的问题", h -> ZhixuebaoApi.adoptAnswer("2", li, h));
        refused("问题当前不能采纳回答", h -> ZhixuebaoApi.adoptAnswer("1", student, h));
        refused("只能操作自己的问题", h -> ZhixuebaoApi.closeQuestion("2", li, h));
        refused("问题已解决，不能关闭", h -> ZhixuebaoApi.closeQuestion("3", student, h));
        // With a balance of 10 the student cannot pay question 2's reward. Adoption is refused and
        // nothing moves: question 2 stays ACCEPTED and teacher 3 keeps 300.
        StubServer.put(server.user(1), "availableBalance", 10.0);
        refused("余额不足", h -> ZhixuebaoApi.adoptAnswer("2", student, h));
        assertEquals("ACCEPTED", question(2).optString("status"));
        assertEquals(300.0, server.user(3).optDouble("availableBalance"), 0);

        refused("采纳回答后才能评价", h -> ZhixuebaoApi.commentForAnswer(
                params("answerId", "1", "rating", "5", "content", "好", "authToken", student), h));
        // Answer 2 can be rated once. The first call succeeds, and the identical request after it
        // is refused.
        Map<String, String> comment = params("answerId", "2", "rating", "5", "content", "好", "authToken", student);
        assertTrue(call(h -> ZhixuebaoApi.commentForAnswer(comment, h)).has("success"));
        refused("该回答已评价", h -> ZhixuebaoApi.commentForAnswer(comment, h));
    }

    // ------------------------------------------------------------------ helpers

    /** A key of the list's row (0 when the row isn't there yet). */
    private static Object row(ListView list, int position, String key) {
        Adapter adapter = list.getAdapter();
        // Returns 0 until the adapter reaches the position, so a waitFor comparing ids keeps
        // polling instead of throwing. Items must be maps.
        return adapter.getCount() > position ? ((Map<?, ?>) adapter.getItem(position)).get(key) : 0;
    }

    private static String ids(ListView list) {
        // Joins the rows' id values in display order, for example "1,3".
        return values(list, "id").stream().map(String::valueOf).collect(Collectors.joining(","));
    }

    /** While on, every call of the app fails: the server answers that it has no such call. */
    private void callsFail(boolean on) {
        // API_URL is a static field the app reads for every call. It stays switched until
        // callsFail(false) runs.
        AppConfig.API_URL = server.apiUrl() + (on ? "down/" : "");
    }

    /** Pulls the list down while calls fail, waits until that pull is over and pulls again. */
    private void refreshAfterFailedRefresh(Fragment list) {
        SwipeRefreshLayout swipe = list.getView().findViewById(R.id.swipeRefreshLayout);
        callsFail(true);
        ((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
        // The swipe layout being enabled and not refreshing marks the failed refresh as over. The
        // second refresh starts only after that.
        waitFor(() -> swipe.isEnabled() && !swipe.isRefreshing());
        callsFail(false);
        ((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
    }

    /** Opens a filter of the QA tab and picks a row of its drop-down. */
    private void filter(QaFragment qa, int viewId, int position) {
        qa.getView().findViewById(viewId).performClick();
        // Waits for the drop-down to show, then clicks a row by position with a null view and id
        // 0.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        ListView actions = ShadowDialog.getLatestDialog().findViewById(R.id.lv_action);
        actions.performItemClick(null, position, 0);
    }

    /** The labels of the latest list dialog. */
    private static List<String> items() {
        // Reads the labels through the adapter's items, in dialog order.
        ListView lv = ShadowAlertDialog.getLatestAlertDialog().getListView();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            labels.add(String.valueOf(lv.getAdapter().getItem(i)));
        }
        return labels;
    }

    /** The phone's media store as a camera request needs it: Android has it scan the file:// output. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Any call is answered with arg wrapped as a file Uri under EXTRA_STREAM. The method name
         * and the extras are ignored.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * onCreate returns true so the provider counts as started. Every other operation does
         * nothing and returns null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** My Q&A from the Me tab. */
    private MyQaActivity openMyQa() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_mine);
        // The My Q&A screen is reached from the Me tab through its rl_responder entry.
        fragment(main, MyFragment.class).getView().findViewById(R.id.rl_responder).performClick();
        return next(main, MyQaActivity.class);
    }

    /** The logged-in user asks a math question (reward 3) with files, through the app's API. */
    private void postQuestion(String description, File... files) {
        // The token is taken from AppContext, so logInAs must have run first.
        Map<String, String> params = params("subjectId", "2", "gradeLevel", "8", "rewardAmount", "3.0",
                "description", description, "authToken", AppContext.getInstance().getLoginUser().authToken);
        assertTrue(call(h -> ZhixuebaoApi.postQuestion(params, Arrays.asList(files), h)).has("success"));
    }

    private String token(String account) {
        // Logs in through the API only, without saving the user in AppContext.
        return call(h -> ZhixuebaoApi.login(account, "123456", h)).optString("authToken");
    }

    private void refused(String message, Consumer<AsyncHttpResponseHandler> api) {
        // Passes only when the reply has no success key and its message equals the one expected.
        JSONObject reply = call(api);
        assertFalse(reply.has("success"));
        assertEquals(message, reply.optString("message"));
    }

    private static Map<String, String> params(String... nameValues) {
        // The TreeMap keeps the pairs sorted by name. A repeated name keeps its last value, and an
        // odd count throws.
        Map<String, String> map = new TreeMap<>();
        for (int i = 0; i < nameValues.length; i += 2) {
            map.put(nameValues[i], nameValues[i + 1]);
        }
        return map;
    }

    private void toast(int resId) {
        // Resolves the resource so the check compares the same text the app displays.
        toast(AppContext.getInstance().getString(resId));
    }

    private JSONObject question(int id) {
        // Finds the question by its id field rather than its position, since test-added questions
        // need not follow the seed numbering.
        return StubServer.find(server.array("questions"), "id", id);
    }

    private static void click(Activity activity, int id) {
        // Throws a NullPointerException if the id is not in the activity's current layout.
        activity.findViewById(id).performClick();
    }
}
