/*
 * List adapter that shows each string in a standard one-line text row at 16sp. Each text view is
 * tagged with its position and gets a QavAvHostTextClickListener, which reads that tag to learn
 * which filter entry was tapped.
 */
package com.lordenia.eshop.activity_av;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

final class QavAvHostTextAdapter extends ArrayAdapter<String> {

    final QavAvHostActivity qavAvHostActivity;

    QavAvHostTextAdapter(QavAvHostActivity qavAvHostActivity, Context context, int resId, List<String> itemText) {
        // The resId argument is ignored and 0 is passed as the resource; this works because
        // getView inflates its own layout instead of using ArrayAdapter's.
        super(context, 0, itemText);
        this.qavAvHostActivity = qavAvHostActivity;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        String itemText = getItem(position);
        // Recycled rows are reused as they are. Tag, text size, text and a new listener are set on
        // every bind, so a reused row never keeps a stale position.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, null);
        }
        TextView txt = (TextView) convertView.findViewById(android.R.id.text1);
        txt.setTag(position);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        txt.setText(itemText);
        txt.setOnClickListener(new QavAvHostTextClickListener(this));
        return convertView;
    }
}
