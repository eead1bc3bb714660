/*
 * Drives the favourites screen through Robolectric for customer 1, whose current pre-list 1
 * already holds two units of product 3 at 7.50. Each test starts the screen, acts on list rows and
 * buttons, and answers the follow-up screens and dialogs. It then checks the rows, the badge and
 * total held in static views, the cart rows read through quantity, and the service's favourites
 * read through favourites. Some tests first delete a favourite straight on the service, so the
 * screen's row count shows whether it read its local store or the service.
 */
package com.evbebex.apps.myzappy.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evbebex.apps.myzappy.DataBase.CartModel;
import com.evbebex.apps.myzappy.DataBase.FavorisModel;
import com.evbebex.apps.myzappy.R;
import com.evbebex.apps.myzappy.ShopTest;
import com.evbebex.apps.myzappy.Utils.AccountUtils;
import com.evbebex.apps.myzappy.Utils.Config;
import com.evbebex.apps.myzappy.Utils.ConnectivityUtils;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FavorisActivityTest extends ShopTest {

	/**
	 * Opened in setUp and kept open, so quantity can read the pre-list's rows after the screen has
	 * written them.
	 */
	private CartModel mCart;

	@Before
	public void customerWithAPreList() {
		setUser("1");
		AccountUtils.setPreListId(context(), "1");
		AccountUtils.setPreListName(context(), "Courses de la semaine");
		mCart = new CartModel(context());
		mCart.open();
		// Arguments run pre-list, product, quantity, price, name, detail, as addToCart in the
		// sending test also shows. Two units at 7.50 give the 15.0 total and the badge of 2
		// checked first.
		mCart.insertProduct("1", "3", "2", "7.50", "Huile d'olive vierge extra", "1 L");
	}

	@Test
	public void listsAddsAndDeletesFavourites() throws Exception {
		FavorisActivity screen = start(FavorisActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.list);
		assertEquals(3, list.getAdapter().getCount());
		// Three favourites are listed. Row 1 is product 3, which is already in the pre-list, so
		// only its added mark shows.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.added).getVisibility());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.added).getVisibility());
		assertEquals("2", FavorisActivity.badge.getText().toString());
		assertEquals("15.0\ufffd", FavorisActivity.TotalPrice.getText().toString());
		// The screen also writes the three favourites to its local store, which the cache test
		// relies on.
		FavorisModel cached = new FavorisModel(screen);
		cached.open();
		assertEquals(3, cached.getAllItems().getCount());

		// Row 0 is product 1. Adding it to pre-list 1 gives quantity 1 and a badge of 2 + 1 = 3.
		// The total becomes 16.2, so product 1 is counted at 1.20.
		row(list, 0).findViewById(R.id.add).performClick();
		answerFor(screen, 0, SelectWishListActivity.class, select -> ((ListView) select
				.findViewById(R.id.list)).performItemClick(null, 0, 0));
		assertEquals("1", quantity("1"));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.added).getVisibility());
		assertEquals("3", FavorisActivity.badge.getText().toString());
		assertEquals("16.2\ufffd", FavorisActivity.TotalPrice.getText().toString());

		// Row 2 opens the details of product 5, and adding it there marks the row. The badge
		// becomes 4, and the total of 19.0 means product 5 is counted at 2.80.
		list.performItemClick(null, 2, 2);
		FavorisDetailActivity details = answerFor(screen, 1, FavorisDetailActivity.class,
				detail -> detail.findViewById(R.id.add).performClick());
		assertEquals("Confiture de fraises", ((TextView) details.findViewById(R.id.titre)).getText().toString());
		assertEquals("1", quantity("5"));
		assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.added).getVisibility());
		assertEquals("4", FavorisActivity.badge.getText().toString());
		assertEquals("19.0\ufffd", FavorisActivity.TotalPrice.getText().toString());

		// Checking row 0 and confirming the delete leaves two rows on screen and two favourites on
		// the service.
		row(list, 0).findViewById(R.id.check).performClick();
		click(screen, R.id.Delete);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(2, favourites().length());
	}

	@Test
	public void selectAllDeselectAllAndAnEmptyDelete() throws Exception {
		FavorisActivity screen = start(FavorisActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.list);
		click(screen, R.id.SelectAll);
		assertEquals(true, item(list, 2).get("checked"));
		click(screen, R.id.DeselectAll);
		assertEquals(false, item(list, 2).get("checked"));
		// This is the latest dialog before Delete. With nothing checked, Delete must open no new
		// dialog, and the service still holds all three favourites.
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		click(screen, R.id.Delete);
		assertEquals(progress, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(3, favourites().length());
	}

	@Test
	public void theCacheIsReadUntilRefresh() throws Exception {
		start(FavorisActivity.class);
		// Favourite 1 is deleted directly on the service. The second screen still shows three
		// rows, which proves it read the local store; only refresh brings the count to two.
		ConnectivityUtils.readFromUrl(Config.IPMO_DELETE_FAVORIS_URL + "&customer=1&ids[]=1", null);
		FavorisActivity screen = start(FavorisActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.list);
		assertEquals(3, list.getAdapter().getCount());
		click(screen, R.id.refresh);
		assertEquals(2, list.getAdapter().getCount());

		// A proxy port of 1 makes the following service calls fail, as the connection toast
		// asserted next shows. The list keeps its two rows, and a click still opens product 5.
		System.setProperty("https.proxyPort", "1");
		click(screen, R.id.refresh);
		assertEquals("Probl?me de connexion au serveur", ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		assertEquals("5", started(screen).getStringExtra("id"));

		// On a fresh screen, Select all followed by Deselect all must bring the Select all button
		// back.
		screen = start(FavorisActivity.class);
		click(screen, R.id.SelectAll);
		click(screen, R.id.DeselectAll);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.SelectAll).getVisibility());
	}

	@Test
	public void aProductAlreadyInThePreListIsNotAddedAgain() {
		FavorisActivity screen = start(FavorisActivity.class);
		row((ListView) screen.findViewById(R.id.list), 1).findViewById(R.id.add).performClick();
		answerFor(screen, 0, SelectWishListActivity.class, select -> ((ListView) select
				.findViewById(R.id.list)).performItemClick(null, 0, 0));
		// Product 3 already has quantity 2 in the pre-list, so adding it again leaves both the
		// quantity and the badge at 2.
		assertEquals("2", quantity("3"));
		assertEquals("2", FavorisActivity.badge.getText().toString());
	}

	@Test
	public void aRefusedOrBrokenDeleteShowsItsDialog() {
		FavorisActivity screen = start(FavorisActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.list);
		// Favourite 1 is already gone from the service, so deleting row 0 is refused and the
		// refusal message shows. The second try, with the connection broken, gives the connection
		// message.
		ConnectivityUtils.readFromUrl(Config.IPMO_DELETE_FAVORIS_URL + "&customer=1&ids[]=1", null);
		row(list, 0).findViewById(R.id.check).performClick();
		click(screen, R.id.Delete);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("L'article n'est pas supprim\ufffde de votre favoris.", message());
		System.setProperty("https.proxyPort", "1");
		click(screen, R.id.Delete);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Probl\ufffdme de connexion au serveur.", message());
	}

	@Test
	public void thePreListButtonOpensTheListOrSaysNoneIsSelected() {
		FavorisActivity screen = start(FavorisActivity.class);
		// With pre-list 1 stored, the button opens PreListProducts with its id and name. Once the
		// id is removed, it opens a dialog instead.
		click(screen, R.id.prelist);
		Intent prelist = started(screen);
		assertEquals(PreListProducts.class.getName(), prelist.getComponent().getClassName());
		assertEquals("1", prelist.getStringExtra("id"));
		assertEquals("Courses de la semaine", prelist.getStringExtra("name"));
		AccountUtils.removePreListId(screen);
		click(screen, R.id.prelist);
		assertEquals("Aucune liste selectionn\ufffde", message());
	}

	/**
	 * Gives the qty column of the cart row for this product in pre-list 1.
	 */
	private String quantity(String product) {
		Cursor c = mCart.getProduct(product, "1");
		return c.getString(c.getColumnIndex("qty"));
	}

	/**
	 * Gives the favourites of customer 1 as the service reports them, without going through the
	 * screen.
	 */
	private static JSONArray favourites() throws Exception {
		return new JSONArray(ConnectivityUtils.readFromUrl(Config.IPMO_FAVORIS_URL + "&customer=1", null));
	}

	/**
	 * Gives the message of the most recent dialog, read through its Robolectric shadow.
	 */
	private static CharSequence message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
	}
}
