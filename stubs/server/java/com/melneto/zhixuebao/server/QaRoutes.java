package com.melneto.zhixuebao.server;

import com.melneto.zhixuebao.server.StubServer.Refusal;
import com.melneto.zhixuebao.server.StubServer.Request;
import com.melneto.zhixuebao.server.StubServer.Upload;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static com.melneto.zhixuebao.server.StubServer.json;
import static com.melneto.zhixuebao.server.StubServer.put;
import static com.melneto.zhixuebao.server.StubServer.success;

/**
 * Part of the backend stand-in (see StubServer): questions and answers.
 * <p>
 * questions: {id, userId (asker), subjectId, gradeLevel, rewardAmount (yuan), description,
 * assignTeacherId (0 = anyone), status (CREATED → ACCEPTED → ANSWER_ADOPTED, or CLOSED), createdAt,
 * files [{origalFileName, newFileName, fileUrl}], answerUserId (0 until grabbed)}.
 * answers: {id, questionId, userId (the teacher who grabbed it), answer (text, "" until written),
 * files [{origalFileName, newFileName, fileUrl}], isAdopted, createdAt}. A grab makes the one
 * answer record of a question; answering adds text and photos to it; adopting pays the reward.
 */
final class QaRoutes {

    private static final String CREATED = "CREATED";
    private static final String ACCEPTED = "ACCEPTED";
    private static final String ANSWER_ADOPTED = "ANSWER_ADOPTED";
    private static final String CLOSED = "CLOSED";

    private final StubServer server;

    private QaRoutes(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        QaRoutes r = new QaRoutes(server);
        server.route("questionList", r::questionList);
        server.route("getQuestionDetail", r::getQuestionDetail);
        server.route("postQuestion", r::postQuestion);
        server.route("responder", r::responder);
        server.route("answer", r::answer);
        server.route("adoptAnswer", r::adoptAnswer);
        server.route("closeQuestion", r::closeQuestion);
        server.route("commentForAnswer", r::commentForAnswer);
        server.route("getUserQuestions", r::getUserQuestions);
        server.route("getUserAnswers", r::getUserAnswers);
        // the "回答" count on the profile screens: answers with text written
        server.userDetailField("answerCount", user -> select(r.answers(),
                a -> a.optInt("userId") == user.optInt("userId") && !a.optString("answer").isEmpty()).size());
    }

    private JSONArray questions() {
        return server.array("questions");
    }

    private JSONArray answers() {
        return server.array("answers");
    }

    // ------------------------------------------------------------------ reading

    /**
     * Open (not closed) questions, newest first. rewardAmountFrom / rewardAmountTo are in fen (the
     * list's reward filter sends "1-499" for 1-5 yuan); "" = no bound. subjectId, gradeLevel: "" = any.
     */
    private JSONObject questionList(Request request) {
        int from = request.intParam("rewardAmountFrom", -1);
        int to = request.intParam("rewardAmountTo", -1);
        int subjectId = request.intParam("subjectId", 0);
        int gradeLevel = request.intParam("gradeLevel", 0);
        List<JSONObject> list = select(questions(), q -> {
            double fen = q.optDouble("rewardAmount", 0) * 100;
            return !CLOSED.equals(q.optString("status"))
                    && (from < 0 || fen >= from) && (to < 0 || fen <= to)
                    && (subjectId == 0 || q.optInt("subjectId") == subjectId)
                    && (gradeLevel == 0 || q.optInt("gradeLevel") == gradeLevel);
        });
        JSONArray items = new JSONArray();
        for (JSONObject q : list) {
            JSONObject asker = server.user(q.optInt("userId"));
            JSONObject item = summary(q);
            put(item, "gender", asker.optString("gender"));
            put(item, "createdBy", json("username", asker.optString("username"),
                    "profileUrl", profileUrl(asker), "nickname", asker.optString("username")));
            items.put(item);
        }
        return StubServer.page(request, items, "questions");
    }

    /** question (with the asker's name and avatar), its files, and its answer record ({} when none). */
    private JSONObject getQuestionDetail(Request request) {
        JSONObject q = question(request);
        JSONObject asker = server.user(q.optInt("userId"));
        JSONObject question = summary(q);
        put(question, "userId", q.optInt("userId"));
        put(question, "username", asker.optString("username"));
        put(question, "profileUrl", profileUrl(asker));
        put(question, "subjectId", q.optInt("subjectId"));
        JSONObject answer = answerOf(q);
        JSONObject answerReply = new JSONObject();
        if (answer != null) {
            JSONObject author = server.user(answer.optInt("userId"));
            answerReply = json("id", answer.optInt("id"), "answer", answer.optString("answer"),
                    "files", filesOf(answer), "user", json("id", author.optInt("userId"),
                            "username", author.optString("username"), "profileUrl", profileUrl(author)));
        }
        return success("question", question, "files", filesOf(q), "answer", answerReply);
    }

