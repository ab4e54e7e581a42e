/*
 * Builds the sub-menu rows. Each shows a name and an optional description, both aligned by the
 * item's Arabic flag. Items with no sub-menus of their own also get an add or remove favourite
 * icon; whether an item has sub-menus is found by looking up its sub id in
 * GlobalValue.listAllData. Tapping an icon flips the item's favourite flag and reports the new
 * state and row position to the UpdateFavourites listener, which is given at construction or later
 * through setListener. The click handlers themselves write nothing to storage.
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
import com.zalrania.info.GlobalValue;
import com.zalrania.object.AllDataInfo;
import com.zalrania.object.FavouritesInfo;
import com.zalrania.object.SubMenuScreenInfo;

import java.util.ArrayList;

public class SubMenuScreenAdapter extends BaseAdapter {

	public String TAG = "SubHomeScreenAdapter";
	public Context context;
	private static LayoutInflater inflater = null;
	private ArrayList<SubMenuScreenInfo> listSubMenuScreen;
	private ArrayList<FavouritesInfo> listFavourites;
	private FavouritesInfo favouritesInfo;
	private FavouritesManager favouritesManager;
	/**
	 * Receives every favourite toggle and can be replaced at any time through setListener.
	 */
	UpdateFavourites listener;

	public UpdateFavourites getListener() {
		return listener;
	}

	public void setListener(UpdateFavourites listener) {
		this.listener = listener;
	}

	/**
	 * Create a callback updating Favourites for activity
	 * 
	 */
	public interface UpdateFavourites {
		// Called when an item's favourite state is toggled
		public void onUpdate(boolean isFavourites, int position);
	}

	public SubMenuScreenAdapter(Activity activity,
			ArrayList<SubMenuScreenInfo> list, UpdateFavourites listener) {
		listSubMenuScreen = list;
		this.listener = listener;
		context = activity;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listSubMenuScreen.size();
	}

	@Override
	public Object getItem(int position) {
		return listSubMenuScreen.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		private ImageView imgRowItem;
		private TextView lblName;
		private TextView lblDescription;
		private ImageView imgFavourites;
		private ImageView imgFavouritesActive;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Stays empty for recycled rows until it is replaced by the tag inside the null check.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_item_sub_menu, null);
			holder.imgRowItem = (ImageView) convertView
					.findViewById(R.id.imgRowItem);
			holder.lblName = (TextView) convertView.findViewById(R.id.lblName);
			holder.lblDescription = (TextView) convertView
					.findViewById(R.id.lblDescription);
			holder.imgFavourites = (ImageView) convertView
					.findViewById(R.id.imgFavourites);
			holder.imgFavouritesActive = (ImageView) convertView
					.findViewById(R.id.imgFavouritesActive);

			convertView.setTag(holder);
		}

		final SubMenuScreenInfo info = listSubMenuScreen.get(position);
		if (info != null) {
			holder = (ViewHolder) convertView.getTag();
			holder.imgRowItem
					.setBackgroundResource(R.drawable.bt_chevron_arrow);
			holder.lblName.setText(info.getName());
			// setSelected(true) is what starts marquee scrolling, if the layout gives this label
			// that ellipsize mode.
			holder.lblName.setSelected(true);
			holder.lblDescription.setText(info.getDescription());
			if (info.getIsArabic() == 1) {
				holder.lblName.setGravity(Gravity.RIGHT);
				holder.lblDescription.setGravity(Gravity.RIGHT);
			} else {
				holder.lblName.setGravity(Gravity.LEFT);
				holder.lblDescription.setGravity(Gravity.LEFT);
			}

			if (info.getDescription().equalsIgnoreCase("")) {
				holder.lblDescription.setVisibility(View.GONE);
			} else {
				holder.lblDescription.setVisibility(View.VISIBLE);
			}

			// A new manager and a full read of all favourites happen on every getView call, so
			// each row bind costs a storage query.
			favouritesManager = new FavouritesManager(context);
			listFavourites = favouritesManager.getAllFavourites();
			/**
			 * Favourite icons are shown only for items without sub menus
			 */
			if (isParentSub(info)) {
				if (info.isIsFavourites()) {
					holder.imgFavourites.setVisibility(View.GONE);
					holder.imgFavouritesActive.setVisibility(View.VISIBLE);
				} else {
					holder.imgFavourites.setVisibility(View.VISIBLE);
					holder.imgFavouritesActive.setVisibility(View.GONE);
				}
			} else {
				holder.imgFavourites.setVisibility(View.GONE);
				holder.imgFavouritesActive.setVisibility(View.GONE);
			}

			/**
			 * Add click listener
			 */
			holder.imgFavourites.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the model flag changes here. The icons swap on the next getView of this
					// row, which reads isIsFavourites().
					info.setIsFavourites(true);
					 listener.onUpdate(true, position);
				}
			});

			/**
			 * Remove click listener
			 */
			holder.imgFavouritesActive
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							info.setIsFavourites(false);
							listener.onUpdate(false, position);
						}
					});

		} else {
			Log.i(TAG, "Null Object !");
		}
		return convertView;
	}

	/**
	 * Scans GlobalValue.listAllData for the first entry whose itemId equals info.getIdSub(), then
	 * stops. It returns true if that entry has no sub-menus, and false if it has any or if no
	 * entry matches. For example, an entry with two sub-menus gives false, and one with none gives
	 * true. The inner loop only ever looks at the single entry just added, because listTempAllData
	 * is new for each call.
	 */
	private boolean isParentSub(SubMenuScreenInfo info) {
		boolean is = false;
		ArrayList<AllDataInfo> listTempAllData = new ArrayList<AllDataInfo>();
		for (AllDataInfo data : GlobalValue.listAllData) {
			if (data.getItemId().equals(info.getIdSub())) {
				listTempAllData.add(data);
				for (int i = 0; i < listTempAllData.size(); i++) {
					if (listTempAllData.get(i).getListSubMenu().size() > 0)
						is = false;
					else
						is = true;
					break;
				}
				break;
			}
		}
		return is;
	}
}
