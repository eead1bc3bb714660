/*
 * Fetches the customer's wishlists in a background task, shows their names in a list, and on a tap
 * stores the chosen id and name as the current pre-list, then finishes with RESULT_OK. The task
 * fills mIds and mNames in step, so a row's position indexes both. The new-list button passes the
 * incoming intent on to AjoutPreListActivity; if that screen returns RESULT_OK, its result goes
 * straight back to this screen's caller.
 */
package com.evbebex.apps.myzappy.user;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.evbebex.apps.myzappy.R;
import com.evbebex.apps.myzappy.Utils.AccountUtils;
import com.evbebex.apps.myzappy.Utils.Config;
import com.evbebex.apps.myzappy.Utils.ConnectivityUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the customer's wishlists; the one picked becomes the current pre-list. The result
 * hands back the "PreListAdded" product id and the "ItemPosition" that the caller gave.
 */
public class SelectWishListActivity extends Activity {

	/**
	 * Request code used to start AjoutPreListActivity; onActivityResult matches on it.
	 */
	private static final int NEW_LIST = 1;
	/**
	 * Kept parallel to mNames: index i of each list belongs to the same wishlist, in the order of
	 * the server reply.
	 */
	private ArrayList<String> mIds = new ArrayList<String>();
	private ArrayList<String> mNames = new ArrayList<String>();
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_wishlist);
		mListView = (ListView) findViewById(R.id.list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows exist only once the task has set the adapter over mNames, so the position
				// is valid for both lists.
				choose(SelectWishListActivity.this, mIds.get(position), mNames.get(position));
			}
		});
		// The customer id from AccountUtils is appended to the list URL as the customer parameter.
		new WishListTask().execute(Config.IPMO_PRELIST_LIST_URL + "&customer="
				+ AccountUtils.GetUserId(this));
	}

	/** Makes the list the current pre-list and returns to the caller. */
	static void choose(Activity activity, String id, String name) {
		// The choice is stored before finishing, so the caller can read the new pre-list through
		// AccountUtils when it gets the result.
		AccountUtils.setPreListId(activity, id);
		AccountUtils.setPreListName(activity, name);
		Intent data = new Intent();
		// Echoes the caller's extras back. ItemPosition falls back to 0 when the caller sent none.
		data.putExtra("PreListAdded", activity.getIntent().getStringExtra("PreListAdded"));
		data.putExtra("ItemPosition", activity.getIntent().getIntExtra("ItemPosition", 0));
		activity.setResult(RESULT_OK, data);
		activity.finish();
	}

	public void newList(View v) {
		// Copying the incoming intent carries the PreListAdded and ItemPosition extras over to the
		// new-list screen.
		Intent intent = new Intent(getIntent());
		intent.setClass(this, AjoutPreListActivity.class);
		startActivityForResult(intent, NEW_LIST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled new-list screen leaves this list open.
		if (requestCode == NEW_LIST && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	private class WishListTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			String ServerResponce = ConnectivityUtils.readFromUrl(params[0], null);
			Log.v("wishlist data", ServerResponce);
			try {
				// A reply that is not a JSON array, or an entry missing either key, makes the task
				// return false and show the toast.
				JSONArray lists = new JSONArray(ServerResponce);
				for (int i = 0; i < lists.length(); i++) {
					JSONObject list = lists.getJSONObject(i);
					mIds.add(list.getString("id_wishlist"));
					mNames.add(list.getString("name"));
				}
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			if (ok) {
				// The adapter wraps mNames itself, so row i shows the name at index i.
				mListView.setAdapter(new ArrayAdapter<String>(SelectWishListActivity.this,
						android.R.layout.simple_list_item_1, mNames));
			} else {
				Toast.makeText(SelectWishListActivity.this, "Probl\u00e9me de connexion au serveur",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
