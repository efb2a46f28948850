/*
 * Click handler for keyword tag views in SearchActivity. It reads the keyword from the clicked
 * view's tag and opens SearchResultActivity with that keyword under the "chars" extra.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.view.View;

final class KeywordClickListener implements View.OnClickListener {
    private SearchActivity activity;

    KeywordClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The view's tag must be set, because a null tag would throw here.
        String keyword = view.getTag().toString();
        Intent searchResultIntent = new Intent(activity, SearchResultActivity.class);
        searchResultIntent.putExtra("chars", keyword);
        activity.startActivity(searchResultIntent);
    }
}
