/*
 * Shows a list of records, each with a title and a quantity that minus and plus buttons change by
 * one. Each tap updates the record's temporary quantity. If that value differs from the stored
 * quantity, it is written through DatabaseUtility.updateRecord, and then copied into the quantity
 * so the two match again. saveAllUpdate is a bulk pass that writes every record whose temporary
 * quantity still differs, then shows a toast.
 */
package com.zalrania.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrania.R;
import com.zalrania.databases.DatabaseUtility;
import com.zalrania.object.RecordInfo;

import java.util.List;

public class RecordAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<RecordInfo> listRecord;
	private Activity mainActivity;

	public RecordAdapter(Activity a, List<RecordInfo> listRecord) {
		mainActivity = a;
		this.listRecord = listRecord;
		layoutInflater = (LayoutInflater) a
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listRecord.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the RecordInfo at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void saveAllUpdate(){
		for(RecordInfo record : listRecord){			
			// Only records whose two quantities differ cost a database write; the quantity field
			// itself is left unchanged here.
			if (record.getTemQuantity() != record.getQuantity())
				DatabaseUtility.updateRecord(mainActivity, record.getId(),
						record.getTemQuantity());
		}	
		notifyDataSetChanged();
		Toast.makeText(mainActivity, "Update record successfully!", Toast.LENGTH_SHORT)
		.show();
	}
	
	static class ViewHolder {
		TextView lblTitle;
		TextView txtQuantity;
		Button btnMinus;
		Button btnPlus;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_record, null);
			holder.lblTitle = (TextView) convertView
					.findViewById(R.id.lblTitle);
			holder.txtQuantity = (TextView) convertView
					.findViewById(R.id.txtQuantity);
			holder.btnPlus = (Button) convertView.findViewById(R.id.btnPlus);
			holder.btnMinus = (Button) convertView.findViewById(R.id.btnMinus);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RecordInfo record = listRecord.get(position);
		if (record != null) {
			holder.lblTitle.setText(record.getTitle());
			holder.txtQuantity.setText(record.getTemQuantity()+"");
			
			holder.btnMinus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Quantity never goes below zero. For example, with a temporary value of 0 and
					// a stored value of 0, the tap keeps 0 and no write happens.
					if (record.getTemQuantity() > 0)
						record.setTemQuantity(record.getTemQuantity() - 1);
					else
						record.setTemQuantity(0);
					
					holder.txtQuantity.setText(record.getTemQuantity()+"");
					
					if (record.getTemQuantity() != record.getQuantity())
						DatabaseUtility.updateRecord(mainActivity, record.getId(),
							record.getTemQuantity());
					// Syncing quantity after the write means the next tap compares against the
					// value just saved. For example, going from 3 to 2 writes 2, and both fields
					// become 2.
					record.setQuantity(record.getTemQuantity());
				}
			});

			holder.btnPlus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// There is no upper bound. For example, 4 becomes 5, which differs from the
					// stored 4, so 5 is written.
					record.setTemQuantity(record.getTemQuantity() + 1);
					holder.txtQuantity.setText(record.getTemQuantity()+"");
					if (record.getTemQuantity() != record.getQuantity())
						DatabaseUtility.updateRecord(mainActivity, record.getId(),
								record.getTemQuantity());
					record.setQuantity(record.getTemQuantity());
				}
			});

		}

		return convertView;
	}

}
