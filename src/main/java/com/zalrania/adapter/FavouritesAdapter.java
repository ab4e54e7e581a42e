/*
 * Fills the rows of a list of saved favourites. Each row shows the item's name, an optional
 * description and an active-favourite icon, with text aligned right when the item is flagged
 * Arabic. Tapping the icon deletes the favourite through FavouritesManager and removes it from the
 * same list passed to the constructor. It then calls notifyDataSetChanged so the list view redraws
 * with one fewer row.
 */
package com.zalrania.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrania.R;
import com.zalrania.database.FavouritesManager;
import com.zalrania.object.FavouritesInfo;

import java.util.ArrayList;

public class FavouritesAdapter extends BaseAdapter {

	public String TAG = "SubHomeScreenAdapter";
	public Context context;
	/**
	 * Static, so each new adapter replaces the inflater that all instances of this class share.
	 */
	private static LayoutInflater inflater = null;
	/**
	 * Held by reference, so removals in the click handler also change the caller's list.
	 */
	private ArrayList<FavouritesInfo> listFavouritesScreen;

	public FavouritesAdapter(Activity activity, ArrayList<FavouritesInfo> list) {
		listFavouritesScreen = list;
		context = activity;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listFavouritesScreen.size();
	}

	@Override
	public Object getItem(int position) {
		return listFavouritesScreen.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		private ImageView imgRowItem;
		private TextView lblName;
		private TextView lblDescription;
		private ImageView imgFavouritesActive;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// This empty holder is filled only when a new row is inflated; for a recycled convertView
		// it is replaced from the view's tag below.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.row_item_sub_menu, null);
			holder.imgRowItem = (ImageView) convertView
					.findViewById(R.id.imgRowItem);
			holder.lblName = (TextView) convertView.findViewById(R.id.lblName);
			holder.lblDescription = (TextView) convertView
					.findViewById(R.id.lblDescription);
			holder.imgFavouritesActive = (ImageView) convertView
					.findViewById(R.id.imgFavouritesActive);
			convertView.setTag(holder);
		}

		final FavouritesInfo info = listFavouritesScreen.get(position);
		if (info != null) {
			// Reading the tag works for both new and recycled rows, since setTag ran when the row
			// was first inflated.
			holder = (ViewHolder) convertView.getTag();
			holder.imgRowItem.setBackgroundResource(R.drawable.bt_chevron_arrow);
			holder.lblName.setText(info.getName());
			// The remove icon is always shown, because every row in this list is already a
			// favourite.
			holder.imgFavouritesActive.setVisibility(View.VISIBLE);
			holder.lblDescription.setText(info.getDescription());
			if (info.getIsArabic() == 1) {
				holder.lblName.setGravity(Gravity.RIGHT);
				holder.lblDescription
						.setGravity(Gravity.RIGHT);
			} else {
				holder.lblName.setGravity(Gravity.LEFT);
				holder.lblDescription
						.setGravity(Gravity.LEFT);
			}
			// An empty description hides its label so the row keeps no blank space;
			// getDescription() must not return null, or this call throws.
			if (info.getDescription().equalsIgnoreCase("")) {
				holder.lblDescription.setVisibility(View.GONE);
			} else {
				holder.lblDescription.setVisibility(View.VISIBLE);
			}

			/**
			 * Delete favourites
			 */
			holder.imgFavouritesActive.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					FavouritesManager favouritesManager = new FavouritesManager(context);
					// Deleting from storage first and then from the list keeps both in step.
					// notifyDataSetChanged makes the list view query getCount again and redraw.
					favouritesManager.DeleteFavourites(info);
					listFavouritesScreen.remove(position);
					notifyDataSetChanged();
				}
			});

		} else {
			Log.i(TAG, "Null Object !");
		}
		return convertView;
	}

}
