/*
 * Shows the submenu for the home entry whose id arrives as the "idHome" extra, beside a sliding
 * tasbeeh counter panel. onCreate calls initUI, initDataTasbeeh, initControl and initData in that
 * order. The counter listeners read views bound by initUI and the MySharedPreferences instance
 * created in initDataTasbeeh. initData finds the matching entry in the global data, marks each sub
 * entry against the favourites store, and wires the list so toggling a star inserts, updates or
 * deletes a stored favourite. Tapping a row opens either another instance of this screen for a
 * nested menu or the HTML page screen.
 */
package com.zalrania.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrania.AutoResizeTextView.AutoResizeTextView;
import com.zalrania.BaseActivity;
import com.zalrania.R;
import com.zalrania.adapter.SubMenuScreenAdapter;
import com.zalrania.database.FavouritesManager;
import com.zalrania.info.GlobalValue;
import com.zalrania.object.AllDataInfo;
import com.zalrania.object.AllDataWithChildScreenInfo;
import com.zalrania.object.FavouritesInfo;
import com.zalrania.object.HtmlScreenInfo;
import com.zalrania.object.SubMenuScreenInfo;
import com.zalrania.utility.ClassSound;
import com.zalrania.utility.MySharedPreferences;
import com.zalrania.widget.SlidingLayer;

import java.util.ArrayList;

public class SubMenuScreenActivity extends BaseActivity implements View.OnClickListener {

    private SubMenuScreenAdapter subMenuAdapter;
    private LinearLayout llSubMenu;
    private ListView lsvSubMenuScreen;
    private FavouritesInfo favouritesInfo;
    private FavouritesManager favouritesManager;
    /**
     * Id of the home entry to list; stays null when the intent has no "idHome" extra.
     */
    private String idHome;
    private int isCheck;
    private ArrayList<SubMenuScreenInfo> listSubMenu;
    private RelativeLayout rllHeaderSubmenu, layoutSearch;

