package com.melneto.zhixuebao.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.ui.fragment.MyFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** What a user does on the account screens: typing, tapping, answering dialogs. */
public final class UiSteps {

    private UiSteps() {
    }

    public static MyFragment myFragment(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyFragment) {
                return (MyFragment) fragment;
            }
        }
        throw new AssertionError("MyFragment is not shown");
    }

    /** Opens LoginActivity with the intent and taps login. */
    public static LoginActivity logIn(Intent intent, String account, String password) {
        return logIn(Robolectric.buildActivity(LoginActivity.class, intent).setup().get(), account, password);
    }

    public static LoginActivity logIn(LoginActivity activity, String account, String password) {
        type(activity, R.id.et_account, account);
        type(activity, R.id.et_password, password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    /** Taps the view, waits for the dialog titled title and taps its item. */
    public static void choose(Consumer<BooleanSupplier> waitFor, Activity activity, int viewId, String title, int item) {
        activity.findViewById(viewId).performClick();
        waitFor.accept(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && title.equals(String.valueOf(shadowOf(dialog).getTitle()));
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        assertFalse(dialog.isShowing());
    }

    /** Taps the button, picks "选择本地图片" in its dialog and returns a small image from the gallery. */
    public static void pickImage(Activity host, View button) throws IOException {
        button.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("选择本地图片", dialog.getListView().getAdapter().getItem(0));
        shadowOf(dialog).clickOnItem(0);
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File image = File.createTempFile("gallery", ".png", host.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
