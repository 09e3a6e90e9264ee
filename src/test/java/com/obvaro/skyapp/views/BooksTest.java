/*
 * Drives the book screens in Robolectric against the local backend started before each test, with
 * a newly registered user. The tests cover choosing a library from the dashboard, listing its
 * e-books, and requesting them twice. They also cover queueing a download, marking it complete,
 * and opening the file. Other tests check the offline banner and reconnection, requesting a
 * physical book twice, filing a new physical-book request, and leaving that form while the call is
 * in flight. Waits use TestSupport's idle helpers, because results arrive asynchronously on the
 * main looper.
 */
package com.obvaro.skyapp.views;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Parcel;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvaro.skyapp.AndroidApp;
import com.obvaro.skyapp.R;
import com.obvaro.skyapp.TestSupport;
import com.obvaro.skyapp.models.BasicResponse;
import com.obvaro.skyapp.models.Ebook;
import com.obvaro.skyapp.models.Library;
import com.obvaro.skyapp.models.PhysicalBook;
import com.obvaro.skyapp.models.User;
import com.obvaro.skyapp.models.UserRegistration;
import com.obvaro.skyapp.views.activity.EbooksActivity;
import com.obvaro.skyapp.views.activity.MainActivity;
import com.obvaro.skyapp.views.activity.PhysicalBooksActivity;
import com.obvaro.skyapp.views.activity.RequestPhysicalBookActivity;
import com.obvaro.skyapp.views.adapter.EbookAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the backend stand-in: e-books of a library, physical books, and requesting a new physical
 * book.
 */
@RunWith(RobolectricTestRunner.class)
public class BooksTest {

    private AndroidApp app;

    @Before
    public void setUp() {
        // Runs before every test, so each one talks to a running backend.
        TestSupport.startBackend();
        app = (AndroidApp) RuntimeEnvironment.getApplication();
    }

