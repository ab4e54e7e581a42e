/*
 * Shows one bundled HTML page in a WebView. When the view is created, it parses the HTML screen
 * list from GlobalValue.data and finds each entry of GlobalValue.listAllData whose id is
 * "Tab_Html2_Fix". It then logs the matching file name and loads that asset, under BT_Docs, with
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
import com.zalrania.utility.SmartLog;

import java.util.ArrayList;

import org.json.JSONException;

public class Html2Fragment extends BaseFragment {

	private WebView wbvHtmlPage;
	
	private ArrayList<HtmlScreenInfo> listHtmlScreenInfo;
	
	public Html2Fragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_html2, container, false);
		initUI(view);
		initData();
		return view;
	}

	private void initUI(View view) {
		wbvHtmlPage = (WebView) view.findViewById(R.id.wbvHtmlPage);

	}
	
	private void initData() {
		try {
			listHtmlScreenInfo = ParserUtility.parserHtmlScreenResponse(GlobalValue.data);
			ArrayList<AllDataInfo> listTempAllData = new ArrayList<AllDataInfo>();
			for(AllDataInfo item : GlobalValue.listAllData){
				if(item.getItemId().equals("Tab_Html2_Fix")){
					listTempAllData.add(item);
					for(HtmlScreenInfo itemHtml : listHtmlScreenInfo){
						// get(0) is always the first "Tab_Html2_Fix" item, so the HTML entry whose
						// id is that same string is the one loaded. A later match would load its
						// file over the earlier one.
						if(itemHtml.getIdHtml().equals(listTempAllData.get(0).getItemId())){
							SmartLog.log("", "getFileName=="+itemHtml.getFileName());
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
