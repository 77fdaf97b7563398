/*
 * Shows one page of emotion icons as a grid. The page number arrives through the arguments bundle
 * and selects which block of twenty icon positions the EmotionGridAdapter shows.
 */
package com.pribelio.usereasyhin.hx.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bbmm.share.R;
import com.pribelio.common.adapter.EmotionGridAdapter;

public class HXGridFragment extends Fragment {
	private GridView gridView;
	private AdapterView.OnItemClickListener itemClickListener;
	private int index;
	
	public static HXGridFragment newInstance(int index) {
		HXGridFragment fragment = new HXGridFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		fragment.setArguments(args);
		return fragment;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the page index stays 0, the first page.
        if (getArguments() != null) {
        	index = getArguments().getInt("index", 0);
        } 
    }
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.grid_fragment, container, false);
		gridView = (GridView) v.findViewById(R.id.grid_fragment_gridview);
		// Pages hold twenty items numbered from one: index 0 covers 1 to 20, and index 2 covers 41
		// to 60.
		int startIndex = index * 20 + 1;
		int endIndex = (index + 1) * 20;
		EmotionGridAdapter adapter = new EmotionGridAdapter(getActivity(), startIndex, endIndex);
		gridView.setAdapter(adapter);
		
		// A listener is attached only if setOnItemClickListener ran before this view was created.
		if (itemClickListener != null) {
			gridView.setOnItemClickListener(itemClickListener);
		}
		return v;
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
}
