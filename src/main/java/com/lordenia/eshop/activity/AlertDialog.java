/*
 * Provides a dialog-styled activity configured by intent extras: message, title, button texts, and
 * flags that hide the title, hide the left button, or show a text field or a checkbox. ok and
 * cancel take a View so they can act as click handlers. ok returns RESULT_OK with the typed text,
 * the checkbox state as is_checked, and the position and obj extras echoed back. cancel returns
 * RESULT_CANCELED. Callers tell the two apart in onActivityResult, as AddressEditActivity does for
 * its delete confirmation.
 */
package com.lordenia.eshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.liveabroad.R;

public class AlertDialog extends Activity {
    private TextView titleView;
    private TextView messageView;
    private Button leftButton;
    private Button rightButton;
    private EditText inputEdit;
    private CheckBox checkBox;
    private RelativeLayout checkBoxLayout;
    private View titleDivider;
    private View buttonDivider;
    private String payload;
    /**
     * While this is false, finish does nothing. ok and cancel set it back to true before
     * finishing, so they can still close the dialog.
     */
    private boolean cancelable=true;
    private int position=0;
    /**
     * Starts at 0 and is returned as is_checked by ok.
     */
    int isChecked=0;
    /**当前的dialog是否是需要横屏的*/
  	private boolean landscape=false;
    public void cancel(View v) {
        setResult(RESULT_CANCELED);
        cancelable=true;
        finish();
    }
 
    /**
     * 只有在允许关闭时才真正结束activity
     * */
    public void finish() {
    	// Every call to finish passes through this check, so with activityCancel set to false in
    	// the intent, the call is ignored.
    	if (cancelable) {
    		super.finish();
    	}
    }
 
    public void ok(View v) {
        setResult(RESULT_OK, new Intent()
                .putExtra("edittext", inputEdit.getText().toString())
                .putExtra("position", position)
                .putExtra("is_checked", isChecked)
                .putExtra("obj", payload));
        cancelable=true;
        finish();
    }
     
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);
 
        titleView = (TextView) findViewById(R.id.title);
        leftButton = (Button) findViewById(R.id.positiveButton);
        rightButton = (Button) findViewById(R.id.negativeButton);
        inputEdit=(EditText) findViewById(R.id.edit);
        checkBox=(CheckBox) findViewById(R.id.checkbox);
        checkBoxLayout=(RelativeLayout) findViewById(R.id.checkbox_lay);
        messageView = (TextView) findViewById(R.id.message);
        buttonDivider=findViewById(R.id.sp);
        titleDivider=findViewById(R.id.sp_title);
        String msg = getIntent().getStringExtra("msg");
        String title = getIntent().getStringExtra("title");
        String buttonRightString = getIntent().getStringExtra("buttonRight");
        String buttonLeftString = getIntent().getStringExtra("buttonLeft");
        boolean titleIsCancel = getIntent().getBooleanExtra("titleIsCancel", false);
        boolean cancelShow = getIntent().getBooleanExtra("cancel", false);
        boolean inputShow=getIntent().getBooleanExtra("editTextShow", false);
        boolean checkboxShow=getIntent().getBooleanExtra("checkboxShow", false);
        landscape = getIntent().getBooleanExtra("isLandscape", false);
        // The default of true keeps the dialog closable when the caller sets no activityCancel
        // extra.
        cancelable=getIntent().getBooleanExtra("activityCancel", true);
        // position and obj are used only in ok, which echoes them back so the caller can tell
        // which item the answer refers to.
        position = getIntent().getIntExtra("position", 0);
        payload = getIntent().getStringExtra("obj");
        if (msg != null) {
            messageView.setText(msg);
        } else {
            messageView.setVisibility(View.GONE);
        }
 
        if (buttonRightString != null) {
            rightButton.setText(buttonRightString);
        }
 
        if (buttonLeftString != null) {
            leftButton.setText(buttonLeftString);
        }
 
        if (title != null) {
            titleView.setText(title);
        }
 
        // titleIsCancel hides the title and its divider and centres the message, which the delete
        // confirmation relies on.
        if (titleIsCancel) {
            titleView.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
            messageView.setGravity(Gravity.CENTER);
        }
 
        // The cancel extra hides the left button and its divider, leaving a single button.
        if (cancelShow) {
            leftButton.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
        }
        
        if (inputShow){
        	inputEdit.setVisibility(View.VISIBLE);
        }
        if (checkboxShow){
        	checkBoxLayout.setVisibility(View.VISIBLE);
        }
        checkBox.setOnCheckedChangeListener(new DialogCheckListener(AlertDialog.this));
    }
 
    @Override
	protected void onResume() {
    	// Landscape is requested before super.onResume, and only when the requested orientation
    	// differs, so a dialog already set to landscape does not request it again.
    	if (landscape) {
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		super.onResume();
	}
}
