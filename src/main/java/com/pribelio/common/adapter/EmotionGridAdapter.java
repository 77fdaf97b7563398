/*
 * Fills an emotion grid with image cells read from the "qq" asset folder. Positions map onto the
 * inclusive index range start..end, and one extra cell after that range shows the delete button.
 * Each cell is a new ImageView whose plain tag carries the index (0 for delete) and whose keyed
 * tag holds the decoded bitmap.
 */
package com.pribelio.common.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pribelio.common.ResourceIds;
import com.pribelio.common.utils.DensityUtil;

import java.io.IOException;
import java.io.InputStream;

public class EmotionGridAdapter extends BaseAdapter {
	private Context context;
	private AssetManager assets;
	private int start;
	private int end;
	private int itemHeight;

	/**
	 * 
	 * @param context
	 * @param start 起始index
	 * @param end 最后一个索引
	 */
	public EmotionGridAdapter(Context context, int start, int end){
		this.context = context;
		this.start = start;
		this.end = end;
		assets = this.context.getAssets();
		// The 40dp cell height is converted to pixels once and reused for every cell.
		this.itemHeight = DensityUtil.dip2px(40);
	}

	@Override
	public int getCount(){
		// The range start..end holds end - start + 1 indices, plus one delete cell; for example,
		// start 1 and end 20 give 21 cells.
		return end - start + 2;
	}

	@Override
	public Object getItem(int position){
		return null;
	}

	@Override
	public long getItemId(int position){
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView item = new ImageView(context);
		String path = "";
		// Only the last position reaches end + 1; with start 1 and end 20, position 20 gives 21,
		// so that cell loads the delete button.
		if(start + position != end+1){
			path = "qq/" + new Integer(start + position).toString() + ".png";
			item.setTag(start + position);
		}
		else{
			path = "qq/delete_btn.png";
			item.setTag(0);
		}

		// If the asset cannot be opened or read, the trace is printed and the cell comes back
		// without an image or bitmap tag, but it keeps its index tag.
		try {
			InputStream is = assets.open(path);
			Bitmap bm = BitmapFactory.decodeStream(is);
			is.close();
			if (bm != null) {
				item.setImageBitmap(bm);
				item.setTag(ResourceIds.Id.id_emotion_bitmap, bm);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		item.setLayoutParams( new AbsListView.LayoutParams(ViewGroup
				.LayoutParams.FILL_PARENT, this.itemHeight));

		return item;
	}
}
