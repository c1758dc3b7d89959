package com.melneto.zhixuebao.server;

import com.melneto.zhixuebao.server.StubServer.Refusal;
import com.melneto.zhixuebao.server.StubServer.Request;
import com.melneto.zhixuebao.server.StubServer.Upload;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.melneto.zhixuebao.server.StubServer.json;
import static com.melneto.zhixuebao.server.StubServer.put;
import static com.melneto.zhixuebao.server.StubServer.success;

/**
 * Part of the backend stand-in (see StubServer): account, login, SMS codes, profile and the
 * dictionaries (roles, places, subjects, grades).
 */
final class AccountRoutes {

    /** How long a verified code lets register / setPassword go ahead. */
    private static final long VERIFIED_LIFETIME = 30L * 60 * 1000;
    private static final String[] QUALIFICATION_FIELDS = {
            "identityCardPhotoUrl1", "identityCardPhotoUrl2",
            "teacherCertificatePhotoUrl1", "teacherCertificatePhotoUrl2",
            "educationCertificatePhotoUrl1", "educationCertificatePhotoUrl2"};

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    /** mobile → time its code was verified */
    private final Map<String, Long> verified = new HashMap<>();

    private AccountRoutes(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        AccountRoutes r = new AccountRoutes(server);
        server.route("login", r::login);
        server.route("register", r::register);
        server.route("sendVerificationCode", r::sendVerificationCode);
        server.route("verifyCode", r::verifyCode);
        server.route("setPassword", r::setPassword);
        server.route("logout", r::logout);
        server.route("getRoles", r::getRoles);
        server.route("getProvinces", r::getProvinces);
        server.route("getCitiesOfProvince", r::getCitiesOfProvince);
        server.route("getCountiesOfCity", r::getCountiesOfCity);
        server.route("getSubjects", r::getSubjects);
        server.route("getGradeLevels", r::getGradeLevels);
        server.route("getUserDetail", r::getUserDetail);
        server.route("updateUserInfo", r::updateUserInfo);
        server.route("updateUserAvator", r::updateUserAvator);
        server.route("updateWorkingStatus", r::updateWorkingStatus);
        server.route("submitQualificationReview", r::submitQualificationReview);
        server.route("feedback", r::feedback);
        server.route("getUsernameAndAvator", r::getUsernameAndAvator);
    }

    // ------------------------------------------------------------------ login

    /** account + password → the login reply. */
    private JSONObject login(Request request) {
        String account = request.param("account");
        String password = request.param("password");
        if (isEmpty(account) || isEmpty(password)) {
            throw new Refusal("请输入账号和密码");
        }
        JSONObject user = server.userByAccount(account.trim());
        if (user == null || !password.equals(user.optString("password"))) {
            throw new Refusal("账号或密码错误");
        }
        return loginReply(user);
    }

    /** What LoginActivity.handleLoginSuccess reads; a new authToken each time. */
    private JSONObject loginReply(JSONObject user) {
        JSONObject token = server.issueToken(user);
        JSONObject role = server.role(user);
        return success(
                "userId", user.optInt("userId"),
                "account", user.optString("account"),
                "username", user.optString("username"),
                "profileUrl", user.isNull("profileUrl") ? null : user.optString("profileUrl"),
                "authToken", token.optString("authToken"),
                "expireTime", token.optLong("expireTime"),
                "roleCode", role == null ? "" : role.optString("code"),
                "huanxinImActive", user.optString("huanxinImActive", "false"));
    }

    private JSONObject logout(Request request) {
        server.authUser(request);
        server.revokeToken(request.param("authToken"));
        return success();
    }

    // ------------------------------------------------------------------ SMS code, register, password

