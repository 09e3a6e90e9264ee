/*
 * Tests LoginActivity's two forms against the backend started in setUp: the sign-up form shown on
 * opening, and the login form reached by clicking R.id.login. Its static helpers click, type,
 * text, register and pick are shared with the reset and profile tests. A successful submit is
 * judged by three things: MainActivity being started, the user stored in preferences, and the chat
 * session's email in QBSessionManager. Failures must show a toast for an empty field or a snackbar
 * for a server error, start nothing and store no user.
 */
package com.obvaro.skyapp.views.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.obvaro.skyapp.AndroidApp;
import com.obvaro.skyapp.R;
import com.obvaro.skyapp.TestSupport;
import com.obvaro.skyapp.models.User;
import com.obvaro.skyapp.models.UserRegistration;
import com.quickblox.auth.session.QBSessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.obvaro.skyapp.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        // Built fresh before each test; the tests that need lifecycle control or a second screen
        // build their own.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Clicks the view and runs the main looper: ButterKnife's click debouncing only takes the next
     * click after its posted re-enable has run.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Registers a Cardiology user on the backend, as the sign-up screen would. */
    static void register(String email, String password) {
        // Started here too, because other test classes call register without this class's setUp.
        TestSupport.startBackend();
        UserRegistration user = new UserRegistration();
        user.setName("Test Resident");
        user.setEmail(email);
        user.setPassword(password);
        user.setMobile("9800000010");
        user.setPermanentAddress("1 Main Road");
        user.setPermanentAddressState("Goa");
        user.setInstituteName("Other");
        user.setInstituteState("Goa");
        user.setYearOfJoining("2018");
        user.setWhichYear("Second Year");
        user.setDepartmentId(1);
        user.setSecretCode("SKY-RESIDENT");
        // Asserting success makes a refused registration fail at the point it happens, not later
        // at login.
        assertTrue(((AndroidApp) RuntimeEnvironment.getApplication()).getAPIService().registration(user)
                .toBlocking().first().isSuccessful());
    }

    /** Taps the field, filters the picker with query and taps the first row left. */
    static void pick(Activity activity, int field, String query) {
        click(activity, field);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.search)).setText(query);
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        // Measuring and laying out makes the dialog's RecyclerView create rows, so getChildAt(0)
        // is not null.
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        // Picking a row must close the picker.
        assertFalse(dialog.isShowing());
    }

    private void fillSignUp(String email) {
        type(activity, R.id.et_name, "Meera Nair");
        type(activity, R.id.et_email, email);
        type(activity, R.id.et_password, "Meera@1");
        type(activity, R.id.et_address, "7 Beach Road");
        pick(activity, R.id.et_address_state, "ker");
        type(activity, R.id.et_mobile, "9800000009");
        pick(activity, R.id.et_institute, "city");
        pick(activity, R.id.et_institute_state, "tamil");
        type(activity, R.id.et_joining, "2018");
        // The button R.id.two sets "Second Year" and R.id.endo sets "Endocrinology", as the
        // sign-up test's asserts read back.
        click(activity, R.id.two);
        click(activity, R.id.endo);
        type(activity, R.id.et_secret_code, "SKY-RESIDENT");
    }

    private User loggedInAfterSubmit() {
        click(activity, R.id.submit);
        // Waits with peek so the intent is still there to be consumed by the assert.
        idleUntil("MainActivity", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        return ((AndroidApp) activity.getApplication()).getPreferences().getUser();
    }

    @Test
    public void signUpRegistersChatAndLogsIn() {
        fillSignUp("meera.signup@example.com");
        assertEquals("Kerala", text(activity, R.id.et_address_state));
        assertEquals("City Medical College", text(activity, R.id.et_institute));
        assertEquals("Tamil Nadu", text(activity, R.id.et_institute_state));
        assertEquals("Second Year", text(activity, R.id.et_years));
        assertEquals("Endocrinology", text(activity, R.id.et_department));

        User user = loggedInAfterSubmit();
        assertEquals("meera.signup@example.com", user.getEmail());
        // Choosing Endocrinology gives department id 2.
        assertEquals(2, user.getDepartmentId());
        assertNotNull(user.getAccessToken());
        assertNotNull(user.getChatuserpassword());
        // Sign-up also signs the user in to chat, under the same email.
        assertEquals("meera.signup@example.com", QBSessionManager.getInstance().getSessionParameters().getUserEmail());
    }

    @Test
    public void logInLogsInToChatAndStoresUser() {
        click(activity, R.id.login);
        type(activity, R.id.et_email, "ravi.endo@example.com");
        type(activity, R.id.et_password, "Endo@123");

        User user = loggedInAfterSubmit();
        assertEquals("Ravi Iyer", user.getName());
        // Login also stores the user's department name in preferences.
        assertEquals("Endocrinology", ((AndroidApp) activity.getApplication()).getPreferences().getDepartmentName());
        assertEquals("ravi.endo@example.com", QBSessionManager.getInstance().getSessionParameters().getUserEmail());
    }

    @Test
    public void leavingWhileLoggingInDropsTheAnswer() {
        // A separate controller lets the test drive pause, stop and destroy itself.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        click(login, R.id.login);
        type(login, R.id.et_email, "ravi.endo@example.com");
        type(login, R.id.et_password, "Endo@123");
        // The click is not followed by idling, so the server's answer arrives only after the
        // screen is destroyed.
        login.findViewById(R.id.submit).performClick();
        controller.pause().stop().destroy();
        TestSupport.idleFor(1500);
        // An answer arriving after destroy neither starts MainActivity nor stores a user.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(((AndroidApp) login.getApplication()).getPreferences().getUser());
    }

    @Test
    public void emptyFieldsAreNamedInToasts() {
        // On an empty sign-up form, the name is checked first.
        click(activity, R.id.submit);
        assertEquals("please enter name", ShadowToast.getTextOfLatestToast());
        fillSignUp("meera.toast@example.com");
        type(activity, R.id.et_secret_code, "");
        click(activity, R.id.submit);
        assertEquals("please enter secret code", ShadowToast.getTextOfLatestToast());
        // Clearing the mobile field as well switches the toast to mobile, so mobile is checked
        // before the secret code.
        type(activity, R.id.et_mobile, "");
        click(activity, R.id.submit);
        assertEquals("please enter mobile", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.login);
        type(activity, R.id.et_email, "");
        click(activity, R.id.submit);
        assertEquals("please enter email", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_email, "ravi.endo@example.com");
        type(activity, R.id.et_password, "");
        click(activity, R.id.submit);
        assertEquals("please enter password", ShadowToast.getTextOfLatestToast());
        // None of the empty-field submits started another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void serverErrorsShowInSnackbar() {
        fillSignUp("meera.badcode@example.com");
        type(activity, R.id.et_secret_code, "WRONG");
        click(activity, R.id.submit);
        // A wrong secret code is refused by the server and reported in a snackbar.
        TestSupport.awaitSnackbar(activity, "Invalid secret code");

        // A separate activity is used for the login failure, so the sign-up snackbar cannot be the
        // one found.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login);
        type(login, R.id.et_email, "ravi.endo@example.com");
        type(login, R.id.et_password, "wrong");
        click(login, R.id.submit);
        TestSupport.awaitSnackbar(login, "Invalid email or password");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(((AndroidApp) login.getApplication()).getPreferences().getUser());
    }
}
