/*
 * Robolectric tests of SelectUsersActivity against seeded chat data. The first test goes from
 * MainActivity through search and selection back to a result snackbar. The second checks that a
 * user matching the department through two tags is listed once. The third covers the error path
 * when no chat session exists. Each test sets up, or deletes, a chat session before building the
 * activity. It then idles the main looper until the asynchronously loaded users fill the ListView.
 */
package com.obvaro.skyapp.chatQuickBlox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvaro.skyapp.R;
import com.obvaro.skyapp.TestSupport;
import com.obvaro.skyapp.models.User;
import com.obvaro.skyapp.util.PreferencesHelper;
import com.obvaro.skyapp.views.activity.MainActivity;
import com.quickblox.auth.session.QBSessionManager;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectUsersActivityTest {

    @Test
    public void selectsTwoColleaguesOfTheDepartmentFromTheSeededDialogs() throws Exception {
        // The activity needs both the stored department name and a chat session, so both are set
        // up before it is built.
        chatLogIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.chat_users).performClick();
        // MainActivity starts the picker for a result. Building the picker from that same intent
        // carries its extras over and lets the result be matched later.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        SelectUsersActivity activity = Robolectric.buildActivity(SelectUsersActivity.class, started).setup().get();
        ListView list = activity.findViewById(R.id.list_select_users);
        // Users arrive asynchronously, so the test waits until the adapter exists and holds at
        // least one row.
        TestSupport.idleUntil("users", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<String> names = names(list);
        // The signed-in user is listed first with " (you)" appended, followed by the colleagues in
        // this order.
        assertEquals(Arrays.asList("Asha Menon (you)", "Neha Kapoor", "Arjun Rao"), names);

        EditText search = activity.findViewById(R.id.search);
        // The search filter is applied as soon as the text changes, because the counts are checked
        // right after setText with no idling.
        search.setText("nobody");
        assertEquals(0, list.getAdapter().getCount());
        search.setText("");
        assertEquals(names, names(list));
        // Lower-case "neha" matches "Neha Kapoor", so the filter ignores case.
        search.setText("neha");
        assertEquals(Arrays.asList("Neha Kapoor"), names(list));
        // Cleared again so row can find all three names before the clicks.
        search.setText("");

        // Tapping one's own row does not count toward the selection: after it and one colleague
        // the activity is still open, and the second colleague finishes it.
        row(list, "Asha Menon (you)").performClick();
        row(list, "Neha Kapoor").performClick();
        assertFalse(activity.isFinishing());
        row(list, "Arjun Rao").performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Compared with equals against freshly fetched users in tap order, so the result holds
        // exactly the two colleagues and not the signed-in user.
        assertEquals(Arrays.asList(QBUsers.getUserByEmail("neha.cardio@example.com").perform(),
                QBUsers.getUserByEmail("arjun.cardio@example.com").perform()),
                shadowOf(activity).getResultIntent().getSerializableExtra(SelectUsersActivity.EXTRA_QB_USERS));
        // The two activities were built separately, so the result is handed back to MainActivity
        // by hand.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        View decor = main.getWindow().getDecorView();
        // The snackbar view appears only after the looper runs, so the test waits for it before
        // reading its text.
        TestSupport.idleUntil("snackbar", () -> decor.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("2 users selected", ((TextView) decor.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void listsAUserWithSeveralTagsOfTheDepartmentOnce() throws Exception {
        // Both accounts get the password Chat@123 from chatUser.
        QBUser lead = QBUsers.signUp(chatUser("lead", "Lead Fellow", "Cardiology")).perform();
        // This user has the exact department tag plus a longer tag that begins with it.
        QBUser fellow = QBUsers.signUp(chatUser("fellow", "Second Fellow", "Cardiology", "Cardiology fellows")).perform();
        QBChatDialog dialog = new QBChatDialog();
        dialog.setOccupantsIds(Arrays.asList(lead.getId(), fellow.getId()));
        // A dialog holding both users puts this user among lead's contacts.
        QBRestChatService.createChatDialog(dialog).perform();
        new PreferencesHelper(RuntimeEnvironment.getApplication()).saveDepartmentName("Cardiology");
        // The chat login uses the password set on the QBUser it is given, so the sign-up password
        // is set again here.
        lead.setPassword("Chat@123");
        chatLogIn(lead);

        // Built without an intent, since this test checks only the list.
        SelectUsersActivity activity = Robolectric.buildActivity(SelectUsersActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_select_users);
        TestSupport.idleUntil("users", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Second Fellow appears once even though two of its tags match the department.
        assertEquals(Arrays.asList("Lead Fellow (you)", "Second Fellow"), names(list));
    }

    @Test
    public void dialogsErrorIsToastedAndStopsTheSpinner() {
        // With the session parameters removed, loading fails; the test expects that error's
        // message as a toast and the progress view hidden.
        QBSessionManager.getInstance().deleteSessionParameters();
        SelectUsersActivity activity = Robolectric.buildActivity(SelectUsersActivity.class).setup().get();
        TestSupport.idleUntil("toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Required session does not exist", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_select_users).getVisibility());
    }

    /** Logs in as LoginActivity does: department name stored, then chat sign-in with the chat password. */
    private static void chatLogIn() throws Exception {
        User user = TestSupport.logIn(TestSupport.SEED_EMAIL, TestSupport.SEED_PASSWORD);
        // The picker filters by this stored name, so it must be saved before the activity is
        // built.
        new PreferencesHelper(RuntimeEnvironment.getApplication()).saveDepartmentName(user.getDepartmentname());
        // Looks up the chat account by the app user's email. It signs in with the chat password
        // from the login response, not the app password.
        QBUser qbUser = QBUsers.getUserByEmail(user.getEmail()).perform();
        qbUser.setPassword(user.getChatuserpassword());
        chatLogIn(qbUser);
    }

    private static void chatLogIn(QBUser qbUser) {
        // An array of one, so the anonymous callback can change a value that the lambda passed to
        // idleUntil reads.
        boolean[] done = new boolean[1];
        ChatHelper.getInstance().login(qbUser, new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void result, Bundle bundle) {
                done[0] = true;
            }

            @Override
            public void onError(QBResponseException e) {
                // A login error becomes a test failure instead of a flag that never turns true.
                throw new AssertionError(e);
            }
        });
        // Waits up to ten seconds for the success callback.
        TestSupport.idleUntil("chat login", () -> done[0]);
    }

    private static QBUser chatUser(String login, String fullName, String... tags) {
        QBUser user = new QBUser(login, "Chat@123");
        user.setFullName(fullName);
        // The user's tags are set from this list; passing no tags leaves it empty.
        StringifyArrayList<String> tagList = new StringifyArrayList<>();
        tagList.addAll(Arrays.asList(tags));
        user.setTags(tagList);
        return user;
    }

    /**
     * Counts from the adapter, so the names follow the current search filter.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh through row(list, i), so rows that are not laid out are read
            // as well.
            names.add(((TextView) row(list, i).findViewById(R.id.text_dialog_name)).getText().toString());
        }
        return names;
    }

    private static View row(ListView list, Object nameOrIndex) {
        // An Integer is taken as a position; anything else is looked up by name, and indexOf gives
        // -1 for an unknown name.
        int i = nameOrIndex instanceof Integer ? (Integer) nameOrIndex : names(list).indexOf(nameOrIndex);
        // A null convertView makes the adapter build a new view each time instead of reusing one.
        return list.getAdapter().getView(i, null, list);
    }
}
