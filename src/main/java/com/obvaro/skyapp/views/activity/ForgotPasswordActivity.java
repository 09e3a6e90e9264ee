/*
 * Runs a password reset in three stages on one form, and works out the current stage from the
 * form's state. While the code field is hidden, submit sends the email. While no reset token is
 * held, it sends the code. After that it sends the new password together with the token. Every
 * stage goes through send, which runs the call on an IO thread, handles the result on the main
 * thread and keeps the subscription so onDestroy can drop it.
 */
package com.obvaro.skyapp.views.activity;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.EditText;

import com.obvaro.skyapp.R;
import com.obvaro.skyapp.models.BasicResponse;
import com.obvaro.skyapp.models.UserRegistration;
import com.obvaro.skyapp.util.UiUtils;
import com.obvaro.skyapp.util.Util;

import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Resets a forgotten password in three steps on one form: the email asks the server for a code,
 * the code is exchanged for a reset token, and the token with the new password sets it. Then the
 * screen closes, back to the login.
 */
public class ForgotPasswordActivity extends BaseActivity {

    private final CompositeSubscription compositeSubscription = new CompositeSubscription();
    private EditText etEmail;
    private EditText etCode;
    private EditText etPassword;
    /**
     * Null until the code stage succeeds; once it is set, submit moves to the password stage.
     */
    private String resetToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        etEmail = (EditText) findViewById(R.id.et_email);
        etCode = (EditText) findViewById(R.id.et_code);
        etPassword = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.submit).setOnClickListener(view -> onSubmit());
    }

    private void onSubmit() {
        UserRegistration body = new UserRegistration();
        // Every stage's request carries the trimmed email, alongside the code or the password.
        body.setEmail(etEmail.getText().toString().trim());
        // The email stage runs only while the code field is not visible, and a successful email
        // request is what reveals that field.
        if (etCode.getVisibility() != View.VISIBLE) {
            if (Util.textIsEmpty(etEmail.getText().toString())) {
                UiUtils.showToast(this, "please enter email");
                return;
            }
            // Showing the code field on success is what routes the next submit to the code stage;
            // after a failure, submit repeats the email stage.
            send(getAPIService().forgotPassEmail(body), response -> etCode.setVisibility(View.VISIBLE));
        } else if (resetToken == null) {
            if (Util.textIsEmpty(etCode.getText().toString())) {
                UiUtils.showToast(this, "please enter code");
                return;
            }
            body.setRandomCode(etCode.getText().toString().trim());
            send(getAPIService().forgotPassRandomCode(body), response -> {
                // If the response carries no token, resetToken stays null and the next submit
                // repeats the code stage.
                resetToken = response.getAccessToken();
                etPassword.setVisibility(View.VISIBLE);
            });
        } else {
            if (Util.textIsEmpty(etPassword.getText().toString())) {
                UiUtils.showToast(this, "please enter password");
                return;
            }
            // The password is sent untrimmed, unlike the email and the code.
            body.setPassword(etPassword.getText().toString());
            send(getAPIService().forgotPassPasswordChange(resetToken, body), response -> {
                UiUtils.showToast(this, response.getMessage());
                // Closing is the last stage's only follow-up; nothing else in this screen runs
                // afterwards.
                finish();
            });
        }
    }

    /**
     * Runs one step; on success shows the server's message and moves on, else shows the error.
     */
    private void send(Observable<Response<BasicResponse>> call, Action1<BasicResponse> next) {
        // The dialog is up before subscribing, and both result paths below dismiss it.
        setProgressDialog("Forgot password", "Please wait");
        compositeSubscription.add(call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    dismissDialog();
                    if (response.isSuccessful()) {
                        // The server's message is shown before the stage callback runs, so the
                        // user sees it as the form changes.
                        UiUtils.showSnackbar(findViewById(android.R.id.content), response.body().getMessage(), Snackbar.LENGTH_LONG);
                        next.call(response.body());
                    } else {
                        // On a non-2xx reply the error body is parsed for its message, and the
                        // stage does not advance.
                        UiUtils.showSnackbar(findViewById(android.R.id.content), Util.handleError(response.errorBody()).getMessage(), Snackbar.LENGTH_LONG);
                    }
                }, throwable -> {
                    dismissDialog();
                    UiUtils.showSnackbar(findViewById(android.R.id.content), throwable.getMessage(), Snackbar.LENGTH_LONG);
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() unsubscribes calls still pending, so no callback touches this activity after it
        // is destroyed.
        compositeSubscription.clear();
    }
}
