package com.lordenia.eshop.activity;

import static com.lordenia.eshop.activity.AppStartRunner.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.lordenia.eshop.application.AppConfig;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.User;
import com.lordenia.liveabroad.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The shop jobs (JOBS.md §2), each driven through its real screens against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer().start(0);
        AppStatus.serverUrl = AppStatus.shareUrl = "http://127.0.0.1:" + server.port() + "/";
        AppConfig.getInstance().setAppType(1);
        AppStatus.user = new User(server.account("13800000001"));
        AppStatus.activityItemMap = null;
        AppStatus.u = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        if (intent == null) intent = new Intent(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** Waits until the screen shows the text, then returns what it shows. */
    private static String await(Activity a, String text) throws Exception {
        until(() -> shown(a).contains(text));
        String s = shown(a);
        assertTrue(s, s.contains(text));
        return s;
    }

    private static void awaitToast(String text) throws Exception {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** The view showing this text (screens built in code have no ids). */
    private static View find(View v, String text) {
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
        find(a.getWindow().getDecorView(), text).performClick();
    }

    /** Taps the row of the list (grid) with this id. */
    private static void tapRow(Activity a, int listId, int row) {
        AbsListView list = a.findViewById(listId);
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
    }

    private static Intent next(Activity a, Class<?> type) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void categoryOpensItsProductListSortedBySales() throws Exception {
        ProductTypeActivity types = start(ProductTypeActivity.class, null);
        RecyclerView grid = (RecyclerView) types.getSupportFragmentManager().getFragments().get(0).getView();
        until(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).findViewById(R.id.icon_2).performClick();
        Intent list = next(types, ProductActivity.class);
        assertEquals("外套", list.getStringExtra("typeName"));
        ProductActivity products = start(ProductActivity.class, list.putExtra("typeId", 11));
        assertTrue(await(products, "条纹T恤").indexOf("纯棉T恤") < shown(products).indexOf("条纹T恤"));
        products.findViewById(R.id.lay_tab_sales).performClick();
        until(() -> shown(products).indexOf("条纹T恤") < shown(products).indexOf("纯棉T恤"));
        assertTrue(shown(products).indexOf("条纹T恤") < shown(products).indexOf("纯棉T恤"));
    }

    @Test
    public void hotWordSearchShowsMatchingProducts() throws Exception {
        SearchActivity search = start(SearchActivity.class, null);
        await(search, "外套");
        tap(search, "T恤");
        SearchResultActivity result = start(SearchResultActivity.class, next(search, SearchResultActivity.class));
        String s = await(result, "条纹T恤");
        assertTrue(s, s.contains("纯棉T恤") && !s.contains("防风外套"));
    }

    private ProductDetailsActivity details(int pid) throws Exception {
        ProductDetailsActivity a = start(ProductDetailsActivity.class, intent(ProductDetailsActivity.class).putExtra("pid", pid));
        until(() -> a.product != null && AppStatus.activityItemMap != null && AppStatus.u != null);
        return a;
    }

    @Test
    public void detailsShowProductReviewsPromotionAndToggleFavourite() throws Exception {
        ProductDetailsActivity a = details(1);
        until(() -> text(a, R.id.activityFullCut).length() > 0);
        assertEquals("满200减20", text(a, R.id.activityFullCut));
        assertEquals("纯棉T恤 59.00 查看更多评论(2)", text(a, R.id.instruction_name_id) + " " + text(a, R.id.real_price) + " " + text(a, R.id.comment_more));
        assertTrue(find(a.findViewById(R.id.commentLayContain), "匿名用户") != null);
        a.findViewById(R.id.lay_fav).performClick();
        awaitToast("收藏成功");
        a.findViewById(R.id.lay_fav).performClick();
        awaitToast("已取消收藏");
        a.findViewById(R.id.lay_fav).performClick();
        awaitToast("收藏成功");
        PersonFavProductActivity favs = start(PersonFavProductActivity.class, null);
        assertTrue(await(favs, "纯棉T恤").contains("防风外套"));
    }

    /** Adds the product to the cart from its page and opens the checkout of the whole cart. */
    private CheckoutActivity checkout(int pid) throws Exception {
        ProductDetailsActivity a = details(pid);
        a.findViewById(R.id.btn_tobuy).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.style_submit).performClick();
        CarActivity car = start(CarActivity.class, next(a, CarActivity.class));
        assertTrue(await(car, "合计：").contains(a.product.getpName()));
        tap(car, "结算");
        CheckoutActivity c = start(CheckoutActivity.class, next(car, CheckoutActivity.class));
        c.findViewById(R.id.lay_address).performClick();
        Intent pick = next(c, AddressManageActivity.class);
        AddressManageActivity addresses = start(AddressManageActivity.class, pick);
        await(addresses, "收货人：王小明");
        tapRow(addresses, R.id.mlistview, 0);
        shadowOf(c).receiveResult(pick, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        return c;
    }

    @Test
    public void checkoutPaidWithAccountBalanceWaitsForDelivery() throws Exception {
        CheckoutActivity c = checkout(1);
        assertTrue(await(c, "￥59.00").contains("优惠10.00元"));
        c.findViewById(R.id.lay_pay_account).performClick();
        c.findViewById(R.id.postbtn).performClick();
        until(() -> shadowOf(c).peekNextStartedActivity() != null);
        Intent done = next(c, OrderSuccessActivity.class);
        assertEquals(3, done.getIntExtra("pay_style", 0));
        assertEquals(59.0, done.getDoubleExtra("paySum", 0), 0.001);
        MyOrderDetailsActivity order = start(MyOrderDetailsActivity.class, intent(MyOrderDetailsActivity.class)
                .putExtra("order_id", done.getIntExtra("order_id", 0)));
        assertTrue(await(order, "直接发货").contains("取消订单"));
        assertEquals("余额支付", text(order, R.id.orderPayStyle));
        CheckoutActivity again = checkout(3); // 199 is more than the 41 left of the balance
        again.findViewById(R.id.lay_pay_account).performClick();
        again.findViewById(R.id.postbtn).performClick();
        awaitToast("系统内部异常，请重试.");
    }

    @Test
    public void weChatOrderStaysUnpaid() throws Exception {
        CheckoutActivity c = checkout(1);
        c.findViewById(R.id.lay_pay_weixin).performClick();
        c.findViewById(R.id.postbtn).performClick();
        until(() -> shadowOf(c).peekNextStartedActivity() != null);
        start(OrderSuccessActivity.class, next(c, OrderSuccessActivity.class));
        awaitToast("您还未安装微信客户端或不支持微信支付");
        MyOrderActivity orders = start(MyOrderActivity.class, null);
        await(orders, "未付款");
    }

    @Test
    public void shippedOrderShowsItsTracking() throws Exception {
        MyOrderActivity orders = start(MyOrderActivity.class, null);
        await(orders, "确认收货");
        ExpressActivity express = start(ExpressActivity.class, intent(ExpressActivity.class).putExtra("oderId", 1));
        assertTrue(await(express, "SF1000001").contains("快件已到达北京朝阳营业点"));
    }

    @Test
    public void voucherCodeIsRedeemedOnceAndListed() throws Exception {
        MyVouchersActivity a = start(MyVouchersActivity.class, null);
        await(a, "满50减10");
        ((EditText) a.findViewById(R.id.code)).setText("OLD2020");
        a.findViewById(R.id.btn_exchange).performClick();
        awaitToast("code已过期");
        ((EditText) a.findViewById(R.id.code)).setText("NEW2027");
        a.findViewById(R.id.btn_exchange).performClick();
        awaitToast("兑换成功.");
        await(a, "新人券5元");
    }
}
