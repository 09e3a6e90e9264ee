/*
 * Drives the case screens through the real MainActivity. Each test registers or logs in a user on
 * the backend, clicks the dashboard's Cases button, picks items from the list dialogs that follow,
 * and builds whichever activity the dashboard started from its recorded intent. The chat test puts
 * two users in one room. It checks which side each message sits on, the reply count on the case
 * card, and what ends up in the local database through SkyAppDataViewModel. The question tests
 * check option colouring, submitting and the server's refusal, the result handed back to the
 * dashboard, and how attachments are downloaded, opened or shown. The field main is set by
 * fromDashboard and read afterwards, so receiveResult in the answer test relies on fromDashboard
 * having run first.
 */
package com.obvaro.skyapp.views;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.karumi.dexter.DexterActivity;
import com.obvaro.skyapp.AndroidApp;
import com.obvaro.skyapp.R;
import com.obvaro.skyapp.TestSupport;
import com.obvaro.skyapp.models.CaseQuestion;
import com.obvaro.skyapp.models.User;
import com.obvaro.skyapp.models.UserRegistration;
import com.obvaro.skyapp.persistence.ChatCaseDicussion;
import com.obvaro.skyapp.viewModel.SkyAppDataViewModel;
import com.obvaro.skyapp.views.activity.CaseDiscussionChatActivity;
import com.obvaro.skyapp.views.activity.MainActivity;
import com.obvaro.skyapp.views.activity.QuestionDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the dashboard on the backend and Firebase stand-ins: case discussion chat, and answering a
 * case question.
 */
@RunWith(RobolectricTestRunner.class)
public class CasesTest {

    /**
     * CASE is matched both against list dialog items and against the title on the case card;
     * OPEN_QUESTION is a question that a newly registered user can still answer.
     */
    private static final String CASE = "Chest pain after exertion";
    private static final String OPEN_QUESTION = "The stress test attached is positive. What next?";
    /**
     * The Robolectric application cast to AndroidApp; every sign-in goes through its API service,
     * preferences and setUser.
     */
    private final AndroidApp app = (AndroidApp) RuntimeEnvironment.getApplication();

    /** A new department-1 user, signed in, with the chat id the login screen's Firebase sign-in gives. */
    private User signUp(String tag) {
        // The backend is started here because both tests that call signUp rely on this method to
        // do it.
        TestSupport.startBackend();
        UserRegistration registration = new UserRegistration();
        registration.setName("Cases " + tag);
        // System.nanoTime makes the email differ on each call, so signing up "one" and then "two"
        // in the same test never sends an address the backend already holds.
        registration.setEmail("cases." + tag + "." + System.nanoTime() + "@example.com");
        registration.setPassword("Cases@123");
        registration.setMobile("9800000098");
        registration.setDepartmentId(1);
        registration.setSecretCode("SKY-RESIDENT");
        // toBlocking().first() waits for the single registration response; body() is read without
        // a success check, so a refused registration fails the test at this line.
        User user = app.getAPIService().registration(registration).toBlocking().first().body().getUser();
        // The Firebase id is also made unique per call, so the two users of the chat test never
        // share a chat identity.
        return signIn(user, "fb-" + tag + System.nanoTime());
    }

    /**
     * The Firebase id is set on the user before it is written to preferences, so the stored copy
     * carries it by the time app.setUser() runs.
     */
    private User signIn(User user, String firebaseId) {
        user.setFirebaseId(firebaseId);
        app.getPreferences().setUser(user);
        app.setUser();
        return user;
    }

    /** The dashboard's Cases button, then the given item of each list dialog; the screen started. */
    private MainActivity main;

