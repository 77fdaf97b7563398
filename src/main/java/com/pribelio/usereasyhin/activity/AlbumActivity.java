/*
 * Lets the user pick several images from the device's media store, newest first, and returns the
 * chosen file paths. The grid adapter and a horizontal strip of thumbnails both work from
 * selectedPaths. thumbnailViews links each selected path to its strip thumbnail so that deselect
 * can remove it. Tapping the completion label returns the list under selectedList and closes the
 * screen.
 */
package com.pribelio.usereasyhin.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.utils.ImageLoaderOptionUtils;
import com.pribelio.usereasyhin.view.multiple_choice_album.adapter.SelectedImageAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class AlbumActivity extends BaseActivity{
	ArrayList<String> selectedPaths;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	private ArrayList<String> allImagePaths;
	LinearLayout selectedLayout;
	TextView completeText;
	HorizontalScrollView scrollView;
	SelectedImageAdapter adapter;
	/**
	 * Holds one thumbnail per path. A repeated path replaces the earlier entry, so only its last
	 * view can be removed.
	 */
	HashMap<String,ImageView> thumbnailViews=new HashMap<String, ImageView>();
	private  GridView albumGV;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		// The caller passes the current selection under selected_list.
		selectedPaths = (ArrayList<String>) getIntent().getSerializableExtra("selected_list");
		//已选列表中如有拍照占位项则将其移除
		if (selectedPaths.contains("camera_default")){
			// remove drops only the first placeholder entry if several are present.
			selectedPaths.remove("camera_default");
		}
		selectedLayout=(LinearLayout)findViewById(R.id.selected_image_layout);
		completeText=((TextView) findViewById(R.id.album_complete_tv));
		completeText.setOnClickListener(this);
		scrollView=((HorizontalScrollView) findViewById(R.id.scrollview));
		imageLoader=ImageLoader.getInstance();
		displayOptions= ImageLoaderOptionUtils.buildOption(R.mipmap.pic_loading);
		// loadImages must run first. It fills allImagePaths for the adapter and calls
		// showSelected, which needs the strip and the label found above.
		loadImages();
		setupGrid();
	}

	private void setupGrid() {
		adapter = new SelectedImageAdapter(this,allImagePaths,selectedPaths);
		albumGV = (GridView) findViewById(R.id.album_gv);
		albumGV.setAdapter(adapter);
		adapter.setOnItemCheckedListener(new AlbumItemCheckListener(this));
	}

	private void loadImages() {
		final String[] columns = { MediaStore.Images.Media._ID,
                MediaStore.Images.Media.MINI_THUMB_MAGIC,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,//文件夹名
                MediaStore.Images.Media.BUCKET_ID};//文件夹id
		final String orderBy = MediaStore.Images.Media.DATE_ADDED+" DESC";//添加日期从大到小(最新的在前)
		// No selection arguments are given, so every external image is listed in the order set
		// above.
		Cursor imagecursor = managedQuery(
		        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
				null, null, orderBy);
	 	allImagePaths=new ArrayList<String>();
		// Only the DATA column, the file path, is kept from each row.
		for (int i = 0; i < imagecursor.getCount(); i++) {
		    imagecursor.moveToPosition(i);
		    int dataColumnIndex = imagecursor
		    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		   allImagePaths.add(imagecursor.getString(dataColumnIndex));
		}
		showSelected();
	}

   private void showSelected(){
	   if (selectedPaths!=null){
		   selectedLayout.removeAllViews();
		   for (final String path : selectedPaths){
			   // Inflated against the strip for its layout params but not attached, then added
			   // explicitly on the next line.
			   ImageView selectImage=(ImageView)LayoutInflater.from(this).inflate(R.layout.choose_imageview, selectedLayout, false);
			   selectedLayout.addView(selectImage);
			   thumbnailViews.put(path,selectImage);
			   imageLoader.displayImage("file://"+path, selectImage, displayOptions);
			   selectImage.setOnClickListener(new SelectedImageRemoveListener(this,path));
		   }
		   // The label shows the count; for example, three paths give 完成(3).
		   completeText.setText("完成("+selectedPaths.size()+")");
	   }
   }


   /**
    * Returns true, and updates strip, map, list and count, only when the path has a thumbnail;
    * false tells the caller nothing was removed.
    */
   boolean deselect(String path) {
	   if (thumbnailViews.containsKey(path)) {
           selectedLayout.removeView(thumbnailViews.get(path));
           thumbnailViews.remove(path);
           //list清除处理
           removePath(selectedPaths,path);
		   completeText.setText("完成(" + selectedPaths.size() + ")");
           return true;
       }
       return false;
   }


	/**
	 * Removes only the first entry equal to path, then stops.
	 */
	private void removePath(ArrayList<String> paths,String path) {
		for (int i=0;i<paths.size();i++){
			if (paths.get(i).equals(path)){
				paths.remove(i);
				return;
			}
		}
	}



	@Override
	public void handleClick(View v) {
	  switch (v.getId()) {
		  case R.id.album_complete_tv:
			  Intent intent =new Intent();
			  // The result key is selectedList, not the selected_list key used on input.
			  intent.putExtra("selectedList",selectedPaths);
			  setResult(RESULT_OK,intent);
			  finish();
			  break;
	  }
    }
	
	
	
}
