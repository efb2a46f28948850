/*
 * Lets the user choose a start hour and an end hour from two wheels that run from 00 to 23. Each
 * wheel has a listener that writes its selection into the package-private startTime or endTime
 * field. The confirm click compares the two: equal hours are rejected with a toast, and otherwise
 * both strings go to the TimePickChange listener and the dialog closes.
 */
package com.lordenia.eshop.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.lordenia.eshop.common.view.WheelView;
import com.lordenia.eshop.presenters.viewinface.TimePickChange;
import com.lordenia.liveabroad.R;

import java.util.Arrays;

public final class TimePickerDialog extends DialogFragment implements View.OnClickListener
{
    private String tag;
    private View rootView;
    /**
     * Two-digit hour labels used as the data for both wheels.
     */
    private static final String[] HOURS = new String[]{"00", "01", "02", "03", "04", "05", "06", "07",
            "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"};
    /**
     * Set by showPicker; it may be null, in which case confirming only closes the dialog.
     */
    private TimePickChange timeListener;
    public TimePickerDialog()
    {
        tag = "FragmentTimePickerSet";
    }

    /**
     * Both hours start at 00 and are written by StartTimeListener and EndTimeListener. Until a
     * wheel reports a selection, the confirm check sees them as equal.
     */
    String startTime = "00";
    String endTime = "00";

    /**
     * 显示时间选择
     */
    public void showPicker(FragmentManager fm, TimePickChange timeListener)
    {
        this.timeListener = timeListener;
        show(fm, tag);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnConfirm:
                // Only equal hours are rejected. A start later than the end, such as 22 to 06, is
                // accepted and passed on unchanged.
                if (startTime.equals(endTime))
                {
                    Toast.makeText(getContext(), R.string.erro_time_set, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if (timeListener != null)
                    {
                        timeListener.timeSelect(startTime, endTime);
                    }
                    dismiss();
                }
                break;
            case R.id.finish:
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        rootView = inflater.inflate(R.layout.fragment_time_picker, container);
        final WheelView wv = (WheelView) rootView.findViewById(R.id.main_wv);
        wv.setMode(1);
        wv.setData(Arrays.asList(HOURS));
        // Each wheel gets its own listener bound to this dialog, which keeps the start and end
        // values apart.
        wv.setOnWheelItemSelectedListener(new StartTimeListener(this));

        WheelView wv2 = (WheelView) rootView.findViewById(R.id.main_wv2);
        wv2.setMode(1);
        wv2.setData(Arrays.asList(HOURS));
        wv2.setOnWheelItemSelectedListener(new EndTimeListener(this));

        rootView.findViewById(R.id.btnConfirm).setOnClickListener(this);
        rootView.findViewById(R.id.finish).setOnClickListener(this);

        return rootView;
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();

    }

    @Override
    public void onStart()
    {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // The width is 78 percent of the screen width, truncated to an int; for example, 1080
            // pixels gives 842. The height wraps the content.
            dialog.getWindow()
                    .setLayout((int) (metrics.widthPixels * 0.78), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


}
