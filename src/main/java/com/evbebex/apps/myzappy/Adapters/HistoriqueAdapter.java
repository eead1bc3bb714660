/*
 * Binds order maps to historique_item rows through RowAdapter. Each map needs "title", "date_upd",
 * "prix_total" and a Boolean "checked", and the check box writes its state back into that same map
 * for the screen to read.
 */
package com.evbebex.apps.myzappy.Adapters;

import android.app.Activity;
import android.view.View;

import com.evbebex.apps.myzappy.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One order a row: title, date and total, with its check box.
 */
public class HistoriqueAdapter extends RowAdapter {

	public HistoriqueAdapter(Activity activity, ArrayList<HashMap<String, Object>> data) {
		super(activity, data, R.layout.historique_item);
	}

	@Override
	void bind(View row, int position, HashMap<String, Object> item) {
		setText(row, R.id.title, item.get("title"));
		setText(row, R.id.date, item.get("date_upd"));
		setText(row, R.id.total, item.get("prix_total") + " \u20ac");
		bindCheck(row, item);
	}
}
