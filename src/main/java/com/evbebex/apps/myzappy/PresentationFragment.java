/*
 * Stores the company-info JSON text in the fragment arguments. When the view is built, it parses
 * that text and shows the string that textOf picks. ContactFragment reuses withInfo and
 * onCreateView and overrides only textOf.
 */
package com.evbebex.apps.myzappy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presentation tab of the contact screen: the shop's presentation text from the company info.
 */
public class PresentationFragment extends Fragment {

	private static final String ARG_INFO = "info";

	public static PresentationFragment newInstance(String companyInfo) {
		return withInfo(new PresentationFragment(), companyInfo);
	}

	/**
	 * The arguments bundle is kept when the system recreates the fragment, which constructor
	 * fields are not.
	 */
	static <T extends Fragment> T withInfo(T fragment, String companyInfo) {
		Bundle args = new Bundle();
		args.putString(ARG_INFO, companyInfo);
		fragment.setArguments(args);
		return fragment;
	}

	String textOf(JSONObject info) throws JSONException {
		return info.getString("presentation");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TextView view = (TextView) inflater.inflate(R.layout.fragment_infos, container, false);
		try {
			view.setText(textOf(new JSONObject(getArguments().getString(ARG_INFO))));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return view;
	}
}
