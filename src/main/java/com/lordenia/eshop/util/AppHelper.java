/*
 * Groups app-wide helpers that each work on their own: starting an asynchronous image decode that
 * reports back through a callback, mapping a user level to drawable resources, deriving a folder
 * name from a path, listing the paths of device gallery images, and turning a JSON push payload
 * into an Intent for the matching screen. Only the push handler reads shared state, namely the
 * logged-in user and the open activities tracked by AppStatus. It starts its activity from the
 * application context.
 */
package com.lordenia.eshop.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.lordenia.eshop.activity.MainActivity;
import com.lordenia.eshop.activity.WebViewActivity;
import com.lordenia.eshop.activity_av.QavAvActivity;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.QavAvItem;
import com.lordenia.liveabroad.R;
import com.lordenia.eshop.util.CryptoUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * APP一些公用的实现
 */
public final class AppHelper {

	   /**
	    * 获取图片
	    * @param c 上下文
	    * @param iv ImageView控件
	    * @param callBack 图片加载完成回调接口
	    * @param paths   图片地址
	    */
	   public final void loadImage(Context c,ImageView iv,ImgCallBack callBack,String ... paths){
		   
		   // Each call builds a new task because a task runs only once. The task keeps the view
		   // and callback and passes the decoded bitmap to the callback on the main thread.
		   ImageLoadTask imgLoader = new ImageLoadTask(this,c,iv,callBack);
		   imgLoader.execute(paths);
	   }

	/**
	 * 根据类型处理等级显示的资源
	 * @param type 1是等级背景  2是等级图标  3、4是白色  5是上半部分的等级icon，其余返回白色
	 * @param level  实际等级
	 * @return 资源ID
	 */
	public static int getLevelResource(int type,int level){
		// The defaults equal the lowest band, and every branch below reassigns all three values
		// anyway.
		int levelBg = R.drawable.circle_bg_level_tag_4;
		int levelIcon = R.drawable.level_4;
		int levelUp = R.drawable.userin_largelevel_1;

		// Bands are tested in rising order, so each else-if covers the range above the previous
		// bound. For example, level 35 fails <=20 and <=30 and lands in the <=40 band, giving
		// tag_2, level_2 and largelevel_2. Zero and negative levels take the first band, and
		// anything above 50 takes the last.
		if(level<=20){
			levelBg = R.drawable.circle_bg_level_tag_4;
			levelIcon = R.drawable.level_4;
			levelUp = R.drawable.userin_largelevel_1;
		} else if(level<=30){
			levelBg = R.drawable.circle_bg_level_tag_3;
			levelIcon = R.drawable.level_3;
			levelUp = R.drawable.userin_largelevel_1;
		} else if(level<=40) {
			levelBg = R.drawable.circle_bg_level_tag_2;
			levelIcon = R.drawable.level_2;
			levelUp = R.drawable.userin_largelevel_2;
		} else if(level<=50) {
			levelBg = R.drawable.circle_bg_level_tag_1;
			levelIcon = R.drawable.level_1;
			levelUp = R.drawable.userin_largelevel_3;
		} else {
			levelBg = R.drawable.circle_bg_level_tag_0;
			levelIcon = R.drawable.level_0;
			levelUp = R.drawable.userin_largelevel_4;
		}

		// Only types 1, 2 and 5 return a level-dependent drawable. Types 3, 4 and any other value
		// return the white color resource, so in those cases callers get a color ID, not a
		// drawable.
		if(type == 1){
			return levelBg;
		} else if(type == 2){
			return levelIcon;
		} else if(type == 3){
			return R.color.white;
		} else if(type == 4){
			return R.color.white;
		} else if(type == 5){
			return levelUp;
		} else{
			return R.color.white;
		}
	}

	/**
	 * Return Image Parent Folder Name using it's file path
	 */
	public static String getParentFolderName(String filePath) {

		// Returns the next-to-last segment. For "/sdcard/DCIM/Camera/a.jpg" the pieces end with
		// "Camera" and "a.jpg", so "Camera" is returned. The path needs at least one '/' before
		// the file name.
		String[] strings = filePath.split("/");
		if (strings != null) {
			String folderName = strings[strings.length - 2];
			return folderName;
		}
		return null;
	}
	/**
	 * Return list of all images from sdcard
	 */
	public static ArrayList<String> getGalleryImagePaths(Context c) {
		// The pick intent serves only to carry the external-images content URI as its data, which
		// the query below uses.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		Uri data = intent.getData();
		ArrayList<String> result = new ArrayList<String>();
		String[] projection = { MediaStore.Images.ImageColumns.DATA };
		// Asks the media store for the file-path column of every external image, with no selection
		// and the provider's default sort order.
		Cursor cursor = c.getContentResolver().query(data, projection, null, null, null);

		while (cursor.moveToNext()) {
			String path = cursor.getString(0);

			// Each stored path is passed through File.getAbsolutePath before it is added.
			result.add(new File(path).getAbsolutePath());
		}
		cursor.close();
		
		return result;
	}

