/*
 * Loads one stored product into the detail views and keeps its title, subtitle and promotion price
 * for add, which writes the cart row. onCreate reads the "id" extra before calling loadDetails.
 * Subclasses such as MyPromoDetails can therefore override loadDetails and still rely on
 * mProductId, show and add.
 */
package com.evbebex.apps.myzappy.user;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.evbebex.apps.myzappy.DataBase.CartModel;
import com.evbebex.apps.myzappy.DataBase.FavorisModel;
import com.evbebex.apps.myzappy.R;
import com.evbebex.apps.myzappy.Utils.AccountUtils;

/**
 * The stored details of the favourite whose product is the "id" extra. Adding puts one more of it
 * in the current pre-list and returns RESULT_OK with "QuantityChanged".
 */
public class FavorisDetailActivity extends Activity {

	/**
	 * Set in onCreate before loadDetails runs, so subclasses can read it there.
	 */
	protected String mProductId;
	/**
	 * Filled only by show. When no row matched, they stay null and add stores them as they are.
	 */
	private String mTitre, mSousTitre, mPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_details);
		mProductId = getIntent().getStringExtra("id");
		loadDetails();
	}

	protected void loadDetails() {
		FavorisModel model = new FavorisModel(this);
		model.open();
		Cursor c = model.getItem(mProductId);
		show(c);
		c.close();
		model.close();
	}

	/** Shows the product row the cursor stands on. */
	protected void show(Cursor c) {
		// With no matching row, the views keep their layout text.
		if (c.getCount() == 0) {
			return;
		}
		mTitre = c.getString(c.getColumnIndex("titre"));
		mSousTitre = c.getString(c.getColumnIndex("sous_titre"));
		mPrice = c.getString(c.getColumnIndex("prix_promotion"));
		new AQuery(this).id(R.id.image).image(c.getString(c.getColumnIndex("largeImage")), true, true);
		((TextView) findViewById(R.id.titre)).setText(mTitre);
		((TextView) findViewById(R.id.soustitre)).setText(mSousTitre);
		((TextView) findViewById(R.id.description)).setText(c.getString(c.getColumnIndex("description")));
		((TextView) findViewById(R.id.price)).setText(mPrice + " \u20ac");
		((TextView) findViewById(R.id.prix_orig)).setText(c.getString(c.getColumnIndex("prix_orig")) + " \u20ac");
	}

	public void add(View v) {
		String preListId = AccountUtils.GetPreListId(this);
		if (TextUtils.isEmpty(preListId)) {
			AccountUtils.showIpmoErreurDialog(this, "", "Aucune liste selectionn\u00e9e");
			return;
		}
		CartModel cart = new CartModel(this);
		cart.open();
		Cursor c = cart.getProduct(mProductId, preListId);
		// The cart row for this product and pre-list gives the current count: a stored "2" becomes
		// 3, and a missing row starts at 1. The stored quantity must be an integer string, or
		// parseInt throws.
		int qty = c.getCount() > 0 ? Integer.parseInt(c.getString(c.getColumnIndex("qty"))) + 1 : 1;
		c.close();
		// The cart's unique key on pre-list and product makes this insert replace the old row, so
		// the product keeps a single row holding the new count.
		cart.insertProduct(preListId, mProductId, String.valueOf(qty), mPrice, mTitre, mSousTitre);
		cart.close();
		// "QuantityChanged" tells the caller that the pre-list changed.
		setResult(RESULT_OK, new Intent().putExtra("QuantityChanged", true));
		finish();
	}
}
