/*
 * Builds the rows of the home list from SubMenuScreenInfo items. Every row gets a chevron image
 * and the item's name, written into two labels. The item's Arabic flag decides which of the two
 * labels is visible. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.zalrania.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrania.R;
import com.zalrania.object.SubMenuScreenInfo;

import java.util.ArrayList;

public class MainScreenAdapter extends BaseAdapter {

	public String TAG = "HomeScreenAdapter";
	public Context context;
	private static LayoutInflater inflater = null;
	private ArrayList<SubMenuScreenInfo> listHomeScreen;

	public MainScreenAdapter(Activity activity, ArrayList<SubMenuScreenInfo> list) {
		listHomeScreen = list;
		context = activity;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listHomeScreen.size();
	}

	@Override
	public Object getItem(int position) {
		return listHomeScreen.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		private ImageView imgRowItem;
		private TextView lblName;
		private TextView lblNameArabic;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Stays empty for recycled rows until the tag is read inside the null check.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.row_item_home, null);
			holder.imgRowItem = (ImageView) convertView
					.findViewById(R.id.imgRowItem);
			holder.lblName = (TextView) convertView.findViewById(R.id.lblName);
			holder.lblNameArabic = (TextView) convertView.findViewById(R.id.lblNameArabic);
			convertView.setTag(holder);
		}
		final SubMenuScreenInfo info = listHomeScreen.get(position);
		if (info != null) {
			holder = (ViewHolder) convertView.getTag();
			holder.imgRowItem.setBackgroundResource(R.drawable.bt_chevron_arrow);
			holder.lblName.setText(info.getName());
			// Both labels carry the same text, so switching visibility is all that is needed. For
			// example, getIsArabic() == 1 hides lblName and shows lblNameArabic, and any other
			// value does the reverse.
			holder.lblNameArabic.setText(info.getName());
			if(info.getIsArabic() == 1){
				holder.lblName.setVisibility(View.GONE);
				holder.lblNameArabic.setVisibility(View.VISIBLE);
			}else{
				holder.lblName.setVisibility(View.VISIBLE);
				holder.lblNameArabic.setVisibility(View.GONE);
			}
		} else {
			// A null item leaves a recycled row showing its previous content, or a fresh row
			// empty.
			Log.i(TAG, "Null Object !");
		}
		return convertView;
	}
}
