/*
 * Drives more shop screens against a local shop server: reviewing a received product, paying an
 * order from its details, adding, defaulting and deleting addresses, flash sales, the coin mall's
 * draw and exchange, and coin recharge orders. Dialogs and pickers are activities started for a
 * result, so confirm, pickRegion and edited feed results back by hand with receiveResult where a
 * user's choice would. The fields addresses and manageIntent hold the address list and the manage
 * screen's intent between editAddress and edited, so editAddress must run before each edited. One
 * test changes the seeded gold through reflection on the store.
 */
package com.lordenia.eshop.activity;

import static com.lordenia.eshop.activity.AppStartRunner.awaitText;
import static com.lordenia.eshop.activity.AppStartRunner.awaitToast;
import static com.lordenia.eshop.activity.AppStartRunner.click;
import static com.lordenia.eshop.activity.AppStartRunner.findShown;
import static com.lordenia.eshop.activity.AppStartRunner.intent;
import static com.lordenia.eshop.activity.AppStartRunner.logInByPhone;
import static com.lordenia.eshop.activity.AppStartRunner.next;
import static com.lordenia.eshop.activity.AppStartRunner.pickAddress;
import static com.lordenia.eshop.activity.AppStartRunner.serve;
import static com.lordenia.eshop.activity.AppStartRunner.shown;
import static com.lordenia.eshop.activity.AppStartRunner.start;
import static com.lordenia.eshop.activity.AppStartRunner.tapRow;
import static com.lordenia.eshop.activity.AppStartRunner.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordenia.eshop.application.AppConfig;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.ProductCoinItem;
import com.lordenia.eshop.entity.User;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;
import shopserver.Store;

