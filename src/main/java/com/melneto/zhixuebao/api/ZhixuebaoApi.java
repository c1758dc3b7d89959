/*
 * Maps each server operation to a POST on AppConfig.API_URL followed by the operation name, and
 * all requests go through one shared asynchronous client. Plain calls build form parameters from
 * name/value pairs or from a map, and null values are dropped. Upload calls add files and force a
 * multipart body. Each method returns at once, and the reply or failure reaches the caller's
 * handler later. API_URL is read at call time, so changing it affects only the requests made
 * afterwards.
 */
package com.melneto.zhixuebao.api;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneto.zhixuebao.AppConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;

/**
 * 服务端接口. 每个方法以 POST 请求 AppConfig.API_URL + 方法名, 参数为表单参数, 带文件时为 multipart.
 */
public class ZhixuebaoApi {

    /**
     * One client instance serves every request that this class sends.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    private static void post(String method, RequestParams params, AsyncHttpResponseHandler handler) {
        // The base URL and the method name are joined with no separator, so a base ending in
        // "/api/" plus "login" gives ".../api/login". The base must therefore end with a slash.
        client.post(AppConfig.API_URL + method, params, handler);
    }

    /** 参数按 (名称, 值) 成对给出, 值为 null 的不发送 */
    private static RequestParams params(String... nameValues) {
        // Arguments alternate between a name and its value.
        RequestParams params = new RequestParams();
        // The loop stops when fewer than two items remain, so an odd trailing name is ignored. For
        // example, params("a", "1", "b", null, "c") checks i=0 and sends a=1, skips b at i=2
        // because its value is null, and stops at i=4 because 5 < 5 fails.
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            // A null value is left out entirely rather than sent as an empty field, so optional
            // arguments can be passed as null.
            if (nameValues[i + 1] != null) {
                params.put(nameValues[i], nameValues[i + 1]);
            }
        }
        return params;
    }

    /**
     * Applies the same null filtering to a map. A null map itself throws NullPointerException at
     * entrySet.
     */
    private static RequestParams params(Map<String, String> bizMap) {
        RequestParams params = new RequestParams();
        for (Map.Entry<String, String> entry : bizMap.entrySet()) {
            if (entry.getValue() != null) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        return params;
    }

    /** 第 i 个文件以 fileFieldNames 的第 i 个名称上传 */
    private static void postFiles(String method, Map<String, String> bizMap, List<File> files,
                                  List<String> fileFieldNames, AsyncHttpResponseHandler handler) {
        // Business fields are added first as form parameters. Each file then goes under the name
        // at the same index, so fileFieldNames needs at least as many entries as files, or get
        // throws IndexOutOfBoundsException.
        RequestParams params = params(bizMap);
        try {
            for (int i = 0; i < files.size(); i++) {
                // RequestParams.put(String, File) throws FileNotFoundException for a file that
                // does not exist.
                params.put(fileFieldNames.get(i), files.get(i));
            }
        } catch (FileNotFoundException e) {
            // A missing file is reported through the handler's failure path with status 0 instead
            // of being thrown, and no request is sent.
            handler.sendFailureMessage(0, null, null, e);
            return;
        }
        // Forces a multipart body even when no file was added, so every upload call sends the same
        // content type.
        params.setForceMultipartEntityContentType(true);
        post(method, params, handler);
    }

    /** 所有文件以同一个名称 "files" 上传 */
    private static void postFiles(String method, Map<String, String> bizMap, List<File> files,
                                  AsyncHttpResponseHandler handler) {
        RequestParams params = params(bizMap);
        try {
            // The whole list becomes one array parameter named "files", in list order.
            params.put("files", files.toArray(new File[files.size()]));
        } catch (FileNotFoundException e) {
            // Behaves as in the named-field variant: status 0 goes to the failure path and the
            // POST is skipped.
            handler.sendFailureMessage(0, null, null, e);
            return;
        }
        params.setForceMultipartEntityContentType(true);
        post(method, params, handler);
    }

    // ---------------- 账号 ----------------

    public static void login(String account, String password, AsyncHttpResponseHandler handler) {
        // A null password is left out of the form rather than sent empty.
        post("login", params("account", account, "password", password), handler);
    }

    public static void register(Map<String, String> bizMap, AsyncHttpResponseHandler handler) {
        // Every field comes from the caller's map, and entries with null values are not sent.
        post("register", params(bizMap), handler);
    }

    public static void sendVerificationCode(String type, String mobile, AsyncHttpResponseHandler handler) {
        post("sendVerificationCode", params("type", type, "mobile", mobile), handler);
    }

    public static void verifyCode(String mobile, String code, String type, AsyncHttpResponseHandler handler) {
        post("verifyCode", params("mobile", mobile, "code", code, "type", type), handler);
    }

    public static void setPassword(String mobile, String password, String rePassword, AsyncHttpResponseHandler handler) {
        post("setPassword", params("mobile", mobile, "password", password, "rePassword", rePassword), handler);
    }

    public static void logout(String authToken, AsyncHttpResponseHandler handler) {
        post("logout", params("authToken", authToken), handler);
    }

    public static void getRoles(AsyncHttpResponseHandler handler) {
        // params() with no arguments gives an empty form, so the POST carries no fields.
        post("getRoles", params(), handler);
    }

    // ---------------- 字典 ----------------

    public static void getProvinces(AsyncHttpResponseHandler handler) {
        post("getProvinces", params(), handler);
    }

    public static void getCitiesOfProvince(String provinceId, AsyncHttpResponseHandler handler) {
        // A null provinceId is dropped, and the request then has no provinceId field at all.
        post("getCitiesOfProvince", params("provinceId", provinceId), handler);
    }

    public static void getCountiesOfCity(String cityId, AsyncHttpResponseHandler handler) {
        post("getCountiesOfCity", params("cityId", cityId), handler);
    }

    public static void getSubjects(AsyncHttpResponseHandler handler) {
        post("getSubjects", params(), handler);
    }

    public static void getGradeLevels(AsyncHttpResponseHandler handler) {
        post("getGradeLevels", params(), handler);
    }

    // ---------------- 用户 ----------------

    public static void getUserDetail(String authToken, AsyncHttpResponseHandler handler) {
        post("getUserDetail", params("authToken", authToken), handler);
    }

    public static void updateUserInfo(Map<String, String> bizMap, AsyncHttpResponseHandler handler) {
        post("updateUserInfo", params(bizMap), handler);
    }

    public static void updateUserAvator(Map<String, String> bizMap, List<File> files, List<String> fileFieldNames,
                                        AsyncHttpResponseHandler handler) {
        // Uses the named-field upload, so each file needs a matching entry in fileFieldNames at
        // the same index.
        postFiles("updateUserAvator", bizMap, files, fileFieldNames, handler);
    }

    public static void updateWorkingStatus(String authToken, String workStatus, AsyncHttpResponseHandler handler) {
        post("updateWorkingStatus", params("authToken", authToken, "workStatus", workStatus), handler);
    }

    public static void submitQualificationReview(Map<String, String> bizMap, List<File> files,
                                                 List<String> fileFieldNames, AsyncHttpResponseHandler handler) {
        // Uses the same index pairing as updateUserAvator: the i-th file is sent under the i-th
        // field name.
        postFiles("submitQualificationReview", bizMap, files, fileFieldNames, handler);
    }

    public static void feedback(String authToken, String content, AsyncHttpResponseHandler handler) {
        post("feedback", params("authToken", authToken, "content", content), handler);
    }

    public static void getUsernameAndAvator(String userId, AsyncHttpResponseHandler handler) {
        post("getUsernameAndAvator", params("userId", userId), handler);
    }

    // ---------------- 首页 / 老师 ----------------

    public static void getRecommndedTeachers(AsyncHttpResponseHandler handler) {
        post("getRecommndedTeachers", params(), handler);
    }

    public static void getFocusImg(AsyncHttpResponseHandler handler) {
        post("getFocusImg", params(), handler);
    }

    public static void getTeacherDetail(String teacherId, AsyncHttpResponseHandler handler) {
        post("getTeacherDetail", params("teacherId", teacherId), handler);
    }

    public static void getMyTeachers(String authToken, AsyncHttpResponseHandler handler) {
        post("getMyTeachers", params("authToken", authToken), handler);
    }

    // ---------------- 家教 ----------------

    public static void homeTutorList(Map<String, String> bizMap, AsyncHttpResponseHandler handler) {
        post("homeTutorList", params(bizMap), handler);
    }

    public static void getHometutorDetail(String homeTutorId, AsyncHttpResponseHandler handler) {
        post("getHometutorDetail", params("homeTutorId", homeTutorId), handler);
    }

    public static void postHomeTutor(String authToken, String price1, String price2, String price3,
                                     AsyncHttpResponseHandler handler) {
        // Any of the three prices may be null, and it is then left out of the form.
        post("postHomeTutor", params("authToken", authToken, "price1", price1, "price2", price2, "price3", price3),
                handler);
    }

    public static void orderHomeTutor(String authToken, String homeTutorId, String priceType,
                                      AsyncHttpResponseHandler handler) {
        // priceType is sent as given, with no check here against the prices posted earlier.
        post("orderHomeTutor", params("authToken", authToken, "homeTutorId", homeTutorId, "priceType", priceType),
                handler);
    }

    // ---------------- 订单 ----------------

    public static void getUserOrders(Map<String, String> bizMap, AsyncHttpResponseHandler handler) {
        post("getUserOrders", params(bizMap), handler);
    }

    public static void getHomeTutorOrderDetail(String authToken, String orderId, AsyncHttpResponseHandler handler) {
        post("getHomeTutorOrderDetail", params("authToken", authToken, "orderId", orderId), handler);
    }

    public static void payForOrder(String authToken, String orderId, AsyncHttpResponseHandler handler) {
        post("payForOrder", params("authToken", authToken, "orderId", orderId), handler);
    }

    public static void confirmOrder(String authToken, String orderId, AsyncHttpResponseHandler handler) {
        post("confirmOrder", params("authToken", authToken, "orderId", orderId), handler);
    }

    public static void rejectOrder(String authToken, String orderId, AsyncHttpResponseHandler handler) {
        post("rejectOrder", params("authToken", authToken, "orderId", orderId), handler);
    }

    public static void completeOrder(String authToken, String orderId, AsyncHttpResponseHandler handler) {
        post("completeOrder", params("authToken", authToken, "orderId", orderId), handler);
    }

    public static void commentForHomeTutor(Map<String, String> bizMap, AsyncHttpResponseHandler handler) {
        post("commentForHomeTutor", params(bizMap), handler);
    }

    // ---------------- 问答 ----------------

    public static void questionList(Map<String, String> bizMap, AsyncHttpResponseHandler handler) {
        post("questionList", params(bizMap), handler);
    }

    public static void getQuestionDetail(String questionId, AsyncHttpResponseHandler handler) {
        post("getQuestionDetail", params("questionId", questionId), handler);
    }

    public static void postQuestion(Map<String, String> params, List<File> files, AsyncHttpResponseHandler handler) {
        // All files go under the single shared "files" field, unlike the avatar and review
        // uploads, which name each file separately.
        postFiles("postQuestion", params, files, handler);
    }

    public static void responder(String questionId, String authToken, AsyncHttpResponseHandler handler) {
        post("responder", params("questionId", questionId, "authToken", authToken), handler);
    }

    public static void answer(Map<String, String> bizMap, List<File> files, AsyncHttpResponseHandler handler) {
        // Uses the same single "files" field as postQuestion, and a missing file ends the call
        // before any request is sent.
        postFiles("answer", bizMap, files, handler);
    }

    public static void adoptAnswer(String questionId, String authToken, AsyncHttpResponseHandler handler) {
        post("adoptAnswer", params("questionId", questionId, "authToken", authToken), handler);
    }

    public static void closeQuestion(String questionId, String authToken, AsyncHttpResponseHandler handler) {
        post("closeQuestion", params("questionId", questionId, "authToken", authToken), handler);
    }

    public static void commentForAnswer(Map<String, String> bizMap, AsyncHttpResponseHandler handler) {
        post("commentForAnswer", params(bizMap), handler);
    }

    public static void getUserQuestions(Map<String, String> bizMap, AsyncHttpResponseHandler handler) {
        post("getUserQuestions", params(bizMap), handler);
    }

    public static void getUserAnswers(Map<String, String> bizMap, AsyncHttpResponseHandler handler) {
        post("getUserAnswers", params(bizMap), handler);
    }

    // ---------------- 机构 ----------------

    public static void getAgencies(Map<String, String> params, AsyncHttpResponseHandler handler) {
        // params(params) resolves to the Map overload of the helper, because in Java a variable
        // name never hides a method name.
        post("getAgencies", params(params), handler);
    }

    public static void getAgencyDetail(String agencyId, AsyncHttpResponseHandler handler) {
        post("getAgencyDetail", params("agencyId", agencyId), handler);
    }

    // ---------------- 钱包 ----------------

    public static void recharge(String authToken, String amount, AsyncHttpResponseHandler handler) {
        // The amount is sent as text exactly as given, with no formatting or range check here.
        post("recharge", params("authToken", authToken, "amount", amount), handler);
    }

    public static void getAlipayConfig(AsyncHttpResponseHandler handler) {
        post("getAlipayConfig", params(), handler);
    }

    public static void getWalletTrans(Map<String, String> bizMap, AsyncHttpResponseHandler handler) {
        post("getWalletTrans", params(bizMap), handler);
    }

    public static void userWithdrawal(Map<String, String> bizMap, AsyncHttpResponseHandler handler) {
        post("userWithdrawal", params(bizMap), handler);
    }
}
