package com.obvaro.skyapp;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvaro.skyapp.backend.BackendServer;
import com.obvaro.skyapp.models.BasicResponse;
import com.obvaro.skyapp.models.User;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import retrofit2.Response;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the Robolectric tests: the backend stand-in on the port of the base_url setting,
 * waiting for answers that arrive on the main looper, and a stored login.
 */
public final class TestSupport {

    public static final String SEED_EMAIL = "asha.cardio@example.com";
    public static final String SEED_PASSWORD = "Cardio@123";

    private TestSupport() {
    }

    public static void startBackend() {
        BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    /**
     * Runs the main looper until done holds, failing after ten seconds.
     */
    public static void idleUntil(String what, BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper for millis, long enough for a pending answer of the backend to arrive.
     */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        idleUntil(millis + " ms", () -> System.currentTimeMillis() >= end);
    }

    /**
     * Text of the newest snackbar shown on the activity, or null.
     */
    public static String snackbar(Activity activity) {
        TextView last = lastSnackbar(activity.getWindow().getDecorView());
        return last == null ? null : last.getText().toString();
    }

    private static TextView lastSnackbar(View view) {
        TextView found = view.getId() == android.support.design.R.id.snackbar_text ? (TextView) view : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView child = lastSnackbar(((ViewGroup) view).getChildAt(i));
            found = child != null ? child : found;
        }
        return found;
    }

    public static void awaitSnackbar(Activity activity, String text) {
        idleUntil("snackbar " + text, () -> text.equals(snackbar(activity)));
    }

    /**
     * Makes public Downloads reachable through the app's FileProvider: Robolectric keeps Downloads
     * outside its external storage root, so the root is pointed at Downloads' parent (as on a
     * device) and FileProvider's static cache of roots is emptied. Returns the Downloads folder.
     */
    public static File exposeDownloads() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        downloads.mkdirs();
        return downloads;
    }

    /**
     * Logs in on the backend and stores the user as LoginActivity does, so screens start signed in.
     */
    public static User logIn(String email, String password) {
        startBackend();
        AndroidApp app = (AndroidApp) RuntimeEnvironment.getApplication();
        User request = new User();
        request.setEmail(email);
        request.setPassword(password);
        Response<BasicResponse> response = app.getAPIService().login(request).toBlocking().first();
        assertTrue("login failed: " + response.code(), response.isSuccessful());
        User user = response.body().getUser();
        app.getPreferences().setUser(user);
        app.setUser();
        return user;
    }
}
