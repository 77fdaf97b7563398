/*
 * Shows a two-column grid of accident cases for one extend id and opens a case's article when a
 * cell is tapped. The extend id comes from saved state or the factory arguments in onCreate(), and
 * onSaveInstanceState() writes it back. onCreateView() builds the grid and its adapter. Then
 * onActivityCreated() sends the list request, and its listener and error callback receive this
 * fragment. A tap reads the entity at that position from the adapter and starts the article
 * screen.
 */
package com.pribelio.usereasyhin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bbmm.share.R;
import com.pribelio.common.utils.HttpUtils;
import com.pribelio.usereasyhin.activity.ArticleDetailsWebActivity;
import com.pribelio.usereasyhin.adapter.EncyclopediaAdapter2;
import com.pribelio.usereasyhin.entity.EncyclopediaAccidentEntity;
import com.pribelio.usereasyhin.utils.EventTracker;
import com.pribelio.usereasyhin.utils.JsonRequest;

import java.util.HashMap;

/**
 * 首页科普三--案例表格
 *
 */
public class EncyclopediaGridViewFragment extends VolleyFragment implements AdapterView
        .OnItemClickListener {
    /**
     * Created in initView() with no data. onItemClick() reads entities from it by grid position,
     * so it must exist before any tap.
     */
    EncyclopediaAdapter2 adapter;
    private String extendId;
    private GridView gridView;
    /**
     * The factory stores extendId under "mExtendId". onCreate() reads the same key back and onSaveInstanceState() writes
     * it, so all three must use the same key.
     */
    public static EncyclopediaGridViewFragment newInstance(String extendId){

        EncyclopediaGridViewFragment fragment = new EncyclopediaGridViewFragment();

        Bundle bundle = new Bundle();
        bundle.putString("mExtendId",extendId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the arguments from getArguments(). If neither holds the key,
        // extendId stays null.
        if(savedInstanceState!=null){
            extendId = savedInstanceState.getString("mExtendId");
        }else{
            Bundle bundle = getArguments();
            if(bundle!=null){
                extendId = bundle.getString("mExtendId");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mExtendId",extendId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and set up only when detachContentView() returns null. The
        // returned view always comes from super.onCreateView().
        if(detachContentView()==null){
            View root = inflater.inflate(R.layout.fragment_encyclopedia_gridview, container, false);
            initContentLayout(root);
            initView(root);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The accident list is requested each time onActivityCreated() runs. Its response listener and error
        // callback both receive this fragment.
        loadData();
    }

    /**
     * Sets two columns with no horizontal spacing or padding. This fragment receives the taps.
     */
    private void initView(final View root) {
        adapter = new EncyclopediaAdapter2(getActivity(),null);

        gridView = (GridView) root.findViewById(R.id.encyclopedia_grid);
        gridView.setHorizontalSpacing(0);
        gridView.setPadding(0, 0, 0, 0);
        gridView.setNumColumns(2);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    /**
     * extend_id is null when neither the arguments nor saved state held it. The query string is
     * "?" followed by whatever jointUrlParams() builds from the base URL and this map, and it is
     * appended to that same base URL.
     */
    private void loadData(){
        final String url = "http://api.health.example/p/app_client/encyclopedia/get_accident_list";
        String params = "?"+HttpUtils.jointUrlParams(url,new HashMap<String,String>(){{
            put("extend_id",extendId);
        }});
        addRequest(new JsonRequest(0, url+params,
                new EncyclopediaAccidentResponseListener(this),
                new EncyclopediaGridErrorCallback(this)
        ));
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position goes straight to the adapter, so it indexes the adapter's rows. The
        // case URL and name become the article screen's address and title.
        EncyclopediaAccidentEntity entity = adapter.getItem(position);
        ArticleDetailsWebActivity.start(getActivity(),entity.getCaseUrl(),entity.getCaseName());
        EventTracker.getInstance().onEvent(getClass().getSimpleName(), "case");
    }

}
