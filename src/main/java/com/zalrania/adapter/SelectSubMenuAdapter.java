/*
 * Lists SubMenuScreenInfo names and shows a selection mark on the row whose position equals the
 * index passed to the constructor. If that index is outside the list, no row shows the mark. Rows
 * are recycled through a ViewHolder kept in each view's tag.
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

public class SelectSubMenuAdapter extends BaseAdapter {

	public String TAG = "HomeScreenAdapter";
	public Context context;
	private static LayoutInflater inflater = null;
	private ArrayList<SubMenuScreenInfo> listHomeScreen;
	/**
	 * Position of the marked row; it is set once in the constructor and never changed afterwards
	 * in this class.
	 */
	private int index = 0;

	public SelectSubMenuAdapter(Activity activity, ArrayList<SubMenuScreenInfo> list, int index) {
		listHomeScreen = list;
		context = activity;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.index = index;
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
		private ImageView imgSelection;
		private TextView lblName;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_item_select_language, null);
			holder = new ViewHolder();
			holder.imgSelection = (ImageView) convertView.findViewById(R.id.imgSelected);
			holder.lblName = (TextView) convertView.findViewById(R.id.lblName);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		final SubMenuScreenInfo info = listHomeScreen.get(position);
		if (info != null) {
			holder.lblName.setText(info.getName());
			// Visibility is set in both branches because a recycled row may still show the mark
			// from an earlier position. For example, with index 2 only the third row shows
			// imgSelection.
			if(position==index){
				holder.imgSelection.setVisibility(View.VISIBLE);
			}
			else{
				holder.imgSelection.setVisibility(View.GONE);
			}
		} else {
			Log.i(TAG, "Null Object !");
		}
		return convertView;
	}
}
