/*
 * Base of the list adapters. getView inflates the layout only when the ListView offers no view to
 * recycle, then always calls the subclass's bind, so bind must reset every view it touches. The
 * adapter keeps the caller's own list, so the screen's changes to it show after
 * notifyDataSetChanged, and check boxes write into those same maps.
 */
package com.evbebex.apps.myzappy.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows built from the maps that a screen puts in its list, one layout per row.
 */
abstract class RowAdapter extends BaseAdapter {

	protected final Activity mActivity;
	protected final ArrayList<HashMap<String, Object>> mData;
	private final int mLayout;

	RowAdapter(Activity activity, ArrayList<HashMap<String, Object>> data, int layout) {
		mActivity = activity;
		mData = data;
		mLayout = layout;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(mLayout, parent, false);
		}
		bind(convertView, position, mData.get(position));
		return convertView;
	}

	abstract void bind(View row, int position, HashMap<String, Object> item);

	/**
	 * String.valueOf turns a missing entry into the text "null" instead of throwing.
	 */
	static void setText(View row, int id, Object value) {
		((TextView) row.findViewById(id)).setText(String.valueOf(value));
	}

	/** The row's check box shows its "checked" entry, and a tap on it sets that entry. */
	static void bindCheck(View row, final HashMap<String, Object> item) {
		CheckBox check = (CheckBox) row.findViewById(com.evbebex.apps.myzappy.R.id.check);
		// The old listener is removed first. Otherwise setChecked below would fire the previous
		// item's listener on a recycled row and overwrite that item's "checked" entry.
		check.setOnCheckedChangeListener(null);
		check.setChecked((Boolean) item.get("checked"));
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				item.put("checked", isChecked);
			}
		});
	}
}
