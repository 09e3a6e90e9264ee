/*
 * Binds BaseActivity's optional message view to its field and clears it again on unbind; the
 * one-argument constructor searches the whole window.
 */
package com.obvaro.skyapp.views.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvaro.skyapp.R;

public class BaseActivity_ViewBinding implements Unbinder {
    private BaseActivity target;

    @UiThread
    public BaseActivity_ViewBinding(BaseActivity target) {
        // The window's decor view is the root, so every view in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseActivity_ViewBinding(BaseActivity target, View source) {
        this.target = target;

        // Not every layout has the internet message view, so it is looked up as optional.
        target.internet = Utils.findOptionalViewAsType(source, R.id.internet, "field 'internet'", TextView.class);
    }

    @Override
    public void unbind() {
        BaseActivity target = this.target;
        // The target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.internet = null;
    }
}
