/*
 * Counts taps through three rounds, keeping the round, the current count and the round's target in
 * MySharedPreferences so they outlast the fragment. onCreateView binds the views and listeners,
 * then onResume builds the preferences wrapper, reloads the round into check and restores the
 * target and the lever images. The plus button raises the count up to the target and, once the
 * target is reached, moves to the next round with count 1 and target 33. The reset button returns
 * to round 0 with target 34.
 */
package com.zalrania.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalrania.R;
import com.zalrania.utility.ClassSound;
import com.zalrania.utility.MySharedPreferences;

public class CounterFragment extends Fragment {
	private Button btnReset, btnPlus;
	private TextView lblQuantityShow;
	/**
	 * In-memory copy of the stored round number; the plus listener increments it and writes it
	 * back as the new round.
	 */
	int check ;
	private MySharedPreferences pre;
	private View view;

	/**
	 * Buzzes for 50 ms through the activity's vibrator service; the fragment must be attached,
	 * since getActivity() is dereferenced directly.
	 */
	public static void vibrate(CounterFragment fragment) {
		Vibrator v = (Vibrator) fragment.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(50);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_counter, container, false);

		initUI();
		initControl();
		return view;

	}

	@Override
	public void onResume() {
		super.onResume();
		// This must run first: it creates pre and sets the total to 34, which the round branches
		// below then lower to 33.
		initDataTasbeeh();
		// Rounds 1 and 2 have a 33 target, so the total is set back to 33 and the round goes on
		// from the stored count, with its lever.
		if (pre.getCountNumberFrag() == 1) {// tasbeeh lan 2
			pre.setTotalNumberFrag(33);
			Log.e("check", "check 33=" + pre.getCountNumberFrag());
			lblQuantityShow.setBackgroundResource(R.drawable.lever2);
			btnPlus.setBackgroundResource(R.drawable.lever2_text);
			lblQuantityShow.setText(String.valueOf(pre.getCurrentNumberFrag()));
		} else if (pre.getCountNumberFrag() == 2) {// tasbeeh lan 3
			Log.e("check", "check 4=" + pre.getCountNumberFrag());
			pre.setTotalNumberFrag(33);
			lblQuantityShow.setBackgroundResource(R.drawable.lever3);
			btnPlus.setBackgroundResource(R.drawable.lever3_text);
			lblQuantityShow.setText(String.valueOf(pre.getCurrentNumberFrag()));

		}

	}

	private void initUI() {
		btnReset = (Button) view.findViewById(R.id.btnReset);
		btnPlus = (Button) view.findViewById(R.id.btnPlus);
		lblQuantityShow = (TextView) view.findViewById(R.id.lblQuantityDisPlay);

	}

	private void initControl() {
		btnPlus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("1111","getTotalNumberFrag"+pre.getTotalNumberFrag());
				Log.e("1111","getCurrentNumberFrag"+pre.getCurrentNumberFrag());
				if (pre.getTotalNumberFrag() > pre.getCurrentNumberFrag()) {
					if (pre.getTotalNumberFrag()== pre.getCurrentNumberFrag()) {
						vibrate(CounterFragment.this);
						if (pre.getCountNumberFrag() == 2) {
							pre.setCountNumberFrag(2);
							CounterFragment.vibrate(CounterFragment.this);
							ClassSound.PlaySound(getActivity());
						}
					}
					else {
						// Rounds 1 and 2 vibrate when the count reaches 33, and round 0 when it
						// reaches 34, matching the totals set by onResume and reset.
						pre.setCurrentNumberFrag(pre.getCurrentNumberFrag() + 1);
						if (pre.getCountNumberFrag() == 1
								|| pre.getCountNumberFrag() == 2) {
							if(pre.getCurrentNumberFrag() == 33){
								CounterFragment.vibrate(CounterFragment.this);
							}
						}else{
							if(pre.getCurrentNumberFrag() == 34){
								CounterFragment.vibrate(CounterFragment.this);
							}
						}
						lblQuantityShow.setText(String.valueOf(pre.getCurrentNumberFrag()));
					}

				} else {
					// At the target, round 2 is the last: it keeps its count and target, and each
					// further tap only vibrates and plays the sound. Earlier rounds advance: round
					// 0 at 34/34 becomes round 1 at 1 of 33, and round 1 at 33/33 becomes round 2
					// at 1 of 33.
					if (pre.getTotalNumberFrag()== pre.getCurrentNumberFrag()) {

						if (pre.getCountNumberFrag() == 2) {
							Log.e("end", "end");
							pre.setCountNumberFrag(2);
							pre.setCurrentNumberFrag(pre.getCurrentNumberFrag());
							pre.setTotalNumberFrag(pre	.getTotalNumberFrag());
							CounterFragment.vibrate(CounterFragment.this);
							ClassSound.PlaySound(getActivity());
						}else {
							// check follows the stored round, which initDataTasbeeh reads into it.
							check++;
							pre.setCountNumberFrag(check);
							pre.setCurrentNumberFrag(1);
							pre.setTotalNumberFrag(33);
						}
					}
					// Redraws the lever images and label for the round now stored, so a round
					// change made just above shows at once.
					if (pre.getCountNumberFrag() == 1) {
						Log.e("check", "check 1 =" + pre.getCountNumberFrag());
						lblQuantityShow.setBackgroundResource(R.drawable.lever2);
						btnPlus.setBackgroundResource(R.drawable.lever2_text);
						lblQuantityShow.setText(String	.valueOf(pre.getCurrentNumberFrag()));
					}
					if (pre.getCountNumberFrag() == 2) {// lan 3
						Log.e("check", "check 222 =" + pre.getCountNumberFrag());
						lblQuantityShow.setBackgroundResource(R.drawable.lever3);
						btnPlus.setBackgroundResource(R.drawable.lever3_text);
						lblQuantityShow.setText(String.valueOf(pre.getCurrentNumberFrag()));
					}

				}
			}
		});

		btnReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// check is cleared along with the stored round, so the next round change counts up
				// from 0 again.
				check = 0;
				pre.setCountNumberFrag(0);
				pre.setCurrentNumberFrag(0);
				pre.setTotalNumberFrag(34);
				lblQuantityShow.setText(String.valueOf(pre.getCurrentNumberFrag()));
				lblQuantityShow.setBackgroundResource(R.drawable.lever1);
				btnPlus.setBackgroundResource(R.drawable.lever1_text);
			}
		});
	}

	private void initDataTasbeeh() {
		// pre is created here, so any use of it before the first onResume would hit a null field;
		// check takes the stored round, and the total is forced back to 34 on every resume.
		pre = new MySharedPreferences(getActivity());
		check = pre.getCountNumberFrag();
		pre.setTotalNumberFrag(34);
		lblQuantityShow.setText(String.valueOf(pre.getCurrentNumberFrag()));
	}
}
