package com.evbebex.apps.myzappy.Adapters;

import android.app.Activity;
import android.view.View;

import com.evbebex.apps.myzappy.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One promotion a row: the product row without check box, with the time left.
 */
public class UserPromoAdapter extends FavorisAdapter {

	public UserPromoAdapter(Activity activity, ArrayList<HashMap<String, Object>> data) {
		super(activity, data, false);
	}

	@Override
	void bind(View row, int position, HashMap<String, Object> item) {
		super.bind(row, position, item);
		setText(row, R.id.temps_restant, item.get("temps_restant"));
	}
}
