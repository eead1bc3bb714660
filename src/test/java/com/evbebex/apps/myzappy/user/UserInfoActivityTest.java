/*
 * Checks the shop information screen, which fetches company details and saves them under
 * CompanyInfos in MyPrefsFile. It shows them in a presentation tab and a contact tab. Switching
 * tabs swaps the text in the fragment on top of the container, along with each button's on and off
 * background and its text color. With the connection broken by a proxy port of 1, both tabs show
 * empty text.
 */
package com.evbebex.apps.myzappy.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evbebex.apps.myzappy.R;
import com.evbebex.apps.myzappy.ShopTest;

import org.junit.Test;

public class UserInfoActivityTest extends ShopTest {

	@Test
	public void showsThePresentationThenTheContactDetails() {
		UserInfoActivity screen = start(UserInfoActivity.class);
		assertTrue(screen.getSharedPreferences("MyPrefsFile", 0).getString("CompanyInfos", "")
				.contains("\"telephone\""));
		assertTrue(shown(screen).startsWith("Votre \u00e9picerie de quartier"));
		assertTabs(screen, R.drawable.presentation_on, R.drawable.contact_off);

		// The contact tab puts the address, phone and e-mail on separate lines.
		click(screen, R.id.Contact);
		assertEquals("Adresse : 12 rue de la R\u00e9publique, 69002 Lyon\nT\u00e9l\u00e9phone : 04 78 00 00 00"
				+ "\nE-mail : contact@epicerie-exemple.fr", shown(screen));
		assertTabs(screen, R.drawable.presentation_off, R.drawable.contact_on);
		// The chosen tab's text takes #9b8a44 and the other tab's takes #cec085.
		assertEquals(Color.parseColor("#9b8a44"), button(screen, R.id.Contact).getCurrentTextColor());
		assertEquals(Color.parseColor("#cec085"), button(screen, R.id.Presentation).getCurrentTextColor());

		click(screen, R.id.Presentation);
		assertTrue(shown(screen).startsWith("Votre \u00e9picerie de quartier"));
		assertTabs(screen, R.drawable.presentation_on, R.drawable.contact_off);
	}

	@Test
	public void anUnreachableServiceLeavesTheTabsEmpty() {
		System.setProperty("https.proxyPort", "1");
		UserInfoActivity screen = start(UserInfoActivity.class);
		assertEquals("", shown(screen));
		click(screen, R.id.Contact);
		assertEquals("", shown(screen));
	}

	/** The text of the fragment on top of the container (the support library wraps its view). */
	private static String shown(UserInfoActivity screen) {
		ViewGroup container = (ViewGroup) screen.findViewById(R.id.container);
		// The last child is the one on top, and its first child is the fragment's text view.
		ViewGroup top = (ViewGroup) container.getChildAt(container.getChildCount() - 1);
		return ((TextView) top.getChildAt(0)).getText().toString();
	}

	private static Button button(UserInfoActivity screen, int id) {
		return (Button) screen.findViewById(id);
	}

	/**
	 * Compares the resource id that each button's background drawable was created from.
	 */
	private static void assertTabs(UserInfoActivity screen, int presentation, int contact) {
		assertEquals(presentation, shadowOf(button(screen, R.id.Presentation).getBackground()).getCreatedFromResId());
		assertEquals(contact, shadowOf(button(screen, R.id.Contact).getBackground()).getCreatedFromResId());
	}
}
