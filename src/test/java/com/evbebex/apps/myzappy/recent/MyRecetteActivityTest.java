/*
 * Robolectric tests of the recipe screen for a category, run as customer "1" against the shop
 * server. They cover the recipe's text, map, image pager and contact buttons, adding the recipe to
 * a chosen list and to the local cart database, the image zoom screen, hidden buttons for empty
 * contact values, the error toast, and the first add of a session. recipe() opens the screen with
 * a category id and the name "Desserts".
 */
package com.evbebex.apps.myzappy.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.util.Constants;
import com.evbebex.apps.myzappy.DataBase.CartModel;
import com.evbebex.apps.myzappy.R;
import com.evbebex.apps.myzappy.ShopTest;
import com.evbebex.apps.myzappy.Utils.AccountUtils;
import com.evbebex.apps.myzappy.user.AjoutPreListActivity;
import com.evbebex.apps.myzappy.user.SelectWishListActivity;
import com.evbebex.apps.myzappy.user.UserImageZooming;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MyRecetteActivityTest extends ShopTest {

	@Before
	public void customer() {
		// Every test runs with a stored customer id that the screen's requests can use.
		setUser("1");
	}

	@Test
	public void showsTheRecipeAndAddsItToTheChosenList() {
		MyRecetteActivity screen = recipe("1");
		assertEquals("Tarte aux pommes & cannelle", text(screen, R.id.titre));
		assertEquals("Pour 6 personnes", text(screen, R.id.soustitre));
		assertTrue(shadowOf((WebView) screen.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data
				.contains("<b>pommes</b>"));
		GoogleMap map = ((MapView) screen.findViewById(R.id.map)).getMap();
		assertEquals(1, map.getMarkers().size());
		assertEquals(45.764, map.getMarkers().get(0).getPosition().latitude, 1e-9);
		assertEquals(4.8357, map.getCameraTarget().longitude, 1e-9);
		// One marker is placed, and the camera is centred on the recipe at zoom 14.
		assertEquals(14f, map.getCameraZoom(), 0f);

		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		click(screen, R.id.pull);
		// pull from page 0 wraps to the last page, 2. push then wraps from 2 back to 0 and next
		// moves to 1.
		assertEquals(2, pager.getCurrentItem());
		click(screen, R.id.push);
		assertEquals(0, pager.getCurrentItem());
		click(screen, R.id.push);
		assertEquals(1, pager.getCurrentItem());

		click(screen, R.id.phonebtn);
		// The phone button starts a tel: URI. The email and share buttons start a chooser whose
		// EXTRA_INTENT carries the real intent.
		assertEquals("tel:0478000101", started(screen).getData().toString());
		click(screen, R.id.websitebtn);
		assertEquals("http://www.exemple-recettes.fr", started(screen).getData().toString());
		click(screen, R.id.emailbtn);
		Intent mail = started(screen).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("recettes@exemple-recettes.fr", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		click(screen, R.id.sharebtn);
		Intent share = started(screen).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("www.exemple-recettes.fr", share.getStringExtra(Intent.EXTRA_TEXT));

		click(screen, R.id.favorisbtn);
		// With no pre-list chosen, the add goes through SelectWishListActivity with request code
		// 0. Picking its first row sends the result back, and the screen adds the recipe and shows
		// the confirmation.
		answerFor(screen, 0, SelectWishListActivity.class, select -> ((ListView) select
				.findViewById(R.id.list)).performItemClick(null, 0, 0));
		assertEquals("Article ajout\u00e9 \u00e0 vos favoris", message());
		CartModel cart = new CartModel(screen);
		cart.open();
		// Looked up by product 101 in list "1".
		Cursor added = cart.getProduct("101", "1");
		assertEquals(1, added.getCount());
		// The stored title keeps the ampersand escaped as &amp;, while the screen shows it
		// unescaped.
		assertEquals("Tarte aux pommes &amp; cannelle", added.getString(added.getColumnIndex("titre")));
	}

	@Test
	public void anImageOfThePagerOpensTheZoom() throws InterruptedException {
		ViewPager pager = (ViewPager) recipe("1").findViewById(R.id.pager);
		// The pager is laid out 480 × 200 so that its first page view exists to be clicked.
		pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 480, 200);
		idle();
		ViewGroup page = (ViewGroup) pager.getChildAt(0);
		page.findViewById(R.id.section_imge).performClick();
		// The pager's context is the recipe activity, which records the zoom intent.
		Intent zoom = started((android.app.Activity) pager.getContext());
		assertEquals(UserImageZooming.class.getName(), zoom.getComponent().getClassName());
		String url = zoom.getStringExtra("image");
		// The image URL points at the local host through the HTTP proxy port, under /img/r101_.
		assertTrue(url.startsWith("http://127.0.0.1:" + System.getProperty("http.proxyPort") + "/img/r101_"));

		UserImageZooming zooming = start(UserImageZooming.class, zoom);
		ImageView snoop = (ImageView) zooming.findViewById(R.id.snoop);
		assertEquals(url, snoop.getTag(Constants.TAG_URL));
		// The image loads asynchronously, so this polls up to 100 times at 50 ms each (5 s),
		// idling between checks.
		for (int i = 0; i < 100 && snoop.getDrawable() == null; i++) {
			Thread.sleep(50);
			idle();
		}
		assertNotNull(snoop.getDrawable());
		// The progress bar must be hidden once the image is shown.
		assertEquals(View.GONE, zooming.findViewById(R.id.progressBar1).getVisibility());
		assertEquals("D\u00e9tails", text(zooming, R.id.textView1));
	}

	@Test
	public void emptyContactValuesHideTheirButtons() {
		// Category 2's recipe has empty email and website values. Their buttons and share are
		// hidden, while the phone button stays.
		MyRecetteActivity screen = recipe("2");
		assertEquals(View.GONE, screen.findViewById(R.id.emailbtn).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.websitebtn).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.sharebtn).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.phonebtn).getVisibility());
	}

	@Test
	public void anEmptyReplyShowsTheToastAndDisablesTheContactButtons() {
		// Category 3's reply is empty: a toast appears, and the contact buttons are disabled
		// rather than hidden.
		MyRecetteActivity screen = recipe("3");
		assertEquals("Probl\u00e8me de connexion au serveur", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.findViewById(R.id.emailbtn).isEnabled());
		assertFalse(screen.findViewById(R.id.websitebtn).isEnabled());
		assertFalse(screen.findViewById(R.id.phonebtn).isEnabled());
	}

	@Test
	public void theFirstAddOfASessionAsksWhichListThenAddsStraightAway() {
		// With a pre-list set and GetApplicationIsLeaft at 1, the first add asks where to send the
		// selection.
		AccountUtils.setPreListId(context(), "1");
		AccountUtils.setApplicationIsLeaft(context(), 1);
		MyRecetteActivity screen = recipe("1");
		click(screen, R.id.favorisbtn);
		assertEquals("o\u00f9 voulez-vous envoyer votre s\u00e9lection", message());
		// The neutral button opens AjoutPreListActivity for a result and sets the flag to 0. The
		// next add then goes straight into list "1".
		answer(AlertDialog.BUTTON_NEUTRAL);
		assertEquals(AjoutPreListActivity.class.getName(),
				shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertEquals(0, AccountUtils.GetApplicationIsLeaft(screen));

		click(screen, R.id.favorisbtn);
		assertEquals("Article ajout\u00e9 \u00e0 vos favoris", message());
		CartModel cart = new CartModel(screen);
		cart.open();
		assertEquals(1, cart.getProduct("101", "1").getCount());
	}

	private static MyRecetteActivity recipe(String category) {
		Intent intent = new Intent(context(), MyRecetteActivity.class);
		// The "id" extra is the recipe category and "name" is its label.
		intent.putExtra("id", category);
		intent.putExtra("name", "Desserts");
		return start(MyRecetteActivity.class, intent);
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static CharSequence message() {
		// The message of the alert dialog shown last.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
	}
}
