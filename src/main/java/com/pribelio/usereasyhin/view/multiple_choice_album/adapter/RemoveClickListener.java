package com.pribelio.usereasyhin.view.multiple_choice_album.adapter;

import android.view.View;

/**
 * Removes the tapped image and brings back the add slot when the grid was full.
 */
class RemoveClickListener implements View.OnClickListener{
	final PicGridAdapter adapter;
	RemoveClickListener(PicGridAdapter adapter){
		this.adapter=adapter;
	}


	@Override
	public void onClick(View arg0) {
		int position = (Integer)arg0.getTag();
		int len = adapter.paths.size();
		// Read before removal, because the check below needs the list as it was.
		String lastImgPath = (String)adapter.paths.get(len - 1);
		adapter.paths.remove(position);
		// A full grid has no add placeholder; restore it once an image is removed
		if(len == 6 && !lastImgPath.equals("camera_default")){
			adapter.paths.add("camera_default");
		}
		adapter.notifyDataSetChanged();
	}
}
