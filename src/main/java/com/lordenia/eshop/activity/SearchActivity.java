/*
 * Search entry screen. Words from the search_hot array become clickable tags, and the title's
 * right button either closes the screen when the input is empty or opens SearchResultActivity with
 * the trimmed text as "chars". An AsyncCallBackTask started in onCreate reports to the
 * SearchKeywordTask callback, and the static showHotWords lets helper classes fill the tags
 * through an activity reference. After each resume, a delayed runnable hides the keyboard.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.util.helper.TagViewBuilder;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.AsyncCallBackTask.Callback;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * showHotWords appends without clearing, so every call adds the whole array again.
     */
    List<String> hotWords = new ArrayList<String>();

    MessageDialog loadingDialog;

    ViewGroup hotContainer = null;
    TextView titleRightView;
    EditText searchEdit;

    String keyword = null;

    private AsyncCallBackTask hotWordsTask;

    private AsyncCallBackTask.Callback taskCallback = new SearchKeywordTask(this);

    // Fills the hot-word container with the words from the search_hot array.
    static void showHotWords(SearchActivity activity) {
        String[] stringArray = activity.getResources().getStringArray(R.array.search_hot);
        for (int i = 0; i < stringArray.length; i++) {
            activity.hotWords.add(stringArray[i]);
        }
        // Tag clicks go to KeywordClickListener; 11 is passed to TagViewBuilder unchanged.
        new TagViewBuilder(activity, activity.hotWords, activity.hotContainer, 11, new KeywordClickListener(activity));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right_btn:
                // Blank or whitespace-only input closes the screen instead of searching.
                if (searchEdit.getText().toString().trim().equals("")) {
                    finish();
                } else {
                    Intent intent = new Intent(this,
                            SearchResultActivity.class);
                    intent.putExtra("chars", searchEdit.getText().toString()
                            .trim());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        findViewById(R.id.container_history);
        hotContainer = (ViewGroup) findViewById(R.id.container_hot);
        titleRightView = (TextView) findViewById(R.id.title_right_btn);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        titleRightView.setOnClickListener(this);

        // A task that is still running is cancelled before a new one starts; on a fresh instance
        // hotWordsTask is null, so this check is skipped.
        if (hotWordsTask != null
                && hotWordsTask.getStatus() == AsyncTask.Status.RUNNING) {
            hotWordsTask.cancel(true);
        }
        hotWordsTask = new AsyncCallBackTask(this, taskCallback);
        hotWordsTask.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // HideKeyboardRunnable runs 200 ms after every resume, not only the first one.
        new Handler().postDelayed(new HideKeyboardRunnable(this), 200);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
