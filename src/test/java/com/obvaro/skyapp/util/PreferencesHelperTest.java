/*
 * Checks that PreferencesHelper keeps its values in shared storage rather than in one object: a
 * second instance built on the same context reads what the first saved, and a removal through one
 * is seen by the other. The first test covers the chat user, current screen, current dialog and
 * Firebase token. The second covers the generic save/get/has/delete calls for each accepted value
 * type, and the error thrown for any other type.
 */
package com.obvaro.skyapp.util;

import android.content.Context;

import com.obvaro.skyapp.enums.Department;
import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.users.model.QBUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class PreferencesHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void keepsChatUserCurrentScreenAndFirebaseToken() {
        PreferencesHelper prefs = PreferencesHelper.getInstance(context);
        // Concatenation gives "" only when all three getters return empty strings; a null would
        // add the text "null".
        assertEquals("", prefs.getCurrentActivity() + prefs.getCurrentDialog() + prefs.getFirebaseToken());
        QBUser user = new QBUser("skyapp_x", "pw1");
        user.setId(42);
        user.setFullName("X Y");
        StringifyArrayList<String> tags = new StringifyArrayList<>();
        tags.add("Cardiology", "Residents");
        user.setTags(tags);
        prefs.saveQbUser(user);
        prefs.saveCurrentActivity("MainActivity");
        prefs.saveCurrentDialog("dialog-7");
        prefs.setFirebaseToken("token-1");

        // A fresh instance, so the values checked below must have been stored, not just held in
        // fields.
        PreferencesHelper again = new PreferencesHelper(context);
        QBUser restored = again.getQbUser();
        assertEquals(Arrays.asList(42, "skyapp_x", "pw1", "X Y"),
                Arrays.asList(restored.getId(), restored.getLogin(), restored.getPassword(), restored.getFullName()));
        assertEquals(Arrays.asList("Cardiology", "Residents"), restored.getTags());
        assertEquals("MainActivity dialog-7 token-1",
                again.getCurrentActivity() + " " + again.getCurrentDialog() + " " + again.getFirebaseToken());
        // The no-argument getInstance returns the instance set up by getInstance(context) above.
        PreferencesHelper.getInstance().setFirebaseToken("token-2");
        assertEquals("token-2", PreferencesHelper.getInstance().getFirebaseToken());
        // Removed through "again" but checked through "prefs", which shows the two share storage.
        again.removeQbUser();
        assertFalse(prefs.hasQbUser());
        assertNull(prefs.getQbUser());
    }

    @Test
    public void savesEachSupportedTypeAndRefusesOthers() {
        PreferencesHelper prefs = new PreferencesHelper(context);
        // Boolean, int, float, long and String; the keys become "ktrue", "k3", "k1.5", "k9" and
        // "ktext".
        Object[] values = {true, 3, 1.5f, 9L, "text"};
        for (Object value : values) {
            prefs.save("k" + value, value);
            assertEquals(value, prefs.get("k" + value));
        }
        // An enum is stored by its name and read back as a String.
        prefs.save("e", Department.CARDIOLOGY);
        assertEquals("CARDIOLOGY", prefs.get("e"));
        // Saving null leaves nothing under "n", so the default value is returned.
        prefs.save("n", null);
        assertEquals("fallback", prefs.get("n", "fallback"));
        // "ktext" is the String entry written in the loop.
        prefs.delete("ktext");
        assertFalse(prefs.has("ktext"));
        try {
            // Double is not an accepted type, so save throws and stores nothing.
            prefs.save("d", 2.5d);
            fail("a Double was saved");
        } catch (RuntimeException e) {
            assertEquals("Attempting to save non-supported preference", e.getMessage());
        }
        assertFalse(prefs.has("d"));
    }
}
