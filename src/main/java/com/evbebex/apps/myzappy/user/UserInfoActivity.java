/*
 * Shows company information in two tabs, Presentation and Contact. On creation, InfosTask
 * downloads the info text behind a blocking progress dialog. It saves the raw reply in shared
 * preferences under "CompanyInfos" and then shows the Presentation fragment. Each tab button
 * builds its fragment from that same ServerResponce field and marks itself selected by swapping
 * button backgrounds and text colours. ServerResponce is null until the download finishes, so a
 * tap before then passes null to the fragment.
 */
package com.evbebex.apps.myzappy.user;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.evbebex.apps.myzappy.ContactFragment;
import com.evbebex.apps.myzappy.PresentationFragment;
import com.evbebex.apps.myzappy.R;
import com.evbebex.apps.myzappy.Utils.Config;
import com.evbebex.apps.myzappy.Utils.ConnectivityUtils;
import com.evbebex.apps.rsk.widget.TitleBar;

public class UserInfoActivity extends FragmentActivity {

	private TitleBar mTitleBar;
	private Button PresentationButton;
	private Button ContactButton;
	private String ServerResponce;
	private ProgressDialog mProgressDialog;
	SharedPreferences mPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infos);
		mPrefs = getSharedPreferences(Config.PREFS_NAME, MODE_PRIVATE);
		mTitleBar = new TitleBar(this);
		mTitleBar.showTitleBar(true);
		mTitleBar.setDefinationText("Contactez-nous");
		mTitleBar.showSpVille(false);
		mTitleBar.showSpZone(false);
		mTitleBar.mBtnHome.setOnClickListener(mOnActionBarButtonClickListener);
		// The dialog is indeterminate and not cancelable, so the user cannot dismiss it while the
		// download runs; onPostExecute closes it.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("Veuillez patienter s'il vous plait ");

		PresentationButton = (Button) findViewById(R.id.Presentation);
		ContactButton = (Button) findViewById(R.id.Contact);

		PresentationButton
				.setOnClickListener(mOnActionBarButtonClickListener);
		ContactButton.setOnClickListener(mOnActionBarButtonClickListener);

		// The download starts on every creation, including after a configuration change, since no
		// saved state is checked.
		new InfosTask().execute(Config.IPMO_INFO_URL);

	}

	public void back(View v) {
		finish();
	}

	private class InfosTask extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			ServerResponce = ConnectivityUtils.readFromUrl(params[0], null);
			Log.e("jdoe data", ServerResponce);
			// commit() writes synchronously, which is acceptable here because doInBackground runs
			// off the UI thread.
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.putString("CompanyInfos", ServerResponce);
			editor.commit();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// This runs on the UI thread, so the fragment swap and button styling happen here
			// rather than in doInBackground.
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			Fragment newFragment = new PresentationFragment()
					.newInstance(ServerResponce);
			ft.replace(R.id.container, newFragment).commit();
			// The initial tab state matches the Presentation case below, except the text colours
			// are left at their layout values.
			PresentationButton.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.presentation_on));
			ContactButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.contact_off));
		}
	}

	/**
	 * One listener serves both tab buttons and the title bar's Home button, branching on the view
	 * id.
	 */
	private View.OnClickListener mOnActionBarButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			switch (v.getId()) {

			case R.id.Presentation: {
				Fragment newFragment = new PresentationFragment()
						.newInstance(ServerResponce);
				ft.replace(R.id.container, newFragment).commit();
				PresentationButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.presentation_on));
				ContactButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.contact_off));
				// The selected tab gets #9b8a44 and the other gets #cec085; the Contact case
				// applies the same pair in reverse.
				PresentationButton.setTextColor(Color.parseColor("#9b8a44"));
				ContactButton.setTextColor(Color.parseColor("#cec085"));

				break;
			}
			case R.id.Contact: {
				Fragment mFragment =  new ContactFragment().newInstance(ServerResponce);
				ft.replace(R.id.container, mFragment).commit();
				ContactButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.contact_on));
				PresentationButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.presentation_off));
				ContactButton.setTextColor(Color.parseColor("#9b8a44"));
				PresentationButton.setTextColor(Color.parseColor("#cec085"));
				
				break;
			}

			case R.id.Home: {
				NavUtils.navigateUpFromSameTask(UserInfoActivity.this);
				break;
			}

			default:
				break;
			}
		}
	};

}
