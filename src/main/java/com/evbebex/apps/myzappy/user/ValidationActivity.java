package com.evbebex.apps.myzappy.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evbebex.apps.myzappy.R;

/**
 * Says that the order of the list named by the "name" extra was sent.
 */
public class ValidationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_validation);
		((TextView) findViewById(R.id.titre)).setText("Votre commande de la liste \u00ab "
				+ getIntent().getStringExtra("name") + " \u00bb a \u00e9t\u00e9 envoy\u00e9e.");
	}

	public void back(View v) {
		finish();
	}
}
