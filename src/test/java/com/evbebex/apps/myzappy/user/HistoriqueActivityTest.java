/*
 * Tests the order history screen and its details screen for customer 1. On the service this
 * customer starts with two orders: row 0 is order 2 and row 1 is order 1. Tests act on rows and on
 * the select, delete and refresh buttons, then compare the list with the service's orders (read
 * through orders) and with the HistoriqueModel and OrderModel stores. Deleting an order straight
 * on the service before a second opening shows that an opening reads the local store while refresh
 * reads the service. A proxy port of 1 makes the service calls fail.
 */
package com.evbebex.apps.myzappy.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evbebex.apps.myzappy.DataBase.HistoriqueModel;
import com.evbebex.apps.myzappy.DataBase.OrderModel;
import com.evbebex.apps.myzappy.R;
import com.evbebex.apps.myzappy.ShopTest;
import com.evbebex.apps.myzappy.Utils.Config;
import com.evbebex.apps.myzappy.Utils.ConnectivityUtils;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class HistoriqueActivityTest extends ShopTest {

	@Before
	public void customer() {
		setUser("1");
	}

	@Test
	public void listsSelectsAndDeletesOrders() throws Exception {
		HistoriqueActivity screen = start(HistoriqueActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("\u00c9picerie fine", ((TextView) first.findViewById(R.id.title)).getText().toString());
		assertEquals("7.50 \u20ac", ((TextView) first.findViewById(R.id.total)).getText().toString());

		// Select all checks every row and shows Deselect all. Deselect all unchecks them and hides
		// itself again.
		click(screen, R.id.SelectAll);
		assertEquals(true, item(list, 1).get("checked"));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.DeselectAll).getVisibility());
		click(screen, R.id.DeselectAll);
		assertEquals(false, item(list, 1).get("checked"));
		assertEquals(View.GONE, screen.findViewById(R.id.DeselectAll).getVisibility());

		// Checking the first row and confirming removes order 2 from the screen, the service and
		// the local store, leaving order 1.
		first.findViewById(R.id.check).performClick();
		click(screen, R.id.Delete);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("1", item(list, 0).get("id_order"));
		assertEquals(1, orders().length());
		HistoriqueModel stored = new HistoriqueModel(screen);
		stored.open();
		assertEquals(1, stored.getItems().getCount());
		stored.close();

		// The details intent carries the order id and a name made of the title, three spaces and
		// the service's date_upd.
		list.performItemClick(row(list, 0), 0, 0);
		Intent details = started(screen);
		assertEquals(HistoriqueDetailActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("1", details.getStringExtra("id"));
		assertEquals("Courses du march\u00e9   " + orders().getJSONObject(0).getString("date_upd"),
				details.getStringExtra("name"));
	}

	@Test
	public void deleteWithNothingCheckedSendsNothing() throws Exception {
		HistoriqueActivity screen = start(HistoriqueActivity.class);
		// This is the latest dialog before Delete. Getting the same instance after it means no
		// confirmation opened, and the service still has both orders.
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		click(screen, R.id.Delete);
		assertSame(progress, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(2, orders().length());
	}

	@Test
	public void theNextOpeningReadsTheLocalStoreAndRefreshReadsTheService() throws Exception {
		start(HistoriqueActivity.class);
		// Order 2 is deleted on the service only. The second opening still shows two rows from the
		// local store, and refresh then shows one.
		ConnectivityUtils.readFromUrl(Config.IPMO_DELETE_ORDER_URL + "&customer=1&ids[]=2", null);
		HistoriqueActivity screen = start(HistoriqueActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		click(screen, R.id.refresh);
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void anErrorShowsTheToastAndKeepsTheList() {
		HistoriqueActivity screen = start(HistoriqueActivity.class);
		// A proxy port of 1 makes the refresh fail. The toast appears, and both rows stay
		// clickable, with row 1 opening order 1.
		System.setProperty("https.proxyPort", "1");
		click(screen, R.id.refresh);
		assertEquals("Probl?me de connexion au serveur", ShadowToast.getTextOfLatestToast());
		ListView list = (ListView) screen.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(row(list, 1), 1, 1);
		assertEquals("1", started(screen).getStringExtra("id"));

		// On a fresh screen, Select all followed by Deselect all must bring the Select all button
		// back.
		screen = start(HistoriqueActivity.class);
		click(screen, R.id.SelectAll);
		click(screen, R.id.DeselectAll);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.SelectAll).getVisibility());
	}

	@Test
	public void aRefusedOrBrokenDeleteShowsItsDialog() throws Exception {
		HistoriqueActivity screen = start(HistoriqueActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.list);
		// Order 2 is already gone on the service, so deleting row 0 is refused. The second try,
		// with the connection broken, gives the connection message, and the list keeps both rows.
		ConnectivityUtils.readFromUrl(Config.IPMO_DELETE_ORDER_URL + "&customer=1&ids[]=2", null);
		row(list, 0).findViewById(R.id.check).performClick();
		click(screen, R.id.Delete);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertMessage("La commande n'est pas supprim\ufffde de votre Historique.");

		System.setProperty("https.proxyPort", "1");
		click(screen, R.id.Delete);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertMessage("Probl\ufffdme de connexion au serveur.");
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void detailsShowTheLinesThenReadThemLocally() {
		Intent intent = new Intent(context(), HistoriqueDetailActivity.class);
		intent.putExtra("id", "1");
		// The name extra comes back as the title with two leading spaces.
		intent.putExtra("name", "Courses du march\u00e9   2026-12-07 10:00:00");
		HistoriqueDetailActivity screen = start(HistoriqueDetailActivity.class, intent);
		assertEquals("  Courses du march\u00e9   2026-12-07 10:00:00",
				((TextView) screen.findViewById(R.id.title)).getText().toString());
		ListView list = (ListView) screen.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		View line = row(list, 0);
		assertEquals("Baguette tradition", ((TextView) line.findViewById(R.id.titre)).getText().toString());
		assertEquals("x 2", ((TextView) line.findViewById(R.id.qty)).getText().toString());
		assertEquals("1.20 \u20ac", ((TextView) line.findViewById(R.id.total)).getText().toString());

		// A second opening with the connection broken still lists both lines, so the first opening
		// stored them locally.
		System.setProperty("https.proxyPort", "1");
		list = (ListView) start(HistoriqueDetailActivity.class, intent).findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("2", item(list, 0).get("product_quantity"));
	}

	@Test
	public void detailsOfABrokenReplyShowTheToastAndStoreNothing() {
		// The connection is broken before the first opening, so the toast shows and OrderModel
		// holds no lines for order 1.
		System.setProperty("https.proxyPort", "1");
		Intent intent = new Intent(context(), HistoriqueDetailActivity.class);
		intent.putExtra("id", "1");
		start(HistoriqueDetailActivity.class, intent);
		assertEquals("Probl?me de connexion au serveur", ShadowToast.getTextOfLatestToast());
		OrderModel stored = new OrderModel(context());
		stored.open();
		assertEquals(0, stored.getOrder("1").getCount());
		stored.close();
	}

	/**
	 * Gives the orders of customer 1 straight from the service.
	 */
	private static JSONArray orders() throws Exception {
		return new JSONArray(ConnectivityUtils.readFromUrl(Config.IPMO_ORDERS_URL + "&customer=1", null));
	}

	/**
	 * Compares the expected text with the latest dialog's message.
	 */
	private static void assertMessage(String message) {
		assertEquals(message, org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
