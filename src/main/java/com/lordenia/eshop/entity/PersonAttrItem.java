/*
 * Holds a user's basic profile fields, parsed from one of two JSON shapes. The first uses short
 * keys (id, nickname, image) plus gender, author and online flags and an optional nested "lvbroom"
 * object. The second uses account_-prefixed keys and fills only id, nickname and image. The
 * no-argument constructor leaves every field at its default, and the setters can fill fields
 * afterwards.
 */
package com.lordenia.eshop.entity;

import org.json.JSONObject;

public class PersonAttrItem {
    private int account_id;
    private String account_nickname;
    private String account_image;

    public PersonAttrItem() {
    }
    private int account_gender;
    private int is_author;
    private int is_online=0;
    private boolean isAttent;
    private ChatListItem chatListItem;

    public PersonAttrItem(JSONObject jsonobject) {
	account_id = jsonobject.optInt("id", 0);
	account_nickname = jsonobject.optString("nickname", "");
	account_image = jsonobject.optString("image", "");
	account_gender = jsonobject.optInt("gender", 0);
	is_author = jsonobject.optInt("is_author");
	is_online = jsonobject.optInt("is_online",0);
	 // Every object built from the short-key JSON is marked as attended; the other two
	 // constructors leave isAttent false.
	 isAttent=true;
	// isNull is true both for a missing key and for a JSON null, so chatListItem stays null in
	// either case and is built only when lvbroom holds some other value.
	if (!jsonobject.isNull("lvbroom")) {

	    chatListItem = new ChatListItem(
		    jsonobject.optJSONObject("lvbroom"), "");
	}
    }

    /**
     * is_payer is not read. Gender, author and online stay 0 and isAttent stays false, and
     * chatListItem stays null.
     */
    public PersonAttrItem(JSONObject jsonobject, int is_payer) {
	
	account_id = jsonobject.optInt("account_id", 0);
	account_nickname = jsonobject.optString("account_nickname", "");
	account_image = jsonobject.optString("account_image", "");

    }

    

    public int getAccount_gender() {
        return account_gender;
    }

    public int getAccount_id() {
        return account_id;
    }

    public String getAccount_image() {
        return account_image;
    }

    public String getAccount_nickname() {
        return account_nickname;
    }

    public ChatListItem getChatListItem() {
        return chatListItem;
    }

    public int getIs_author() {
        return is_author;
    }

    public int getIs_online() {
        return is_online;
    }

    public boolean isAttent() {
	return isAttent;
    }

    public void setAccount_gender(int account_gender) {
        this.account_gender = account_gender;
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

    public void setAttent(boolean isAttent) {
        this.isAttent = isAttent;
    }

    public void setChatListItem(ChatListItem chatListItem) {
        this.chatListItem = chatListItem;
    }

    public void setIs_author(int is_author) {
        this.is_author = is_author;
    }

    public void setIs_online(int is_online) {
        this.is_online = is_online;
    }

    
}