    /** type "REG": the mobile must be new; any other type: it must be registered. */
    private JSONObject sendVerificationCode(Request request) {
        String mobile = mobile(request.param("mobile"));
        boolean registered = server.userByAccount(mobile) != null;
        if ("REG".equals(request.param("type")) && registered) {
            throw new Refusal("该手机号已注册");
        }
        if (!"REG".equals(request.param("type")) && !registered) {
            throw new Refusal("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        server.sendSms(mobile, code);
        return success();
    }

    private JSONObject verifyCode(Request request) {
        String mobile = mobile(request.param("mobile"));
        String code = request.param("code");
        String sent = server.lastCode(mobile);
        if (sent == null) {
            throw new Refusal("请先获取验证码");
        }
        if (code == null || !sent.equals(code.trim())) {
            throw new Refusal("验证码错误");
        }
        verified.put(mobile, System.currentTimeMillis());
        return success();
    }

    /** A verified code is used up by the call that needed it. */
    private void useVerification(String mobile) {
        Long at = verified.remove(mobile);
        if (at == null || at + VERIFIED_LIFETIME < System.currentTimeMillis()) {
            throw new Refusal("请先验证手机号");
        }
    }

    private JSONObject register(Request request) {
        String mobile = mobile(request.param("account"));
        String password = request.param("password");
        if (server.userByAccount(mobile) != null) {
            throw new Refusal("该手机号已注册");
        }
        if (isEmpty(password)) {
            throw new Refusal("请输入密码");
        }
        if (!password.equals(request.param("rePassword"))) {
            throw new Refusal("两次输入的密码不一致");
        }
        JSONObject role = StubServer.find(server.array("roles"), "id", request.param("roleId"));
        if (role == null) {
            throw new Refusal("请选择身份");
        }
        useVerification(mobile);
        boolean teacher = role.optString("code").startsWith("TEACHER");
        JSONObject user = json(
                "userId", StubServer.nextId(server.users(), "userId"),
                "account", mobile,
                "password", password,
                "username", request.param("username") == null ? "" : request.param("username"),
                "gender", request.param("gender") == null ? "" : request.param("gender"),
                "roleId", role.optInt("id"),
                "provinceId", request.intParam("provinceId", 0),
                "cityId", request.intParam("cityId", 0),
                "countyId", request.intParam("countyId", 0),
                "subjectId", 0,
                "gradeLevel", 0,
                "educationAge", 0,
                "intro", "",
                "auditStatus", "",
                "workStatus", teacher ? "REST" : "",
                "rating", 0,
                "availableBalance", 0,
                "deviceId", request.param("deviceId"),
                "huanxinImActive", "true",
                "createdAt", System.currentTimeMillis());
        put(user, "birthday", JSONObject.NULL);
        put(user, "profileUrl", JSONObject.NULL);
        server.users().put(user);
        return loginReply(user);
    }

    private JSONObject setPassword(Request request) {
        String mobile = mobile(request.param("mobile"));
        String password = request.param("password");
        JSONObject user = server.userByAccount(mobile);
        if (user == null) {
            throw new Refusal("该手机号未注册");
        }
        if (isEmpty(password)) {
            throw new Refusal("请输入新密码");
        }
        if (!password.equals(request.param("rePassword"))) {
            throw new Refusal("两次输入的密码不一致");
        }
        useVerification(mobile);
        put(user, "password", password);
        return success();
    }

    private static String mobile(String mobile) {
        if (isEmpty(mobile)) {
            throw new Refusal("请输入手机号");
        }
        mobile = mobile.trim();
        if (!mobile.matches("1\\d{10}")) {
            throw new Refusal("手机号格式不正确");
        }
        return mobile;
    }

    // ------------------------------------------------------------------ dictionaries

    private JSONObject getRoles(Request request) {
        return success("roles", server.array("roles"));
    }

    private JSONObject getProvinces(Request request) {
        return success("provinces", places(server.array("provinces")));
    }

    private JSONObject getCitiesOfProvince(Request request) {
        JSONObject province = server.province(request.param("provinceId"));
        return success("cities", places(province == null ? new JSONArray() : province.optJSONArray("cities")));
    }

    private JSONObject getCountiesOfCity(Request request) {
        JSONObject city = server.city(request.param("cityId"));
        return success("counties", places(city == null ? new JSONArray() : city.optJSONArray("counties")));
    }

    /** {geoId, geoName} of each place, without the places below it. */
    private static JSONArray places(JSONArray all) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject place = all.optJSONObject(i);
            list.put(json("geoId", place.optInt("geoId"), "geoName", place.optString("geoName")));
        }
        return list;
    }

