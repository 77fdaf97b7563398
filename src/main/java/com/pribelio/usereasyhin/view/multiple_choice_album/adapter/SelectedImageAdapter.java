/*
 * Grid adapter for picking images. Each cell shows the image at a path, or the add-picture button
 * for "camera_default", plus a check box that is checked when the path is in selectedPaths. Check
 * box clicks go to this adapter's onClick, which reports the position, path and new state to an
 * OnItemCheckedListener. The adapter never edits selectedPaths itself, so the caller must update
 * that list and refresh. A CheckChangeListener plays a short scale bounce whenever a box becomes
 * checked.
 */
package com.pribelio.usereasyhin.view.multiple_choice_album.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bbmm.share.R;
import com.pribelio.common.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;

public class SelectedImageAdapter extends BaseAdapter implements View.OnClickListener{
	private Context context;
	private ArrayList<String> paths;
    private ArrayList<String> selectedPaths;
    private OnItemCheckedListener listener;

	public SelectedImageAdapter(Context context, ArrayList<String> paths, ArrayList<String> selectedPaths){
		this.context=context;
		this.paths=paths;
        this.selectedPaths = selectedPaths;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int i) {
		return paths.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ImageItemHolder holder=null;
		if(view==null){
			holder = new ImageItemHolder();
			// Passing the parent with attachToRoot false applies the grid's layout params without
			// adding the view to the grid.
			view = LayoutInflater.from(context).inflate(R.layout.select_imageview, viewGroup, false);
			holder.image = (ImageView)view.findViewById(R.id.image_view);
			holder.checkBox=(CheckBox)view.findViewById(R.id.select_pic_check);
			view.setTag(holder);
		}else{
			holder = (ImageItemHolder) view.getTag();
		}
        // Positions at or beyond the size of paths fall back to the placeholder entry.
        String path = "camera_default";
        if (this.paths != null && this.paths.size() > i){
            path = this.paths.get(i);
        }
        // Only the placeholder name is drawn as the add-picture button.
        if(path.equals("camera_default")){
            holder.image.setImageResource(R.mipmap.btn_add_pic);
        }
        else{
			// The FILE scheme wraps the raw path into a file URI that the image loader can read.
			ImageLoaderUtils.loaderImage(ImageDownloader.Scheme.FILE.wrap(path),holder.image);
        }
		// The position tag lets onClick find the path after recycling.
		holder.checkBox.setTag(i);
        holder.checkBox.setOnClickListener(this);
        // A new CheckChangeListener replaces the old one on every bind. Because it is attached
        // before setChecked, a recycled box that changes to checked plays the bounce.
        holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, holder));
        if(isPathSelected(path)){
			holder.checkBox.setChecked(true);
		}
		else{
			holder.checkBox.setChecked(false);
		}
		return view;
	}
    /**
     * Linear scan using equals, so the cost grows with the size of selectedPaths for each bound
     * cell. A null list means that nothing is selected.
     */
    private boolean isPathSelected(String path){
        if(this.selectedPaths != null){
            for(int i=0;i<this.selectedPaths.size();i++){
                if(selectedPaths.get(i).equals(path)){
                    return true;
                }
            }
            return false;
        }
        else{
            return false;
        }
    }
	
	class ImageItemHolder{
		public ImageView image;
		public CheckBox checkBox;

		private ImageItemHolder() {}
	}

    @Override
    public void onClick(View v) {
        // CompoundButton toggles before it calls onClick, so isChecked already holds the new
        // state.
        if (v instanceof CheckBox){
            CheckBox cb = (CheckBox) v;
            int position = (Integer) cb.getTag();
            // The position is bounds-checked against the current paths, since a tag can outlive a
            // shrunken list. Without a listener the click is only a local toggle.
            if(this.paths!=null && this.listener != null && position < this.paths.size()){
                this.listener.onItemChecked(cb, position, this.paths.get(position), cb.isChecked());
            }
        }
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener){
        this.listener = listener;
    }

    public interface OnItemCheckedListener{
        void onItemChecked(CheckBox checkBox,int position,String url,boolean checked);
    }
    void  animateScale(View cb) {
        // The box grows from 0.5 up to 1.3 and then eases back to 1, so it overshoots and settles
        // at its normal size.
        float values[] =new float[]{ (float)0.5,(float)0.6, (float)0.7, (float)0.8, (float)0.9, 1, (float)1.1, (float)1.2, (float)1.3,  (float)1.25, (float)1.2, (float)1.15, (float)1.1 , 1};

        AnimatorSet mAnimatorSet = new AnimatorSet();
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(cb, "scaleX", values);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(cb, "scaleY", values);
        mAnimatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        // All fourteen keyframes play in 150 ms, with X and Y scaled together.
        mAnimatorSet.setDuration(150);
        mAnimatorSet.start();
    }
}
