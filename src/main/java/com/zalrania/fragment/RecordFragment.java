/*
 * Lists records read from the database. The adapter is built once over an empty list in
 * initControl. Every onResume then refreshes that list from DatabaseUtility, so the rows reflect
 * changes made on other screens.
 */
package com.zalrania.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalrania.BaseFragment;
import com.zalrania.R;
import com.zalrania.adapter.RecordAdapter;
import com.zalrania.databases.DatabaseUtility;
import com.zalrania.object.RecordInfo;

import java.util.ArrayList;
import java.util.List;

public class RecordFragment extends BaseFragment {

	private View view;

	private ListView lsvRecord;
	private LinearLayout llRecord;
	private RecordAdapter adapter;
	private List<RecordInfo> arrRecord;

	public RecordFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		view = inflater.inflate(R.layout.layout_record, container, false);

		initUI();
		initControl();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshContent();
	}

	private void initUI() {
		lsvRecord = (ListView) view.findViewById(R.id.lsvRecord);
		llRecord = (LinearLayout) view.findViewById(R.id.llRecord);
		// Returning false leaves every touch to the list's own scroll and click handling.
		lsvRecord.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}

	/**
	 * Needs the adapter from initControl. Loaded rows are copied into the existing list instead of
	 * replacing it, so the list object given to the adapter is the one that changes before
	 * notifyDataSetChanged.
	 */
	public void refreshContent() {
		ArrayList<RecordInfo> arr = (ArrayList<RecordInfo>) DatabaseUtility
				.getListRecord(getActivity());
		if (arrRecord != null) {
			arrRecord.clear();
			arrRecord.addAll(arr);
		} else {
			arrRecord = arr;
		}
		adapter.notifyDataSetChanged();
	}

	private void initControl() {
		arrRecord = new ArrayList<RecordInfo>();
		adapter = new RecordAdapter(getActivity(), arrRecord);
		lsvRecord.setAdapter(adapter);
	}

}
