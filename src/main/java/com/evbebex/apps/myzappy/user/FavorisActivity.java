/*
 * Shows the customer's favourite products as a list, backed by a local favourites table and a cart
 * table. On creation, an empty favourites table triggers a server download with FavorisTask, which
 * stores each entry locally and builds the display rows; otherwise LoadTask builds the rows from
 * the table. Each row is marked with whether its product is already in the cart for the current
 * pre-list. One shared click listener handles the buttons: select and deselect all set every row's
 * "checked" flag, delete sends the checked ids through DeleteTask (which clears the table and
 * downloads again on success), and refresh clears the table and downloads. Each task fills its own
 * row list and hands it, with a new adapter, to mArrayList on the UI thread.
 */
package com.evbebex.apps.myzappy.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evbebex.apps.myzappy.Adapters.FavorisAdapter;
import com.evbebex.apps.myzappy.DataBase.CartModel;
import com.evbebex.apps.myzappy.DataBase.FavorisModel;
import com.evbebex.apps.myzappy.R;
import com.evbebex.apps.myzappy.Utils.AccountUtils;
import com.evbebex.apps.myzappy.Utils.Config;
import com.evbebex.apps.myzappy.Utils.ConnectivityUtils;
import com.evbebex.apps.rsk.widget.TitleBar;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavorisActivity extends Activity {

	/**
	 * Used in two roles: as the request code when the detail screen is opened, and as a
	 * FavorisCaseNumber value meaning the product must be inserted into the cart.
	 */
	private static final int FAVORIS_ADD_PRODUCT = 1;
	/**
	 * FavorisCaseNumber value meaning the product already has a cart row, so ManipulateProductTask
	 * writes nothing and only rebuilds the rows.
	 */
	private static final int FAVORIS_UPDATE_PRODUCT = 2;
	private ListView mListView;
	private TitleBar mTitleBar;
	private LinearLayout MenuLayout;
	/**
	 * Shows the pre-list total from AccountUtils.TotalPrice. It is set again after every change
	 * made here that can alter the cart.
	 */
	public static TextView TotalPrice;

	private FavorisAdapter mFavorisAdapter;
	private ProgressDialog mProgressDialog;
	/**
	 * Scratch row reused by every task's build loop; each iteration assigns a fresh map before
	 * filling it, so rows added earlier are not overwritten.
	 */
	private HashMap<String, Object> map;
	/**
	 * Rows on screen, one map per favourite with the keys written by the tasks; every row carries
	 * a Boolean "checked" that the Delete button casts without a null check.
	 */
	private ArrayList<HashMap<String, Object>> mArrayList;
	public static BadgeView badge;
	private TextView PreListButton;
	/**
	 * Raw reply read by FavorisTask; DeleteTask keeps its reply in a local variable of the same
	 * name instead.
	 */
	private String ServerResponce;
	private FavorisModel mFavorisModel;
	private CartModel mCartModel;
	/**
	 * Cursors are kept in fields and reassigned by each task, which closes them before it
	 * finishes.
	 */
	private Cursor mFavorisCursor;
	private Cursor mCartCursor;
	/**
	 * Set by onActivityResult just before a ManipulateProductTask starts and read inside that
	 * task's doInBackground.
	 */
	private int FavorisCaseNumber;
	private ImageButton SelectButton;
	private ImageButton DeleteButton;
	private ImageButton DeselectButton;

	/**
	 * Query fragment of checked favourite ids, built by the Delete click and read later by the
	 * dialog's Ok handler.
	 */
	private String IDS = "";
	/**
	 * Failure flag for FavorisTask only; DeleteTask declares its own field with this name, which
	 * hides this one inside that class.
	 */
	private boolean mErreur;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favoris);
		mTitleBar = new TitleBar(this);
		mTitleBar.showTitleBar(true);
		mTitleBar.setDefinationText("Favoris");
		mTitleBar.showRefreshButton(true);
		// *** LISTENERS *** //
		mTitleBar.mBtnHome.setOnClickListener(mOnActionBarButtonClickListener);
		mTitleBar.mBtnRefresh.setOnClickListener(mOnActionBarButtonClickListener);

		// *** Progress Dialog *** //
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("Veuillez patienter s'il vous plait ");

		mListView = (ListView) findViewById(R.id.list);
		MenuLayout = (LinearLayout) findViewById(R.id.menu);
		PreListButton = (TextView) findViewById(R.id.prelist);
		SelectButton = (ImageButton) findViewById(R.id.SelectAll);
		DeselectButton = (ImageButton) findViewById(R.id.DeselectAll);
		TotalPrice = (TextView) findViewById(R.id.total);
		DeleteButton = (ImageButton) findViewById(R.id.Delete);

		// On Click Listeners
		PreListButton.setOnClickListener(mOnActionBarButtonClickListener);
		SelectButton.setOnClickListener(mOnActionBarButtonClickListener);
		DeselectButton.setOnClickListener(mOnActionBarButtonClickListener);
		DeleteButton.setOnClickListener(mOnActionBarButtonClickListener);

		// The first adapter wraps an empty list and is never set on the ListView; the list shows
		// rows only after a task swaps in its own list and adapter.
		mArrayList = new ArrayList<HashMap<String, Object>>();
		mFavorisAdapter = new FavorisAdapter(this, mArrayList, true);

		badge = new BadgeView(FavorisActivity.this, MenuLayout);
		badge.setBadgeBackgroundColor(Color.parseColor("#7c0c2e"));

		mFavorisModel = new FavorisModel(this);
		mCartModel = new CartModel(this);

		// Opened only for the emptiness check below; each task opens the models it needs.
		mFavorisModel.open();

		mFavorisCursor = mFavorisModel.getAllItems();

		// Download the favourites when nothing is cached locally
		if (mFavorisCursor.getCount() == 0) {
			// The cursor is closed in both branches before a task starts, because every task
			// queries again with its own cursor.
			mFavorisCursor.close();
			// The customer id is appended as a query parameter, so for id 42 the request ends in
			// "&customer=42".
			new FavorisTask().execute(Config.IPMO_FAVORIS_URL + "&customer="
					+ AccountUtils.GetUserId(FavorisActivity.this));
		} else {
			mFavorisCursor.close();
			new LoadTask().execute();
		}

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mArrayList directly, which holds because the adapter set on
				// the list is always built over that same list object.
				String PreListId = (String) mArrayList.get(position).get("id_product");
				Intent intent = new Intent();
				intent.putExtra("id", PreListId);
				intent.setClass(FavorisActivity.this, FavorisDetailActivity.class);
				// The detail screen reports back to onActivityResult under FAVORIS_ADD_PRODUCT.
				startActivityForResult(intent, FAVORIS_ADD_PRODUCT);
			}
		});

		// Totals are read from AccountUtils for the current pre-list id, here and after each cart
		// change.
		TotalPrice.setText(AccountUtils.TotalPrice(FavorisActivity.this, AccountUtils.GetPreListId(FavorisActivity.this))
				+ "\ufffd");
		badge.setText(AccountUtils.Total(FavorisActivity.this, AccountUtils.GetPreListId(FavorisActivity.this)));
		badge.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void back(View v) {
		finish();
	}

	/**
	 * The local table is emptied before the download. If the reply cannot be parsed, FavorisTask
	 * also deletes what it inserted, so the table stays empty and the next opening downloads
	 * again.
	 */
	private void Refresh() {
		mFavorisModel.open();
		mFavorisModel.deleteData();
		new FavorisTask().execute(Config.IPMO_FAVORIS_URL + "&customer="
				+ AccountUtils.GetUserId(this));
	}

	/**
	 * Rebuilds the rows from the local favourites table only, with no network call.
	 */
	private class LoadTask extends AsyncTask<Void, Void, Void> {
		// This run's rows. They become mArrayList in onPostExecute, on the UI thread that reads it.
		private ArrayList<HashMap<String, Object>> mRows;

		@Override
		protected void onPreExecute() {
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			mRows = new ArrayList<HashMap<String, Object>>();
			mFavorisModel.open();
			// The cursor is closed in the finally block, together with both models, whether the
			// loop completes or not.
			mFavorisCursor = mFavorisModel.getAllItems();
			try {
				mFavorisCursor.moveToFirst();
				while (!mFavorisCursor.isAfterLast()) {
					map = new HashMap<String, Object>();
					String Product_id = mFavorisCursor.getString(mFavorisCursor.getColumnIndex("id_product"));
					// Opened on every row but closed once in the finally block.
					mCartModel.open();
					// Cart lookup by product id and current pre-list id; a match adds the cart
					// row's wishlist id and quantity under "id_wishlist" and "product_qty",
					// separate from the favourite's own "qty".
					mCartCursor = mCartModel.getProduct(Product_id, AccountUtils.GetPreListId(FavorisActivity.this));
					if (mCartCursor.getCount() > 0) {
						map.put("isAdded", true);
						map.put("id_wishlist", mCartCursor.getString(mCartCursor.getColumnIndex("id_wishlist")));
						map.put("product_qty", mCartCursor.getString(mCartCursor.getColumnIndex("qty")));
					} else {
						map.put("isAdded", false);
					}
					mCartCursor.close();
					map.put("id_favorite_product", mFavorisCursor.getString(mFavorisCursor.getColumnIndex("id_favorite_product")));
					map.put("qty", mFavorisCursor.getString(mFavorisCursor.getColumnIndex("qty")));
					map.put("id_product", mFavorisCursor.getString(mFavorisCursor.getColumnIndex("id_product")));
					map.put("image", mFavorisCursor.getString(mFavorisCursor.getColumnIndex("image")));
					map.put("titre", mFavorisCursor.getString(mFavorisCursor.getColumnIndex("titre")));
					map.put("sous_titre", mFavorisCursor.getString(mFavorisCursor.getColumnIndex("sous_titre")));
					map.put("prix_promotion", mFavorisCursor.getString(mFavorisCursor.getColumnIndex("prix_promotion")));
					map.put("prix_orig", mFavorisCursor.getString(mFavorisCursor.getColumnIndex("prix_orig")));
					map.put("largeImage", mFavorisCursor.getString(mFavorisCursor.getColumnIndex("largeImage")));
					map.put("checked", false);
					mRows.add(map);
					mFavorisCursor.moveToNext();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mFavorisCursor.close();
				mFavorisModel.close();
				mCartModel.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			// The list and the adapter are replaced together so that item click positions keep
			// matching the rows.
			mArrayList = mRows;
			mFavorisAdapter = new FavorisAdapter(FavorisActivity.this, mArrayList, true);
			mListView.setAdapter(mFavorisAdapter);
		}
	}

	/**
	 * Downloads the favourites, stores each entry in the local table, and builds the display rows
	 * in the same pass.
	 */
	private class FavorisTask extends AsyncTask<String, Void, Void> {
		// This run's rows. They become mArrayList only when the whole reply is read, so a failed
		// run leaves mArrayList the list on screen.
		private ArrayList<HashMap<String, Object>> mRows;

		@Override
		protected void onPreExecute() {
			// Reset on every run so that an earlier failure does not block showing a later
			// successful download.
			mErreur = false;
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			mRows = new ArrayList<HashMap<String, Object>>();
			ServerResponce = ConnectivityUtils.readFromUrl(params[0], null);
			Log.v("Inscription data", ServerResponce);
			mFavorisModel.open();
			mCartModel.open();
			try {
				// If parsing fails partway, rows already inserted are removed again, so the next
				// opening downloads the list. The old adapter stays on screen; only a toast is shown.
				JSONArray FavorisArray = new JSONArray(ServerResponce);
				for (int i = 0; i < FavorisArray.length(); i++) {
					JSONObject FavorisObject = FavorisArray.getJSONObject(i);
					// Read once and used for both the local insert and the cart lookup.
					String Product_id = FavorisObject.getString("id_product");
					// The insert also stores "description", which the display row does not carry.
					// A missing key throws JSONException here, before this entry's row is built.
					mFavorisModel.insertItem(FavorisObject.getString("id_favorite_product"),
							Product_id,
							FavorisObject.getString("qty"),
							FavorisObject.getString("image"),
							FavorisObject.getString("largeImage"),
							FavorisObject.getString("titre"),
							FavorisObject.getString("description"),
							FavorisObject.getString("sous_titre"),
							FavorisObject.getString("prix_promotion"),
							FavorisObject.getString("prix_orig"));
					map = new HashMap<String, Object>();
					// Reopened per entry even though it was already opened above; both models are
					// closed once in finally.
					mCartModel.open();
					mCartCursor = mCartModel.getProduct(Product_id, AccountUtils.GetPreListId(FavorisActivity.this));
					if (mCartCursor.getCount() > 0) {
						map.put("isAdded", true);
						map.put("id_wishlist", mCartCursor.getString(mCartCursor.getColumnIndex("id_wishlist")));
						map.put("product_qty", mCartCursor.getString(mCartCursor.getColumnIndex("qty")));
					} else {
						map.put("isAdded", false);
					}
					mCartCursor.close();
					map.put("id_favorite_product", FavorisObject.getString("id_favorite_product"));
					map.put("qty", FavorisObject.getString("qty"));
					map.put("id_product", FavorisObject.getString("id_product"));
					map.put("image", FavorisObject.getString("image"));
					map.put("titre", FavorisObject.getString("titre"));
					map.put("sous_titre", FavorisObject.getString("sous_titre"));
					map.put("prix_promotion", FavorisObject.getString("prix_promotion"));
					map.put("prix_orig", FavorisObject.getString("prix_orig"));
					map.put("largeImage", FavorisObject.getString("largeImage"));
					map.put("checked", false);
					mRows.add(map);
				}
			} catch (JSONException e) {
				// The flag is read in onPostExecute, on the UI thread, to choose between the new
				// adapter and the toast.
				mErreur = true;
				mFavorisModel.deleteData();
				e.printStackTrace();
				return null;
			} finally {
				mFavorisModel.close();
				mCartModel.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			if (!mErreur) {
				mArrayList = mRows;
				mFavorisAdapter = new FavorisAdapter(FavorisActivity.this, mArrayList, true);
				mListView.setAdapter(mFavorisAdapter);
			} else {
				Toast.makeText(FavorisActivity.this, "Probl?me de connexion au serveur", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Both branches need RESULT_OK and read extras from data.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This branch runs only for request code 0 with a "PreListAdded" extra; the item-click
		// launch uses FAVORIS_ADD_PRODUCT, so those results go to the second branch instead.
		if (resultCode == RESULT_OK && requestCode == 0 && data.hasExtra("PreListAdded")) {
			mCartModel.open();
			Cursor c = mCartModel.getProduct(data.getStringExtra("PreListAdded"), AccountUtils.GetPreListId(FavorisActivity.this));
			// FAVORIS_UPDATE_PRODUCT means the product is already in the cart for the current
			// pre-list, and FAVORIS_ADD_PRODUCT means it is not. ManipulateProductTask reads this
			// field, so it must be set before that task starts.
			if (c.getCount() > 0) {
				FavorisCaseNumber = FAVORIS_UPDATE_PRODUCT;
			} else {
				FavorisCaseNumber = FAVORIS_ADD_PRODUCT;
			}
			c.close();
			mCartModel.close();
			Log.v("ActivityResult", "oh yes i did it");
			// ItemPosition defaults to 0, so a result without it uses the first row's price and
			// titles if the product has to be inserted.
			new ManipulateProductTask(data.getStringExtra("PreListAdded"), data.getIntExtra("ItemPosition", 0)).execute();
		}
		// Only a quantity change triggers a reload, which LoadTask does from the local table
		// rather than the server.
		if (resultCode == RESULT_OK && requestCode == FAVORIS_ADD_PRODUCT && data.hasExtra("QuantityChanged")) {
			mFavorisModel.open();
			new LoadTask().execute();
			// The totals come from AccountUtils straight away on the UI thread, without waiting
			// for LoadTask to finish.
			TotalPrice.setText(AccountUtils.TotalPrice(FavorisActivity.this, AccountUtils.GetPreListId(FavorisActivity.this)) + "\ufffd");
			badge.setText(AccountUtils.Total(FavorisActivity.this, AccountUtils.GetPreListId(FavorisActivity.this)));
			badge.show();
		}
	}

	/**
	 * Applies a cart change for one product, then rebuilds all rows from the local tables; unlike
	 * the other tasks it shows no progress dialog.
	 */
	private class ManipulateProductTask extends AsyncTask<Void, Void, Void> {

		String Product_id;
		int mPosition;
		// This run's rows. They become mArrayList in onPostExecute, on the UI thread that reads it.
		private ArrayList<HashMap<String, Object>> mRows;

		public ManipulateProductTask(String product_id, int Position) {
			this.Product_id = product_id;
			this.mPosition = Position;
		}

		@Override
		protected Void doInBackground(Void... params) {
			mCartModel.open();
			mFavorisModel.open();
			// The favourites cursor is taken before the cart insert; the insert touches only the
			// cart table, so the rows built below still match it.
			mFavorisCursor = mFavorisModel.getAllItems();

			// Only FAVORIS_ADD_PRODUCT writes anything: it adds the product with quantity "1".
			// FAVORIS_UPDATE_PRODUCT just rebuilds the list from the database.
			switch (FavorisCaseNumber) {
			case FAVORIS_ADD_PRODUCT:
				// Price and titles come from mArrayList at the reported position, so the position
				// must index the list that was on screen. For example, position 2 takes the third
				// row's "prix_promotion", "titre" and "sous_titre". The quantity is always "1".
				mCartModel.insertProduct(AccountUtils.GetPreListId(FavorisActivity.this),
						Product_id, "1", (String) mArrayList.get(mPosition).get("prix_promotion"),
						(String) mArrayList.get(mPosition).get("titre"),
						(String) mArrayList.get(mPosition).get("sous_titre"));
				break;

			default:
				break;
			}
			mRows = new ArrayList<HashMap<String, Object>>();
			mFavorisCursor.moveToFirst();
			while (!mFavorisCursor.isAfterLast()) {
				map = new HashMap<String, Object>();
				String Product_id = mFavorisCursor.getString(mFavorisCursor.getColumnIndex("id_product"));
				// The cart model was opened once at the top, so unlike LoadTask this loop does not
				// reopen it per row.
				mCartCursor = mCartModel.getProduct(Product_id, AccountUtils.GetPreListId(FavorisActivity.this));
				if (mCartCursor.getCount() > 0) {
					map.put("isAdded", true);
					map.put("id_wishlist", mCartCursor.getString(mCartCursor.getColumnIndex("id_wishlist")));
					map.put("product_qty", mCartCursor.getString(mCartCursor.getColumnIndex("qty")));
				} else {
					map.put("isAdded", false);
				}
				mCartCursor.close();
				map.put("id_favorite_product", mFavorisCursor.getString(mFavorisCursor.getColumnIndex("id_favorite_product")));
				map.put("qty", mFavorisCursor.getString(mFavorisCursor.getColumnIndex("qty")));
				map.put("id_product", mFavorisCursor.getString(mFavorisCursor.getColumnIndex("id_product")));
				map.put("image", mFavorisCursor.getString(mFavorisCursor.getColumnIndex("image")));
				map.put("titre", mFavorisCursor.getString(mFavorisCursor.getColumnIndex("titre")));
				map.put("sous_titre", mFavorisCursor.getString(mFavorisCursor.getColumnIndex("sous_titre")));
				map.put("prix_promotion", mFavorisCursor.getString(mFavorisCursor.getColumnIndex("prix_promotion")));
				map.put("prix_orig", mFavorisCursor.getString(mFavorisCursor.getColumnIndex("prix_orig")));
				map.put("largeImage", mFavorisCursor.getString(mFavorisCursor.getColumnIndex("largeImage")));
				map.put("checked", false);
				mRows.add(map);
				mFavorisCursor.moveToNext();
			}
			mFavorisCursor.close();
			// The adapter is built on the background thread but set on the ListView only in
			// onPostExecute, right after mArrayList is switched to the same rows.
			mFavorisAdapter = new FavorisAdapter(FavorisActivity.this, mRows, true);
			mCartModel.close();
			mFavorisModel.close();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mArrayList = mRows;
			mListView.setAdapter(mFavorisAdapter);
			TotalPrice.setText(AccountUtils.TotalPrice(FavorisActivity.this, AccountUtils.GetPreListId(FavorisActivity.this)) + "\ufffd");
			badge.setText(AccountUtils.Total(FavorisActivity.this, AccountUtils.GetPreListId(FavorisActivity.this)));
			badge.show();
			super.onPostExecute(result);
		}
	}

	/**
	 * Asks the server to delete favourites and reads an integer "valide" from its JSON reply: 1
	 * means deleted, 0 means refused. Any other value produces no message.
	 */
	private class DeleteTask extends AsyncTask<String, Void, Void> {
		int Valide = 0;
		boolean mErreur = false;

		@Override
		protected void onPreExecute() {
			mProgressDialog.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			if (!mErreur) {
				if (Valide == 1) {
					new FavorisTask().execute(Config.IPMO_FAVORIS_URL + "&customer="
							+ AccountUtils.GetUserId(FavorisActivity.this));
				}
				if (Valide == 0) {
					AccountUtils.showIpmoErreurDialog(FavorisActivity.this, "", "L'article n'est pas supprim\ufffde de votre favoris.");
				}
			} else {
				AccountUtils.showIpmoErreurDialog(FavorisActivity.this, "", "Probl\ufffdme de connexion au serveur.");
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			// The reply goes to a local variable, so the activity's ServerResponce field keeps
			// FavorisTask's last reply.
			String ServerResponce = ConnectivityUtils.readFromUrl(params[0], null);
			Log.v("Inscription data", ServerResponce);
			try {
				JSONObject json = new JSONObject(ServerResponce);
				Valide = Integer.parseInt(json.getString("valide"));
				if (Valide == 1) {
					mFavorisModel.open();
					// On success the whole local table is cleared, not only the deleted ids;
					// onPostExecute then downloads the full list again.
					mFavorisModel.deleteData();
				}
			} catch (JSONException e) {
				// This sets DeleteTask's own field, so FavorisTask's flag is unaffected.
				mErreur = true;
				e.printStackTrace();
				return null;
			} finally {
				mFavorisModel.close();
			}
			return null;
		}
	}

	/**
	 * One listener for the title bar and menu buttons, dispatching on the clicked view's id.
	 */
	private View.OnClickListener mOnActionBarButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.Home:
				NavUtils.navigateUpFromSameTask(FavorisActivity.this);
				break;
			case R.id.SelectAll:
				// Flags are changed in place in the row maps; notifyDataSetChanged then redraws,
				// since the adapter holds the same list.
				for (int j = 0; j < mArrayList.size(); j++) {
					HashMap<String, Object> item = mArrayList.get(j);
					item.put("checked", true);
				}
				mFavorisAdapter.notifyDataSetChanged();
				// Only one of select and deselect is visible at a time, and they swap on each use.
				SelectButton.setVisibility(View.GONE);
				DeselectButton.setVisibility(View.VISIBLE);
				break;
			case R.id.DeselectAll:
				for (int j = 0; j < mArrayList.size(); j++) {
					HashMap<String, Object> item = mArrayList.get(j);
					item.put("checked", false);
				}
				mFavorisAdapter.notifyDataSetChanged();
				SelectButton.setVisibility(View.VISIBLE);
				DeselectButton.setVisibility(View.GONE);
				break;
			case R.id.Delete:
				// Rebuilt from scratch on each press. For example, checked rows with
				// id_favorite_product 5 and 9 give "&ids[]=5&ids[]=9".
				IDS = "";
				for (int j = 0; j < mArrayList.size(); j++) {
					HashMap<String, Object> item = mArrayList.get(j);
					if ((Boolean) item.get("checked")) {
						IDS += "&ids[]=" + item.get("id_favorite_product");
					}
				}
				Log.v("Data", IDS);
				// When nothing is checked the string stays empty, and no dialog or request
				// follows.
				if (IDS.length() > 0) {
					final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FavorisActivity.this);
					alertDialogBuilder.setMessage("Souhaitez-vous r\ufffdellement supprimer ce(s) favori(s) ?").setCancelable(false)
							.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
									// The ids are appended after the customer parameter, using IDS
									// as it stands when Ok is pressed.
									new DeleteTask().execute(Config.IPMO_DELETE_FAVORIS_URL + "&customer="
											+ AccountUtils.GetUserId(FavorisActivity.this) + IDS);
								}
							}).setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
				break;
			case R.id.prelist:
				// Opening the pre-list screen needs a stored pre-list id; without one only an
				// error dialog is shown.
				if (!TextUtils.isEmpty(AccountUtils.GetPreListId(FavorisActivity.this))) {
					Intent i = new Intent();
					i.putExtra("name", AccountUtils.GetPreListName(FavorisActivity.this));
					i.putExtra("id", AccountUtils.GetPreListId(FavorisActivity.this));
					i.setClass(FavorisActivity.this, PreListProducts.class);
					startActivity(i);
				} else {
					AccountUtils.showIpmoErreurDialog(FavorisActivity.this, "", "Aucune liste selectionn\ufffde");
				}
				break;
			case R.id.refresh:
				// Empties the local table and downloads again.
				Refresh();
				break;
			}
		}
	};
}
