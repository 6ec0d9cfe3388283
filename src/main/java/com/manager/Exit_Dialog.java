/*
 * Builds its content once in the constructor and attaches fixed click handlers to both buttons.
 * Each setter returns the dialog, so the text, the buttons and the listener can be set in one
 * chain before show(). The listener can be set or replaced at any time because the handlers read
 * the field when a click happens.
 */
package com.manager;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;

/**
 * The splash's message dialog: a title, a message and up to two buttons, each shown once its text
 * is set. The buttons only call the listener; the listener decides whether the dialog closes.
 */
public class Exit_Dialog extends Dialog {

    public interface OnActionListener {
        void onCancel();

        void onConfirm();
    }

    private final TextView title;
    private final TextView message;
    private final Button confirm;
    private final Button cancel;
    private OnActionListener listener;

    public Exit_Dialog(Context context) {
        super(context);
        // This has to come before setContentView, because Android throws if a window feature is
        // requested after the content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.exit_dialog);
        title = findViewById(R.id.exit_title);
        message = findViewById(R.id.exit_message);
        confirm = findViewById(R.id.exit_confirm);
        cancel = findViewById(R.id.exit_cancel);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Takes a String, so it is an overload beside Dialog.setTitle(CharSequence). It writes to the
     * layout's title view, since the window title is turned off. A CharSequence that is not a
     * String still goes to Dialog's own method.
     */
    public Exit_Dialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public Exit_Dialog setMessage(String text) {
        message.setText(text);
        return this;
    }

    public Exit_Dialog setConfirmText(String text) {
        confirm.setText(text);
        confirm.setVisibility(View.VISIBLE);
        return this;
    }

    public Exit_Dialog setCancelText(String text) {
        cancel.setText(text);
        cancel.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Replaces any earlier listener, and passing null makes both buttons inert.
     */
    public Exit_Dialog setOnActionListener(OnActionListener listener) {
        this.listener = listener;
        return this;
    }
}
