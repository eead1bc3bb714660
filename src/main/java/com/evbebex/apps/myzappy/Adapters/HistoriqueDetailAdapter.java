/*
 * Binds order-line maps to historique_detail_item rows through RowAdapter. A missing key shows as
 * the text "null", because setText uses String.valueOf. For example, quantity 3 and price 4.5 give
 * "x 3" and "4.5 €".
 */
package com.evbebex.apps.myzappy.Adapters;

import android.app.Activity;
import android.view.View;

import com.evbebex.apps.myzappy.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One order line a row: product name, quantity and unit price.
 */
public class HistoriqueDetailAdapter extends RowAdapter {

	public HistoriqueDetailAdapter(Activity activity, ArrayList<HashMap<String, Object>> data) {
		super(activity, data, R.layout.historique_detail_item);
	}

	@Override
	void bind(View row, int position, HashMap<String, Object> item) {
		setText(row, R.id.titre, item.get("name"));
		setText(row, R.id.qty, "x " + item.get("product_quantity"));
		setText(row, R.id.total, item.get("unit_price_tax_incl") + " \u20ac");
	}
}