    /**
     * Sliding panel holding the tasbeeh counter; each time it closes, the count goes up by one
     * until the target total is reached.
     */
    private SlidingLayer sllTasbeeh;
    private LinearLayout llSliderMain;
    private Button btnAdd;
    private Button btnReset;
    private TextView lblQuantityShow;
    private EditText txtAddWord;
    private EditText txtCount;
    private AutoResizeTextView textView;
    private ViewGroup _textViewcontainer;
    /**
     * Persistent store for the tasbeeh text, the current count and the target total. It is created
     * in initDataTasbeeh, so every listener set up later reads and writes through it.
     */
    private MySharedPreferences pre;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submenu_activity);
        if (getIntent().hasExtra("idHome")) {
            idHome = getIntent().getStringExtra("idHome");
        }
        // initUI must run before the other init methods, because they write into or attach
        // listeners to the views it looks up.
        initUI();
        initDataTasbeeh();
        initControl();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initUI() {
        sllTasbeeh = (SlidingLayer) findViewById(R.id.sllTasbeeh);
        sllTasbeeh.setStickTo(SlidingLayer.STICK_TO_LEFT);
        sllTasbeeh.setCloseOnTapEnabled(true);
        llSliderMain = (LinearLayout) findViewById(R.id.llWord);
        btnAdd = (Button) findViewById(R.id.btnAdd);
        btnReset = (Button) findViewById(R.id.btnReset);
        lblQuantityShow = (TextView) findViewById(R.id.lblQuantityDisPlay);
        txtAddWord = (EditText) findViewById(R.id.txtWord);
        txtCount = (EditText) findViewById(R.id.txtCount);

        // Built in code rather than inflated. initDataTasbeeh adds it to the container, and
        // recreateTextView removes it and adds it back.
        textView = new AutoResizeTextView(this);

        _textViewcontainer = (ViewGroup) findViewById(R.id.container);


        llSubMenu = (LinearLayout) findViewById(R.id.llSubMenu);
        lsvSubMenuScreen = (ListView) findViewById(R.id.lsvSubMenuScreen);
        rllHeaderSubmenu = (RelativeLayout) findViewById(R.id.rllHeaderSubmenu);
        layoutSearch = (RelativeLayout) findViewById(R.id.layoutSearch);
        // The search bar is not used on this screen.
        layoutSearch.setVisibility(View.GONE);
    }

    private void initDataTasbeeh() {
        pre = new MySharedPreferences(this);
        // Concatenating "" turns the stored number into text for the label and field.
        lblQuantityShow.setText(pre.getCurrentNumberTasBeeh() + "");
        txtCount.setText(pre.getTotalNumberTasBeeh() + "");
        textView.setText(pre.getTextTasBeeh());
        _textViewcontainer.addView(textView);
        // The counter panel starts open when the screen is created.
        sllTasbeeh.openLayer(true);

    }

    @SuppressLint("ResourceAsColor")
    protected void recreateTextView(String text) {
        // Clears the container first, because a view that still has a parent cannot be added
        // again; the same textView instance is re-added below.
        _textViewcontainer.removeAllViews();

        // The height is only non-zero after layout. Callers reach this method through
        // runJustBeforeBeingDrawn, so by then the container has been measured.
        final int maxHeight = _textViewcontainer.getHeight();

        textView.setGravity(Gravity.CENTER);

        // applyDimension multiplies by the display's scaled density. For example, a 200 px tall
        // container with a scaled density of 2 gives 400.
        textView.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, maxHeight, getResources().getDisplayMetrics()));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setEnableSizeCache(false);
        textView.setTextColor(getResources().getColor(R.color.black));

        textView.setText(text);
        _textViewcontainer.addView(textView);
    }

    private void initControl() {
        // Tapping the panel's main content closes the panel, which counts one bead through
        // onClosed.
        llSliderMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sllTasbeeh.closeLayer(true);
            }
        });

        sllTasbeeh.setOnInteractListener(new SlidingLayer.OnInteractListener() {
            @Override
            public void onOpen() {
                // Refreshes the label from the store each time the panel starts opening.
                lblQuantityShow.setText(pre.getCurrentNumberTasBeeh() + "");
            }

            @Override
            public void onOpened() {
                // Plays the sound on open only when the stored total is below 1 and not above the
                // current count. For example, total 0 with current 0 plays it, and total 33 never
                // does.
                if (pre.getTotalNumberTasBeeh() < 1) {
                    if (pre.getTotalNumberTasBeeh() <= pre.getCurrentNumberTasBeeh()) {
                        ClassSound.PlaySound(getApplicationContext());
                    }
                }
            }

            @Override
            public void onClose() {

            }

            @Override
            public void onClosed() {
                // Counts up while below the total; once it is reached, the sound plays and the
                // count stays. For example, total 33 with current 32 becomes 33, and the next
                // close plays the sound and leaves 33.
                if (pre.getTotalNumberTasBeeh() > pre.getCurrentNumberTasBeeh()) {
                    pre.setCurrentNumberTasBeeh(pre.getCurrentNumberTasBeeh() + 1);
                } else {
                    ClassSound.PlaySound(getApplicationContext());
                }
                lblQuantityShow.setText(pre.getCurrentNumberTasBeeh() + "");
            }
        });

        txtCount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The field is reparsed on every keystroke.
                int total = 0;
                try {
                    total = Integer.parseInt(txtCount.getText().toString());
                } catch (Exception ex) {
                    // Text that is not a number, such as an empty field or one too large for an
                    // int, falls back to the stored total. The check below then sees no change, so
                    // the current count is kept.
                    total = pre.getTotalNumberTasBeeh();
                }

                // Only a real change of target restarts the count at 0 and stores the new total.
                // Typing the same number again leaves the progress alone.
                if (total != pre.getTotalNumberTasBeeh()) {
                    pre.setCurrentNumberTasBeeh(0);
                    pre.setTotalNumberTasBeeh(total);
                    lblQuantityShow.setText("0");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The typed word becomes the text shown in the counter area. An empty entry only
                // shows a toast and saves nothing.
                final String strTextTasbeeh = txtAddWord.getText().toString();
                if (strTextTasbeeh.isEmpty()) {
                    Toast.makeText(SubMenuScreenActivity.this, "Please input Tasbeeh content !", Toast.LENGTH_SHORT).show();
                } else {
                    // Saved first, so initDataTasbeeh shows the same text the next time the screen
                    // is created.
                    pre.setTextTasBeeh(strTextTasbeeh);
                    // Deferred to the next pre-draw pass so the container has a measured height
                    // when recreateTextView sizes the text from it.
                    runJustBeforeBeingDrawn(_textViewcontainer, new Runnable() {
                        @Override
                        public void run() {
                            recreateTextView(strTextTasbeeh);
                        }
                    });

                }
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets only the count; the target total and the tasbeeh text stay as stored.
                pre.setCurrentNumberTasBeeh(0);
                lblQuantityShow.setText("0");
            }
        });
    }

    /**
     * Wraps initData between showing and closing the progress dialog. onPreExecute and
     * onPostExecute run on the main thread, and doInBackground runs on a worker thread.
     */
    class LoadDataTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            closeProgressDialog();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... params) {

            initData();

            return null;
        }

    }

    /**
     * Every entry in the global list whose id equals idHome is added to listTempSubMenu. All later
     * lookups use element 0, so the first match drives the header image, the adapter and the row
     * clicks. A later match repeats the same setup with that first element.
     */
    private void initData() {
        final ArrayList<AllDataWithChildScreenInfo> listTempSubMenu = new ArrayList<>();
        // When the global list has not been loaded, nothing is set up and the list stays empty.
        if(GlobalValue.listAllDataWithChildScreen != null){
            for (AllDataWithChildScreenInfo item : GlobalValue.listAllDataWithChildScreen) {
                if (item.getId().equals(idHome)) {
                    listTempSubMenu.add(item);
                    // getIdentifier returns 0 when no drawable has that name, and a background
                    // resource of 0 clears the header background.
                    int imageSub = getResources().getIdentifier(listTempSubMenu.get(0).getImgFileName(), "drawable", getPackageName());
                    rllHeaderSubmenu.setBackgroundResource(imageSub);
                    favouritesManager = new FavouritesManager(self);
                    // Copies the saved state onto each sub entry so the adapter draws stars that
                    // match the favourites store.
                    for (SubMenuScreenInfo itemListSub : listTempSubMenu.get(0).getListSubMenu()) {
                        if (favouritesManager.checkIsFavourite(itemListSub.getIdSub())) {
                            itemListSub.setIsFavourites(true);
                        } else {
                            itemListSub.setIsFavourites(false);
                        }
                    }

                    // The adapter reports the new favourite state and the row index, and that
                    // index is used against the first match's sub list.
                    subMenuAdapter = new SubMenuScreenAdapter(self, listTempSubMenu.get(0).getListSubMenu(), new SubMenuScreenAdapter.UpdateFavourites() {
                        @Override
                        public void onUpdate(boolean isFavourite, int index) {
                            if (isFavourite) {
                                favouritesInfo = new FavouritesInfo();
                                favouritesInfo.setId(listTempSubMenu.get(0).getListSubMenu().get(index).getIdSub());
                                favouritesInfo.setName(listTempSubMenu.get(0).getListSubMenu().get(index).getName());
                                favouritesInfo.setDescription(listTempSubMenu.get(0).getListSubMenu().get(index).getDescription());
                                favouritesInfo.setIsArabic(listTempSubMenu.get(0).getListSubMenu().get(index).getIsArabic());
                                // Update Favourites
                                favouritesManager = new FavouritesManager(self);
                                // The stored row is looked up by sub id. A non-null result takes
                                // the update branch, and null takes the insert branch.
                                favouritesInfo = favouritesManager.getFavouritesById(listTempSubMenu.get(0).getListSubMenu().get(index).getIdSub());
                                if (favouritesInfo != null) {
                                    // The update finds the stored row by this id.
                                    favouritesInfo = new FavouritesInfo();
                                    favouritesInfo.setId(listTempSubMenu.get(0).getListSubMenu().get(index).getIdSub());
                                    favouritesInfo.setName(listTempSubMenu.get(0).getListSubMenu().get(index).getName());
                                    favouritesInfo.setDescription(listTempSubMenu.get(0).getListSubMenu().get(index).getDescription());
                                    favouritesInfo.setIsArabic(listTempSubMenu.get(0).getListSubMenu().get(index).getIsArabic());
                                    favouritesManager.UpdateFavourites(favouritesInfo);
                                }
                                // Insert Favourites
                                else {
                                    favouritesInfo = new FavouritesInfo();
                                    favouritesInfo.setId(listTempSubMenu.get(0).getListSubMenu().get(index).getIdSub());
                                    favouritesInfo.setName(listTempSubMenu.get(0).getListSubMenu().get(index).getName());
                                    favouritesInfo.setDescription(listTempSubMenu.get(0).getListSubMenu().get(index).getDescription());
                                    favouritesInfo.setIsArabic(listTempSubMenu.get(0).getListSubMenu().get(index).getIsArabic());
                                    favouritesManager = new FavouritesManager(self);
                                    favouritesManager.InsertFavourites(favouritesInfo);


                                }
                            } else {
                                // Delete Favourites
                                favouritesManager = new FavouritesManager(self);
                                // A delete also sends a fully built record carrying the sub id.
                                favouritesInfo = new FavouritesInfo();
                                favouritesInfo.setId(listTempSubMenu.get(0).getListSubMenu().get(index).getIdSub());
                                favouritesInfo.setName(listTempSubMenu.get(0).getListSubMenu().get(index).getName());
                                favouritesInfo.setDescription(listTempSubMenu.get(0).getListSubMenu().get(index).getDescription());
                                favouritesInfo.setIsArabic(listTempSubMenu.get(0).getListSubMenu().get(index).getIsArabic());
                                favouritesManager.DeleteFavourites(favouritesInfo);
                            }
                            // Redraws the list so the star reflects the new state.
                            subMenuAdapter.notifyDataSetChanged();
                        }
                    });
                    lsvSubMenuScreen.setAdapter(subMenuAdapter);
                    lsvSubMenuScreen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            final ArrayList<AllDataInfo> listTempAllData = new ArrayList<>();
                            // Searches the full data list for the entry whose item id equals the
                            // tapped sub id. The break below stops at the first match, so the
                            // inner loop only ever sees that one entry.
                            for (AllDataInfo item : GlobalValue.listAllData) {
                                if (item.getItemId().equals(listTempSubMenu.get(0).getListSubMenu().get(position).getIdSub())) {
                                    listTempAllData.add(item);
                                    for (int i = 0; i < listTempAllData.size(); i++) {
                                        // An entry that has its own submenu opens this screen
                                        // again with its id as the new idHome. Otherwise the HTML
                                        // page screen opens for the tapped sub entry.
                                        if (listTempAllData.get(i).getListSubMenu().size() > 0) {
                                            Bundle b = new Bundle();
                                            b.putString("idHome", listTempAllData.get(i).getItemId());
                                            gotoActivity(self, SubMenuScreenActivity.class, b);
                                        } else {
                                            Bundle b = new Bundle();
                                            String idHtml = listTempSubMenu.get(0).getListSubMenu().get(position).getIdSub();
                                            b.putString("idHtml", idHtml);
                                            Log.e("IDDDD:", idHtml);
                                            // The page index is always sent as "0". The whole sub
                                            // list is passed through GlobalValue.listSubMenuScreen
                                            // instead of the bundle.
                                            b.putString("position", String.valueOf(0));
                                            GlobalValue.listSubMenuScreen = listTempSubMenu.get(0).getListSubMenu();
                                            b.putString("name", listTempSubMenu.get(0).getListSubMenu().get(position).getName());
                                            b.putString("description", listTempSubMenu.get(0).getListSubMenu().get(position).getDescription());
                                            b.putString("idHome", idHome);
                                            startActivity(HtmlViewPageActivity.class, b);

                                        }
                                    }
                                    break;
                                }
                            }


                        }
                    });

                }
            }
        }
    }

    /**
     * Linear search of the HTML screen list by id; returns the translate flag of the first entry
     * that matches.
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
    public void onBackPressed() {
        super.onBackPressed();
        // Finishes this instance after the default back handling.
        finish();
    }

    @Override
    public void onClick(View v) {
    }


    // Runs the given task once, right before the view is next drawn (when its size is known).
    public static void runJustBeforeBeingDrawn(final View view, final Runnable runnable) {
        // The listener removes itself after its first call, so the task runs only on the next
        // draw. Returning true lets that draw go ahead. Each call adds its own listener, so two
        // taps before one draw queue two runs.
        final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                runnable.run();
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        };
        view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

}
