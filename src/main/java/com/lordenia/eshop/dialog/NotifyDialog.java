/*
 * Shows a plain alert dialog fragment. One of two show methods first stores the title, message,
 * button texts and click listeners in fields and then calls show. onCreateDialog reads those
 * fields back when the fragment builds its AlertDialog. A negative button is added only when a
 * negative listener was stored, so showWithCancelable on a fresh instance gives a dialog with one
 * button.
 */
package com.lordenia.eshop.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

public final class NotifyDialog extends DialogFragment
{
    private String title, message, negativeText, positiveText;

    /**
     * Fixed tag used both as the fragment tag for show and as the log tag.
     */
    private String tag;

    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    public NotifyDialog()
    {
        tag = "notifyDialog";
    }

    /**
     * 显示带按钮的弹窗
     */
    public void showWithButtons(String title, String message, String negativeText, String positiveText, FragmentManager fm, DialogInterface.OnClickListener negativeListener,
                                DialogInterface.OnClickListener positiveListener)
    {
        this.title = title;
        this.message = message;
        this.negativeText = negativeText;
        this.positiveText = positiveText;
        this.negativeListener = negativeListener;
        this.positiveListener = positiveListener;
        // The two-button variant is always made non-cancelable, so back presses and outside taps
        // do not close it.
        setCancelable(false);
        try
        {
            show(fm, tag);
        }
        catch (Exception e)
        {
            // Any exception from show is caught and only logged, so the caller gets no signal that
            // the dialog did not appear.
            Log.e(tag, "show notify dialog error, activity has been destroyed");
        }
    }


    /**
     * 显示具有点击事件的弹窗
     */
    public void showWithCancelable(String title, String message, String positiveText, boolean cancelable, FragmentManager fm, DialogInterface.OnClickListener positiveListener)
    {
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.positiveListener = positiveListener;

        // When cancelable is true, the fragment's cancelable setting is left as it is rather than
        // set explicitly.
        if (!cancelable)
        {
            setCancelable(false);
        }

        try
        {
            show(fm, tag);
        }
        catch (Exception e)
        {
            Log.e(tag, "show notify dialog error, activity has been destroyed");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, positiveListener);
        if (negativeListener != null)
        {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder.create();
    }
}
