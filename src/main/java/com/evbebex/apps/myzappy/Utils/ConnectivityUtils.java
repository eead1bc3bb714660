package com.evbebex.apps.myzappy.Utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectivityUtils {

	/**
	 * Returns the body of a GET on the URL, or "" when the request fails, so that callers fall into
	 * their JSON error branch. The second parameter is not used: every caller passes null.
	 */
	public static String readFromUrl(String url, Object params) {
		StringBuilder body = new StringBuilder();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				body.append(line).append('\n');
			}
			reader.close();
		} catch (IOException e) {
			Log.e("ConnectivityUtils", url, e);
			return "";
		}
		return body.toString();
	}

	/**
	 * Formats a date as "dd/MM/yyyy", zero-padded; month is 1-based.
	 */
	public String ConstructTimeString(int year, int month, int day) {
		return String.format("%02d/%02d/%04d", day, month, year);
	}
}
