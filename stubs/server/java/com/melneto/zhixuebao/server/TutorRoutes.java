/*
 * Answers a set of named routes by reading the server's shared JSON arrays (users, orders,
 * comments, focusImgs, homeTutors, agencies), filtering and sorting their records, and reshaping
 * them into replies built with success, json and put; requests it rejects raise Refusal with a
 * message. Teacher and service views combine server.userDetail with the comments aimed at that
 * teacher, sorted newest first. postHomeTutor changes the shared homeTutors array in place: it
 * finds the caller's entry by userId, creating one if absent, and overwrites its three prices once
 * price has checked them. Image names go through fileUrl, which reads the classpath resource under
 * /files/, stores it through server.store and caches the returned URL, so each file is stored only
 * once per TutorRoutes instance; a name with no resource gives null and is not cached.
 */
package com.melneto.zhixuebao.server;

import com.melneto.zhixuebao.server.StubServer.Refusal;
import com.melneto.zhixuebao.server.StubServer.Request;
import com.melneto.zhixuebao.server.StubServer.Upload;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.melneto.zhixuebao.server.StubServer.json;
import static com.melneto.zhixuebao.server.StubServer.put;
import static com.melneto.zhixuebao.server.StubServer.success;

/**
 * Part of the backend stand-in (see StubServer): home page (banner images, recommended teachers),
 * teacher profiles, home-tutor services (homeTutors {id, userId, price1, price2, price3, createdAt})
 * and agencies. Seed images are files under stubs/server/data/files, served under /files/.
 * The counters come from userDetail (tutorOrderCount and answerCount, computed by the order and
 * Q&A routes); comments are those others left on the teacher (comments, targetUserId).
 */
final class TutorRoutes {

    private final StubServer server;
    /** seed file name → its URL under /files/, stored on first use */
    private final Map<String, String> fileUrls = new HashMap<>();

    private TutorRoutes(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        TutorRoutes r = new TutorRoutes(server);
        server.route("getFocusImg", r::getFocusImg);
        server.route("getRecommndedTeachers", r::getRecommndedTeachers);
        server.route("getTeacherDetail", r::getTeacherDetail);
        server.route("getMyTeachers", r::getMyTeachers);
        server.route("homeTutorList", r::homeTutorList);
        server.route("getHometutorDetail", r::getHometutorDetail);
        server.route("postHomeTutor", r::postHomeTutor);
        server.route("getAgencies", r::getAgencies);
        server.route("getAgencyDetail", r::getAgencyDetail);
    }

    // ------------------------------------------------------------------ home page

    /** imgs: [{imgPath, url, name}] from focusImgs {id, img (seed file), url, name}. */
    private JSONObject getFocusImg(Request request) {
        JSONArray imgs = new JSONArray();
        JSONArray focusImgs = server.array("focusImgs");
        for (int i = 0; i < focusImgs.length(); i++) {
            JSONObject img = focusImgs.optJSONObject(i);
            imgs.put(json("id", img.optInt("id"), "imgPath", fileUrl(img.optString("img")),
                    "url", img.optString("url"), "name", img.optString("name")));
        }
        return success("imgs", imgs);
    }

