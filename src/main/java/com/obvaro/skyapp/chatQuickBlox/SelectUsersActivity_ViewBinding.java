/*
 * Binds the search field of SelectUsersActivity from a view hierarchy and clears it again on
 * unbind; the one-argument constructor uses the activity's decor view as that hierarchy.
 */
package com.obvaro.skyapp.chatQuickBlox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvaro.skyapp.R;
import com.xw.repo.XEditText;

public class SelectUsersActivity_ViewBinding implements Unbinder {
  private SelectUsersActivity target;

  @UiThread
  public SelectUsersActivity_ViewBinding(SelectUsersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectUsersActivity_ViewBinding(SelectUsersActivity target, View source) {
    this.target = target;

    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", XEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectUsersActivity target = this.target;
    // unbind may run only once: target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search = null;
  }
}
