/*
 * Reuses FavorisDetailActivity's layout, show and add, and replaces only loadDetails so that the
 * product comes from the promo table. It then adds one image view per gallery row, loaded from
 * that row's "medium" URL.
 */
package com.evbebex.apps.myzappy.recent;

import android.database.Cursor;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.evbebex.apps.myzappy.DataBase.GalleryModel;
import com.evbebex.apps.myzappy.DataBase.ModelPromo;
import com.evbebex.apps.myzappy.R;
import com.evbebex.apps.myzappy.user.FavorisDetailActivity;

/**
 * The stored details of the promotion whose product is the "id" extra, with its gallery images;
 * adding works as for a favourite.
 */
public class MyPromoDetails extends FavorisDetailActivity {

	@Override
	protected void loadDetails() {
		ModelPromo promos = new ModelPromo(this);
		promos.open();
		Cursor item = promos.getItem(mProductId);
		show(item);
		item.close();
		promos.close();

		LinearLayout gallery = (LinearLayout) findViewById(R.id.gallery);
		GalleryModel images = new GalleryModel(this);
		images.open();
		Cursor c = images.getCategory(mProductId);
		AQuery aq = new AQuery(this);
		// query has already moved the cursor to the first row, so the loop reads without
		// moveToFirst. An empty result is after-last at once and adds no image.
		while (!c.isAfterLast()) {
			ImageView image = new ImageView(this);
			// These sizes are raw pixels, not density-independent units.
			gallery.addView(image, new LinearLayout.LayoutParams(200, 200));
			aq.id(image).image(c.getString(c.getColumnIndex("medium")), true, true);
			c.moveToNext();
		}
		c.close();
		images.close();
	}
}
