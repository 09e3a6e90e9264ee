/*
 * Shows one case multiple-choice question passed in the intent extra "question". The user picks
 * option A to D and submits it to the API, and once the question's announcement date has arrived
 * the options are locked and the correct answer is shown in right or wrong colours. An attachment
 * with an image extension is loaded inline; any other is shown as a label that downloads it
 * through DownloadManager after storage permissions, or opens the local copy through FileProvider.
 * caseQuestion is updated on a successful submit and handed back to the caller in onBackPressed.
 * The download receiver and the subscription container are set up in onCreate and released in
 * onDestroy.
 */
package com.obvaro.skyapp.views.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obvaro.skyapp.ConnectivityReceiver;
import com.obvaro.skyapp.R;
import com.obvaro.skyapp.models.Answer;
import com.obvaro.skyapp.models.BasicResponse;
import com.obvaro.skyapp.models.CaseQuestion;
import com.obvaro.skyapp.models.RestError;
import com.obvaro.skyapp.models.User;
import com.obvaro.skyapp.util.UiUtils;
import com.obvaro.skyapp.util.Util;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class QuestionDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.question)
    TextView question;
    @BindView(R.id.imageQuestion)
    ImageView imageQuestion;
    @BindView(R.id.viewAttachment)
    TextView viewAttachment;
    @BindView(R.id.cardoption1)
    CardView cardoption1;
    @BindView(R.id.option1)
    TextView option1;
    @BindView(R.id.cardoption2)
    CardView cardoption2;
    @BindView(R.id.option2)
    TextView option2;
    @BindView(R.id.cardoption3)
    CardView cardoption3;
    @BindView(R.id.option3)
    TextView option3;
    @BindView(R.id.cardoption4)
    CardView cardoption4;
    @BindView(R.id.option4)
    TextView option4;

    @BindView(R.id.cardview_currentanswer)
    CardView cardview_currentanswer;
    @BindView(R.id.currectAnswer)
    TextView currectAnswer;

    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.ivselector)
    LinearLayout ivselector;

    /**
     * Holds the in-flight answer request so onDestroy can drop its callbacks, which touch views
     * and dialogs.
     */
    private CompositeSubscription compositeSubscription;

    /**
     * Letters sent to the server and matched by manageOptionBg and getAnswer; index i corresponds
     * to cardoption(i+1).
     */
    String[] options = {"A", "B", "C", "D"};
    /**
     * -1 means nothing has been tapped in this session, and submit refuses it. A previously stored
     * answer is only painted, not loaded here, so after reopening the user must tap again before
     * submitting.
     */
    int selectedOptionIndex = -1;
    boolean isAnswerSubmited;
    /**
     * Read from the intent in onCreate. Its stored user answer is updated after a successful
     * submit and returned to the caller.
     */
    private CaseQuestion caseQuestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        compositeSubscription = new CompositeSubscription();
        setContentView(R.layout.activity_question_detail);
        // Binding has to happen before initFetching and the listeners below, which all use the
        // bound views.
        ButterKnife.bind(this);

        // The title is replaced only for a non-zero department id; otherwise the layout's title
        // stays.
        User user = getApp().getPreferences().getUser();
        caseQuestion = getIntent().getParcelableExtra("question");
        initFetching();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (user.getDepartmentId() != 0) {
            toolbar.setTitle("Case Question");
        }
        getMixpanelEvents().customEvent("Case Question Detail");

        // Each card tap repaints the highlight in the primary colour and records the index. A
        // later tap simply overrides an earlier one.
        cardoption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageOptionBg(options[0], getResources().getColor(R.color.colorPrimary));
                selectedOptionIndex = 0;

            }
        });
        cardoption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageOptionBg(options[1], getResources().getColor(R.color.colorPrimary));
                selectedOptionIndex = 1;
            }
        });
        cardoption3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageOptionBg(options[2], getResources().getColor(R.color.colorPrimary));
                selectedOptionIndex = 2;
            }
        });
        cardoption4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageOptionBg(options[3], getResources().getColor(R.color.colorPrimary));
                selectedOptionIndex = 3;
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedOptionIndex == -1) {
                    Toast.makeText(context, "Please Any option", Toast.LENGTH_SHORT).show();
                } else {
                    Answer answer = new Answer();
                    answer.setCaseID(caseQuestion.getCasemcq_casedisID());
                    answer.setCasequstionID(caseQuestion.getCasemcq_ID());
                    answer.setUseranswer(options[selectedOptionIndex]);
                    // An empty token is sent when no user is logged in.
                    String tokenId = "";
                    if (getApp().getLoggedInUser() != null)
                        tokenId = getApp().getLoggedInUser().getAccessToken();
                    setProgressDialog("Submit Answer", "Wait while we submit your Answer");
                    // The request runs on the io scheduler and the result is delivered on the main
                    // thread, so the callbacks can update views directly.
                    compositeSubscription.add(getAPIService().updateAnswer(answer, tokenId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Response<BasicResponse>>() {
                        @Override
                        public void call(Response<BasicResponse> response) {
                            dismissDialog();
                            if (response.isSuccessful()) {
                                // On a successful response the body's message is shown, so the
                                // body is expected to be present.
                                UiUtils.showSnackbar(findViewById(android.R.id.content), response.body().getMessage(), Snackbar.LENGTH_LONG);
                                // The letter is read from selectedOptionIndex when the reply
                                // arrives and stored on caseQuestion, so the caller receives it
                                // through onBackPressed.
                                caseQuestion.setCasequsans_useranswers(options[selectedOptionIndex]);
                                isAnswerSubmited = true;
                            } else {
                                // The error body is parsed into a RestError for its message.
                                RestError error = Util.handleError(response.errorBody());
                                UiUtils.showSnackbar(findViewById(android.R.id.content), error.getMessage(), Snackbar.LENGTH_LONG);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                            dismissDialog();
                            UiUtils.showSnackbar(findViewById(android.R.id.content), throwable.getMessage(), Snackbar.LENGTH_LONG);
                        }
                    }));
                }
            }

        });
        // An answer stored earlier is highlighted in the primary colour when the screen opens.
        if (!TextUtils.isEmpty(caseQuestion.getCasequsans_useranswers())) {
            manageOptionBg(caseQuestion.getCasequsans_useranswers(), getResources().getColor(R.color.colorPrimary));
        }
        // The pattern covers only the date. DateFormat.parse(String) ignores trailing text, so a
        // value that includes a time still parses, counted from local midnight of that day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTime(sdf.parse(caseQuestion.getCasemcq_announcementsdatetime()));
            // !now.before(...) means the lock applies from the announcement moment itself, not
            // only after it.
            Date now = new Date();
            // Once the announcement date is reached, answering is locked and the correct answer is shown
            if (!now.before(mCalendar.getTime())) {
                // Clearing the listeners stops further selection, and hiding submit stops
                // resubmission.
                cardoption1.setOnClickListener(null);
                cardoption2.setOnClickListener(null);
                cardoption3.setOnClickListener(null);
                cardoption4.setOnClickListener(null);
                submit.setVisibility(View.GONE);
                cardview_currentanswer.setVisibility(View.VISIBLE);
                currectAnswer.setText(caseQuestion.getCasemcq_correctanswer());
                if (caseQuestion.getCasequsans_useranswers() == null) {
                    // A question never answered (no stored answer) colours no option.
                } else if (caseQuestion.getCasequsans_useranswers().equalsIgnoreCase(caseQuestion.getCasemcq_correctanswer())) {
                    // The comparison ignores case, but manageOptionBg matches case-sensitively, so
                    // only "A" to "D" actually get coloured.
                    manageOptionBg(caseQuestion.getCasequsans_useranswers(), getResources().getColor(R.color.answer_right));
                } else {
                    manageOptionBg(caseQuestion.getCasequsans_useranswers(), getResources().getColor(R.color.answer_wrong));
                }
            }
        } catch (ParseException e) {
            // If the date can't be parsed, the question stays open for answering.
            e.printStackTrace();
        }
        // The app registers once for every download-complete broadcast, so the label is refreshed
        // once the attachment finishes; onDestroy unregisters it.
        registerReceiver(onComplete, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        checkFileExists();
    }

    /**
     * Sets the attachment label depending on whether the local copy exists. The name is built the
     * same way as in onAttachmentClick and download(): for ".../notes.pdf" it is "notes.pdf.pdf",
     * and for ".../notes", with no dot, "notes".
     */
    private void checkFileExists() {
        // Any exception, such as one from a null image URL, is only printed, and the label keeps
        // its current text.
        try {
            String url = caseQuestion.getCasemcq_image();
            String fileName = url.substring(url.lastIndexOf('/') + 1, url.length());
            String[] parts = fileName.split("\\.");
            File localFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            String path = localFolder.getPath() + "/" + fileName + (parts.length > 1 ? "." + parts[1] : "");
            File fi = new File(path);
            if (!fi.exists()) {
                viewAttachment.setText("Download Attachment");
            } else {
                viewAttachment.setText("View Attachment");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the same local path as checkFileExists. If the file is missing and the device is
     * online, it requests storage permissions and downloads; if the file exists, it opens it. If
     * permissions are denied, nothing happens.
     */
    @OnClick(R.id.viewAttachment)
    void onAttachmentClick(View view) {
        String url = caseQuestion.getCasemcq_image();
        String fileName = url.substring(url.lastIndexOf('/') + 1, url.length());
        String[] parts = fileName.split("\\.");
        File localFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String path = localFolder.getPath() + "/" + fileName + (parts.length > 1 ? "." + parts[1] : "");
        File fi = new File(path);
        if (!fi.exists()) {
            if (ConnectivityReceiver.isConnected(this)) {
                Dexter.withActivity(this)
                        .withPermissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        ).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            // The download is saved under the same name that the existence check
                            // looks for, so the label switches once the download finishes.
                            download(url, fileName + (parts.length > 1 ? "." + parts[1] : ""));
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // The request continues without showing any rationale.
                        token.continuePermissionRequest();
                    }
                }).check();
            } else {
                UiUtils.showSnackbar(findViewById(android.R.id.content), "Please check your network connectivity", Snackbar.LENGTH_SHORT);
            }
        } else {
            openIntent(path, fileName + (parts.length > 1 ? "." + parts[1] : ""));
        }
    }

    /**
     * Maps a letter to its option text. Any other value, including lowercase, returns null, and a
     * null argument throws NullPointerException from the string switch.
     */
    public String getAnswer(String s) {
        switch (s) {
            case "A":
                return caseQuestion.getCasemcq_option1();
            case "B":
                return caseQuestion.getCasemcq_option2();
            case "C":
                return caseQuestion.getCasemcq_option3();
            case "D":
                return caseQuestion.getCasemcq_option4();
        }
        return null;
    }

    /**
     * First resets all four cards to white with grey text, then colours only the matching card. An
     * unmatched letter therefore just clears every highlight, and a null s throws
     * NullPointerException.
     */
    public void manageOptionBg(String s, int color) {
        cardoption1.setCardBackgroundColor(getResources().getColor(R.color.white));
        cardoption2.setCardBackgroundColor(getResources().getColor(R.color.white));
        cardoption3.setCardBackgroundColor(getResources().getColor(R.color.white));
        cardoption4.setCardBackgroundColor(getResources().getColor(R.color.white));
        option1.setTextColor(getResources().getColor(R.color.grey10));
        option2.setTextColor(getResources().getColor(R.color.grey10));
        option3.setTextColor(getResources().getColor(R.color.grey10));
        option4.setTextColor(getResources().getColor(R.color.grey10));
        switch (s) {
            case "A":
                cardoption1.setCardBackgroundColor(color);
                option1.setTextColor(getResources().getColor(R.color.white));
                break;
            case "B":
                cardoption2.setCardBackgroundColor(color);
                option2.setTextColor(getResources().getColor(R.color.white));
                break;
            case "C":
                cardoption3.setCardBackgroundColor(color);
                option3.setTextColor(getResources().getColor(R.color.white));
                break;
            case "D":
                cardoption4.setCardBackgroundColor(color);
                option4.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * Fills in the question and option texts. An image extension shows the inline image; any other
     * extension shows the attachment label. With no attachment at all, the selector area is hidden
     * as well.
     */
    private void initFetching() {
        question.setText(caseQuestion.getCasemcq_question());
        option1.setText("(" + options[0] + ")  " + caseQuestion.getCasemcq_option1());
        option2.setText("(" + options[1] + ")  " + caseQuestion.getCasemcq_option2());
        option3.setText("(" + options[2] + ")  " + caseQuestion.getCasemcq_option3());
        option4.setText("(" + options[3] + ")  " + caseQuestion.getCasemcq_option4());
        ivselector.setVisibility(View.VISIBLE);
        imageQuestion.setVisibility(View.GONE);
        viewAttachment.setVisibility(View.GONE);

        if (caseQuestion.getCasemcq_image() != null
                && !TextUtils.isEmpty(caseQuestion.getCasemcq_image())) {
            // Takes the text from the last dot of the whole URL, so ".../scan.JPG" gives ".JPG",
            // which the case-insensitive checks below accept.
            String extention = caseQuestion.getCasemcq_image().substring(caseQuestion.getCasemcq_image().lastIndexOf("."));
            if (extention.equalsIgnoreCase(".png")
                    || extention.equalsIgnoreCase(".jpg")
                    || extention.equalsIgnoreCase(".jpeg")) {
                imageQuestion.setVisibility(View.VISIBLE);
                viewAttachment.setVisibility(View.GONE);
                Glide.with(context).load(caseQuestion.getCasemcq_image()).into(imageQuestion);
            } else {
                imageQuestion.setVisibility(View.GONE);
                viewAttachment.setVisibility(View.VISIBLE);
                checkFileExists();
            }
        } else {
            imageQuestion.setVisibility(View.GONE);
            viewAttachment.setVisibility(View.GONE);
            ivselector.setVisibility(View.GONE);
        }

    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    private void fetchData() {

    }

    /**
     * Returns the possibly updated question with result code 1001 so the caller can refresh its
     * copy, then closes with a slide transition. Any progress dialog still showing is dismissed.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("question", caseQuestion);
        setResult(1001, returnIntent);
        finish();
        if(mDialog!=null && mDialog.isShowing())
        {
            dismissDialog();
        }
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Queues a download into the public Downloads folder under fileName, over Wi-Fi or mobile data
     * but not while roaming, with a notification that stays after completion. The returned
     * download id is not kept.
     */
    private void download(String downloadURI, String fileName) {
        final Uri uri = Uri.parse(downloadURI);
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle(fileName);
        request.setDescription("Downloading...");
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadManager.enqueue(request);


        getMixpanelEvents().itemEvent(TITLE, fileName, "Question Attachment Download");
    }

    /**
     * Used as the item category for the analytics events.
     */
    String TITLE = "SkyApp Attachments";


    /**
     * The file is looked up as Downloads plus fileName. The MIME type comes from the last dot
     * segment, so "notes.pdf.pdf" gives "pdf". getUriForFile throws IllegalArgumentException
     * unless a provider with the authority package + ".provider" covers that folder.
     */
    private void openIntent(String path, String fileName) {
        String[] nameParts = fileName.split("\\.");
        String extension = nameParts[nameParts.length - 1].toLowerCase();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        File dataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File fileToOpen = new File(dataDir, fileName);

        Uri fileURI = FileProvider.getUriForFile(context,
                context.getApplicationContext()
                        .getPackageName() + ".provider", fileToOpen);
        intent.setDataAndType(fileURI, "*/*");
        if (extension.contains("png") || extension.contains("gif") || extension.contains("jpg") || extension.contains("jpeg") || extension.contains("bmp")) {
            intent.setDataAndType(fileURI, "image/*");
        } else if (extension.contains("txt") || extension.contains("csv") || extension.contains("xml")) {
            intent.setDataAndType(fileURI, "text/*");
        } else if (extension.contains("pdf")) {
            intent.setDataAndType(fileURI, "application/pdf");
        } else if (extension.contains("doc") || extension.contains("docx")) {
            intent.setDataAndType(fileURI, "application/msword");
        } else if (extension.contains("ppt")) {
            intent.setDataAndType(fileURI, "application/vnd.ms-powerpoint");
        } else if (extension.contains("mp4") || extension.contains("3gp") || extension.contains("flv") || extension.contains("avi")) {
            intent.setDataAndType(fileURI, "video/*");
        }

        // Lets the viewer app read the content URI without any storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
            getMixpanelEvents().itemEvent(TITLE, fileName,"Library Item Viewed");
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fires for every completed download on the device, not only this one; each time, it just
     * re-checks the local file and updates the label.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            checkFileExists();

        }
    };

    /**
     * Clears the pending request and unregisters the receiver registered in onCreate, so neither
     * callback runs after the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        compositeSubscription.clear();
        unregisterReceiver(onComplete);
    }

}
