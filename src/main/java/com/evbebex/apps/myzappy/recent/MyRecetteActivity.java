/*
 * Shows the details of one item fetched from a URL built from the launching intent's "id" extra:
 * an image pager, title and subtitle, HTML content in a WebView, a map marker, and buttons for
 * email, web, phone, sharing and favourites. onCreate sets up the views, the map and one shared
 * click listener, then starts LoadTask, whose result reaches UpDateUI on the UI thread. UpDateUI
 * fills the fields that the click listener and ManipulateProductTask read later, so contact, share
 * and favourite actions depend on a successful load. Favourites either insert straight into the
 * local cart through CartModel or go through a list-picking activity whose result returns in
 * onActivityResult, which picks CaseNumber before starting ManipulateProductTask.
 */
package com.evbebex.apps.myzappy.recent;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evbebex.apps.myzappy.DataBase.CartModel;
import com.evbebex.apps.myzappy.R;
import com.evbebex.apps.myzappy.Utils.AccountUtils;
import com.evbebex.apps.myzappy.Utils.ConnectivityUtils;
import com.evbebex.apps.myzappy.user.AjoutPreListActivity;
import com.evbebex.apps.myzappy.user.SelectWishListActivity;
import com.evbebex.apps.myzappy.user.UserImageZooming;
import com.evbebex.apps.rsk.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are shared between the UI thread and the two AsyncTasks: UpDateUI writes them and the
 * click handlers and ManipulateProductTask read them.
 */
public class MyRecetteActivity extends FragmentActivity {

	private ViewPager mViewPager;
	private SectionsPagerAdapter mSectionsPagerAdapter;

	private TitleBar mTitleBar;
	private TextView Description, Soustitre, titre;
	private String phoneNumber, email, webUrl;
	private ImageButton mailBtn, phoneBtn, webBtn, FavorisBtn, PullBtn,
			PushBtn, ShareBtn;
	/**
	 * Index of the shown image. Only the pull and push buttons change it; nothing here listens for
	 * swipes, so a swipe does not update it.
	 */
	private int CurrentPage = 0;
	private ImageView transparentImageView;
	private ScrollView mainScrollView;
	private ProgressDialog mProgressDialog;

	/**
	 * 
	 * Google Maps Components
	 */
	private MapView mapView;
	private GoogleMap map;
	private double Latitude, Longitude;
	private MarkerOptions marker;

	/**
	 * Filled by UpDateUI from the "images" array; SectionsPagerAdapter reads it for both its page
	 * count and each page's URL.
	 */
	private List<String> ImageUrls = new ArrayList<String>();
	/**
	 * Used for both SelectWishListActivity and AjoutPreListActivity, so onActivityResult cannot
	 * tell which of the two answered.
	 */
	private static final int REQUEST_CODE = 0;
	private static final int ADD_PRODUCT = 1;
	private static final int UPDATE_PRODUCT = 2;
	/**
	 * Set on the UI thread to ADD_PRODUCT or UPDATE_PRODUCT just before ManipulateProductTask
	 * starts, then read in its background step.
	 */
	private int CaseNumber;
	private String Product_id;
	private String Titre;
	private String SSTitre;

