/*
 * Toggles one picker cell's selection on click and keeps the adapter's selected list and confirm
 * button in step. Unchecking removes the first selected item whose path matches the cell's file.
 * Checking is refused with a toast once the list holds maxCount items. The button text then shows
 * the count against the cap.
 */
package com.lordenia.eshop.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.lordenia.eshop.entity.UploadImgItem;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.liveabroad.R;

final class ImageCheckListener implements View.OnClickListener {
    private int position;
    private CheckBox checkBox;
    private ImagePickAdapter adapter;

    public ImageCheckListener(ImagePickAdapter adapter, int position, CheckBox checkBox) {
        this.adapter = adapter;
        this.position = position;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // The checkbox's current state, set in getView from the selected list, decides which way
        // the toggle goes.
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);

            for (int i = 0; i < adapter.selectedItems.size(); i++) {
                if (adapter.selectedItems.get(i).getUri().equals(adapter.files.get(position).getAbsolutePath())) {
                    // Only the first matching entry is removed, and the loop stops at once so the
                    // shifted indices are not walked.
                    adapter.selectedItems.remove(adapter.selectedItems.get(i));
                    break;
                }
            }
        } else {
            // The cap is checked before the box is ticked, so a refused click leaves both the box
            // and the list unchanged.
            if (adapter.selectedItems.size() >= adapter.maxCount) {
                CommonUtils.showToast("最多上传" + adapter.maxCount + "张图片", Toast.LENGTH_SHORT);
                return;
            }
            checkBox.setChecked(true);
            UploadImgItem uploadImgItem = new UploadImgItem();
            uploadImgItem.setUri(adapter.files.get(position).getAbsolutePath());// 图片路径
            uploadImgItem.setLastItem(false);
            adapter.selectedItems.add(uploadImgItem);
        }

        // With maxCount 9 and two picks the label reads complete(2/9) and the button is enabled;
        // at zero it is disabled and shows 0/9.
        if (adapter.selectedItems.size() > 0) {
            adapter.confirmButton.setClickable(true);
            adapter.confirmButton.setBackgroundResource(R.drawable.circle_theme_common_btn);
            adapter.confirmButton.setText(adapter.context.getString(R.string.complete) + "(" + adapter.selectedItems.size() + "/" + adapter.maxCount + ")");
        } else {
            adapter.confirmButton.setClickable(false);
            adapter.confirmButton.setBackgroundResource(R.drawable.circle_rightbtn_off);
            adapter.confirmButton.setText(adapter.context.getString(R.string.complete) + "(" + 0 + "/" + adapter.maxCount + ")");
        }
    }
}
