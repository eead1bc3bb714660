/*
 * A spinner that shows one summary row for a multi-choice selection of Ville items. setItems
 * replaces the items and clears the selection. A tap opens a check-box dialog that works on a copy
 * of the flags; only Ok copies them back, redraws the summary and refreshes whichever screens were
 * registered. The screens read the choice through getSelectedItems.
 */
package com.evbebex.apps.rsk.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.evbebex.apps.myzappy.recent.EventsList;
import com.evbebex.apps.myzappy.user.PromotionActivity;
import com.evbebex.apps.myzappy.user.Ville;

import java.util.ArrayList;

/**
 * A spinner of villes (fromVille) or zones. A tap offers the items with check boxes; once the
 * choice is confirmed, the screen it belongs to reloads with the selection.
 */
public class MultiSpinner extends Spinner {

	/**
	 * Read only in showSelection, so set it before setItems for the empty text to say villes
	 * rather than zones.
	 */
	public boolean fromVille;
	private ArrayList<Ville> mItems = new ArrayList<Ville>();
	/**
	 * One flag per item, at the same index as in mItems. The array is empty until setItems is
	 * called.
	 */
	private boolean[] mSelected = new boolean[0];
	private PromotionActivity mPromotionActivity;
	private EventsList mEventsList;

	public MultiSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPromotionActivity(PromotionActivity activity) {
		mPromotionActivity = activity;
	}

	public void setEventsList(EventsList activity) {
		mEventsList = activity;
	}

	public void setItems(ArrayList<Ville> items) {
		mItems = items;
		// A fresh array is all false, so the summary reads as "all" until something is chosen.
		mSelected = new boolean[items.size()];
		showSelection();
	}

	public ArrayList<Ville> getSelectedItems() {
		ArrayList<Ville> selected = new ArrayList<Ville>();
		for (int i = 0; i < mSelected.length; i++) {
			if (mSelected[i]) {
				// The toString of each Ville is its value. For example, items Paris and Lyon with
				// both checked are summarised as "Paris, Lyon".
				selected.add(mItems.get(i));
			}
		}
		return selected;
	}

	@Override
	public boolean performClick() {
		String[] names = new String[mItems.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = mItems.get(i).toString();
		}
		// The dialog edits this clone, so Annuler leaves mSelected unchanged.
		final boolean[] checked = mSelected.clone();
		new AlertDialog.Builder(getContext())
				.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						checked[which] = isChecked;
					}
				})
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mSelected = checked;
						showSelection();
						// Both screens may be registered; each one that is non-null reloads.
						if (mPromotionActivity != null) {
							mPromotionActivity.Refresh();
						}
						if (mEventsList != null) {
							mEventsList.refresh();
						}
					}
				})
				.setNegativeButton("Annuler", null)
				.show();
		// The base Spinner's own popup is never opened, because super.performClick is not called.
		return true;
	}

	/** Shows the chosen names, or "Toutes les villes" / "Toutes les zones" when none is chosen. */
	private void showSelection() {
		String text = TextUtils.join(", ", getSelectedItems());
		if (text.length() == 0) {
			text = fromVille ? "Toutes les villes" : "Toutes les zones";
		}
		// The adapter holds a single row, so the spinner always displays the summary text rather
		// than the items.
		setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,
				new String[] { text }));
	}
}
