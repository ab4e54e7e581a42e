/*
 * Shows the saved favourites in a list and opens the chosen one in one of two page activities.
 * Each onResume reloads the favourites from FavouritesManager and builds a new adapter and click
 * listener over that list. A tap passes the entry's id, name and description, plus a position of
 * "0", in a Bundle. checkIsTranslate then picks HtmlViewPageActivity when the matching screen in
 * GlobalValue.listHtmlScreenInfo is a translated one, and HtmlPageActivity otherwise.
 */
package com.zalrania.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalrania.BaseFragment;
import com.zalrania.R;
import com.zalrania.activity.HtmlPageActivity;
import com.zalrania.activity.HtmlViewPageActivity;
import com.zalrania.adapter.FavouritesAdapter;
import com.zalrania.database.FavouritesManager;
import com.zalrania.info.GlobalValue;
import com.zalrania.object.FavouritesInfo;
import com.zalrania.object.HtmlScreenInfo;
import com.zalrania.utility.SmartLog;

import java.util.ArrayList;

public class FavouritesFragment extends BaseFragment {
	private ListView lsvFavourites;
	private FavouritesInfo favouritesInfo;
	private FavouritesAdapter favouritesAdapter;
	private ArrayList<FavouritesInfo> listFavourites;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_favourites, container, false);
		initUI(view);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		initData();
	}
	private void initUI(View view) {
		lsvFavourites = (ListView)view.findViewById(R.id.lsvFavourites);
	}

	/**
	 * Refills the existing list in place and notifies the adapter, so initData must have run once;
	 * before the first onResume, listFavourites and favouritesAdapter are null.
	 */
	public void updateContent(){
		listFavourites.clear();
        FavouritesManager favouritesManager = new FavouritesManager(getActivity());
        listFavourites.addAll(favouritesManager.getAllFavourites());
        favouritesAdapter.notifyDataSetChanged();
	}
	private void initData() {
        FavouritesManager favouritesManager = new FavouritesManager(getActivity());
        listFavourites = favouritesManager.getAllFavourites();
        SmartLog.log("", "zin=="+listFavourites.size());
        	favouritesAdapter = new FavouritesAdapter(getActivity(), listFavourites);
        	lsvFavourites.setAdapter(favouritesAdapter);
        	
        	lsvFavourites.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    			@Override
    			public void onItemClick(AdapterView<?> parent, View view,
    					int position, long id) {
    				Bundle b = new Bundle();
					// The listener reads listFavourites at tap time, so positions follow the list
					// the adapter was built with or later refilled by updateContent.
					String idHtml =listFavourites.get(position).getId();
					b.putString("idHtml",idHtml );
					b.putString("name", listFavourites.get(position).getName());
					b.putString("description", listFavourites.get(position).getDescription());
					b.putString("position", String.valueOf( 0));
					Class c = checkIsTranslate(idHtml) ? HtmlViewPageActivity.class:HtmlPageActivity.class;
            		getMainActivity().gotoActivity(getActivity(), c, b);
    			}
            });
	}

	/**
	 * If no screen in GlobalValue.listHtmlScreenInfo has this id, currentItem stays null and the
	 * isTranslate call throws.
	 */
	private boolean checkIsTranslate(String idHtml) {
		HtmlScreenInfo currentItem=null;
		// Linear search that stops at the first screen whose id equals idHtml.
		for (HtmlScreenInfo item : GlobalValue.listHtmlScreenInfo) {
			if(item.getIdHtml().equals(idHtml)){
				currentItem = item;
				break;
			}
		}
		return currentItem.isTranslate();
	}

}
