package com.pribelio.usereasyhin.view.multiple_choice_album.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bbmm.share.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PicGridAdapter extends BaseAdapter {


	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private Context context;
	
	ArrayList<String> paths;
	/**
	 * One listener serves every row. It reads the position to remove from the button's tag, which
	 * is set on each bind.
	 */
	private View.OnClickListener itemClickListener=new RemoveClickListener(this);
	
	public PicGridAdapter(Context context, ArrayList<String> paths) {
		super();
		this.context = context;
		this.paths = paths;
		
		imageLoader = ImageLoader.getInstance();
		// RGB_565 uses two bytes per pixel instead of four and drops alpha. pic_loading is shown
		// while an image loads.
		displayOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.mipmap.pic_loading).cacheInMemory(true).cacheOnDisk(true)
				.build();
	}



	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		GridItemHolder holder;
		if(view==null){
			holder = new GridItemHolder();
			view = View.inflate(context, R.layout.item_multiple_gv, null);
			holder.image=(ImageView) view.findViewById(R.id.multipleItme_iv);
			holder.removeButton=(ImageButton) view.findViewById(R.id.btn_remove_iv);
			view.setTag(holder);
		}else{
			holder = (GridItemHolder) view.getTag();
		}
		String path=paths.get(i);
		// Here contains decides which entry is the placeholder. The add tile hides its remove
		// button with INVISIBLE, so it keeps its space.
		if(path.contains("camera_default")){
			holder.image.setImageResource(R.mipmap.btn_add_pic);
            holder.removeButton.setVisibility(View.INVISIBLE);
		}
		else{
			imageLoader.displayImage("file://"+path, holder.image, displayOptions);
            holder.removeButton.setVisibility(View.VISIBLE);
		}
		// When the position equals the parent's current child count, the same path is bound to
		// this holder a second time.
		if(i==viewGroup.getChildCount()){
			String lastPath=paths.get(i);
			if(lastPath.contains("camera_default")){
				holder.image.setImageResource(R.mipmap.btn_add_pic);
                holder.removeButton.setVisibility(View.INVISIBLE);
			}
			else{
				imageLoader.displayImage("file://"+lastPath, holder.image, displayOptions);
                holder.removeButton.setVisibility(View.VISIBLE);
			}
		}else if(viewGroup.getChildCount()==paths.size()){
			String lastPath=paths.get(paths.size()-1);
			ImageView iV = (ImageView)viewGroup.getChildAt(viewGroup.getChildCount()-1).findViewById(R.id.multipleItme_iv);
			if(lastPath.equals("camera_default")){
				iV.setImageResource(R.mipmap.btn_add_pic);
			}
			else{
				imageLoader.displayImage("file://"+lastPath, iV, displayOptions);
			}
		}
		// The position is stored on every bind so that a recycled button removes the entry it now
		// shows.
		holder.removeButton.setTag(i);
		holder.removeButton.setOnClickListener(itemClickListener);
		return view;
	}
	static class GridItemHolder{
		ImageView image;
		ImageButton removeButton;
	}
}
