/*
 * Reads the tapped cell's name from the grid adapter and edits ChatInput's text field directly.
 */
package com.lordenia.eshop.imtencent;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped face is inserted at the cursor as its drawn name; the delete key removes one character.
 */
final class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    private ChatInput input;

    EmojiItemClickListener(ChatInput input) {
        this.input = input;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = (String) parent.getAdapter().getItem(position);
        if (name.equals("EMOJI_DELETE_NAME")) {
            // Only a key-down delete event is dispatched to the field.
            input.inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else if (name.length() > 0) {
            // getSelectionStart gives -1 when the field has no selection, so the insert point is
            // clamped to 0, the start of the text.
            int start = Math.max(input.inputEdit.getSelectionStart(), 0);
            input.inputEdit.getText().insert(start, ChatSpanHelper.getInstance().getSpannable(input.getContext(), name));
        }
    }
}
