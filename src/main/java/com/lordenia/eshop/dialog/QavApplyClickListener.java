/*
 * Handles a click for the fragment it is built with. A logged-in user whose verify status is 1
 * causes empty message 21 to be sent to MainActivity's tab handler. Anyone else, including no
 * logged-in user at all, is sent to QavApplyActivity.
 */
package com.lordenia.eshop.dialog;

import android.content.Intent;
import android.view.View;

import com.lordenia.eshop.activity.MainActivity;
import com.lordenia.eshop.activity_av.QavApplyActivity;
import com.lordenia.eshop.application.AppStatus;

final class QavApplyClickListener implements View.OnClickListener
{
    private QavApplyFragment qavApplyFragment;

    QavApplyClickListener(QavApplyFragment qavApplyFragment)
    {
        this.qavApplyFragment = qavApplyFragment;
    }

    @Override
    public void onClick(View v)
    {
        if (AppStatus.user != null && AppStatus.user.getVerify_status() == 1)
        {
            // The fragment must be hosted by MainActivity on this branch, or the cast throws.
            MainActivity mainActivity = (MainActivity) qavApplyFragment.getActivity();
            mainActivity.getTabHandler().sendEmptyMessage(21);
        }
        else
        {
            qavApplyFragment.startActivity(new Intent(qavApplyFragment.getActivity(), QavApplyActivity.class));
        }
    }
}
