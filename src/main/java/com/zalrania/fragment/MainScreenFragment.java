/*
 * Builds the home list from the sub-menus of the "Tab_Home_Fix" main entry, which serve as
 * categories. A category index saved in preferences picks the one shown; with none saved, a dialog
 * the user cannot cancel forces a choice. The chosen category's children become list rows, each
 * flagged from the favourites database, and toggling a star inserts, updates or deletes a database
 * row. Tapping a row opens either a deeper sub-menu screen or an HTML screen, and the search box
 * opens the search screen. Data is read from GlobalValue lists that are already filled.
 */
package com.zalrania.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalrania.BaseFragment;
import com.zalrania.R;
import com.zalrania.activity.HtmlPageActivity;
import com.zalrania.activity.HtmlViewPageActivity;
import com.zalrania.activity.SearchScreenActivity;
import com.zalrania.activity.SubMenuScreenActivity;
import com.zalrania.adapter.SelectSubMenuAdapter;
import com.zalrania.adapter.SubMenuScreenAdapter;
import com.zalrania.database.FavouritesManager;
import com.zalrania.info.GlobalValue;
import com.zalrania.object.AllDataInfo;
import com.zalrania.object.AllDataWithChildScreenInfo;
import com.zalrania.object.FavouritesInfo;
import com.zalrania.object.HtmlScreenInfo;
import com.zalrania.object.MainScreenInfo;
import com.zalrania.object.SubMenuScreenInfo;
import com.zalrania.utility.MySharedPreferences;

import java.util.ArrayList;

public class MainScreenFragment extends BaseFragment implements OnClickListener {
	private ImageView imgHeader;

	private ImageView btnSelectLanguage;

	private Button btnSearhNormal;
	private AutoCompleteTextView txtSearchKeyword;

	private ArrayList<SubMenuScreenInfo> listSubMenu;
	private ArrayList<MainScreenInfo> listMain;

	/**
	 * Id of the chosen category, taken from listSubMenu at indexSelectMenu and matched against the
	 * ids of child-screen entries.
	 */
	private String idSub;

	private SubMenuScreenAdapter subMenuAdapter;
	
	/**
	 * Holds the child-screen entry that matches idSub, always read through get(0). The adapter,
	 * the star callback, the row click handler and updateContent all use its sub-menu list.
	 */
	ArrayList<AllDataWithChildScreenInfo> listTempSubMenu = new ArrayList<AllDataWithChildScreenInfo>();

	/**
	 * Position of the chosen category in listSubMenu. It is the same value that is saved in
	 * preferences.
	 */
	private int indexSelectMenu = 0;

	private ListView lsvMainScreen;

	private FavouritesManager favouritesManager;

	private FavouritesInfo favouritesInfo;

