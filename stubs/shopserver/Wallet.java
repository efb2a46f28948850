// Part of the shop server stand-in (see ShopServer): coin recharge (Google Play purchases it verifies), coin and
// charm balances and records, bank cards and charm withdrawals.
package shopserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Wallet {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(ShopServer server) {
        server.on("service/interface.do", 0xC5, Wallet::payList);
        server.on("service/interface.do", 0x80, Wallet::verifyGooglePlay);
        server.on("service/interface.do", 0x90, Wallet::rechargeHistory);
        server.on("service/interface.do", 0xFB, Wallet::income);
        server.on("service/interface.do", 0xFA, Wallet::coinChanges);
        server.on("service/interface.do", 0x6E, Wallet::incomeRecords);
        server.on("service/interface.do", 0x97, Wallet::banks);
        server.on("service/interface.do", 0x9E, Wallet::withdrawInfo);
        server.on("service/interface.do", 0xC0, Wallet::withdraw);
        server.on("service/interface.do", 0x98, Wallet::withdrawals);
        server.on("service/interface.do", 0x99, Wallet::cards);
        server.on("service/interface.do", 0x9A, Wallet::addCard);
        server.on("service/interface.do", 0x9B, Wallet::deleteCards);
        server.on("service/interface.do", 0x9C, Wallet::defaultCard);
    }

    /**
     * Google Play's record of a purchase of this product, as Play hands it to the app: {purchase JSON, signature}.
     * Only a test's own call makes one; the server credits it once (I 0x80) after finding its token here.
     */
    public static String[] googlePlayPurchase(ShopServer server, String productId) throws Exception {
        String token = UUID.randomUUID().toString();
        JSONObject purchase = new JSONObject().put("orderId", "GPA." + token.substring(0, 8))
                .put("packageName", "com.lordenia.liveabroad").put("productId", productId)
                .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0).put("purchaseToken", token);
        String signature = UUID.randomUUID().toString();
        synchronized (server.store) {
            server.store.table("play_purchases").put(new JSONObject().put("purchaseToken", token)
                    .put("productId", productId).put("signature", signature).put("credited", false));
        }
        return new String[]{purchase.toString(), signature};
    }

    /** A copy of a table of the server's data (feedbacks, follows...): for tests. */
    public static JSONArray table(ShopServer server, String name) throws Exception {
        synchronized (server.store) {
            return new JSONArray(server.store.table(name).toString());
        }
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static int id(JSONObject account) throws Exception {
        return account.getInt("account_id");
    }

    /** The rows of the account, newest (last stored) first. */
    static List<JSONObject> own(Request r, String table, int accountId) {
        List<JSONObject> rows = Users.rows(r.store, table, x -> x.optInt("account_id") == accountId);
        java.util.Collections.reverse(rows);
        return rows;
    }

    static JSONArray array(List<JSONObject> rows) {
        return new JSONArray(rows);
    }

    static void change(Request r, int accountId, int goldType, int type, String name, int number) throws Exception {
        r.store.table("coin_changes").put(new JSONObject().put("account_id", accountId).put("gold_type", goldType)
                .put("type", type).put("type_name", name).put("number", number).put("create_date", now()));
    }

    /** I 0xC5 {buy_type}: the coin packs on sale (buy_type 3 = Google Play). */
    static JSONObject payList(Request r) throws Exception {
        if (r.json.optInt("buy_type") != 3) throw new Handler.Fail(1, "不支持的支付方式");
        return Request.ok().put("pay_list", r.store.table("pay_list"));
    }

    /**
     * I 0x80 {account_id, pay_id 3, signture, signture_data}: credits a Google Play purchase once, after checking its
     * token and signature against Play's record; replies the coins added (raise_gold).
     */
    static JSONObject verifyGooglePlay(Request r) throws Exception {
        JSONObject account = Accounts.byId(r);
        if (r.json.optInt("pay_id") != 3) throw new Handler.Fail(1, "不支持的支付方式");
        JSONObject data;
        try {
            data = new JSONObject(r.need("signture_data"));
        } catch (org.json.JSONException e) {
            throw new Handler.Fail(-7101, "支付凭证无效");
        }
        JSONObject play = r.store.find("play_purchases", "purchaseToken", data.optString("purchaseToken"));
        if (play == null || !play.optString("signature").equals(r.json.optString("signture"))
                || !play.optString("productId").equals(data.optString("productId")) || data.optInt("purchaseState") != 0)
            throw new Handler.Fail(-7101, "支付凭证无效");
        if (play.optBoolean("credited")) throw new Handler.Fail(-7102, "该订单已到账");
        JSONObject pack = r.store.find("pay_list", "productId", data.optString("productId"));
        if (pack == null) throw new Handler.Fail(-7103, "商品不存在");
        int gold = pack.optInt("gold") + pack.optInt("give_gold");
        play.put("credited", true);
        account.put("account_gold", account.optInt("account_gold") + gold);
        r.store.table("recharges").put(new JSONObject().put("account_id", id(account)).put("order_pay_date", now())
                .put("order_discount", pack.optDouble("price")).put("order_status", "已到账").put("order_lang_Type", 2));
        change(r, id(account), 1, 1, "充值", gold);
        return Request.ok().put("raise_gold", gold);
    }

    /** I 0x90 {account_id, page, pagesize}: the account's recharges, newest first. */
    static JSONObject rechargeHistory(Request r) throws Exception {
        int id = id(Accounts.byId(r));
        return Request.ok().put("gold_rechange_list", array(Users.page(own(r, "recharges", id), r)));
    }

    /**
     * I 0xFB {account_id, gold_type}: the balance of coins (1) or charm (2), the income of today, yesterday and in all
     * from the records of that kind, and whether charm may be withdrawn now.
     */
    static JSONObject income(Request r) throws Exception {
        JSONObject account = Accounts.byId(r);
        int type = r.json.optInt("gold_type", 1);
        String today = LocalDate.now().toString(), yesterday = LocalDate.now().minusDays(1).toString();
        int todayIncome = 0, yesterdayIncome = 0, sum = 0;
        for (JSONObject c : own(r, "coin_changes", id(account))) {
            if (c.optInt("gold_type") != type || c.optInt("type") <= 0) continue;
            int n = c.optInt("number");
            sum += n;
            if (c.optString("create_date").startsWith(today)) todayIncome += n;
            if (c.optString("create_date").startsWith(yesterday)) yesterdayIncome += n;
        }
        int charm = account.optInt("account_gold_charm");
        int least = withdrawConfig(r).getJSONArray("amounts").getInt(0);
        JSONObject income = new JSONObject().put("today_income", todayIncome).put("yes_income", yesterdayIncome)
                .put("sum_income", sum).put("switch", 1).put("is_withdraw", charm >= least ? 1 : 0)
                .put("is_withdraw_msg", "魅力值满" + least + "才可以提现")
                .put("balance", type == 1 ? account.optInt("account_gold") : charm)
                .put("bean_balance", account.optInt("account_gold_bean")).put("charm_balance", charm);
        return Request.ok().put("account_gold_income", income);
    }

    /** I 0xFA {account_id, page, pagesize}: the account's coin changes, newest first. */
    static JSONObject coinChanges(Request r) throws Exception {
        int id = id(Accounts.byId(r));
        List<JSONObject> rows = own(r, "coin_changes", id);
        rows.removeIf(c -> c.optInt("gold_type") != 1);
        return Request.ok().put("account_gold_change_list", array(Users.page(rows, r)));
    }

    /** I 0x6E {account_id, page, pagesize}: the account's money income and withdrawals, newest first. */
    static JSONObject incomeRecords(Request r) throws Exception {
        int id = id(Accounts.byId(r));
        return Request.ok().put("record_list", array(Users.page(own(r, "income_records", id), r)));
    }

    /** I 0x97 {page, pagesize}: the banks a card may be of. */
    static JSONObject banks(Request r) throws Exception {
        List<JSONObject> banks = Users.rows(r.store, "banks", b -> true);
        return Request.ok().put("bank_info_list", array(Users.page(banks, r)));
    }

    static JSONObject withdrawConfig(Request r) throws Exception {
        return r.store.data.getJSONObject("withdraw_config");
    }

    static JSONObject card(Request r, int accountId, int cardId) {
        JSONObject card = r.store.find("bank_cards", "account_bank_id", cardId);
        if (card == null || card.optInt("account_id") != accountId) throw new Handler.Fail(-7201, "银行卡不存在");
        return card;
    }

    /** The account's cards; the default one is the one marked, else the newest. */
    static JSONObject defaultCard(Request r, int accountId) {
        List<JSONObject> cards = own(r, "bank_cards", accountId);
        for (JSONObject c : cards) if (c.optInt("bank_default") == 1) return c;
        return cards.isEmpty() ? null : cards.get(0);
    }

    /**
     * I 0x9E {account_id}: the charm balance, the charm per cent, whether withdrawing is open, the default card and the
     * amounts that may be withdrawn.
     */
    static JSONObject withdrawInfo(Request r) throws Exception {
        JSONObject account = Accounts.byId(r);
        JSONObject config = withdrawConfig(r);
        JSONObject card = defaultCard(r, id(account));
        JSONObject info = new JSONObject().put("account_gold_charm", account.optInt("account_gold_charm"))
                .put("gold_charm_per", config.getInt("charm_per")).put("is_withdrawable", 1);
        return Request.ok().put("user_withdraw_infos", info)
                .put("account_bank_default_info", card == null ? new JSONObject() : card)
                .put("withdrawable_amount_list", config.getJSONArray("amounts"));
    }

    /** I 0xC0 {account_id, account_bank_id, charm}: withdraws one of the offered amounts of charm to the own card. */
    static JSONObject withdraw(Request r) throws Exception {
        JSONObject account = Accounts.byId(r);
        JSONObject card = card(r, id(account), r.json.optInt("account_bank_id"));
        int charm = r.json.optInt("charm");
        JSONArray amounts = withdrawConfig(r).getJSONArray("amounts");
        boolean offered = false;
        for (int i = 0; i < amounts.length(); i++) offered |= amounts.getInt(i) == charm;
        if (!offered) throw new Handler.Fail(-7202, "提现金额不正确");
        if (account.optInt("account_gold_charm") < charm) throw new Handler.Fail(-7203, "魅力值不足");
        account.put("account_gold_charm", account.optInt("account_gold_charm") - charm);
        int money = charm / withdrawConfig(r).getInt("charm_per") / 100;
        JSONArray withdrawals = r.store.table("withdrawals");
        withdrawals.put(new JSONObject().put("id", withdrawals.length() + 1).put("account_id", id(account))
                .put("money", money).put("create_date", now()).put("status", 0)
                .put("account_bank_id", card.getInt("account_bank_id")).put("msg", "提现到" + card.optString("bank_name")));
        r.store.table("income_records").put(new JSONObject().put("account_id", id(account)).put("type", -1)
                .put("money", money).put("create_date", now()));
        change(r, id(account), 2, -1, "提现", charm);
        return Request.ok().put("account_gold_charm", account.getInt("account_gold_charm"));
    }

    /** I 0x98 {account_id, page, pagesize}: the account's withdrawals, newest first. */
    static JSONObject withdrawals(Request r) throws Exception {
        int id = id(Accounts.byId(r));
        return Request.ok().put("turnout_list", array(Users.page(own(r, "withdrawals", id), r)));
    }

    /** I 0x99 {account_id}: the account's bank cards, newest first. */
    static JSONObject cards(Request r) throws Exception {
        return Request.ok().put("bank_list", array(own(r, "bank_cards", id(Accounts.byId(r)))));
    }

    /** I 0x9A {account_id, realname, bank_id, bank_code, user_tel, user_alipay}: adds a card; replies its id. */
    static JSONObject addCard(Request r) throws Exception {
        int id = id(Accounts.byId(r));
        JSONObject bank = r.store.find("banks", "bank_id", r.json.optInt("bank_id"));
        if (bank == null) throw new Handler.Fail(-7204, "请选择银行");
        String code = r.need("bank_code");
        if (!code.matches("\\d{12,19}")) throw new Handler.Fail(-7205, "银行卡号格式不正确");
        for (JSONObject c : own(r, "bank_cards", id)) {
            if (code.equals(c.optString("bank_code"))) throw new Handler.Fail(-7206, "该银行卡已添加");
        }
        int cardId = 1;
        JSONArray cards = r.store.table("bank_cards");
        for (int i = 0; i < cards.length(); i++) cardId = Math.max(cardId, cards.getJSONObject(i).getInt("account_bank_id") + 1);
        cards.put(new JSONObject().put("account_bank_id", cardId).put("account_id", id).put("bank_id", bank.getInt("bank_id"))
                .put("bank_name", bank.optString("bank_name")).put("realname", r.need("realname")).put("bank_code", code)
                .put("user_tel", r.need("user_tel")).put("user_alipay", r.json.optString("user_alipay")).put("bank_default", 0));
        return Request.ok().put("account_bank_id", cardId);
    }

    /** I 0x9B {account_id, account_bank_ids}: deletes the account's cards of the comma-separated ids. */
    static JSONObject deleteCards(Request r) throws Exception {
        int id = id(Accounts.byId(r));
        List<JSONObject> gone = new ArrayList<>();
        for (String cardId : r.need("account_bank_ids").split(",")) gone.add(card(r, id, Integer.parseInt(cardId.trim())));
        JSONArray cards = r.store.table("bank_cards");
        for (int i = cards.length() - 1; i >= 0; i--) if (gone.contains(cards.getJSONObject(i))) cards.remove(i);
        return Request.ok();
    }

    /** I 0x9C {account_id, account_bank_id}: makes the card the one withdrawals go to. */
    static JSONObject defaultCard(Request r) throws Exception {
        int id = id(Accounts.byId(r));
        JSONObject chosen = card(r, id, r.json.optInt("account_bank_id"));
        for (JSONObject c : own(r, "bank_cards", id)) c.put("bank_default", c == chosen ? 1 : 0);
        return Request.ok();
    }
}
