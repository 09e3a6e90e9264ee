// Stand-in for the QuickBlox SDK: a request run against the in-memory store, either at once
// (perform) or with its callback posted to the main thread (performAsync); not the real SDK.
package com.quickblox.core.server;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

public class Performer<T> {

    /**
     * The request's work. params is null for perform(); performAsync passes the Bundle the
     * callback receives, so paging totals can be put there.
     */
    public interface Action<T> {
        T run(Bundle params) throws QBResponseException;
    }

    private final Action<T> action;

    public Performer(Action<T> action) {
        this.action = action;
    }

    public T perform() throws QBResponseException {
        return action.run(null);
    }

    public void performAsync(final QBEntityCallback<T> callback) {
        final Bundle params = new Bundle();
        T result = null;
        QBResponseException error = null;
        try {
            result = action.run(params);
        } catch (QBResponseException e) {
            error = e;
        }
        final T finalResult = result;
        final QBResponseException finalError = error;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (finalError != null) {
                callback.onError(finalError);
            } else {
                callback.onSuccess(finalResult, params);
            }
        });
    }
}
