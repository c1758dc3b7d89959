package com.melneto.zhixuebao.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melneto.zhixuebao.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** What a user does on the screens: typing, tapping, answering dialogs, opening what a tap starts. */
public final class UiSteps {

    private UiSteps() {
    }

    public static <T> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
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

    /** The activity that {@code from} started last, which must be a {@code cls}, shown. */
    private static <T extends Activity> ActivityController<T> started(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        return started(from, cls).get();
    }

    /** Taps the view of {@code from} once the main looper is idle and shows the screen it starts. */
    public static <T extends Activity> ActivityController<T> open(Activity from, int viewId, Class<T> cls) {
        shadowOf(Looper.getMainLooper()).idle();
        from.findViewById(viewId).performClick();
        return started(from, cls);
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

    /** The list of the drop-down dialog on screen, or null (a hidden dialog's window is gone). */
    public static ListView actionList() {
        ListView items = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ListView view = (ListView) dialog.findViewById(R.id.lv_action);
            if (view != null && dialog.getWindow().getDecorView().getVisibility() == View.VISIBLE) {
                items = view;
            }
        }
        return items;
    }

    /** Taps the row titled {@code title} in the drop-down dialog on screen; false while it is not there yet. */
    public static boolean pick(String title) {
        ListView items = actionList();
        ListAdapter adapter = items == null ? null : items.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (title.equals(((Map<?, ?>) adapter.getItem(i)).get("title"))) {
                items.performItemClick(adapter.getView(i, null, items), i, i);
                return true;
            }
        }
        return false;
    }

    /** The value under {@code key} of each item (a map) of the list. */
    public static List<Object> values(ListView items, String key) {
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            values.add(((Map<?, ?>) items.getAdapter().getItem(i)).get(key));
        }
        return values;
    }

    /**
     * Taps the button, picks "选择本地图片" (or "拍照" for the camera) in its dialog and returns a
     * small image from the gallery (or the camera).
     */
    public static void pickImage(Activity host, View button, boolean camera) throws IOException {
        button.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        int item = camera ? 1 : 0;
        assertEquals(camera ? "拍照" : "选择本地图片", dialog.getListView().getAdapter().getItem(item));
        shadowOf(dialog).clickOnItem(item);
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        Intent data = null;
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
            png(new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        } else {
            assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
            data = new Intent().setData(Uri.fromFile(png(File.createTempFile("gallery", ".png", host.getCacheDir()))));
        }
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    public static void pickImage(Activity host, View button) throws IOException {
        pickImage(host, button, false);
    }

    public static File png(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return write(file, out.toByteArray());
    }

    public static File write(File file, byte[] content) throws IOException {
        file.getParentFile().mkdirs();
        return Files.write(file.toPath(), content).toFile();
    }

    /** The user scrolls the list to its last row and lets go. */
    public static void scrollToEnd(ListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of a view in the list's row at {@code position}. */
    public static String rowText(ListView list, int position, int id) {
        return text(list.getAdapter().getView(position, null, list), id);
    }
}
