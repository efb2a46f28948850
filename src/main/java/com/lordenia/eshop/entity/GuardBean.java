/*
 * Builds two public lists from one JSON response: the guard tiers, each with its privilege list,
 * and the day and discount price options. It also keeps the result code and base_day. All parsing
 * happens in the constructor, which first fills mGuardBeanInfos from "guarder_list" and then
 * mGuardPriceInfos from "guarder_price_info". Each response therefore needs a new instance.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuardBean implements Serializable {


    public ArrayList<GuardBeanInfo> mGuardBeanInfos =new ArrayList<GuardBeanInfo>();
    public ArrayList<GuardPriceInfo> mGuardPriceInfos=new ArrayList<GuardPriceInfo>();
    /**
     * Read with optInt, so an absent or non-numeric "response_result" gives 0.
     */
    public int response_result;
    /**
     * Taken from inside the "guarder_price_info" object, not from the top level of the response.
     */
    public int base_day;

    /**
     * The response must carry a "guarder_list" array and a "guarder_price_info" object that holds
     * a "guarder_day" array. Every tier object needs a "guarder_desc" array whose elements are
     * objects. optJSONArray and optJSONObject return null for absent keys, and the loops call
     * methods on their results directly.
     */
    public GuardBean(JSONObject jsonObject){
        this.response_result=jsonObject.optInt("response_result");
        JSONArray jsonArray=jsonObject.optJSONArray("guarder_list");
      for (int i=0;i<jsonArray.length();i++){
            JSONObject subObject=jsonArray.optJSONObject(i);
          if (subObject!=null){
              GuardBeanInfo guardBeanInfo=new GuardBeanInfo();
              // Defaults for missing keys are id -1, price 0 and level 0, with empty strings for
              // name and image.
              int guarder_id=subObject.optInt("guarder_id",-1);
              int guarder_price=subObject.optInt("guarder_price",0);
              String guarder_name=subObject.optString("guarder_name");
              String guarder_image=subObject.optString("guarder_image");
              int guarder_level=subObject.optInt("guarder_level");
              JSONArray infos=subObject.optJSONArray("guarder_desc");
              ArrayList<GuardBeanInfo.privilegeinfo> temp=new ArrayList<GuardBeanInfo.privilegeinfo>();
              // Builds a fresh privilege list for each tier in array order, and a missing
              // "is_privilege" counts as 0.
              for (int j=0;j<infos.length();j++){
                  JSONObject priv=infos.optJSONObject(j);
                  String privilege_name=priv.optString("privilege_name");
                  int is_privilege=priv.optInt("is_privilege",0);
                  GuardBeanInfo.privilegeinfo priO=new GuardBeanInfo.privilegeinfo();
                  priO.setIs_privilege(is_privilege);
                  priO.setPrivilege_name(privilege_name);
                  temp.add(priO);
              }
              // The tier takes this list by reference, replacing the empty list it was created
              // with.
              guardBeanInfo.setPrivilegeinfos(temp);
              guardBeanInfo.setGuarder_id(guarder_id);
              guardBeanInfo.setGuarder_price(guarder_price);
              guardBeanInfo.setGuarder_name(guarder_name);
              guardBeanInfo.setGuarder_image(guarder_image);
              guardBeanInfo.setGuarder_level(guarder_level);
              mGuardBeanInfos.add(guardBeanInfo);
          }
        }

        JSONObject price=jsonObject.optJSONObject("guarder_price_info");
        JSONArray privic=price.optJSONArray("guarder_day");
          this.base_day=price.optInt("base_day");
        // Non-object entries are skipped. optDouble without a fallback gives NaN for a missing
        // "discount", while a missing id or day becomes 0.
        for (int i=0;i<privic.length();i++){
            JSONObject priO=privic.optJSONObject(i);
            if (priO!=null){
                GuardPriceInfo info=new GuardPriceInfo();
                info.setId(priO.optInt("id"));
                info.setDay(priO.optInt("day"));
                info.setDiscount(priO.optDouble("discount"));
                mGuardPriceInfos.add(info);
            }
        }

    }

    /**
     * Holder for one guard tier, created with no arguments and then filled field by field through
     * its setters.
     */
    public static class GuardBeanInfo implements Serializable {
           private int guarder_id;
           private int guarder_price;
           private String guarder_name;
           private String guarder_image;
           private int guarder_level;
           /**
            * Starts empty, so getPrivilegeinfos returns null only if setPrivilegeinfos was given
            * null.
            */
           private ArrayList<privilegeinfo>mPrivilegeinfos=new ArrayList<privilegeinfo>();

        public int getGuarder_id() {
            return guarder_id;
        }

        public String getGuarder_image() {
            return guarder_image;
        }

        public int getGuarder_level() {
            return guarder_level;
        }

        public String getGuarder_name() {
            return guarder_name;
        }

        public int getGuarder_price() {
            return guarder_price;
        }

        public ArrayList<privilegeinfo> getPrivilegeinfos() {
            return mPrivilegeinfos;
        }

        public void setGuarder_id(int guarder_id) {
            this.guarder_id = guarder_id;
        }

        public void setGuarder_image(String guarder_image) {
            this.guarder_image = guarder_image;
        }

        public void setGuarder_level(int guarder_level) {
            this.guarder_level = guarder_level;
        }

        public void setGuarder_name(String guarder_name) {
            this.guarder_name = guarder_name;
        }

        public void setGuarder_price(int guarder_price) {
            this.guarder_price = guarder_price;
        }

        /**
         * Stores the given list itself, not a copy, so the caller's later changes show through
         * getPrivilegeinfos.
         */
        public void setPrivilegeinfos(ArrayList<privilegeinfo> privilegeinfos) {
            mPrivilegeinfos = privilegeinfos;
        }

        /**
         * One privilege line of a tier: its name and an int flag read from "is_privilege".
         */
        public static class privilegeinfo implements Serializable {
             private String privilege_name;
             private int is_privilege;

            public int getIs_privilege() {
                return is_privilege;
            }

            public String getPrivilege_name() {
                return privilege_name;
            }

            public void setIs_privilege(int is_privilege) {
                this.is_privilege = is_privilege;
            }

            public void setPrivilege_name(String privilege_name) {
                this.privilege_name = privilege_name;
            }
        }
    }

    /**
     * One duration option parsed from a "guarder_day" entry: id, number of days and discount.
     */
    public static class GuardPriceInfo implements Serializable {
         private int id;
        private int day;
        private double discount;

        public int getDay() {
            return day;
        }

        public double getDiscount() {
            return discount;
        }

        public int getId() {
            return id;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

}
