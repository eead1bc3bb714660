/*
 * Sends the typed name and the stored customer id to the pre-list creation URL. A response whose
 * "valide" is 1 hands the new id and the typed name to SelectWishListActivity.choose. Any other
 * response, or a network failure, shows an error dialog and leaves this screen open.
 */
package com.evbebex.apps.myzappy.user;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evbebex.apps.myzappy.R;
import com.evbebex.apps.myzappy.Utils.AccountUtils;
import com.evbebex.apps.myzappy.Utils.Config;
import com.evbebex.apps.myzappy.Utils.ConnectivityUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a wishlist under the typed name; it becomes the current pre-list and the result is
 * the same as SelectWishListActivity's.
 */
public class AjoutPreListActivity extends Activity {

	private EditText mName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ajout_prelist);
		mName = (EditText) findViewById(R.id.editText1);
	}

	public void valider(View v) {
		String name = mName.getText().toString();
		try {
			// Encoding keeps spaces, ampersands and accents in the name from breaking the query
			// string; choose later receives the unencoded text.
			name = URLEncoder.encode(name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new AddTask().execute(Config.IPMO_PRELIST_ADD_URL + "&customer="
				+ AccountUtils.GetUserId(this) + "&name=" + name);
	}

	private class AddTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String ServerResponce = ConnectivityUtils.readFromUrl(params[0], null);
			try {
				JSONObject json = new JSONObject(ServerResponce);
				// A "valide" other than 1 and a missing key both give null, which onPostExecute
				// treats as failure.
				return json.getInt("valide") == 1 ? json.getString("id_wishlist") : null;
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String id) {
			if (id != null) {
				// The name is read from the field again here, so an edit made while the request
				// ran is what gets passed on.
				SelectWishListActivity.choose(AjoutPreListActivity.this, id,
						mName.getText().toString());
			} else {
				AccountUtils.showIpmoErreurDialog(AjoutPreListActivity.this, "",
						"La liste n'a pas \u00e9t\u00e9 cr\u00e9\u00e9e.");
			}
		}
	}
}
