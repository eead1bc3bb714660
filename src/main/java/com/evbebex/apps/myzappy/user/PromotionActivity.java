/*
 * Lists promotions by city and zone, keeps a local cache of them, and shows for each one whether
 * it is already in the user's selected list. onCreate starts VilleTask to fill the two
 * multi-select spinners, then PromotionTask, which downloads promotions for the spinner selection,
 * stores each in ModelPromo and GalleryModel, and builds adapter rows. LoadTask and
 * ManipulateProductTask rebuild the same rows from the ModelPromo cache and join each product to
 * CartModel for the list id from AccountUtils. Each task builds its own row list and swaps it into
 * mArrayList and the adapter in onPostExecute, on the UI thread.
 */
package com.evbebex.apps.myzappy.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evbebex.apps.myzappy.Adapters.UserPromoAdapter;
import com.evbebex.apps.myzappy.DataBase.CartModel;
import com.evbebex.apps.myzappy.DataBase.GalleryModel;
import com.evbebex.apps.myzappy.DataBase.ModelPromo;
import com.evbebex.apps.myzappy.R;
import com.evbebex.apps.myzappy.Utils.AccountUtils;
import com.evbebex.apps.myzappy.Utils.Config;
import com.evbebex.apps.myzappy.Utils.ConnectivityUtils;
import com.evbebex.apps.myzappy.recent.MyPromoDetails;
import com.evbebex.apps.rsk.widget.MultiSpinner;
import com.evbebex.apps.rsk.widget.TitleBar;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionActivity extends Activity {
	public static BadgeView badge;
	private TitleBar mTitleBar;
	private GalleryModel mGalModel;
	private ModelPromo mModelPromo;
	private ListView mListView;
	private UserPromoAdapter mPromoAdapter;
	/**
	 * Rows in the order the adapter shows them. The item click listener and ManipulateProductTask
	 * look rows up by position, so this must be the same list the current adapter was built from.
	 */
	private ArrayList<HashMap<String, Object>> mArrayList = new ArrayList<HashMap<String, Object>>();
	private Cursor mCursor, mCartCursor;
	/**
	 * Scratch map reused by every task for the row being built, so each loop iteration must create
	 * a new one before filling it.
	 */
	private HashMap<String, Object> map;
	private TextView mEmptyText;
	boolean mDeleteData;
	/**
	 * Written by onActivityResult just before ManipulateProductTask starts, and read in that
	 * task's doInBackground to decide whether to insert into the cart.
	 */
	private int PromoCaseNumber;
	private static final int PROMO_ADD_PRODUCT=1,PROMO_UPDATE_PRODUCT=2;
	private CartModel mCartModel;
	public static TextView TotalPrice;
	private ProgressDialog mProgressDialog;
	/**
	 * Shared by PromotionTask and VilleTask, which both write it from their background threads.
	 */
	private String ServerResponce;
	long mInsertPromos;
	MultiSpinner multiSpinnerVille;
	MultiSpinner multiSpinnerZone;
	/**
	 * Filled by VilleTask from the "Zone" and "Ville" arrays and handed to the spinners once
	 * parsing ends.
	 */
	ArrayList<Ville> listZone = new ArrayList<Ville>();
	ArrayList<Ville> listVille = new ArrayList<Ville>();
	/**
	 * Set by PromotionTask and VilleTask when the reply is not valid JSON. PromotionTask clears it
	 * in onPreExecute and VilleTask does not.
	 */
	private boolean mErreur;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visitor_promo);

		// The title bar's home and refresh buttons share one listener, which dispatches on the
		// view id.
		mTitleBar = new TitleBar(this);
		mTitleBar.showTitleBar(true);
		mTitleBar.showRefreshButton(true);
		mTitleBar.setDefinationText("Bons plans");
		mTitleBar.showDefinitionText(false);
		mTitleBar.mBtnHome.setOnClickListener(mOnActionBarButtonClickListener);

		mTitleBar.mBtnRefresh
				.setOnClickListener(mOnActionBarButtonClickListener);
		// Not cancelable, so the user waits until PromotionTask's onPostExecute dismisses it.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("Veuillez patienter s'il vous plait");
		multiSpinnerVille = (MultiSpinner) findViewById(R.id.spinnerVille);
	    // The flag tells each spinner which of the two lists it holds. Both also get a reference
	    // back to this activity.
	    multiSpinnerVille.fromVille=true;
	    multiSpinnerVille.setPromotionActivity(PromotionActivity.this);

		multiSpinnerZone = (MultiSpinner) findViewById(R.id.spinnerZone);
		multiSpinnerZone.fromVille=false;
		multiSpinnerZone.setPromotionActivity(PromotionActivity.this);
		// Runs in the background, so the spinners have no items until its onPostExecute calls
		// setItems.
		new VilleTask().execute(Config.IPMO_VILLE_ZONE_URL);
		mListView = (ListView) findViewById(R.id.list);
		mEmptyText = (TextView) findViewById(R.id.empty);
		findViewById(R.id.ght).setOnClickListener(mOnActionBarButtonClickListener);

		mModelPromo = new ModelPromo(this);
		mCartModel = new CartModel(this);
		mGalModel = new GalleryModel(this);
		// The model must be open before getAllItems. The cursor is only counted and then closed.
		mModelPromo.open();
		mCursor = mModelPromo.getAllItems();
		// Joins the selected ids with commas, with no comma before the first. For example,
		// selected ids 3 and 7 give "3,7", and an empty selection gives "".
		String villeIds="";
		for(Ville vv: multiSpinnerVille.getSelectedItems())
		{
			if(villeIds.length()==0)
				villeIds=String.valueOf(vv.getId());
			else
				villeIds=villeIds+","+String.valueOf(vv.getId());
		}
		String zoneIds="";
		for(Ville vv: multiSpinnerZone.getSelectedItems())
		{
			if(zoneIds.length()==0)
				zoneIds=String.valueOf(vv.getId());
			else
				zoneIds=zoneIds+","+String.valueOf(vv.getId());
		}
		// Both branches start the same download, so the request does not depend on whether the
		// cache is empty. With ville "3,7" and no zone, the URL ends in "&ville=3,7&zone=".
		if (mCursor.getCount() == 0) {
			new PromotionTask().execute(Config.IPMO_PROMOTIONS_URL+"&ville="+villeIds+"&zone="+zoneIds);
			Log.e("url promo : ",Config.IPMO_PROMOTIONS_URL+"&ville="+villeIds+"&zone="+zoneIds);

		} else {

			new PromotionTask().execute(Config.IPMO_PROMOTIONS_URL+"&ville="+villeIds+"&zone="+zoneIds);
			Log.e("url promo : ",Config.IPMO_PROMOTIONS_URL+"&ville="+villeIds+"&zone="+zoneIds);

		}
		mCursor.close();
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// The position indexes mArrayList, so the clicked row's product id is read
						// from the list the adapter currently shows.
						String PreListId = (String) mArrayList.get(position)
								.get("id_product");
						Log.e("//////////////////////", "hahowa id : "
								+ PreListId);
						Intent intent = new Intent();
						intent.putExtra("id", PreListId);
						intent.setClass(PromotionActivity.this,
								MyPromoDetails.class);
						// Request code 1 routes the result to the "QuantityChanged" branch of
						// onActivityResult.
						PromotionActivity.this.startActivityForResult(intent,1);
					}
				});

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	public void back(View v) {
		finish();
	}

	/**
	 * Clears the promotion cache and downloads again for the current spinner selection. The cache
	 * stays empty until the new download inserts items.
	 */
	public void Refresh() {
		
		 

		mModelPromo.open();
		mModelPromo.deleteData();
		
		String villeIds="";
		for(Ville vv: multiSpinnerVille.getSelectedItems())
		{
			if(villeIds.length()==0)
				villeIds=String.valueOf(vv.getId());
			else
				villeIds=villeIds+","+String.valueOf(vv.getId());
		}
		String zoneIds="";
		for(Ville vv: multiSpinnerZone.getSelectedItems())
		{
			if(zoneIds.length()==0)
				zoneIds=String.valueOf(vv.getId());
			else
				zoneIds=zoneIds+","+String.valueOf(vv.getId());
		}
	
			new PromotionTask().execute(Config.IPMO_PROMOTIONS_URL+"&ville="+villeIds+"&zone="+zoneIds);
			Log.e("url promo : ",Config.IPMO_PROMOTIONS_URL+"&ville="+villeIds+"&zone="+zoneIds);

		
	}

	private View.OnClickListener mOnActionBarButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.Home:
				NavUtils.navigateUpFromSameTask(PromotionActivity.this);
				break;

			case R.id.ght:

				// A list must be chosen first. Without a stored list id only an error dialog is
				// shown.
				if (TextUtils.isEmpty(AccountUtils
						.GetPreListId(PromotionActivity.this))) {
					AccountUtils.showIpmoErreurDialog(PromotionActivity.this,
							"", "Aucune liste selectionn\u00e9e");

				} else {
					Intent intent = new Intent();
					intent.putExtra("name",
							AccountUtils.GetPreListName(PromotionActivity.this));
					intent.putExtra("id",
							AccountUtils.GetPreListId(PromotionActivity.this));
					intent.setClass(PromotionActivity.this,
							PreListProducts.class);
					startActivity(intent);

				}
				break;

			case R.id.refresh:
				Refresh();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		
			// For request code 0 with "PreListAdded", the product's cart row for the current list
			// decides the case: an existing row means update, and no row means add. The
			// ManipulateProductTask that follows acts on that choice.
			if (resultCode == Activity.RESULT_OK && requestCode == 0 && data.hasExtra("PreListAdded")) {
				mCartModel.open();
				Cursor c = mCartModel.getProduct(data.getStringExtra("PreListAdded"),
						AccountUtils.GetPreListId(PromotionActivity.this));

				if (c.getCount() > 0) {
					PromoCaseNumber = PROMO_UPDATE_PRODUCT;

				} else {
					PromoCaseNumber = PROMO_ADD_PRODUCT;

				}
				c.close();
				mCartModel.close();

				Log.v("ActivityResult", "oh yes i did it");
				// "ItemPosition" defaults to 0 when missing, so the task then reads the first row
				// of mArrayList.
				new ManipulateProductTask(data.getStringExtra("PreListAdded"),data.getIntExtra("ItemPosition",0)).execute();
							
				
			} 
			// After the details screen reports a quantity change, the rows are rebuilt from the
			// cache so the cart state shown is current.
			if (resultCode == Activity.RESULT_OK && requestCode == 1 && data.hasExtra("QuantityChanged")) {
				mModelPromo.open();
				new LoadTask().execute();
				
			} 
			
	
	}

	/**
	 * Rebuilds the rows from the ModelPromo cache alone, without the network, and joins each
	 * product to the cart.
	 */
	private class LoadTask extends
			AsyncTask<Void, Void, Void> {
		// This run's rows. They become mArrayList in onPostExecute, on the UI thread that reads it.
		private ArrayList<HashMap<String, Object>> mRows;

		@Override
		protected Void doInBackground(Void... params) {
			mModelPromo.open();
			mCursor = mModelPromo.getAllItems();
			mRows = new ArrayList<HashMap<String, Object>>();

			try {
				mCursor.moveToFirst();

				while (mCursor.isAfterLast() == false) {

					map = new HashMap<String, Object>();
					String Product_id = mCursor.getString(mCursor
							.getColumnIndex("id_product"));
						mCartModel.open();
						
					// A cart row for this product and the selected list marks the promotion as
					// added, and its wishlist id and quantity are copied into the row.
					mCartCursor = mCartModel.getProduct(Product_id, AccountUtils.GetPreListId(PromotionActivity.this));
					if (mCartCursor.getCount() > 0) {
						map.put("isAdded",true);
						map.put("id_wishlist",mCartCursor.getString(mCartCursor.getColumnIndex("id_wishlist")));
						map.put("product_qty",mCartCursor.getString(mCartCursor.getColumnIndex("qty")));
					} else {
						map.put("isAdded",false);
					}
					mCartCursor.close();
				
					map.put("id_product", Product_id);
					map.put("qty", mCursor.getString(mCursor.getColumnIndex("qty")));
					map.put("temps_restant",mCursor.getString(mCursor.getColumnIndex("temps_restant")));
					map.put("image", mCursor.getString(mCursor.getColumnIndex("image")));
					map.put("titre", mCursor.getString(mCursor.getColumnIndex("titre")));
					map.put("sous_titre", mCursor.getString(mCursor.getColumnIndex("sous_titre")));
					map.put("prix_promotion",mCursor.getString(mCursor.getColumnIndex("prix_promotion")));
					map.put("prix_orig",mCursor.getString(mCursor.getColumnIndex("prix_orig")));
					map.put("largeImage",mCursor.getString(mCursor.getColumnIndex("largeImage")));
					map.put("number_stars",mCursor.getString(mCursor.getColumnIndex("number_stars")));
					map.put("phone",mCursor.getString(mCursor.getColumnIndex("phone")));
					mRows.add(map);

	mCursor.moveToNext();

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			finally {
				mCursor.close();
				// Built in finally, so the adapter exists even when reading stopped early. Both
				// models are closed here.
				mPromoAdapter = new UserPromoAdapter(PromotionActivity.this,
						mRows);
				mCartModel.close();
				
				mModelPromo.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mArrayList = mRows;
			mListView.setAdapter(mPromoAdapter);
			if (mArrayList.size() == 0) {
				mEmptyText.setVisibility(View.VISIBLE);
			} else {
				mListView.setAdapter(mPromoAdapter);
			}
		}
	}

	
	
	/**
	 * Downloads promotions for a URL that already holds the ville and zone parameters, caches each
	 * one, and builds rows with cart state.
	 */
	private class PromotionTask extends AsyncTask<String, Void, Void> {

		// This run's rows. They become mArrayList only when the whole reply is read, so a failed
		// run leaves mArrayList the list on screen.
		private ArrayList<HashMap<String, Object>> mRows;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mErreur = false;
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			mRows = new ArrayList<HashMap<String, Object>>();
			// The reply is expected to be a JSON array of promotion objects, and it is logged
			// before parsing.
			ServerResponce = ConnectivityUtils.readFromUrl(params[0], null);
			Log.v("Inscription data", ServerResponce);

			mGalModel.open();

			JSONArray PromoArray;
			try {
				PromoArray = new JSONArray(ServerResponce);
				for (int i = 0; i < PromoArray.length(); i++) {
					JSONObject PromoObject = PromoArray.getJSONObject(i);
					String Product_id = PromoObject.getString("id_product");
					// Removes the product's stored images before the loop below inserts the new
					// ones, so images are not listed twice for the same product.
					mGalModel.deleteCategory(PromoObject.getString("id_product"));
					JSONArray mMediumImages = PromoObject.getJSONArray("images_meduim");
					JSONArray mLargeImages = PromoObject.getJSONArray("images_large");
					map = new HashMap<String, Object>();
					// Caches every field, including description, website, email and coordinates,
					// which the row map below does not hold.
					mInsertPromos = mModelPromo.insertItem(PromoObject.getString("id_product"), PromoObject.getString("qty"),
							PromoObject.getString("temps_restant"),
							PromoObject.getString("image"),
							PromoObject.getString("largeImage"),
							PromoObject.getString("titre"),
							PromoObject.getString("description"),
							PromoObject.getString("sous_titre"),
							PromoObject.getString("prix_promotion"),
							PromoObject.getString("prix_orig"),							
							PromoObject.getString("phone"),
							PromoObject.getString("number_stars"),
							PromoObject.getString("website"),
							PromoObject.getString("email"),
							PromoObject.getString("latitude"),
							PromoObject.getString("longitude"));
					mCartModel.open();

					mCartCursor = mCartModel.getProduct(Product_id, AccountUtils.GetPreListId(PromotionActivity.this));
					if (mCartCursor.getCount() > 0) {
						map.put("isAdded", true);
						map.put("id_wishlist",
								mCartCursor.getString(mCartCursor
										.getColumnIndex("id_wishlist")));
						map.put("product_qty",mCartCursor.getString(mCartCursor
										.getColumnIndex("qty")));
					} else {
						map.put("isAdded", false);
					}
					mCartCursor.close();
					
					map.put("id_product", Product_id);
					map.put("qty", PromoObject.getString("qty"));
					map.put("temps_restant",PromoObject.getString("temps_restant"));
					map.put("image", PromoObject.getString("image"));
					map.put("titre", PromoObject.getString("titre"));
					map.put("sous_titre", PromoObject.getString("sous_titre"));
					map.put("prix_promotion",PromoObject.getString("prix_promotion"));
					map.put("prix_orig", PromoObject.getString("prix_orig"));
					map.put("largeImage", PromoObject.getString("largeImage"));
					map.put("phone", PromoObject.getString("phone"));
					map.put("number_stars", PromoObject.getString("number_stars"));
					
					mRows.add(map);

					// Pairs the large and medium image at the same index. The loop runs over the
					// medium count, so a shorter large array throws JSONException, which sets
					// mErreur.
					for (int j = 0; j < mMediumImages.length(); j++) {
						mGalModel.insertCategory(PromoObject.getString("id_product"),
								mLargeImages.getString(j), mMediumImages.getString(j));
					}
				}

			} catch (JSONException e) {
				// Items parsed before the failure stay in the cache. The flag makes onPostExecute
				// show a toast instead of setting the adapter.
				mErreur = true;
				e.printStackTrace();
			}

			finally {

				// The adapter is built even when parsing failed, but onPostExecute only attaches
				// it when mErreur is false.
				mPromoAdapter = new UserPromoAdapter(PromotionActivity.this,
						mRows);
				mModelPromo.close();

				mCartModel.close();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();

			// On error the list keeps its previous rows and adapter.
			if (mErreur) {
				Toast.makeText(PromotionActivity.this,
						"Probl\u00e9me de connexion au serveur", Toast.LENGTH_SHORT)
						.show();
			} else {
				mArrayList = mRows;
				mListView.setAdapter(mPromoAdapter);
				if (mArrayList.size() == 0) {

					mEmptyText.setVisibility(View.VISIBLE);

				} else {

					// Hiding the empty text matters here, since an earlier run may have shown it.
					mEmptyText.setVisibility(View.INVISIBLE);
				}

			}

		}

	}

	/**
	 * Applies the add or update choice made in onActivityResult, then rebuilds all rows from the
	 * cache so the added state refreshes.
	 */
	private class ManipulateProductTask extends
			AsyncTask<Void, Void, Void> {
		
		String Product_id;
		int mPosition;
		// This run's rows. They become mArrayList in onPostExecute, on the UI thread that reads it.
		private ArrayList<HashMap<String, Object>> mRows;
		public ManipulateProductTask(String product_id,int Position) {
			Product_id = product_id;
			mPosition=Position;
		}

		@Override
		protected Void doInBackground(Void... params) {

			mCartModel.open();
			mModelPromo.open();

			mCursor=mModelPromo.getAllItems();
			// Only the add case writes to the cart: one unit at the promotion price, with title
			// and subtitle taken from the row at mPosition. The update case writes nothing and
			// only rebuilds.
			switch (PromoCaseNumber) {
			case PROMO_ADD_PRODUCT:
				
				
				mCartModel.insertProduct(AccountUtils
						.GetPreListId(PromotionActivity.this), Product_id,
						"1",
						(String) mArrayList.get(mPosition).get("prix_promotion"),
						(String) mArrayList.get(mPosition).get("titre"),
						(String) mArrayList.get(mPosition).get("sous_titre"));
				

				break;
			
			default:
				break;

			}
		
			
			
			
			// Rebuilt after the insert, so the added product's row gets isAdded true along with
			// its new cart values.
			mRows = new ArrayList<HashMap<String, Object>>();
			mCursor.moveToFirst();

			while (mCursor.isAfterLast() == false) {
				

				map = new HashMap<String, Object>();
				String Product_id = mCursor.getString(mCursor
						.getColumnIndex("id_product"));
				mCartCursor = mCartModel.getProduct(Product_id, AccountUtils.GetPreListId(PromotionActivity.this));
				if (mCartCursor.getCount() > 0) {
					map.put("isAdded",true);
					map.put("id_wishlist",mCartCursor.getString(mCartCursor.getColumnIndex("id_wishlist")));
					map.put("product_qty",mCartCursor.getString(mCartCursor.getColumnIndex("qty")));
				} else {
					map.put("isAdded",false);
				}
				mCartCursor.close();
			
				map.put("id_product", Product_id);
				map.put("qty", mCursor.getString(mCursor.getColumnIndex("qty")));
				map.put("temps_restant",mCursor.getString(mCursor.getColumnIndex("temps_restant")));
				map.put("image", mCursor.getString(mCursor.getColumnIndex("image")));
				map.put("titre", mCursor.getString(mCursor.getColumnIndex("titre")));
				map.put("sous_titre", mCursor.getString(mCursor.getColumnIndex("sous_titre")));
				map.put("prix_promotion",mCursor.getString(mCursor.getColumnIndex("prix_promotion")));
				map.put("prix_orig",mCursor.getString(mCursor.getColumnIndex("prix_orig")));
				map.put("largeImage",mCursor.getString(mCursor.getColumnIndex("largeImage")));
				map.put("number_stars",mCursor.getString(mCursor.getColumnIndex("number_stars")));
				map.put("phone",mCursor.getString(mCursor.getColumnIndex("phone")));
				mRows.add(map);

				mCursor.moveToNext();

			}
			mCursor.close();
			mPromoAdapter = new UserPromoAdapter(PromotionActivity.this,
					mRows);
			mCartModel.close();
			mModelPromo.close();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mArrayList = mRows;
			mListView
					.setAdapter(mPromoAdapter);
			
			super.onPostExecute(result);
		}
	}
	/**
	 * Loads the city and zone choices as (id_value, value) pairs for the two spinners.
	 */
	private class VilleTask extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(String... params) {
			{
				ServerResponce = ConnectivityUtils
						.readFromUrl(params[0], null);
				Log.v("ville data",
						ServerResponce);
				try {
					JSONObject reponseObj = new JSONObject(ServerResponce);
					JSONArray jsonArrayVille = new JSONArray();
					JSONArray jsonArrayZone = new JSONArray();
					// A missing "Ville" or "Zone" key leaves that array empty, so its spinner gets
					// no items and contributes an empty id string to the promotion URL.
					if(reponseObj.has("Ville"))
					{
						jsonArrayVille=reponseObj.getJSONArray("Ville");
					}
					if(reponseObj.has("Zone"))
					{
					jsonArrayZone=reponseObj.getJSONArray("Zone");
					}
					for (int i = 0; i < jsonArrayVille.length(); i++) {
						
						JSONObject villeObject = jsonArrayVille.getJSONObject(i);
						Ville ville=new Ville(villeObject.getInt("id_value"), villeObject.getString("value"));
						listVille.add(ville);
					}
					for (int i = 0; i < jsonArrayZone.length(); i++) {
						
						JSONObject zoneObject = jsonArrayZone.getJSONObject(i);
						Ville zone=new Ville(zoneObject.getInt("id_value"), zoneObject.getString("value"));
						listZone.add(zone);
					}

					

				} catch (JSONException e) {
					mErreur = true;
					e.printStackTrace();
				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// The spinners are filled even after an error, with whatever was parsed before it.
			if (mErreur) {
				Toast.makeText(PromotionActivity.this,
						"Probl\u00e9me de connexion au serveur", Toast.LENGTH_SHORT)
						.show();
			} 
			System.out.println("ville : " + listVille);
			System.out.println("zone : " + listZone);
			multiSpinnerVille.setItems(listVille);
			multiSpinnerZone.setItems(listZone);
		}

	}
}
