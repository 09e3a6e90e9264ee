/*
 * A fluent builder collects the title, message, positive button text and listener, and build turns
 * them into an AlertDialog with a single positive button. The dialog is returned unshown. Its
 * button is wired to the listener only when the dialog is shown.
 */
package com.obvaro.skyapp.views;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * A message dialog built by a chain: builder(context).withTitle(..).withMessage(..)
 * .withPositiveTitle(..).setDialogButtonClickListener(..).build(). A button tap goes to the
 * listener with the button and the dialog, and the dialog stays open until the listener dismisses
 * it.
 */
public class CustomPopoverView {

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public interface DialogButtonClickListener {
        void positiveButtonClicked(View view, AlertDialog dialog);

        void negativeButtonClicked(View view, AlertDialog dialog);

        void neutralButtonClicked(View view, AlertDialog dialog);
    }

    /**
     * Every setter returns this so calls can chain, and each value may be left unset.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveTitle;
        private DialogButtonClickListener listener;

        /**
         * Package-private, so code in other packages gets a Builder through
         * CustomPopoverView.builder.
         */
        Builder(Context context) {
            this.context = context;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder withPositiveTitle(String positiveTitle) {
            this.positiveTitle = positiveTitle;
            return this;
        }

        public Builder setDialogButtonClickListener(DialogButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        public AlertDialog build() {
            // A null listener still adds the positive button, and the real handler is attached in
            // onShow.
            final AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positiveTitle, null)
                    .create();
            // The button's own listener is replaced once shown, so a tap does not close the
            // dialog by itself.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    // getButton returns the button only once the dialog is shown, which is why the
                    // handler is attached here and not right after create.
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener field is read at tap time, so one set on the builder
                            // after build still takes effect; without one, a tap does nothing and
                            // the dialog stays open.
                            if (listener != null) {
                                listener.positiveButtonClicked(view, dialog);
                            }
                        }
                    });
                }
            });
            // The caller must call show(), which runs onShow and connects the button.
            return dialog;
        }
    }
}
