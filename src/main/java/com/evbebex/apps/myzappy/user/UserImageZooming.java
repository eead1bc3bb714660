/*
 * Shows one image full screen, loaded by AQuery from the URL passed in the "image" extra, with a
 * progress bar while it downloads. A title bar offers a Home button that navigates up.
 */
package com.evbebex.apps.myzappy.user;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.View;

import com.androidquery.AQuery;
import com.evbebex.apps.myzappy.DataBase.ModelPromo;
import com.evbebex.apps.myzappy.R;
import com.evbebex.apps.rsk.widget.TitleBar;

public class UserImageZooming extends Activity {

	private ModelPromo mModelPromo;
	private TitleBar mTitleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zooming_activity);
		mTitleBar = new TitleBar(this);
		mTitleBar.showTitleBar(true);
		mTitleBar.showSpVille(false);
		mTitleBar.showSpZone(false);
		mTitleBar.setDefinationText("Détails");
		mTitleBar.mBtnHome.setOnClickListener(mOnActionBarButtonClickListener);
		mModelPromo = new ModelPromo(this);
		mModelPromo.open();
		AQuery aq = new AQuery(this);
		// The two true arguments turn on AQuery's memory cache and file cache for this URL.
		aq.id(R.id.snoop).progress(R.id.progressBar1)
				.image(getIntent().getStringExtra("image"), true, true);
		mModelPromo.close();

	}

	public void back(View v) {
		finish();
	}

	private View.OnClickListener mOnActionBarButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.Home: {
				// navigateUpFromSameTask returns to the parent activity declared in the manifest
				// and finishes this one.
				NavUtils.navigateUpFromSameTask(UserImageZooming.this);
				break;
			}

			default:
				break;
			}
		}
	};

}
