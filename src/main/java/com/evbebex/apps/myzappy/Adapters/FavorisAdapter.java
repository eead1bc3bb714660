/*
 * Fills the recycled product rows that RowAdapter hands it from the screen's maps, and starts the
 * pre-list choice for a tapped row. The choice comes back to the caller's own onActivityResult
 * under request code 0. UserPromoAdapter reuses this bind: it passes false for checkable and sets
 * one more field after calling super.
 */
package com.evbebex.apps.myzappy.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.evbebex.apps.myzappy.R;
import com.evbebex.apps.myzappy.user.SelectWishListActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One product a row: image, title, subtitle, prices and whether it is in the current pre-list.
 * The add button asks for the pre-list through SelectWishListActivity (request code 0), which
 * hands back the product id and the row position.
 */
public class FavorisAdapter extends RowAdapter {

	/**
	 * Fixed at construction. When false, the check box is hidden and bindCheck is never called, so
	 * the maps need no "checked" entry.
	 */
	private final boolean mCheckable;

	public FavorisAdapter(Activity activity, ArrayList<HashMap<String, Object>> data,
			boolean checkable) {
		super(activity, data, R.layout.product_item);
		mCheckable = checkable;
	}

	@Override
	void bind(View row, final int position, final HashMap<String, Object> item) {
		new AQuery(row).id(R.id.image).image((String) item.get("image"), true, true);
		setText(row, R.id.titre, item.get("titre"));
		setText(row, R.id.soustitre, item.get("sous_titre"));
		setText(row, R.id.price, item.get("prix_promotion") + " \u20ac");
		TextView original = (TextView) row.findViewById(R.id.prix_orig);
		original.setText(item.get("prix_orig") + " \u20ac");
		// OR-ing keeps the view's other paint flags. The strike-through is added on every bind, so
		// a recycled row never loses it.
		original.setPaintFlags(original.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// Each map must hold a Boolean under "isAdded", because the cast unboxes it. The badge is
		// shown or collapsed on every bind so that a recycled view does not keep the previous
		// item's state.
		row.findViewById(R.id.added).setVisibility(
				(Boolean) item.get("isAdded") ? View.VISIBLE : View.GONE);
		row.findViewById(R.id.check).setVisibility(mCheckable ? View.VISIBLE : View.GONE);
		if (mCheckable) {
			bindCheck(row, item);
		}
		// A new listener replaces the one from the row's previous item on each bind, so position
		// and item refer to what the row shows now.
		row.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, SelectWishListActivity.class);
				intent.putExtra("PreListAdded", (String) item.get("id_product"));
				intent.putExtra("ItemPosition", position);
				// The result is delivered to mActivity's onActivityResult, not to this adapter.
				mActivity.startActivityForResult(intent, 0);
			}
		});
	}
}