    /** The caller's questions, newest first. */
    private JSONObject getUserQuestions(Request request) {
        JSONObject me = server.authUser(request);
        JSONArray items = new JSONArray();
        for (JSONObject q : select(questions(), q -> q.optInt("userId") == me.optInt("userId"))) {
            items.put(summary(q));
        }
        return StubServer.page(request, items, "questions");
    }

    /** The caller's answers (grabbed questions), newest first, each with its question and author. */
    private JSONObject getUserAnswers(Request request) {
        JSONObject me = server.authUser(request);
        JSONArray items = new JSONArray();
        for (JSONObject a : select(answers(), a -> a.optInt("userId") == me.optInt("userId"))) {
            JSONObject q = StubServer.find(questions(), "id", a.optInt("questionId"));
            items.put(json("id", a.optInt("id"), "isAdopted", a.optBoolean("isAdopted"),
                    "adopted", a.optBoolean("isAdopted"), "createdAt", a.optLong("createdAt"), "question", summary(q),
                    "user", json("id", me.optInt("userId"), "username", me.optString("username"))));
        }
        return StubServer.page(request, items, "answers");
    }

    // ------------------------------------------------------------------ asking

    /** A new CREATED question with the uploaded files (field "files"); the reward is paid on adoption. */
    private JSONObject postQuestion(Request request) {
        JSONObject me = server.authUser(request);
        JSONObject subject = server.subject(request.param("subjectId"));
        if (subject == null) {
            throw new Refusal("请选择科目");
        }
        JSONObject grade = server.gradeLevel(request.param("gradeLevel"));
        if (grade == null) {
            throw new Refusal("请选择年级");
        }
        String description = request.param("description");
        if (description == null || description.trim().isEmpty()) {
            throw new Refusal("请输入问题描述");
        }
        double reward = reward(request.param("rewardAmount"));
        if (reward > me.optDouble("availableBalance", 0)) {
            throw new Refusal("余额不足");
        }
        int teacherId = request.intParam("assignTeacherId", 0);
        if (teacherId != 0 && (server.user(teacherId) == null || !server.isTeacher(server.user(teacherId)))) {
            throw new Refusal("指定的老师不存在");
        }
        JSONObject q = json("id", StubServer.nextId(questions(), "id"), "userId", me.optInt("userId"),
                "subjectId", subject.optInt("id"), "gradeLevel", grade.optInt("gradeLevel"),
                "rewardAmount", reward, "description", description.trim(), "assignTeacherId", teacherId,
                "status", CREATED, "createdAt", System.currentTimeMillis(),
                "files", files(request.uploads("files")), "answerUserId", 0);
        questions().put(q);
        return success("questionId", q.optInt("id"));
    }

    /** The asker closes a question nobody's answer was adopted for yet. */
    private JSONObject closeQuestion(Request request) {
        JSONObject q = ownQuestion(request);
        String status = q.optString("status");
        if (!CREATED.equals(status) && !ACCEPTED.equals(status)) {
            throw new Refusal(CLOSED.equals(status) ? "问题已关闭" : "问题已解决，不能关闭");
        }
        put(q, "status", CLOSED);
        return success();
    }

    /** The asker adopts the answer of an ACCEPTED question: the reward goes from asker to answerer. */
    private JSONObject adoptAnswer(Request request) {
        JSONObject q = ownQuestion(request);
        if (!ACCEPTED.equals(q.optString("status"))) {
            throw new Refusal("问题当前不能采纳回答");
        }
        JSONObject answer = answerOf(q);
        double reward = q.optDouble("rewardAmount", 0);
        JSONObject asker = server.user(q.optInt("userId"));
        server.moveBalance(asker, -reward, "问题悬赏支出");
        server.moveBalance(server.user(answer.optInt("userId")), reward, "问题悬赏收入");
        put(q, "status", ANSWER_ADOPTED);
        put(answer, "isAdopted", true);
        return success("answerId", answer.optInt("id"));
    }

    /** The asker rates the adopted answer once; the comment goes to the answerer. */
    private JSONObject commentForAnswer(Request request) {
        JSONObject me = server.authUser(request);
        JSONObject answer = StubServer.find(answers(), "id", request.param("answerId"));
        if (answer == null) {
            throw new Refusal("回答不存在");
        }
        JSONObject q = StubServer.find(questions(), "id", answer.optInt("questionId"));
        if (q.optInt("userId") != me.optInt("userId")) {
            throw new Refusal("只能评价自己问题的回答");
        }
        if (!answer.optBoolean("isAdopted")) {
            throw new Refusal("采纳回答后才能评价");
        }
        JSONArray comments = server.array("comments");
        if (!select(comments, c -> "ANSWER".equals(c.optString("refType"))
                && c.optInt("refId") == answer.optInt("id")).isEmpty()) {
            throw new Refusal("该回答已评价");
        }
        server.addComment(request, "ANSWER", answer.optInt("id"), me.optInt("userId"),
                answer.optInt("userId"));
        return success();
    }

    // ------------------------------------------------------------------ answering

