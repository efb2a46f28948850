/*
 * Single shared access point to the app's SQLite store: cart rows in t_buycar, the logged-in user
 * in t_login, a delivery address in t_address and region lookups in t_region. Callers must call
 * openWritableDatabase or openReadableDatabase before any other method, because every query uses
 * the database field, which stays null until then; closeDatabase releases it. Adding to the cart
 * merges quantities into an existing product/style row. saveUser and saveAddress delete before
 * writing, so their tables hold one row.
 */
package com.lordenia.eshop.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.CarItem;
import com.lordenia.eshop.entity.ItemAddress;
import com.lordenia.eshop.entity.ProductItemDetails;
import com.lordenia.eshop.entity.User;

import java.util.ArrayList;
import java.util.HashMap;

public final class AppDatabase {
	/**
	 * Created on the first getInstance call and kept for the process; contexts passed in later are
	 * ignored.
	 */
	private static AppDatabase instance;
	private final Context context;
	/**
	 * Null until one of the open methods runs, and shared by every caller of the singleton.
	 */
	private SQLiteDatabase database;
	private ShopDatabaseHelper dbHelper;

	private AppDatabase(Context appContext) {
		this.context = appContext;
		this.dbHelper = new ShopDatabaseHelper(this.context);
	}

	/**
	 * Synchronized so two threads racing on the first call still share one instance.
	 */
	public static synchronized AppDatabase getInstance(Context appContext) {
		if (instance == null) {
			instance = new AppDatabase(appContext);
		}
		return instance;
	}

	/**
	 * Merges a purchase into the cart. If a row with the same product id and style exists, its
	 * quantity is added to the new one and the row is written with REPLACE; otherwise a new row is
	 * inserted. Example: 2 already in the cart plus a selection of 3 stores 5. Returns
	 * getCartCount afterwards.
	 */
	public final int addToCart(ProductItemDetails item, int isFromChat,
			int hostId) {
		Cursor cursor = this.database
				.rawQuery(" select product_num from t_buycar where product_id = "
						+ item.getPid()
						+ " and product_style = ? limit 1",
						new String[] { String.valueOf(item.getSelStyle()) });
		cursor.moveToFirst();
		int isrush = 0;
		double rush_price = 0;
		// A positive rush price marks the item as a rush sale; otherwise both rush columns store
		// 0.
		if (item.getPrice_rush() > 0) {
			isrush = 1;
			rush_price = item.getPrice_rush();
		}
		ContentValues valueRowsV2 = new ContentValues();
		valueRowsV2.put("userid", Integer.valueOf(0));
		valueRowsV2.put("product_id", Integer.valueOf(item.getPid()));
		valueRowsV2.put("product_icon", item.getIcon());
		valueRowsV2.put("product_name", item.getpName());
		valueRowsV2.put("product_style_id", item.getSelStyleId());
		valueRowsV2.put("product_style", item.getSelStyle());
		valueRowsV2.put("product_price_old",
				Double.valueOf(item.getPrice_old()));
		valueRowsV2.put("product_price",
				Double.valueOf(item.getPrice_now()));
		valueRowsV2.put("product_isrush", Integer.valueOf(isrush));
		valueRowsV2.put("product_price_rush", Double.valueOf(rush_price));
		String versionCode = AppStatus.versionCode;
		// Stored empty; getCartItems compares against this value when checking rush items.
		valueRowsV2.put("rush_finish_time", "");
		valueRowsV2.put("product_nopostage",
				Integer.valueOf(item.getNopostage()));
		valueRowsV2.put("isfromchat", Integer.valueOf(isFromChat));
		valueRowsV2.put("supplier", item.getSupplier_no());
		valueRowsV2.put("wow_disable",
				Integer.valueOf(item.getProduct_is_wod_disable()));
		valueRowsV2.put("host_id", Integer.valueOf(hostId));
		// After moveToFirst, not being after last means a matching row exists; an empty result
		// leaves the cursor after last.
		if (false == cursor.isAfterLast()) {
			int num = cursor.getInt(cursor
					.getColumnIndexOrThrow("product_num"));
			valueRowsV2.put("product_num",
					Integer.valueOf(num + item.getSelNum()));
			this.database.replaceOrThrow("t_buycar", null, valueRowsV2);
		} else {
			valueRowsV2.put("product_num",
					Integer.valueOf(item.getSelNum()));
			this.database.insertOrThrow("t_buycar", null, valueRowsV2);
		}
		cursor.close();
		return getCartCount();

	}

