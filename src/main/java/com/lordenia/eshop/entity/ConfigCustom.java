/*
 * Holds the server configuration parsed from one JSON object: contact details, chat level
 * thresholds, share, invite and reward settings, refresh strategy, service notice fields and two
 * level-based limit lists. The JSON constructor reads each top-level key with an optional getter
 * and reads each nested object only when it is present. A setting whose object is absent keeps its
 * field default: 0, -1 or 1 for the ints it covers, null for shareUrl and the service notice
 * strings, and null for both limit lists. Values are set only during construction because the
 * class has getters and no setters; the no-argument constructor leaves every field at its default.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigCustom implements Serializable {
	private static final long serialVersionUID = 1L;
	private int androidVerify = 0;
	private int lvbInLevelLimit = 0;
	private int heartbeatLive = 0;
	private int sendQavChatLevel = 0;
	private int sendQavPriChatLevel = 0;
	private int inviterGold = 0;
	private int memberNumRefreshStatus = 0;
	private int memberNumRefreshSeconds = 0;
	/**
	 * -1 is kept when "share_info_version" is absent, so a real version can be told apart from a
	 * missing one.
	 */
	private int shareInfoVersion = -1;
	private int rewardGold = 0;
	private int rewardCount = 0;
	/**
	 * Defaults to 1, and the constructor also uses 1 when "index_page" is missing.
	 */
	private int indexPage = 1;
	private int serviceType = -1;
	private int gameIsShow = 0;
	
	private String servicePhone;
	private String serviceQQ;
	private String serviceQQGroup;
	private String version_config;
	private String shareUrl;
	private String anchorLinkurl;
	private int chatLength;
	/**
	 * Built from "chat_limit" through the QavChatLimitItem JSON constructor; it stays null when
	 * that array is absent.
	 */
	private ArrayList<QavChatLimitItem> qavChatLimits;
	/**
	 * Built from "send_limit" by hand; it stays null when that array is absent.
	 */
	private ArrayList<QavChatLimitItem> chatLimits;

	private String serviceTitle;
	private String serviceContent;
	private String serviceDesc;
	private String serviceImage;
	private int levelLess;
	private int wordLen;
	private String redPacketReferer;
	public ConfigCustom() {

	}

	public ConfigCustom(JSONObject json) {
		// optString without a default yields "" for a missing key, so these three are never null
		// after this constructor.
		servicePhone = json.optString("service_phone");
		serviceQQ = json.optString("service_qq");
		serviceQQGroup = json.optString("group_qq");
		version_config = json.optString("version_config", "");
		androidVerify = json.optInt("android_verify", 0);
		lvbInLevelLimit = json.optInt("level_tips", 0);
		sendQavChatLevel = json.optInt("chat_lev", 0);
		sendQavPriChatLevel = json.optInt("private_chat_lev", 0);
		JSONObject jsonObj = json.optJSONObject("lvb_author_param");
		if (jsonObj != null) {
			// optInt without a default gives 0 when the interval key is absent inside
			// "lvb_author_param".
			heartbeatLive = jsonObj.optInt("heart_beat_interval");
		}
		JSONObject jsonObj1 = json.optJSONObject("share_param");
		if (jsonObj1 != null) {
			shareUrl = jsonObj1.optString("share_url");
		}
		anchorLinkurl = json.optString("anchor_link_url");
		chatLength = json.optInt("chat_length");

		JSONArray chatLimitJsonArray = json.optJSONArray("chat_limit");
		if (chatLimitJsonArray != null) {
			qavChatLimits = new ArrayList<QavChatLimitItem>();
			for (int i = 0; i < chatLimitJsonArray.length(); i++) {
				qavChatLimits.add(new QavChatLimitItem(chatLimitJsonArray.optJSONObject(i)));
			}
		}
		
		JSONArray sendLimitJsonArray = json.optJSONArray("send_limit");
		if (sendLimitJsonArray != null) {
			chatLimits = new ArrayList<QavChatLimitItem>();
			for (int i = 0; i < sendLimitJsonArray.length(); i++) {
				QavChatLimitItem item = new QavChatLimitItem();
				// Each "send_limit" entry maps "lev" to the item's level and "count" to its
				// seconds, reusing the QavChatLimitItem shape. For example, {"lev":5,"count":3}
				// gives level 5 and seconds 3.
				item.setLevel(sendLimitJsonArray.optJSONObject(i).optInt("lev"));
				item.setSeconds(sendLimitJsonArray.optJSONObject(i).optInt("count"));
				chatLimits.add(item);
			}
		}
		
		JSONObject inviteParamJsonObj = json.optJSONObject("invite_param");
		if (inviteParamJsonObj != null) {
			inviterGold = inviteParamJsonObj.optInt("inviter_gold", 0);
		}

		JSONObject memberStrategy = json.optJSONObject("refresh_user_strategy");
		if (memberStrategy != null) {
			memberNumRefreshStatus = memberStrategy.optInt("status", 0);
			memberNumRefreshSeconds = memberStrategy.optInt("seconds", 0);
		}

		// Falls back to -1, which matches the field default above.
		shareInfoVersion = json.optInt("share_info_version", -1);
		
		JSONObject shareRewardJsonObj = json.optJSONObject("share_reward");
		if(shareRewardJsonObj != null){
			rewardGold = shareRewardJsonObj.optInt("reward_gold", 0);
			rewardCount = shareRewardJsonObj.optInt("reward_count", 0);
		}
		
		JSONObject chatExtLimitJsonObj = json.optJSONObject("chat_ext_limit");
		if(chatExtLimitJsonObj != null){
			levelLess = chatExtLimitJsonObj.optInt("level_less", 0);
			wordLen = chatExtLimitJsonObj.optInt("word_len", 0);
		}
		
		indexPage = json.optInt("index_page", 1);
		redPacketReferer = json.optString("red_packet_referer","");
		
		// serviceTitle, serviceContent, serviceDesc and serviceImage stay null unless
		// "service_news" is present, while serviceType stays -1.
		JSONObject serviceNews = json.optJSONObject("service_news");
		if(serviceNews != null){
			serviceType = serviceNews.optInt("type",-1);
			serviceTitle = serviceNews.optString("title");
			serviceContent = serviceNews.optString("content");
			serviceDesc = serviceNews.optString("desc");
			serviceImage = serviceNews.optString("img");
		}
		
		// gameIsShow is 0 when "game_switch" is missing.
		gameIsShow = json.optInt("game_switch");
	}
	
	public String getAnchorLinkurl() {
		return anchorLinkurl;
	}

	public int getAndroidVerify() {
		return androidVerify;
	}

	public int getChatLength() {
		return chatLength;
	}

	public ArrayList<QavChatLimitItem> getChatLimits() {
		return chatLimits;
	}

	public int getGameIsShow() {
		return gameIsShow;
	}

	public int getHeartbeatLive() {
		return heartbeatLive;
	}

	public int getIndexPage() {
		return indexPage;
	}

	public int getInviterGold() {
		return inviterGold;
	}

	public int getLevelLess() {
		return levelLess;
	}

	public int getLvbInLevelLimit() {
		return lvbInLevelLimit;
	}

	public int getMemberNumRefreshSeconds() {
		return memberNumRefreshSeconds;
	}

	public int getMemberNumRefreshStatus() {
		return memberNumRefreshStatus;
	}

	public ArrayList<QavChatLimitItem> getQavChatLimits() {
		return qavChatLimits;
	}

	public String getRedPacketReferer() {
		return redPacketReferer;
	}

	public int getRewardCount() {
		return rewardCount;
	}

	public int getRewardGold() {
		return rewardGold;
	}

	public int getSendQavChatLevel() {
		return sendQavChatLevel;
	}

	public int getSendQavPriChatLevel() {
		return sendQavPriChatLevel;
	}

	public String getServiceContent() {
		return serviceContent;
	}

	public String getServiceDesc() {
		return serviceDesc;
	}

	public String getServiceImage() {
		return serviceImage;
	}

	public String getServicePhone() {
		return servicePhone;
	}

	public String getServiceQQ() {
		return serviceQQ;
	}

	public String getServiceQQGroup() {
		return serviceQQGroup;
	}

	public String getServiceTitle() {
		return serviceTitle;
	}

	public int getServiceType() {
		return serviceType;
	}

	public int getShareInfoVersion() {
		return shareInfoVersion;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getVersion_config() {
		return version_config;
	}

	public int getWordLen() {
		return wordLen;
	}

}
