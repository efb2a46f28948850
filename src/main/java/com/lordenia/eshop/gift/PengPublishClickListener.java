/*
 * Handles a tap in PengPublishPopup. It opens PublishAvActivity with the chosen PengInfoItem in
 * the intent extras, then closes the popup so it does not stay over the new screen.
 */
package com.lordenia.eshop.gift;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lordenia.eshop.activity.PublishAvActivity;
import com.lordenia.eshop.entity.PengInfoItem;

final class PengPublishClickListener implements View.OnClickListener
{
    private PengInfoItem item;
    private PengPublishPopup popup;
    
    PengPublishClickListener(PengPublishPopup pp, PengInfoItem i)
    {
        popup = pp;
        item = i;
    }

    @Override
    public final void onClick(View v)
    {
        Bundle bundle = new Bundle();
        // The receiving screen must read the item back under this exact key, "PengInfoItem".
        bundle.putSerializable("PengInfoItem", item);
        
        popup.context.startActivity(
                new Intent(popup.context, PublishAvActivity.class).putExtras(bundle));
        popup.dismiss();
    }
}
