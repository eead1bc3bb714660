/*
 * Starts each feature screen from the home buttons and, while no customer id is stored, registers
 * one in the background. RegisterTask reads the registration URL and stores the returned
 * "id_customer" in the shared preferences. CategoriesTask reads a JSON array, lists its names in a
 * dialog and passes the chosen entry to the events or recipes screen. Both tasks answer a failed
 * response with a toast, because readFromUrl returns "" and the JSON constructors reject it.
 */
package com.evbebex.apps.myzappy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.evbebex.apps.myzappy.Utils.AccountUtils;
import com.evbebex.apps.myzappy.Utils.Config;
import com.evbebex.apps.myzappy.Utils.ConnectivityUtils;
import com.evbebex.apps.myzappy.recent.EventsList;
import com.evbebex.apps.myzappy.recent.MyRecetteActivity;
import com.evbebex.apps.myzappy.user.FavorisActivity;
import com.evbebex.apps.myzappy.user.HistoriqueActivity;
import com.evbebex.apps.myzappy.user.PreListProducts;
import com.evbebex.apps.myzappy.user.PromotionActivity;
import com.evbebex.apps.myzappy.user.UserInfoActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher, and the parent that every screen's Home button comes back to. On first start it
 * registers the customer and keeps the id under "User_Id".
 */
public class HomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// A new session: the first add of a recipe asks which list to use.
		AccountUtils.setApplicationIsLeaft(this, 1);
		// Registration runs again on every creation of this screen while GetUserId gives null,
		// because RegisterTask writes nothing when it fails.
		if (AccountUtils.GetUserId(this) == null) {
			new RegisterTask().execute(Config.IPMO_ENREGISTREMENT_URL);
		}
	}

	/**
	 * Shared click handler of the home buttons, chosen by view id. The agenda and recipes buttons
	 * load their categories first, so nothing opens until that request returns.
	 */
	public void open(View v) {
		switch (v.getId()) {
		case R.id.promotions:
			startActivity(new Intent(this, PromotionActivity.class));
			break;
		case R.id.agenda:
			// Events name their categories under "titre" but the screen expects the name in the
			// "title" extra; recipes use "name" for both.
			new CategoriesTask(EventsList.class, "titre", "title").execute(Config.IPMO_EVENTS_URL);
			break;
		case R.id.recettes:
			new CategoriesTask(MyRecetteActivity.class, "name", "name").execute(Config.IPMO_RECETTES_URL);
			break;
		case R.id.favoris:
			startActivity(new Intent(this, FavorisActivity.class));
			break;
		case R.id.prelist:
			// With no current pre-list there is nothing to show, so an error dialog is shown
			// instead of the screen.
			if (TextUtils.isEmpty(AccountUtils.GetPreListId(this))) {
				AccountUtils.showIpmoErreurDialog(this, "", "Aucune liste selectionn\u00e9e");
			} else {
				Intent intent = new Intent(this, PreListProducts.class);
				intent.putExtra("id", AccountUtils.GetPreListId(this));
				intent.putExtra("name", AccountUtils.GetPreListName(this));
				startActivity(intent);
			}
			break;
		case R.id.historique:
			startActivity(new Intent(this, HistoriqueActivity.class));
			break;
		case R.id.contact:
			startActivity(new Intent(this, UserInfoActivity.class));
			break;
		default:
			break;
		}
	}

	private class RegisterTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String ServerResponce = ConnectivityUtils.readFromUrl(params[0], null);
			Log.v("Enregistrement data", ServerResponce);
			try {
				// An empty or non-JSON body, or one without "id_customer", throws here and makes
				// the task return null.
				return new JSONObject(ServerResponce).getString("id_customer");
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String userId) {
			// Null covers both a network failure and a response without an id. Nothing is stored,
			// so the next onCreate tries again.
			if (userId == null) {
				Toast.makeText(HomeActivity.this, "Probl\u00e9me de connexion au serveur",
						Toast.LENGTH_SHORT).show();
				return;
			}
			SharedPreferences.Editor editor = getSharedPreferences(Config.PREFS_NAME, MODE_PRIVATE).edit();
			editor.putString("User_Id", userId);
			// commit writes the preferences synchronously before returning.
			editor.commit();
		}
	}

	/**
	 * Fetches a list of categories, lets the user pick one, and opens the screen with its "id" and
	 * its name under the given extra.
	 */
	private class CategoriesTask extends AsyncTask<String, Void, JSONArray> {

		private final Class<?> mScreen;
		/**
		 * Key of the display name inside each category object.
		 */
		private final String mNameKey;
		/**
		 * Extra under which the chosen name is passed to the screen.
		 */
		private final String mNameExtra;

		CategoriesTask(Class<?> screen, String nameKey, String nameExtra) {
			mScreen = screen;
			mNameKey = nameKey;
			mNameExtra = nameExtra;
		}

		@Override
		protected JSONArray doInBackground(String... params) {
			try {
				return new JSONArray(ConnectivityUtils.readFromUrl(params[0], null));
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(final JSONArray categories) {
			if (categories == null) {
				Toast.makeText(HomeActivity.this, "Probl\u00e9me de connexion au serveur",
						Toast.LENGTH_SHORT).show();
				return;
			}
			String[] names = new String[categories.length()];
			for (int i = 0; i < names.length; i++) {
				// Every element must be a JSON object, since optJSONObject gives null otherwise
				// and optString would then throw.
				names[i] = categories.optJSONObject(i).optString(mNameKey);
			}
			new AlertDialog.Builder(HomeActivity.this)
					.setItems(names, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(HomeActivity.this, mScreen);
							// The listener captures the same final array that gave the names, so
							// which indexes matching entries; picking the second name sends the
							// "id" of element 1.
							intent.putExtra("id", categories.optJSONObject(which).optString("id"));
							intent.putExtra(mNameExtra, categories.optJSONObject(which).optString(mNameKey));
							startActivity(intent);
						}
					}).show();
		}
	}
}
