/*
 * Lists the device's gallery images grouped by the folder that holds them, one row per folder with
 * an image count and a cover image, and opens ImgFileActivity for the tapped folder. onCreate
 * fetches every image path through AppHelper and collects the distinct folder names in a sorted
 * set. It then builds one FileTraversal per folder and fills each one with the paths whose parent
 * folder name matches. The upload counters received in the launching intent are passed on
 * unchanged to ImgFileActivity, and the adapter's bitmaps are released in onDestroy.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lordenia.eshop.adapter.AlbumFolderAdapter;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.entity.FileTraversal;
import com.lordenia.eshop.util.AppHelper;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ImgFileTypeActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView typeList;
	private AppHelper imageScanner ;
	private AlbumFolderAdapter typeAdapter ;
	
	private List<FileTraversal> fileTraversals;

	private int curUploadCount = 0;// 当前上传图片的数量
	private int maxUploadCount = 0;// 图片上传最大值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imgfiletype);

		// getExtras() must be non-null here or this throws; cur_upload_img falls back to 0 when
		// absent and max_upload_img to 5.
		curUploadCount=getIntent().getExtras().getInt("cur_upload_img");
		maxUploadCount =getIntent().getExtras().getInt("max_upload_img", 5) ;

		TitleBar titleBar = new TitleBar(
				(RelativeLayout) findViewById(R.id.title_layout), "照片上传",
				getResources().getColor(R.color.default_head_bg), true, false);
		titleBar.build().setOnClickListener(
				new ImgFileTypeCloseListener(ImgFileTypeActivity.this));
		typeList = (ListView) findViewById(R.id.typelist);
		
		imageScanner = new AppHelper() ;
		// 按所在文件夹对图片分组
		List<FileTraversal> traversals = new ArrayList<FileTraversal>();
		List<String> imagePaths = AppHelper.getGalleryImagePaths(ImgFileTypeActivity.this);
		List<String> folderNames = new ArrayList<String>();
		// The TreeSet drops duplicate folder names and keeps them in natural String order, so
		// paths in Camera, Screenshots, Camera yield the two rows Camera then Screenshots.
		Set<String> folderSet = new TreeSet<String>();
		for (int i = 0; i < imagePaths.size(); i++) {
			folderNames.add(AppHelper.getParentFolderName(imagePaths.get(i)));
		}
		for (int i = 0; i < folderNames.size(); i++) {
			folderSet.add(folderNames.get(i));
		}
		String[] folders = folderSet.toArray(new String[0]);
		for (int i = 0; i < folders.length; i++) {
			FileTraversal traversal = new FileTraversal();
			traversal.filename = folders[i];
			traversals.add(traversal);
		}
		// Each folder is compared against every path, so the work grows as folders times images;
		// within a folder, paths keep the order getGalleryImagePaths returned.
		for (int i = 0; i < traversals.size(); i++) {
			for (int j = 0; j < imagePaths.size(); j++) {
				if (traversals.get(i).filename.equals(AppHelper.getParentFolderName(imagePaths.get(j)))) {
					traversals.get(i).filecontent.add(imagePaths.get(j));
				}
			}
		}
		fileTraversals = traversals;
		
		// Rows are built in the same order as fileTraversals, so a list position indexes both;
		// onItemClick relies on that.
		List<HashMap<String, String>> currentList = new ArrayList<HashMap<String, String>>();
		// An empty gallery gives no folders, so the screen shows a failure toast and closes
		// instead of an empty list.
		if(fileTraversals!=null && fileTraversals.size()!=0){
			for(int i = 0 ; i < fileTraversals.size() ; i++){
				HashMap<String, String> newHashMap = new HashMap<String,String>();
				newHashMap.put("filecount", fileTraversals.get(i).filecontent.size()+"张");
				// The first path in a folder serves as its cover image; every folder here came
				// from at least one path, so the list is non-empty.
				newHashMap.put("imgpath", (fileTraversals.get(i).filecontent.get(0) == null ? null:fileTraversals.get(i).filecontent.get(0)));
				newHashMap.put("filename", fileTraversals.get(i).filename);
				currentList.add(newHashMap);
			}
			
			typeAdapter = new AlbumFolderAdapter(ImgFileTypeActivity.this,currentList,imageScanner);
			typeList.setAdapter(typeAdapter);
			typeList.setOnItemClickListener(this);
			
		}else{
			Toast.makeText(ImgFileTypeActivity.this, "获取数据失败~", Toast.LENGTH_SHORT).show();
			finish();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// typeAdapter stays null when onCreate took the failure branch and finished without
		// building the list.
		if(typeAdapter!=null){
			typeAdapter.recycleBitmaps();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(ImgFileTypeActivity.this,
				ImgFileActivity.class);
		Bundle data = new Bundle() ;
		// The whole FileTraversal for the tapped row is sent as a Serializable extra, together
		// with the unchanged upload counters.
		data.putSerializable("data", fileTraversals.get(position)) ;
		data.putInt("cur_upload_img", curUploadCount);
		data.putInt("max_upload_img", maxUploadCount) ;
		intent.putExtras(data);
		startActivity(intent);

	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