    /**
     * A teacher other than the asker grabs a CREATED question (only the assigned teacher, if one
     * was chosen): it becomes ACCEPTED with an empty answer record of theirs.
     */
    private JSONObject responder(Request request) {
        JSONObject me = server.authUser(request);
        JSONObject q = question(request);
        if (!server.isTeacher(me)) {
            throw new Refusal("只有老师可以抢答");
        }
        if (q.optInt("userId") == me.optInt("userId")) {
            throw new Refusal("不能抢答自己的问题");
        }
        if (!CREATED.equals(q.optString("status"))) {
            throw new Refusal("该问题已被抢答或已关闭");
        }
        int assigned = q.optInt("assignTeacherId");
        if (assigned != 0 && assigned != me.optInt("userId")) {
            throw new Refusal("该问题已指定其他老师回答");
        }
        put(q, "status", ACCEPTED);
        put(q, "answerUserId", me.optInt("userId"));
        answers().put(json("id", StubServer.nextId(answers(), "id"), "questionId", q.optInt("id"),
                "userId", me.optInt("userId"), "answer", "", "files", new JSONArray(),
                "isAdopted", false, "createdAt", System.currentTimeMillis()));
        return success();
    }

    /**
     * The teacher who grabbed an ACCEPTED question writes (or continues) the answer: the text is
     * added to what was written before, the photos (field "files") to the earlier ones.
     */
    private JSONObject answer(Request request) {
        JSONObject me = server.authUser(request);
        JSONObject q = question(request);
        JSONObject answer = answerOf(q);
        if (answer == null || answer.optInt("userId") != me.optInt("userId")) {
            throw new Refusal("请先抢答该问题");
        }
        if (!ACCEPTED.equals(q.optString("status"))) {
            throw new Refusal("问题已结束，不能再回答");
        }
        String text = request.param("answer");
        if (text == null || text.trim().isEmpty()) {
            throw new Refusal("请输入回答内容");
        }
        String before = answer.optString("answer");
        put(answer, "answer", before.isEmpty() ? text.trim() : before + "\n" + text.trim());
        JSONArray files = filesOf(answer);
        put(answer, "files", files);
        JSONArray added = files(request.uploads("files"));
        for (int i = 0; i < added.length(); i++) {
            files.put(added.opt(i));
        }
        return success();
    }

    // ------------------------------------------------------------------ helpers

    private JSONObject question(Request request) {
        JSONObject q = StubServer.find(questions(), "id", request.param("questionId"));
        if (q == null) {
            throw new Refusal("问题不存在");
        }
        return q;
    }

    /** The request's question if the caller asked it. */
    private JSONObject ownQuestion(Request request) {
        JSONObject me = server.authUser(request);
        JSONObject q = question(request);
        if (q.optInt("userId") != me.optInt("userId")) {
            throw new Refusal("只能操作自己的问题");
        }
        return q;
    }

    /** The answer record of the teacher who grabbed the question, or null. */
    private JSONObject answerOf(JSONObject q) {
        List<JSONObject> list = select(answers(), a -> a.optInt("questionId") == q.optInt("id")
                && a.optInt("userId") == q.optInt("answerUserId"));
        return list.isEmpty() ? null : list.get(0);
    }

    /** The keys every question listing carries. */
    private JSONObject summary(JSONObject q) {
        JSONObject subject = server.subject(q.optInt("subjectId"));
        JSONObject grade = server.gradeLevel(q.optInt("gradeLevel"));
        return json("id", q.optInt("id"), "status", q.optString("status"),
                "description", q.optString("description"),
                "subjectName", subject == null ? "" : subject.optString("name"),
                "gradeLevel", q.optInt("gradeLevel"),
                "gradeLevelDesc", grade == null ? "" : grade.optString("gradeLevelDesc"),
                "rewardAmount", q.optDouble("rewardAmount", 0), "createdAt", q.optLong("createdAt"));
    }

    private static JSONArray filesOf(JSONObject item) {
        JSONArray files = item.optJSONArray("files");
        return files == null ? new JSONArray() : files;
    }

    private static Object profileUrl(JSONObject user) {
        return user.isNull("profileUrl") ? JSONObject.NULL : user.optString("profileUrl");
    }

    private static double reward(String text) {
        try {
            double reward = Double.parseDouble(text == null ? "" : text.trim());
            if (reward < 0) {
                throw new Refusal("悬赏金额不正确");
            }
            return reward;
        } catch (NumberFormatException e) {
            throw new Refusal("请输入悬赏金额");
        }
    }

    /** Keeps the uploads; newFileName keeps the extension, which tells attachments from images. */
    private JSONArray files(List<Upload> uploads) {
        JSONArray files = new JSONArray();
        for (Upload upload : uploads) {
            String url = server.store(upload);
            files.put(json("origalFileName", upload.fileName,
                    "newFileName", url.substring(url.lastIndexOf('/') + 1), "fileUrl", url));
        }
        return files;
    }

    /** The items matching, newest (largest createdAt) first. */
    private static List<JSONObject> select(JSONArray array, Predicate<JSONObject> test) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && test.test(item)) {
                list.add(item);
            }
        }
        list.sort(Comparator.comparingLong((JSONObject o) -> -o.optLong("createdAt")));
        return list;
    }
}
