/*
 * Drives the app end to end in one JUnit test. It starts the backend on the default port and
 * resolves the launcher activity. Then it runs the main looper while following activity starts,
 * printing what is visible after each step. current and controller are set together and always
 * refer to the newest activity. Every helper (id lookup, clicking, printing) works on that
 * activity, so each step acts on whatever screen the previous one reached.
 */
package com.obvaro.skyapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvaro.skyapp.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user does, under Robolectric: the backend stand-in on this machine, then the
 * launcher activity from the manifest. After the splash timer it prints the screen it lands on
 * (activity and visible texts) and saves it as target/screen.png.
 * -Dsteps="et_email=a@b.c;et_password=secret;click=submit;item=Discussion" types into views by id
 * name, clicks views, and picks rows of the dialog shown, printing each screen reached.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * The activity steps act on; replaced whenever settle sees a new start.
     */
    private Activity current;
    /**
     * Last toast already printed, so a toast is reported once even if several steps follow it.
     */
    private Toast toast;
    private ActivityController<? extends Activity> controller;

    @Test
    public void start() throws Exception {
        BackendServer.start(BackendServer.DEFAULT_PORT);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match; throws IndexOutOfBoundsException if the manifest has no launcher
        // activity for this package.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        current = start(launch);
        // 3000 ms gives the splash timer time to fire and the next activity time to start before
        // anything is printed.
        settle(3000);
        print("landed on");
        String steps = System.getProperty("steps", "");
        // An empty steps property splits into one empty string, which the check below skips. With
        // no steps, only the landing screen is printed and saved.
        for (String step : steps.split(";")) {
            if (step.trim().isEmpty()) continue;
            // Limit 2 keeps any later '=' in the value, so "et_password=a=b" types "a=b". A step
            // with no '=' yields one element, and kv[1] throws ArrayIndexOutOfBoundsException.
            String[] kv = step.split("=", 2);
            if (kv[0].equals("click")) {
                // id gives 0 for an unknown name, so findViewById returns null and performClick
                // throws NullPointerException.
                current.findViewById(id(kv[1])).performClick();
            } else if (kv[0].equals("item")) {
                // listOf returns null when the latest dialog is not an AlertDialog.
                ListView list = listOf(ShadowDialog.getLatestDialog());
                for (int i = 0; i < list.getCount(); i++) {
                    // Exact match on the item's toString. Every matching row is clicked, not only
                    // the first.
                    if (list.getItemAtPosition(i).toString().equals(kv[1])) {
                        list.performItemClick(list.getChildAt(i), i, i);
                    }
                }
            } else {
                ((TextView) current.findViewById(id(kv[0]))).setText(kv[1]);
                // Typing neither settles nor prints, so several fields can be filled before the
                // click that submits them.
                continue;
            }
            settle(3000);
            print("after " + step);
        }
        View screen = current.getWindow().getDecorView();
        // Uses the decor view's current size; a view with zero width or height makes createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory; FileOutputStream throws if the target folder does not
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screen.png");
    }

    private Activity start(Intent intent) throws ClassNotFoundException {
        // setup below drives the activity through create, start, post-create, resume and visible
        // before it is returned.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /**
     * Runs the main looper for up to millis, following each activity the current one starts.
     */
    private void settle(long millis) throws Exception {
        // The deadline restarts whenever a new activity starts. A chain of redirects therefore
        // gets the full wait for each screen, and settle returns only after millis pass with no
        // new start.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each start is followed
            // once. Intents without a component are not followed.
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                ActivityController<? extends Activity> previous = controller;
                current = start(next);
                // Only an activity that called finish is destroyed; one that did not is left as it
                // was and no longer tracked.
                if (previous.get().isFinishing()) {
                    previous.pause().stop().destroy();
                }
                end = System.currentTimeMillis() + millis;
            }
            // Gives background work, such as network answers, time to post to the main looper
            // between idles.
            Thread.sleep(50);
        }
    }

    private int id(String name) {
        // Looks the name up in the app's id resources and returns 0 if there is none.
        return current.getResources().getIdentifier(name, "id", current.getPackageName());
    }

    private void print(String when) {
        System.out.println("== " + when + ": " + current.getClass().getSimpleName());
        texts(current.getWindow().getDecorView());
        // Reference comparison: a new toast with the same text is printed again, while the same
        // toast is not printed twice across steps.
        if (ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog that has since been dismissed, so isShowing is
        // checked.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  [dialog]");
            texts(dialog.getWindow().getDecorView());
            ListView list = listOf(dialog);
            if (list != null) {
                for (int i = 0; i < list.getCount(); i++) System.out.println("  - " + list.getItemAtPosition(i));
            }
        }
    }

    private static ListView listOf(Dialog dialog) {
        // The support AlertDialog is checked first, then the framework one. Any other dialog has
        // no list and gives null.
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            return ((android.support.v7.app.AlertDialog) dialog).getListView();
        }
        return dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getListView() : null;
    }

    private void texts(View view) {
        // isShown is false if this view or any ancestor is hidden, so a hidden subtree is skipped
        // whole.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Falls back to the hint for empty fields, so unfilled inputs still print what they
            // ask for.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                // Views without an id print with an empty name.
                String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
                System.out.println("  " + name + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i));
        }
    }
}
