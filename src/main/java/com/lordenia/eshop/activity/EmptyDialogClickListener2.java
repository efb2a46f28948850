package com.lordenia.eshop.activity;

import android.content.DialogInterface;

final class EmptyDialogClickListener2 implements DialogInterface.OnClickListener
{
	EmptyDialogClickListener2(BaseActivity activity) {
	}
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // empty
    }

}
