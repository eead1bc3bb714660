/*
 * Tests the promotions screen for customer 1, with pre-list 1 as the current list. Opening the
 * screen lists four promotions, stores them in ModelPromo and keeps two gallery rows for product 1
 * in GalleryModel. Tests filter the list through the city and zone MultiSpinner dialogs using
 * choose. They add promotions to the cart from a row or from MyPromoDetails, refresh, and open the
 * pre-list. They then check the list items, the CartModel rows and the stored counts.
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
import com.evbebex.apps.myzappy.DataBase.GalleryModel;
import com.evbebex.apps.myzappy.DataBase.ModelPromo;
import com.evbebex.apps.myzappy.R;
import com.evbebex.apps.myzappy.ShopTest;
import com.evbebex.apps.myzappy.Utils.AccountUtils;
import com.evbebex.apps.myzappy.recent.MyPromoDetails;
import com.evbebex.apps.rsk.widget.MultiSpinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PromotionActivityTest extends ShopTest {

	/**
	 * The screen is opened anew in setUp for each test, and mList is its list.
	 */
	private PromotionActivity mScreen;
	private ListView mList;

	@Before
	public void open() {
		setUser("1");
		AccountUtils.setPreListId(context(), "1");
		AccountUtils.setPreListName(context(), "Courses de la semaine");
		mScreen = start(PromotionActivity.class);
		mList = (ListView) mScreen.findViewById(R.id.list);
	}

	@Test
	public void listsFiltersAndAddsPromotions() {
		assertEquals(4, mList.getAdapter().getCount());
		View first = row(mList, 0);
		assertEquals("Baguette tradition", ((TextView) first.findViewById(R.id.titre)).getText().toString());
		assertEquals("7 jours", ((TextView) first.findViewById(R.id.temps_restant)).getText().toString());
		assertEquals(4, count(new ModelPromo(mScreen)));
		assertEquals(2, count(new GalleryModel(mScreen), "1"));

		// Checking city rows 0 and 1 keeps all four promotions. Zone row 1 then leaves only
		// product 2, and the empty text stays invisible.
		choose(R.id.spinnerVille, 0, 1);
		assertEquals(4, mList.getAdapter().getCount());
		choose(R.id.spinnerZone, 1);
		assertEquals(1, mList.getAdapter().getCount());
		assertEquals("2", item(mList, 0).get("id_product"));
		assertEquals(View.INVISIBLE, mScreen.findViewById(R.id.empty).getVisibility());

		// Adding product 2 puts quantity 1 at the promotion price of 3.95 into pre-list 1 and
		// marks the item isAdded.
		row(mList, 0).findViewById(R.id.add).performClick();
		answerFor(mScreen, 0, SelectWishListActivity.class, select -> ((ListView) select
				.findViewById(R.id.list)).performItemClick(null, 0, 0));
		CartModel cart = new CartModel(mScreen);
		cart.open();
		Cursor added = cart.getProduct("2", "1");
		assertEquals("1", added.getString(added.getColumnIndex("qty")));
		assertEquals("3.95", added.getString(added.getColumnIndex("price")));
		assertEquals(true, item(mList, 0).get("isAdded"));

		// Adding again from the details screen raises the cart quantity to 2, and the list item's
		// product_qty follows.
		mList.performItemClick(null, 0, 0);
		MyPromoDetails details = answerFor(mScreen, 1, MyPromoDetails.class,
				detail -> detail.findViewById(R.id.add).performClick());
		assertEquals("Camembert de Normandie", ((TextView) details.findViewById(R.id.titre)).getText().toString());
		assertEquals(1, ((android.view.ViewGroup) details.findViewById(R.id.gallery)).getChildCount());
		added = cart.getProduct("2", "1");
		assertEquals("2", added.getString(added.getColumnIndex("qty")));
		assertEquals("2", item(mList, 0).get("product_qty"));
	}

	@Test
	public void aChoiceWithoutPromotionShowsTheEmptyText() {
		// City row 2 has no promotion, so the list is empty and the empty text shows.
		choose(R.id.spinnerVille, 2);
		assertEquals(0, mList.getAdapter().getCount());
		assertEquals(View.VISIBLE, mScreen.findViewById(R.id.empty).getVisibility());
	}

	@Test
	public void refreshReplacesTheGalleryRowsAndAnErrorShowsTheToast() {
		// After a refresh there are still two gallery rows for product 1, not four, so the stored
		// rows are replaced rather than added to.
		click(mScreen, R.id.refresh);
		assertEquals(4, mList.getAdapter().getCount());
		assertEquals(2, count(new GalleryModel(mScreen), "1"));
		assertEquals(4, count(new ModelPromo(mScreen)));

		// The port is saved here and set again before the zone filter. In between, a port of 1
		// makes refresh fail: the toast shows and the four rows stay clickable.
		String port = System.getProperty("https.proxyPort");
		System.setProperty("https.proxyPort", "1");
		click(mScreen, R.id.refresh);
		assertEquals("Probl\u00e9me de connexion au serveur", ShadowToast.getTextOfLatestToast());
		assertEquals(4, mList.getAdapter().getCount());
		mList.performItemClick(null, 1, 1);
		assertEquals(item(mList, 1).get("id_product"), started(mScreen).getStringExtra("id"));

		System.setProperty("https.proxyPort", port);
		choose(R.id.spinnerZone, 1);
		assertEquals(1, mList.getAdapter().getCount());
	}

	@Test
	public void aSecondAddOfTheSameProductChangesNothing() {
		// Row 0 is added to pre-list 1 twice, and the value AccountUtils.Total gives for that list
		// stays "1".
		for (int i = 0; i < 2; i++) {
			row(mList, 0).findViewById(R.id.add).performClick();
			answerFor(mScreen, 0, SelectWishListActivity.class, select -> ((ListView) select
					.findViewById(R.id.list)).performItemClick(null, 0, 0));
		}
		assertEquals("1", AccountUtils.Total(mScreen, "1"));
	}

	@Test
	public void theListButtonOpensThePreListOrSaysNoneIsSelected() {
		// The button with id ght opens PreListProducts for pre-list 1. After the id is removed, it
		// opens a dialog instead.
		click(mScreen, R.id.ght);
		Intent prelist = started(mScreen);
		assertEquals(PreListProducts.class.getName(), prelist.getComponent().getClassName());
		assertEquals("1", prelist.getStringExtra("id"));
		AccountUtils.removePreListId(mScreen);
		click(mScreen, R.id.ght);
		assertEquals("Aucune liste selectionn\u00e9e",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** Checks the given rows of the spinner's choice and confirms it. */
	private void choose(int spinner, int... positions) {
		((MultiSpinner) mScreen.findViewById(spinner)).performClick();
		// Taken right after the click, so this is the spinner's choice dialog. Each position is
		// passed as both the position and the id.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int position : positions) {
			dialog.getListView().performItemClick(null, position, position);
		}
		answer(AlertDialog.BUTTON_POSITIVE);
	}

	/**
	 * Opens the store only for the count and closes it again.
	 */
	private static int count(ModelPromo model) {
		model.open();
		int count = model.getAllItems().getCount();
		model.close();
		return count;
	}

	/**
	 * Counts the gallery rows stored for one product, opening and closing the store around it.
	 */
	private static int count(GalleryModel model, String product) {
		model.open();
		int count = model.getCategory(product).getCount();
		model.close();
		return count;
	}
}