    @Test
    public void ebooksListRequestDownloadAndOpen() throws Exception {
        // A fresh user per test, so requests made by other tests cannot answer "Already requested"
        // here.
        signUp("ebooks");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ebooks).performClick();
        // The library chooser is an AlertDialog that appears once the library list has loaded.
        TestSupport.idleUntil("library list", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("E-Books", choices.getAdapter().getItem(0));
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        // Choosing a library does not open the screen itself, so the test builds EbooksActivity
        // from the recorded intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("E-Books", started.<Library>getParcelableExtra(EbooksActivity.EBOOK).getName());
        EbooksActivity activity = Robolectric.buildActivity(EbooksActivity.class, started).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Both counts are awaited, because the adapter holds the data before the RecyclerView has
        // laid out its rows.
        TestSupport.idleUntil("e-books", () -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        View row = list.getChildAt(0);
        assertEquals("Clinical Cardiology Handbook", ((TextView) row.findViewById(R.id.title)).getText().toString());

        // Request, then the same request again: the server's message, then its refusal.
        row.findViewById(R.id.request).performClick();
        TestSupport.awaitSnackbar(activity, "Request received for Clinical Cardiology Handbook");
        row.findViewById(R.id.request).performClick();
        // The second request for the same book is refused by the server.
        TestSupport.awaitSnackbar(activity, "Already requested");

        // Download: queued into public Downloads under the title; completion notifies and relabels.
        shadowOf((Application) app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        row.findViewById(R.id.download).performClick();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals("http://127.0.0.1:8089/files/cardiology-handbook.pdf", shadowOf(request).getUri().toString());
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Clinical Cardiology Handbook.pdf");
        assertEquals(file.getPath(), shadowOf(request).getDestination().getPath());
        // The download is only queued, so the test writes a small PDF header to that path itself
        // before announcing completion.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("%PDF-1.4".getBytes());
        }
        // Completion is broadcast for download id 0; the screen reacts with one notification and
        // relabels the row "View".
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestSupport.idleUntil("completion notice", () -> shadowOf(notifications).getAllNotifications().size() == 1);
        TestSupport.idleUntil("relabel", () -> "View".equals(((TextView) list.getChildAt(0).findViewById(R.id.download_label)).getText().toString()));

        // The downloaded file opens through the FileProvider, with read access granted.
        TestSupport.exposeDownloads();
        // Now that the row reads "View", the click opens the saved file instead of queueing
        // another download.
        list.getChildAt(0).findViewById(R.id.download).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The spaces in the title appear as %20 in the content URI.
        assertEquals("content://com.obvaro.skyapp.provider/downloads/Clinical%20Cardiology%20Handbook.pdf", view.getData().toString());
        assertEquals("application/pdf", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The request count is still 1, so opening the file did not start a second download.
        assertEquals(1, shadowOf(downloads).getRequestCount());

        // A file whose URL ends in a segment with no dot is listed and saved under the title.
        Ebook notes = new Ebook(4, "Ward Notes");
        notes.setFileLocationUrl("http://127.0.0.1:8089/files/ward-notes");
        ((EbookAdapter) list.getAdapter()).addItems(Arrays.asList(notes));
        // addItems leaves one row here, so it replaces the list rather than appending to it.
        TestSupport.idleUntil("new list", () -> list.getChildCount() == 1);
        assertEquals("Ward Notes", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        list.getChildAt(0).findViewById(R.id.download).performClick();
        assertEquals(2, shadowOf(downloads).getRequestCount());
        // Request index 1 is the second download queued in this test.
        assertEquals(new File(file.getParentFile(), "Ward Notes").getPath(), shadowOf(shadowOf(downloads).getRequest(1)).getDestination().getPath());
    }

    @Test
    public void ebooksOffline() {
        signUp("offline");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so connectivity can be restored later in the test.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        EbooksActivity activity = Robolectric.buildActivity(EbooksActivity.class,
                new Intent(app, EbooksActivity.class).putExtra(EbooksActivity.EBOOK, libraries().get(1))).setup().get();
        TextView internet = activity.findViewById(R.id.internet);
        assertEquals(View.VISIBLE, internet.getVisibility());
        assertEquals(app.getString(R.string.network_not_available), internet.getText().toString());
        internet.performClick();
        // Tapping the offline banner opens the system settings screen.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Back online: the connectivity change fetches the list.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The connectivity broadcast makes the screen fetch the list and hide the banner.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        TestSupport.idleUntil("e-books", () -> list.getChildCount() == 1);
        assertEquals(View.GONE, internet.getVisibility());

        // Offline again, a download is refused with a message and nothing is queued.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The network is gone again, so the download click shows a message and queues nothing.
        list.getChildAt(0).findViewById(R.id.download).performClick();
        TestSupport.awaitSnackbar(activity, "Please check your network connectivity");
        assertEquals(0, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void physicalBooksRequestThenAlreadyReceived() {
        signUp("physical");
        PhysicalBooksActivity activity = physicalBooks();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Row 1 is the second book, which is the one requested below.
        TestSupport.idleUntil("physical books", () -> list.getChildCount() == 2);
        assertEquals("Clinical Endocrinology", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnAddBook).getVisibility());

        list.getChildAt(1).findViewById(R.id.request).performClick();
        TestSupport.awaitSnackbar(activity, "Book request received");
        // Captured so assertAlreadyReceived can require a newer dialog than this one.
        Dialog progress = ShadowDialog.getLatestDialog();

        // A repeated request is answered locally by the "already received" dialog.
        list.getChildAt(1).findViewById(R.id.request).performClick();
        assertAlreadyReceived(progress);
        activity.findViewById(R.id.btnAddBook).performClick();
        // The add button is blocked the same way once a request exists.
        assertAlreadyReceived(progress);
        // Neither click started the request form.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // A list holding a listed book goes through a Parcel and back.
        PhysicalBook sent = new PhysicalBook();
        // The request button's tag holds the Books item for that row.
        sent.setBooks(Arrays.asList((PhysicalBook.Books) list.getChildAt(1).findViewById(R.id.request).getTag()));
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // Rewound to the start, because writing leaves the position at the end.
        parcel.setDataPosition(0);
        assertEquals("Clinical Endocrinology", PhysicalBook.CREATOR.createFromParcel(parcel).getBooks().get(0).getBookName());
    }

    @Test
    public void requestNewPhysicalBook() {
        signUp("newbook");
        PhysicalBooksActivity books = physicalBooks();
        // The add button becomes visible only after the list has loaded.
        TestSupport.idleUntil("add button", () -> books.findViewById(R.id.btnAddBook).getVisibility() == View.VISIBLE);
        books.findViewById(R.id.btnAddBook).performClick();
        Intent started = shadowOf(books).getNextStartedActivity();
        assertEquals(RequestPhysicalBookActivity.class.getName(), started.getComponent().getClassName());
        RequestPhysicalBookActivity form = Robolectric.buildActivity(RequestPhysicalBookActivity.class, started).setup().get();

        // Only the book name is required; a blank one is refused before any call.
        ((TextView) form.findViewById(R.id.etBookName)).setText("   ");
        ((TextView) form.findViewById(R.id.etAuthorName)).setText("C. Person");
        form.findViewById(R.id.btnRequestBook).performClick();
        assertEquals("Please enter book name", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        ((TextView) form.findViewById(R.id.etBookName)).setText("Heart Failure Manual");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        form.findViewById(R.id.btnRequestBook).performClick();
        // A successful request finishes the form with a result.
        TestSupport.idleUntil("request sent", form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        Intent result = shadowOf(form).getResultIntent();
        assertEquals(1, result.getIntExtra("bookrequested", 0));

        // Back on the list, the result blocks a second request.
        shadowOf(books).receiveResult(started, Activity.RESULT_OK, result);
        Dialog before = ShadowDialog.getLatestDialog();
        books.findViewById(R.id.btnAddBook).performClick();
        assertAlreadyReceived(before);
        assertEquals(null, shadowOf(books).getNextStartedActivity());
    }

    @Test
    public void leavingTheRequestFormWhileSendingSetsNoResult() {
        signUp("leave");
        ActivityController<RequestPhysicalBookActivity> controller = Robolectric.buildActivity(RequestPhysicalBookActivity.class,
                new Intent(app, RequestPhysicalBookActivity.class)).setup();
        RequestPhysicalBookActivity form = controller.get();
        ((TextView) form.findViewById(R.id.etBookName)).setText("Heart Failure Manual");
        form.findViewById(R.id.btnRequestBook).performClick();
        // The screen is destroyed while the request is still in flight.
        controller.pause().stop().destroy();
        // Gives the reply time to arrive after the screen is gone.
        TestSupport.idleFor(1500);
        // No snackbar and no result appear after the screen is destroyed.
        assertNull(TestSupport.snackbar(form));
        assertNull(shadowOf(form).getResultIntent());
    }

    /** The dashboard's Physical books button, followed to the screen it starts. */
    private PhysicalBooksActivity physicalBooks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.physical_books).performClick();
        return Robolectric.buildActivity(PhysicalBooksActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Idles the main looper, so a dialog posted by the click is showing before the check.
     * Requiring an instance different from "before" shows the dialog came from this click and not
     * an earlier one. Pressing the positive button dismisses it, so the next call starts from a
     * closed dialog.
     */
    private void assertAlreadyReceived(Dialog before) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog != before && dialog.isShowing());
        assertEquals("Already received book request", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Registers a new user on the backend and stores it as signed in, so each test starts clean. */
    private void signUp(String tag) {
        UserRegistration registration = new UserRegistration();
        registration.setName("Books " + tag);
        // The nanosecond timestamp makes each email unique, so registration never collides with a
        // user left by an earlier run.
        registration.setEmail("books." + tag + "." + System.nanoTime() + "@example.com");
        registration.setPassword("Books@123");
        registration.setMobile("9800000099");
        registration.setDepartmentId(1);
        registration.setSecretCode("SKY-RESIDENT");
        Response<BasicResponse> response = app.getAPIService().registration(registration).toBlocking().first();
        assertTrue("registration failed: " + response.code(), response.isSuccessful());
        User user = response.body().getUser();
        app.getPreferences().setUser(user);
        app.setUser();
    }

    /**
     * Fetches the library types with a blocking call using the signed-in user's access token; the
     * offline test uses the entry at index 1.
     */
    private List<Library> libraries() {
        List<Library> libraries = app.getAPIService().getLibraryTypes(app.getLoggedInUser().getAccessToken())
                .toBlocking().first().body().getLibraryTypes();
        assertNotNull(libraries);
        return libraries;
    }
}
