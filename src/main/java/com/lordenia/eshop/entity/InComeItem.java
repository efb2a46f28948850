/*
 * Turns one JSON record of a money or coin log into display fields: date, numeric type, a title
 * and a signed amount string. Two constructors cover the two record shapes, and flag records which
 * shape or status an item came from.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class InComeItem implements Serializable {

    private static final long serialVersionUID = 5539591916836935594L;
    private String date;
    private int type;
    private String title;
    private String usedCoin;
    private int flag; //1 表示此item 为 阅读币消耗 0 为 阅读币收入明细

    public InComeItem(){

    }
    /**
     * Reads a withdrawal record. The flag comes from "status", and the amount always gets a "-"
     * prefix: money 12.5 gives "-12.5", and missing money gives "-0.0". Types 1 to 3 pick channel
     * titles, and any other type gets the unknown-withdrawal title.
     */
    public InComeItem(JSONObject object, String defeat) {
        this.date = object.optString("create_date", "");
        this.type = object.optInt("type", 0);
        this.flag = object.optInt("status", 0);
        this.usedCoin = "-" + object.optDouble("money", 0);
        if (type ==1){
            this.title = "提现到支付宝";
        }else if (type ==2){
            this.title = "提现到银行卡";
        }else if (type ==3){
            this.title = "提现到微信";
        }else {
            this.title="未知提现";
        }

    }

    public InComeItem(JSONObject object, int sibling) {
        // sibling 0 reads "money" and maps known types to fixed titles, with a "+" sign for types
        // 1 to 6 and "-" for -1 and -2. An unknown type gets "+0" without reading the amount. For
        // example, type 6 with money 5 gives "+5.0".
        if (sibling == 0) {
            flag = 0;
            this.date = object.optString("create_date", "");
            this.type = object.optInt("type", 0);
            if (type == 1) {
                title = "发送体验帖奖励";
                usedCoin = "+" + object.optDouble("money", 0);
            }else if (type == 2){
                title = "佣金返现";
                usedCoin = "+" + object.optDouble("money", 0);
            }else if (type ==3){
                title = "提现被拒绝";
                usedCoin = "+" + object.optDouble("money", 0);

            }else if (type ==4){
                title="系统赠送";
                usedCoin = "+" + object.optDouble("money", 0);

            }else if (type ==5){
                title="消费宝返利";
                usedCoin = "+" + object.optDouble("money", 0);

            }else if (type ==6){
                title="直播间订单提成";
                usedCoin = "+" + object.optDouble("money", 0);
            }else if (type ==-1){
                title="佣金提现";
                usedCoin = "-" + object.optDouble("money", 0);
            }else if (type ==-2){
                title="系统扣除";
                usedCoin = "-" + object.optDouble("money", 0);
            } else {
                title="未知";
                usedCoin = "+0";
            }
        } else {
            // Any other sibling value reads "number" and "type_name" instead. The sign follows
            // type, so a type of 0 or below gives "-": type 0 with number 3 gives "-3.0".
            flag = 1;
            this.date = object.optString("create_date", "");
            this.type = object.optInt("type", 0);
            this.title = object.optString("type_name", "未知");
            if (type>0){
                this.usedCoin = "+" + object.optDouble("number", 0);
            }else {
                this.usedCoin = "-" + object.optDouble("number", 0);
            }
        }

    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUsedCoin() {
        return usedCoin;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setUsedCoin(String usedCoin) {
        this.usedCoin = usedCoin;
    }


}