/** More shop jobs (reviews, addresses, flash sale, coin mall, paying orders), through their real screens. */
@RunWith(RobolectricTestRunner.class)
public class ShopMoreJobsTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = serve();
        AppConfig.getInstance().setAppType(1);
        AppStatus.user = new User(server.account("13800000001"), ""); // as the login leaves it
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Confirms the dialog the screen opened for a result. */
    private static void confirm(Activity a) {
        // next takes the recorded AlertDialog intent, and handing RESULT_OK back to the opener
        // stands for pressing its confirm button; the dialog itself is never started.
        shadowOf(a).receiveResult(next(a, AlertDialog.class), Activity.RESULT_OK, null);
    }

    /**
     * Opens an order's details and returns once the given text is shown.
     */
    private static MyOrderDetailsActivity order(int id, String shows) throws Exception {
        MyOrderDetailsActivity a = start(MyOrderDetailsActivity.class, intent(MyOrderDetailsActivity.class).putExtra("order_id", id));
        awaitText(a, shows);
        return a;
    }

    /** Shipped order 1 whose receipt was just confirmed on its details screen. */
    private static MyOrderDetailsActivity receiptConfirmed() throws Exception {
        MyOrderDetailsActivity shipped = order(1, "确认收货");
        // On a shipped order the status button opens the receipt-confirmation dialog.
        shipped.findViewById(R.id.orderStatusSec).performClick();
        confirm(shipped);
        awaitToast(300, "操作成功");
        return shipped;
    }

    @Test
    public void receivedProductIsReviewedOnceAndListed() throws Exception {
        MyOrderDetailsActivity shipped = receiptConfirmed();
        MyOrderDetailsActivity done = order(1, "交易成功");
        done.findViewById(R.id.toComment).performClick();
        Intent send = next(done, ProductCommentSendActivity.class);
        // The same intent is started twice: the first review succeeds and the second is refused,
        // since a product takes one review only.
        for (String toast : new String[]{"评价成功", "该商品已评论，一个商品只能评论一次"}) {
            ProductCommentSendActivity s = start(ProductCommentSendActivity.class, send);
            ((EditText) s.findViewById(R.id.comment_edit)).setText("很合身");
            s.findViewById(R.id.title_right_btn).performClick();
            awaitToast(300, toast);
            // Only a finished screen hands its result back to the details screen, which then hides
            // the review button.
            if (s.isFinishing()) shadowOf(done).receiveResult(send, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        }
        assertEquals(View.GONE, done.findViewById(R.id.toComment).getVisibility());
        ProductCommentListActivity list = start(ProductCommentListActivity.class, intent(ProductCommentListActivity.class).putExtra("pid", 1));
        // The new review is listed before the older seeded one.
        assertTrue(awaitText(list, "很合身").indexOf("很合身") < shown(list).indexOf("面料很舒服"));
    }

    @Test
    public void confirmedReceiptOffersTheReviewAtOnce() throws Exception {
        MyOrderDetailsActivity shipped = receiptConfirmed();
        // The details screen offers the review right away, without being reopened.
        assertEquals(View.VISIBLE, shipped.findViewById(R.id.toComment).getVisibility());
    }

    @Test
    public void orderPaidFromItsDetailsIsDoneInTheList() throws Exception {
        RechargeActivity recharge = start(RechargeActivity.class, intent(RechargeActivity.class));
        // The screen has loaded all four recharge packages.
        until(300, () -> recharge.carItems.size() == 4);
        new AsyncCallBackTask(recharge, new RechargeOrderTask(recharge)).execute(); // an unpaid coin order
        until(300, () -> shadowOf(recharge).peekNextStartedActivity() != null);
        MyOrderActivity list = start(MyOrderActivity.class, intent(MyOrderActivity.class));
        awaitText(list, "未付款");
        // The new coin order is at row 0 only when the first order's status is 1; otherwise the
        // test taps row 1.
        int row = list.orders.get(0).getO_status() == 1 ? 0 : 1;
        tapRow(list, R.id.mlistview, row);
        Intent opened = next(list, MyOrderDetailsActivity.class);
        MyOrderDetailsActivity order = start(MyOrderDetailsActivity.class, opened);
        awaitText(order, "去付款");
        order.findViewById(R.id.orderStatusSec).performClick();
        // Handing RESULT_OK from the pay screen to the details stands for a finished payment.
        shadowOf(order).receiveResult(next(order, RechargeOrderActivity.class), Activity.RESULT_OK, null); // paid
        // The details screen's own result code is passed on to the list, which then reloads and
        // shows the order as done.
        shadowOf(list).receiveResult(opened, shadowOf(order).getResultCode(), null);
        awaitText(list, "交易完成");
    }

    private AddressManageActivity addresses;
    /**
     * Kept so that edited can hand the manage screen's result to the address list that opened it.
     */
    private Intent manageIntent;

    /** Opens the address list's manage screen and from it the edit screen of that row (-1: a new address). */
    private AddressEditActivity editAddress(int row) {
        addresses.findViewById(R.id.title_right_btn).performClick();
        AddressManageEditActivity manage = start(AddressManageEditActivity.class, manageIntent = next(addresses, AddressManageEditActivity.class));
        // Row -1 means a new address, through the add button; any other row edits that address.
        if (row < 0) manage.findViewById(R.id.btn_add).performClick();
        else tapRow(manage, R.id.mlistview, row);
        return start(AddressEditActivity.class, next(manage, AddressEditActivity.class));
    }

    /** After the toast, the edit screen has closed with OK, which the manage screen hands back to the list (it reloads). */
    private String edited(AddressEditActivity edit, String toast, Callable<Boolean> shown) throws Exception {
        awaitToast(300, toast);
        assertTrue(edit.isFinishing());
        // The manage screen would pass the edit screen's OK back to the list; here the test does
        // so, and the list reloads.
        shadowOf(addresses).receiveResult(manageIntent, Activity.RESULT_OK, null);
        until(300, shown);
        // The shown text is the failure message if the expected change never appeared.
        assertTrue(shown(addresses), shown.call());
        return shown(addresses);
    }

    /** Picks the row of the region level that the field opens. */
    private static void pickRegion(AddressEditActivity edit, int field, int row) {
        edit.findViewById(field).performClick();
        Intent pick = next(edit, AddressDataSelectActivity.class);
        AddressDataSelectActivity select = start(AddressDataSelectActivity.class, pick);
        tapRow(select, R.id.mlistview, row);
        // The picker's result intent is handed to the edit screen, which fills the field for that
        // region level.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
    }

    @Test
    public void addressIsAddedMadeDefaultAndDeleted() throws Exception {
        addresses = start(AddressManageActivity.class, intent(AddressManageActivity.class));
        awaitText(addresses, "收货人：王小明");
        AddressEditActivity add = editAddress(-1);
        ((EditText) add.findViewById(R.id.connect_edit)).setText("李四");
        ((EditText) add.findViewById(R.id.connect_phone_edit)).setText("13900000002");
        ((EditText) add.findViewById(R.id.details_edit)).setText("解放路8号");
        pickRegion(add, R.id.province_edit, 1);
        pickRegion(add, R.id.city_edit, 0);
        // Province row 1, city row 0 and area row 1 produce the region prefix of the address
        // checked below.
        pickRegion(add, R.id.area_edit, 1);
        add.findViewById(R.id.bottom_save).performClick();
        edited(add, "保存成功", () -> shown(addresses).contains("天津市天津市河东区解放路8号"));
        // Row 1 is the new address, since the seeded one is still first; making it the default
        // moves it to the top.
        AddressEditActivity makeDefault = editAddress(1);
        makeDefault.findViewById(R.id.default_set).performClick();
        edited(makeDefault, "设置成功", () -> shown(addresses).indexOf("李四") < shown(addresses).indexOf("王小明"));
        // After the reorder, row 1 is the seeded address, which is then deleted after the confirm
        // dialog.
        AddressEditActivity delete = editAddress(1);
        delete.findViewById(R.id.bottom_del).performClick();
        confirm(delete);
        assertTrue(edited(delete, "删除成功", () -> !shown(addresses).contains("王小明")).contains("收货人：李四"));
    }

    @Test
    public void flashSaleIsBoughtAtItsPriceOnlyWhenLoggedIn() throws Exception {
        AppStatus.user = null;
        LimitBuyingActivity guest = start(LimitBuyingActivity.class, intent(LimitBuyingActivity.class));
        awaitText(guest, "仅剩5件");
        guest.findViewById(R.id.buy_btn).performClick();
        // Logged out, the buy button starts no screen.
        assertEquals(null, shadowOf(guest).getNextStartedActivity());
        logInByPhone("13800000001");
        LimitBuyingActivity sale = start(LimitBuyingActivity.class, intent(LimitBuyingActivity.class));
        String s = awaitText(sale, "仅剩5件");
        // Only the striped tee is on sale, at 19.90 against its usual 69.00.
        assertTrue(s, s.contains("条纹T恤 | ￥19.90 | ￥69.00") && !s.contains("纯棉T恤"));
        sale.findViewById(R.id.buy_btn).performClick();
        ProductDetailsActivity p = start(ProductDetailsActivity.class, next(sale, ProductDetailsActivity.class));
        until(300, () -> p.product != null);
        // The detail screen shows the flash price, not the usual price.
        assertEquals("条纹T恤 19.90", ((TextView) p.findViewById(R.id.instruction_name_id)).getText() + " "
                + ((TextView) p.findViewById(R.id.real_price)).getText());
        p.findViewById(R.id.btn_tobuy).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.style_submit).performClick();
        CarActivity car = start(CarActivity.class, next(p, CarActivity.class));
        awaitText(car, "条纹T恤");
        click(findShown(car.getWindow().getDecorView(), "结算"));
        CheckoutActivity c = start(CheckoutActivity.class, next(car, CheckoutActivity.class));
        pickAddress(c);
        c.findViewById(R.id.lay_pay_account).performClick();
        c.findViewById(R.id.postbtn).performClick();
        until(300, () -> shadowOf(c).peekNextStartedActivity() != null);
        // A positive order id means the flash-sale order was created and paid from the balance.
        assertTrue(next(c, OrderSuccessActivity.class).getIntExtra("order_id", 0) > 0);
    }

    @Test
    public void coinProductIsDrawnForThenExchangedToAnAddressAndRecorded() throws Exception {
        CoinProductDetailActivity detail = start(CoinProductDetailActivity.class, intent(CoinProductDetailActivity.class).putExtra("item",
                new ProductCoinItem(new JSONObject("{product_id: 101, product_name: 保温杯, exchange_gold: 300, stock: 3, draw_gold: 20}"))));
        detail.findViewById(R.id.btn_luck).performClick();
        // The draw asks for confirmation first; its outcome comes as a second dialog.
        confirm(detail);
        until(300, () -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals("很遗憾没有中奖", next(detail, AlertDialog.class).getStringExtra("msg"));
        detail.findViewById(R.id.btn_exchange).performClick();
        Intent exchangeIntent = next(detail, CoinProductExchangeActivity.class);
        CoinProductExchangeActivity exchange = start(CoinProductExchangeActivity.class, exchangeIntent);
        pickAddress(exchange);
        exchange.findViewById(R.id.title_right_btn).performClick();
        awaitToast(300, "兑换成功");
        shadowOf(detail).receiveResult(exchangeIntent, Activity.RESULT_OK, null);
        // Stock goes from 3 to 2, and 180 is what is left after one 20-gold draw and the 300-gold
        // exchange.
        assertEquals("库存:2 180", ((TextView) detail.findViewById(R.id.stock)).getText() + " " + AppStatus.user.getUser_coin());
        assertEquals(180, server.account("13800000001").getInt("account_gold"));
        CoinExchangeRecordActivity records = start(CoinExchangeRecordActivity.class, intent(CoinExchangeRecordActivity.class));
        awaitText(records, "保温杯");
        assertTrue(shown(records).contains("-300"));
    }

    @Test
    public void drawThatLeavesTooFewCoinsOffersNoOtherDraw() throws Exception {
        Field data = Store.class.getDeclaredField("data");
        // The store's data field is private, so reflection sets the first account's gold to 30
        // directly.
        data.setAccessible(true);
        ((JSONObject) data.get(server.store)).getJSONArray("accounts").getJSONObject(0).put("account_gold", 30); // 小明: one draw's gold
        // The user is rebuilt from the changed account so the screen sees 30 gold.
        AppStatus.user = new User(server.account("13800000001"), "");
        CoinProductDetailActivity detail = start(CoinProductDetailActivity.class, intent(CoinProductDetailActivity.class).putExtra("item",
                new ProductCoinItem(new JSONObject("{product_id: 101, product_name: 保温杯, exchange_gold: 300, stock: 3, draw_gold: 20}"))));
        detail.findViewById(R.id.btn_luck).performClick();
        confirm(detail);
        until(300, () -> shadowOf(detail).peekNextStartedActivity() != null);
        // After the draw 30 - 20 = 10 gold is left, less than another draw costs, so the result
        // dialog's right button is plain OK.
        assertEquals(detail.getString(R.string.ok), next(detail, AlertDialog.class).getStringExtra("buttonRight"));
        assertEquals(10, server.account("13800000001").getInt("account_gold"));
    }

    @Test
    public void coinRechargeOrderStaysUnpaidWithWeChatAndAlipay() throws Exception {
        RechargeActivity recharge = start(RechargeActivity.class, intent(RechargeActivity.class));
        until(300, () -> recharge.carItems.size() == 4);
        new AsyncCallBackTask(recharge, new RechargeOrderTask(recharge)).execute(); // the order task the screen builds
        until(300, () -> shadowOf(recharge).peekNextStartedActivity() != null);
        Intent payIntent = next(recharge, RechargeOrderActivity.class);
        RechargeOrderActivity pay = start(RechargeOrderActivity.class, payIntent);
        // The pay screen shows the coin recharge and its 9.99 price.
        awaitText(pay, "金币充值 | 9.99元");
        pay.findViewById(R.id.lay_pay_weixin).performClick();
        pay.findViewById(R.id.toPayBtn).performClick();
        awaitToast(300, "您还未安装微信客户端或不支持微信支付");
        MyOrderDetailsActivity order = order(payIntent.getIntExtra("order_id", 0), "去付款");
        // The order's product line is the 630 coins bought.
        assertEquals("630金币", ((TextView) order.findViewById(R.id.layProductDetail).findViewById(R.id.name)).getText().toString());
        order.findViewById(R.id.orderStatusSec).performClick();
        Intent again = next(order, RechargeOrderActivity.class);
        // Paying again from the details reuses the same pkid, so no second order is made.
        assertEquals(payIntent.getStringExtra("pkid"), again.getStringExtra("pkid"));
        RechargeOrderActivity alipay = start(RechargeOrderActivity.class, again);
        alipay.findViewById(R.id.toPayBtn).performClick(); // Alipay answers "not paid": the screen closes, no result
        until(300, alipay::isFinishing);
        assertTrue(alipay.isFinishing());
        // An unpaid payment ends the screen with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(alipay).getResultCode());
        // The order list still shows the recharge order as unpaid.
        awaitText(start(MyOrderActivity.class, intent(MyOrderActivity.class)), "未付款");
    }
}
