package com.melneto.zhixuebao.ui;

import android.widget.EditText;

import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class LoginActivityTest extends ServerTestCase {

    @Test
    public void seedStudentLogsIn() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.et_password)).setText("123456");
        activity.findViewById(R.id.btn_login).performClick();

        waitFor(() -> AppContext.getInstance().isLogin());
        assertEquals("STUDENT", AppContext.getInstance().getLoginUser().roleCode);
        assertEquals("小明", AppContext.getInstance().getLoginUser().username);
    }
}
