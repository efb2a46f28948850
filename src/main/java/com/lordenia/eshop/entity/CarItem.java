/*
 * Models one product line in a cart or order: product id, name, image, price, quantity, chosen
 * spec, flash-sale and freight flags, seller and author numbers, plus review state and reward
 * amount. Each constructor fills a different subset of fields, and any field it leaves out keeps
 * its initializer value. Callers must therefore know which constructor built an item before
 * relying on a field. The JSON constructor reads order product data, and the long positional
 * constructor takes every cart field at once.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class CarItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private int carId;
	private int pid;
	private String pIcon;
	private String pName;
	private double price;
	/**
	 * Initializers run before any constructor body, so items start with quantity 1 and selected
	 * unless a constructor overrides these values.
	 */
	private int selNum=1;
	private boolean isSelect=true;
	private String selStyle;
	private String selStyleId;
	/** 1：参与秒杀 ，0：不参与 */
	private int isrush=0;
	/** 秒杀价（double类型，数字显示如：2800） */
	private double price_rush=0;
	/** 1:表示需要支付运费，0表示不需要支付. */
	private int nopostage=0;
	private int isFromChat;
	
	/** 商家号 */
	private String supplier_no;
	/** 是否禁用(0/1) */
	private int wow_disable;
	/** 作者号 */
	private int hostid;
	/**
	 * Only the five-argument constructor, the JSON constructor and the setter assign this;
	 * otherwise it stays 0.
	 */
	private int order_detail_id;
	/** 是否已评论(0/1 ，0表示前端未评论，1表示后端已提交评论)  **/
	private boolean isReviewed;
	/** 奖励金额 **/
	private double award_money;
	
	/**
	 * Set only from product_return_money in the JSON constructor or through the setter; 0
	 * otherwise.
	 */
	public double getAward_money() {
		return award_money;
	}
	/**
	 * @param pid
	 * @param selNum
	 * @param isrush
	 * @param price
	 * @param order_detail_id
	 */
	public CarItem (int pid, int selNum, int isrush, double price, int order_detail_id)
	{
		// Items built from this and the four-argument constructor start unselected, unlike items
		// from the other constructors.
		isSelect=false;
		this.pid=pid;
		this.selNum=selNum;
		this.isrush=isrush;
		this.price=price;
		this.order_detail_id = order_detail_id;
	}
	
	public CarItem (int pid, String pName, String pIcon, double price)
	{
		isSelect=false;
		this.pid=pid;
		this.pName=pName;
		this.pIcon=pIcon;
		this.price=price;
	}
	
	/**
	 * @param pid  商品id
	 * @param pName 商品名称
	 * @param pIcon   图片
	 * @param price   价格
	 * @param selNum  数量
	 * @param selStyle 规格
	 */
	public CarItem (int carId,int pid, String pName, String pIcon, double price,int selNum,
		   String selStyle, String selStyleId, int isrush,
		   double price_rush, int nopostage,int isFromChat,String supplier_no,int wow_disable,int hostid){
		// isSelect keeps its initializer value true here, while order_detail_id, isReviewed and
		// award_money stay at their zero defaults.
		this.carId = carId;
		this.pid=pid;
		this.pName=pName;
		this.pIcon=pIcon;
		this.price=price;
		this.selNum=selNum;
		this.selStyle=selStyle;
		this.selStyleId=selStyleId;
		this.isrush=isrush;
		this.price_rush = price_rush;
		this.nopostage=nopostage;
		this.isFromChat=isFromChat;
		this.supplier_no=supplier_no;
		this.wow_disable=wow_disable;
		this.hostid=hostid;
	}
	
	/**
	 * 从订单商品JSON填充数据
	 */
	public CarItem(JSONObject json)
	{
		// carId, selStyleId, price_rush, supplier_no, wow_disable, hostid and isFromChat are not
		// read here, so they keep their defaults, and isSelect stays true.
		this.pIcon = json.optString("product_thumb_image", "");
		this.pName = json.optString("product_name", "");
		this.price = json.optDouble("product_buy_price", 0.0D);
		this.selStyle = json.optString("product_specifi", "");
		this.isrush = json.optInt("product_is_flash_sale", 0);
		this.nopostage = json.optInt("product_is_need_freight", 0);
		// A missing product_number sets the quantity to 0, replacing the initializer's 1.
		this.selNum = json.optInt("product_number", 0);
		// Any nonzero is_reviewed counts as reviewed. For example, 1 or 2 gives true, and a
		// missing key gives false.
		this.isReviewed = (json.optInt("is_reviewed", 0) == 0 ? false : true);
		this.award_money = json.optDouble("product_return_money", 0);
		this.order_detail_id = json.optInt("order_detail_id", 0);
		this.pid = json.optInt("product_id", 0);
	}
	
	public CarItem()
	{
		isSelect=true;
	}
	
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	
	public String getSelStyle() {
		return selStyle;
	}
	public void setSelStyle(String selStyle) {
		this.selStyle = selStyle;
	}
	public String getpIcon() {
		return pIcon;
	}
	public void setpIcon(String pIcon) {
		this.pIcon = pIcon;
	}
	public String getpName() {
		return pName;
	}
	public void setpName(String pName) {
		this.pName = pName;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public int getSelNum() {
		return selNum;
	}
	public void setSelNum(int selNum) {
		this.selNum = selNum;
	}
	public int getPid() {
		return pid;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public String getSelStyleId() {
		return selStyleId;
	}
	public void setSelStyleId(String selStyleId) {
		this.selStyleId = selStyleId;
	}
	public int getIsrush() {
		return isrush;
	}
	public void setIsrush(int isrush) {
		this.isrush = isrush;
	}
	public int getNopostage() {
		return nopostage;
	}
	public void setNopostage(int nopostage) {
		this.nopostage = nopostage;
	}
	public int getIsFromChat() {
		return isFromChat;
	}
	public void setIsFromChat(int isFromChat) {
		this.isFromChat = isFromChat;
	}
	public double getPrice_rush() {
		return price_rush;
	}
	public void setPrice_rush(double price_rush) {
		this.price_rush = price_rush;
	}
	public int getCarId() {
		return carId;
	}
	public void setCarId(int carId) {
		this.carId = carId;
	}
	public String getSupplier_no() {
		return supplier_no;
	}
	public void setSupplier_no(String supplier_no) {
		this.supplier_no = supplier_no;
	}
	public int getWow_disable() {
		return wow_disable;
	}
	public void setWow_disable(int wow_disable) {
		this.wow_disable = wow_disable;
	}
	public int getHostid() {
		return hostid;
	}
	public void setHostid(int hostid) {
		this.hostid = hostid;
	}
	public int getOrder_detail_id() {
		return order_detail_id;
	}
	public void setOrder_detail_id(int order_detail_id) {
		this.order_detail_id = order_detail_id;
	}
	public boolean isReviewed() {
		return isReviewed;
	}
	public void setReviewed(boolean isReviewed) {
		this.isReviewed = isReviewed;
	}
	public void setAward_money(double award_money) {
		this.award_money = award_money;
	}
	
}
