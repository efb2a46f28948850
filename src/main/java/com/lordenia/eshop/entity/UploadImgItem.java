/*
 * Describes one image slot for upload: a uri string, a flag marking the album's last item, and an
 * optional Bitmap.
 */
package com.lordenia.eshop.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

public class UploadImgItem implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private String uri = "";//图片的uri
	private boolean lastItem = false;//是否是相册的最后一项
	/**
	 * Because this field is transient, serialization drops the bitmap. A deserialized item has it
	 * null while uri and lastItem survive.
	 */
	private transient Bitmap bitmap = null;//bitmap对象，默认不设这个对象
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	public String getUri() {
		return uri;
	}
	public boolean isLastItem() {
		return lastItem;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public void setLastItem(boolean lastItem) {
		this.lastItem = lastItem;
	}
	public void setUri(String uri) {
		this.uri = uri;
	}
	@Override
	public String toString() {
		return "UploadImgItem["
				+ "uri =" + uri
				+ ", lastItem = " + lastItem
				+ ", bitmap = " + bitmap
				+ " ]";
	}
}