    /** teachers: the certified teachers, best rated first. */
    private JSONObject getRecommndedTeachers(Request request) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray users = server.users();
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            if (server.isTeacher(user) && "APPROVED".equals(user.optString("auditStatus"))) {
                list.add(user);
            }
        }
        list.sort(Comparator.comparingDouble((JSONObject u) -> -u.optDouble("rating", 0)));
        JSONArray teachers = new JSONArray();
        for (JSONObject user : list) {
            JSONObject detail = server.userDetail(user);
            JSONObject item = json("userId", detail.optInt("userId"), "username", detail.optString("username"),
                    "gender", detail.optString("gender"), "roleCode", detail.optString("roleCode"),
                    "orderedCount", detail.opt("tutorOrderCount"));
            put(item, "profileUrl", detail.opt("profileUrl"));
            teachers.put(item);
        }
        return success("teachers", teachers);
    }

    // ------------------------------------------------------------------ teachers

    /** userDetail + comments on the teacher + homeTutorId (null when no service is published). */
    private JSONObject getTeacherDetail(Request request) {
        JSONObject teacher = server.user(request.param("teacherId"));
        if (teacher == null || !server.isTeacher(teacher)) {
            throw new Refusal("该老师不存在");
        }
        JSONObject homeTutor = StubServer.find(server.array("homeTutors"), "userId", teacher.optInt("userId"));
        return success("userDetail", server.userDetail(teacher), "comments", comments(teacher),
                "homeTutorId", homeTutor == null ? JSONObject.NULL : String.valueOf(homeTutor.optInt("id")));
    }

    /**
     * teachers: [{userId, username}] a question can be assigned to — the teachers of the asker's
     * orders, or when there are none every teacher at work.
     */
    private JSONObject getMyTeachers(Request request) {
        JSONObject me = server.authUser(request);
        Set<Integer> ids = new LinkedHashSet<>();
        JSONArray orders = server.array("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.optJSONObject(i);
            if (order.optInt("studentId") == me.optInt("userId")) {
                ids.add(order.optInt("teacherId"));
            }
        }
        if (ids.isEmpty()) {
            JSONArray users = server.users();
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = users.optJSONObject(i);
                if (server.isTeacher(user) && "WORKING".equals(user.optString("workStatus"))) {
                    ids.add(user.optInt("userId"));
                }
            }
        }
        JSONArray teachers = new JSONArray();
        for (Integer id : ids) {
            JSONObject user = server.user(id);
            if (user != null) {
                teachers.put(json("userId", id, "username", user.optString("username")));
            }
        }
        return success("teachers", teachers);
    }

    /** The comments others left on the user (refType ORDER or ANSWER), newest first, with their authors. */
    private JSONArray comments(JSONObject target) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = server.array("comments");
        for (int i = 0; i < all.length(); i++) {
            JSONObject comment = all.optJSONObject(i);
            if (comment.optInt("targetUserId") == target.optInt("userId")) {
                list.add(comment);
            }
        }
        list.sort(Comparator.comparingLong((JSONObject c) -> -c.optLong("createdAt")));
        JSONArray comments = new JSONArray();
        for (JSONObject comment : list) {
            JSONObject author = server.user(comment.optInt("userId"));
            JSONObject item = json("id", comment.optInt("id"), "refType", comment.optString("refType"),
                    "userId", comment.optInt("userId"),
                    "username", author == null ? "" : author.optString("username"),
                    "gender", author == null ? "" : author.optString("gender"),
                    "rating", (int) Math.round(comment.optDouble("rating", 0)),
                    "content", comment.optString("content"), "createdAt", comment.optLong("createdAt"));
            put(item, "profileUrl", author == null || author.isNull("profileUrl") ? JSONObject.NULL : author.optString("profileUrl"));
            comments.put(item);
        }
        return comments;
    }

    // ------------------------------------------------------------------ home-tutor services

    /** Services newest first, narrowed by the teacher's role (type), province, city, subject and grade. */
    private JSONObject homeTutorList(Request request) {
        String type = request.param("type");
        int provinceId = request.intParam("provinceId", 0);
        int cityId = request.intParam("cityId", 0);
        int subjectId = request.intParam("subjectId", 0);
        int gradeLevel = request.intParam("gradeLevel", 0);
        List<JSONObject> list = new ArrayList<>();
        JSONArray homeTutors = server.array("homeTutors");
        for (int i = 0; i < homeTutors.length(); i++) {
            JSONObject homeTutor = homeTutors.optJSONObject(i);
            JSONObject teacher = server.user(homeTutor.optInt("userId"));
            if (teacher == null
                    || type != null && !type.isEmpty() && !type.equals(server.userDetail(teacher).optString("roleCode"))
                    || provinceId != 0 && provinceId != teacher.optInt("provinceId")
                    || cityId != 0 && cityId != teacher.optInt("cityId")
                    || subjectId != 0 && subjectId != teacher.optInt("subjectId")
                    || gradeLevel != 0 && gradeLevel != teacher.optInt("gradeLevel")) {
                continue;
            }
            list.add(homeTutor);
        }
        list.sort(Comparator.comparingLong((JSONObject h) -> -h.optLong("createdAt"))
                .thenComparingInt(h -> -h.optInt("id")));
        JSONArray items = new JSONArray();
        for (JSONObject homeTutor : list) {
            JSONObject detail = server.userDetail(server.user(homeTutor.optInt("userId")));
            JSONObject item = json("id", homeTutor.optInt("id"), "userId", detail.optInt("userId"),
                    "username", detail.optString("username"), "gender", detail.optString("gender"),
                    "roleCode", detail.optString("roleCode"), "roleDesc", detail.optString("roleDesc"),
                    "subjectName", detail.optString("subjectName"), "gradeLevelDesc", detail.optString("gradeLevelDesc"),
                    "orderedCount", detail.opt("tutorOrderCount"), "answeredCount", detail.opt("answerCount"),
                    "createdAt", homeTutor.optLong("createdAt"));
            put(item, "profileUrl", detail.opt("profileUrl"));
            items.put(item);
        }
        return StubServer.page(request, items, "homeTutors");
    }

    /** The service's three prices (null when not offered), the teacher's userDetail and comments. */
    private JSONObject getHometutorDetail(Request request) {
        JSONObject homeTutor = StubServer.find(server.array("homeTutors"), "id", request.param("homeTutorId"));
        JSONObject teacher = homeTutor == null ? null : server.user(homeTutor.optInt("userId"));
        if (teacher == null) {
            throw new Refusal("该家教服务不存在");
        }
        JSONObject reply = success("id", homeTutor.optInt("id"), "userDetail", server.userDetail(teacher),
                "comments", comments(teacher));
        put(reply, "oneToOnePrice", homeTutor.opt("price1") == null ? JSONObject.NULL : homeTutor.opt("price1"));
        put(reply, "oneToTwoPrice", homeTutor.opt("price2") == null ? JSONObject.NULL : homeTutor.opt("price2"));
        put(reply, "oneToManyPrice", homeTutor.opt("price3") == null ? JSONObject.NULL : homeTutor.opt("price3"));
        return reply;
    }

    /** A teacher publishes the service; a teacher has one, so posting again sets its prices. */
    private JSONObject postHomeTutor(Request request) {
        JSONObject user = server.authUser(request);
        if (!server.isTeacher(user)) {
            throw new Refusal("只有老师才能发布家教服务哦");
        }
        Object price1 = price(request.param("price1"));
        Object price2 = price(request.param("price2"));
        Object price3 = price(request.param("price3"));
        if (price1 == JSONObject.NULL && price2 == JSONObject.NULL && price3 == JSONObject.NULL) {
            throw new Refusal("请至少输入一种服务价格");
        }
        JSONArray homeTutors = server.array("homeTutors");
        JSONObject homeTutor = StubServer.find(homeTutors, "userId", user.optInt("userId"));
        if (homeTutor == null) {
            homeTutor = json("id", StubServer.nextId(homeTutors, "id"), "userId", user.optInt("userId"),
                    "createdAt", System.currentTimeMillis());
            homeTutors.put(homeTutor);
        }
        put(homeTutor, "price1", price1);
        put(homeTutor, "price2", price2);
        put(homeTutor, "price3", price3);
        return success("id", homeTutor.optInt("id"));
    }

    /** A price above zero, or JSON null when left empty. */
    private static Object price(String text) {
        if (text == null || text.trim().isEmpty()) {
            return JSONObject.NULL;
        }
        double price;
        try {
            price = Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            throw new Refusal("价格格式不正确");
        }
        if (!(price > 0)) {
            throw new Refusal("价格必须大于0");
        }
        return price;
    }

    // ------------------------------------------------------------------ agencies

    /** agencies {id, name, address, tel, description, logo, provinceId, cityId}, narrowed by area. */
    private JSONObject getAgencies(Request request) {
        int provinceId = request.intParam("provinceId", 0);
        int cityId = request.intParam("cityId", 0);
        JSONArray items = new JSONArray();
        JSONArray agencies = server.array("agencies");
        for (int i = 0; i < agencies.length(); i++) {
            JSONObject agency = agencies.optJSONObject(i);
            if (provinceId != 0 && provinceId != agency.optInt("provinceId")
                    || cityId != 0 && cityId != agency.optInt("cityId")) {
                continue;
            }
            items.put(agency(agency));
        }
        return StubServer.page(request, items, "agencies");
    }

    private JSONObject getAgencyDetail(Request request) {
        JSONObject agency = StubServer.find(server.array("agencies"), "id", request.param("agencyId"));
        if (agency == null) {
            throw new Refusal("该机构不存在");
        }
        return success("agency", agency(agency));
    }

    private JSONObject agency(JSONObject agency) {
        return json("id", agency.optInt("id"), "name", agency.optString("name"),
                "address", agency.optString("address"), "tel", agency.optString("tel"),
                "description", agency.optString("description"), "logo", fileUrl(agency.optString("logo")),
                "provinceId", agency.optInt("provinceId"), "cityId", agency.optInt("cityId"));
    }

    // ------------------------------------------------------------------ seed files

    /** The URL of a seed file (stubs/server/data/files/name) under /files/; null when there is none. */
    private String fileUrl(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        String url = fileUrls.get(name);
        if (url == null) {
            try (InputStream in = TutorRoutes.class.getResourceAsStream("/files/" + name)) {
                if (in == null) {
                    return null;
                }
                url = server.store(new Upload("file", name, URLConnection.guessContentTypeFromName(name), in.readAllBytes()));
            } catch (IOException e) {
                throw new IllegalStateException("cannot read seed file " + name, e);
            }
            fileUrls.put(name, url);
        }
        return url;
    }
}
