/*
 * Opens ProfileActivity the way a user would reach it: register a Cardiology user, log in, build
 * MainActivity, tap profile and build the screen it started. The tests then check that the form is
 * filled from the stored user. The stored user in preferences is the yardstick: a successful
 * update replaces it with the server's copy, while a toast or a server error leaves it as
 * registered. One test destroys the screen mid-update and expects no snackbar on it.
 */
package com.obvaro.skyapp.views.activity;

import android.content.Intent;
import android.widget.RadioButton;

import com.obvaro.skyapp.AndroidApp;
import com.obvaro.skyapp.R;
import com.obvaro.skyapp.TestSupport;
import com.obvaro.skyapp.models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.obvaro.skyapp.views.activity.LoginActivityTest.click;
import static com.obvaro.skyapp.views.activity.LoginActivityTest.pick;
import static com.obvaro.skyapp.views.activity.LoginActivityTest.register;
import static com.obvaro.skyapp.views.activity.LoginActivityTest.text;
import static com.obvaro.skyapp.views.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /** Logs the new user in and opens the profile from the dashboard. */
    private static ProfileActivity openProfile(String email) {
        // register fills in the name "Test Resident", Goa, department 1 and "Second Year", which
        // the asserts below read back.
        register(email, "Prof@123");
        TestSupport.logIn(email, "Prof@123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.profile);
        return Robolectric.buildActivity(ProfileActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static User stored(ProfileActivity activity) {
        return ((AndroidApp) activity.getApplication()).getPreferences().getUser();
    }

    @Test
    public void showsStoredUserAndStoresServersCopyOfUpdate() {
        ProfileActivity profile = openProfile("profile.update@example.com");
        assertEquals("Test Resident", text(profile, R.id.et_name));
        assertEquals("Goa", text(profile, R.id.et_address_state));
        // Department id 1 is shown as Cardiology.
        assertEquals("Cardiology", text(profile, R.id.et_department));
        // "Second Year" selects the radio button R.id.two.
        assertTrue(((RadioButton) profile.findViewById(R.id.two)).isChecked());

        type(profile, R.id.et_name, "Tara Resident");
        // "punj" filters the state picker down to Punjab.
        pick(profile, R.id.et_address_state, "punj");
        click(profile, R.id.submit);
        TestSupport.awaitSnackbar(profile, "Profile information updated");
        assertEquals("Tara Resident", stored(profile).getName());
        assertEquals("Punjab", stored(profile).getAddressState());
        // The department name was not edited, yet it is read from the stored copy after the
        // update.
        assertEquals("Cardiology", stored(profile).getDepartmentname());
    }

    @Test
    public void leavingWhileUpdatingShowsNothingOnTheClosedScreen() {
        Intent intent = openProfile("profile.leave@example.com").getIntent();
        // A second profile screen, built from the same intent under a controller, so it can be
        // destroyed while its update is still pending.
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class, intent).setup();
        ProfileActivity profile = controller.get();
        type(profile, R.id.et_name, "Tara Resident");
        profile.findViewById(R.id.submit).performClick();
        controller.pause().stop().destroy();
        TestSupport.idleFor(1500);
        // Nothing is shown on the destroyed screen once the answer arrives.
        assertNull(TestSupport.snackbar(profile));
    }

    @Test
    public void emptyFieldsAndServerErrorLeaveStoredUser() {
        ProfileActivity profile = openProfile("profile.errors@example.com");
        type(profile, R.id.et_name, "");
        click(profile, R.id.submit);
        assertEquals("please enter name", ShadowToast.getTextOfLatestToast());
        type(profile, R.id.et_name, "Tara Resident");
        // With the name filled in again, an empty year field gives its own toast.
        type(profile, R.id.et_years, "");
        click(profile, R.id.submit);
        assertEquals("please select year", ShadowToast.getTextOfLatestToast());

        type(profile, R.id.et_years, "Third Year");
        // Changing the email to the seeded account's address makes the server refuse the update.
        type(profile, R.id.et_email, TestSupport.SEED_EMAIL);
        click(profile, R.id.submit);
        TestSupport.awaitSnackbar(profile, "Email already registered");
        // The refused update leaves the stored name as registered, even though the form shows the
        // new one.
        assertEquals("Test Resident", stored(profile).getName());
    }
}
