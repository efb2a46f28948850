/*
 * Turns the "gift_title_list" array of a JSON response into GiftTitleItem objects kept, in array
 * order, in the public mTitleList. The constructor's flag decides whether entries of type 4 are
 * kept. Each item starts unselected and visible, so later code can change those states through the
 * setters.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftTitleBean implements Serializable {
    public ArrayList<GiftTitleItem>mTitleList=new ArrayList<GiftTitleItem>();

    /**
     * With flag 1 every object entry is added, and any other flag drops items whose type is 4. A
     * missing or non-array "gift_title_list" leaves the list empty, and entries that are not
     * objects are skipped.
     */
    public GiftTitleBean(JSONObject jsonObject,int flag){
        JSONArray array=jsonObject.optJSONArray("gift_title_list");
        if (array!=null){
            for (int i = 0; i <array.length() ; i++) {
                JSONObject object=array.optJSONObject(i);
                if (object!=null){
                    // Missing keys fall back to an empty title and desc and to type -1, so such an
                    // entry still passes the type-4 filter.
                    GiftTitleItem item=new GiftTitleItem(object.optString("title",""),object.optInt("type",-1),object.optString("desc",""),false,true);
                    if (flag==1){
                        mTitleList.add(item);
                    }else if (item.getType()!=4){
                        mTitleList.add(item);
                    }
                }
            }
        }
    }

    public static class GiftTitleItem implements Serializable{
        private String title;
        private int type;
        private String desc;
        private boolean isSelect=false;
        private boolean isVisible=true;

        public  GiftTitleItem(String title,int type,String desc,boolean isSelect,boolean isVisible ){
            this.title=title;
            this.type=type;
            this.desc=desc;
            this.isSelect=isSelect;
            this.isVisible=isVisible;
        }

        public String getDesc() {
            return desc;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public boolean isVisible() {
            return isVisible;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setVisible(boolean visible) {
            isVisible = visible;
        }
    }
}
