package com.obvaro.skyapp.views;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.karumi.dexter.DexterActivity;
import com.obvaro.skyapp.AndroidApp;
import com.obvaro.skyapp.R;
import com.obvaro.skyapp.TestSupport;
import com.obvaro.skyapp.models.CaseDiscussion;
import com.obvaro.skyapp.models.CaseQuestion;
import com.obvaro.skyapp.models.User;
import com.obvaro.skyapp.persistence.ChatCaseDicussion;
import com.obvaro.skyapp.viewModel.SkyAppDataViewModel;
import com.obvaro.skyapp.views.activity.CaseDiscussionChatActivity;
import com.obvaro.skyapp.views.activity.QuestionDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CasesTest {

    private final AndroidApp app = (AndroidApp) RuntimeEnvironment.getApplication();

    /** Logs in and gives the user a chat id, as the login screen's Firebase sign-in does. */
    private User logIn(String email, String password, String firebaseId) {
        User user = TestSupport.logIn(email, password);
        user.setFirebaseId(firebaseId);
        app.getPreferences().setUser(user);
        app.setUser();
        return user;
    }

    private CaseDiscussion caseById(User user, int id) {
        for (CaseDiscussion c : app.getAPIService().getCases(user.getAccessToken()).toBlocking().first().body().getCaseDiscussions()) {
            if (c.getId() == id) return c;
        }
        throw new AssertionError("no case " + id);
    }

    private CaseQuestion questionById(User user, int caseId, int id) {
        for (CaseQuestion q : app.getAPIService().getQuestions(String.valueOf(caseId), user.getAccessToken()).toBlocking().first().body().getCaseQuestions()) {
            if (q.getCasemcq_ID() == id) return q;
        }
        throw new AssertionError("no question " + id);
    }

    private static <T extends Activity> T start(Class<T> type, String extra, android.os.Parcelable value) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra(extra, value)).setup().get();
    }

    private static RecyclerView messages(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    private static void send(Activity activity, String text) {
        ((TextView) activity.findViewById(R.id.message)).setText(text);
        activity.findViewById(R.id.send).performClick();
    }

    /** Horizontal gravity of a message row: END for own (outgoing) messages, START for others'. */
    private static int side(Activity activity, int position) {
        RecyclerView list = messages(activity);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return Gravity.getAbsoluteGravity(((LinearLayout) row).getGravity(), row.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private static List<String> snackbars(View view, List<String> texts) {
        if (view.getId() == android.support.design.R.id.snackbar_text) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) snackbars(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }

    private static void awaitSnackbar(Activity activity, String text) {
        TestSupport.idleUntil("snackbar " + text, () -> snackbars(activity.getWindow().getDecorView(), new ArrayList<>()).contains(text));
    }

    @Test
    public void caseDiscussionChatSendsReceivesAndKeepsHistoryOnce() {
        FirebaseDatabase.getInstance().getReference("caseDiscussionChat/1").setValue(null);
        User asha = logIn(TestSupport.SEED_EMAIL, TestSupport.SEED_PASSWORD, "fb-asha");
        CaseDiscussion chestPain = caseById(asha, 1);
        CaseDiscussionChatActivity mine = start(CaseDiscussionChatActivity.class, "case", chestPain);

        // case card and its detail dialog
        RecyclerView cards = mine.findViewById(R.id.case_recycler_view);
        View card = cards.getChildAt(0);
        assertEquals("Chest pain after exertion", ((TextView) card.findViewById(R.id.title)).getText().toString());
        card.performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.detail);
        assertTrue(((TextView) dialog).getText().toString().startsWith("A 58-year-old man"));
        ShadowDialog.getLatestDialog().dismiss();

        send(mine, "   ");
        TestSupport.idleUntil("empty send", () -> true);
        assertEquals(0, messages(mine).getAdapter().getItemCount());

        send(mine, "Was troponin sent?");
        TestSupport.idleUntil("own message", () -> messages(mine).getAdapter().getItemCount() == 1);
        assertEquals(Gravity.RIGHT, side(mine, 0));

        // a second user joins the room: sees the history, which is stored on the device
        logIn("ravi.endo@example.com", "Endo@123", "fb-ravi");
        CaseDiscussionChatActivity other = start(CaseDiscussionChatActivity.class, "case", chestPain);
        TestSupport.idleUntil("history", () -> messages(other).getAdapter().getItemCount() == 1);
        assertEquals(Gravity.LEFT, side(other, 0));
        send(other, "Yes, it was normal");
        TestSupport.idleUntil("reply", () -> messages(mine).getAdapter().getItemCount() == 2);
        assertEquals(Gravity.LEFT, side(mine, 1));
        assertEquals(Gravity.RIGHT, side(other, 1));
        assertEquals("Yes, it was normal", ((TextView) messages(mine).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.chat_text)).getText().toString());
        assertEquals("2 replies", ((TextView) cards.getChildAt(0).findViewById(R.id.replies)).getText().toString());

        // opening the room again stores only the message not yet kept
        start(CaseDiscussionChatActivity.class, "case", chestPain);
        LiveData<List<ChatCaseDicussion>> stored = new SkyAppDataViewModel(app).findCaseChatByRoomId("1");
        stored.observeForever(chats -> { });
        TestSupport.idleUntil("stored chats", () -> stored.getValue() != null && stored.getValue().size() == 2);
        TestSupport.idleUntil("no duplicates", () -> true);
        assertEquals(2, stored.getValue().size());
        assertEquals("Was troponin sent?", stored.getValue().get(0).getMessage());
    }

    @Test
    public void questionAnswerIsSubmittedOnceAndReturned() {
        User asha = logIn(TestSupport.SEED_EMAIL, TestSupport.SEED_PASSWORD, "fb-asha");
        QuestionDetailActivity activity = start(QuestionDetailActivity.class, "question", questionById(asha, 1, 2));
        assertEquals("(A)  Coronary angiography", ((TextView) activity.findViewById(R.id.option1)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.submit).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cardview_currentanswer).getVisibility());

        activity.findViewById(R.id.submit).performClick();
        assertEquals("Please Any option", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.cardoption1).performClick();
        int primary = activity.getResources().getColor(R.color.colorPrimary);
        assertEquals(primary, ((CardView) activity.findViewById(R.id.cardoption1)).getCardBackgroundColor().getDefaultColor());
        activity.findViewById(R.id.submit).performClick();
        awaitSnackbar(activity, "Answer submitted");
        // the server refuses a second answer
        activity.findViewById(R.id.submit).performClick();
        awaitSnackbar(activity, "Answer already submitted");

        activity.onBackPressed();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(1001, shadowOf(activity).getResultCode());
        assertEquals("A", ((CaseQuestion) result.getParcelableExtra("question")).getCasequsans_useranswers());
        assertEquals("A", questionById(asha, 1, 2).getCasequsans_useranswers());
    }

    @Test
    public void closedQuestionShowsRightAnswerAndLocksOptions() {
        User asha = logIn(TestSupport.SEED_EMAIL, TestSupport.SEED_PASSWORD, "fb-asha");
        CaseQuestion closed = questionById(asha, 1, 1);
        QuestionDetailActivity activity = start(QuestionDetailActivity.class, "question", closed);
        int wrong = activity.getResources().getColor(R.color.answer_wrong);
        assertEquals(View.GONE, activity.findViewById(R.id.submit).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ivselector).getVisibility());
        assertEquals("B", ((TextView) activity.findViewById(R.id.currectAnswer)).getText().toString());
        assertEquals(wrong, ((CardView) activity.findViewById(R.id.cardoption3)).getCardBackgroundColor().getDefaultColor());
        activity.findViewById(R.id.cardoption1).performClick();
        assertEquals(wrong, ((CardView) activity.findViewById(R.id.cardoption3)).getCardBackgroundColor().getDefaultColor());

        closed.setCasequsans_useranswers("B");
        activity = start(QuestionDetailActivity.class, "question", closed);
        assertEquals(activity.getResources().getColor(R.color.answer_right), ((CardView) activity.findViewById(R.id.cardoption2)).getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void attachmentsAreShownDownloadedOrOpened() {
        User asha = logIn(TestSupport.SEED_EMAIL, TestSupport.SEED_PASSWORD, "fb-asha");
        CaseQuestion withPdf = questionById(asha, 1, 2);
        QuestionDetailActivity activity = start(QuestionDetailActivity.class, "question", withPdf);
        TextView attachment = activity.findViewById(R.id.viewAttachment);
        assertEquals("Download Attachment", attachment.getText().toString());

        // offline: nothing is downloaded
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        attachment.performClick();
        awaitSnackbar(activity, "Please check your network connectivity");
        shadowOf(cm).setActiveNetworkInfo(online);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        attachment.performClick();
        Intent dexter = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(DexterActivity.class, dexter).setup();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        TestSupport.idleUntil("download", () -> shadowOf(downloads).getRequestCount() == 1);
        assertEquals(withPdf.getCasemcq_image(), shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        // once the file is there, it opens in a viewer
        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        ShadowEnvironment.setExternalStorageDirectory(downloadDir.getParentFile().toPath()); // Download/ under it, as on a device
        File file = new File(downloadDir, "stress-test.pdf.pdf");
        try {
            file.createNewFile();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        activity = start(QuestionDetailActivity.class, "question", withPdf);
        attachment = activity.findViewById(R.id.viewAttachment);
        assertEquals("View Attachment", attachment.getText().toString());
        attachment.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());

        // an image attachment is shown in place
        withPdf.setCasemcq_image(withPdf.getCasemcq_image().replace(".pdf", ".png"));
        activity = start(QuestionDetailActivity.class, "question", withPdf);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageQuestion).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.viewAttachment).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