    private JSONObject getSubjects(Request request) {
        return success("subjects", server.array("subjects"));
    }

    private JSONObject getGradeLevels(Request request) {
        return success("gradeLevels", server.array("gradeLevels"));
    }

    // ------------------------------------------------------------------ profile

    private JSONObject getUserDetail(Request request) {
        return success("userDetail", server.userDetail(server.authUser(request)));
    }

    /** Sets the fields sent; birthday as "yyyy-MM-dd" (or "y-M-d"), "" clears it. */
    private JSONObject updateUserInfo(Request request) {
        JSONObject user = server.authUser(request);
        for (String key : new String[]{"username", "identityCard", "gender", "intro"}) {
            if (request.param(key) != null) {
                put(user, key, request.param(key).trim());
            }
        }
        for (String key : new String[]{"provinceId", "cityId", "countyId", "subjectId", "gradeLevel", "educationAge"}) {
            if (request.param(key) != null) {
                put(user, key, request.intParam(key, 0));
            }
        }
        String birthday = request.param("birthday");
        if (birthday != null) {
            if (birthday.trim().isEmpty()) {
                put(user, "birthday", JSONObject.NULL);
            } else {
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    format.setLenient(false);
                    put(user, "birthday", format.parse(birthday.trim()).getTime());
                } catch (ParseException e) {
                    throw new Refusal("生日格式不正确");
                }
            }
        }
        return success();
    }

    /** The file sent under "profileUrl" becomes the avatar; replies its URL as "profileUrl". */
    private JSONObject updateUserAvator(Request request) {
        JSONObject user = server.authUser(request);
        List<Upload> uploads = request.uploads("profileUrl");
        if (uploads.isEmpty()) {
            throw new Refusal("请选择头像图片");
        }
        String url = server.store(uploads.get(0));
        put(user, "profileUrl", url);
        return success("profileUrl", url);
    }

    private JSONObject updateWorkingStatus(Request request) {
        JSONObject user = server.authUser(request);
        if (!server.isTeacher(user)) {
            throw new Refusal("只有老师才能设置服务状态");
        }
        String workStatus = request.param("workStatus");
        if (!"WORKING".equals(workStatus) && !"REST".equals(workStatus)) {
            throw new Refusal("服务状态不正确");
        }
        put(user, "workStatus", workStatus);
        return success();
    }

    /** Teacher's ID card (both sides required) and certificates; the audit becomes UNAUDITED. */
    private JSONObject submitQualificationReview(Request request) {
        JSONObject user = server.authUser(request);
        if (!server.isTeacher(user)) {
            throw new Refusal("只有老师才能申请认证");
        }
        if (request.uploads("identityCardPhotoUrl1").isEmpty() || request.uploads("identityCardPhotoUrl2").isEmpty()) {
            throw new Refusal("身份证正反面照片必须上传");
        }
        for (String field : QUALIFICATION_FIELDS) {
            List<Upload> uploads = request.uploads(field);
            put(user, field, uploads.isEmpty() ? JSONObject.NULL : server.store(uploads.get(0)));
        }
        put(user, "auditStatus", "UNAUDITED");
        return success();
    }

    private JSONObject feedback(Request request) {
        JSONObject user = server.authUser(request);
        String content = request.param("content");
        if (isEmpty(content)) {
            throw new Refusal("请输入反馈内容");
        }
        server.array("feedbacks").put(json("userId", user.optInt("userId"), "content", content,
                "createdAt", System.currentTimeMillis()));
        return success();
    }

    /** users: [{userId, username, gender, profileUrl}] — empty when there is no such user. */
    private JSONObject getUsernameAndAvator(Request request) {
        JSONArray users = new JSONArray();
        JSONObject user = server.user(request.param("userId"));
        if (user != null) {
            JSONObject item = json("userId", user.optInt("userId"), "username", user.optString("username"),
                    "gender", user.optString("gender"));
            put(item, "profileUrl", user.isNull("profileUrl") ? JSONObject.NULL : user.optString("profileUrl"));
            users.put(item);
        }
        return success("users", users);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
