// Part of the shop server stand-in (see ShopServer): the mall (categories, products, search, flash sale, promotions,
// favourites, reviews), addresses, vouchers, orders with the account-balance payment, and the coin mall.
package shopserver;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class Shop {
    private static final String I = "service/interface.do";

    static void register(ShopServer s) {
        s.on(I, 0x4C, r -> Request.ok().put("type_list", r.store.table("product_types")));
        s.on(I, 0x4F, r -> Request.ok().put("activity_list", r.store.table("promotions")));
        s.on(I, 0x7A, r -> Request.ok().put("search_key_list", r.store.table("search_keys")));
        s.on(I, 0x52, Shop::productList);
        s.on(I, 0x53, Shop::search);
        s.on(I, 0x50, Shop::product);
        s.on(I, 0x4E, Shop::flashSale);
        s.on(I, 0x78, Shop::favourites);
        s.on(I, 0x76, Shop::addFavourite);
        s.on(I, 0x77, Shop::removeFavourites);
        s.on(I, 0x56, Shop::reviews);
        s.on(I, 0x57, Shop::addReview);
        s.on(I, 0x45, Shop::addresses);
        s.on(I, 0x46, Shop::saveAddress);
        s.on(I, 0x47, Shop::deleteAddresses);
        s.on(I, 0x48, Shop::defaultAddress);
        s.on(I, 0x60, Shop::vouchers);
        s.on(I, 0x5F, Shop::redeemCode);
        s.on(I, 0x5A, Shop::placeOrder);
        s.on(I, 0x42, Shop::wxPrepay);
        s.on(I, 0xC8, Shop::wxPrepay);
        s.on(I, 0xAD, Shop::payErrorReport);
        s.on(I, 0x64, Shop::orders);
        s.on(I, 0x65, Shop::order);
        s.on(I, 0x66, Shop::express);
        s.on(I, 0x67, Shop::orderStatus);
        s.on(I, 0x7D, Shop::coinProduct);
        s.on(I, 0x7F, Shop::goldDraw);
        s.on(I, 0x7E, Shop::coinExchange);
        s.on(I, 0xFF, r -> Request.ok().put("exchange_record_list", new JSONArray(Users.page(mine(r, "coin_exchanges"), r))));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static int nextId(Store store, String table, String key) {
        int max = 0;
        for (JSONObject row : Users.rows(store, table, x -> true)) max = Math.max(max, row.optInt(key));
        return max + 1;
    }

    /** The rows of the table that belong to the request's account_id (which must exist). */
    static List<JSONObject> mine(Request r, String table) {
        int id = Accounts.byId(r).optInt("account_id");
        return Users.rows(r.store, table, x -> x.optInt("account_id") == id);
    }

    static JSONObject product(Store store, int id) {
        JSONObject p = store.find("products", "product_id", id);
        if (p == null) throw new Handler.Fail(-5085, "商品不存在");
        return p;
    }

    static JSONObject page(Request r, String key, List<JSONObject> rows) throws Exception {
        return Request.ok().put(key, new JSONArray(Users.page(rows, r)));
    }

    /**
     * I 0x52 {type_id, adv_id, lvbroom_id, sort, price_order, page, pagesize}: products of a category (0: all; an adv_id
     * from 0 up names an advert's products; a lvbroom_id, those its host sells), sorted 1 as stored, 2 by sales, 3 newest first, 4 by price (price_order 1 up, 2 down).
     */
    static JSONObject productList(Request r) throws Exception {
        int type = r.json.optInt("type_id"), adv = r.json.optInt("adv_id", -1), room = r.json.optInt("lvbroom_id");
        List<JSONObject> rows = Users.rows(r.store, "products", p -> (type == 0 || p.optInt("type_id") == type)
                && (room == 0 || p.optInt("lvbroom_id") == room)
                && (adv < 0 || p.optJSONArray("adv_ids") != null && p.optJSONArray("adv_ids").toString().matches(".*\\b" + adv + "\\b.*")));
        Comparator<JSONObject> order;
        switch (r.json.optInt("sort", 1)) {
            case 2: order = Comparator.comparingInt(p -> -p.optInt("product_sale")); break;
            case 3: order = Comparator.comparingLong(p -> -p.optLong("product_time")); break;
            case 4: order = Comparator.comparingDouble(p -> p.optDouble("product_cost_price"));
                if (r.json.optInt("price_order", 1) == 2) order = order.reversed();
                break;
            default: order = Comparator.comparingInt(p -> p.optInt("product_id"));
        }
        rows.sort(order);
        return page(r, "product_list", rows);
    }

    /** I 0x53 {key, page, pagesize}: the products whose name holds the key. */
    static JSONObject search(Request r) throws Exception {
        String key = r.need("key");
        return page(r, "product_list", Users.rows(r.store, "products", p -> p.optString("product_name").contains(key)));
    }

    static JSONObject review(Store store, JSONObject v) throws Exception {
        JSONObject a = store.find("accounts", "account_id", v.optInt("account_id"));
        JSONObject author = new JSONObject().put("id", v.optInt("account_id"));
        if (a != null && v.optInt("is_anno") != 1) {
            author.put("nickname", a.optString("account_nickname")).put("image", a.optString("account_image"))
                    .put("gender", a.optInt("account_sex", -1));
        }
        return new JSONObject().put("id", v.optInt("review_id")).put("content", v.optString("content"))
                .put("create_date", v.optString("create_date")).put("is_anno", v.optInt("is_anno")).put("account", author);
    }

    static JSONArray reviews(Store store, List<JSONObject> rows) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject v : rows) out.put(review(store, v));
        return out;
    }

    /** I 0x50 {product_id}: the product with its pictures, its latest three reviews and their count. */
    static JSONObject product(Request r) throws Exception {
        JSONObject p = new JSONObject(product(r.store, r.json.optInt("product_id")).toString());
        int id = p.getInt("product_id");
        JSONArray pictures = new JSONArray();
        if (!p.optString("product_thumb_image").isEmpty()) pictures.put(new JSONObject().put("image", p.optString("product_thumb_image")));
        List<JSONObject> all = Users.rows(r.store, "product_reviews", v -> v.optInt("product_id") == id);
        java.util.Collections.reverse(all);
        p.put("adverImgSet", pictures).put("thumbnailImgSet", pictures).put("detailImgSet", new JSONArray())
                .put("review_list", reviews(r.store, all.subList(0, Math.min(3, all.size())))).put("review_count", all.size());
        return Request.ok().put("product", p);
    }

    /** I 0x4E {page, pagesize}: the products on flash sale, as the rush list reads them. */
    static JSONObject flashSale(Request r) throws Exception {
        JSONArray items = new JSONArray();
        for (JSONObject p : Users.page(Users.rows(r.store, "products", p -> p.optDouble("flash_price") > 0), r)) {
            items.put(new JSONObject().put("id", p.getInt("product_id")).put("name", p.optString("product_name"))
                    .put("image", p.optString("product_thumb_image")).put("sale_price", p.optDouble("product_sale_price"))
                    .put("price", p.optDouble("flash_price")).put("init_store", p.optInt("stock") + p.optInt("product_sale"))
                    .put("sale", p.optInt("product_sale")));
        }
        return Request.ok().put("product_list", items);
    }

    /** I 0x78 {account_id, page, pagesize}: the favourite products, newest first. */
    static JSONObject favourites(Request r) throws Exception {
        List<JSONObject> favs = mine(r, "product_favs");
        java.util.Collections.reverse(favs);
        JSONArray items = new JSONArray();
        for (JSONObject f : Users.page(favs, r)) {
            JSONObject p = r.store.find("products", "product_id", f.optInt("product_id"));
            if (p != null) items.put(p);
        }
        return Request.ok().put("collect_product_list", items);
    }

    /** I 0x76 {account_id, product_id}: adds a favourite. */
    static JSONObject addFavourite(Request r) throws Exception {
        int account = Accounts.byId(r).getInt("account_id"), id = product(r.store, r.json.optInt("product_id")).getInt("product_id");
        if (Users.rows(r.store, "product_favs", f -> f.optInt("account_id") == account && f.optInt("product_id") == id).isEmpty()) {
            r.store.table("product_favs").put(new JSONObject().put("account_id", account).put("product_id", id));
        }
        return Request.ok();
    }

    /** I 0x77 {account_id, product_ids "1,2"}: removes these favourites. */
    static JSONObject removeFavourites(Request r) throws Exception {
        int account = Accounts.byId(r).getInt("account_id");
        List<String> ids = java.util.Arrays.asList(r.need("product_ids").split(","));
        JSONArray favs = r.store.table("product_favs");
        for (int i = favs.length() - 1; i >= 0; i--) {
            JSONObject f = favs.getJSONObject(i);
            if (f.optInt("account_id") == account && ids.contains(f.optString("product_id"))) favs.remove(i);
        }
        return Request.ok();
    }

    /** I 0x56 {product_id, page, pagesize}: the product's reviews, newest first. */
    static JSONObject reviews(Request r) throws Exception {
        int id = product(r.store, r.json.optInt("product_id")).getInt("product_id");
        List<JSONObject> all = Users.rows(r.store, "product_reviews", v -> v.optInt("product_id") == id);
        java.util.Collections.reverse(all);
        return Request.ok().put("review_list", reviews(r.store, Users.page(all, r)));
    }

    /** I 0x57 {account_id, product_id, order_id, content}: one review per product of a completed order. */
    static JSONObject addReview(Request r) throws Exception {
        int account = Accounts.byId(r).getInt("account_id"), id = r.json.optInt("product_id"), orderId = r.json.optInt("order_id");
        String content = r.need("content");
        JSONObject order = r.store.find("orders", "order_id", orderId);
        JSONObject line = null;
        for (int i = 0; order != null && i < order.getJSONArray("order_detail").length(); i++) {
            if (order.getJSONArray("order_detail").getJSONObject(i).optInt("product_id") == id) line = order.getJSONArray("order_detail").getJSONObject(i);
        }
        if (line == null || order.optInt("account_id") != account || order.optInt("order_status") != 4) throw new Handler.Fail(-5057, "订单中没有该商品或交易未完成");
        if (line.optInt("is_reviewed") == 1) throw new Handler.Fail(-5058, "该商品已评论");
        line.put("is_reviewed", 1);
        r.store.table("product_reviews").put(new JSONObject().put("review_id", nextId(r.store, "product_reviews", "review_id"))
                .put("product_id", id).put("account_id", account).put("order_id", orderId).put("content", content)
                .put("is_anno", 0).put("create_date", now()));
        return Request.ok();
    }

    /** I 0x45 {account_id}: the account's addresses, the default one first (the list marks its first row). */
    static JSONObject addresses(Request r) throws Exception {
        List<JSONObject> rows = mine(r, "addresses");
        rows.sort(Comparator.comparingInt(a -> -a.optInt("isdefault")));
        return Request.ok().put("address_list", new JSONArray(rows));
    }

    /** I 0x46 {account_id, address_id (0: new), contact, phone, province/city/area id and name, detail}. */
    static JSONObject saveAddress(Request r) throws Exception {
        int account = Accounts.byId(r).getInt("account_id");
        if (!r.need("phone").matches("1\\d{10}")) throw new Handler.Fail(-5060, "手机格式有误");
        JSONObject a = r.store.find("addresses", "address_id", r.json.optInt("address_id"));
        if (a == null || a.optInt("account_id") != account) {
            if (r.json.optInt("address_id") != 0) throw new Handler.Fail(-5061, "地址不存在");
            a = new JSONObject().put("address_id", nextId(r.store, "addresses", "address_id")).put("account_id", account)
                    .put("isdefault", mine(r, "addresses").isEmpty() ? 1 : 0);
            r.store.table("addresses").put(a);
        }
        for (String key : new String[]{"contact", "phone", "province_name", "city_name", "detail"}) a.put(key, r.need(key));
        a.put("area_name", r.json.optString("area_name"));
        for (String key : new String[]{"province_id", "city_id", "area_id"}) a.put(key, r.json.optInt(key));
        return Request.ok().put("address_id", a.getInt("address_id"));
    }

    /** I 0x47 {address_ids "1,2"} (the app sends no account with it). */
    static JSONObject deleteAddresses(Request r) throws Exception {
        List<String> ids = java.util.Arrays.asList(r.need("address_ids").split(","));
        JSONArray all = r.store.table("addresses");
        for (int i = all.length() - 1; i >= 0; i--) {
            if (ids.contains(all.getJSONObject(i).optString("address_id"))) all.remove(i);
        }
        return Request.ok();
    }

    /** I 0x48 {address_id}: makes this address the default one of its account. */
    static JSONObject defaultAddress(Request r) throws Exception {
        JSONObject address = r.store.find("addresses", "address_id", r.json.optInt("address_id"));
        if (address == null) throw new Handler.Fail(-5061, "地址不存在");
        for (JSONObject a : Users.rows(r.store, "addresses", a -> a.optInt("account_id") == address.optInt("account_id"))) {
            a.put("isdefault", a == address ? 1 : 0);
        }
        return Request.ok();
    }

    /** The account's voucher as VouchersItem reads it. */
    static JSONObject voucher(JSONObject c) throws Exception {
        return new JSONObject(c.toString()).put("coupon_is_orverdue", c.optString("validate").compareTo(now()) < 0 ? 1 : 0);
    }

    /** I 0x60 {account_id, valid (0: usable only, -100: all), page, pagesize}. */
    static JSONObject vouchers(Request r) throws Exception {
        boolean usable = r.json.optInt("valid", -100) == 0;
        JSONArray items = new JSONArray();
        for (JSONObject c : mine(r, "coupons")) {
            JSONObject v = voucher(c);
            if (!usable || v.optInt("use_type") == 0 && v.optInt("coupon_is_orverdue") == 0) items.put(v);
        }
        List<JSONObject> rows = new java.util.ArrayList<>();
        for (int i = 0; i < items.length(); i++) rows.add(items.getJSONObject(i));
        return page(r, "account_coupon_list", rows);
    }

    /** I 0x5F {account_id, code}: turns a voucher code into the account's voucher. */
    static JSONObject redeemCode(Request r) throws Exception {
        int account = Accounts.byId(r).getInt("account_id");
        JSONObject code = r.store.find("coupon_codes", "code", r.need("code"));
        if (code == null) throw new Handler.Fail(-5067, "code未找到");
        if (code.optInt("used") == 1) throw new Handler.Fail(-5068, "code已验证过");
        if (code.optString("validate").compareTo(now()) < 0) throw new Handler.Fail(-5069, "code已过期");
        code.put("used", 1);
        JSONObject c = new JSONObject(code.toString());
        c.remove("code");
        c.remove("used");
        r.store.table("coupons").put(c.put("vouchers_id", nextId(r.store, "coupons", "vouchers_id")).put("account_id", account).put("use_type", 0));
        return Request.ok();
    }

    /**
     * I 0x5A: places the order. Prices, stock, gold and the voucher are checked against the store; the gold and the
     * voucher are spent. pay_id 3 pays from the account balance at once and pay_id 4 (cash on delivery) needs no
     * payment: both wait for delivery (status 7); Alipay and WeChat orders stay unpaid (status 1) until their payment.
     */
    static JSONObject placeOrder(Request r) throws Exception {
        if (r.json.optInt("order_type", 1) == 2) return rechargeOrder(r);
        JSONObject account = Accounts.byId(r);
        int payId = r.json.optInt("pay_id"), gold = r.json.optInt("gold"), couponId = r.json.optInt("account_coupon_id");
        double price = r.json.optDouble("price", -1);
        JSONArray lines = r.json.optJSONArray("order_detail");
        if (lines == null || lines.length() == 0) throw new Handler.Fail(-5076, "订单详细不能为空");
        if (payId < 1 || payId > 4 || price < 0) throw new Handler.Fail(1, "参数错误");
        if (gold > account.optInt("account_gold")) throw new Handler.Fail(-5072, "使用金币超出帐号金币数量");
        JSONArray detail = new JSONArray();
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.getJSONObject(i);
            JSONObject p = product(r.store, l.optInt("product_id"));
            double unit = l.optInt("product_buy_type") == 1 ? p.optDouble("flash_price") : p.optDouble("product_cost_price");
            if (Math.abs(unit - l.optDouble("product_price")) > 0.001) throw new Handler.Fail(-5074, "产品价格已更新");
            if (l.optInt("product_number") < 1 || l.optInt("product_number") > p.optInt("stock")) throw new Handler.Fail(-5080, "商品库存不足");
            detail.put(new JSONObject().put("order_detail_id", i + 1).put("product_id", p.getInt("product_id"))
                    .put("product_name", p.optString("product_name")).put("product_thumb_image", p.optString("product_thumb_image"))
                    .put("product_buy_price", unit).put("product_specifi", l.optString("product_specifi"))
                    .put("product_number", l.optInt("product_number")).put("product_is_flash_sale", l.optInt("product_buy_type"))
                    .put("product_is_need_freight", p.optInt("product_is_need_freight")).put("is_reviewed", 0));
        }
        JSONObject coupon = null;
        if (couponId != 0) {
            coupon = r.store.find("coupons", "vouchers_id", couponId);
            if (coupon == null || coupon.optInt("account_id") != account.optInt("account_id")) throw new Handler.Fail(-5067, "购物券未找到");
            if (coupon.optInt("use_type") != 0) throw new Handler.Fail(-5068, "购物券已被兑换过");
            if (voucher(coupon).optInt("coupon_is_orverdue") == 1) throw new Handler.Fail(-5069, "购物券已过期");
            if (payId == 4) throw new Handler.Fail(-6010, "货到付款禁止使用购物券");
        }
        JSONObject balance = r.store.find("account_balances", "account_id", account.optInt("account_id"));
        if (payId == 3 && (balance == null || balance.optDouble("balance") < price)) throw new Handler.Fail(-5071, "账户余额不足");
        for (int i = 0; i < detail.length(); i++) {
            JSONObject p = product(r.store, detail.getJSONObject(i).getInt("product_id"));
            int n = detail.getJSONObject(i).getInt("product_number");
            p.put("stock", p.optInt("stock") - n).put("product_sale", p.optInt("product_sale") + n);
        }
        account.put("account_gold", account.optInt("account_gold") - gold);
        if (coupon != null) coupon.put("use_type", 1);
        int id = nextId(r.store, "orders", "order_id");
        String date = now();
        JSONObject order = new JSONObject().put("order_id", id).put("order_no", String.format("%s%04d", date.replaceAll("\\D", "").substring(0, 8), id))
                .put("account_id", account.getInt("account_id")).put("order_status", payId >= 3 ? 7 : 1).put("pay_id", payId)
                .put("create_date", date).put("pay_date", "").put("freight", r.json.optDouble("freight")).put("order_discount", price)
                .put("address", r.json.optString("address")).put("contacts", r.json.optString("contacts"))
                .put("phone", r.json.optString("phone")).put("remark", r.json.optString("remark")).put("is_account_deliver", 0)
                .put("order_type", 1).put("gold", gold).put("order_detail", detail);
        if (payId == 3) {
            balance.put("balance", Math.round((balance.optDouble("balance") - price) * 100) / 100.0);
            order.put("pay_date", date);
        }
        r.store.table("orders").put(order);
        return Request.ok().put("order_no", order.getString("order_no")).put("order_id", id);
    }

    /**
     * I 0x5A {account_id, price, order_type 2, order_detail [{product_id (a coin pack of pay_list), product_number 1,
     * product_price}]} without pay_id: a coin recharge order, unpaid (status 1) until its Alipay or WeChat payment.
     */
    static JSONObject rechargeOrder(Request r) throws Exception {
        JSONObject account = Accounts.byId(r);
        JSONArray lines = r.json.optJSONArray("order_detail");
        if (lines == null || lines.length() != 1) throw new Handler.Fail(-5076, "订单详细不能为空");
        JSONObject pack = r.store.find("pay_list", "id", lines.getJSONObject(0).optInt("product_id"));
        if (pack == null) throw new Handler.Fail(-5085, "商品不存在");
        double price = pack.optDouble("price");
        if (Math.abs(price - r.json.optDouble("price")) > 0.001 || Math.abs(price - lines.getJSONObject(0).optDouble("product_price")) > 0.001) {
            throw new Handler.Fail(-5074, "产品价格已更新");
        }
        int id = nextId(r.store, "orders", "order_id");
        String date = now();
        JSONObject line = new JSONObject().put("order_detail_id", 1).put("product_id", pack.getInt("id"))
                .put("product_name", (pack.optInt("gold") + pack.optInt("give_gold")) + "金币").put("product_thumb_image", "")
                .put("product_buy_price", price).put("product_specifi", "").put("product_number", 1).put("is_reviewed", 0);
        JSONObject order = new JSONObject().put("order_id", id).put("order_no", String.format("%s%04d", date.replaceAll("\\D", "").substring(0, 8), id))
                .put("account_id", account.getInt("account_id")).put("order_status", 1).put("pay_id", 0).put("create_date", date)
                .put("pay_date", "").put("freight", 0).put("order_discount", price).put("address", "").put("contacts", "")
                .put("phone", "").put("remark", "").put("is_account_deliver", 0).put("order_type", 2).put("gold", 0)
                .put("order_detail", new JSONArray().put(line));
        r.store.table("orders").put(order);
        return Request.ok().put("order_no", order.getString("order_no")).put("order_id", id);
    }

    /**
     * I 0x42 (0xC8) {out_trade_no, total_fee}: the WeChat prepay order of an unpaid order, as the app hands it to the
     * WeChat app. The order stays unpaid: only WeChat's own confirmation could mark it paid, and none reaches here.
     */
    static JSONObject wxPrepay(Request r) throws Exception {
        JSONObject o = r.store.find("orders", "order_no", r.need("out_trade_no"));
        if (o == null) throw new Handler.Fail(-5077, "订单不存在");
        if (o.optInt("order_status") != 1) throw new Handler.Fail(-5082, "订单已支付或已取消");
        if (Math.abs(o.optDouble("order_discount") - r.json.optDouble("total_fee")) > 0.001) throw new Handler.Fail(-5074, "支付金额不符");
        String prepay = "wx" + o.getString("order_no");
        // The prepayId, nonceStr and paySign here are all built from the order number: "wx" plus
        // order_no, and the hex of String.hashCode. The same order therefore always gets the same
        // values. This differs from WeChat Pay, which issues the prepay id from its own order API.
        // WeChat Pay also expects a random nonce and a paySign made with the merchant's key.
        return Request.ok().put("return_code", "SUCCESS").put("result_code", "SUCCESS").put("appId", "wx-shop-stand-in")
                .put("partnerId", "1000000001").put("prepayId", prepay).put("nonceStr", Integer.toHexString(prepay.hashCode()))
                .put("package", "Sign=WXPay").put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                .put("paySign", Integer.toHexString((prepay + "Sign=WXPay").hashCode()));
    }

    /**
     * I 0xAD {app_version, platform_tag, error_type_name, error_code, error_info, user_id}: a payment the app reports as
     * failed or cancelled, kept with its time for the shop to look into.
     */
    static JSONObject payErrorReport(Request r) throws Exception {
        Live.account(r.store, Integer.parseInt(r.need("user_id")));
        r.store.table("pay_errors").put(new JSONObject(r.json.toString()).put("time", System.currentTimeMillis() / 1000));
        return Request.ok();
    }

    /** The order of the request's order_id (the app sends no account with it), unless deleted. */
    static JSONObject ownOrder(Request r) {
        JSONObject o = r.store.find("orders", "order_id", r.json.optInt("order_id"));
        if (o == null || o.optInt("order_status") == 5 || o.optInt("order_status") == 8) throw new Handler.Fail(-5077, "订单不存在");
        return o;
    }

    /** I 0x64 {account_id, page, pagesize}: the account's orders, newest first, without deleted ones (5, 8). */
    static JSONObject orders(Request r) throws Exception {
        List<JSONObject> rows = Users.rows(r.store, "orders", o -> o.optInt("order_status") != 5 && o.optInt("order_status") != 8);
        rows.retainAll(mine(r, "orders"));
        java.util.Collections.reverse(rows);
        return page(r, "order_list", rows);
    }

    /** I 0x65 {order_id}: one order in the detail form. */
    static JSONObject order(Request r) throws Exception {
        JSONObject o = ownOrder(r);
        return Request.ok().put("order", new JSONObject().put("order_no", o.get("order_no")).put("order_status", o.get("order_status"))
                .put("order_create_date", o.get("create_date")).put("order_pay_type_id", o.get("pay_id"))
                .put("order_freight", o.get("freight")).put("order_discount", o.get("order_discount"))
                .put("order_address", o.get("address")).put("order_contacts", o.get("contacts")).put("order_phone", o.get("phone"))
                .put("order_remark", o.get("remark")).put("order_pay_date", o.get("pay_date"))
                .put("is_account_deliver", o.get("is_account_deliver")).put("order_type", o.get("order_type"))
                .put("order_detail", o.get("order_detail")));
    }

    /** I 0x66 {order_id}: the tracking of a shipped order; -5079 while it is not shipped. */
    static JSONObject express(Request r) throws Exception {
        JSONObject o = ownOrder(r);
        JSONObject express = o.optJSONObject("express");
        if (express == null) throw new Handler.Fail(-5079, "商品正在打包中");
        return Request.ok().put("express", express);
    }

    /**
     * I 0x67 {order_id, order_status_from, order_status_to, pay_id}: cancel (1 or 7 to 0; gold and balance
     * go back), ship at once (7 to 3), confirm receipt (3 to 4), delete (0 to 5, 4 to 8).
     */
    static JSONObject orderStatus(Request r) throws Exception {
        JSONObject o = ownOrder(r);
        int from = r.json.optInt("order_status_from"), to = r.json.optInt("order_status_to");
        if (!java.util.Arrays.asList("1>0", "7>0", "7>3", "3>4", "0>5", "4>8").contains(from + ">" + to)) throw new Handler.Fail(1, "参数错误");
        if (o.optInt("order_status") != from) throw new Handler.Fail(-5078, "订单状态已改变");
        if (to == 0) {
            JSONObject account = r.store.find("accounts", "account_id", o.optInt("account_id"));
            account.put("account_gold", account.optInt("account_gold") + o.optInt("gold"));
            JSONObject balance = r.store.find("account_balances", "account_id", o.optInt("account_id"));
            if (o.optInt("pay_id") == 3 && balance != null) balance.put("balance", balance.optDouble("balance") + o.optDouble("order_discount"));
        }
        if (to == 3) {
            o.put("express", new JSONObject().put("express_name", "顺丰速运").put("express_no", "SF" + o.getString("order_no"))
                    .put("detail", new JSONObject().put("errcode", "0000").put("data", new JSONArray()
                            .put(new JSONObject().put("time", now()).put("content", "已揽收，发往" + o.optString("address"))))));
        }
        o.put("order_status", to);
        return Request.ok();
    }

    static JSONObject coinProduct(Store store, int id) {
        JSONObject p = store.find("coin_products", "product_id", id);
        if (p == null) throw new Handler.Fail(-5085, "金币商品不存在");
        return p;
    }

    /** I 0x7D {product_id}: the coin product with its pictures. */
    static JSONObject coinProduct(Request r) throws Exception {
        JSONObject p = new JSONObject(coinProduct(r.store, r.json.optInt("product_id")).toString());
        JSONArray pictures = new JSONArray();
        if (!p.optString("product_thumb_image").isEmpty()) pictures.put(new JSONObject().put("image", p.optString("product_thumb_image")));
        return Request.ok().put("product", p.put("adverImgSet", pictures).put("detailImgSet", new JSONArray()));
    }

    /** I 0x7F {account_id, draw_gold}: a lucky draw costs draw_gold; no prize is won. */
    static JSONObject goldDraw(Request r) throws Exception {
        JSONObject account = Accounts.byId(r);
        int cost = r.json.optInt("draw_gold");
        if (cost <= 0 || Users.rows(r.store, "coin_products", p -> p.optInt("draw_gold") == cost).isEmpty()) throw new Handler.Fail(-5073, "使用金币超出规定");
        if (account.optInt("account_gold") < cost) throw new Handler.Fail(-5072, "金币不足");
        account.put("account_gold", account.optInt("account_gold") - cost);
        return Request.ok().put("is_win", 0);
    }

    /** I 0x7E {account_id, product_id, address..., remark}: exchanges gold for the product, delivered to the address. */
    static JSONObject coinExchange(Request r) throws Exception {
        JSONObject account = Accounts.byId(r);
        JSONObject p = coinProduct(r.store, r.json.optInt("product_id"));
        String address = r.need("address");
        if (p.optInt("stock") < 1) throw new Handler.Fail(-5080, "库存不足");
        if (account.optInt("account_gold") < p.optInt("exchange_gold")) throw new Handler.Fail(-5072, "金币不足");
        account.put("account_gold", account.optInt("account_gold") - p.optInt("exchange_gold"));
        p.put("stock", p.optInt("stock") - 1);
        r.store.table("coin_exchanges").put(new JSONObject().put("account_id", account.getInt("account_id"))
                .put("product_id", p.getInt("product_id")).put("product_name", p.optString("product_name"))
                .put("gold", p.optInt("exchange_gold")).put("address", address).put("remark", r.json.optString("remark"))
                .put("create_date", now()));
        return Request.ok();
    }
}
