/*
 * Parses a JSON response into a result code and a list of guarding users. Each object in
 * "guarder_user_list" becomes one GuardCenterBeanInfo, kept in array order in the public
 * mGuardCenterBeanInfos. All the work happens in the constructor, and the nested class is a holder
 * filled through setters.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuardCenterBean implements Serializable {
      public int response_result;
    public List<GuardCenterBeanInfo>mGuardCenterBeanInfos=new ArrayList<GuardCenterBeanInfo>();
    /**
     * "guarder_user_list" must be present as an array, because optJSONArray returns null for an
     * absent key and its length is read straight away. An empty array yields an empty list.
     */
    public GuardCenterBean(JSONObject jsonObject){
        // optInt gives 0 when "response_result" is absent or not a number.
        response_result=jsonObject.optInt("response_result");
        JSONArray jsonArray=jsonObject.optJSONArray("guarder_user_list");
        for (int i=0;i<jsonArray.length();i++){
            JSONObject subObject=jsonArray.optJSONObject(i);
           // Entries that are not objects are skipped rather than added as blank users.
           if (subObject!=null){
               GuardCenterBeanInfo guardCenterBeanInfo=new GuardCenterBeanInfo();
               // optInt and optString fall back to 0 and the empty string, so a missing
               // "is_author" reads as 0 and a missing nickname as "".
               guardCenterBeanInfo.setGuarder_level(subObject.optInt("guarder_level"));
               guardCenterBeanInfo.setAccount_id(subObject.optInt("account_id"));
               guardCenterBeanInfo.setAccount_nickname(subObject.optString("account_nickname"));
               guardCenterBeanInfo.setAccount_image(subObject.optString("account_image"));
               guardCenterBeanInfo.setIs_author(subObject.optInt("is_author"));
               mGuardCenterBeanInfos.add(guardCenterBeanInfo);
           }
        }
    }

    public static class GuardCenterBeanInfo implements Serializable {

        private int account_id;
        private String account_nickname;
        private String account_image;
        private int is_author;
        private int guarder_level;

        public int getAccount_id() {
            return account_id;
        }

        public String getAccount_image() {
            return account_image;
        }

        public String getAccount_nickname() {
            return account_nickname;
        }

        public int getGuarder_level() {
            return guarder_level;
        }

        public int getIs_author() {
            return is_author;
        }

        public void setAccount_id(int account_id) {
            this.account_id = account_id;
        }

        public void setAccount_image(String account_image) {
            this.account_image = account_image;
        }

        public void setAccount_nickname(String account_nickname) {
            this.account_nickname = account_nickname;
        }

        public void setGuarder_level(int guarder_level) {
            this.guarder_level = guarder_level;
        }

        public void setIs_author(int is_author) {
            this.is_author = is_author;
        }
    }
}
