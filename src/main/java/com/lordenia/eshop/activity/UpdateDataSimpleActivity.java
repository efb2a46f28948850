/*
 * Edits one user profile text field, chosen by the "flag" extra: nickname, age, signature,
 * greeting or auto-reply, while any other value gets a generic title and an empty field. onCreate
 * sets the title, hint and starting text from the current user's data, and the save button checks
 * the input with rules that depend on the flag. Input that passes starts an AsyncCallBackTask with
 * the shared saveCallback, and at most one such task is kept.
 */
package com.lordenia.eshop.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.lordenia.eshop.util.CryptoUtil;

/**
 * Description :修改昵称、年龄页面
 */
public class UpdateDataSimpleActivity extends BaseActivity implements View.OnClickListener
{

    EditText editText;
    private String title;
    private ImageView clearButton;

    /**
     * Read once in onCreate and used again on every save to choose the checks.
     */
    String flag;

    MessageDialog presenter;

    /**
     * Holds the latest save task; a running one is cancelled before a new one starts.
     */
    private AsyncCallBackTask saveTask;
    String originalValue = null;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_data_simple);
        flag = getIntent().getStringExtra("flag");
        if (flag.equals("nick"))
        {
            title = getString(R.string.set_nick);
        } else if (flag.equals("age"))
        {
            title = getString(R.string.set_age);
        } else if ("signature".equals(flag))
        {
            title = getString(R.string.set_sign);
        } else if (flag.equals("zhaohu"))
        {
            title = getString(R.string.set_chat_zhaohu);
        } else if (flag.equals("autoreply"))
        {
            title = getString(R.string.set_chat_autoreply);
        } else
        {
            title = getString(R.string.set_set);
        }

        TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout),
                title, getResources().getColor(R.color.default_head_bg), false, true, true, false, getString(R.string.save));
        titleBar.getRightView().setOnClickListener(this);
        titleBar.getLeftView().setOnClickListener(this);

        editText = (EditText) findViewById(R.id.data);
        clearButton = (ImageView) findViewById(R.id.cancel_nick);
        clearButton.setOnClickListener(this);
        if (flag.equals("nick"))
        {
            editText.setText(AppStatus.user.getUser_nick());
            editText.setHint(R.string.set_input_nick);
        } else if (flag.equals("age"))
        {
            // An age of 0 leaves the field empty so the age hint is shown.
            editText.setText(AppStatus.user.getUser_age() == 0 ? "" : "" + AppStatus.user.getUser_age());
            editText.setHint(R.string.set_input_age);
            editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        } else if ("signature".equals(flag))
        {
            editText.setText(AppStatus.user.getAccount_craft());
            editText.setHint(R.string.set_input_sign);
        } else if (flag.equals("zhaohu"))
        {
            editText.setHint(R.string.set_input_zhaohu);
            editText.setText(AppStatus.user.getPush_msg());
        } else if (flag.equals("autoreply"))
        {
            editText.setHint(R.string.set_input_autoreply);
            editText.setText(AppStatus.user.getReply_msg());
        }

        editText.requestFocus();
    }

    /**
     * Built when the activity is created and passed to every save task.
     */
    private AsyncCallBackTask.Callback saveCallback = new UpdateDataCallback(this);

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_left_lay:
                this.finish();
                break;
            case R.id.title_right_btn:
                // Empty input shows a toast only for nickname and age; for the other flags an
                // empty field just does nothing, and no save is started.
                if (editText.getText().toString().trim().length() == 0)
                {
                    if (flag.equals("nick"))
                    {
                        showToast(getString(R.string.set_input_nick));
                    } else if (flag.equals("age"))
                    {
                        showToast(getString(R.string.set_input_age));
                    }
                } else if (flag.equals("age")
                        && (CryptoUtil.parseInt(editText.getText().toString()
                        .trim(), 0) <= 0 || CryptoUtil.parseInt(editText
                        .getText().toString().trim(), 0) >= 200))
                {
                    // The age must parse to a value from 1 to 199, and text that fails to parse
                    // counts as 0, so "abc", "0" and "200" are all rejected.
                    showToast(getString(R.string.set_input_true_age));
                } else if ("signature".equals(flag) && editText.getText().toString().trim().length() > 30)
                {
                    // A signature is limited to 30 characters after trimming.
                    showToast(getString(R.string.set_input_sginsize_more));
                } else if (flag.equals("nick"))
                {
                    // A nickname must be 3 to 15 characters after trimming, so "ab" is rejected.
                    if (editText.getText().toString().trim().length() > 15||editText.getText().toString().trim().length() < 3)
                    {
                        showToast(getString(R.string.set_input_nicksize_more));
                    }
                   else
                    {
                        // Stripping every non-digit leaves only the digits, so any digit rejects
                        // the nickname: "abc1" leaves "1" and shows the rule dialog, while "abcd"
                        // leaves "" and is saved.
                        String regEx = "[^0-9]"; //匹配非数字字符

                        Pattern pattern = Pattern.compile(regEx);

                        Matcher matcher = pattern.matcher(editText.getText().toString().trim());

                        String sub =   matcher.replaceAll(""); //只保留数字


                       if(sub.length()>0)
                       {
                           showMessage(getString(R.string.set_input_nick_rule_erro_en));
                       }else
                       {
                           // The running task is cancelled before a new one starts, so only the
                           // latest save goes on.
                           if (saveTask != null && saveTask.getStatus() == AsyncTask.Status.RUNNING)
                           saveTask.cancel(true);

                           saveTask = new AsyncCallBackTask(UpdateDataSimpleActivity.this, saveCallback);

                           saveTask.execute();
                       }

                    }
                } else
                {

                    // Every other case that passed the checks is saved directly: a valid age, a
                    // signature of 30 characters or fewer, a greeting, an auto-reply, or text
                    // under an unknown flag.
                    if (saveTask != null && saveTask.getStatus() == AsyncTask.Status.RUNNING)
                        saveTask.cancel(true);

                    saveTask = new AsyncCallBackTask(UpdateDataSimpleActivity.this, saveCallback);

                    saveTask.execute();
                }
                break;
            case R.id.cancel_nick:
                // The clear button only empties the field; nothing is saved until the save button
                // is pressed.
                editText.setText("");
                break;


        }
    }
}
