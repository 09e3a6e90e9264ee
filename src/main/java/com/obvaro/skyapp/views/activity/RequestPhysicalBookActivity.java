/*
 * Collects a book name, author and edition and sends them as a physical-book request, then returns
 * the server's requested-book count to the starting activity. A click on the request button checks
 * that the name is not blank, builds a PhysicalBook.Books model and passes it to bookRequest.
 * bookRequest calls the API on an IO thread and handles the result on the main thread. Pending
 * requests live in one CompositeSubscription, created in onCreate and cleared in onDestroy, so no
 * callback runs on a destroyed screen.
 */
package com.obvaro.skyapp.views.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.obvaro.skyapp.R;
import com.obvaro.skyapp.models.BasicResponse;
import com.obvaro.skyapp.models.PhysicalBook;
import com.obvaro.skyapp.models.RestError;
import com.obvaro.skyapp.util.UiUtils;
import com.obvaro.skyapp.util.Util;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RequestPhysicalBookActivity extends BaseActivity {
    /**
     * Used as the analytics event name and as the title of both the toolbar and the progress
     * dialog.
     */
    public static final String REQUEST_PHYSICAL_BOOK = "Request Book";
    Context context;
    @BindView(R.id.etBookName)
    EditText etBookName;
    @BindView(R.id.etAuthorName)
    EditText etAuthorName;
    @BindView(R.id.etEdition)
    EditText etEdition;
    @BindView(R.id.btnRequestBook)
    Button btnRequestBook;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private CompositeSubscription compositeSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_physical_book);
        // Binding must come before the toolbar calls below, because toolbar stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this);
        context = this;
        compositeSubscription = new CompositeSubscription();
        getMixpanelEvents().customEvent(REQUEST_PHYSICAL_BOOK);
        toolbar.setTitle(REQUEST_PHYSICAL_BOOK);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() unsubscribes pending requests but leaves the container usable; a response that
        // arrives later is dropped instead of touching a destroyed activity.
        compositeSubscription.clear();
    }

    @OnClick(R.id.btnRequestBook)
    void onRequestPhysicalBook(View view) {
        if(checkValidation()){
            PhysicalBook.Books physicalBook = new PhysicalBook.Books();
            physicalBook.setAuthor(etAuthorName.getText().toString().trim());
            physicalBook.setBookName(etBookName.getText().toString());
            physicalBook.setEdition(etEdition.getText().toString());
            bookRequest(physicalBook);
        }
    }

    private boolean checkValidation(){
       // Trimming before the check rejects a name made only of spaces: "   " fails while " A "
       // passes. Author and edition may be left empty.
       if(TextUtils.isEmpty(etBookName.getText().toString().trim())){
           UiUtils.showToast(this, "Please enter book name");
           return false;
       }
       return true;
    }

    private void bookRequest(PhysicalBook.Books physicalBook) {
        // With no logged-in user the request is still sent, carrying an empty token.
        String token="";
        if(getApp().getLoggedInUser() != null){
            token = getApp().getLoggedInUser().getAccessToken();
        }
        setProgressDialog(REQUEST_PHYSICAL_BOOK, "Making PhysicalBook request");
        // subscribeOn moves the network call onto the IO scheduler, and observeOn brings both
        // callbacks back to the main thread, where dismissing the dialog and showing UI is
        // allowed.
        compositeSubscription.add(getAPIService().requestPhysicalBooks(token,physicalBook).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Response<BasicResponse>>() {
                    @Override
                    public void call(Response<BasicResponse> basicResponse) {
                        dismissDialog();
                        if (basicResponse.isSuccessful()) {
                            Log.e("Api call", "response: " + new Gson().toJson(basicResponse.body()));
                            // Stays 0 when the body is missing or reading the count throws, so the
                            // result intent always carries an integer.
                            int bookrequested = 0;
                            try {
                                if (basicResponse.body() != null)
                                    bookrequested = basicResponse.body().getBookrequested();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            getMixpanelEvents().itemEvent(REQUEST_PHYSICAL_BOOK, physicalBook.getBookName(), "Physical Book Request");
                            if (basicResponse.body() != null)
                                UiUtils.showSnackbar(findViewById(android.R.id.content), basicResponse.body().getMessage(), Snackbar.LENGTH_LONG);
                            // RESULT_OK goes back to the starting activity with the
                            // "bookrequested" extra; on an unsuccessful response no result is set
                            // and the screen stays open.
                            Intent intent = new Intent();
                            intent.putExtra("bookrequested", bookrequested);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            // A non-2xx response is parsed from its error body by
                            // Util.handleError, and its message is shown while the form stays open
                            // for another try.
                            RestError error = Util.handleError(basicResponse.errorBody());
                            UiUtils.showSnackbar(findViewById(android.R.id.content), error.getMessage(), Snackbar.LENGTH_LONG);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A thrown error, such as a failed connection, arrives here instead of the
                        // response callback; the inherited internet view shows a generic message.
                        dismissDialog();
                        internet.setVisibility(View.VISIBLE);
                        internet.setText(getString(R.string.something_went_wrong));
                    }
                }));
    }
}