    /**
     * Builds a fresh MainActivity on each call and overwrites main. For each item, it waits until
     * the latest dialog lists that item and clicks its row. It then asserts that the started
     * screen is of the requested type and builds it with that same intent, so extras such as
     * "question" reach it.
     */
    private <T extends Activity> T fromDashboard(Class<T> type, String... items) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cases).performClick();
        for (String item : items) {
            // The wait covers lists that fill in later: position returns -1 until a showing
            // AlertDialog contains the item.
            TestSupport.idleUntil("list with " + item, () -> position(item) >= 0);
            ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            int i = position(item);
            // The row view comes from the adapter, and the position doubles as the item id, which
            // is what the dialog's click listener receives.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        // getNextStartedActivity consumes the recorded intent; if nothing was started it returns
        // null and the next line fails.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /**
     * Returns the first index whose item's toString equals item exactly, e.g. 1 for "Questions" in
     * a list reading Discussion, Questions. It returns -1 when the latest dialog is not a showing
     * AlertDialog, has no list view, or has no such item.
     */
    private static int position(String item) {
        if (!(ShadowDialog.getLatestDialog() instanceof AlertDialog) || !ShadowDialog.getLatestDialog().isShowing()) return -1;
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; list != null && i < list.getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i).toString())) return i;
        }
        return -1;
    }

    private static RecyclerView messages(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    /**
     * Types into the message field and clicks send, then idles with a condition that is already
     * true; a whitespace-only text is sent the same way.
     */
    private static void send(Activity activity, String text) {
        ((TextView) activity.findViewById(R.id.message)).setText(text);
        activity.findViewById(R.id.send).performClick();
        TestSupport.idleUntil("send", () -> true);
    }

    /** Horizontal gravity of a message row: RIGHT for own (outgoing) messages, LEFT for others'. */
    private static int side(Activity activity, int position) {
        RecyclerView list = messages(activity);
        // Measuring at an exact 480×2000 and laying out makes the RecyclerView bind its rows.
        // Without this, findViewHolderForAdapterPosition can return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // getAbsoluteGravity turns START and END into LEFT and RIGHT for the row's layout
        // direction. The mask keeps only the horizontal bits, so END|CENTER_VERTICAL in
        // left-to-right layout gives RIGHT. The row must be a LinearLayout for the cast.
        return Gravity.getAbsoluteGravity(((LinearLayout) row).getGravity(), row.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private static int cardColour(Activity activity, int id) {
        // The card's background is a ColorStateList; its default colour is what the tests compare
        // with resource colours.
        return ((CardView) activity.findViewById(id)).getCardBackgroundColor().getDefaultColor();
    }

    @Test
    public void caseDiscussionChatSendsReceivesAndKeepsHistoryOnce() {
        // Clears room 1 in Firebase so that only this test's messages are counted; room "1" is
        // also the id read back from the local store below.
        FirebaseDatabase.getInstance().getReference("caseDiscussionChat/1").setValue(null);
        signUp("one");
        CaseDiscussionChatActivity mine = fromDashboard(CaseDiscussionChatActivity.class, CASE, "Discussion");

        // case card and its detail dialog
        RecyclerView cards = mine.findViewById(R.id.case_recycler_view);
        assertEquals(CASE, ((TextView) cards.getChildAt(0).findViewById(R.id.title)).getText().toString());
        cards.getChildAt(0).performClick();
        TextView detail = ShadowDialog.getLatestDialog().findViewById(R.id.detail);
        assertTrue(detail.getText().toString().startsWith("A 58-year-old man"));
        ShadowDialog.getLatestDialog().dismiss();

        // A message of spaces only must add no row, and must also store nothing, as the later
        // count of 1 for the second user shows.
        send(mine, "   ");
        assertEquals(0, messages(mine).getAdapter().getItemCount());

        send(mine, "Was troponin sent?");
        TestSupport.idleUntil("own message", () -> messages(mine).getAdapter().getItemCount() == 1);
        // The sender sees their own message on the right.
        assertEquals(Gravity.RIGHT, side(mine, 0));

        // a second user joins the room: sees the history (stored on the device) and replies
        signUp("two");
        CaseDiscussionChatActivity other = fromDashboard(CaseDiscussionChatActivity.class, CASE, "Discussion");
        TestSupport.idleUntil("history", () -> messages(other).getAdapter().getItemCount() == 1); // the empty send wrote nothing
        assertEquals(Gravity.LEFT, side(other, 0));
        send(other, "Yes, it was normal");
        // The reply sent from the second screen has to reach the first user's list, where it shows
        // on the left.
        TestSupport.idleUntil("reply", () -> messages(mine).getAdapter().getItemCount() == 2);
        assertEquals(Gravity.LEFT, side(mine, 1));
        assertEquals(Gravity.RIGHT, side(other, 1));
        assertEquals("Yes, it was normal", ((TextView) messages(mine).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.chat_text)).getText().toString());
        // After one message from each user, the case card reads "2 replies".
        assertEquals("2 replies", ((TextView) cards.getChildAt(0).findViewById(R.id.replies)).getText().toString());

        // opening the room again stores only the message not kept yet
        fromDashboard(CaseDiscussionChatActivity.class, CASE, "Discussion");
        // The room is opened a third time before reading the store, so the assertions check that a
        // message already kept is not written twice.
        LiveData<List<ChatCaseDicussion>> stored = new SkyAppDataViewModel((Application) app).findCaseChatByRoomId("1");
        // An empty forever-observer keeps the LiveData active; without an active observer its
        // value can stay null.
        stored.observeForever(chats -> { });
        TestSupport.idleUntil("stored chats", () -> stored.getValue() != null && stored.getValue().size() == 2);
        assertEquals("Was troponin sent?", stored.getValue().get(0).getMessage());
        // Exactly two stored rows, in send order.
        assertEquals("Yes, it was normal", stored.getValue().get(1).getMessage());
    }

    @Test
    public void questionAnswerIsSubmittedOnceAndReturned() {
        signUp("answer");
        QuestionDetailActivity activity = fromDashboard(QuestionDetailActivity.class, CASE, "Questions", OPEN_QUESTION);
        // Option text carries a letter prefix followed by two spaces.
        assertEquals("(A)  Coronary angiography", ((TextView) activity.findViewById(R.id.option1)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.submit).getVisibility());
        // For an unanswered question the submit button shows and the current-answer card is
        // hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.cardview_currentanswer).getVisibility());

        activity.findViewById(R.id.submit).performClick();
        // Submitting with no option chosen only shows a toast.
        assertEquals("Please Any option", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.cardoption1).performClick();
        // Choosing an option paints its card in the primary colour.
        assertEquals(activity.getResources().getColor(R.color.colorPrimary), cardColour(activity, R.id.cardoption1));
        activity.findViewById(R.id.submit).performClick();
        TestSupport.awaitSnackbar(activity, "Answer submitted");
        // the server refuses a second answer
        activity.findViewById(R.id.submit).performClick();
        TestSupport.awaitSnackbar(activity, "Answer already submitted");

        activity.onBackPressed();
        // Back press sets REQUEST_QUESTION as the result code, and the result intent carries the
        // question with the chosen letter "A".
        assertEquals(MainActivity.REQUEST_QUESTION, shadowOf(activity).getResultCode());
        assertEquals("A", shadowOf(activity).getResultIntent().<CaseQuestion>getParcelableExtra("question").getCasequsans_useranswers());
        // the dashboard keeps the answered copy and lists the questions again
        shadowOf(main).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int i = position(OPEN_QUESTION);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        // Opening the same question again starts the detail screen with the answered copy, not the
        // original.
        assertEquals("A", shadowOf(main).getNextStartedActivity().<CaseQuestion>getParcelableExtra("question").getCasequsans_useranswers());
    }

    @Test
    public void closedQuestionShowsRightAnswerAndLocksOptions() {
        // The seeded account has already answered this closed question.
        TestSupport.logIn(TestSupport.SEED_EMAIL, TestSupport.SEED_PASSWORD);
        QuestionDetailActivity activity = fromDashboard(QuestionDetailActivity.class, CASE, "Questions", "What is the next best test?");
        int wrong = activity.getResources().getColor(R.color.answer_wrong);
        assertEquals(View.GONE, activity.findViewById(R.id.submit).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ivselector).getVisibility());
        assertEquals("B", ((TextView) activity.findViewById(R.id.currectAnswer)).getText().toString());
        // The seeded answer on option 3 is painted in the wrong-answer colour.
        assertEquals(wrong, cardColour(activity, R.id.cardoption3));
        activity.findViewById(R.id.cardoption1).performClick();
        // Clicking another option changes nothing, because options are locked on a closed
        // question.
        assertEquals(wrong, cardColour(activity, R.id.cardoption3));

        // the right answer is shown in the right colour
        CaseQuestion closed = activity.getIntent().getParcelableExtra("question");
        // The same parcelable, re-sent with answer "B", shows the right-answer colour on option 2.
        closed.setCasequsans_useranswers("B");
        activity = Robolectric.buildActivity(QuestionDetailActivity.class, new Intent(app, QuestionDetailActivity.class).putExtra("question", closed)).setup().get();
        assertEquals(activity.getResources().getColor(R.color.answer_right), cardColour(activity, R.id.cardoption2));

        // never answered: the right answer is shown and no option is coloured
        closed.setCasequsans_useranswers(null);
        activity = Robolectric.buildActivity(QuestionDetailActivity.class, new Intent(app, QuestionDetailActivity.class).putExtra("question", closed)).setup().get();
        assertEquals("B", ((TextView) activity.findViewById(R.id.currectAnswer)).getText().toString());
        // With no answer, the correct letter is still shown and option 2 keeps the plain white
        // card colour.
        assertEquals(activity.getResources().getColor(R.color.white), cardColour(activity, R.id.cardoption2));
    }

    @Test
    public void attachmentsAreShownDownloadedOrOpened() throws Exception {
        signUp("files");
        QuestionDetailActivity activity = fromDashboard(QuestionDetailActivity.class, CASE, "Questions", OPEN_QUESTION);
        CaseQuestion question = activity.getIntent().getParcelableExtra("question");
        TextView attachment = activity.findViewById(R.id.viewAttachment);
        // The label reads "Download Attachment" while the file is not yet in the download
        // directory.
        assertEquals("Download Attachment", attachment.getText().toString());

        // offline: nothing is downloaded
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved, then cleared to simulate being offline; it is
        // restored so the next click can download.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        attachment.performClick();
        TestSupport.awaitSnackbar(activity, "Please check your network connectivity");
        shadowOf(cm).setActiveNetworkInfo(online);

        shadowOf((Application) app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        TestSupport.idleUntil("click enabled", () -> true);
        attachment.performClick();
        // The click starts Dexter's permission activity; building it from that intent lets the
        // permission check finish, so the download request can be made.
        Robolectric.buildActivity(DexterActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        TestSupport.idleUntil("download", () -> shadowOf(downloads).getRequestCount() == 1);
        // Exactly one DownloadManager request is made, for the attachment's URL.
        assertEquals("http://127.0.0.1:8089/files/stress-test.pdf", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        // once the file is there, it opens in a viewer
        File downloadDir = TestSupport.exposeDownloads();
        // The test expects the downloaded copy of stress-test.pdf under the name
        // stress-test.pdf.pdf. Creating that file and rebuilding the screen makes it read "View
        // Attachment".
        assertTrue(new File(downloadDir, "stress-test.pdf.pdf").createNewFile());
        activity = Robolectric.buildActivity(QuestionDetailActivity.class, activity.getIntent()).setup().get();
        attachment = activity.findViewById(R.id.viewAttachment);
        assertEquals("View Attachment", attachment.getText().toString());
        attachment.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Viewing fires ACTION_VIEW with the PDF MIME type.
        assertEquals("application/pdf", view.getType());

        // an image attachment is shown in place
        question.setCasemcq_image(question.getCasemcq_image().replace(".pdf", ".png"));
        activity = Robolectric.buildActivity(QuestionDetailActivity.class, new Intent(app, QuestionDetailActivity.class).putExtra("question", question)).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageQuestion).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.viewAttachment).getVisibility());

        // an attachment whose name has no dot is downloaded under that name
        question.setCasemcq_image(question.getCasemcq_image().replace(".png", ""));
        activity = Robolectric.buildActivity(QuestionDetailActivity.class, new Intent(app, QuestionDetailActivity.class).putExtra("question", question)).setup().get();
        activity.findViewById(R.id.viewAttachment).performClick();
        Robolectric.buildActivity(DexterActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        TestSupport.idleUntil("download", () -> shadowOf(downloads).getRequestCount() == 2);
        assertEquals(new File(downloadDir, "stress-test").getPath(), shadowOf(shadowOf(downloads).getRequest(1)).getDestination().getPath());
    }
}
