/*
 * Adds the same product three times to cart 0 through the AppDatabase singleton. A repeated style
 * should raise the quantity of the existing line, while a new style adds a line. The assertions
 * read the return value of addToCart as the number of cart lines after the call. The finally block
 * deletes every line and closes the database, so the shared singleton is left as it was.
 */
package com.lordenia.eshop.database;

import static org.junit.Assert.assertEquals;

import com.lordenia.eshop.entity.CarItem;
import com.lordenia.eshop.entity.ProductItemDetails;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The cart table of shop_db, through AppDatabase as the product screen adds to it. */
@RunWith(RobolectricTestRunner.class)
public class CartDatabaseTest {

    /**
     * Parses a minimal product JSON with empty lists and a supplier. It then sets the chosen
     * style, also used as the style id, and the quantity, the fields the cart compares and adds
     * up.
     */
    private static ProductItemDetails product(int id, String style, int num) throws Exception {
        ProductItemDetails p = new ProductItemDetails(new JSONObject("{product_specifi:[],product_attribute:[],"
                + "product_id:" + id + ",product_name:'商品',product_cost_price:9.9,product_sale_price:19.9,adverImgSet:[],"
                + "detailImgSet:[],thumbnailImgSet:[],review_list:[],review_count:0,supplier:{supplier_no:'s1'}}"));
        p.setSelStyle(style);
        p.setSelStyleId(style);
        p.setSelNum(num);
        return p;
    }

    @Test
    public void sameStyleMergesQuantityOtherStyleIsNewLine() throws Exception {
        // AppDatabase is a process-wide singleton: the rows are removed again for the other tests
        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        // The database has to be open before addToCart and getCartItems; closeDatabase in finally
        // pairs with this call.
        db.openWritableDatabase();
        try {
            assertEquals(1, db.addToCart(product(7, "红色", 1), 0, 0));
            // Same product 7 and same style: the line's quantity becomes 1 + 2 = 3 and the line
            // count stays 1.
            assertEquals(1, db.addToCart(product(7, "红色", 2), 0, 0));
            assertEquals(2, db.addToCart(product(7, "蓝色", 1), 0, 0));
            ArrayList<CarItem> items = db.getCartItems(0);
            assertEquals(2, items.size());
            // The test does not rely on the order getCartItems returns. It finds the index of the
            // red line and takes the other index as blue.
            int red = items.get(0).getSelStyle().equals("红色") ? 0 : 1;
            assertEquals(3, items.get(red).getSelNum());
            assertEquals(1, items.get(1 - red).getSelNum());
        } finally {
            for (CarItem item : db.getCartItems(0)) {
                db.deleteCartItem(item.getCarId());
            }
            db.closeDatabase();
        }
    }
}
