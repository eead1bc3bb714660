/*
 * Subclasses DatePickerDialog without adding behaviour: the constructor passes the context,
 * listener and initial date straight through, with a zero-based month.
 */
package com.evbebex.apps.rsk.widget;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * The date picker of the events agenda.
 */
public class ACEDatePicker extends DatePickerDialog {

	public ACEDatePicker(Context context, OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}
}
