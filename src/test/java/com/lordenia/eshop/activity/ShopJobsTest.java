/*
 * Drives the shop screens against a local shop server: categories, product lists and their
 * sorting, hot-word search, product details with favourites, checkout paid from the balance or
 * with the weixin option, order tracking and vouchers. setUp sets app type 1 and puts the seeded
 * account straight into AppStatus.user without logging in. It also nulls the cached promotion and
 * favourite data, which the details helper waits to see reloaded. Screens are opened from the
 * intents the previous screen recorded, and until, awaitText and awaitToast wait for their
 * asynchronous loads.
 */
package com.lordenia.eshop.activity;

import static com.lordenia.eshop.activity.AppStartRunner.awaitText;
import static com.lordenia.eshop.activity.AppStartRunner.awaitToast;
import static com.lordenia.eshop.activity.AppStartRunner.intent;
import static com.lordenia.eshop.activity.AppStartRunner.next;
import static com.lordenia.eshop.activity.AppStartRunner.pickAddress;
import static com.lordenia.eshop.activity.AppStartRunner.serve;
import static com.lordenia.eshop.activity.AppStartRunner.shown;
import static com.lordenia.eshop.activity.AppStartRunner.start;
import static com.lordenia.eshop.activity.AppStartRunner.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lordenia.eshop.application.AppConfig;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.User;
import com.lordenia.liveabroad.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/** The shop jobs, each driven through its real screens against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = serve();
        AppConfig.getInstance().setAppType(1);
        AppStatus.user = new User(server.account("13800000001"));
        // These shared caches are nulled so that each test's detail screen loads them again;
        // details waits for both to be non-null.
        AppStatus.activityItemMap = null;
        AppStatus.favProductIds = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The view showing this text (screens built in code have no ids). */
    private static View find(View v, String text) {
        // Matches the trimmed, whole text of a TextView, checking a view before its children, so
        // the first view in depth-first order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tap(Activity a, String text) {
        // When no view shows the text, find returns null and the click throws, which fails the
        // test.
        find(a.getWindow().getDecorView(), text).performClick();
    }

    @Test
    public void categoryOpensItsProductListSortedBySales() throws Exception {
        ProductTypeActivity types = start(ProductTypeActivity.class, null);
        // The category grid is the root view of the screen's first fragment, and that root is a
        // RecyclerView.
        RecyclerView grid = (RecyclerView) types.getSupportFragmentManager().getFragments().get(0).getView();
        // The grid fills asynchronously; the test waits until both seeded categories are bound.
        until(300, () -> grid.getChildCount() == 2);
        grid.getChildAt(0).findViewById(R.id.icon_2).performClick();
        Intent list = next(types, ProductActivity.class);
        assertEquals("外套", list.getStringExtra("typeName"));
        // The test adds typeId 11 to the recorded intent before starting the product list.
        ProductActivity products = start(ProductActivity.class, list.putExtra("typeId", 11));
        // In the default order the plain cotton tee is listed before the striped one.
        assertTrue(awaitText(products, "条纹T恤").indexOf("纯棉T恤") < shown(products).indexOf("条纹T恤"));
        products.findViewById(R.id.lay_tab_sales).performClick();
        // The sales tab reverses the order; the assertion after until repeats the condition, so
        // the test fails if the order never flipped.
        until(300, () -> shown(products).indexOf("条纹T恤") < shown(products).indexOf("纯棉T恤"));
        assertTrue(shown(products).indexOf("条纹T恤") < shown(products).indexOf("纯棉T恤"));
    }

    @Test
    public void hotWordSearchShowsMatchingProducts() throws Exception {
        SearchActivity search = start(SearchActivity.class, null);
        awaitText(search, "外套");
        tap(search, "T恤");
        SearchResultActivity result = start(SearchResultActivity.class, next(search, SearchResultActivity.class));
        String s = awaitText(result, "条纹T恤");
        // The shown text is the failure message; the results must hold both T-shirts and not the
        // jacket.
        assertTrue(s, s.contains("纯棉T恤") && !s.contains("防风外套"));
    }

    private ProductDetailsActivity details(int pid) throws Exception {
        ProductDetailsActivity a = start(ProductDetailsActivity.class, intent(ProductDetailsActivity.class).putExtra("pid", pid));
        // A detail screen is ready only once the product and both caches that setUp nulled have
        // loaded.
        until(300, () -> a.product != null && AppStatus.activityItemMap != null && AppStatus.favProductIds != null);
        return a;
    }

    @Test
    public void detailsShowProductReviewsPromotionAndToggleFavourite() throws Exception {
        ProductDetailsActivity a = details(1);
        until(300, () -> text(a, R.id.activityFullCut).length() > 0);
        assertEquals("满200减20", text(a, R.id.activityFullCut));
        // The product name, its price of 59.00 and the two seeded reviews, checked as one string.
        assertEquals("纯棉T恤 59.00 查看更多评论(2)", text(a, R.id.instruction_name_id) + " " + text(a, R.id.real_price) + " " + text(a, R.id.comment_more));
        // The review area includes a review shown as anonymous.
        assertTrue(find(a.findViewById(R.id.commentLayContain), "匿名用户") != null);
        a.findViewById(R.id.lay_fav).performClick();
        awaitToast(300, "收藏成功");
        a.findViewById(R.id.lay_fav).performClick();
        awaitToast(300, "已取消收藏");
        a.findViewById(R.id.lay_fav).performClick();
        // Three taps go favourite, unfavourite, favourite, so the product ends up favourited and
        // shows in the list below.
        awaitToast(300, "收藏成功");
        PersonFavProductActivity favs = start(PersonFavProductActivity.class, null);
        assertTrue(awaitText(favs, "纯棉T恤").contains("防风外套"));
    }

    /** Adds the product to the cart from its page and opens the checkout of the whole cart. */
    private CheckoutActivity checkout(int pid) throws Exception {
        ProductDetailsActivity a = details(pid);
        a.findViewById(R.id.btn_tobuy).performClick();
        // The buy button opens a style popup; its submit button adds the product to the cart and
        // starts the cart screen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.style_submit).performClick();
        CarActivity car = start(CarActivity.class, next(a, CarActivity.class));
        // The cart is ready once its total row shows, and it must include the product just added.
        assertTrue(awaitText(car, "合计：").contains(a.product.getpName()));
        tap(car, "结算");
        CheckoutActivity c = start(CheckoutActivity.class, next(car, CheckoutActivity.class));
        pickAddress(c);
        return c;
    }

    @Test
    public void checkoutPaidWithAccountBalanceWaitsForDelivery() throws Exception {
        CheckoutActivity c = checkout(1);
        // The checkout shows the 59.00 total and a discount line of 10.00.
        assertTrue(awaitText(c, "￥59.00").contains("优惠10.00元"));
        c.findViewById(R.id.lay_pay_account).performClick();
        c.findViewById(R.id.postbtn).performClick();
        until(300, () -> shadowOf(c).peekNextStartedActivity() != null);
        Intent done = next(c, OrderSuccessActivity.class);
        // pay_style 3 is the balance option chosen above, and the paid sum is the product's 59.0.
        assertEquals(3, done.getIntExtra("pay_style", 0));
        assertEquals(59.0, done.getDoubleExtra("paySum", 0), 0.001);
        MyOrderDetailsActivity order = start(MyOrderDetailsActivity.class, intent(MyOrderDetailsActivity.class)
                .putExtra("order_id", done.getIntExtra("order_id", 0)));
        // A balance-paid order waits for delivery and can still be cancelled.
        assertTrue(awaitText(order, "直接发货").contains("取消订单"));
        assertEquals("余额支付", text(order, R.id.orderPayStyle));
        CheckoutActivity again = checkout(3); // 199 is more than the 41 left of the balance
        again.findViewById(R.id.lay_pay_account).performClick();
        again.findViewById(R.id.postbtn).performClick();
        // The second order fails on the server, and its error message comes back as the toast.
        awaitToast(300, "系统内部异常，请重试.");
    }

    @Test
    public void weChatOrderStaysUnpaid() throws Exception {
        CheckoutActivity c = checkout(1);
        c.findViewById(R.id.lay_pay_weixin).performClick();
        c.findViewById(R.id.postbtn).performClick();
        until(300, () -> shadowOf(c).peekNextStartedActivity() != null);
        // The success screen has to be started for its payment step to run, and that step ends
        // with the not-installed toast.
        start(OrderSuccessActivity.class, next(c, OrderSuccessActivity.class));
        awaitToast(300, "您还未安装微信客户端或不支持微信支付");
        MyOrderActivity orders = start(MyOrderActivity.class, null);
        // The order is still listed as unpaid.
        awaitText(orders, "未付款");
    }

    @Test
    public void shippedOrderShowsItsTracking() throws Exception {
        MyOrderActivity orders = start(MyOrderActivity.class, null);
        awaitText(orders, "确认收货");
        // Order 1 is the seeded shipped order; the tracking screen shows its waybill number and
        // latest event.
        ExpressActivity express = start(ExpressActivity.class, intent(ExpressActivity.class).putExtra("oderId", 1));
        assertTrue(awaitText(express, "SF1000001").contains("快件已到达北京朝阳营业点"));
    }

    @Test
    public void voucherCodeIsRedeemedOnceAndListed() throws Exception {
        MyVouchersActivity a = start(MyVouchersActivity.class, null);
        awaitText(a, "满50减10");
        ((EditText) a.findViewById(R.id.code)).setText("OLD2020");
        a.findViewById(R.id.btn_exchange).performClick();
        // The first code is refused as expired, and the second is redeemed and then listed.
        awaitToast(300, "code已过期");
        ((EditText) a.findViewById(R.id.code)).setText("NEW2027");
        a.findViewById(R.id.btn_exchange).performClick();
        awaitToast(300, "兑换成功.");
        awaitText(a, "新人券5元");
    }
}
