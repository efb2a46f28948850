/*
 * A dialog fragment that offers fixed gift quantities. Tapping one passes the number to the
 * GiftNumView given to showDialog and then closes the dialog. giftNumView is set only in
 * showDialog, so the fragment must be shown through that method before a click arrives.
 * onCreateView strips the title and background and wires each quantity button, and onStart pins
 * the wrap-content window near the bottom-right corner.
 */
package com.lordenia.eshop.gift;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import com.lordenia.eshop.presenters.viewinface.GiftNumView;
import com.lordenia.liveabroad.R;

public final class GiftNumDialog extends DialogFragment implements View.OnClickListener
{
    private GiftNumView giftNumView;
    private View contentView;
    /**
     * Tag the fragment manager stores the dialog under, so the fragment can be found by it.
     */
    private String dialogTag = "GiftNumDialog"; 
    
    public final void showDialog(Context context, FragmentManager fragmentManager, GiftNumView givt)
    {
        giftNumView = givt;
        show(fragmentManager, dialogTag);
    }
    
    @Override
    public final void onClick(View view)
    {
        // The default of 1 covers num_1 and any id not listed below. For example, tapping num_66
        // passes 66 and num_1 passes 1.
        int num = 1;
        switch (view.getId())
        {
            case R.id.num_10:
                num = 10;
                break;
            case R.id.num_30:
                num = 30;
                break;
            case R.id.num_66:
                num = 66;
                break;
            case R.id.num_188:
                num = 188;
                break;
            case R.id.num_520:
                num = 520;
                break;
            case R.id.num_1314:
                num = 1314;
                break;
        }
        
        // The count is delivered before dismiss(), so the receiver gets it while the dialog is
        // still attached.
        giftNumView.selectNum(num);
        dismiss();
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Requesting no title here works because onCreateView runs before the dialog's content is
        // set; a later call would fail.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        
        // The inflated view is returned as the dialog's content.
        contentView = inflater.inflate(R.layout.popwindow_giftnum, container);
        
        contentView.findViewById(R.id.num_1).setOnClickListener(this);
        contentView.findViewById(R.id.num_10).setOnClickListener(this);
        contentView.findViewById(R.id.num_30).setOnClickListener(this);
        contentView.findViewById(R.id.num_66).setOnClickListener(this);
        contentView.findViewById(R.id.num_188).setOnClickListener(this);
        contentView.findViewById(R.id.num_520).setOnClickListener(this);
        contentView.findViewById(R.id.num_1314).setOnClickListener(this);
        
        return contentView;
    }
    
    @Override 
    public final void onStart() 
    {
        super.onStart();

        // getDialog() is null when the fragment is not shown as a dialog, so the window is
        // adjusted only when one exists.
        Dialog dialog = getDialog();
        if (dialog != null) 
        {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            // With RIGHT|BOTTOM gravity, x and y below are pixel offsets inward from those edges:
            // 120 px from the right and 100 px from the bottom.
            window.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
            wl.x = 120;
            wl.y = 100;
            
            window.setAttributes(wl);
            // Wrap-content sizing lets the window fit the buttons instead of the dialog's default
            // width.
            window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
    }
}
