/*
 * Shows one page of an emotion grid: the page index travels in the arguments under "index", and
 * onCreateView turns it into a range of 20 ids for EmotionGridAdapter. It extends Fragment
 * directly and inflates a new view on every onCreateView, with no reuse.
 */
package com.pribelio.common.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pribelio.common.ResourceIds;
import com.pribelio.common.adapter.EmotionGridAdapter;

public class GridFragment extends Fragment {

    private GridView gridView;

    private int page;
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Keeping the index in the arguments lets it survive recreation, where the framework rebuilds
     * the fragment through its no-argument constructor.
     */
    public static GridFragment newInstance(int pageIndex) {
        GridFragment fragment = new GridFragment();
        Bundle args = new Bundle();
        args.putInt("index", pageIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Missing arguments or a missing key leave page at 0, the first page.
            page = getArguments().getInt("index", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(ResourceIds.Layout.grid_fragment, container, false);
        gridView = (GridView)contentView.findViewById(ResourceIds.Id.grid_fragment_gridview);

        // Each page covers 20 consecutive ids starting at 1: page 0 gives 1 to 20, and page 2
        // gives 41 to 60.
        int startId = page * 20 + 1;
        int endId = (page + 1) * 20;
        EmotionGridAdapter adapter = new EmotionGridAdapter(getActivity(), startId, endId);
        gridView.setAdapter(adapter);
        // The listener lives only in a field and not in the arguments, so a fragment rebuilt by
        // the framework has none unless it is set again before onCreateView.
        if(itemClickListener != null) {
            gridView.setOnItemClickListener(itemClickListener);
        }

        return contentView;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
