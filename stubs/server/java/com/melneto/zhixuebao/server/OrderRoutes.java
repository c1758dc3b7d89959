package com.melneto.zhixuebao.server;

import com.melneto.zhixuebao.server.StubServer.Refusal;
import com.melneto.zhixuebao.server.StubServer.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.melneto.zhixuebao.server.StubServer.json;
import static com.melneto.zhixuebao.server.StubServer.put;
import static com.melneto.zhixuebao.server.StubServer.success;

/**
 * Part of the backend stand-in (see StubServer): home-tutor orders — booking, the order list and
 * detail, the teacher's confirm / reject / complete, the student's wallet payment and rating.
 * <p>
 * orders: {id, homeTutorId, studentId, teacherId, priceType "1"|"2"|"3", grandTotal, status, createdAt,
 * commented}. A student books (CREATED); the order's teacher confirms or rejects it (CONFIRMED /
 * REJECTED) and marks a confirmed one served (SERVICE_COMPLETED); its student pays it from the wallet
 * (COMPLETED) and may then rate it once (commented, a comment with refType "ORDER").
 */
final class OrderRoutes {

    private final StubServer server;

    private OrderRoutes(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        OrderRoutes r = new OrderRoutes(server);
        server.route("orderHomeTutor", r::orderHomeTutor);
        server.route("getUserOrders", r::getUserOrders);
        server.route("getHomeTutorOrderDetail", r::getHomeTutorOrderDetail);
        server.route("payForOrder", r::payForOrder);
        server.route("confirmOrder", r::confirmOrder);
        server.route("rejectOrder", r::rejectOrder);
        server.route("completeOrder", r::completeOrder);
        server.route("commentForHomeTutor", r::commentForHomeTutor);
        // "家教服务" on a teacher's profile: the orders the teacher has served
        server.userDetailField("tutorOrderCount", r::servedCount);
    }

    private JSONArray orders() {
        return server.array("orders");
    }

    /** A student books a published service at one of its prices; the order starts CREATED. */
    private JSONObject orderHomeTutor(Request request) {
        JSONObject user = server.authUser(request);
        if (server.isTeacher(user)) {
            throw new Refusal("只有学生才能预约家教服务");
        }
        JSONObject homeTutor = StubServer.find(server.array("homeTutors"), "id", request.param("homeTutorId"));
        if (homeTutor == null) {
            throw new Refusal("该家教服务不存在");
        }
        String priceType = request.param("priceType");
        if (!"1".equals(priceType) && !"2".equals(priceType) && !"3".equals(priceType)) {
            throw new Refusal("请选择价格类型");
        }
        double price = homeTutor.optDouble("price" + priceType, 0);
        if (!(price > 0)) {
            throw new Refusal("该价格类型暂不提供");
        }
        JSONObject order = json(
                "id", StubServer.nextId(orders(), "id"),
                "homeTutorId", homeTutor.optInt("id"),
                "studentId", user.optInt("userId"),
                "teacherId", homeTutor.optInt("userId"),
                "priceType", priceType,
                "grandTotal", price,
                "status", "CREATED",
                "createdAt", System.currentTimeMillis(),
                "commented", false);
        orders().put(order);
        return success("orderId", order.optInt("id"));
    }

    /** The teacher's received orders, or the student's own, newest first; each row shows the other side. */
    private JSONObject getUserOrders(Request request) {
        JSONObject user = server.authUser(request);
        boolean teacher = server.isTeacher(user);
        JSONArray rows = new JSONArray();
        for (int i = orders().length() - 1; i >= 0; i--) {
            JSONObject order = orders().optJSONObject(i);
            if (order.optInt(teacher ? "teacherId" : "studentId") != user.optInt("userId")) {
                continue;
            }
            JSONObject other = server.userDetail(server.user(order.optInt(teacher ? "studentId" : "teacherId")));
            rows.put(json(
                    "orderId", order.optInt("id"),
                    "status", order.optString("status"),
                    "createdAt", order.optLong("createdAt"),
                    "isCommented", order.optBoolean("commented"),
                    "username", other.optString("username"),
                    "roleCode", other.optString("roleCode"),
                    "subjectName", other.optString("subjectName"),
                    "gradeLevelDesc", other.optString("gradeLevelDesc"),
                    "profileUrl", other.isNull("profileUrl") ? null : other.optString("profileUrl")));
        }
        return StubServer.page(request, rows, "orders");
    }

