/*
 * Robolectric tests of the events list for one category, run against the shop server. They cover
 * the six preset date ranges in the ribbon menu and their counts, closing the menu by a tap or a
 * right swipe, custom ranges set with the date dialogs, ville and zone filters, the error toast
 * and its retry, and leaving while loads are pending. Expected counts are worked out from
 * CONCERT_ENDS and today's date, so they follow the calendar instead of being fixed numbers.
 */
package com.evbebex.apps.myzappy.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evbebex.apps.myzappy.R;
import com.evbebex.apps.myzappy.ShopTest;
import com.evbebex.apps.rsk.widget.MultiSpinner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class EventsListTest extends ShopTest {

	/** End days of the concerts (category 1) in the seed, as offsets from today. */
	private static final int[] CONCERT_ENDS = { 2, 5, 13, 45 };

	@Test
	public void showsThePresetListsThroughTheRibbonMenu() throws Exception {
		EventsList screen = concerts();
		ListView list = (ListView) screen.findViewById(R.id.list);
		assertEquals("Concerts", ((TextView) screen.findViewById(R.id.eventTitle)).getText().toString());
		// Category 1 holds four concerts, one per entry of CONCERT_ENDS.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Jazz sur les quais", text(row(list, 0), R.id.titre));

		click(screen, R.id.Shut);
		ListView menu = (ListView) screen.findViewById(R.id.rbm_listview);
		assertEquals(View.VISIBLE, menu.getVisibility());
		// Each preset's count is the number of concerts still running on its start day. For
		// example, on the fourth day of a week starting Monday, "Cette semaine" starts at -3, and
		// all four ends are at least -3, giving 4.
		int[] starts = presetStarts();
		String[] titles = { "Aujourd'hui", "Demain", "Cette semaine", "La semaine prochaine", "Ce mois-ci",
				"Le mois prochain" };
		for (int i = 0; i < 6; i++) {
			assertEquals(titles[i] + " (" + concertsFrom(starts[i]) + ")", text(row(menu, i), R.id.rbm_item_text));
			// Only the first preset, Aujourd'hui, is checked when the screen opens.
			assertEquals(i == 0, ((CheckBox) row(menu, i).findViewById(R.id.check)).isChecked());
		}

		// The menu is given real bounds so that its rows exist as children with positions that can
		// be tapped.
		layOut(menu);
		View fifth = menu.getChildAt(5);
		// Taps 10 px inside the sixth row, "Le mois prochain". The tap must hide the menu and
		// reload the list for that range.
		tap(menu, fifth.getLeft() + 10, fifth.getTop() + 10);
		assertEquals(View.GONE, menu.getVisibility());
		assertEquals(concertsFrom(starts[5]), list.getAdapter().getCount());

		list.performItemClick(null, 0, 0);
		Intent details = started(screen);
		assertEquals(EventDetails.class.getName(), details.getComponent().getClassName());
		// The whole event travels as JSON in the "content" extra, so the details screen can be
		// checked against the same values.
		JSONObject event = new JSONObject(details.getStringExtra("content"));
		EventDetails shown = start(EventDetails.class, details);
		assertEquals(event.getString("titre"), text(shown.getWindow().getDecorView(), R.id.titre));
		assertEquals("Du " + event.getString("date_debut") + " au " + event.getString("date_fin"),
				text(shown.getWindow().getDecorView(), R.id.time));
	}

	@Test
	public void aRightSwipeClosesTheMenu() {
		EventsList screen = concerts();
		click(screen, R.id.Shut);
		View outside = screen.findViewById(R.id.menuLayout);
		long now = SystemClock.uptimeMillis();
		// Down at x 10, a move, then up at x 300 on the same y: a 290 px drag to the right, which
		// must hide the menu layout.
		outside.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
		outside.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 150, 100, 0));
		outside.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 300, 100, 0));
		assertEquals(View.GONE, outside.getVisibility());
	}

	@Test
	public void aCustomRangeIsFetchedAndShown() {
		EventsList screen = concerts();
		Calendar day = Calendar.getInstance();
		// The range runs from 10 to 14 days ahead; the server must answer with exactly one
		// concert, "Rock au parc".
		day.add(Calendar.DAY_OF_MONTH, 10);
		pick(screen, R.id.date1, day);
		day.add(Calendar.DAY_OF_MONTH, 4);
		pick(screen, R.id.date2, day);
		ListView list = (ListView) screen.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Rock au parc", text(row(list, 0), R.id.titre));
	}

	@Test
	public void aStartBeforeTodayFallsBackToTodayAndAnEndNotAfterTheStartMovesToTheNextDay() {
		EventsList screen = concerts();
		Calendar day = Calendar.getInstance();
		// A start five days in the past; the label must show today instead.
		day.add(Calendar.DAY_OF_MONTH, -5);
		pick(screen, R.id.date1, day);
		TextView from = (TextView) screen.findViewById(R.id.date1);
		TextView to = (TextView) screen.findViewById(R.id.date2);
		// The labels use the default locale's day and month names, with a two-space gap after
		// "DU:" and "AU:".
		java.text.SimpleDateFormat label = new java.text.SimpleDateFormat("EEEE dd MMMM yyyy");
		assertEquals("DU:  " + label.format(new java.util.Date()), from.getText().toString());
		// An end of today is not after the start, so the end label must move to tomorrow.
		pick(screen, R.id.date2, Calendar.getInstance());
		long tomorrow = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1);
		assertEquals("AU:  " + label.format(tomorrow), to.getText().toString());
	}

	@Test
	public void choosingVillesAndZonesReloadsTheSixLists() {
		EventsList screen = concerts();
		// Checking the third ville leaves one concert. Also checking the first zone leaves none,
		// and the empty view appears.
		choose(screen, R.id.spinnerVille, 2);
		assertEquals(1, ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount());
		choose(screen, R.id.spinnerZone, 0);
		assertEquals(0, ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.empty).getVisibility());
	}

	@Test
	public void anErrorShowsTheToastAndTheNextLoadShowsTheLists() {
		// The port is saved so it can be restored. Port 1 makes the first load fail and show the
		// toast.
		String port = System.getProperty("https.proxyPort");
		System.setProperty("https.proxyPort", "1");
		EventsList screen = concerts();
		assertEquals("Probl\u00e9me de connexion au serveur", ShadowToast.getTextOfLatestToast());

		System.setProperty("https.proxyPort", port);
		// Clears earlier toasts so that shownToastCount reflects only the retry.
		ShadowToast.reset();
		((MultiSpinner) screen.findViewById(R.id.spinnerVille)).performClick();
		// Ok with nothing changed still makes MultiSpinner call refresh, which reloads the lists.
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(4, ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals(View.GONE, screen.findViewById(R.id.empty).getVisibility());
	}

	@Test
	public void leavingWhileTheListsLoadDismissesTheProgressDialog() {
		List<Runnable> loads = new ArrayList<Runnable>();
		// Tasks are queued instead of run, so the loads are still pending when the screen is torn
		// down.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		Intent intent = new Intent(context(), EventsList.class);
		intent.putExtra("id", "1");
		ActivityController<EventsList> controller = Robolectric.buildActivity(EventsList.class, intent).setup();
		Dialog progress = ShadowDialog.getLatestDialog();
		// Leaving must dismiss the progress dialog shown by the pending load.
		controller.pause().stop().destroy();
		assertFalse(progress.isShowing());
		// Finishing the queued loads after destroy must not throw.
		for (Runnable load : loads) {
			load.run();
		}
		idle();
	}

	private static EventsList concerts() {
		Intent intent = new Intent(context(), EventsList.class);
		intent.putExtra("id", "1");
		intent.putExtra("title", "Concerts");
		return start(EventsList.class, intent);
	}

	/** Start days of the six preset lists, as offsets from today. */
	private static int[] presetStarts() {
		// Every date starts at midnight, so days() compares whole days.
		Calendar today = midnight();
		Calendar week = midnight();
		// The week starts on the default locale's first day of the week.
		week.set(Calendar.DAY_OF_WEEK, week.getFirstDayOfWeek());
		Calendar month = midnight();
		month.set(Calendar.DAY_OF_MONTH, 1);
		int thisWeek = days(today, week);
		int thisMonth = days(today, month);
		month.add(Calendar.MONTH, 1);
		// Offsets follow the menu's title order: today 0, tomorrow 1, this week, next week seven
		// days later, this month, and next month.
		return new int[] { 0, 1, thisWeek, thisWeek + 7, thisMonth, days(today, month) };
	}

	private static Calendar midnight() {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.clear(Calendar.MINUTE);
		day.clear(Calendar.SECOND);
		day.clear(Calendar.MILLISECOND);
		return day;
	}

	private static int days(Calendar from, Calendar to) {
		// Rounding absorbs 23- or 25-hour days around clock changes. For example, 23 h / 24 h =
		// 0.958, which rounds to 1.
		return Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / (float) TimeUnit.DAYS.toMillis(1));
	}

	private static int concertsFrom(int start) {
		int count = 0;
		for (int end : CONCERT_ENDS) {
			// For example, start 3 counts the ends 5, 13 and 45, giving 3.
			if (end >= start) {
				count++;
			}
		}
		return count;
	}

	private static void pick(EventsList screen, int field, Calendar day) {
		click(screen, field);
		// The latest dialog is the picker opened by clicking the date field.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Chooses the item and confirms; while the reload runs, the list's rows change only with notice. */
	private static void choose(EventsList screen, int spinner, int position) {
		((MultiSpinner) screen.findViewById(spinner)).performClick();
		// Ticks the item in the dialog's list before confirming.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, position, position);
		List<Runnable> loads = new ArrayList<Runnable>();
		// The reload is queued, so the list can be checked while its load is still pending.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		answer(AlertDialog.BUTTON_POSITIVE);
		// Runs the background part only; its result is delivered by the idle() below.
		loads.get(0).run();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ListView list = (ListView) screen.findViewById(R.id.list);
		// The two counts differ if the adapter's data changed without notifying the ListView while
		// the load was pending.
		assertEquals(list.getCount(), list.getAdapter().getCount());
		idle();
	}

	private static void layOut(View view) {
		// Exact 480 × 800 specs give each row fixed bounds for tap().
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	private static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// A down and an up 50 ms apart at the same point register as a click.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
