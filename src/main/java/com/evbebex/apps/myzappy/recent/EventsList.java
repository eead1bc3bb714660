/*
 * Shows a category's events, fetched as JSON from the server, as one of six date-based lists or as
 * a custom date range, filtered by the cities and zones selected in two spinners. onCreate loads
 * the city and zone choices with VilleTask and builds six request URLs whose start dates are
 * today, tomorrow, the start of this week and of next week, and the first of this month and of
 * next month. EventListTask fetches all six in one background pass and copies them into
 * mArrayList1 to mArrayList6. A ribbon menu, built by parseXml from a menu resource, picks which
 * of those lists EventsAdapter shows and displays each list's count. The footer's two date labels
 * open pickers, and the second picker starts an EventTask for the chosen range; tapping an event
 * opens EventDetails with that event's raw JSON.
 */
package com.evbebex.apps.myzappy.recent;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.evbebex.apps.myzappy.R;
import com.evbebex.apps.myzappy.Utils.Config;
import com.evbebex.apps.myzappy.Utils.ConnectivityUtils;
import com.evbebex.apps.myzappy.user.Ville;
import com.evbebex.apps.rsk.widget.ACEDatePicker;
import com.evbebex.apps.rsk.widget.MultiSpinner;
import com.evbebex.apps.rsk.widget.TitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class EventsList extends Activity implements View.OnTouchListener {

	/**
	 * Rows for the six fixed views, in menu order: position 0 shows mArrayList1, and so on up to
	 * position 5 with mArrayList6. These lists are never replaced, only cleared and refilled by
	 * EventListTask, so the adapters and menu counts that hold them see each refresh.
	 */
	private ArrayList<HashMap<String, String>> mArrayList1 = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> mArrayList2 = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> mArrayList3 = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> mArrayList4 = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> mArrayList5 = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> mArrayList6 = new ArrayList<HashMap<String, String>>();

	/**
	 * Scratch map shared by the background parsing loops; each row gets a fresh HashMap before it
	 * is filled, so rows already added are not overwritten.
	 */
	private HashMap<String, String> map;
	/**
	 * Request URLs for the six lists, rebuilt by onCreate and refresh with the same start dates
	 * and the current city and zone filters.
	 */
	private String FirstUrl1;
	private String FirstUrl2;
	private String FirstUrl3;
	private String FirstUrl4;
	private String FirstUrl5;
	private String FirstUrl6;
	private ConnectivityUtils Utils = new ConnectivityUtils();
	private ListView mListView;

	private EventsAdapter mEventsAdapter;
	private ImageButton MenuButton;

	private RelativeLayout rbmOutsideView;
	private ListView rbmListView;
	private ArrayList<RibbonMenuItem> menuItems;

	/**
	 * Index of the highlighted menu row: 0 to 5 select one of the six lists, while 6 is set after
	 * a custom range is fetched.
	 */
	private int SelectedItem = 0;
	private TextView EmptyTitle, mEventTitle;
	/**
	 * Start and end of the custom range. FirstDate is set by the first picker and read by the
	 * second, which uses it as its minimum and as the range's date_debut.
	 */
	private Date FirstDate = new Date();
	private Date SecondDate = new Date();
	private ACEDatePicker dpd1, dpd2;
	private TextView Date1, Date2;
	MultiSpinner  multiSpinnerVille,multiSpinnerZone;

	private View FooterView;
	private ProgressDialog mProgressDialog;
	private TitleBar mTitleBar;

	/**
	 * Filled by VilleTask and handed to the two spinners in its onPostExecute; both lists hold
	 * Ville objects, zones included.
	 */
	ArrayList<Ville> listZone = new ArrayList<Ville>();
	ArrayList<Ville> listVille = new ArrayList<Ville>();
	/**
	 * Error flag shared by all three tasks: set in doInBackground on a JSON failure and read in
	 * onPostExecute to choose between a toast and showing the new rows.
	 */
	private boolean mErreur;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_events_list);

		// The title bar's home button shares the click listener below, which navigates up for
		// R.id.Home.
		mTitleBar = new TitleBar(this);
		mTitleBar.showTitleBar(true);
		mTitleBar.setDefinationText("Agenda");
		mTitleBar.showDefinitionText(false);
		mTitleBar.mBtnHome.setOnClickListener(mOnActionBarButtonClickListener);

		mProgressDialog = new ProgressDialog(this);
		// The dialog cannot be dismissed by the user; it stays until the running task's
		// onPostExecute dismisses it, or until onDestroy does.
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("Veuillez patienter s'il vous plait ");

		mListView = (ListView) findViewById(R.id.list);
		rbmListView = (ListView) findViewById(R.id.rbm_listview);
		mEventTitle = (TextView) findViewById(R.id.eventTitle);
		EmptyTitle = (TextView) findViewById(R.id.empty);
		MenuButton = (ImageButton) findViewById(R.id.Shut);
		rbmOutsideView = (RelativeLayout) findViewById(R.id.menuLayout);

		// The launching intent supplies the heading in title and the category in id; id goes into
		// every request URL as id_categorie.
		mEventTitle.setText(getIntent().getStringExtra("title"));

		multiSpinnerVille = (MultiSpinner) findViewById(R.id.spinnerVille);
		// fromVille tells each spinner which filter it holds, and setEventsList gives it this
		// activity.
		multiSpinnerVille.fromVille = true;
		multiSpinnerVille.setEventsList(this);
		
		multiSpinnerZone = (MultiSpinner)findViewById(R.id.spinnerZone);
		multiSpinnerZone.fromVille = false;
		multiSpinnerZone.setEventsList(this);
		
		// City and zone choices load in the background; the spinners get their items only in
		// VilleTask.onPostExecute.
		new VilleTask().execute(Config.IPMO_VILLE_ZONE_URL);

		// The adapter must exist before EventListTask finishes, because its onPostExecute calls
		// notifyDataSetChanged on it. It starts over the still empty mArrayList1, matching
		// SelectedItem 0.
		mEventsAdapter = new EventsAdapter(EventsList.this, mArrayList1);
		mListView.setAdapter(mEventsAdapter);
		// The footer holding the two date labels is added to the menu list, so it sits below the
		// menu rows and shows and hides with them.
		FooterView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.event_footer, null, false);
		rbmListView.addFooterView(FooterView);

		Date1 = (TextView) FooterView.findViewById(R.id.date1);
		Date2 = (TextView) FooterView.findViewById(R.id.date2);

		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sd1 = new SimpleDateFormat("EEEE dd MMMM yyyy");

		// Midnight of the first day of the current week in the default locale: with weeks starting
		// on Monday, a Wednesday becomes that Monday at 00:00. FirstUrl3 uses this date and
		// FirstUrl4 adds one week to it.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.clear(Calendar.MINUTE);
		cal.clear(Calendar.SECOND);
		cal.clear(Calendar.MILLISECOND);
		cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());

		// All six URLs share one template and differ only in date_debut, formatted as yyyy-MM-dd.
		FirstUrl1 = String.format("%s&id_categorie=%s&date_debut=%s",
				Config.IPMO_EVENTLIST_URL, getIntent().getStringExtra("id"),
				sd.format(new Date()));
		// Tomorrow is now plus 86,400,000 ms, the millisecond count TimeUnit returns for one day.
		FirstUrl2 = String.format("%s&id_categorie=%s&date_debut=%s",
				Config.IPMO_EVENTLIST_URL, getIntent().getStringExtra("id"),
				sd.format(new Date().getTime()
						+ TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS)));
		FirstUrl3 = String.format("%s&id_categorie=%s&date_debut=%s",
				Config.IPMO_EVENTLIST_URL, getIntent().getStringExtra("id"),
				sd.format(cal.getTimeInMillis()));
		cal.add(Calendar.WEEK_OF_YEAR, 1);
		FirstUrl4 = String.format("%s&id_categorie=%s&date_debut=%s",
				Config.IPMO_EVENTLIST_URL, getIntent().getStringExtra("id"),
				sd.format(cal.getTimeInMillis()));

		// Midnight on the first day of the current month, then one month later for FirstUrl6; on
		// the 20th of a month this gives the 1st of that month and the 1st of the next.
		Calendar cal1 = Calendar.getInstance();
		cal1.set(Calendar.HOUR_OF_DAY, 0);
		cal1.clear(Calendar.MINUTE);
		cal1.clear(Calendar.SECOND);
		cal1.clear(Calendar.MILLISECOND);
		cal1.set(Calendar.DAY_OF_MONTH, 1);

		FirstUrl5 = String.format("%s&id_categorie=%s&date_debut=%s",
				Config.IPMO_EVENTLIST_URL, getIntent().getStringExtra("id"),
				sd.format(cal1.getTimeInMillis()));
		cal1.add(Calendar.MONTH, 1);
		FirstUrl6 = String.format("%s&id_categorie=%s&date_debut=%s",
				Config.IPMO_EVENTLIST_URL, getIntent().getStringExtra("id"),
				sd.format(cal1.getTimeInMillis()));

		// Selected city ids joined with commas, so ids 3 and 7 give "3,7"; with nothing selected
		// the string stays empty and the URL ends in &ville=&zone=.
		String villeIds = "";
		for (Ville vv : multiSpinnerVille.getSelectedItems()) {
			if (villeIds.length() == 0) {
				villeIds = String.valueOf(vv.getId());
			} else {
				villeIds = villeIds + "," + String.valueOf(vv.getId());
			}
		}

		String zoneIds = "";
		for (Ville vv : multiSpinnerZone.getSelectedItems()) {
			if (zoneIds.length() == 0) {
				zoneIds = String.valueOf(vv.getId());
			} else {
				zoneIds = zoneIds + "," + String.valueOf(vv.getId());
			}
		}
		// The filters are appended after the date, so all six URLs carry the same ville and zone
		// values.
		FirstUrl1 += "&ville=" + villeIds + "&zone=" + zoneIds;
		FirstUrl2 += "&ville=" + villeIds + "&zone=" + zoneIds;
		FirstUrl3 += "&ville=" + villeIds + "&zone=" + zoneIds;
		FirstUrl4 += "&ville=" + villeIds + "&zone=" + zoneIds;
		FirstUrl5 += "&ville=" + villeIds + "&zone=" + zoneIds;
		FirstUrl6 += "&ville=" + villeIds + "&zone=" + zoneIds;

		Log.i("MyPalomb", FirstUrl1);
		Log.i("MyPalomb", FirstUrl2);
		Log.i("MyPalomb", FirstUrl3);
		Log.i("MyPalomb", FirstUrl4);
		Log.i("MyPalomb", FirstUrl5);
		Log.i("MyPalomb", FirstUrl6);
	

		// The varargs order must match mArrayList1 to mArrayList6, because EventListTask maps
		// params[0] to mList1 and so on through params[5].
		new EventListTask().execute(FirstUrl1, FirstUrl2, FirstUrl3, FirstUrl4,
				FirstUrl5, FirstUrl6);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();

				System.out.println("mArrayList1 : " + mArrayList1);
				System.out.println("mArrayList2 : " + mArrayList2);
				System.out.println("mArrayList3 : " + mArrayList3);
				System.out.println("mArrayList4 : " + mArrayList4);
				System.out.println("mArrayList5 : " + mArrayList5);
				System.out.println("mArrayList6 : " + mArrayList6);

				// the adapter holds the list currently shown
				ArrayList<HashMap<String, String>> shownList = mEventsAdapter.data;
				// Positions index the shown list directly since mListView has no header; with an
				// empty list the detail screen opens without a content extra.
				if (shownList.size()>0) {
					intent.putExtra("content",
							shownList.get(position).get("content"));
				}

				intent.setClass(EventsList.this, EventDetails.class);
				startActivity(intent);
			}
		});

		MenuButton.setOnClickListener(mOnActionBarButtonClickListener);
		// parseXml runs after the task is started, but the task's onPostExecute runs on the UI
		// thread after onCreate returns, so menuItems is set by the time it is read there.
		parseXml(R.menu.ribbon_menu);

		Date1.setOnClickListener(mOnActionBarButtonClickListener);
		Date2.setOnClickListener(mOnActionBarButtonClickListener);
		// The labels start at today and tomorrow, the default range before any picker is used.
		Date1.setText("DU:  " + sd1.format(new Date()));
		Date2.setText("AU:  "
				+ sd1.format(new Date().getTime()
						+ TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS)));

		// Taps and flings on the menu and its surroundings go to MyGestureDetector, which selects
		// rows and closes the menu on a rightward swipe.
		gestureDetector = new GestureDetector(EventsList.this,
				new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};
		rbmOutsideView.setOnTouchListener(gestureListener);
		rbmListView.setOnTouchListener(gestureListener);
	}

	@Override
	protected void onDestroy() {
		// A task still running keeps its dialog showing; its later dismiss then does nothing.
		if (mProgressDialog.isShowing())
			mProgressDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Loads the city and zone options, started once from onCreate, and hands them to the two
	 * spinners.
	 */
	private class VilleTask extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(String... params) {

			// Expects a JSON object; a missing Ville or Zone key leaves that list empty rather
			// than failing.
			String ServerResponce = ConnectivityUtils.readFromUrl(params[0],
					null);
			Log.v("ville data", ServerResponce);

			try {

				JSONObject reponseObj = new JSONObject(ServerResponce);
				JSONArray jsonArrayVille = new JSONArray();
				JSONArray jsonArrayZone = new JSONArray();

				if (reponseObj.has("Ville")) {
					jsonArrayVille = reponseObj.getJSONArray("Ville");
				}

				if (reponseObj.has("Zone")) {
					jsonArrayZone = reponseObj.getJSONArray("Zone");
				}

				for (int i = 0; i < jsonArrayVille.length(); i++) {
					JSONObject villeObject = jsonArrayVille.getJSONObject(i);

					// Each entry needs an integer id_value and a string value; if one lacks
					// either, the JSONException stops parsing and no later entries are added, all
					// zones included when it happens among the cities.
					Ville ville = new Ville(villeObject.getInt("id_value"),
							villeObject.getString("value"));

					listVille.add(ville);
				}

				for (int i = 0; i < jsonArrayZone.length(); i++) {
					JSONObject zoneObject = jsonArrayZone.getJSONObject(i);
					Ville zone = new Ville(zoneObject.getInt("id_value"),
							zoneObject.getString("value"));
					listZone.add(zone);
				}

			} catch (JSONException e1) {
				mErreur = true;
				e1.printStackTrace();
			}

			return null;
		}


		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The spinners still get whatever was parsed before a failure, even when the toast is
			// shown.
			if(mErreur)
			{
				Toast.makeText(EventsList.this, "Probl\u00e9me de connexion au serveur", Toast.LENGTH_SHORT).show();
			}
			System.out.println("ville : " +listVille);
			System.out.println("zone : " +listZone);
			multiSpinnerVille.setItems(listVille);
			multiSpinnerZone.setItems(listZone);
		}
	}

	/**
	 * Fetches the custom date range built by the second picker into its own list, which replaces
	 * the shown list without touching the six menu lists.
	 */
	private class EventTask extends AsyncTask<String, Void, Void> {

		ArrayList<HashMap<String, String>> mArrayList = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {
			mProgressDialog.show();
			// Cleared before the background work so an earlier failure does not cause a toast for
			// this fetch.
			mErreur = false;
		}

		@Override
		protected Void doInBackground(String... params) {

			String Response1 = ConnectivityUtils.readFromUrl(params[0], null);

			Log.v("event data task", Response1);

			try {
				JSONArray CategoryArray1 = new JSONArray(Response1);

				// Iteration starts at index 1, so the array's first element never becomes a row; a
				// one-element array yields an empty list.
				for (int i = 1; i < CategoryArray1.length(); i++) {
					JSONObject CategoryObject = CategoryArray1.getJSONObject(i);
					JSONArray mArray = CategoryObject
							.getJSONArray("images_medium");
					map = new HashMap<String, String>();
					// Row keys read by EventsAdapter: name holds titre, titre holds sous_titre,
					// time holds date_fin, content the whole object as JSON text for EventDetails,
					// and image the first images_medium entry or an empty string.
					map.put("name", CategoryObject.getString("titre"));
					map.put("titre", CategoryObject.getString("sous_titre"));
					map.put("time", CategoryObject.getString("date_fin"));
					map.put("content", CategoryObject.toString());
					if (mArray.length() > 0)
						map.put("image", mArray.getString(0));
					else
						map.put("image", "");
					mArrayList.add(map);
				}
			} catch (JSONException e1) {
				mErreur = true;
				e1.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			// On failure the current adapter and empty label stay as they were.
			if(mErreur)
			{
				Toast.makeText(EventsList.this, "Probl\u00e9me de connexion au serveur", Toast.LENGTH_SHORT).show();
			}else
			{
			mEventsAdapter = new EventsAdapter(EventsList.this, mArrayList);
			mListView.setAdapter(mEventsAdapter);
			if (mArrayList.size() == 0)
				EmptyTitle.setVisibility(View.VISIBLE);
			else
				EmptyTitle.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * One ribbon menu row read from the menu resource: id and icon are resource ids, text is the
	 * resolved title.
	 */
	class RibbonMenuItem {
		int id;
		int icon;
		String text;
	}

	/**
	 * Shared by the menu button, the home button and both footer date labels; views with any other
	 * id do nothing.
	 */
	private View.OnClickListener mOnActionBarButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.Shut:
				toggleMenu();
				break;

			case R.id.date1:
				CreateFirstPicker();
				break;
			case R.id.date2:
				CreateSecondPicker();
				break;
			case R.id.Home:
				NavUtils.navigateUpFromSameTask(EventsList.this);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Binds the ribbon menu rows from menuItems; toggleMenu and EventListTask build a new one each
	 * time, so the counts and the checked row reflect the current state.
	 */
	private class Adapter extends BaseAdapter {

		private LayoutInflater inflater;

		public Adapter() {
			inflater = LayoutInflater.from(EventsList.this);
		}

		@Override
		public int getCount() {
			return menuItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled view that is a bare TextView is not reused and a fresh row is inflated,
			// so the tag cast below only runs on rows built here.
			if (convertView == null || convertView instanceof TextView) {
				convertView = inflater.inflate(R.layout.rbm_item, null);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.rbm_item_icon);
				holder.text = (TextView) convertView
						.findViewById(R.id.rbm_item_text);
				holder.mCheckBox = (CheckBox) convertView
						.findViewById(R.id.check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			int Number = 0;

			// The count comes from the list with the same index as the row; rows past 5 show 0.
			switch (position) {
			case 0:
				Number = mArrayList1.size();
				break;
			case 1:
				Number = mArrayList2.size();
				break;
			case 2:
				Number = mArrayList3.size();
				break;
			case 3:
				Number = mArrayList4.size();
				break;
			case 4:
				Number = mArrayList5.size();
				break;
			case 5:
				Number = mArrayList6.size();
				break;

			default:
				break;
			}

			holder.image.setImageResource(menuItems.get(position).icon);
			// A row whose list holds 4 events reads as its title followed by (4).
			holder.text.setText(String.format("%s (%d)",
					menuItems.get(position).text, Number));

			// Only the row matching SelectedItem is checked and bold; after a custom range
			// SelectedItem is 6, so rows 0 to 5 are all unchecked.
			if (SelectedItem == position) {
				holder.mCheckBox.setChecked(true);
				// The typeface is loaded from assets on every bind.
				holder.text.setTypeface(Typeface.createFromAsset(getAssets(),
						"Fonts/HelveticaNeue-Bold.otf"));
			} else {
				holder.mCheckBox.setChecked(false);
				holder.text.setTypeface(Typeface.createFromAsset(getAssets(),
						"Fonts/HelveticaNeue Light.ttf"));
			}
			return convertView;
		}

		class ViewHolder {
			ImageView image;
			TextView text;
			CheckBox mCheckBox;
		}

	}

	/**
	 * Makes the list at position the shown one and closes the menu. Positions outside 0 to 5, such
	 * as -1 from pointToPosition when no row is under the tap, only change SelectedItem and leave
	 * the menu open.
	 */
	private void myOnItemClick(int position) {
		Log.i("Item clicked", " " + position);
		SelectedItem = position;
		switch (position) {
		case 0:
			// A new adapter is made over the persistent list, so later refills by EventListTask
			// show up through notifyDataSetChanged.
			mEventsAdapter = new EventsAdapter(EventsList.this, mArrayList1);
			mListView.setAdapter(mEventsAdapter);
			if (mArrayList1.size() == 0)
				EmptyTitle.setVisibility(View.VISIBLE);
			else
				EmptyTitle.setVisibility(View.GONE);
			hideMenu();
			break;

		case 1:
			mEventsAdapter = new EventsAdapter(EventsList.this, mArrayList2);
			mListView.setAdapter(mEventsAdapter);
			if (mArrayList2.size() == 0)
				EmptyTitle.setVisibility(View.VISIBLE);
			else
				EmptyTitle.setVisibility(View.GONE);
			hideMenu();
			break;
		case 2:
			mEventsAdapter = new EventsAdapter(EventsList.this, mArrayList3);
			mListView.setAdapter(mEventsAdapter);
			if (mArrayList3.size() == 0)
				EmptyTitle.setVisibility(View.VISIBLE);
			else
				EmptyTitle.setVisibility(View.GONE);
			hideMenu();
			break;

		case 3:
			mEventsAdapter = new EventsAdapter(EventsList.this, mArrayList4);
			mListView.setAdapter(mEventsAdapter);
			if (mArrayList4.size() == 0)
				EmptyTitle.setVisibility(View.VISIBLE);
			else
				EmptyTitle.setVisibility(View.GONE);
			hideMenu();
			break;

		case 4:
			mEventsAdapter = new EventsAdapter(EventsList.this, mArrayList5);
			mListView.setAdapter(mEventsAdapter);
			if (mArrayList5.size() == 0)
				EmptyTitle.setVisibility(View.VISIBLE);
			else
				EmptyTitle.setVisibility(View.GONE);
			hideMenu();
			break;

		case 5:
			mEventsAdapter = new EventsAdapter(EventsList.this, mArrayList6);
			mListView.setAdapter(mEventsAdapter);
			if (mArrayList6.size() == 0)
				EmptyTitle.setVisibility(View.VISIBLE);
			else
				EmptyTitle.setVisibility(View.GONE);
			hideMenu();
			break;
		default:
			break;
		}

	}

	public void showMenu() {
		// rbmOutsideView's visibility is what toggleMenu checks to decide whether the menu is
		// open.
		rbmOutsideView.setVisibility(View.VISIBLE);
		rbmListView.setVisibility(View.VISIBLE);
		rbmListView.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.rbm_in_from_left));
	}

	public void hideMenu() {
		rbmOutsideView.setVisibility(View.GONE);
		rbmListView.setVisibility(View.GONE);
		// The slide-out animation runs whether or not the menu was visible.
		rbmListView.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.rbm_out_to_left));
	}

	public void toggleMenu() {

		// Rebuilding the adapter before showing makes the counts and the checked row current; with
		// no menu items the existing adapter, if any, stays.
		if (null != menuItems && menuItems.size() > 0) {
			Adapter mAdapter = new Adapter();
			rbmListView.setAdapter(mAdapter);
		}

		if (rbmOutsideView.getVisibility() == View.GONE) {
			showMenu();
		} else {
			hideMenu();
		}
	}

	/**
	 * Ends this activity directly, unlike the home button, which navigates up.
	 */
	public void back(View v) {
		finish();
	}

	private GestureDetector gestureDetector;
	/**
	 * Swipe thresholds in pixels and pixels per second, compared against the raw event coordinates
	 * and the fling velocity.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	View.OnTouchListener gestureListener;

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// The tap coordinates are relative to whichever view got the touch, rbmOutsideView or
			// rbmListView, and are looked up as positions in rbmListView.
			int pos = rbmListView.pointToPosition((int) e.getX(),
					(int) e.getY());
			// pos holds the position of the tapped menu item
			myOnItemClick(pos);
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// A fling drifting more than 250 px vertically is ignored. A fling from x 100 to x
				// 300 with 40 px of vertical drift at 900 px/s closes the menu; the same fling
				// going left does nothing.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// ignored
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// left to right swipe closes the menu
					hideMenu();
				}
			} catch (Exception e) {
				// nothing
			}
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true for the down event makes gestureListener claim the touch, so the view
			// keeps getting the moves and the up that onFling and onSingleTapUp need.
			return true;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	/**
	 * Builds menuItems from a compiled menu resource, one RibbonMenuItem per item tag in document
	 * order, which is also the order myOnItemClick maps to the six lists.
	 */
	private void parseXml(int menu) {
		// Assigned before parsing, so menuItems is never null afterwards even if parsing fails;
		// items read before a failure are kept.
		menuItems = new ArrayList<RibbonMenuItem>();
		try {
			XmlResourceParser xpp = getResources().getXml(menu);
			// Steps past the start of the document before the loop.
			xpp.next();
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if (xpp.getName().equals("item")) {
						// In a compiled resource a reference attribute reads as @ followed by the
						// numeric resource id, which is why the @ is stripped before
						// Integer.valueOf; a missing id or icon attribute gives null and the
						// exception ends parsing.
						String textId = xpp.getAttributeValue(
								"http://schemas.android.com/apk/res/android",
								"title");
						String iconId = xpp.getAttributeValue(
								"http://schemas.android.com/apk/res/android",
								"icon");
						String resId = xpp.getAttributeValue(
								"http://schemas.android.com/apk/res/android",
								"id");
						RibbonMenuItem item = new RibbonMenuItem();
						item.id = Integer.valueOf(resId.replace("@", ""));
						item.text = resourceIdToString(textId);
						item.icon = Integer.valueOf(iconId.replace("@", ""));
						menuItems.add(item);
					}
				}
				eventType = xpp.next();
			}
			xpp.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns a title reference, @ followed by a numeric id, into its string; a title without @ is
	 * returned unchanged as literal text.
	 */
	private String resourceIdToString(String text) {
		if (text.contains("@")) {
			String id = text.replace("@", "");
			text = getResources().getString(Integer.valueOf(id));
		}
		return text;
	}

	/**
	 * Opens a picker on today that sets the range start and both labels; it fetches nothing, the
	 * fetch happens only after the second date is chosen.
	 */
	private void CreateFirstPicker() {
		// Use the current date as the default date in the picker
		final Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		int mYear = c.get(Calendar.YEAR);
		// Calendar months are zero-based, as the picker expects; the listener adds 1 back before
		// building the date string.
		int mMonth = c.get(Calendar.MONTH);
		int mDay = c.get(Calendar.DAY_OF_MONTH);

		// Create and show the date picker dialog

		dpd1 = new ACEDatePicker(EventsList.this,
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						SimpleDateFormat sd2 = new SimpleDateFormat(
								"dd/MM/yyyy");
						SimpleDateFormat sd1 = new SimpleDateFormat(
								"EEEE dd MMMM yyyy");

						try {
							// Today's midnight is found by formatting now as dd/MM/yyyy and
							// parsing it back, which drops the time of day.
							view.setMinDate(sd2.parse(
									sd2.format(System.currentTimeMillis()))
									.getTime());
							// The chosen date is rebuilt as a string and parsed with the
							// dd/MM/yyyy pattern; if that parse fails, the ParseException leaves
							// FirstDate and the labels unchanged.
							String timeString = Utils.ConstructTimeString(year,
									monthOfYear + 1, dayOfMonth);
							FirstDate = sd2.parse(timeString);

							Log.i("ACE H\u00efTEL", timeString);

							// A date before today resets the range to today and tomorrow, and
							// FirstDate becomes the current moment rather than midnight.
							if (FirstDate.getTime() < (sd2.parse(
									sd2.format(System.currentTimeMillis()))
									.getTime()))
							{
								Date1.setText("DU:  "
										+ sd1.format(System
												.currentTimeMillis()));

								Date2.setText("AU:  "
										+ sd1.format(System.currentTimeMillis()
												+ TimeUnit.MILLISECONDS
														.convert(1,
																TimeUnit.DAYS)));

								FirstDate = new Date();
							} else {
								// Otherwise the range starts at the chosen day's midnight and the
								// end label shows the next day; SecondDate is not changed here.
								FirstDate = sd2.parse(timeString);
								Date1.setText("DU:  " + sd1.format(FirstDate));
								Date2.setText("AU:  "
										+ sd1.format(FirstDate.getTime()
												+ TimeUnit.MILLISECONDS
														.convert(1,
																TimeUnit.DAYS)));
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}, mYear, mMonth, mDay);

		dpd1.show();
	}

	/**
	 * Opens a picker that sets the range end, then fetches FirstDate to SecondDate with the
	 * current filters through EventTask.
	 */
	private void CreateSecondPicker() {
		// Use the current date as the default date in the picker
		final Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		int mYear = c.get(Calendar.YEAR);
		int mMonth = c.get(Calendar.MONTH);
		int mDay = c.get(Calendar.DAY_OF_MONTH);

		// Create and show the date picker dialog

		dpd2 = new ACEDatePicker(EventsList.this,
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						SimpleDateFormat sd2 = new SimpleDateFormat(
								"dd/MM/yyyy");
						SimpleDateFormat sd3 = new SimpleDateFormat(
								"yyyy-MM-dd");
						SimpleDateFormat sd1 = new SimpleDateFormat(
								"EEEE dd MMMM yyyy");

						try {
							// The minimum is one day after FirstDate.
							view.setMinDate(FirstDate.getTime()
									+ TimeUnit.MILLISECONDS.convert(1,
											TimeUnit.DAYS));
							String timeString = Utils.ConstructTimeString(year,
									monthOfYear + 1, dayOfMonth);
							SecondDate = sd2.parse(timeString);

							Log.i("ACE H\u00efTEL", timeString);

							// An end at most one day after FirstDate becomes the day after
							// FirstDate at midnight. With FirstDate at midnight on the 10th,
							// picking the 10th gives a difference of 0 and becomes the 11th, while
							// the 15th, five days on, is kept; with FirstDate at 14:30 today,
							// picking tomorrow is under a day ahead and becomes tomorrow's
							// midnight.
							if ((SecondDate.getTime() - FirstDate.getTime()) <= TimeUnit.MILLISECONDS
									.convert(1, TimeUnit.DAYS)) {
								SecondDate = sd2.parse(sd2.format(FirstDate
										.getTime()
										+ TimeUnit.MILLISECONDS.convert(1,
												TimeUnit.DAYS)));
							} else {
								SecondDate = sd2.parse(timeString);
							}
							Date2.setText("AU:  " + sd1.format(SecondDate));

							// Unlike the six list URLs, this one carries both date_debut and
							// date_fin, formatted as yyyy-MM-dd.
							String FirstUrl = String
									.format("%s&id_categorie=%s&date_debut=%s&date_fin=%s",
											Config.IPMO_EVENTLIST_URL, getIntent()
													.getStringExtra("id"), sd3
													.format(FirstDate),
											sd3.format(SecondDate));

							Log.i("my URL", FirstUrl);
							hideMenu();
							// 6 matches none of rows 0 to 5, so none of them is checked while the
							// custom range is shown.
							SelectedItem = 6;
						
							// Filters are read when the second date is chosen, so later spinner
							// changes do not affect this fetch.
							String villeIds = "";
							for (Ville vv : multiSpinnerVille.getSelectedItems()) {
								if (villeIds.length() == 0) {
									villeIds = String.valueOf(vv.getId());
								} else {
									villeIds = villeIds + "," + String.valueOf(vv.getId());
								}
							}

							String zoneIds = "";
							for (Ville vv : multiSpinnerZone.getSelectedItems()) {
								if (zoneIds.length() == 0) {
									zoneIds = String.valueOf(vv.getId());
								} else {
									zoneIds = zoneIds + "," + String.valueOf(vv.getId());
								}
							}
							FirstUrl += "&ville=" + villeIds + "&zone=" + zoneIds;
							new EventTask().execute(FirstUrl);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}, mYear, mMonth, mDay);

		dpd2.show();
	}

	/**
	 * Rebuilds the six list URLs with today's dates and the spinners' current selections and
	 * fetches them again, as onCreate does; SelectedItem and the custom range dates are left as
	 * they were.
	 */
	public void refresh() {

		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sd1 = new SimpleDateFormat("EEEE dd MMMM yyyy");

		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.clear(Calendar.MINUTE);
		cal.clear(Calendar.SECOND);
		cal.clear(Calendar.MILLISECOND);

		cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());

		FirstUrl1 = String.format("%s&id_categorie=%s&date_debut=%s",
				Config.IPMO_EVENTLIST_URL, getIntent().getStringExtra("id"),
				sd.format(new Date()));
		FirstUrl2 = String.format("%s&id_categorie=%s&date_debut=%s",
				Config.IPMO_EVENTLIST_URL, getIntent().getStringExtra("id"),
				sd.format(new Date().getTime()
						+ TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS)));
		FirstUrl3 = String.format("%s&id_categorie=%s&date_debut=%s",
				Config.IPMO_EVENTLIST_URL, getIntent().getStringExtra("id"),
				sd.format(cal.getTimeInMillis()));
		cal.add(Calendar.WEEK_OF_YEAR, 1);
		FirstUrl4 = String.format("%s&id_categorie=%s&date_debut=%s",
				Config.IPMO_EVENTLIST_URL, getIntent().getStringExtra("id"),
				sd.format(cal.getTimeInMillis()));

		Calendar cal1 = Calendar.getInstance();
		cal1.set(Calendar.HOUR_OF_DAY, 0);
		cal1.clear(Calendar.MINUTE);
		cal1.clear(Calendar.SECOND);
		cal1.clear(Calendar.MILLISECOND);

		cal1.set(Calendar.DAY_OF_MONTH, 1);

		FirstUrl5 = String.format("%s&id_categorie=%s&date_debut=%s",
				Config.IPMO_EVENTLIST_URL, getIntent().getStringExtra("id"),
				sd.format(cal1.getTimeInMillis()));
		cal1.add(Calendar.MONTH, 1);
		FirstUrl6 = String.format("%s&id_categorie=%s&date_debut=%s",
				Config.IPMO_EVENTLIST_URL, getIntent().getStringExtra("id"),
				sd.format(cal1.getTimeInMillis()));
	
		String villeIds = "";
		for (Ville vv : multiSpinnerVille.getSelectedItems()) {
			if (villeIds.length() == 0) {
				villeIds = String.valueOf(vv.getId());
			} else {
				villeIds = villeIds + "," + String.valueOf(vv.getId());
			}
		}

		String zoneIds = "";
		for (Ville vv : multiSpinnerZone.getSelectedItems()) {
			if (zoneIds.length() == 0) {
				zoneIds = String.valueOf(vv.getId());
			} else {
				zoneIds = zoneIds + "," + String.valueOf(vv.getId());
			}
		}
		FirstUrl1 += "&ville=" + villeIds + "&zone=" + zoneIds;
		FirstUrl2 += "&ville=" + villeIds + "&zone=" + zoneIds;
		FirstUrl3 += "&ville=" + villeIds + "&zone=" + zoneIds;
		FirstUrl4 += "&ville=" + villeIds + "&zone=" + zoneIds;
		FirstUrl5 += "&ville=" + villeIds + "&zone=" + zoneIds;
		FirstUrl6 += "&ville=" + villeIds + "&zone=" + zoneIds;

		Log.i("MyPalomb", FirstUrl1);
		Log.i("MyPalomb", FirstUrl2);
		Log.i("MyPalomb", FirstUrl3);
		Log.i("MyPalomb", FirstUrl4);
		Log.i("MyPalomb", FirstUrl5);
		Log.i("MyPalomb", FirstUrl6);
		
		new EventListTask().execute(FirstUrl1, FirstUrl2, FirstUrl3, FirstUrl4,
				FirstUrl5, FirstUrl6);
	}

	/**
	 * Fetches the six lists one after another on a single background thread, so the progress
	 * dialog stays up for all six requests.
	 */
	private class EventListTask extends AsyncTask<String, Void, Void> {

		// Filled by doInBackground; onPostExecute copies them into mArrayList1..6 on the UI thread.
		ArrayList<HashMap<String, String>> mList1 = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> mList2 = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> mList3 = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> mList4 = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> mList5 = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> mList6 = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {
			mProgressDialog.show();
			mErreur = false;
		}

		@Override
		protected Void doInBackground(String... params) {

			String Response1 = ConnectivityUtils.readFromUrl(params[0], null);
			String Response2 = ConnectivityUtils.readFromUrl(params[1], null);
			String Response3 = ConnectivityUtils.readFromUrl(params[2], null);
			String Response4 = ConnectivityUtils.readFromUrl(params[3], null);
			String Response5 = ConnectivityUtils.readFromUrl(params[4], null);
			String Response6 = ConnectivityUtils.readFromUrl(params[5], null);

			Log.v("list data", Response1);

			// All six responses are parsed as arrays before any rows are built, so one malformed
			// response leaves every list empty; a JSONException while building rows leaves earlier
			// lists complete, the failing one partial and the rest empty. onPostExecute copies
			// them in either case.
			try {
				JSONArray CategoryArray1 = new JSONArray(Response1);
				JSONArray CategoryArray2 = new JSONArray(Response2);
				JSONArray CategoryArray3 = new JSONArray(Response3);
				JSONArray CategoryArray4 = new JSONArray(Response4);
				JSONArray CategoryArray5 = new JSONArray(Response5);
				JSONArray CategoryArray6 = new JSONArray(Response6);

				// As in EventTask, element 0 of each array is skipped and each row gets the same
				// five keys.
				for (int i = 1; i < CategoryArray1.length(); i++) {
					JSONObject CategoryObject = CategoryArray1.getJSONObject(i);
					JSONArray mArray = CategoryObject
							.getJSONArray("images_medium");
					map = new HashMap<String, String>();
					map.put("name", CategoryObject.getString("titre"));
					map.put("titre", CategoryObject.getString("sous_titre"));
					map.put("time", CategoryObject.getString("date_fin"));
					map.put("content", CategoryObject.toString());
					if (mArray.length() > 0)
						map.put("image", mArray.getString(0));
					else
						map.put("image", "");
					mList1.add(map);
				}
				for (int i = 1; i < CategoryArray2.length(); i++) {
					JSONObject CategoryObject = CategoryArray2.getJSONObject(i);
					JSONArray mArray = CategoryObject
							.getJSONArray("images_medium");
					map = new HashMap<String, String>();
					map.put("name", CategoryObject.getString("titre"));
					map.put("titre", CategoryObject.getString("sous_titre"));
					map.put("time", CategoryObject.getString("date_fin"));
					map.put("content", CategoryObject.toString());
					if (mArray.length() > 0)
						map.put("image", mArray.getString(0));
					else
						map.put("image", "");
					mList2.add(map);
				}

				for (int i = 1; i < CategoryArray3.length(); i++) {
					JSONObject CategoryObject = CategoryArray3.getJSONObject(i);
					JSONArray mArray = CategoryObject
							.getJSONArray("images_medium");
					map = new HashMap<String, String>();
					map.put("name", CategoryObject.getString("titre"));
					map.put("titre", CategoryObject.getString("sous_titre"));
					map.put("time", CategoryObject.getString("date_fin"));
					map.put("content", CategoryObject.toString());
					if (mArray.length() > 0)
						map.put("image", mArray.getString(0));
					else
						map.put("image", "");
					mList3.add(map);
				}

				for (int i = 1; i < CategoryArray4.length(); i++) {
					JSONObject CategoryObject = CategoryArray4.getJSONObject(i);
					JSONArray mArray = CategoryObject
							.getJSONArray("images_medium");
					map = new HashMap<String, String>();
					map.put("name", CategoryObject.getString("titre"));
					map.put("titre", CategoryObject.getString("sous_titre"));
					map.put("time", CategoryObject.getString("date_fin"));
					map.put("content", CategoryObject.toString());
					if (mArray.length() > 0)
						map.put("image", mArray.getString(0));
					else
						map.put("image", "");
					mList4.add(map);
				}

				for (int i = 1; i < CategoryArray5.length(); i++) {
					JSONObject CategoryObject = CategoryArray5.getJSONObject(i);
					JSONArray mArray = CategoryObject
							.getJSONArray("images_medium");
					map = new HashMap<String, String>();
					map.put("name", CategoryObject.getString("titre"));
					map.put("titre", CategoryObject.getString("sous_titre"));
					map.put("time", CategoryObject.getString("date_fin"));
					map.put("content", CategoryObject.toString());
					if (mArray.length() > 0)
						map.put("image", mArray.getString(0));
					else
						map.put("image", "");
					mList5.add(map);
				}

				for (int i = 1; i < CategoryArray6.length(); i++) {
					JSONObject CategoryObject = CategoryArray6.getJSONObject(i);
					JSONArray mArray = CategoryObject
							.getJSONArray("images_medium");
					map = new HashMap<String, String>();
					map.put("name", CategoryObject.getString("titre"));
					map.put("titre", CategoryObject.getString("sous_titre"));
					map.put("time", CategoryObject.getString("date_fin"));
					map.put("content", CategoryObject.toString());
					if (mArray.length() > 0)
						map.put("image", mArray.getString(0));
					else
						map.put("image", "");
					mList6.add(map);
				}
			} catch (JSONException e1) {
				mErreur = true;
				e1.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			// On failure these still receive whatever was parsed, so menu counts can drop to 0
			// while the toast shows.
			mArrayList1.clear();
			mArrayList1.addAll(mList1);
			mArrayList2.clear();
			mArrayList2.addAll(mList2);
			mArrayList3.clear();
			mArrayList3.addAll(mList3);
			mArrayList4.clear();
			mArrayList4.addAll(mList4);
			mArrayList5.clear();
			mArrayList5.addAll(mList5);
			mArrayList6.clear();
			mArrayList6.addAll(mList6);
			// This refreshes whichever adapter is on screen. The lists were refilled in place
			// just above, so an adapter still wrapping one of the six lists sees the new rows.
			mEventsAdapter.notifyDataSetChanged();
			// A new menu adapter, so each row's count reflects the refilled lists.
			if (null != menuItems && menuItems.size() > 0) {
				Adapter mAdapter = new Adapter();
				rbmListView.setAdapter(mAdapter);
			}

			if(mErreur)
			{
				Toast.makeText(EventsList.this, "Probl\u00e9me de connexion au serveur", Toast.LENGTH_SHORT).show();
			}else
			{
				// The empty label follows the list on screen.
				if (mEventsAdapter.getCount() == 0)
					EmptyTitle.setVisibility(View.VISIBLE);
				else
					EmptyTitle.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Binds event rows from a list of string maps it holds by reference; changes to that list
	 * appear after notifyDataSetChanged.
	 */
	public class EventsAdapter extends BaseAdapter {

		private Activity activity;
		private ArrayList<HashMap<String, String>> data;
		private LayoutInflater inflater = null;

		public EventsAdapter(Activity context,
				ArrayList<HashMap<String, String>> items) {
			activity = context;
			data = items;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {

			return data.size();
		}

		/**
		 * Returns the position itself rather than the row; the item click handler reads rows from
		 * data instead.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View pConvertView, ViewGroup parent) {

			// Recycled rows are reused, and each text field is set again below for the current
			// event.
			if (pConvertView == null) {
				pConvertView = inflater.inflate(R.layout.event_item, null);
			}

			final AQuery aq = new AQuery(pConvertView);

			TextView titre = (TextView) pConvertView.findViewById(R.id.titre);
			TextView Soustitre = (TextView) pConvertView
					.findViewById(R.id.soustitre);
			TextView time = (TextView) pConvertView.findViewById(R.id.time);

			// Removing "amp;" turns an HTML-escaped "&amp;" into "&", for example "A &amp; B"
			// becomes "A & B".
			titre.setText(data.get(position).get("name").replace("amp;", ""));
			Soustitre.setText(data.get(position).get("titre")
					.replace("amp;", ""));
			time.setText(data.get(position).get("time"));

			// AQuery loads the image into event_image with its memory and file caches enabled.
			aq.id(R.id.event_image).image(data.get(position).get(
					"image"), true, true);

			return pConvertView;
		}
	}

}
