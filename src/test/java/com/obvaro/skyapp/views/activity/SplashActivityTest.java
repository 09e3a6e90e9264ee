/*
 * Checks where the splash screen sends the user once its wait is over, reading the started intent
 * from Robolectric and the posted notifications from a shadowed notification manager. With an app
 * login and a QuickBlox user sign-in, it must open MainActivity and pass the "message" extra on to
 * the main screen's view. In that case chat login also clears the notifications. Without a session
 * it opens LoginActivity; with only an app login it opens MainActivity with no message and the
 * notification stays.
 */
package com.obvaro.skyapp.views.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.obvaro.skyapp.R;
import com.obvaro.skyapp.TestSupport;
import com.quickblox.auth.session.QBSessionManager;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static com.obvaro.skyapp.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Runs the splash with the intent and returns the screen it starts after its wait. */
    private static Intent splash(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // The splash starts its next screen only after a delay, so the looper runs until an
        // activity start is queued; peek leaves that start queued for the get below.
        idleUntil("splash navigation", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    private static ShadowNotificationManager notifications() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts one notification on the "chat" channel before the splash runs, so the count
        // afterwards shows whether chat login cleared it.
        manager.notify(1, new Notification.Builder(context, "chat").setContentTitle("new message").build());
        return shadowOf(manager);
    }

    @Test
    public void loggedInUserWithChatSessionGoesToMainWithPushMessageAndLogsInToChat() throws Exception {
        TestSupport.logIn(TestSupport.SEED_EMAIL, TestSupport.SEED_PASSWORD);
        // Signs the chat account in to QuickBlox so a user session exists when the splash starts,
        // unlike the second test.
        QBUsers.signIn(new QBUser("skyapp_asha", "chatAsha2017")).perform();
        ShadowNotificationManager notifications = notifications();

        Intent next = splash(new Intent().putExtra("message", "Case 2 has a new reply"));

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Chat login succeeded: it clears the notifications.
        assertEquals(0, notifications.size());
        // Builds the main screen from the started intent to see that the extra reaches its message
        // view.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Case 2 has a new reply", ((TextView) main.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void withoutLoginOrChatSession() {
        // Clears any stored QuickBlox session, so the splash has no login to resume.
        QBSessionManager.getInstance().deleteSessionParameters();
        assertEquals(LoginActivity.class.getName(), splash(new Intent()).getComponent().getClassName());

        // Logs in to the app only, without the QuickBlox sign-in of the first test.
        TestSupport.logIn(TestSupport.SEED_EMAIL, TestSupport.SEED_PASSWORD);
        ShadowNotificationManager notifications = notifications();
        Intent next = splash(new Intent());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("message"));
        // No chat session: no chat login, the notification stays.
        assertEquals(1, notifications.size());
    }
}
