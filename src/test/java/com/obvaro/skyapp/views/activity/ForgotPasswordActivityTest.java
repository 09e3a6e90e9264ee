/*
 * Runs the three-step reset screen: email, then code, then new password. Each accepted step
 * reveals the next field and reuses the same submit button. The helpers click, type and register
 * come from LoginActivityTest, and BackendServer.lastCode provides the code the backend issued for
 * an email. The first test opens the screen from the login screen's forgot link and afterwards
 * logs in with the new password on that same login activity. The second test checks that empty
 * fields raise toasts and that server errors leave the next field hidden.
 */
package com.obvaro.skyapp.views.activity;

import android.content.Intent;
import android.view.View;

import com.obvaro.skyapp.TestSupport;
import com.obvaro.skyapp.R;
import com.obvaro.skyapp.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.obvaro.skyapp.TestSupport.idleUntil;
import static com.obvaro.skyapp.views.activity.LoginActivityTest.click;
import static com.obvaro.skyapp.views.activity.LoginActivityTest.register;
import static com.obvaro.skyapp.views.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    private static void waitVisible(ForgotPasswordActivity activity, int id) {
        // The next field appears only after the server answers, so the helper waits on its
        // visibility instead of checking right after the click.
        idleUntil("field shown", () -> activity.findViewById(id).getVisibility() == View.VISIBLE);
    }

    @Test
    public void resetFromLoginThenNewPasswordLogsIn() {
        register("reset.me@example.com", "Old@123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login);
        click(login, R.id.forgot_password);
        Intent intent = shadowOf(login).getNextStartedActivity();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();

        type(forgot, R.id.et_email, "reset.me@example.com");
        click(forgot, R.id.submit);
        waitVisible(forgot, R.id.et_code);
        // The code typed is the one the backend last issued for this email.
        type(forgot, R.id.et_code, BackendServer.lastCode("reset.me@example.com"));
        click(forgot, R.id.submit);
        waitVisible(forgot, R.id.et_password);
        type(forgot, R.id.et_password, "New@456");
        click(forgot, R.id.submit);
        // The screen finishes itself once the password is changed; the toast is checked only after
        // that.
        idleUntil("reset finished", forgot::isFinishing);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());

        // The login activity from before the reset is still alive and is reused to prove the new
        // password works.
        type(login, R.id.et_email, "reset.me@example.com");
        type(login, R.id.et_password, "New@456");
        click(login, R.id.submit);
        // peekNextStartedActivity waits without consuming the intent; the next line consumes it.
        idleUntil("MainActivity", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndServerErrorsKeepTheStep() {
        register("reset.wrong@example.com", "Old@123");
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        // An empty email is caught on the device with a toast, before any request is made.
        click(forgot, R.id.submit);
        assertEquals("please enter email", ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.et_email, "nobody@example.com");
        click(forgot, R.id.submit);
        TestSupport.awaitSnackbar(forgot, "No account for this email");
        // An unknown email leaves the screen on the email step, with the code field still gone.
        assertEquals(View.GONE, forgot.findViewById(R.id.et_code).getVisibility());

        type(forgot, R.id.et_email, "reset.wrong@example.com");
        click(forgot, R.id.submit);
        waitVisible(forgot, R.id.et_code);
        // On the code step, an empty code gets its own toast.
        click(forgot, R.id.submit);
        assertEquals("please enter code", ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.et_code, "wrong");
        click(forgot, R.id.submit);
        TestSupport.awaitSnackbar(forgot, "Invalid code");
        // A wrong code keeps the password field hidden.
        assertEquals(View.GONE, forgot.findViewById(R.id.et_password).getVisibility());
    }
}
