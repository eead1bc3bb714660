/*
 * Shows the product lines of one order, named by the "id" extra, under a heading taken from the
 * "name" extra. Lines come from OrderModel's store when it holds rows for that order. Otherwise
 * DetailsTask fetches them from the server for the current customer and order, storing each line
 * as it goes. Both tasks append to the shared mArrayList and attach a HistoriqueDetailAdapter on
 * the UI thread. The model opened in onCreate is closed in each task's finally block.
 */
package com.evbebex.apps.myzappy.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evbebex.apps.myzappy.Adapters.HistoriqueDetailAdapter;
import com.evbebex.apps.myzappy.DataBase.OrderModel;
import com.evbebex.apps.myzappy.R;
import com.evbebex.apps.myzappy.Utils.AccountUtils;
import com.evbebex.apps.myzappy.Utils.Config;
import com.evbebex.apps.myzappy.Utils.ConnectivityUtils;
import com.evbebex.apps.rsk.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoriqueDetailActivity extends Activity {

	private TitleBar mTitleBar;
	private OrderModel mOrderModel;
	private Cursor mCursor;
	private TextView mTextView;
	private ProgressDialog mProgressDialog;
	private ListView mListView;
	/**
	 * Rows keyed by name, product_quantity and unit_price_tax_incl; created once in onCreate and
	 * filled by whichever task runs.
	 */
	private ArrayList<HashMap<String, Object>> mArrayList;
	private HistoriqueDetailAdapter mDetailAdapter;
	private HashMap<String, Object> map;
	private String ServerResponce;
	/**
	 * Starts false and is set only by DetailsTask when the reply cannot be parsed.
	 */
	private boolean mErreur;

	private View.OnClickListener mOnActionBarButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.Home:
				NavUtils.navigateUpFromSameTask(HistoriqueDetailActivity.this);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_historique_details);

		mTitleBar = new TitleBar(this);
		mTitleBar.showTitleBar(true);
		mTitleBar.setDefinationText("Historique");

		mTitleBar.mBtnHome.setOnClickListener(mOnActionBarButtonClickListener);

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("Veuillez patienter s'il vous plait ");

		mListView = (ListView) findViewById(R.id.list);

		mTextView = (TextView) findViewById(R.id.title);

		mArrayList = new ArrayList<HashMap<String, Object>>();

		mOrderModel = new OrderModel(this);
		// Opened once here; both tasks rely on it being open and close it when they finish.
		mOrderModel.open();

		mCursor = mOrderModel.getOrder(getIntent().getStringExtra("id"));

		// With no stored lines for this order the server is asked; otherwise LoadTask reads the
		// cursor.
		if (mCursor.getCount() == 0) {
			mCursor.close();
			// The URL is the detail URL + "&customer=" + user id + "&order=" + order id.
			new DetailsTask()
					.execute(Config.IPMO_ORDERS_DETAIL_URL
							+ "&customer="
							+ AccountUtils
									.GetUserId(HistoriqueDetailActivity.this)
							+ "&order=" + getIntent().getStringExtra("id"));
		} else {
			new LoadTask().execute();
		}

		// Two leading spaces are added before the caption built by HistoriqueActivity.
		mTextView.setText("  " + getIntent().getStringExtra("name"));

	}

	public void back(View v) {
		finish();
	}

	private class LoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				mCursor.moveToFirst();
				// LoadTask only runs when the cursor has rows, so the loop visits each stored line
				// once.
				while (!mCursor.isAfterLast()) {

					map = new HashMap<String, Object>();

					map.put("name", mCursor.getString(mCursor
							.getColumnIndex("name")));
					map.put("product_quantity", mCursor.getString(mCursor
							.getColumnIndex("product_quantity")));
					map.put("unit_price_tax_incl",
							mCursor.getString(mCursor
									.getColumnIndex("unit_price_tax_incl")));

					// Ajout de la HashMap
					mArrayList.add(map);

					mCursor.moveToNext();

				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closes the cursor and the model even when reading stops on an exception.
				mCursor.close();
				mOrderModel.close();
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();

			mDetailAdapter = new HistoriqueDetailAdapter(
					HistoriqueDetailActivity.this, mArrayList);

			mListView.setAdapter(mDetailAdapter);

		}
	}

	private class DetailsTask extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			ServerResponce = ConnectivityUtils.readFromUrl(params[0], null);
			Log.v("Favoris data", ServerResponce);
			// Traitement

			try {

				JSONArray jsonArray = new JSONArray(ServerResponce);

				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject jsonObj = jsonArray.getJSONObject(i);

					map = new HashMap<String, Object>();

					// Lines are stored under the intent's order id, so getOrder finds them when
					// the order is opened again.
					mOrderModel.insertItem(getIntent().getStringExtra("id"),
							jsonObj.getString("name"),
							jsonObj.getString("product_quantity"),
							jsonObj.getString("unit_price_tax_incl"));

					// get keeps each JSON value's own type, so quantity or price may be a number
					// here, while LoadTask always stores strings read from the cursor.
					map.put("name", jsonObj.get("name"));
					map.put("product_quantity",
							jsonObj.get("product_quantity"));
					map.put("unit_price_tax_incl",
							jsonObj.get("unit_price_tax_incl"));

					// Ajout de la HashMap
					mArrayList.add(map);

				}

			} catch (JSONException e) {
				mErreur = true;
				// Lines stored before the failure are removed, so the next opening asks again.
				mOrderModel.deleteOrder(getIntent().getStringExtra("id"));
				e.printStackTrace();
			} finally {
				mOrderModel.close();
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			// On failure no adapter is set, so the list stays empty and only a toast is shown.
			if (mErreur) {

				Toast.makeText(HistoriqueDetailActivity.this,
						"Probl?me de connexion au serveur", Toast.LENGTH_SHORT)
						.show();
			} else {

				mDetailAdapter = new HistoriqueDetailAdapter(
						HistoriqueDetailActivity.this, mArrayList);

				mListView.setAdapter(mDetailAdapter);

			}
		}
	}
}
