/*
 * Follows a pre-list from creation to a sent order for customer 1. SelectWishListActivity opens
 * AjoutPreListActivity, the new list becomes current, and the cart is filled through CartModel.
 * HomeActivity, PreListProducts and SendingCommand are then started in turn, each from the intent
 * the previous screen started. The order is finally checked on the service, in its details and in
 * the history. Other tests cover choosing an existing list, a refused or broken sending, and list
 * creation for customer 9, which fails.
 */
package com.evbebex.apps.myzappy.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evbebex.apps.myzappy.DataBase.CartModel;
import com.evbebex.apps.myzappy.HomeActivity;
import com.evbebex.apps.myzappy.R;
import com.evbebex.apps.myzappy.ShopTest;
import com.evbebex.apps.myzappy.Utils.AccountUtils;
import com.evbebex.apps.myzappy.Utils.Config;
import com.evbebex.apps.myzappy.Utils.ConnectivityUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SendingCommandTest extends ShopTest {

	@Before
	public void customer() {
		setUser("1");
	}

	@Test
	public void aNewListIsFilledAndSentAsAnOrder() throws Exception {
		SelectWishListActivity select = start(SelectWishListActivity.class);
		// newList opens AjoutPreListActivity. Saving a name there returns RESULT_OK and makes the
		// new list, id 3, current.
		select.newList(null);
		answerFor(select, 1, AjoutPreListActivity.class, add -> {
			((EditText) add.findViewById(R.id.editText1)).setText("Pique-nique d'\u00e9t\u00e9");
			add.valider(null);
		});
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		assertEquals("3", AccountUtils.GetPreListId(select));
		assertEquals("Pique-nique d'\u00e9t\u00e9", AccountUtils.GetPreListName(select));
		// Adds two units of product 3 at 7.50 and one of product 1 at 1.20, so 2 × 7.50 + 1.20
		// gives the 16.2 total checked on PreListProducts.
		addToCart("3");

		HomeActivity home = start(HomeActivity.class);
		click(home, R.id.prelist);
		PreListProducts products = start(PreListProducts.class, started(home));
		assertEquals(2, ((ListView) products.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals("Total : 16.2 \u20ac", ((TextView) products.findViewById(R.id.total)).getText().toString());
		products.valider(null);
		SendingCommand send = start(SendingCommand.class, started(products));
		assertEquals("Pique-nique d'\u00e9t\u00e9", ((TextView) send.findViewById(R.id.titre)).getText().toString());
		((EditText) send.findViewById(R.id.editText1)).setText("Livraison apr\u00e8s 18h & merci");
		// Sending finishes the screen, opens ValidationActivity naming the list, and clears the
		// current pre-list id.
		click(send, R.id.valider);

		Intent validation = started(send);
		assertEquals(ValidationActivity.class.getName(), validation.getComponent().getClassName());
		assertTrue(send.isFinishing());
		assertEquals("", AccountUtils.GetPreListId(send));
		TextView said = (TextView) start(ValidationActivity.class, validation).findViewById(R.id.titre);
		assertTrue(said.getText().toString().contains("Pique-nique d'\u00e9t\u00e9"));

		// The newest order comes first. Its nb_products of 3 is the sum of the quantities 2 + 1
		// over two lines, and the history now lists three orders.
		JSONArray orders = new JSONArray(ConnectivityUtils.readFromUrl(Config.IPMO_ORDERS_URL + "&customer=1", null));
		JSONObject order = orders.getJSONObject(0);
		assertEquals("Pique-nique d'\u00e9t\u00e9", order.getString("title"));
		assertEquals("3", order.getString("nb_products"));
		JSONArray lines = new JSONArray(ConnectivityUtils.readFromUrl(Config.IPMO_ORDERS_DETAIL_URL
				+ "&customer=1&order=" + order.getString("id_order"), null));
		assertEquals(2, lines.length());
		HistoriqueActivity history = start(HistoriqueActivity.class);
		assertEquals(3, ((ListView) history.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void anExistingListBecomesTheCurrentOne() {
		Intent intent = new Intent(context(), SelectWishListActivity.class);
		// These extras must come back unchanged in the result intent after a list is picked.
		intent.putExtra("PreListAdded", "4");
		intent.putExtra("ItemPosition", 2);
		SelectWishListActivity select = start(SelectWishListActivity.class, intent);
		((ListView) select.findViewById(R.id.list)).performItemClick(null, 0, 0);
		// Row 0 is pre-list 1, which becomes current along with its name.
		assertEquals("1", AccountUtils.GetPreListId(select));
		assertEquals("Courses de la semaine", AccountUtils.GetPreListName(select));
		assertEquals("4", shadowOf(select).getResultIntent().getStringExtra("PreListAdded"));
		assertEquals(2, shadowOf(select).getResultIntent().getIntExtra("ItemPosition", 0));
	}

	@Test
	public void aRefusedOrBrokenSendingKeepsThePreList() {
		AccountUtils.setPreListId(context(), "1");
		// Pre-list 1 has no cart rows yet, and this sending ends in the error. The second try,
		// with rows added and the connection broken, ends the same way.
		SendingCommand send = send("1");
		click(send, R.id.valider);
		assertError(send);

		addToCart("1");
		System.setProperty("https.proxyPort", "1");
		click(send, R.id.valider);
		assertError(send);

		// The delete button finishes the screen.
		click(send, R.id.delete);
		assertTrue(send.isFinishing());
	}

	@Test
	public void aListIsNotCreatedForAnUnknownCustomer() {
		// For customer 9, saving a list ends in the not-created dialog.
		setUser("9");
		AjoutPreListActivity add = start(AjoutPreListActivity.class);
		((EditText) add.findViewById(R.id.editText1)).setText("Courses");
		add.valider(null);
		idle();
		assertEquals("La liste n'a pas \u00e9t\u00e9 cr\u00e9\u00e9e.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/**
	 * Writes two cart lines into the given pre-list and closes the store.
	 */
	private static void addToCart(String preList) {
		CartModel cart = new CartModel(context());
		cart.open();
		cart.insertProduct(preList, "3", "2", "7.50", "Huile d'olive vierge extra", "1 L");
		cart.insertProduct(preList, "1", "1", "1.20", "Baguette tradition", "Boulangerie");
		cart.close();
	}

	/**
	 * Opens SendingCommand for the given pre-list under the name Courses de la semaine.
	 */
	private static SendingCommand send(String preList) {
		Intent intent = new Intent(context(), SendingCommand.class);
		intent.putExtra("id", preList);
		intent.putExtra("name", "Courses de la semaine");
		return start(SendingCommand.class, intent);
	}

	/**
	 * Checks that a failed sending shows the connection dialog, starts no screen and keeps
	 * pre-list 1 current.
	 */
	private static void assertError(SendingCommand send) {
		assertEquals("Probl\u00e9me de connexion au serveur.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(null, started(send));
		assertEquals("1", AccountUtils.GetPreListId(send));
	}
}
