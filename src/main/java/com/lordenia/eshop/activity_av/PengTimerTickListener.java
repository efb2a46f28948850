package com.lordenia.eshop.activity_av;

import android.view.View;

import com.lordenia.eshop.common.view.ChronometerView;
import com.lordenia.liveabroad.R;

/**
 * When the count reaches 0, swaps the chronometer for the repeat image and shows the finished
 * text.
 */
final class PengTimerTickListener implements ChronometerView.OnTickChangeListener {

    private PengActivityNew pengActivity;

    PengTimerTickListener(PengActivityNew pengActivity) {
        this.pengActivity = pengActivity;
    }

    @Override
    public final void onTickChanged(ChronometerView view, long newTime) {
        if (newTime <= 0) {
            pengActivity.chronometer.setVisibility(View.GONE);
            pengActivity.repeatImage.setVisibility(View.VISIBLE);
            pengActivity.timeText.setText(R.string.peng_time_finish);
        }
    }
}
