/*
 * Shows the physical books the server returns for the signed-in user and lets the user request
 * one, either with a row's request control or with the add button, which opens a separate request
 * screen. onCreate sets up the RecyclerView and adapter, then initFetching checks connectivity and
 * calls fetchData. fetchData's RxJava subscription fills the adapter, shows or hides the add
 * button, and reads the bookrequested flag from the response. That flag is also set by bookRequest
 * and by the request screen's result. While it is 1, both request paths show an "already
 * requested" dialog instead of sending again. Every call is held in one CompositeSubscription,
 * which onDestroy clears.
 */
package com.obvaro.skyapp.views.activity;

import android.app.DownloadManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.obvaro.skyapp.ConnectivityReceiver;
import com.obvaro.skyapp.R;
import com.obvaro.skyapp.VerticalSpaceItemDecoration;
import com.obvaro.skyapp.models.BasicResponse;
import com.obvaro.skyapp.models.PhysicalBook;
import com.obvaro.skyapp.models.RestError;
import com.obvaro.skyapp.util.UiUtils;
import com.obvaro.skyapp.util.Util;
import com.obvaro.skyapp.views.CustomPopoverView;
import com.obvaro.skyapp.views.adapter.PhysicalBookAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PhysicalBooksActivity extends BaseActivity {
    /**
     * Serves as the toolbar title, the progress dialog title and the analytics event name.
     */
    public static final String PHYSICAL_BOOK = "Physical Books";
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btnAddBook)
    Button btnAddBook;
    @BindView(R.id.llBooks)
    LinearLayout llBooks;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private PhysicalBookAdapter bookAdapter;
    /**
     * Last book list received from fetchData; it starts empty, and onNetworkConnectionChanged
     * refetches only while it is still empty.
     */
    private List<PhysicalBook.Books> items = new ArrayList<>();
    private CompositeSubscription compositeSubscription;
    private List<Long> downloadItemsReferences;
    private DownloadManager downloadManager;
    /**
     * A value of 1 means the server or the request screen reported an existing request; any other
     * value lets a new request go out. It starts at 0, so requests are allowed until a response
     * says otherwise.
     */
    int bookrequested=0;
    /**
     * Copied from responses and activity results; the add button's visibility is decided from the
     * parsed response in fetchData, not from this field.
     */
    int displayrequestfromadmin=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_books);
        // Binding must follow setContentView so the @BindView fields hold views before the setup
        // below uses them.
        ButterKnife.bind(this);
        downloadItemsReferences = new ArrayList<>();
        compositeSubscription = new CompositeSubscription();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(24, true));
        // The adapter starts with an empty list; fetchData later hands it the server rows through
        // addItems.
        bookAdapter = new PhysicalBookAdapter(new ArrayList<PhysicalBook.Books>(), this);
        recyclerView.setAdapter(bookAdapter);
        bookAdapter.setOnItemClickListener(new PhysicalBookAdapter.MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The book comes from the clicked view's tag, so the cast depends on the adapter
                // tagging that view with a PhysicalBook.Books.
                PhysicalBook.Books book = (PhysicalBook.Books) v.getTag();

                // Only clicks on the request control act; other clicks on a row are ignored.
                if (v.getId() == R.id.request) {
                    Log.e("book request", "author: " + book.getAuthor() + "\nname: " + book.getBookName() + "\nedition: " + book.getEdition() + "\n");
                    // Once bookrequested is 1, the dialog is shown instead of a second network
                    // request.
                    if(bookrequested==1)
                    {
                        showBookDialog();
                    }else
                    {
                        bookRequest(book);
                    }

                }
            }
        });

        getMixpanelEvents().customEvent(PHYSICAL_BOOK);
        toolbar.setTitle(PHYSICAL_BOOK);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Fetching starts as soon as the views and adapter exist.
        initFetching();
    }

    @OnClick(R.id.btnAddBook)
    void onRequestPhysicalBooks(View v) {

        // Same guard as the row requests: with bookrequested at 1 the request screen is not
        // opened.
        if(bookrequested==1)
        {
            showBookDialog();
        }else {
            // Request code 1000 is matched in onActivityResult to read the flags back.
            startActivityForResult(new Intent(this, RequestPhysicalBookActivity.class), 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 1000 with non-null data updates the flags. getIntExtra
        // defaults to 0, so a result without a "bookrequested" extra resets the flag to 0.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                if(data!=null)
                {
                    try {
                        bookrequested = data.getIntExtra("bookrequested",0);
                        displayrequestfromadmin=data.getIntExtra("displayrequestfromadmin",0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Information-only dialog; only the positive button has an action, which is to dismiss it.
     */
    public void showBookDialog(){
        CustomPopoverView.builder(this).withPositiveTitle("OK")
                .withTitle(getString(R.string.app_name))
                .withMessage("Already received book request")
                .setDialogButtonClickListener(new CustomPopoverView.DialogButtonClickListener() {
                    @Override
                    public void positiveButtonClicked(android.view.View view, AlertDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void negativeButtonClicked(android.view.View view, AlertDialog dialog) {

                    }

                    @Override
                    public void neutralButtonClicked(android.view.View view, AlertDialog dialog) {

                    }
                }).build()
                .show();
    }

    private void fetchData() {
        // With no signed-in user the token is an empty string, and the call still goes out with
        // it.
        final String token = getApp().getLoggedInUser() != null ? getApp().getLoggedInUser().getAccessToken() : "";
        setProgressDialog(PHYSICAL_BOOK, "Fetching Physical Books");
        // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) returns
        // the callback to it so the callback can touch views.
        compositeSubscription.add(getAPIService().getPhysicalBooks(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<BasicResponse>>() {
                               @Override
                               public void call(Response<BasicResponse> response) {
                                   dismissDialog();
                                   if (response.isSuccessful()) {
                                       Log.e("Api call", "response: " + new Gson().toJson(response.body()));
                                       if (response.body() != null) {
                                          // items is replaced only when the body is non-null;
                                          // otherwise the previous list stays.
                                          items = response.body().getPhysicalbooks().getBooks();
                                       }

                                       // The body is written to JSON and read back as PhysicalBook
                                       // so that model's getDisplayrequestfromadmin can be used.
                                       // The add button is shown only when that value is exactly
                                       // 1.
                                       String jsonInString = new Gson().toJson(response.body());
                                       PhysicalBook physicalBook = new Gson().fromJson(jsonInString, PhysicalBook.class);

                                       if(physicalBook != null && physicalBook.getDisplayrequestfromadmin()==1)
                                       {
                                           btnAddBook.setVisibility(View.VISIBLE);
                                       }else
                                       {
                                           btnAddBook.setVisibility(View.GONE);
                                       }

                                       // With at least one book, the rows go to the adapter and
                                       // both flags are taken from the response. With none, the
                                       // status text shows a message and the flags keep their
                                       // previous values.
                                       if (items.size() > 0) {
                                           bookAdapter.addItems(items);

                                           bookrequested=response.body().getBookrequested();
                                           displayrequestfromadmin=response.body().getDisplayrequestfromadmin();
                                       } else {
                                           internet.setVisibility(View.VISIBLE);
                                           internet.setText("No PhysicalBook available");
                                       }
                                   } else {
                                       // For a non-2xx response, Util.handleError parses the error
                                       // body and its message is shown in a snackbar.
                                       RestError error = Util.handleError(response.errorBody());
                                       UiUtils.showSnackbar(findViewById(android.R.id.content), error.getMessage(), Snackbar.LENGTH_LONG);
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // For failures such as network errors, the progress dialog is
                                // dismissed and the status view shows the generic error string.
                                dismissDialog();
                                internet.setVisibility(View.VISIBLE);
                                internet.setText(getString(R.string.something_went_wrong));
                            }
                        })

        );
    }

    /**
     * Sends the chosen book with the user's token. On success it updates bookrequested from the
     * body, logs an analytics event with the book name, and shows the server's message.
     */
    private void bookRequest(final PhysicalBook.Books book) {
        final String token = getApp().getLoggedInUser() != null ? getApp().getLoggedInUser().getAccessToken() : "";
        setProgressDialog(PHYSICAL_BOOK, "Making PhysicalBook request");
        compositeSubscription.add(getAPIService().requestPhysicalBooks(token,book)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<BasicResponse>>() {
                               @Override
                               public void call(Response<BasicResponse> response) {
                                   dismissDialog();
                                   if (response.isSuccessful()) {
                                       Log.e("Api call", "response: " + new Gson().toJson(response.body()));
                                       // The try block keeps a failure in reading the flag from
                                       // stopping the analytics event and the snackbar that
                                       // follow.
                                       try {
                                           if (response.body() != null) {
                                               bookrequested = response.body().getBookrequested();
                                           }
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }
                                       // The event is logged for every successful response, even
                                       // one with a null body.
                                       getMixpanelEvents().itemEvent(PHYSICAL_BOOK,book.getBookName(),"Physical Book Request");

                                       if (response.body() != null)
                                           UiUtils.showSnackbar(findViewById(android.R.id.content), response.body().getMessage(), Snackbar.LENGTH_LONG);
                                   } else {
                                       RestError error = Util.handleError(response.errorBody());
                                       UiUtils.showSnackbar(findViewById(android.R.id.content), error.getMessage(), Snackbar.LENGTH_LONG);
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissDialog();
                                // Uses the same status view as fetch failures.
                                internet.setVisibility(View.VISIBLE);
                                internet.setText(getString(R.string.something_went_wrong));
                            }
                        })

        );
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing unsubscribes pending calls so their callbacks no longer run against the
        // destroyed activity's views.
        compositeSubscription.clear();
    }
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Runs on every connectivity change, but only while nothing has loaded. initFetching
        // itself handles the offline case by showing the network message.
        if (items.size() == 0)
            initFetching();
    }
    @OnClick(R.id.internet)
    void onInternetClick(View v) {
        TextView view = (TextView) v;
        // The action depends on the status text, lower-cased. Text containing "settings" opens the
        // system settings, and text containing "try again" hides the view and refetches; any other
        // text does nothing.
        if (view.getText().toString().toLowerCase().contains("settings"))
            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
        else if (view.getText().toString().toLowerCase().contains("try again")) {
            internet.setVisibility(View.GONE);
            fetchData();
        }
    }
    /**
     * Offline, it shows the network message and hides the list. Online, it hides the message,
     * shows the list and fetches.
     */
    private void initFetching() {
        internet.setVisibility(View.GONE);
        if (!ConnectivityReceiver.isConnected(this)) {
            internet.setText(getString(R.string.network_not_available));
            internet.setVisibility(View.VISIBLE);
            llBooks.setVisibility(View.GONE);
        } else {
            internet.setVisibility(View.GONE);
            llBooks.setVisibility(View.VISIBLE);
            fetchData();
        }
    }
}
