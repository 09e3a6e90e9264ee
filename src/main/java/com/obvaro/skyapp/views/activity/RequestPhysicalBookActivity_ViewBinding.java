/*
 * Binds the request-book form's fields, button and toolbar into a RequestPhysicalBookActivity, and
 * sends button clicks, debounced, to onRequestPhysicalBook. The button view is kept so that unbind
 * can remove its listener before clearing the fields. unbind throws if the bindings were already
 * cleared.
 */
package com.obvaro.skyapp.views.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvaro.skyapp.R;

public class RequestPhysicalBookActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RequestPhysicalBookActivity target;

  /**
   * Request button, kept only so unbind can detach its click listener.
   */
  private View view7f080046;

  @UiThread
  public RequestPhysicalBookActivity_ViewBinding(RequestPhysicalBookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RequestPhysicalBookActivity_ViewBinding(final RequestPhysicalBookActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.etBookName = Utils.findRequiredViewAsType(source, R.id.etBookName, "field 'etBookName'", EditText.class);
    target.etAuthorName = Utils.findRequiredViewAsType(source, R.id.etAuthorName, "field 'etAuthorName'", EditText.class);
    target.etEdition = Utils.findRequiredViewAsType(source, R.id.etEdition, "field 'etEdition'", EditText.class);
    // A missing button throws IllegalStateException naming both the field and the method that
    // needed it.
    View view = Utils.findRequiredView(source, R.id.btnRequestBook, "field 'btnRequestBook' and method 'onRequestPhysicalBook'");
    target.btnRequestBook = Utils.castView(view, R.id.btnRequestBook, "field 'btnRequestBook'", Button.class);
    view7f080046 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRequestPhysicalBook(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    RequestPhysicalBookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etBookName = null;
    target.etAuthorName = null;
    target.etEdition = null;
    target.btnRequestBook = null;
    target.toolbar = null;

    // Detaching the listener stops the button from holding the activity through the anonymous
    // listener.
    view7f080046.setOnClickListener(null);
    view7f080046 = null;

    super.unbind();
  }
}
