/*
 * Checks that MyReceiver, registered through the manifest, shows the action it receives as a
 * toast.
 */
package com.melneto.zhixuebao.broadcast;

import android.content.Intent;
import android.os.Looper;

import com.melneto.zhixuebao.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    /** A broadcast of an action the manifest declares for MyReceiver is toasted. */
    @Test
    public void broadcastActionIsToasted() {
        // Sent through the application context, so the receiver declared in the manifest matches
        // the action.
        AppContext.getInstance().sendBroadcast(new Intent("com.melneto.zhixuebao.action.NOTIFY"));
        // Idling the main looper delivers the broadcast before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.melneto.zhixuebao.action.NOTIFY", ShadowToast.getTextOfLatestToast());
    }
}
