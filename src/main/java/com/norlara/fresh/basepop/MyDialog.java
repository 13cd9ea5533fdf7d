/*
 * Builds a themed message dialog from the dialog_my layout. Builder collects a message, two button
 * texts and two listeners. create inflates the layout, fills in the message and wires each button
 * through setButton. Builder values are read only inside create, so setters called afterwards do
 * not affect a dialog already made.
 */
package com.norlara.fresh.basepop;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norlara.fresh.R;

/**
 * Message dialog made by MyDialog.Builder. A button whose text was not set is hidden; a click on a
 * button runs its listener (if any), then dismisses the dialog.
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        private Context context;
        private String msg;
        private String positiveText;
        private String negativeText;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder setPositiveText(String text) {
            this.positiveText = text;
            return this;
        }

        public Builder setNegativeText(String text) {
            this.negativeText = text;
            return this;
        }

        /**
         * Click handler of the positive button.
         */
        public Builder setListener(View.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeListener(View.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        /**
         * Each call inflates a new view and a new dialog, so one Builder can create several
         * independent dialogs.
         */
        public MyDialog create() {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_my, null);
            final MyDialog dialog = new MyDialog(context, R.style.AlertDialogStyle);
            dialog.setContentView(view);
            ((TextView) view.findViewById(R.id.txt_dialog_msg)).setText(msg);
            setButton(dialog, (Button) view.findViewById(R.id.btn_dialog_positive), positiveText, positiveListener);
            setButton(dialog, (Button) view.findViewById(R.id.btn_dialog_negative), negativeText, negativeListener);
            return dialog;
        }

        /**
         * Null or empty text hides the button with GONE, so its listener is never attached.
         * Otherwise the click wrapper runs the listener first and dismisses afterwards, so the
         * listener runs while the dialog is still showing.
         */
        private void setButton(final Dialog dialog, Button button, String text, final View.OnClickListener listener) {
            if (TextUtils.isEmpty(text)) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
        }
    }
}
