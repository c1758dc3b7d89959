/*
 * Tests the personal info screen and the certification request against the stub server from
 * ServerTestCase. Each test seeds or changes server data first, logs in, then opens the screen and
 * waits until the username line shows the expected name together with its audit status. Editing
 * goes through the dialogs, date picker and text fields before a submit, and the results are
 * checked both on screen and in the users the server stored. The certification test walks through
 * the upload rules in order and ends with an upload that fails.
 */
package com.melneto.zhixuebao.ui;

import android.app.Dialog;
import android.view.View;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.melneto.zhixuebao.AppConfig;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.ServerTestCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static com.melneto.zhixuebao.server.StubServer.put;
import static com.melneto.zhixuebao.ui.UiSteps.choose;
import static com.melneto.zhixuebao.ui.UiSteps.pickImage;
import static com.melneto.zhixuebao.ui.UiSteps.text;
import static com.melneto.zhixuebao.ui.UiSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserDetailActivityTest extends ServerTestCase {

    /** Logs in the part-time teacher 李老师 and opens personal info once it has loaded. */
    private UserDetailActivity openAsTeacher(String shownName) {
        logInAs("13800000003");
        return open(shownName);
    }

    /**
     * The screen loads the profile asynchronously, so the test waits until the name field holds
     * the expected text, which includes the audit status in brackets.
     */
    private UserDetailActivity open(String shownName) {
        UserDetailActivity activity = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
        waitFor(() -> shownName.equals(text(activity, R.id.tv_username)));
        return activity;
    }

    @Test
    public void editPersonalInfo() {
        UserDetailActivity activity = openAsTeacher("李老师(已审核)");
        assertEquals("广东省广州市天河区", text(activity, R.id.tv_area));
        assertEquals("英语", text(activity, R.id.tv_subject));
        assertEquals("休息", text(activity, R.id.tv_status));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_apply_audit).getVisibility());

        // The edit menu item shows the edit form and reloads the profile behind a dialog, so the
        // wait below holds until that dialog is hidden before the form is read.
        shadowOf(activity).clickMenuItem(R.id.action_edit);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_edit).getVisibility());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // reloaded
        assertEquals("3", text(activity, R.id.et_education_age));
        assertEquals("英语", text(activity, R.id.tv_et_subject));
        type(activity, R.id.et_username, "李明");
        // Each choose call taps a row, waits for the dialog with that title and taps the item at
        // the given index. After saving, gender item 1 reads 女, province 2, city 0 and county 1
        // give 浙江省杭州市西湖区, and subject 1 gives 数学.
        choose(this::waitFor, activity, R.id.view_gender, "选择性别", 1);
        choose(this::waitFor, activity, R.id.view_province, "选择省份", 2);
        choose(this::waitFor, activity, R.id.view_city, "选择市", 0);
        choose(this::waitFor, activity, R.id.view_county, "选择区县", 1);
        choose(this::waitFor, activity, R.id.view_subject, "选择科目", 1);
        choose(this::waitFor, activity, R.id.view_grade, "选择年级", 0);
        activity.findViewById(R.id.view_birthday).performClick();
        // The date picker is added as a fragment under DATEPICKER_TAG, so the test waits until it
        // exists before calling it directly.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(UserDetailActivity.DATEPICKER_TAG) != null);
        ((DatePickerDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(UserDetailActivity.DATEPICKER_TAG)).onDayOfMonthSelected(1990, 4, 8);
        // The month passed is counted from zero, so (1990, 4, 8) means May and shows as 1990-5-8;
        // after saving, the detail view pads it to 1990-05-08.
        assertEquals("1990-5-8", text(activity, R.id.tv_et_birthday));
        type(activity, R.id.et_education_age, "5");
        type(activity, R.id.et_personal_intro, "擅长英语口语");
        activity.findViewById(R.id.btn_submit).performClick();

        // Saving is asynchronous, and the new name showing with its unchanged audit status marks
        // that the save and the reload have both finished.
        waitFor(() -> "李明(已审核)".equals(text(activity, R.id.tv_username)));
        assertEquals("个人信息更新成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.table_view).getVisibility());
        assertEquals("女", text(activity, R.id.tv_gender));
        assertEquals("浙江省杭州市西湖区", text(activity, R.id.tv_area));
        assertEquals("数学", text(activity, R.id.tv_subject));
        // The expected grade text comes from the stub server's grade data for id 1 rather than
        // being written out, because grade item 0 was chosen above.
        assertEquals(server.gradeLevel(1).optString("gradeLevelDesc"), text(activity, R.id.tv_grade));
        assertEquals("1990-05-08", text(activity, R.id.tv_birthday));
        assertEquals("5", text(activity, R.id.tv_education_age));
        assertEquals("擅长英语口语", text(activity, R.id.tv_intro));
    }

    /** A profile reply without birthday, rating, region, subject or grade loads and saves. */
    @Test
    public void editProfileWithoutOptionalFields() {
        for (String key : new String[]{"birthday", "rating", "provinceId", "cityId", "countyId", "subjectId", "gradeLevel"}) {
            // A provider that returns null for each of these keys makes the profile reply lack
            // them, so the screen has to load and save with those fields empty.
            server.userDetailField(key, user -> null); // left out of the reply
        }
        logInAs("13800000001");
        UserDetailActivity activity = open("小明");
        shadowOf(activity).clickMenuItem(R.id.action_edit);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // reloaded
        type(activity, R.id.et_username, "小明明");
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "小明明".equals(text(activity, R.id.tv_username)));
        assertEquals("个人信息更新成功", ShadowToast.getTextOfLatestToast());
        // The stored user keeps its earlier county, so the missing field in the reply did not
        // overwrite the server's value on save.
        assertEquals(110108, server.user(1).optInt("countyId")); // left out of the update
    }

    @Test
    public void applyForCertification() throws IOException {
        // Marking user 3 as UNAPPROVED before login makes the name show "审核未通过" and turns the
        // apply button into a re-apply button.
        put(server.user(3), "auditStatus", "UNAPPROVED");
        UserDetailActivity detail = openAsTeacher("李老师(审核未通过)");
        assertEquals("重新申请认证", text(detail, R.id.btn_apply_audit));
        detail.findViewById(R.id.btn_apply_audit).performClick();
        ApplyAuditActivity activity = Robolectric.buildActivity(ApplyAuditActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();

        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请至少上传一种认证资料", ShadowToast.getTextOfLatestToast());
        pickImage(activity, activity.findViewById(R.id.btnIdentityCard));
        activity.findViewById(R.id.btn_submit).performClick();
        // One identity card pick fills only one side of the card, so the submit is refused until
        // the second pick below.
        assertEquals("身份证正反面照片必须上传", ShadowToast.getTextOfLatestToast());
        pickImage(activity, activity.findViewById(R.id.btnIdentityCard));
        pickImage(activity, activity.findViewById(R.id.btnTeacherQuali));
        // The submit sends the three picked images, both card sides and the teacher certificate,
        // then finishes the activity once the server accepts them.
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(activity::isFinishing);
        assertEquals("认证申请提交成功.我们会第一时间处理", ShadowToast.getTextOfLatestToast());

        JSONObject user = server.user(3);
        assertEquals("UNAUDITED", user.optString("auditStatus"));
        // A stored URL for the second card side and for the certificate shows that each picked
        // image reached the server.
        assertFalse(user.isNull("identityCardPhotoUrl2"));
        assertFalse(user.isNull("teacherCertificatePhotoUrl1"));
        // Once the request is pending, the reopened detail shows "审核中" and hides the apply button.
        assertEquals(View.GONE, open("李老师(审核中)").findViewById(R.id.btn_apply_audit).getVisibility());

        // The second request is built without an intent and gets both card sides so that it passes
        // the checks and reaches the upload.
        ApplyAuditActivity again = Robolectric.buildActivity(ApplyAuditActivity.class).setup().get();
        pickImage(again, again.findViewById(R.id.btnIdentityCard));
        pickImage(again, again.findViewById(R.id.btnIdentityCard));
        // Pointing the API base path at a path the stub server does not serve makes the upload
        // come back with status 404.
        AppConfig.API_URL = server.apiUrl() + "down/"; // the upload fails
        again.findViewById(R.id.btn_submit).performClick();
        toast("数据发送失败 statusCode:404");
        // After the failure no dialog is still showing, so the progress dialog is closed on the
        // error path as well.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }
}
