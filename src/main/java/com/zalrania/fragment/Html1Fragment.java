/*
 * Shows one bundled HTML page in a WebView. When the view is created, it parses the HTML screen
 * list from GlobalValue.data and finds each entry of GlobalValue.listAllData whose id is
 * "Tab_Html1_Fix". It then loads the asset file, under BT_Docs, whose HTML id matches, with
 * built-in zoom controls turned on.
 */
package com.zalrania.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalrania.BaseFragment;
import com.zalrania.R;
import com.zalrania.info.GlobalValue;
import com.zalrania.json.util.ParserUtility;
import com.zalrania.object.AllDataInfo;
import com.zalrania.object.HtmlScreenInfo;

import java.util.ArrayList;

import org.json.JSONException;

public class Html1Fragment extends BaseFragment {

	private WebView wbvHtmlPage;

	private ArrayList<HtmlScreenInfo> listHtmlScreenInfo;

	public Html1Fragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_html1, container, false);
		initUI(view);
		initData();
		return view;
	}

	private void initUI(View view) {

		wbvHtmlPage = (WebView) view.findViewById(R.id.wbvHtmlPage);

	}

	/**
	 * Ends the hosting activity, so back leaves this screen entirely.
	 */
	public void onBackPresed() {
		getActivity().finish();
	}

	private void initData() {
		try {
			listHtmlScreenInfo = ParserUtility.parserHtmlScreenResponse(GlobalValue.data);
			ArrayList<AllDataInfo> listTempAllData = new ArrayList<AllDataInfo>();
			for(AllDataInfo item : GlobalValue.listAllData){
				if(item.getItemId().equals("Tab_Html1_Fix")){
					listTempAllData.add(item);
					for(HtmlScreenInfo itemHtml : listHtmlScreenInfo){
						// get(0) is always the first "Tab_Html1_Fix" item, so this matches the
						// HTML entry whose id is that same string. Each further matching entry
						// loads its file over the previous one.
						if(itemHtml.getIdHtml().equals(listTempAllData.get(0).getItemId())){
							wbvHtmlPage.getSettings().setBuiltInZoomControls(true);
							wbvHtmlPage.loadUrl("file:///android_asset/"+"BT_Docs/"+itemHtml.getFileName());
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

}
