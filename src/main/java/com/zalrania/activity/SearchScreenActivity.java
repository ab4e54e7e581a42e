/*
 * Lists sub-menu entries whose description or name contains a search keyword, lets the user star
 * them as favourites, and opens the chosen entry. The keyword comes from the intent. onCreate
 * finds the views and wires the listeners. Each onResume reloads the parsed sub-menu list and the
 * saved favourites, then runs the search. onSearch refills arrSearch in place, the same list the
 * adapter holds, so notifyDataSetChanged is enough to redraw. A tap looks up the matching global
 * data item and opens the sub-menu screen, or one of two HTML screens depending on whether that
 * HTML entry has translations.
 */
package com.zalrania.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalrania.BaseActivity;
import com.zalrania.R;
import com.zalrania.adapter.SubMenuScreenAdapter;
import com.zalrania.database.FavouritesManager;
import com.zalrania.info.GlobalValue;
import com.zalrania.json.util.ParserUtility;
import com.zalrania.object.AllDataInfo;
import com.zalrania.object.FavouritesInfo;
import com.zalrania.object.HtmlScreenInfo;
import com.zalrania.object.SubMenuScreenInfo;

import java.util.ArrayList;

import org.json.JSONException;

@SuppressLint("DefaultLocale")
public class SearchScreenActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView lsvSubMenuScreen;
	private String searchKey;
	private FavouritesManager favouritesManager;
	private SubMenuScreenAdapter subMenuAdapter;
	private ArrayList<SubMenuScreenInfo> arrAllSubMenu;
	private ArrayList<SubMenuScreenInfo> arrSearch;
	private FavouritesInfo favouritesInfo;
	private ArrayList<FavouritesInfo> listFavourites;
	private RelativeLayout rllHeaderSubmenu;
	private AutoCompleteTextView txtSearchKeyword;
	private RelativeLayout layoutSearch;
	private Button btnSearhNormal;
	private Button btnDeleteSearch;

	/**
	 * onCreate
	 * */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submenu_activity);

		Bundle b = getIntent().getExtras();
		if (b.containsKey("searchKey")) {
			searchKey = b.getString("searchKey");
			// The key is trimmed and lower-cased here; onSearch does the same again, so typed
			// keywords get identical treatment.
			searchKey = searchKey.trim().toLowerCase();
		}
		initUI();
		initControl();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume means favourites saved or removed on another screen are read
		// before the search sets each row's star.
		initData();
		onSearch(searchKey);
	}

	/**
	 * initData
	 * */
	private void initData() {
		try {
			arrAllSubMenu = ParserUtility
					.parserSubMenuScreenResponse(GlobalValue.data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The favourites list is read here and again after each tap on a star.
		favouritesManager = new FavouritesManager(self);
		listFavourites = favouritesManager.getAllFavourites();
	}

	/**
	 * initUI
	 * */
	private void initUI() {
		lsvSubMenuScreen = (ListView) this.findViewById(R.id.lsvSubMenuScreen);

		rllHeaderSubmenu = (RelativeLayout) this
				.findViewById(R.id.rllHeaderSubmenu);
			this.rllHeaderSubmenu.setBackgroundResource(R.drawable.common);

		layoutSearch = (RelativeLayout) this.findViewById(R.id.layoutSearch);
		btnSearhNormal = (Button) findViewById(R.id.btnSearhNormal);
		btnDeleteSearch = (Button) findViewById(R.id.btnDeleteSearch);
		txtSearchKeyword = (AutoCompleteTextView) this
				.findViewById(R.id.txtSearchKeyword);

	}

	/**
	 * initControl
	 * */
	private void initControl() {
		// arrSearch is created once and only cleared and refilled afterwards; the adapter built
		// below keeps this same instance.
		arrSearch = new ArrayList<SubMenuScreenInfo>();
		btnSearhNormal.setOnClickListener(this);
		btnDeleteSearch.setOnClickListener(this);
		txtSearchKeyword.setOnKeyListener(onKeySearchPress);
		this.lsvSubMenuScreen
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String idHtml;
						Class<?> activityClass = null;

						ArrayList<AllDataInfo> listTempAllData = new ArrayList<AllDataInfo>();
						Bundle b = null;
						// Only the first data item whose id equals the tapped row's idSub is used,
						// because the break ends the outer loop. listTempAllData then holds just
						// that one item, so the inner loop runs once.
						for (AllDataInfo item : GlobalValue.listAllData) {
							if (!item
									.getItemId()
									.equals(arrSearch.get(position).getIdSub())) {
								continue;
							}
							listTempAllData.add(item);

							for (int i = 0; i < listTempAllData.size(); i++) {

								// An item that has sub-menus opens the sub-menu screen for its id;
								// otherwise the row is opened as an HTML page starting at position
								// 0.
								if (listTempAllData.get(i).getListSubMenu()
										.size() > 0) {
									b = new Bundle();
									String idHome = listTempAllData.get(i)
											.getItemId();
									b.putString("idHome", idHome);
									gotoActivity(self,
											SubMenuScreenActivity.class, b);
								}

								else {
									b = new Bundle();
									idHtml = (arrSearch.get(position).getIdSub());
									b.putString("idHtml", idHtml);
									b.putString("position", String.valueOf(0));
									// The current search results replace the global sub-menu list
									// before the HTML screen is started.
									GlobalValue.listSubMenuScreen = arrSearch;
									b.putString("name", (arrSearch
											.get(position).getName()));
									b.putString("description",
											(arrSearch.get(position)
													.getDescription()));

									if (checkIsTranslate(idHtml))
										activityClass = HtmlViewPageActivity.class;
									else
										activityClass = HtmlPageActivity.class;
									startActivity(activityClass, b);

								}
							}

							break;

						}

					}
				});

		subMenuAdapter = new SubMenuScreenAdapter(self, arrSearch,
				new SubMenuScreenAdapter.UpdateFavourites() {

					@Override
					public void onUpdate(boolean isFavourite, int index) {
						// Both branches build the same FavouritesInfo from the tapped row; they
						// differ only in inserting or deleting it.
						if (isFavourite) {

							favouritesInfo = new FavouritesInfo();
							favouritesInfo
									.setId(arrSearch.get(index).getIdSub());
							favouritesInfo
									.setName(arrSearch.get(index).getName());
							favouritesInfo
									.setDescription(arrSearch.get(index)
											.getDescription());
							favouritesInfo.setIsArabic(arrSearch.get(index).getIsArabic());
							favouritesManager = new FavouritesManager(self);
							favouritesManager.InsertFavourites(favouritesInfo);
						} else {
							favouritesManager = new FavouritesManager(self);
							favouritesInfo = new FavouritesInfo();
							favouritesInfo
									.setId(arrSearch.get(index).getIdSub());
							favouritesInfo
									.setName(arrSearch.get(index).getName());
							favouritesInfo
									.setDescription(arrSearch.get(index)
											.getDescription());
							favouritesInfo.setIsArabic(arrSearch.get(index).getIsArabic());
							favouritesManager.DeleteFavourites(favouritesInfo);
						}
						// The favourites list is re-read after each change and the rows are
						// redrawn.
						listFavourites = favouritesManager.getAllFavourites();
						subMenuAdapter.notifyDataSetChanged();
					}
				});
		this.lsvSubMenuScreen.setAdapter(subMenuAdapter);
	}

	/**
	 * onBackPressed
	 * */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Example: the keyword " Prayer " becomes "prayer". An item named "Morning" whose description
	 * is "Daily prayer text" matches on its description, and an item named "Prayer times" matches
	 * on its name. A match whose trimmed name equals, ignoring case, a name already in the results
	 * is not added again, so each name shows once.
	 */
	private void onSearch(String keySearch) {
		arrSearch.clear();
		boolean hasData = false;
		String s = keySearch.toLowerCase().trim();
		boolean isExists = false;
		for (SubMenuScreenInfo itemSub : arrAllSubMenu) {
			isExists = false;
			String title = itemSub.getName().toLowerCase().trim();
			// The description is checked first; a description hit ends with continue, so the name
			// check is skipped for that item.
			if (itemSub.getDescription().toLowerCase().trim().contains(s)) {
				hasData = true;
				for (int i = 0; i < arrSearch.size(); i++) {
					if (arrSearch.get(i).getName().toLowerCase().trim()
							.equalsIgnoreCase(title)) {
						isExists = true;
						break;
					}

				}
				if (!isExists) {
					// The star is set true at the first favourite whose id matches ignoring case;
					// each non-matching favourite before it sets false. With no favourites at all,
					// the item keeps the flag it already had.
					for (FavouritesInfo itemFavourites : listFavourites) {
						if (itemSub.getIdSub().equalsIgnoreCase(
								itemFavourites.getId())) {
							itemSub.setIsFavourites(true);
							break;
						} else
							itemSub.setIsFavourites(false);
					}
					arrSearch.add(itemSub);
				}
				continue;
			}
			if (title.contains(s)) {
				hasData = true;
				for (int i = 0; i < arrSearch.size(); i++) {
					if (arrSearch.get(i).getName().toLowerCase().trim()
							.equalsIgnoreCase(title)) {
						isExists = true;
						break;
					}

				}
				if (!isExists) {
					for (FavouritesInfo itemFavourites : listFavourites) {
						if (itemSub.getIdSub().equalsIgnoreCase(
								itemFavourites.getId())) {
							itemSub.setIsFavourites(true);
							break;
						} else
							itemSub.setIsFavourites(false);
					}
					arrSearch.add(itemSub);
				}

			}

		}
		subMenuAdapter.notifyDataSetChanged();
		// hasData turns true on any match, including one skipped as a duplicate name, so the toast
		// appears only when nothing matched.
		if (!hasData)
			Toast.makeText(self, "No data", Toast.LENGTH_SHORT).show();
	}

	View.OnKeyListener onKeySearchPress = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Enter hides the soft keyboard and searches with the typed text; returning false lets
			// the key event continue to the view's own handling.
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				InputMethodManager inputManager = (InputMethodManager) self
						.getSystemService(INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(self.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				onSearch(txtSearchKeyword.getText().toString());
			}
			return false;
		}
	};

	/**
	 * Returns the translate flag of the first HTML entry in the global list whose id equals
	 * idHtml.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSearhNormal:
			onSearch(txtSearchKeyword.getText().toString());
			break;

		case R.id.btnDeleteSearch:
			// Clearing resets the text and reloads the data and favourites, but the shown results
			// stay unchanged until the next search.
			txtSearchKeyword.setText("");
			initData();
			break;
		}

	}
}
