/*
 * Shows a splash screen for about two seconds, then opens MainActivity for a logged-in user or
 * LoginActivity otherwise. If the stored login flag and a chat session both exist, onCreate starts
 * a chat login in the background. It also starts the timer whose completion calls navigate, and
 * saves any "message" extra for navigate to forward. A launch carrying a chat-message extra
 * forwards that message with its name and dialog id into a fresh task. The timer is cleared in
 * onDestroy, so leaving early stops navigation from firing.
 */
package com.obvaro.skyapp.views.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.obvaro.skyapp.R;
import com.obvaro.skyapp.chatQuickBlox.AppConstant;
import com.obvaro.skyapp.chatQuickBlox.ChatHelper;
import com.obvaro.skyapp.util.Util;
import com.quickblox.auth.session.QBSessionManager;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SplashActivity extends BaseActivity {

    private static final int TIMER_VALUE = 1;
    private CompositeSubscription compositeSubscription;
    String TAG = this.getClass().getSimpleName();
    String refreshedToken;
    String message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Writes the signing certificate fingerprint to the debug log on every start.
        Log.d("SHA1", Util.getCertificateSHA1Fingerprint(this));
        // Both checks are needed, because getUserFromSession reads session parameters that are
        // absent without a chat session.
        if (getApp().getPreferences().isUserLoggedIn() && QBSessionManager.getInstance().getSessionParameters() != null) {
            loginToChat(getUserFromSession());
        }
        compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(waitForSplash());

        // The token is only logged in this class.
        refreshedToken  = FirebaseInstanceId.getInstance().getToken();
        Log.e(TAG,"firebase token : "+refreshedToken);
        if(getIntent().hasExtra("message")){
            message = getIntent().getStringExtra("message");
        }
    }

    private Subscription waitForSplash() {
        // interval(1, SECONDS) emits 0 after one second and 1 after two; takeUntil lets 1 through
        // and then completes, so navigate runs once, about two seconds after onCreate, on the main
        // thread.
        return Observable.interval(TIMER_VALUE, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> Log.d("Interval", String.valueOf(aLong)))
                .takeUntil(aLong -> aLong == TIMER_VALUE)
                .doOnCompleted(this::navigate).subscribe();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        compositeSubscription.clear();
    }

    private void navigate() {
        if (getApp().getPreferences().isUserLoggedIn()) {

            // A chat-message extra takes priority over the plain "message" extra saved in
            // onCreate.
            if (getIntent().getStringExtra(AppConstant.EXTRA_GCM_MESSAGE)!= null) {
                String message = getIntent().getStringExtra(AppConstant.EXTRA_GCM_MESSAGE);
                String name = getIntent().getStringExtra(AppConstant.EXTRA_NAME);
                String dialogId = getIntent().getStringExtra(AppConstant.EXTRA_DIALOG_ID);

                Intent newIntent = new Intent(this, MainActivity.class);
                newIntent.putExtra("message", message);
                newIntent.putExtra("name", name);
                newIntent.putExtra("dialogId", dialogId);
                // CLEAR_TASK together with NEW_TASK starts MainActivity in an emptied task, so no
                // earlier screens stay on the back stack.
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(newIntent);
                finish();

            } else {
                Intent intent = new Intent(this, MainActivity.class);
                if(message != null)
                    intent.putExtra("message",message);
                startActivity(intent);
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        // Finishing keeps the splash screen off the back stack.
        finish();
    }

    private QBUser getUserFromSession() {
        QBUser user = new QBUser();
        // A failure while reading the session leaves the remaining fields unset, so a partly
        // filled user is returned instead of an exception.
        try {
            user.setId(QBSessionManager.getInstance().getSessionParameters().getUserId());
            user.setEmail(QBSessionManager.getInstance().getSessionParameters().getUserEmail());
            user.setPassword(QBSessionManager.getInstance().getSessionParameters().getUserPassword());
            user.setLogin(QBSessionManager.getInstance().getSessionParameters().getUserLogin());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }


    private void loginToChat(final QBUser user) {
        ChatHelper.getInstance().loginToChat(user, new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void result, Bundle bundle) {
                Log.v("TAG", "Chat login onSuccess()");
                try {
                    // Clears all shown notifications once chat login succeeds.
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancelAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(QBResponseException e) {
                // A failed chat login is only logged; navigation depends only on the timer, so it
                // proceeds anyway.
                Log.w("TAG", "Chat login onError(): " + e);
            }
        });
    }

    /**
     * Fetches the chat dialog for the given id; on success it opens MainActivity in a cleared
     * task, passing the message and the fetched dialog under "dialogId". On error the screen stays
     * as it is.
     */
    public void getDialogByDialogId(String dialogId, String name, String message) {

        ChatHelper.getInstance().getDialogById(dialogId, new QBEntityCallback<QBChatDialog>() {
            @Override
            public void onSuccess(QBChatDialog result, Bundle bundle) {

                Intent newIntent = new Intent(SplashActivity.this, MainActivity.class);
                newIntent.putExtra("message", message);
                newIntent.putExtra("dialogId", result);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(newIntent);
                finish();
            }

            @Override
            public void onError(QBResponseException e) {

            }
        });
    }
}
