/*
 * Holds one coin record with date, product name and gold amount. It is either filled from a JSON
 * object, where missing keys give "" or 0, or built empty and set field by field.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class CoinRecordItem implements Serializable {

    private static final long serialVersionUID = 5539591916836935594L;
    private String date;
    private String proName;
    private int coinnum;

    /**
     * Leaves both strings null and coinnum 0 until the setters run.
     */
    public CoinRecordItem() {
    }

    public CoinRecordItem(JSONObject json) {
        this.date = json.optString("create_date", "");
        this.proName = json.optString("product_name", "");
        this.coinnum = json.optInt("gold", 0);
    }

    public int getCoinnum() {
        return coinnum;
    }

    public String getDate() {
        return date;
    }

    public String getProName() {
        return proName;
    }

    public void setCoinnum(int coinnum) {
        this.coinnum = coinnum;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

}
