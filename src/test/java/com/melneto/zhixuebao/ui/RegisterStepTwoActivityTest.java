/*
 * Drives the second registration step with nothing before it: the screen opens with its own title,
 * a tap on "next" starts the profile completion screen, and that screen, built from the started
 * intent, shows its title and a submit button.
 */
package com.melneto.zhixuebao.ui;

import android.content.Intent;

import com.melneto.zhixuebao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterStepTwoActivityTest {

    /** The standalone second step opens; its "next" opens the profile completion screen. */
    @Test
    public void nextOpensCompleteUserInfo() {
        RegisterStepTwoActivity step2 = Robolectric.buildActivity(RegisterStepTwoActivity.class).setup().get();
        assertEquals("填写注册信息", step2.getActionBar().getTitle().toString());
        step2.findViewById(R.id.btn_next).performClick();
        // The click starts the next screen only as a recorded intent, so the test reads that
        // intent back from the activity's shadow rather than finding a running activity.
        Intent next = shadowOf(step2).getNextStartedActivity();
        assertEquals(CompleteUserInfoActivity.class.getName(), next.getComponent().getClassName());

        // Building the screen from the captured intent, not a fresh one, gives it whatever the
        // second step put into the intent.
        CompleteUserInfoActivity complete = Robolectric.buildActivity(CompleteUserInfoActivity.class, next).setup().get();
        assertEquals("完善个人资料", complete.getActionBar().getTitle().toString());
        assertNotNull(complete.findViewById(R.id.btn_submit));
    }
}
