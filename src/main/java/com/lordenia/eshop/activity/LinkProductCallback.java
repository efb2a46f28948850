/*
 * Loads one page of products for TZLinkProductActivity. onPrepare shows a progress dialog, but
 * only for page 1. onStart sends an encrypted request for activity.page and activity.pageSize and
 * stores the reply in activity.linkText. onFinish resets the pull header, dismisses the dialog and
 * passes linkText to parseProductList. Paging is advanced elsewhere, by
 * LinkProductLoadMoreRunnable, through the same page field.
 */
package com.lordenia.eshop.activity;

import com.lordenia.eshop.util.CryptoUtil;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;

import org.json.JSONObject;

final class LinkProductCallback implements AsyncCallBackTask.Callback
{
	private TZLinkProductActivity activity;
	
	LinkProductCallback(TZLinkProductActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart()
	{
        try
        {
            JSONObject jsonObject = new JSONObject();
            // account_id is 0 when nobody is logged in; otherwise it is the numeric user id.
            jsonObject.put("account_id", AppStatus.user == null ? 0 : AppStatus.user.getUser_id());
            jsonObject.put("page", activity.page);
            jsonObject.put("pagesize", activity.pageSize);
            byte[] des3Encrypt = CryptoUtil.getDES3Encrypt((byte) 107, jsonObject);
            RequestPayload requestPayload = new RequestPayload(des3Encrypt);
            activity.linkText = WebServiceClient.getInstance().send(requestPayload, "tzLinkProduct");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // On failure showError is called straight away. linkText is not cleared here, so
            // onFinish still parses whatever value the field holds.
            activity.showError();
        }
	}

	@Override
	public void onFinish()
	{
        activity.pullRefreshView.resetHeader();
        if (activity.accountSession != null)
        {
        	activity.accountSession.dismiss();
        }
        TZLinkProductActivity.parseProductList(activity, activity.linkText);
	}

	@Override
	public void onPrepare()
	{
        // Only the first page shows the blocking dialog. Later pages load behind the pull-up
        // footer without one.
        if(activity.page==1){
            if (activity.accountSession == null)
            {
                activity.accountSession = new MessageDialog(activity.context);
            }
            activity.accountSession.show();
        }
	}
}
