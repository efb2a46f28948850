/*
 * Creates and migrates the local SQLite database "shop_db" at schema version 21 through
 * SQLiteOpenHelper. SQLiteOpenHelper calls onCreate on the first open and onUpgrade when the
 * stored version is lower. onCreate builds nine tables with "if not exists" and then runs the SQL
 * statements read from the t_region.sql asset. onUpgrade either drops four older tables or adds
 * one column. It then reruns onCreate, so any table that is absent is built again.
 */
package com.lordenia.eshop.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * sqllite 数据库帮助类
 */
public final class ShopDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Held so that onCreate can open the t_region.sql asset; the constructor stores it before any
	 * open can call onCreate.
	 */
	private Context context = null;
	
	public ShopDatabaseHelper(Context context) {
		// SQLiteOpenHelper compares 21 with the version stored in the database file; raising this
		// number makes the next open call onUpgrade with the old value.
		super(context, "shop_db", null, 21);
		this.context = context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
	    // 创建数据表
		db.execSQL("create table if not exists t_address( _id integer primary key, "
				+ "address_details varchar(300) not null default '', "
				+ "province_id integer not null default 0, "
				+ "city_id integer not null default 0, "
				+ "area_id integer not null default 0, "
				+ "contact_person varchar(60) not null default '', "
				+ "contact_phone varchar(60) not null default '');");
		// The unique constraint allows one row per userid, product_id and product_style text. For
		// example, adding the same product with the same style for the same user twice hits the
		// constraint instead of creating a second row. userid defaults to -1.
		db.execSQL("create table if not exists t_buycar( _id integer primary key autoincrement, "
				+ "userid integer not null default -1, "
				+ "product_id integer not null default 0, "
				+ "product_icon text not null default '', "
				+ "product_name text not null default '', "
				+ "product_style_id varchar(80) not null default '', "
				+ "product_style varchar(80) not null default '', "
				+ "product_price_old double(8,2) not null default 0.00, "
				+ "product_price double(8,2) not null default 0.00, "
				+ "product_price_rush double(8,2) not null default 0.00, "
				+ "product_num int not null default 1, "
				+ "product_isrush int not null default 0, "
				+ "rush_finish_time varchar(50) default '', "
				+ "product_nopostage int not null default 0, "
				+ "product_status int not null default 1, "
				+ "isfromchat int not null default 0, "
				+ "supplier varchar(80) not null default '', "
				+ "wow_disable int not null default 0, "
				+ "host_id int not null default 0, CONSTRAINT unique_product UNIQUE (userid,product_id,product_style));");
		// account_id is the primary key, so each account id has at most one stored row.
		db.execSQL("create table if not exists t_login( account_id integer primary key not null default 0, "
				+ "account_username varchar(60) not null default '', "
				+ "account_password varchar(60) not null default '', "
				+ "account_nick varchar(60) not null default '', "
				+ "account_coin int not null default 0, "
				+ "account_icon varchar(120) not null default '', "
				+ "account_sex int not null default -1, "
				+ "account_limit int not null default 0, "
				+ "account_age int not null default 0, "
				+ "account_marriage int not null default -1, "
				+ "account_level int not null default 1);");
		db.execSQL("create table if not exists t_primsg_group( _id integer primary key autoincrement, "
				+ "fromuid integer not null default 0, "
				+ "myuid integer not null default 0, "
				+ "fromnick varchar(80) not null  default '', "
				+ "fromheadimg text not null default '', "
				+ "content text not null default '', "
				+ "create_time datetime);");
		db.execSQL("create table if not exists t_primsg( _id integer primary key autoincrement, "
				+ "msgid integer not null default 0, "
				+ "fromuid integer not null default 0, "
				+ "touid integer not null default 0, "
				+ "headimg text not null default '', "
				+ "content text not null default '', "
				+ "create_time datetime);");
		db.execSQL("create table if not exists t_protype( _id integer primary key autoincrement, "
				+ "itemid integer not null default 0, "
				+ "itemname text not null default '');");
		db.execSQL("create table if not exists t_protype_list( _id integer primary key autoincrement, "
				+ "childrenitemid integer not null default 0, "
				+ "childrenitemname text not null default '', "
				+ "parentitemid integer not null default 0, "
				+ "childrenitemicon text not null default '');");
		// No primary key is declared here; rows are kept distinct by the pair account_type and
		// account_data.
		db.execSQL("create table if not exists t_turnout( username varchar(30) not null default '', "
				+ "account_type integer not null default 1, "
				+ "account_data varchar(120) not null default '', "
				+ "bank_name varchar(120) not null default '', "
				+ "CONSTRAINT unique_data UNIQUE (account_type,account_data));");
		// There is one row per user and date string, so a second entry with the same userid and
		// qd_date violates the constraint.
		db.execSQL("create table if not exists t_qiandao( _id integer primary key autoincrement, "
				+ "userid integer not null default -1, "
				+ "qd_date varchar(30) not null default '', "
				+ "CONSTRAINT unique_data UNIQUE (userid,qd_date));");
		BufferedReader buffer = null;
		try {
			 //创建区域数据表
			String commandSql = "";
			// The asset is read line by line, and lines are joined with no separator until one
			// ends in a semicolon. The joined text, with its semicolons removed, then runs as one
			// statement. For example, the lines "insert into t(a)" and "values(1);" run as "insert
			// into t(a)values(1)".
			buffer = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open("t_region.sql")));
			for (String line; (line = buffer.readLine()) != null;) {
				commandSql += line;
				if (line.trim().endsWith(";")) {
					db.execSQL(commandSql.replace(";", ""));
					commandSql = "";
				}
			}
		} catch (IOException e){
			// An IOException, such as a missing asset, is only logged; the tables created above
			// remain and onCreate returns normally.
			Log.e("db-error", e.toString());
		} finally {
			// Closing the reader also closes the asset stream it wraps; a failure while closing is
			// only logged.
			try {
				if (buffer != null) {
					buffer.close();
				}
			} catch (IOException e) {
				Log.e("db-error", e.toString());
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Databases older than version 20 lose these four tables along with their rows and get
		// them back empty from onCreate. The other tables are kept, since onCreate skips any that
		// exist.
		if (oldVersion < 20) {
			// 删除原有表
			db.execSQL("DROP TABLE IF EXISTS t_login");
			db.execSQL("DROP TABLE IF EXISTS t_address");
			db.execSQL("DROP TABLE IF EXISTS t_turnout");
			db.execSQL("DROP TABLE IF EXISTS t_buycar");
		}else{
			// While the version is 21, 20 is the only other old value that reaches this branch.
			// Its cart rows are kept and gain the host_id column that onCreate declares for new
			// installs.
			db.execSQL("ALTER TABLE t_buycar ADD COLUMN host_id integer not null default 0");
		}
		
		// Runs after either branch to rebuild dropped or missing tables; it also runs the
		// t_region.sql statements again.
		onCreate(db);
	}
}