	/**
	 * Returns every cart row with product_status 1, in query order, as CarItem objects, first
	 * clearing rush pricing on rows that no longer qualify.
	 */
	public final ArrayList<CarItem> getCartItems(int user_id) {
		ArrayList<CarItem> carItems = new ArrayList<CarItem>();
		Cursor cursor = database
				.rawQuery(" select * from t_buycar where product_status = 1",
						null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			int _id = cursor.getInt(cursor
					.getColumnIndexOrThrow("_id"));
			int product_id = cursor.getInt(cursor
					.getColumnIndexOrThrow("product_id"));
			String product_icon = cursor.getString(cursor
					.getColumnIndexOrThrow("product_icon"));
			String product_name = cursor.getString(cursor
					.getColumnIndexOrThrow("product_name"));
			String product_style_id = cursor.getString(cursor
					.getColumnIndexOrThrow("product_style_id"));
			String production_style = cursor.getString(cursor
					.getColumnIndexOrThrow("product_style"));
			double production_price_now = cursor.getDouble(cursor
					.getColumnIndexOrThrow("product_price"));
			int production_num = cursor.getInt(cursor
					.getColumnIndexOrThrow("product_num"));
			int isrush = cursor.getInt(cursor
					.getColumnIndexOrThrow("product_isrush"));
			double rush_price = cursor.getDouble(cursor
					.getColumnIndexOrThrow("product_price_rush"));
			int nopostage = cursor.getInt(cursor
					.getColumnIndexOrThrow("product_nopostage"));
			String rush_finish_time = cursor
					.getString(cursor
							.getColumnIndexOrThrow("rush_finish_time"));
			int isfromchat = cursor.getInt(cursor
					.getColumnIndexOrThrow("isfromchat"));
			String supplier = cursor.getString(cursor
					.getColumnIndexOrThrow("supplier"));
			int wow_disable = cursor.getInt(cursor
					.getColumnIndexOrThrow("wow_disable"));
			int host_id = cursor.getInt(cursor
					.getColumnIndexOrThrow("host_id"));
			if (isrush == 1) {
				// Rush pricing is cleared when no one is logged in, or when AppStatus.nickName
				// sorts after the stored rush_finish_time by String.compareTo. Since addToCart
				// stores an empty string there, any non-empty value clears it.
				if (!(AppStatus.isLogin) || AppStatus.nickName.compareTo(rush_finish_time) > 0) {

					ContentValues valueRowsV2 = new ContentValues();
					valueRowsV2.put("product_isrush", Integer.valueOf(0));
					valueRowsV2.put("product_price_rush", Integer.valueOf(0));
					// The update matches every row with this product id, whatever its style. The
					// local values are reset so the returned item agrees with the table.
					String whereClause = "product_id=" + product_id;
					this.database.update("t_buycar", valueRowsV2, whereClause,
							null);
					isrush = 0;
					rush_price = 0;
				}
			}

			CarItem item = new CarItem(_id, product_id, product_name,
					product_icon, production_price_now, production_num,
					production_style, product_style_id, isrush, rush_price, nopostage,
					isfromchat, supplier, wow_disable, host_id);
			carItems.add(item);
			cursor.moveToNext();
		}
		cursor.close();
		return carItems;
	}

	public final void openWritableDatabase() {
		this.database = this.dbHelper.getWritableDatabase();
	}

	/**
	 * Sets an absolute quantity, not an increment, on the row with this _id; no row changes if the
	 * id is absent.
	 */
	public final void updateCartNum(int _id, int num) {
		ContentValues values = new ContentValues();
		values.put("product_num", Integer.valueOf(num));
		String whereClause = "_id=" + _id;
		this.database.update("t_buycar", values, whereClause, null);
	}

