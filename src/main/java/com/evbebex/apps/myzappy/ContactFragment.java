package com.evbebex.apps.myzappy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contact tab of the contact screen: the shop's address, phone and e-mail from the company info.
 */
public class ContactFragment extends PresentationFragment {

	public static ContactFragment newInstance(String companyInfo) {
		return withInfo(new ContactFragment(), companyInfo);
	}

	@Override
	String textOf(JSONObject info) throws JSONException {
		return "Adresse : " + info.getString("adresse") + "\nT\u00e9l\u00e9phone : "
				+ info.getString("telephone") + "\nE-mail : " + info.getString("email");
	}
}