	/**
	 * 处理推送过来的消息
	 * 1、2.启动主页   3.启动QavAvActivity；  4. webView 打开
	 * @param context
	 * @param strPushData
	 */
	public static void  handlePushData(Context context,String strPushData){

		try {
			// A malformed payload throws JSONException, which is caught below and only logged, so
			// no screen is started.
			JSONObject jo = new JSONObject(strPushData);
			// A missing or non-numeric type becomes 0, which reaches the default branch and opens
			// the main screen.
			int pushType = jo.optInt("type", 0);
			String value1 = jo.optString("value1","");//webview地址或条目ID
			String value2 = jo.optString("value2","");//表示是否需要拼产品参数

			Intent intent = new Intent();
			// NEW_TASK is required because the start goes through the application context rather
			// than an activity. EXCLUDE_FROM_RECENTS keeps the task opened by the push out of the
			// recents list.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

			switch (pushType){
				// Types 1 and 2 behave the same. They open the main screen and pass the raw
				// payload along so that screen can read it.
				case 1: {
					intent.setClass(context.getApplicationContext(), MainActivity.class);
					intent.putExtra("pushData", strPushData);
				}
				break;
				case 2: {
					intent.setClass(context.getApplicationContext(), MainActivity.class);
					intent.putExtra("pushData",strPushData);
				}
				break;
				case 3: {
					// If a player screen is already open it is finished first, so the new one
					// starts with only the pushed item.
					if (AppStatus.findActivity("QavAvActivity") != null) {
						//如果已经打开，就关闭
						((QavAvActivity)AppStatus.findActivity("QavAvActivity")).finish();
					}
					ArrayList<QavAvItem> mainFeedItems = new ArrayList<QavAvItem>();
					// value1 must hold a decimal item ID here, because parseInt throws on anything
					// else.
					QavAvItem qavAvItem = new QavAvItem(Integer.parseInt(value1),"");
					mainFeedItems.add(qavAvItem);
					intent.setClass(context.getApplicationContext(), QavAvActivity.class);
					// Position 0 selects the single pushed item in the one-element list.
					intent.putExtra("position",0);
					intent.putExtra("data",mainFeedItems);
				}
				break;
				case 4:{
					// value2 is read again here as an int. Only 1 requests the appended user and
					// app parameters. With no logged-in user, the method returns without starting
					// anything.
					if (jo.optInt("value2", 0) == 1){
						if (AppStatus.user == null){
							return;
						}
						// Chooses the separator: a URL without a query gets '?', and one that
						// already has a query gets '&'. For example, "page" becomes
						// "page?user_cert=…&app_channel=…&app_version=…&platform_tag=0&source=2".
						if (value1.indexOf("?") == -1){
							value1 = value1 + "?"
									+ "user_cert=" + AppStatus.user.getUser_cert() + "&"
									+ "app_channel=" + CryptoUtil.getMetaData(context.getApplicationContext(),"UMENG_CHANNEL") + "&"
									+ "app_version=" + CommonUtils.getVersionName(context.getApplicationContext()) + "&"
									+ "platform_tag=" + "0&"
									+ "source=" + "2";
						}
						else{
							value1 = value1 + "&"
									+ "user_cert=" + AppStatus.user.getUser_cert() + "&"
									+ "app_channel=" + CryptoUtil.getMetaData(context.getApplicationContext(),"UMENG_CHANNEL") + "&"
									+ "app_version=" + CommonUtils.getVersionName(context.getApplicationContext()) + "&"
									+ "platform_tag=" + "0&"
									+ "source=" + "2";
						}
					}
					// The URL, extended or not, is passed to the web view screen under "surl" with
					// a fixed title.
					intent.setClass(context.getApplicationContext(), WebViewActivity.class);
					intent.putExtra("surl",value1);
					intent.putExtra("stitle","活动");
				}
				break;
				default: {
					intent.setClass(context.getApplicationContext(), MainActivity.class);
				}
				break;
			}

			context.getApplicationContext().startActivity(intent);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