	public MainScreenFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_homescreen, container,
				false);
		// Created here when absent, because initData reads the saved category from it straight
		// away.
		if (GlobalValue.preferences == null) {
			GlobalValue.preferences = new MySharedPreferences(getActivity());
		}
		initUI(view);
		initControl();
		initData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Stars may have changed on another screen.
		updateContent();
	}

	private void initUI(View view) {
		imgHeader = (ImageView) view.findViewById(R.id.imgHeader);
		btnSelectLanguage = (ImageView) view.findViewById(R.id.btnSelectLanguage);
		lsvMainScreen = (ListView) view.findViewById(R.id.lsvMainScreen);
		btnSearhNormal = (Button) view.findViewById(R.id.btnSearhNormal);
		txtSearchKeyword = (AutoCompleteTextView) view.findViewById(R.id.txtSearchKeyword);
	}

	private void initControl() {
		btnSearhNormal.setOnClickListener(this);
		txtSearchKeyword.setOnKeyListener(onKeySearchPress);
		btnSelectLanguage.setOnClickListener(this);
	}
	
	@SuppressLint("NewApi")
	private void initData() {
		imgHeader.setBackgroundResource(R.drawable.common);
		listMain = GlobalValue.listMainScreen;

		ArrayList<MainScreenInfo> listTempMain = new ArrayList<MainScreenInfo>();

		// Only the first "Tab_Home_Fix" entry supplies listSubMenu, since get(0) is always that
		// first match.
		for (MainScreenInfo item : listMain) {
			if (item.getId().equals("Tab_Home_Fix")) {
				listTempMain.add(item);
				listSubMenu = listTempMain.get(0).getSubMenu();
			}
		}
		try {
			// A value of -1 means no category has been saved yet, as on first launch, so the user
			// is asked to pick one. Otherwise the saved index, for example 2, selects
			// listSubMenu.get(2).
			if (GlobalValue.preferences.getSelectedCategory() == -1) {
				createChooseMenuDialog();
			} else {
				indexSelectMenu = GlobalValue.preferences.getSelectedCategory();
				idSub = listSubMenu.get(indexSelectMenu).getIdSub();
				prepareSubMenuAdapter();
				lsvMainScreen.setAdapter(subMenuAdapter);
			}

			// Set on both branches, so taps work once the dialog later installs the adapter.
			lsvMainScreen.setOnItemClickListener(onLsvMainClickListener);

		} catch (Exception e) {
			// Any failure here is only printed; onCreateView still returns the view.
			e.printStackTrace();
		}

	}

	private void prepareSubMenuAdapter() {
		// Rebuilt on each call, so switching category drops the previous entry.
		listTempSubMenu = new ArrayList<AllDataWithChildScreenInfo>();
		for (AllDataWithChildScreenInfo item : GlobalValue.listAllDataWithChildScreen) {
			if (item.getId().equals(idSub)) {
				listTempSubMenu.add(item);
				favouritesManager = new FavouritesManager(getActivity());
				for(SubMenuScreenInfo itemListSub : listTempSubMenu.get(0).getListSubMenu()) {
					// Flags are read from the database on every call, so the stars match the
					// stored favourites rather than earlier in-memory state.
					if(favouritesManager.checkIsFavourite(itemListSub.getIdSub())){
						itemListSub.setIsFavourites(true);
					}else{
						itemListSub.setIsFavourites(false);
					}
				}
			}
		}
		
		
		subMenuAdapter = new SubMenuScreenAdapter(getActivity(),
				listTempSubMenu.get(0).getListSubMenu(), new SubMenuScreenAdapter.UpdateFavourites() {
			
			@Override
			public void onUpdate(boolean isFavourite, int index) {
				if(isFavourite){
					favouritesInfo = new FavouritesInfo();
					favouritesInfo.setId(listTempSubMenu.get(0).getListSubMenu().get(index).getIdSub());
					favouritesInfo.setName(listTempSubMenu.get(0).getListSubMenu().get(index).getName());
					favouritesInfo.setDescription(listTempSubMenu.get(0).getListSubMenu().get(index).getDescription());
					favouritesInfo.setIsArabic(listTempSubMenu.get(0).getListSubMenu().get(index).getIsArabic());

					favouritesManager = new FavouritesManager(getActivity());
					// The database lookup alone decides the branch. An existing row for this id is
					// updated with the current name, description and isArabic value; otherwise a
					// new row is inserted.
					favouritesInfo = favouritesManager.getFavouritesById(listTempSubMenu.get(0).getListSubMenu().get(index).getIdSub());	
					
					if(favouritesInfo != null){
						favouritesInfo = new FavouritesInfo();
						
						favouritesInfo.setId(listTempSubMenu.get(0).getListSubMenu().get(index).getIdSub());
						favouritesInfo.setName(listTempSubMenu.get(0).getListSubMenu().get(index).getName());
						favouritesInfo.setDescription(listTempSubMenu.get(0).getListSubMenu().get(index).getDescription());
						favouritesInfo.setIsArabic(listTempSubMenu.get(0).getListSubMenu().get(index).getIsArabic());

						favouritesManager.UpdateFavourites(favouritesInfo);
						
					}else{
						favouritesInfo = new FavouritesInfo();
						
						favouritesInfo.setId(listTempSubMenu.get(0).getListSubMenu().get(index).getIdSub());
						favouritesInfo.setName(listTempSubMenu.get(0).getListSubMenu().get(index).getName());
						favouritesInfo.setDescription(listTempSubMenu.get(0).getListSubMenu().get(index).getDescription());
						favouritesInfo.setIsArabic(listTempSubMenu.get(0).getListSubMenu().get(index).getIsArabic());

						favouritesManager = new FavouritesManager(getActivity());
						
						favouritesManager.InsertFavourites(favouritesInfo);
					}
					
				}else{
					favouritesManager = new FavouritesManager(getActivity());
					favouritesInfo = new FavouritesInfo();
					favouritesInfo.setId(listTempSubMenu.get(0).getListSubMenu().get(index).getIdSub());
					favouritesInfo.setName(listTempSubMenu.get(0).getListSubMenu().get(index).getName());
					favouritesInfo.setDescription(listTempSubMenu.get(0).getListSubMenu().get(index).getDescription());
					favouritesInfo.setIsArabic(listTempSubMenu.get(0).getListSubMenu().get(index).getIsArabic());
					
					// Clearing a star deletes the record built from this row's id and details.
					favouritesManager.DeleteFavourites(favouritesInfo);
				}
				
				// Redraws the rows so the changed star is shown.
				subMenuAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Re-syncs favourite flags after they may have changed elsewhere; does nothing until
	 * prepareSubMenuAdapter has run, since Home has no list before a category is chosen.
	 */
	public void updateContent() {
		if (subMenuAdapter == null) {
			return;
		}
		// Uses the favouritesManager set in prepareSubMenuAdapter. A non-null adapter means that
		// method found its entry, so the manager was created.
		for(SubMenuScreenInfo itemListSub : listTempSubMenu.get(0).getListSubMenu()) {
			if(favouritesManager.checkIsFavourite(itemListSub.getIdSub())){
				itemListSub.setIsFavourites(true);
			}else{
				itemListSub.setIsFavourites(false);
			}
		}
			
		subMenuAdapter.notifyDataSetChanged();
	}

	private void createChooseMenuDialog() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_select_language);
		// The dialog cannot be cancelled, so it closes only when an item is picked, and a category
		// exists afterwards.
		dialog.setCancelable(false);
		ListView lsvLanguage = (ListView) dialog
				.findViewById(R.id.lsvChooseLanguage);
		SelectSubMenuAdapter adapter = new SelectSubMenuAdapter(getActivity(),
				listSubMenu, indexSelectMenu);
		lsvLanguage.setAdapter(adapter);
		lsvLanguage.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Saving the pick lets later visits skip the dialog. For example, picking row 1
				// stores 1 and shows the children of listSubMenu.get(1).
				indexSelectMenu = position;
				GlobalValue.preferences.setSelectedCategory(indexSelectMenu);
				idSub = listSubMenu.get(indexSelectMenu).getIdSub();

				prepareSubMenuAdapter();
				lsvMainScreen.setAdapter(subMenuAdapter);

				dialog.dismiss();
			}
		});

		dialog.show();
	}

	OnKeyListener onKeySearchPress = new OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the ENTER key-down is consumed: the keyboard is hidden, the search runs and
			// true ends further handling. Every other key event returns false and reaches the text
			// field as usual.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {

					InputMethodManager inputManager = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(getActivity()
							.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

					search();

					return true;
				}
			}
			return false;
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btnSelectLanguage:
			createChooseMenuDialog();
			break;

		case R.id.btnSearhNormal:

			search();
			break;

		default:
			break;
		}
	}

	/**
	 * Does nothing when the text is empty. Otherwise, for example "tea" is passed to the search
	 * screen under the key "searchKey"; text made only of spaces counts as non-empty.
	 */
	private void search() {
		if(!"".equalsIgnoreCase(txtSearchKeyword.getText().toString())) {
			Bundle bundle = new Bundle();
			bundle.putString("searchKey", txtSearchKeyword.getText().toString());
			Log.e("aaaaaaa search key :", "aaaaa : " + txtSearchKeyword.getText().toString());
			getMainActivity().gotoActivity(getActivity(), SearchScreenActivity.class, bundle);
		}
	}

	/**
	 * Rows map by position onto the chosen category's sub-menu list.
	 */
	private OnItemClickListener onLsvMainClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ArrayList<AllDataInfo> listTempAllData = new ArrayList<AllDataInfo>();
			// Looks up the tapped id in the full data list. The break after the first match leaves
			// exactly one item in listTempAllData, so the inner loop runs once.
			for (AllDataInfo item : GlobalValue.listAllData) {
				if (item.getItemId().equals(listTempSubMenu.get(0).getListSubMenu().get(position).getIdSub())) {
					listTempAllData.add(item);
					for (int i = 0; i < listTempAllData.size(); i++) {
						// An item with children opens another sub-menu level keyed by its own id;
						// an item without children opens an HTML page.
						if (listTempAllData.get(i).getListSubMenu().size() > 0) {
							Bundle b = new Bundle();
							b.putString("idHome", listTempAllData.get(i)
									.getItemId());
							getMainActivity().gotoActivity(getActivity(),
									SubMenuScreenActivity.class, b);
						} else {
							Bundle b = new Bundle();
							String idHtml = listTempSubMenu.get(0).getListSubMenu().get(position).getIdSub();
							b.putString("idHtml", idHtml);
							Log.e("IDDD:", idHtml);
							// position is always sent as the string "0", not as the tapped row
							// index.
							b.putString("position", String.valueOf(0));
							
							// The whole sibling list is shared through GlobalValue for the next
							// screen, together with the tapped item's details and the category id
							// as idHome.
							GlobalValue.listSubMenuScreen = listTempSubMenu.get(0).getListSubMenu();
							
							b.putString("name", listTempSubMenu.get(0).getListSubMenu().get(position).getName());
							b.putString("description", listTempSubMenu.get(0).getListSubMenu().get(position).getDescription());
							b.putString("idHome",idSub);
							
							Class<?> c;
							// Entries marked as translated open HtmlViewPageActivity; all others
							// open HtmlPageActivity.
							if (checkIsTranslate(idHtml)) {
								c = HtmlViewPageActivity.class;
							} else {
								c = HtmlPageActivity.class;
							}

							getMainActivity().startActivity(c, b);
						}
					}
					break;
				}
			}
		}
	};

	/**
	 * Linear search of GlobalValue.listHtmlScreenInfo. The first entry with a matching HTML id
	 * decides the result.
	 */
	private boolean checkIsTranslate(String idHtml) {

		HtmlScreenInfo currentItem = null;

		for (HtmlScreenInfo item : GlobalValue.listHtmlScreenInfo) {
			if (item.getIdHtml().equals(idHtml)) {
				currentItem = item;
				break;
			}
		}

		return currentItem.isTranslate();
	}
}
