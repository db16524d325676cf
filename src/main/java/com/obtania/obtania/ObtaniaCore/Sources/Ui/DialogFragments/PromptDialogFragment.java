/*
 * Builds a plain AlertDialog from a title, a message and up to two buttons, all given through
 * chained setters before show is called. onCreateDialog reads the fields when the dialog is
 * created, so any setter called after showing has no effect on the dialog already built.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.DialogFragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;

import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;

/**
 * Settings live only in fields, not in arguments (the listeners can't be saved), so a fragment
 * recreated by the system closes itself instead of coming back with no title, message or buttons.
 */
public class PromptDialogFragment extends DialogFragment {
    public static PromptDialogFragment newInstance(){
        return new PromptDialogFragment();
    }

    /**
     * These fields stay null until their setters are called; a null title or message leaves that
     * part of the dialog empty.
     */
    private String title;
    private String message;
    private String positive;
    private String negative;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setMessage(message);
        // A button is added only when its listener is non-null, so a label passed with a null
        // listener is never shown.
        if(positiveListener != null){
            builder.setPositiveButton(positive, positiveListener);
        }
        if(negativeListener != null){
            builder.setNegativeButton(negative, negativeListener);
        }
        return builder.create();
    }

    public PromptDialogFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public PromptDialogFragment setMessage(String message) {
        this.message = message;
        return this;
    }

    public PromptDialogFragment setPositiveButton(String positive, DialogInterface.OnClickListener positiveListener) {
        this.positive = positive;
        this.positiveListener = positiveListener;
        return this;
    }

    public PromptDialogFragment setNegativeButton(String negative, DialogInterface.OnClickListener negativeListener) {
        this.negative = negative;
        this.negativeListener = negativeListener;
        return this;
    }

    public void show(ObtaniaBaseActivity context) {
        // Every prompt is added to the activity's support fragment manager under the same fixed
        // tag, "PromptDialog".
        this.show(context.getSupportFragmentManager(), "PromptDialog");
    }

    /**
     * The context must be a ObtaniaBaseActivity, otherwise the cast throws ClassCastException.
     */
    public void show(Context context) {
        this.show((ObtaniaBaseActivity) context);
    }

}
