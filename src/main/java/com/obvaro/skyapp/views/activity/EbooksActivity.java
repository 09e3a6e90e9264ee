/*
 * Shows the e-books of one library passed in through the launching intent, and lets the user
 * request, download or open each one. onCreate binds the views, wires the list click handler and
 * the download-complete receiver, then initFetching loads the books over the network into the
 * adapter. When a connectivity change is reported and the list is still empty, the load runs
 * again. A tap on a book either sends a request for it or builds a local name in the public
 * Downloads folder; an existing file is opened through a FileProvider uri, otherwise it is queued
 * with the system DownloadManager once storage permissions are granted. Queued download ids wait
 * in downloadItemsReferences until the completion receiver removes them and, when none remain,
 * posts a notification.
 */
package com.obvaro.skyapp.views.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.obvaro.skyapp.ConnectivityReceiver;
import com.obvaro.skyapp.R;
import com.obvaro.skyapp.VerticalSpaceItemDecoration;
import com.obvaro.skyapp.models.BasicResponse;
import com.obvaro.skyapp.models.Ebook;
import com.obvaro.skyapp.models.Library;
import com.obvaro.skyapp.models.RestError;
import com.obvaro.skyapp.util.UiUtils;
import com.obvaro.skyapp.util.Util;
import com.obvaro.skyapp.views.adapter.EbookAdapter;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EbooksActivity extends BaseActivity {
    /**
     * Intent extra key under which the caller passes a Library parcelable, not a single Ebook.
     */
    public static final String EBOOK = "ebook";
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Set once in onCreate from the EBOOK extra; its id drives the fetch and its name titles the
     * toolbar, the progress dialog and the logged events.
     */
    Library library;
    private CompositeSubscription compositeSubscription;
    /**
     * Holds the last list returned by fetchData; it starts empty, and its size decides in
     * onNetworkConnectionChanged whether a refetch is needed.
     */
    private List<Ebook> items = new ArrayList<>();
    private EbookAdapter ebookAdapter;
    private DownloadManager downloadManager;
    /**
     * Ids returned by DownloadManager.enqueue for downloads started here and not yet reported
     * complete; download adds to it and onComplete removes from it.
     */
    private List<Long> downloadItemsReferences;
    // Triggered when a download managed by the DownloadManager completes
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context ctx, Intent intent) {
            // Get the download id for the recently download file
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Rebinds every row so the list reflects files that now exist in Downloads.
            ebookAdapter.notifyDataSetChanged();
            // Remove the finished download and notify once nothing is pending
            downloadItemsReferences.remove(referenceId);
            // Passing a long makes Java box it and call remove(Object), so the id is removed by
            // value rather than used as an index; an id that was never tracked leaves the list
            // unchanged, and this check then sees whatever remains.
            if (downloadItemsReferences.isEmpty()) {
                Log.e("INSIDE", "" + referenceId);
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(EbooksActivity.this)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle("SkyApp")
                                .setContentText("Download completed");
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // The fixed notification id means a later completion replaces the earlier
                // notification instead of adding another.
                mNotificationManager.notify(455, mBuilder.build());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebooks);
        //Binding widgets with the reference keys
        ButterKnife.bind(this);
        // Must exist before the receiver is registered further down, because onReceive reads this
        // list.
        downloadItemsReferences = new ArrayList<>();
        compositeSubscription = new CompositeSubscription();
        Intent intent = getIntent();
        library = intent.getParcelableExtra(EBOOK);//Get the library data that was passed while calling this activity
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(24, true));
        // The adapter starts empty; fetchData fills it once the server answers.
        ebookAdapter = new EbookAdapter(new ArrayList<>(), this);
        recyclerView.setAdapter(ebookAdapter);
        ebookAdapter.setOnItemClickListener(new EbookAdapter.MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The adapter stores the Ebook in the clicked view's tag; a click on the request
                // view sends a request, and a click on any other view opens or downloads the file.
                Ebook ebook = (Ebook) v.getTag();
                if (v.getId() == R.id.request) {
                    bookRequest("Ebook", ebook.getId(), ebook.getTitle());
                } else {
                    if (!Util.textIsEmpty(ebook.getFileLocationUrl())) {
                        String url = ebook.getFileLocationUrl();
                        // Extract the file name from the last path segment of the URL
                        String filename = url.substring(url.lastIndexOf('/') + 1, url.length());
                        // Splits on a literal dot, so "a.tar.gz" gives ["a", "tar", "gz"] and only
                        // "tar" is kept as the extension.
                        String[] parts = filename.split("\\.");
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath());
                        stringBuilder.append("/");
                        // The saved name is the book title plus the text between the first and
                        // second dot of the URL's last segment, e.g. title "Intro" and
                        // ".../chapter.pdf" give "Intro.pdf". A segment with no dot gives "Intro".
                        stringBuilder.append(ebook.getTitle() + (parts.length > 1 ? "." + parts[1] : ""));
                        String filePath = stringBuilder.toString();
                        File file = new File(filePath);
                        // Rejects a title that leads out of Downloads once joined; a title "../x"
                        // with a ".pdf" URL gives Download/../x.pdf, whose canonical path sits one
                        // level up, so the user sees "File not available" instead.
                        if (!isInsideDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), file)) {
                            UiUtils.showSnackbar(findViewById(android.R.id.content), "File not available", Snackbar.LENGTH_SHORT);
                            return;
                        }
                        // A missing file is downloaded and an existing one is opened, so the name
                        // built here must match the name download saves under.
                        if (!file.exists()) {
                            if (ConnectivityReceiver.isConnected(EbooksActivity.this)) {
                                // Asks for both storage permissions at once; the download starts
                                // only when all are granted, and a denial silently does nothing.
                                Dexter.withActivity(EbooksActivity.this)
                                        .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                        .withListener(new MultiplePermissionsListener() {
                                            @Override
                                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                                if (report.areAllPermissionsGranted()) {
                                                    download(url, ebook.getTitle() + (parts.length > 1 ? "." + parts[1] : "")); // Downloading the file
                                                }
                                            }

                                            @Override
                                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                                // Continues straight to the system permission dialog
                                                // without showing a rationale first.
                                                token.continuePermissionRequest();
                                            }
                                        }).check();
                            } else {
                                UiUtils.showSnackbar(findViewById(android.R.id.content), "Please check your network connectivity", Snackbar.LENGTH_SHORT);
                            }
                        } else {
                            // openIntent rebuilds the file from the Downloads folder and this
                            // name, which gives the same location as filePath.
                            openIntent(filePath, ebook.getTitle() + (parts.length > 1 ? "." + parts[1] : ""));
                        }
                    } else {
                        UiUtils.showSnackbar(findViewById(android.R.id.content), "File not available", Snackbar.LENGTH_SHORT);
                    }
                }
            }
        });
        // Records a custom event under the library's name.
        getMixpanelEvents().customEvent(library.getName());
        toolbar.setTitle(library.getName());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Registered once for the screen's life, so a download that completes while another app
        // shows a book still relabels the list; onDestroy unregisters it.
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Runs last, after the adapter and receiver exist, because its callbacks fill the adapter
        // and may show the status label.
        initFetching();
    }

    /**
     * Loads the library's books using the signed-in user's access token, or an empty token when
     * nobody is logged in; the request runs on the io scheduler and its result is handled on the
     * main thread.
     */
    private void fetchData(int libraryId) {
        String token = "";
        if (getApp().getLoggedInUser() != null) {
            token = getApp().getLoggedInUser().getAccessToken();
        }
        setProgressDialog(library.getName(), "Fetching " + library.getName());
        compositeSubscription.add(getAPIService().getBooksByLibrary(String.valueOf(libraryId), token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<BasicResponse>>() {
                    @Override
                    public void call(Response<BasicResponse> response) {
                        // Dismissed first in the success, error and failure paths alike, so the
                        // dialog never stays up.
                        dismissDialog();
                        if (response.isSuccessful()) {
                            Log.e("Api call", "response: " + new Gson().toJson(response.body()));
                            // Replaces items with the server's list, so once at least one book has
                            // arrived, connectivity changes no longer trigger a refetch.
                            items = response.body().getLibraries();
                            if (items.size() > 0) {
                                ebookAdapter.addItems(items);
                            } else {
                                // An empty result reuses the network status label as the empty
                                // message.
                                internet.setVisibility(View.VISIBLE);
                                internet.setText("No e-books available");
                            }
                        } else {
                            // A non-success status has its error body parsed into a RestError, and
                            // that message is shown.
                            RestError error = Util.handleError(response.errorBody());
                            UiUtils.showSnackbar(findViewById(android.R.id.content), error.getMessage(), Snackbar.LENGTH_LONG);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Reached when no response arrived at all; the generic message goes in the
                        // status label.
                        dismissDialog();
                        internet.setVisibility(View.VISIBLE);
                        internet.setText(getString(R.string.something_went_wrong));
                    }
                }));
    }

    /**
     * type is only the progress dialog title, requestId is sent to requestLibrary, and name
     * appears only in the event logged on success.
     */
    private void bookRequest(String type, int requestId, final String name) {
        String token = "";
        if (getApp().getLoggedInUser() != null) {
            token = getApp().getLoggedInUser().getAccessToken();
        }
        setProgressDialog(type, "Making ebook request");
        compositeSubscription.add(getAPIService().requestLibrary(String.valueOf(requestId), token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<BasicResponse>>() {
                    @Override
                    public void call(Response<BasicResponse> response) {
                        dismissDialog();
                        if (response.isSuccessful()) {
                            Log.e("Api call", "response: " + new Gson().toJson(response.body()));
                            getMixpanelEvents().itemEvent(library.getName(), name, "Library Item Request");
                            UiUtils.showSnackbar(findViewById(android.R.id.content), response.body().getMessage(), Snackbar.LENGTH_LONG);
                        } else {
                            RestError error = Util.handleError(response.errorBody());
                            UiUtils.showSnackbar(findViewById(android.R.id.content), error.getMessage(), Snackbar.LENGTH_LONG);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissDialog();
                        internet.setVisibility(View.VISIBLE);
                        internet.setText(getString(R.string.something_went_wrong));
                    }
                }));
    }

    /**
     * name is the same string the click handler looks for in Downloads, so after completion the
     * next tap opens the file instead of downloading it again.
     */
    private void download(String url, String name) {
        Uri uri = Uri.parse(url);
        // Download the file through the system DownloadManager
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request mRequest = new DownloadManager.Request(uri);
        // Restrict the types of networks over which this download may proceed.
        mRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        // Set whether this download may proceed over a roaming connection.
        mRequest.setAllowedOverRoaming(false);
        // Set the title of this download, to be displayed in notifications (if enabled).
        mRequest.setTitle(name);
        // Set a description of this download, to be displayed in notifications (if enabled)
        mRequest.setDescription("Downloading...");
        // Set whether this download should be displayed in the system's Downloads UI.
        mRequest.setVisibleInDownloadsUi(true);
        //Set the local destination for the downloaded file to the public Downloads directory
        mRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        // Keeps the system notification visible while downloading and after it finishes.
        mRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //Enqueue a new download and save the referenceId
        long downloadReference = downloadManager.enqueue(mRequest);
        // Stored so onComplete can tell when every download started here has finished.
        downloadItemsReferences.add(downloadReference);
        getMixpanelEvents().itemEvent(library.getName(), name, "Library Item Download");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes pending calls so their callbacks do not run against a destroyed screen.
        compositeSubscription.clear();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(onComplete);
    }

    /**
     * Picks a MIME type from the text after the name's last dot, e.g. "Intro.PDF" gives "pdf" and
     * application/pdf, and hands the file to another app through a content uri.
     */
    private void openIntent(String filePath, String name) {
        String[] nameParts = name.split("\\.");
        String extension = nameParts[nameParts.length - 1].toLowerCase();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        // The content uri, together with the read grant added below, lets the receiving app read a
        // file it has no path access to.
        Uri uri = FileProvider.getUriForFile(
                context,
                context.getApplicationContext()
                        .getPackageName() + ".provider", file);
        // Matching uses contains, so "docx" is caught by the doc branch, and the order of the
        // branches decides overlapping cases.
        if (extension.contains("png") || extension.contains("gif") || extension.contains("jpg") || extension.contains("jpeg") || extension.contains("bmp")) {
            intent.setDataAndType(uri, "image/*");
        } else if (extension.contains("txt") || extension.contains("csv") || extension.contains("xml")) {//url - .txt, .csv or .xml
            intent.setDataAndType(uri, "text/*");
        } else if (extension.contains("pdf")) {//url - .pdf
            intent.setDataAndType(uri, "application/pdf");
        } else if (extension.contains("doc") || extension.contains("docx")) {//url - .doc
            intent.setDataAndType(uri, "application/msword");
        } else if (extension.contains("ppt")) {//url - .ppt
            intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // If no app handles the type, the exception is logged and no viewed event is recorded,
        // because that call comes after startActivity.
        try {
            startActivity(intent);
            getMixpanelEvents().itemEvent(library.getName(), name, "Library Item Viewed");
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a view intent for a content uri, taking the MIME type from the platform table and
     * falling back to the same extension list as openIntent. If one app handles the type directly,
     * or none does, the plain intent is returned. If the system would show its own picker, the
     * result is a chooser that lists every other app's handler sorted by label.
     */
    public static Intent createOpenFileIntent(Context context, String filePath, Uri contentUri) {
        String extension = extensionFromName(filePath);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mimeType == null) {
            if (extension.contains("png") || extension.contains("gif") || extension.contains("jpg")
                    || extension.contains("jpeg") || extension.contains("bmp")) {
                mimeType = "image/*";
            } else if (extension.contains("txt") || extension.contains("csv") || extension.contains("xml")) {//url - .txt, .csv or .xml
                mimeType = "text/*";
            } else if (extension.contains("pdf")) {//url - .pdf
                mimeType = "application/pdf";
            } else if (extension.contains("doc") || extension.contains("docx")) {//url - .doc
                mimeType = "application/msword";
            } else if (extension.contains("ppt")) {//url - .ppt
                mimeType = "application/vnd.ms-powerpoint";
            }
        }
        final Intent result = new Intent();
        result.setAction(Intent.ACTION_VIEW);
        result.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        result.setDataAndType(contentUri, mimeType);
        final PackageManager pm = context.getPackageManager();
        final ResolveInfo viewDirect = pm.resolveActivity(result, PackageManager.MATCH_DEFAULT_ONLY);
        // A ResolverActivity match means several apps qualify and the system would ask; any other
        // match is a single default handler.
        if (viewDirect == null || !viewDirect.activityInfo.name.endsWith("ResolverActivity")) {
            // no app at all, or an app which resolves the type directly: just return the intent
            return result;
        }

        final List<Intent> targets = new ArrayList<>();
        List<ResolveInfo> infos = pm.queryIntentActivities(result, PackageManager.MATCH_DEFAULT_ONLY);
        if (infos.isEmpty()) {
            // no app handles that type, just return the intent
            return result;
        }

        // sort by name
        Collections.sort(infos, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo info1, ResolveInfo info2) {
                return pm.getApplicationLabel(info1.activityInfo.applicationInfo).toString()
                        .compareToIgnoreCase(pm.getApplicationLabel(info2.activityInfo.applicationInfo).toString());
            }
        });

        for (final ResolveInfo info : infos) {

            final String pkgName = info.activityInfo.packageName;
            // Leaves this app out of its own chooser.
            if (pkgName.equals(context.getPackageName())) {
                continue;
            }
            Intent targetIntent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(contentUri, mimeType)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setPackage(pkgName);
            targets.add(targetIntent);
        }

        // The chooser needs one base intent; the last target becomes it, and the rest are passed
        // as EXTRA_INITIAL_INTENTS.
        final Intent last = targets.remove(targets.size() - 1);
        final Intent chooser = Intent.createChooser(last, "Select App");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targets.toArray(new Parcelable[targets.size()]));
        return chooser;
    }

    /**
     * Compares canonical paths with a trailing separator, so "/sdcard/Download/a.pdf" passes while
     * "/sdcard/Download2/a.pdf" and the folder itself fail; any IOException counts as outside.
     */
    private static boolean isInsideDirectory(File directory, File file) {
        try {
            String directoryPath = directory.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(directoryPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the lowercased text after the last dot: "a.PDF" gives "pdf", while "a." and "a" give
     * "".
     */
    public static String extensionFromName(final String name) {
        final int endIndex = name.lastIndexOf('.');
        if (endIndex == -1 || endIndex == name.length() - 1) {
            // no dot found or it is the last character, so we got no extension
            return "";
        }
        return name.substring(endIndex + 1).toLowerCase(Locale.getDefault());
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Refetches only while no books are loaded, so a change in connectivity never reloads a
        // list that is already shown.
        if (items.size() == 0) {
            initFetching();
        }
    }

    /**
     * When offline, shows the status label with the network message and skips the request; when
     * online, it hides the label and fetches.
     */
    private void initFetching() {
        internet.setVisibility(View.GONE);
        if (!ConnectivityReceiver.isConnected(this)) {
            internet.setText(getString(R.string.network_not_available));
            internet.setVisibility(View.VISIBLE);
        } else {
            internet.setVisibility(View.GONE);
            fetchData(library.getId());
        }
    }

    /**
     * Acts on the label's current text, ignoring case: text containing "settings" opens system
     * settings, text containing "try again" refetches, and any other text does nothing.
     */
    @OnClick(R.id.internet)
    void onInternetClick(View view) {
        final TextView button = (TextView) view;
        if (button.getText().toString().toLowerCase().contains("settings")) {
            startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS), 0);
        } else if (button.getText().toString().toLowerCase().contains("try again")) {
            internet.setVisibility(View.GONE);
            fetchData(library.getId());
        }
    }
}
