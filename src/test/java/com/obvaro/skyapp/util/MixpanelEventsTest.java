/*
 * Logs in the seeded user, sends that user to Mixpanel through MixpanelEvents, and checks that the
 * Mixpanel distinct id and the people distinct id are both the user id. It then checks the profile
 * fields registered as super properties. A second pass with an empty mobile shows that an empty
 * field is left out while the other properties stay.
 */
package com.obvaro.skyapp.util;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.obvaro.skyapp.AndroidApp;
import com.obvaro.skyapp.TestSupport;
import com.obvaro.skyapp.models.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MixpanelEventsTest {

    @Test
    public void loginIdentifiesTheUserAndRegistersTheProfileAsSuperProperties() throws Exception {
        User user = TestSupport.logIn(TestSupport.SEED_EMAIL, TestSupport.SEED_PASSWORD);
        MixpanelAPI mixpanel = ((AndroidApp) RuntimeEnvironment.getApplication()).getMixpanel();
        // Cleared first so that properties left by earlier runs cannot make the later checks pass.
        mixpanel.clearSuperProperties();

        new MixpanelEvents(mixpanel, user).createUserInMixpanel(true);

        assertEquals(String.valueOf(user.getId()), mixpanel.getDistinctId());
        assertEquals(String.valueOf(user.getId()), mixpanel.getPeople().getDistinctId());
        JSONObject supers = mixpanel.getSuperProperties();
        assertEquals("Cardiology", supers.getString("Department"));
        assertEquals(user.getInstitute(), supers.getString("Institute"));
        assertEquals(user.getInstituteState(), supers.getString("Institute State"));
        assertEquals(user.getMobile(), supers.getString("Mobile"));

        // Cleared again, so the absence of "Mobile" below comes only from the setSuperProperties
        // call with an empty mobile.
        mixpanel.clearSuperProperties();
        user.setMobile("");
        new MixpanelEvents(mixpanel, user).setSuperProperties();
        assertFalse(mixpanel.getSuperProperties().has("Mobile"));
        assertEquals("Cardiology", mixpanel.getSuperProperties().getString("Department"));
    }
}