	private CartModel mCartModel;
	private Cursor mCartCursor;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myproduct_details);

		mTitleBar = new TitleBar(this);
		mTitleBar.showTitleBar(true);
		// The line bellow calls the Show Definition Bar
		mTitleBar.showDefinitionBar(true);
		mTitleBar.showHomeButton(true);
		mTitleBar.showSpVille(false);
		mTitleBar.showSpZone(false);
		// The line bellow calls the second parsed name dynamically as the
		// definition
		mTitleBar.setDefinationText(getIntent().getStringExtra("name"));
		mTitleBar.mBtnHome.setOnClickListener(mOnActionBarButtonClickListener);

		titre = (TextView) findViewById(R.id.titre);
		Soustitre = (TextView) findViewById(R.id.soustitre);
		Description = (TextView) findViewById(R.id.description);
		webView = (WebView) findViewById(R.id.webView1);
		mainScrollView = (ScrollView) findViewById(R.id.scroll);

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mailBtn = (ImageButton) findViewById(R.id.emailbtn);
		webBtn = (ImageButton) findViewById(R.id.websitebtn);
		phoneBtn = (ImageButton) findViewById(R.id.phonebtn);
		ShareBtn = (ImageButton) findViewById(R.id.sharebtn);
		FavorisBtn = (ImageButton) findViewById(R.id.favorisbtn);
		PullBtn = (ImageButton) findViewById(R.id.pull);
		PushBtn = (ImageButton) findViewById(R.id.push);
		transparentImageView = (ImageView) findViewById(R.id.transparent_image);

		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("Chargement en cours... ");

		mCartModel = new CartModel(this);

		// A missing "id" extra is concatenated as the text "null", so the request still goes out.
		Log.e("url", "http://api.example/web/recettes.php?id_category="
				+ getIntent().getStringExtra("id"));

		new LoadTask().execute("http://api.example/web/recettes.php?id_category="
				+ getIntent().getStringExtra("id"));

		/**
		 * Here We Initialie Google Maps
		 */
		mapView = (MapView) findViewById(R.id.map);
		// Every MapView lifecycle call this class makes is forwarded from the matching activity
		// callback: onCreate here, then onResume, onPause, onDestroy and onLowMemory below.
		mapView.onCreate(savedInstanceState);
		map = mapView.getMap();
		map.getUiSettings().setMyLocationButtonEnabled(false);
		map.getUiSettings().setZoomControlsEnabled(false);
		map.getUiSettings().setScrollGesturesEnabled(false);
		map.setMyLocationEnabled(true);
		// Camera updates and the marker icon in UpDateUI use CameraUpdateFactory and
		// BitmapDescriptorFactory, which need the maps library initialised first.
		MapsInitializer.initialize(this);

		/**
		 * ClickListeners for the below buttons
		 */
		mailBtn.setOnClickListener(mOnActionBarButtonClickListener);
		webBtn.setOnClickListener(mOnActionBarButtonClickListener);
		phoneBtn.setOnClickListener(mOnActionBarButtonClickListener);
		ShareBtn.setOnClickListener(mOnActionBarButtonClickListener);
		PullBtn.setOnClickListener(mOnActionBarButtonClickListener);
		PushBtn.setOnClickListener(mOnActionBarButtonClickListener);
		FavorisBtn.setOnClickListener(mOnActionBarButtonClickListener);

		// The overlay image sits above the map. Down and move return false, so the overlay does
		// not consume them; up, cancel and other actions are consumed. Every branch except cancel
		// and default passes false, so the scroll view may still intercept the gesture.
		transparentImageView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean ret = false;

				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					mainScrollView.requestDisallowInterceptTouchEvent(false);
					ret = false;
					break;
				case MotionEvent.ACTION_MOVE:
					mainScrollView.requestDisallowInterceptTouchEvent(false);
					ret = false;
					break;
				case MotionEvent.ACTION_UP:
					mainScrollView.requestDisallowInterceptTouchEvent(false);
					ret = true;
					break;
				case MotionEvent.ACTION_CANCEL:
					ret = true;
					break;
				default:
					ret = true;
					break;
				}
				return ret;
			}
		});

	}

	@Override
	public void onDestroy() {
		// A LoadTask still running keeps its dialog showing; its later dismiss then does nothing.
		if (mProgressDialog.isShowing())
			mProgressDialog.dismiss();
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * One listener serves all the buttons and the title bar's home button, choosing the action by
	 * view id.
	 */
	private View.OnClickListener mOnActionBarButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.emailbtn:
				Intent intentEmail = new Intent(Intent.ACTION_SEND);
				intentEmail.putExtra(Intent.EXTRA_EMAIL,
						new String[] { email });
				intentEmail.putExtra(Intent.EXTRA_SUBJECT, "your subject");
				intentEmail.putExtra(Intent.EXTRA_TEXT, "message body");
				intentEmail.setType("message/rfc822");

				startActivity(Intent.createChooser(intentEmail,
						"Choose an email provider :"));
				break;
			case R.id.websitebtn:
				Intent WebIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://" + webUrl));
				startActivity(WebIntent);
				break;

			case R.id.phonebtn:
				Intent intent = new Intent(Intent.ACTION_DIAL);
				// Spaces are stripped before dialing, so "01 23 45" becomes "tel:012345".
				intent.setData(Uri.parse("tel:"
						+ phoneNumber.replace(" ", "")));
				startActivity(intent);
				break;
			case R.id.pull:

				// Moving back from the first image wraps to the last: with 3 images, page 0 goes
				// to page 2.
				if (CurrentPage == 0) {

					CurrentPage = ImageUrls.size() - 1;
				} else if (CurrentPage > 0) {

					CurrentPage = CurrentPage - 1;
				}

				mViewPager.setCurrentItem(CurrentPage);

				break;

			case R.id.push:
				// Moving forward from the last image wraps to the first: with 3 images, page 2
				// goes to page 0.
				if (CurrentPage < ImageUrls.size() - 1) {

					CurrentPage = CurrentPage + 1;

				} else if (CurrentPage == ImageUrls.size() - 1) {

					CurrentPage = 0;
				}
				mViewPager.setCurrentItem(CurrentPage);
				break;
			case R.id.sharebtn:

				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"Partager via ");
				// The shared text is only the site address, which is why UpDateUI hides the share
				// button when that address is empty.
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						webUrl);
				startActivity(Intent.createChooser(sharingIntent,
						"Partager via "));
				break;

			case R.id.favorisbtn:

				// With a stored list id and the flag equal to 1, the user chooses an existing or
				// new list; with a stored id and any other flag value, the item is added straight
				// to that list; with no stored id, a list must be selected first.
				if (!(TextUtils.isEmpty(AccountUtils
						.GetPreListId(MyRecetteActivity.this)))) {
					if (AccountUtils
							.GetApplicationIsLeaft(MyRecetteActivity.this) == 1) {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								MyRecetteActivity.this);

						// set dialog message
						alertDialogBuilder
								.setMessage("où voulez-vous envoyer votre sélection")
								.setCancelable(false)
								.setPositiveButton("Liste déjà existante?",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.dismiss();
												Intent intent = new Intent();
												intent.setClass(
														MyRecetteActivity.this,
														SelectWishListActivity.class);
												startActivityForResult(intent,
														REQUEST_CODE);
											}
										})
								.setNegativeButton("Annuler",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.dismiss();

											}
										})
								.setNeutralButton("Nouvelle liste?",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.dismiss();
												Intent intent = new Intent();
												intent.setClass(
														MyRecetteActivity.this,
														AjoutPreListActivity.class);
												startActivityForResult(intent,
														REQUEST_CODE);
											}
										});

						// create alert dialog
						AlertDialog alertDialog = alertDialogBuilder.create();

						// show it
						alertDialog.show();

					} else {
						// Goes straight to insertion without checking the cart, unlike
						// onActivityResult.
						CaseNumber = ADD_PRODUCT;
						new ManipulateProductTask().execute();

					}

				} else {

					intent = new Intent();
					intent.setClass(MyRecetteActivity.this,
							SelectWishListActivity.class);
					startActivityForResult(intent, REQUEST_CODE);
				}

				// Runs after every branch, so the next tap with a stored list id adds directly
				// unless something else sets the flag back to 1.
				AccountUtils.setApplicationIsLeaft(MyRecetteActivity.this, 0);

				break;

			case R.id.Home:

				NavUtils.navigateUpFromSameTask(MyRecetteActivity.this);
				break;
			}
		}
	};

	/**
	 * Shows the blocking dialog, reads the URL off the UI thread, then dismisses the dialog and
	 * passes the raw text to UpDateUI on the UI thread.
	 */
	private class LoadTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			String ServerResponce = ConnectivityUtils.readFromUrl(params[0],
					null);
			Log.v("Recettes jdoe data", ServerResponce);

			return ServerResponce;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();

			UpDateUI(result);
		}

	}

	/**
	 * An empty or null response shows a toast and disables the contact, share and favourites
	 * buttons; a missing JSON key throws, skips every later step and does the same.
	 */
	private void UpDateUI(String Data) {

		if (TextUtils.isEmpty(Data) == false) {

			try {
				JSONObject mObject = new JSONObject(Data);
				// getJSONArray and the getString and getDouble calls below throw JSONException
				// when a key is missing, which sends control to the catch block.
				JSONArray mArray = mObject.getJSONArray("images");

				if (mArray.length() > 0) {
					for (int i = 0; i < mArray.length(); i++) {
						ImageUrls.add(mArray.getString(i));
					}
					// An empty image array hides the pager instead, and the pull and push buttons
					// then have no pages to move between.
					mViewPager.setAdapter(mSectionsPagerAdapter);
				} else {
					mViewPager.setVisibility(View.GONE);
				}

				phoneNumber = mObject.getString("tel");
				email = mObject.getString("email");
				webUrl = mObject.getString("siteweb");
				Titre = mObject.getString("titre");
				SSTitre = mObject.getString("sstitre");
				Product_id = mObject.getString("id");
				// Removing "amp;" turns an escaped ampersand back into a plain one, for example "A
				// &amp; B" becomes "A & B".
				Soustitre.setText(mObject.getString("sstitre").replace("amp;",
						""));
				titre.setText(mObject.getString("titre").replace("amp;", ""));

				Log.e("html content", mObject.getString("contenue"));

				String html = mObject.getString("contenue");

				webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				webView.getSettings().setAppCacheEnabled(false);
				webView.getSettings().setJavaScriptEnabled(false);
				// Renders the HTML string directly with JavaScript and caching turned off; the
				// empty base URL gives relative links nothing to resolve against.
				webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");

				// Sets the adapter in both image branches; when the array was empty the pager is
				// already gone and the adapter reports zero pages.
				mViewPager.setAdapter(mSectionsPagerAdapter);

				// Read after the text fields are filled, so a missing or non-numeric coordinate
				// leaves the titles and content shown while the catch block then disables the
				// buttons.
				Latitude = mObject.getDouble("latitude");
				Longitude = mObject.getDouble("longitude");

				LatLng position = new LatLng(Latitude, Longitude);
				marker = new MarkerOptions().position(position).icon(
						BitmapDescriptorFactory.fromResource(R.drawable.pointer));
				map.addMarker(marker);

				// The camera is moved to the marker first, then animated to zoom level 14 around
				// that centre.
				CameraUpdate center = CameraUpdateFactory.newLatLng(position);
				CameraUpdate zoom = CameraUpdateFactory.zoomTo(14);

				map.moveCamera(center);
				map.animateCamera(zoom);

				// Hiding the unvalable Secondary Buttons
				if (TextUtils.isEmpty(phoneNumber)) {
					phoneBtn.setVisibility(View.GONE);
				}

				if (TextUtils.isEmpty(email)) {
					mailBtn.setVisibility(View.GONE);
				}

				if (TextUtils.isEmpty(webUrl)) {
					webBtn.setVisibility(View.GONE);
					ShareBtn.setVisibility(View.GONE);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// Handled as an empty reply.
				UpDateUI(null);
			}
		} else {
			Toast.makeText(this, "Problème de connexion au serveur",
					Toast.LENGTH_SHORT).show();

			mailBtn.setEnabled(false);
			webBtn.setEnabled(false);
			phoneBtn.setEnabled(false);
			ShareBtn.setEnabled(false);
			FavorisBtn.setEnabled(false);
		}

	}

	/**
	 * Creates one page per entry in ImageUrls; it is attached only after UpDateUI has filled the
	 * list.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return PlaceholderFragment.newInstance(ImageUrls.get(position));
		}

		@Override
		public int getCount() {
			return ImageUrls.size();
		}
	}

	/**
	 * The image URL travels in the arguments bundle because the framework rebuilds fragments
	 * through the empty constructor and restores their arguments.
	 */
	public static class PlaceholderFragment extends Fragment {

		AQuery mAquery;

		/**
		 * Key of the image URL passed to newInstance.
		 */
		private static final String ARG_IMAGE_URL = "section_number";

		public PlaceholderFragment() {
		}

		public static PlaceholderFragment newInstance(String ImageUrl) {
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putString(ARG_IMAGE_URL, ImageUrl);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_ads, container,
					false);

			ImageView imgView = (ImageView) rootView
					.findViewById(R.id.section_imge);

			mAquery = new AQuery(rootView);

			// Loads the URL into the image view, showing the AdsBar view as a progress indicator;
			// the two true flags turn on AQuery's memory and file caches.
			mAquery.id(R.id.section_imge).progress(R.id.AdsBar)
					.image(getArguments().getString(ARG_IMAGE_URL), true,
							true);

			// A tap opens UserImageZooming with the same URL in the "image" extra.
			imgView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent1 = new Intent();
					intent1.putExtra("image",
							getArguments().getString(ARG_IMAGE_URL));
					intent1.setClass(getActivity(), UserImageZooming.class);
					getActivity().startActivity(intent1);

				}
			});

			return rootView;
		}
	}

	/**
	 * Finishes this activity directly, whereas the Home case navigates up to the parent.
	 */
	public void back(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only an OK result for REQUEST_CODE that carries the "PreListAdded" extra leads to a
		// store; any other result is ignored.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {

			if (data.hasExtra("PreListAdded")) {
				Log.v("ActivityResult", "oh yes i did it");
				String PreList_id = AccountUtils
						.GetPreListId(MyRecetteActivity.this);
				mCartModel.open();
				// Looks up this product in the stored list: no rows selects ADD_PRODUCT, one or
				// more selects UPDATE_PRODUCT.
				Cursor c = mCartModel.getProduct(Product_id, PreList_id);

				if (c.getCount() == 0) {
					CaseNumber = ADD_PRODUCT;
				} else {
					CaseNumber = UPDATE_PRODUCT;
				}
				// The cursor is closed before the model, and the model is reopened inside
				// ManipulateProductTask.
				c.close();
				mCartModel.close();
				new ManipulateProductTask().execute();
			}
		}

	}

	/**
	 * Opens the cart model, acts on CaseNumber and closes it again, all off the UI thread.
	 */
	private class ManipulateProductTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			mCartModel.open();
			switch (CaseNumber) {

			case ADD_PRODUCT:
				// Stores the list id, the product id, the string "0", the phone number and both
				// titles that UpDateUI saved.
				mCartModel.insertProduct(
						AccountUtils.GetPreListId(MyRecetteActivity.this),
						Product_id, "0", phoneNumber, Titre, SSTitre);
				break;
			// UPDATE_PRODUCT reaches this branch, so it writes nothing to the cart.
			default:
				break;
			}
			mCartModel.close();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The confirmation dialog appears after every run, whichever CaseNumber was handled.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					MyRecetteActivity.this);

			alertDialogBuilder.setTitle("");
			alertDialogBuilder.setMessage("Article ajouté à vos favoris")
					.setCancelable(false)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});

			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
	}

}
