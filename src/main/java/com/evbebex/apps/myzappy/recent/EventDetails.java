/*
 * Parses the event JSON handed in by the agenda and fills the detail views. A missing required key
 * throws at that point and skips every later view, image included. An optional description shows
 * as an empty text, since optString gives "" when the key is absent.
 */
package com.evbebex.apps.myzappy.recent;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.evbebex.apps.myzappy.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event of the agenda, from the JSON of the "content" extra: title, subtitle, dates, image.
 */
public class EventDetails extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_details);
		try {
			JSONObject event = new JSONObject(getIntent().getStringExtra("content"));
			((TextView) findViewById(R.id.titre)).setText(event.getString("titre").replace("amp;", ""));
			((TextView) findViewById(R.id.soustitre)).setText(event.getString("sous_titre").replace("amp;", ""));
			((TextView) findViewById(R.id.time)).setText("Du " + event.getString("date_debut")
					+ " au " + event.getString("date_fin"));
			((TextView) findViewById(R.id.description)).setText(event.optString("description"));
			// Only the first large image is shown. An empty array leaves the image view as laid
			// out.
			JSONArray images = event.getJSONArray("images_large");
			if (images.length() > 0) {
				new AQuery(this).id(R.id.image).image(images.getString(0), true, true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
