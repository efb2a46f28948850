/*
 * Holds the full detail of one product parsed from a JSON object: prices, image lists,
 * specification and attribute pairs, reviews with a review total, and supplier info. It also keeps
 * selection fields (quantity, style, rush price) that the constructor never sets. The constructor
 * reads required keys with get* calls inside one try block. The first missing or mistyped key
 * throws JSONException, which is printed and swallowed, so every later field keeps its initializer
 * default. Each list starts empty and is appended in JSON array order.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductItemDetails implements Serializable {
	private static final long serialVersionUID = 1L;
	private int pid=-1;
	private String pName="";
	private String icon="";
	private double price_now =0;
	private double price_old =0;
	private int nopostage=0; //是否包邮
	private int sales=0;
	private ArrayList<String> iconList_info=new ArrayList<String>();
	private ArrayList<String> iconList_detail=new ArrayList<String>();
	private List<AttrItem> style= new ArrayList<AttrItem>();
	private List<AttrItem> attr= new ArrayList<AttrItem>();
	/**
	 * Selected quantity starts at 1; only setSelNum changes it.
	 */
	private int selNum=1;
	private double price_rush =0;//我要秒单价格
	private String selStyle;
	private String selStyleId;
	private String supplier_no;
	private String supplier_name;
	private String supplier_deliver_address;  //供应商发货地址
	private int supplier_type;  // 供应商类型 
	private int product_is_wod_disable;

	public ProductItemDetails(JSONObject jsonobject) {
		try {
			// Both arrays are fetched first, so if either is missing the parse stops here and pid
			// stays -1 with every list empty.
			JSONArray style_jsa = jsonobject.getJSONArray("product_specifi");
			JSONArray attribute_jsa = jsonobject.getJSONArray("product_attribute");
			this.pid = jsonobject.getInt("product_id");
			this.pName = jsonobject.getString("product_name");
			this.price_now = jsonobject.getDouble("product_cost_price");
			this.price_old = jsonobject.getDouble("product_sale_price");
			// These use optInt, so a missing freight flag or sale count gives 0 instead of ending
			// the parse.
			this.nopostage = jsonobject.optInt("product_is_need_freight", 0);
			this.sales=jsonobject.optInt("product_sale",0);
			//得到图片列表
			JSONArray icons_jsarray= jsonobject.getJSONArray("adverImgSet");
			JSONObject jsobj;
			for (int i = 0; i < icons_jsarray.length(); i++) {
				jsobj = icons_jsarray.getJSONObject(i);
				// An entry without an image key adds an empty string, so list positions stay
				// aligned with the JSON array.
				iconList_info.add( jsobj.optString("image",""));
			}
			JSONArray iconsdetail_jsarray= jsonobject.getJSONArray("detailImgSet");
			JSONObject jsobjdetail;
			for (int i = 0; i < iconsdetail_jsarray.length(); i++) {
				jsobjdetail = iconsdetail_jsarray.getJSONObject(i);
				iconList_detail.add( jsobjdetail.optString("image",""));
			}
			//规格
			for (int i = 0; i < style_jsa.length(); i++) {
				JSONObject sjob=style_jsa.getJSONObject(i);
				AttrItem styleit=new AttrItem();
				// A specification entry's no becomes attrName and its name becomes attrValue; no
				// "S01" with name "Red" gives attrName S01 and attrValue Red.
				styleit.setAttrName(sjob.getString("no"));
				styleit.setAttrValue(sjob.getString("name"));
				this.style.add(styleit);
			}
			//属性
			for (int i = 0; i < attribute_jsa.length(); i++) {
				JSONObject sjob=attribute_jsa.getJSONObject(i);
				AttrItem styleit=new AttrItem();
				// Attribute pairs are read from the keys feild and value; if either key is
				// missing, the parse ends at this entry.
				styleit.setAttrName(sjob.getString("feild"));
				styleit.setAttrValue(sjob.getString("value"));
				this.attr.add(styleit);
			}
			// The main icon is the first thumbnailImgSet image when that array is non-empty,
			// otherwise the first adverImgSet image, otherwise an empty string. For example, empty
			// thumbnails with adverImgSet [a.jpg, b.jpg] give a.jpg. The thumbnailImgSet key
			// itself is required, so its absence throws.
			icon=jsonobject.getJSONArray("thumbnailImgSet").length() <1?(iconList_info.size()>0?iconList_info.get(0):""):jsonobject.getJSONArray("thumbnailImgSet").getJSONObject(0).optString("image","");

            JSONArray reviewArray = jsonobject.getJSONArray("review_list");
            JSONObject reviewer;
            for (int i = 0; i < reviewArray.length(); i++) {
                ChatListItem chat = new ChatListItem();
                chat.setIs_anno(reviewArray.getJSONObject(i).optInt("is_anno",0));
                reviewer = reviewArray.getJSONObject(i).optJSONObject("account");
                // A review without an account object still yields an entry, with an empty icon and
                // nickname and gender -1.
                if (reviewer == null) reviewer = new JSONObject();
                chat.setUser_icon(reviewer.optString("image",""));
                chat.setAccount_sex(reviewer.optInt("gender",-1));
                chat.setChat_usernick(reviewer.optString("nickname", ""));
                chat.setChat_content(reviewArray.getJSONObject(i).optString("content",""));
                commentList.add(chat);
            }
            // review_count is read apart from the list, so commentAllSize can exceed
            // commentList.size() when the response carries only some of the reviews.
            commentAllSize=jsonobject.getInt("review_count");

			//供应商相关信息
			JSONObject supplierInfo = jsonobject.getJSONObject("supplier");
			// Missing supplier fields fall back to type 1, an empty number, a default store name
			// and a default address. A missing supplier object itself throws, which leaves
			// product_is_wod_disable at 0.
			this.supplier_type = supplierInfo.optInt("supplier_type",1);//供应商类型
			this.supplier_no = supplierInfo.optString("supplier_no","");//供应商ID
			this.supplier_name = supplierInfo.optString("supplier_name","acmestore商城");//供应商名称
			this.supplier_deliver_address = supplierInfo.optString("supplier_deliver_address", "浙江杭州");

			this.product_is_wod_disable = jsonobject.optInt("product_is_wod_disable", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Appends to whatever list style currently refers to, including a list passed earlier to
	 * setStyle.
	 */
	public void addStyle(AttrItem sty) {
		style.add(sty);
	}
	
	
	public List<AttrItem> getAttr() {
		return attr;
	}

	public int getCommentAllSize() {
		return commentAllSize;
	}

	/**
	 * Stays 0 unless review_count was reached and parsed.
	 */
	private int commentAllSize;//评论总数

    public ArrayList<ChatListItem> getCommentList() {
        return commentList;
    }

    /**
     * Instance field initializers run before the constructor body wherever they are declared, so
     * this list already exists when the review loop appends to it.
     */
    private ArrayList<ChatListItem> commentList = new ArrayList<ChatListItem>();  //评论
	public String getIcon() {
		return icon;
	}
	public ArrayList<String> getIconList_detail() {
		return iconList_detail;
	}
	public ArrayList<String> getIconList_info() {
		return iconList_info;
	}
	public int getNopostage() {
		return nopostage;
	}
	public int getPid() {
		return pid;
	}
	public double getPrice_now() {
		return price_now;
	}
	public double getPrice_old() {
		return price_old;
	}
	public double getPrice_rush() {
		return price_rush;
	}
    
    public int getProduct_is_wod_disable() {
		return product_is_wod_disable;
	}

	public int getSales() {
		return sales;
	}
	public int getSelNum() {
		return selNum;
	}
	public String getSelStyle() {
		return selStyle;
	}
	public String getSelStyleId() {
		return selStyleId;
	}
	public List<AttrItem> getStyle() {
		return style;
	}
	
	public String getSupplier_deliver_address() {
		return supplier_deliver_address;
	}
	public String getSupplier_name() {
		return supplier_name;
	}
	public String getSupplier_no() {
		return supplier_no;
	}
	public int getSupplier_type() {
		return supplier_type;
	}
	public String getpName() {
		return pName;
	}
	public void setAttr(List<AttrItem> attr) {
		this.attr = attr;
	}
	public void setCommentAllSize(int commentAllSize) {
		this.commentAllSize = commentAllSize;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setIconList_detail(ArrayList<String> iconList_detail) {
		this.iconList_detail = iconList_detail;
	}
	public void setIconList_info(ArrayList<String> iconList_info) {
		this.iconList_info = iconList_info;
	}
	public void setNopostage(int nopostage) {
		this.nopostage = nopostage;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public void setPrice_now(double price_now) {
		this.price_now = price_now;
	}
	public void setPrice_old(double price_old) {
		this.price_old = price_old;
	}
	public void setPrice_rush(double price_rush) {
		this.price_rush = price_rush;
	}
	
	public void setProduct_is_wod_disable(int product_is_wod_disable) {
		this.product_is_wod_disable = product_is_wod_disable;
	}

	public void setSales(int sales) {
		this.sales = sales;
	}

	public void setSelNum(int selNum) {
		this.selNum = selNum;
	}
	public void setSelStyle(String selStyle) {
		this.selStyle = selStyle;
	}
	public void setSelStyleId(String selStyleId) {
		this.selStyleId = selStyleId;
	}
	public void setStyle(List<AttrItem> style) {
		this.style = style;
	}
	public void setSupplier_deliver_address(String supplier_deliver_address) {
		this.supplier_deliver_address = supplier_deliver_address;
	}
	public void setSupplier_name(String supplier_name) {
		this.supplier_name = supplier_name;
	}
	public void setSupplier_no(String supplier_no) {
		this.supplier_no = supplier_no;
	}
	public void setSupplier_type(int supplier_type) {
		this.supplier_type = supplier_type;
	}
	public void setpName(String pName) {
		this.pName = pName;
	}


}
