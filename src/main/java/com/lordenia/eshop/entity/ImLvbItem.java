/*
 * Mutable, serializable record for one live-room message or event. It holds sender and target,
 * text, system type, room, counters, guard, manager, vehicle, gift, private-chat, headline and
 * entry-packet values. It has a no-arg constructor and plain getters and setters. The only logic
 * is addGifCount, which adds to the gift count. Every field keeps the initial value declared here
 * until its setter runs.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;

public class ImLvbItem implements Serializable {
    /**
     * Fixed serialization id, so streams written under a different value are rejected when read
     * back into this class.
     */
    private static final long serialVersionUID = 1L;
    /**
     * String fields given "" here start non-null. Those without an initializer, such as nickto,
     * guarder_content, barrage and warningMessage, start as null.
     */
    private String groupId = "";// 小组ID
    private int useridFrom;// 消息来自ID
    private String nickFrom = "";// 消息来自昵称
    private String headurl_from = "";
    private int useridto;
    private String nickto;
    private String msgContent = "";// 消息内容
    /**
     * Starts at -1 rather than 0, so an item whose type was never set can be told apart from one
     * explicitly set to 0.
     */
    private int systemInfoType = -1;// 系统消息类型
    /**
     * Serialized along with this item, so a non-null room must itself be Serializable for Java
     * serialization of the item to succeed.
     */
    private ChatListItem roomItem;// 信息所属房间
    private int userLevel;// 用户等级
    private int userCount;// 人数
    private int lvbroomId;//直播间ID

    private int anchorCharm; //主播魅力

    private int pengOnlineNumber; //在线人数

    private int pengUserCount; //累计

    private int pengAnchorNum; //守护数量

    private int guarder_id;     //守护ID
    private int guarder_level;      //守护级别
    private String guarder_content;     //守护内容

    private String authorNick = "";
    /**
     * The manager fields are an int, a string and an int with no initializers, so they read 0 or
     * null until set. Nothing here ties managerType to managerUserId.
     */
    private int managerType;    //撤销管理员类型
    private String warningMessage;  //撤销超级管理员接口 提示信息
    private int managerUserId;    //撤销超级管理员接口 用户ID
    private int equip_guarder_id;   //用户装备守护的 守护ID
    private String equip_guarder_use_time;

    private String barrage;//弹幕消息

    private int isrefresh;      //是否需要刷新界面
    private int forbidUserid;    //禁言目标用户ID
    /**
     * isManger and isSuperManger are stored as ints rather than booleans, and this class does not
     * restrict them to 0 and 1.
     */
    private int isManger;
    private int isSuperManger;
    private int vehicleId;  //座驾ID
    private String vehicleJson = "";     //座驾信息
    /**
     * Gift defaults are id -1, count 1 and charm "0", and giftDisplay further down starts at 1.
     * Charm is kept as a String, so any arithmetic on it needs parsing by the caller.
     */
    private int giftId = -1;  //礼物id
    private String giftName = ""; //礼物名称
    private int giftCount = 1; //礼物数量
    private String giftImage = "";  //礼物图片
    private String giftCharm = "0";   //礼物魅力值

    /**
     * The private-chat values are independent ints that start at 0. Nothing here checks that
     * private_id and private_userid are set together.
     */
    private int private_id; //私聊房间id
    private int private_userid; //私聊目标用户
    private int private_renewal_times;  //获取私聊间的续时间
    private int private_hostdo; //主播回应私聊间
    private int giftDisplay = 1; //礼物显示
    /**
     * Stored as an int with no default, so it reads 0 until set, and no range is enforced.
     */
    private int isInFansGroup;  //是否在主播粉丝群中
    private int specialEffectType;      //特效类型
    private int lvbHeadlineRanking;
    private int lvbHeadlineTimeout;     //头条剩余时间
    private int lvbGiftWinningMultiple;     //中奖倍数
    private int giftAnimateId;//礼物动画ID

    /**
     * These two fields start with a capital letter, but their accessors are still named
     * getPacketId/setPacketId and getPacketRandValue/setPacketRandValue.
     */
    private String PacketId;    //进房红包的ID
    private String PacketRandValue;    //进房红包的随机数

    /**
     * Leaves every field at its declared initial value, so all data arrives through setters.
     */
    public ImLvbItem(){
    }


    /**
     * Adds count to the current value read through getGiftCount, e.g. 1 + 3 gives 4. A negative
     * count lowers the total, and a sum past Integer.MAX_VALUE wraps to a negative number.
     */
    public void addGifCount(int count) {
        giftCount = getGiftCount() + count;
    }


    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getUseridFrom() {
        return useridFrom;
    }

    public void setUseridFrom(int useridFrom) {
        this.useridFrom = useridFrom;
    }


    /**
     * Returns "" rather than null when never set, unlike getNickto.
     */
    public String getNickFrom() {
        return nickFrom;
    }

    public void setNickFrom(String nickFrom) {
        this.nickFrom = nickFrom;
    }

    public String getHeadurl_from() {
        return headurl_from;
    }

    public void setHeadurl_from(String headurl_from) {
        this.headurl_from = headurl_from;
    }

    public int getUseridto() {
        return useridto;
    }

    public void setUseridto(int useridto) {
        this.useridto = useridto;
    }

    /**
     * Returns null until setNickto is called, because nickto has no initializer.
     */
    public String getNickto() {
        return nickto;
    }

    public void setNickto(String nickto) {
        this.nickto = nickto;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    /**
     * Returns -1 until setSystemInfoType is called.
     */
    public int getSystemInfoType() {
        return systemInfoType;
    }

    public void setSystemInfoType(int systemInfoType) {
        this.systemInfoType = systemInfoType;
    }

    public ChatListItem getRoomItem() {
        return roomItem;
    }

    /**
     * Stores the given room object itself; no copy is made.
     */
    public void setRoomItem(ChatListItem roomItem) {
        this.roomItem = roomItem;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }


    public int getAnchorCharm() {
        return anchorCharm;
    }


    public void setAnchorCharm(int anchorCharm) {
        this.anchorCharm = anchorCharm;
    }




    public int getPengOnlineNumber() {
        return pengOnlineNumber;
    }

    public void setPengOnlineNumber(int pengOnlineNumber) {
        this.pengOnlineNumber = pengOnlineNumber;
    }

    public int getPengUserCount() {
        return pengUserCount;
    }

    public void setPengUserCount(int pengUserCount) {
        this.pengUserCount = pengUserCount;
    }

    public int getPengAnchorNum() {
        return pengAnchorNum;
    }

    public void setPengAnchorNum(int pengAnchorNum) {
        this.pengAnchorNum = pengAnchorNum;
    }

    public int getGuarder_id() {
        return guarder_id;
    }

    public void setGuarder_id(int guarder_id) {
        this.guarder_id = guarder_id;
    }

    public int getGuarder_level() {
        return guarder_level;
    }

    public void setGuarder_level(int guarder_level) {
        this.guarder_level = guarder_level;
    }

    public String getGuarder_content() {
        return guarder_content;
    }

    public void setGuarder_content(String guarder_content) {
        this.guarder_content = guarder_content;
    }


    public String getAuthorNick() {
        return authorNick;
    }

    public void setAuthorNick(String authorNick) {
        this.authorNick = authorNick;
    }



    /**
     * lvbroomId has no initializer, so the room id reads 0 until this is called.
     */
    public void setLvbroomId(int id) {
        this.lvbroomId = id;
    }

    public int getLvbroomId() {
        return lvbroomId;
    }

    public int getManagerType() {
        return managerType;
    }

    public void setManagerType(int managerType) {
        this.managerType = managerType;
    }

    public String getWarningMessage() {
        return warningMessage;
    }

    public void setWarningMessage(String warningMessage) {
        this.warningMessage = warningMessage;
    }

    public int getManagerUserId() {
        return managerUserId;
    }

    public void setManagerUserId(int managerUserId) {
        this.managerUserId = managerUserId;
    }

    public int getEquip_guarder_id() {
        return equip_guarder_id;
    }

    public void setEquip_guarder_id(int equip_guarder_id) {
        this.equip_guarder_id = equip_guarder_id;
    }

    public String getEquip_guarder_use_time() {
        return equip_guarder_use_time;
    }

    public void setEquip_guarder_use_time(String equip_guarder_use_time) {
        this.equip_guarder_use_time = equip_guarder_use_time;
    }

    public String getBarrage() {
        return barrage;
    }

    public void setBarrage(String barrage) {
        this.barrage = barrage;
    }

    public int getIsrefresh() {
        return isrefresh;
    }

    public void setIsrefresh(int isrefresh) {
        this.isrefresh = isrefresh;
    }


    public int getForbidUserid() {
        return forbidUserid;
    }

    public void setForbidUserid(int forbidUserid) {
        this.forbidUserid = forbidUserid;
    }


    public int getIsManger() {
        return isManger;
    }

    public void setIsManger(int isManger) {
        this.isManger = isManger;
    }

    public int getIsSuperManger() {
        return isSuperManger;
    }

    public void setIsSuperManger(int isSuperManger) {
        this.isSuperManger = isSuperManger;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    /**
     * Holds vehicle data as an unparsed string that defaults to "", and this class never decodes
     * it.
     */
    public String getVehicleJson() {
        return vehicleJson;
    }

    public void setVehicleJson(String vehicleJson) {
        this.vehicleJson = vehicleJson;
    }

    /**
     * Returns -1 until a gift id has been set.
     */
    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getGiftCount() {
        return giftCount;
    }

    /**
     * Overwrites the count, unlike addGifCount, which adds to the current value.
     */
    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    public String getGiftCharm() {
        return giftCharm;
    }

    /**
     * Takes the charm as text, and the default is "0".
     */
    public void setGiftCharm(String giftCharm) {
        this.giftCharm = giftCharm;
    }

    public int getPrivate_id() {
        return private_id;
    }

    public void setPrivate_id(int private_id) {
        this.private_id = private_id;
    }

    public int getPrivate_userid() {
        return private_userid;
    }

    public void setPrivate_userid(int private_userid) {
        this.private_userid = private_userid;
    }

    public int getPrivate_renewal_times() {
        return private_renewal_times;
    }

    public void setPrivate_renewal_times(int private_renewal_times) {
        this.private_renewal_times = private_renewal_times;
    }

    public int getPrivate_hostdo() {
        return private_hostdo;
    }

    public void setPrivate_hostdo(int private_hostdo) {
        this.private_hostdo = private_hostdo;
    }

    public int getGiftDisplay() {
        return giftDisplay;
    }

    /**
     * giftDisplay starts at 1, not 0, so reading it before this call gives 1.
     */
    public void setGiftDisplay(int giftDisplay) {
        this.giftDisplay = giftDisplay;
    }

    public int getIsInFansGroup() {
        return isInFansGroup;
    }

    public void setIsInFansGroup(int isInFansGroup) {
        this.isInFansGroup = isInFansGroup;
    }

    public int getSpecialEffectType() {
        return specialEffectType;
    }

    public void setSpecialEffectType(int specialEffectType) {
        this.specialEffectType = specialEffectType;
    }

    public int getLvbHeadlineRanking() {
        return lvbHeadlineRanking;
    }

    public void setLvbHeadlineRanking(int lvbHeadlineRanking) {
        this.lvbHeadlineRanking = lvbHeadlineRanking;
    }

    /**
     * No default is given, so the headline timeout reads 0 until set, and this class fixes no unit
     * for it.
     */
    public int getLvbHeadlineTimeout() {
        return lvbHeadlineTimeout;
    }

    public void setLvbHeadlineTimeout(int lvbHeadlineTimeout) {
        this.lvbHeadlineTimeout = lvbHeadlineTimeout;
    }

    public int getLvbGiftWinningMultiple() {
        return lvbGiftWinningMultiple;
    }

    public void setLvbGiftWinningMultiple(int lvbGiftWinningMultiple) {
        this.lvbGiftWinningMultiple = lvbGiftWinningMultiple;
    }

    public int getGiftAnimateId() {
        return giftAnimateId;
    }

    public void setGiftAnimateId(int giftAnimateId) {
        this.giftAnimateId = giftAnimateId;
    }

    /**
     * Returns null until setPacketId is called, since PacketId has no initializer.
     */
    public String getPacketId() {
        return PacketId;
    }

    public void setPacketId(String packetId) {
        PacketId = packetId;
    }

    public String getPacketRandValue() {
        return PacketRandValue;
    }

    /**
     * Like the packet id, this is null until set and is stored as given, as text.
     */
    public void setPacketRandValue(String packetRandValue) {
        PacketRandValue = packetRandValue;
    }
}
