/*
 * Robolectric tests of the home screen, run against the shop server that ShopTest starts for each
 * test. They cover first-start registration of the customer, the entries that open each screen,
 * the agenda and recipe category pickers, the pre-list entry with and without a chosen list, and
 * the Home button of every inner screen. start and click idle the main looper, so background
 * replies have been applied when the assertions run.
 */
package com.evbebex.apps.myzappy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evbebex.apps.myzappy.Utils.AccountUtils;
import com.evbebex.apps.myzappy.recent.EventsList;
import com.evbebex.apps.myzappy.recent.MyRecetteActivity;
import com.evbebex.apps.myzappy.user.FavorisActivity;
import com.evbebex.apps.myzappy.user.HistoriqueActivity;
import com.evbebex.apps.myzappy.user.HistoriqueDetailActivity;
import com.evbebex.apps.myzappy.user.PreListProducts;
import com.evbebex.apps.myzappy.user.PromotionActivity;
import com.evbebex.apps.myzappy.user.UserImageZooming;
import com.evbebex.apps.myzappy.user.UserInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeActivityTest extends ShopTest {

	@Test
	public void firstStartRegistersTheCustomerAndEntriesOpenTheirScreens() {
		System.setProperty("http.proxyPort", "1"); // plain HTTP goes nowhere: the shop is reached over TLS
		HomeActivity home = start(HomeActivity.class);
		// The id comes from the registration reply. The second start below must keep the same
		// stored id.
		assertEquals("3", AccountUtils.GetUserId(home));
		assertEquals(1, AccountUtils.GetApplicationIsLeaft(home));
		start(HomeActivity.class);
		assertEquals("3", AccountUtils.GetUserId(home));

		assertOpens(home, R.id.promotions, PromotionActivity.class);
		assertOpens(home, R.id.favoris, FavorisActivity.class);
		assertOpens(home, R.id.historique, HistoriqueActivity.class);
		assertOpens(home, R.id.contact, UserInfoActivity.class);

		click(home, R.id.agenda);
		// Picks the second category of the agenda dialog. Its id "2" and title "Expositions" must
		// arrive as extras on the EventsList intent.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		Intent events = started(home);
		assertEquals(EventsList.class.getName(), events.getComponent().getClassName());
		assertEquals("2", events.getStringExtra("id"));
		assertEquals("Expositions", events.getStringExtra("title"));

		click(home, R.id.recettes);
		// Picks the first recipe category, whose id is "1" and name is "Desserts".
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		Intent recipe = started(home);
		assertEquals(MyRecetteActivity.class.getName(), recipe.getComponent().getClassName());
		assertEquals("1", recipe.getStringExtra("id"));
		assertEquals("Desserts", recipe.getStringExtra("name"));

		click(home, R.id.prelist);
		// With no pre-list stored, the entry shows a dialog instead of starting a screen.
		assertEquals("Aucune liste selectionn\u00e9e", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Storing an id and a name is enough for the entry to open PreListProducts with both as
		// extras.
		AccountUtils.setPreListId(home, "1");
		AccountUtils.setPreListName(home, "Courses de la semaine");
		click(home, R.id.prelist);
		Intent prelist = started(home);
		assertEquals(PreListProducts.class.getName(), prelist.getComponent().getClassName());
		assertEquals("1", prelist.getStringExtra("id"));
		assertEquals("Courses de la semaine", prelist.getStringExtra("name"));
	}

	@Test
	public void laterStartsKeepTheStoredCustomer() {
		setUser("1");
		HomeActivity home = start(HomeActivity.class);
		assertEquals("1", AccountUtils.GetUserId(home));
	}

	@Test
	public void aRefusedRegistrationStoresNothing() {
		// Pointing the HTTPS proxy at port 1 makes the registration request fail, so no user id is
		// stored.
		System.setProperty("https.proxyPort", "1");
		HomeActivity home = start(HomeActivity.class);
		assertEquals(null, AccountUtils.GetUserId(home));
	}

	@Test
	public void everyHomeButtonComesBackHome() {
		// A stored customer lets each screen start without a first-start registration.
		setUser("1");
		Class<?>[] screens = { PromotionActivity.class, FavorisActivity.class, HistoriqueActivity.class,
				HistoriqueDetailActivity.class, UserInfoActivity.class, EventsList.class,
				MyRecetteActivity.class, UserImageZooming.class };
		for (Class<?> screen : screens) {
			// Every screen gets an "id" extra, so the screens that read one have a value.
			Intent intent = new Intent(context(), screen).putExtra("id", "1");
			@SuppressWarnings("unchecked")
			Activity activity = start((Class<Activity>) screen, intent);
			click(activity, R.id.Home);
			// The simple name labels the failing screen in the assertion message.
			assertEquals(screen.getSimpleName(), HomeActivity.class.getName(),
					started(activity).getComponent().getClassName());
			// Home must also finish the screen, not just start HomeActivity.
			assertEquals(true, activity.isFinishing());
		}
	}

	private static void assertOpens(Activity home, int entry, Class<?> screen) {
		click(home, entry);
		// started() takes the next recorded intent off the queue, so each call checks only what
		// its own click opened.
		assertEquals(screen.getName(), started(home).getComponent().getClassName());
	}
}
