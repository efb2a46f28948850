/*
 * Holds the views of one flash sale row, from image to buy button.
 */
package com.lordenia.eshop.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class ProductRushHolder {
    ImageView productImage;
    TextView productName;
    TextView priceNow;
    TextView priceOld;
    TextView saleProgress;
    TextView saleTip;
    TextView leaveNum;
    Button buyButton;
}
