/*
 * Reacts to a change of a row's push switch. It disables the switch, cancels an earlier task of
 * the same holder if that task is still running, then starts a new AsyncCallBackTask with the
 * holder's PushSetCallback. That callback re-enables the switch in its finally block.
 */
package com.lordenia.eshop.adapter.recycler;

import android.os.AsyncTask;
import android.view.View;

import com.lordenia.eshop.common.view.SwitchButton;
import com.lordenia.eshop.webservice.AsyncCallBackTask;

final class ToggleChangeListener implements SwitchButton.OnChangedListener {

    private PushSetViewHolder holder;

    ToggleChangeListener(PushSetViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void OnChanged(View v, boolean checkState) {
        // The switch stays disabled until PushSetCallback.onFinish finishes, which blocks further
        // toggles while a request is out.
        holder.pushToggle.setEnabled(false);
        // Only a task in RUNNING state is cancelled; a pending or finished task is left as is.
        if (null != holder.loadTask && holder.loadTask.getStatus() == AsyncTask.Status.RUNNING)
            holder.loadTask.cancel(true);
        holder.loadTask = new AsyncCallBackTask(holder.adapter.context, holder.callback);
        holder.loadTask.execute();
    }
}