    /** One order for its student or teacher, with both sides' profiles. */
    private JSONObject getHomeTutorOrderDetail(Request request) {
        JSONObject user = server.authUser(request);
        JSONObject order = order(request);
        if (order.optInt("studentId") != user.optInt("userId") && order.optInt("teacherId") != user.optInt("userId")) {
            throw new Refusal("无权查看该订单");
        }
        return success(
                "grandTotal", order.optDouble("grandTotal"),
                "status", order.optString("status"),
                "createdAt", order.optLong("createdAt"),
                "priceType", Integer.parseInt(order.optString("priceType")),
                "student", party(order.optInt("studentId")),
                "teacher", party(order.optInt("teacherId")));
    }

    /** A side of the order as the detail screen reads it: profileUrl null when none, birthday left out when unknown. */
    private JSONObject party(int userId) {
        JSONObject detail = server.userDetail(server.user(userId));
        if ("".equals(detail.opt("birthday"))) {
            detail.remove("birthday");
        }
        return detail;
    }

    /** The student pays a served order from the wallet: grandTotal goes to the teacher, the order is COMPLETED. */
    private JSONObject payForOrder(Request request) {
        JSONObject order = ownOrder(request, "studentId", "SERVICE_COMPLETED", "该订单当前不能付款");
        double amount = order.optDouble("grandTotal");
        server.moveBalance(server.user(order.optInt("studentId")), -amount, "订单支付");
        server.moveBalance(server.user(order.optInt("teacherId")), amount, "订单收入");
        put(order, "status", "COMPLETED");
        return success();
    }

    private JSONObject confirmOrder(Request request) {
        put(ownOrder(request, "teacherId", "CREATED", "该订单当前不能确认"), "status", "CONFIRMED");
        return success();
    }

    private JSONObject rejectOrder(Request request) {
        put(ownOrder(request, "teacherId", "CREATED", "该订单当前不能拒绝"), "status", "REJECTED");
        return success();
    }

    private JSONObject completeOrder(Request request) {
        put(ownOrder(request, "teacherId", "CONFIRMED", "该订单当前不能完成服务"), "status", "SERVICE_COMPLETED");
        return success();
    }

    /** The student rates a completed order once; the comment goes to the order's teacher. */
    private JSONObject commentForHomeTutor(Request request) {
        JSONObject order = ownOrder(request, "studentId", "COMPLETED", "订单完成后才能评价");
        if (order.optBoolean("commented")) {
            throw new Refusal("该订单已评价");
        }
        server.addComment(request, "ORDER", order.optInt("id"), order.optInt("studentId"),
                order.optInt("teacherId"));
        put(order, "commented", true);
        return success();
    }

    private JSONObject order(Request request) {
        JSONObject order = StubServer.find(orders(), "id", request.param("orderId"));
        if (order == null) {
            throw new Refusal("订单不存在");
        }
        return order;
    }

    /** The request's order if the caller is its {@code side} (studentId / teacherId) and it is in {@code status}. */
    private JSONObject ownOrder(Request request, String side, String status, String wrongStatus) {
        JSONObject user = server.authUser(request);
        JSONObject order = order(request);
        if (order.optInt(side) != user.optInt("userId")) {
            throw new Refusal("无权操作该订单");
        }
        if (!status.equals(order.optString("status"))) {
            throw new Refusal(wrongStatus);
        }
        return order;
    }

    private Object servedCount(JSONObject user) {
        int count = 0;
        for (int i = 0; i < orders().length(); i++) {
            JSONObject order = orders().optJSONObject(i);
            String status = order.optString("status");
            if (order.optInt("teacherId") == user.optInt("userId")
                    && ("SERVICE_COMPLETED".equals(status) || "COMPLETED".equals(status))) {
                count++;
            }
        }
        return count;
    }
}
