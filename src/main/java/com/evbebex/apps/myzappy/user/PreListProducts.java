/*
 * Reads the cart rows of one pre-list into a title line and a "qty x price" line each, and shows
 * them in a two-line list with the total from AccountUtils below. valider forwards this screen's
 * own intent, extras included, to SendingCommand.
 */
package com.evbebex.apps.myzappy.user;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evbebex.apps.myzappy.DataBase.CartModel;
import com.evbebex.apps.myzappy.R;
import com.evbebex.apps.myzappy.Utils.AccountUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The products of the pre-list given by the "id" and "name" extras, with their total; the order
 * is sent from SendingCommand.
 */
public class PreListProducts extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prelist_products);
		String id = getIntent().getStringExtra("id");
		((TextView) findViewById(R.id.titre)).setText(getIntent().getStringExtra("name"));

		// Each cart row becomes a map of the two strings that SimpleAdapter binds to text1 and
		// text2.
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		CartModel cart = new CartModel(this);
		cart.open();
		Cursor c = cart.getPreListProducts(id);
		// query left the cursor on the first row. An empty pre-list is after-last at once and
		// gives an empty list.
		while (!c.isAfterLast()) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("titre", c.getString(c.getColumnIndex("titre")));
			// For qty "3" and price "2.50" the detail line reads "3 x 2.50 €".
			row.put("detail", c.getString(c.getColumnIndex("qty")) + " x "
					+ c.getString(c.getColumnIndex("price")) + " \u20ac");
			rows.add(row);
			c.moveToNext();
		}
		c.close();
		cart.close();
		((ListView) findViewById(R.id.list)).setAdapter(new SimpleAdapter(this, rows,
				android.R.layout.simple_list_item_2, new String[] { "titre", "detail" },
				new int[] { android.R.id.text1, android.R.id.text2 }));
		((TextView) findViewById(R.id.total)).setText("Total : "
				+ AccountUtils.TotalPrice(this, id) + " \u20ac");
	}

	public void valider(View v) {
		// Copying the intent keeps the "id" and "name" extras; only the target class changes.
		Intent intent = new Intent(getIntent());
		intent.setClass(this, SendingCommand.class);
		startActivity(intent);
	}
}
