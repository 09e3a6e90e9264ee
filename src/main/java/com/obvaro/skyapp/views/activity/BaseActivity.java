/*
 * Gives every screen that extends it a progress dialog that is created once and reused, the
 * application's API client, analytics wrappers and network-change callbacks. onResume registers a
 * connectivity broadcast receiver and makes this activity the receiver's one static listener.
 * onPause undoes both, so the screen that resumed last is the one called back. Subclasses override
 * onNetworkConnectionChanged to react, and onDestroy closes any open dialog.
 */
package com.obvaro.skyapp.views.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.obvaro.skyapp.AndroidApp;
import com.obvaro.skyapp.ConnectivityReceiver;
import com.obvaro.skyapp.R;
import com.obvaro.skyapp.models.User;
import com.obvaro.skyapp.network.APIService;
import com.obvaro.skyapp.util.MixpanelEvents;

/**
 * Shared base of the app's screens: progress dialog, API client, analytics and connectivity
 * changes. internet is the optional message view a layout may hold (id internet).
 */
public class BaseActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Set to this activity in onCreate and null before it, so subclasses must read it only after
     * calling super.onCreate.
     */
    protected Context context;
    protected ProgressDialog mDialog;
    TextView internet;
    /**
     * One receiver per activity instance, registered in onResume and unregistered in onPause, so
     * every registration has a matching removal.
     */
    private final ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is a static field shared by every activity, so whichever screen resumed
        // most recently receives the changes.
        ConnectivityReceiver.connectivityReceiverListener = this;
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(connectivityReceiver);
        // Clears the shared listener only if it still points here, so a listener that another
        // activity has already set is left in place.
        if (ConnectivityReceiver.connectivityReceiverListener == this) {
            ConnectivityReceiver.connectivityReceiverListener = null;
        }
    }

    /**
     * Default ignores connectivity changes; screens that care override it.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
    }

    public AndroidApp getApp() {
        // The cast throws ClassCastException unless the application class is AndroidApp.
        return (AndroidApp) getApplication();
    }

    public APIService getAPIService() {
        return getApp().getAPIService();
    }

    /**
     * Builds a new wrapper on each call, with no user attached.
     */
    public MixpanelEvents getMixpanelEvents() {
        return new MixpanelEvents(getApp().getMixpanel());
    }

    public MixpanelEvents getMixpanelEvents(User user) {
        return new MixpanelEvents(getApp().getMixpanel(), user);
    }

    /**
     * Shows a modal progress dialog, or retitles the one already showing.
     */
    public void setProgressDialog(String title, String message) {
        // Created lazily on first use and kept for the activity's life; it is not cancelable, so
        // the back key cannot hide it while a request runs.
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
            mDialog.setCancelable(false);
        }
        mDialog.setTitle(title);
        mDialog.setMessage(message);
        // A second call while the dialog is showing only updates its title and message, and
        // nothing is shown once the activity is finishing.
        if (!mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Tapping the navigation icon of the screen's toolbar (id toolbar) goes back.
     */
    public void setBackNavigation() {
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(view -> onBackPressed());
    }

    public void setLayoutManager(RecyclerView recyclerView) {
        // Gives the list a vertical linear layout.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onDestroy() {
        // Dismisses before super.onDestroy so the dialog does not outlive the window it is
        // attached to.
        dismissDialog();
        super.onDestroy();
    }
}