	/**
	 * Field codes map to columns: 1 password, 2 icon, 3 coin, 4 nick, 5 sex, 6 age, 7 marriage.
	 * Numeric fields parse String.valueOf(value), so a non-numeric value throws
	 * NumberFormatException. Any other code leaves the values empty, which SQLiteDatabase.update
	 * rejects with an exception.
	 */
	public final void updateLoginField(int field, Object value) {
		ContentValues values = new ContentValues();
		if (field == 1) {
			values.put("account_password", value.toString());
		} else if (field == 2) {
			values.put("account_icon", value.toString());
		} else if (field == 3) {
			values
					.put("account_coin",
							Integer.valueOf(Integer.parseInt(String.valueOf(value))));
		} else if (field == 4) {
			values.put("account_nick", value.toString());
		} else if (field == 5) {
			values
					.put("account_sex",
							Integer.valueOf(Integer.parseInt(String.valueOf(value))));
		} else if (field == 6) {
			values.put("account_age",
					Integer.valueOf(Integer.parseInt(String.valueOf(value), 10)));
		} else if (field == 7) {
			values
					.put("account_marriage",
							Integer.valueOf(Integer.parseInt(String.valueOf(value))));
		}
		// There is no where clause, so every t_login row is updated; saveUser keeps that table at
		// one row.
		this.database.update("t_login", values, null, null);
	}

	/**
	 * Replaces the stored address: the table is emptied first, so afterwards it holds only this
	 * row.
	 */
	public final void saveAddress(ItemAddress address) {
		this.database.delete("t_address", null, null);
		ContentValues values = new ContentValues();
		values.put("_id", Integer.valueOf(address.getAddress_id()));
		// Province, city, area and detail are joined with no separator into one column.
		values.put("address_details", address.getProvince_name()
				+ address.getCity_name() + address.getArea_name()
				+ address.getAddress_detail());
		values.put("province_id", Integer.valueOf(address.getProvince_id()));
		values.put("city_id", Integer.valueOf(address.getCity_id()));
		values.put("area_id", Integer.valueOf(address.getArea_id()));
		values.put("contact_person", address.getAddress_contact());
		values.put("contact_phone", address.getAddress_contact_phone());
		this.database.replaceOrThrow("t_address", null, values);
	}

	/**
	 * Stores the logged-in user as the single t_login row, removing any previous one first;
	 * insertOrThrow throws if the insert fails.
	 */
	public final void saveUser(User user) {
		this.database.delete("t_login", null, null);
		ContentValues valueRowsV2 = new ContentValues();
		valueRowsV2.put("account_id", Integer.valueOf(user.getUser_id()));
		valueRowsV2.put("account_username", user.getUser_account());
		valueRowsV2.put("account_password", user.getUser_password());
		valueRowsV2.put("account_nick", user.getUser_nick());
		valueRowsV2.put("account_coin", Integer.valueOf(user.getUser_coin()));
		valueRowsV2.put("account_icon", user.getUser_icon());
		valueRowsV2.put("account_sex", Integer.valueOf(user.getUser_sex()));
		valueRowsV2.put("account_limit", Integer.valueOf(user.getUser_limit()));
		valueRowsV2.put("account_age", Integer.valueOf(user.getUser_age()));
		valueRowsV2.put("account_marriage",
				Integer.valueOf(user.getUser_marriage()));
		valueRowsV2.put("account_level", Integer.valueOf(user.getUser_level()));
		this.database.insertOrThrow("t_login", null, valueRowsV2);
	}

	/**
	 * Returns the number of rows removed, which is 0 when no row has this _id.
	 */
	public final int deleteCartItem(int _id) {
		return this.database.delete("t_buycar", "_id=" + _id, null);
	}

	/**
	 * Region type 1 returns all regions of that type and ignores parent_id; other types return the
	 * children of parent_id at that type. Each entry is a map with keys "id" and "name", and no
	 * match gives an empty list.
	 */
	public final ArrayList<HashMap<String, Object>> getRegions(int region_type,
			int parent_id) {
		String sql = "";
		if (region_type == 1) {
			sql = "select * from t_region where region_type = " + region_type;
		} else {
			sql = "select * from t_region where parent_id = " + parent_id
					+ " and region_type = " + region_type;
		}
		ArrayList<HashMap<String, Object>> itemList = new ArrayList<HashMap<String, Object>>();
		Cursor cursor = this.database.rawQuery(sql, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			int region_id = cursor.getInt(cursor
					.getColumnIndexOrThrow("region_id"));
			String region_name = cursor.getString(cursor
					.getColumnIndexOrThrow("region_name"));
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("id", region_id);
			hashMap.put("name", region_name);
			itemList.add(hashMap);
			cursor.moveToNext();
		}
		cursor.close();
		return itemList;
	}

