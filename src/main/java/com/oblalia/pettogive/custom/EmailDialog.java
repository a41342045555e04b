/*
 * Shows an alert with one email-typed text field and OK and Cancel buttons. OK hands the typed
 * text, without surrounding spaces, to the callback; Cancel calls nothing.
 */
package com.oblalia.pettogive.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

/**
 * Asks for an email address and hands what was typed to the callback.
 */
public class EmailDialog {

    public interface Callback {
        void onEnter(String email);
    }

    /**
     * The text is not checked, so an empty or malformed address reaches the callback as typed.
     */
    public static void showDialog(Activity activity, final Callback callback) {
        final EditText editEmail = new EditText(activity);
        editEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        editEmail.setHint("Email");

        new AlertDialog.Builder(activity)
                .setTitle("Enter your email")
                .setView(editEmail)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onEnter(editEmail.getText().toString().trim());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