	public final void openReadableDatabase() {
		this.database = this.dbHelper.getReadableDatabase();
	}

	/**
	 * Does nothing when no database was opened or it is already closed, so it can be called more
	 * than once.
	 */
	public final void closeDatabase() {
		if ((this.database != null) && (this.database.isOpen())) {
			this.database.close();
		}
	}

	/**
	 * Returns null when no address is stored; otherwise it builds the first row, using the joined
	 * address_details text.
	 */
	public final ItemAddress getAddress() {
		ItemAddress itemAddress = null;
		Cursor cursor = this.database
				.rawQuery(" select * from t_address limit 1; ", null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			int address_id = cursor.getInt(cursor
					.getColumnIndexOrThrow("_id"));
			String address_detail = cursor.getString(cursor
					.getColumnIndexOrThrow("address_details"));
			int province_id = cursor.getInt(cursor
					.getColumnIndexOrThrow("province_id"));
			int city_id = cursor.getInt(cursor
					.getColumnIndexOrThrow("city_id"));
			int area_id = cursor.getInt(cursor
					.getColumnIndexOrThrow("area_id"));
			String address_contact = cursor.getString(cursor
					.getColumnIndexOrThrow("contact_person"));
			String address_contact_phone = cursor.getString(cursor
					.getColumnIndexOrThrow("contact_phone"));
			itemAddress = new ItemAddress(address_id, address_detail,
					province_id, city_id, area_id, address_contact,
					address_contact_phone);
		}
		cursor.close();
		return itemAddress;
	}

	public final void clearAddress() {
		this.database.delete("t_address", null, null);
	}

	/**
	 * Returns -1 when the address table is empty.
	 */
	public final int getAddressId() {
		int addId = -1;
		Cursor cursor = this.database
				.rawQuery(" select _id from t_address limit 1; ", null);
		cursor.moveToFirst();
		if (false == cursor.isAfterLast()) {
			addId = cursor.getInt(cursor
					.getColumnIndexOrThrow("_id"));
		}
		cursor.close();
		return addId;
	}

	/**
	 * Counts distinct product and style pairs among active rows, not total quantity: 3 red and 1
	 * blue of the same product count as 2.
	 */
	public final int getCartCount() {

		Cursor cursor = this.database
				.rawQuery(
						" select product_num from t_buycar where product_status = 1 group by product_id,product_style",
						null);
		int cartCount = cursor.getCount();
		cursor.close();
		return cartCount;
	}

	/**
	 * Returns null when no user is stored. The User constructor takes the password last, after
	 * level.
	 */
	public final User getUser() {
		User user = null;
		Cursor cursor = database
				.rawQuery(" select * from t_login limit 1; ", null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			int user_id = cursor.getInt(cursor
					.getColumnIndexOrThrow("account_id"));
			String account = cursor.getString(cursor
					.getColumnIndexOrThrow("account_username"));
			String password = cursor.getString(cursor
					.getColumnIndexOrThrow("account_password"));
			String nick = cursor.getString(cursor
					.getColumnIndexOrThrow("account_nick"));
			int coin = cursor.getInt(cursor
					.getColumnIndexOrThrow("account_coin"));
			String icon = cursor.getString(cursor
					.getColumnIndexOrThrow("account_icon"));
			int sex = cursor.getInt(cursor
					.getColumnIndexOrThrow("account_sex"));
			int limit = cursor.getInt(cursor
					.getColumnIndexOrThrow("account_limit"));
			int age = cursor.getInt(cursor
					.getColumnIndexOrThrow("account_age"));
			int marriage = cursor.getInt(cursor
					.getColumnIndexOrThrow("account_marriage"));
			int level = cursor.getInt(cursor
					.getColumnIndexOrThrow("account_level"));

			user = new User(user_id, account, nick, coin, icon, sex,
					limit, age, marriage, level, password);
		}
		cursor.close();
		return user;
	}

	/**
	 * Removes the stored user, after which getUser returns null.
	 */
	public final void clearUser() {
		database.delete("t_login", null, null);
	}
}
