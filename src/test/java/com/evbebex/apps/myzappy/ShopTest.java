package com.evbebex.apps.myzappy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.evbebex.apps.myzappy.Utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Runs each test against a fresh shop stand-in (stubs/shop_server.py), reached through the JVM
 * proxy settings and trusted for HTTPS, with AsyncTasks run in place and their results
 * delivered by idle().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {

	private Process mShop;

	@Before
	public void startShop() throws Exception {
		mShop = new ProcessBuilder("python3", "stubs/shop_server.py", "--port", "0").start();
		BufferedReader out = new BufferedReader(new InputStreamReader(mShop.getInputStream()));
		String line = out.readLine();
		for (String scheme : new String[] { "http", "https" }) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", line.substring(line.lastIndexOf(':') + 1));
		}
		trust(out.readLine().substring("certificate ".length()));
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Lets HTTPS connections trust the stand-in's certificate, and only it. */
	private static void trust(String pem) throws Exception {
		KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
		store.load(null, null);
		try (FileInputStream in = new FileInputStream(pem)) {
			store.setCertificateEntry("shop",
					CertificateFactory.getInstance("X.509").generateCertificate(in));
		}
		TrustManagerFactory trust =
				TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(store);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(null, trust.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
	}

	@After
	public void stopShop() {
		mShop.destroy();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	protected static void setUser(String id) {
		context().getSharedPreferences(Config.PREFS_NAME, 0).edit().putString("User_Id", id).commit();
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	protected static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent(context(), screen));
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		idle();
	}

	/** The list's row at the position, made by its adapter. */
	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@SuppressWarnings("unchecked")
	protected static HashMap<String, Object> item(ListView list, int position) {
		return (HashMap<String, Object>) list.getAdapter().getItem(position);
	}

	/** Presses the button of the dialog shown last. */
	protected static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	/**
	 * Opens the screen that the caller started for a result with the request code, lets the
	 * given action run on it, and hands its result back to the caller.
	 */
	protected static <T extends Activity> T answerFor(Activity caller, int requestCode, Class<T> screen,
			java.util.function.Consumer<T> action) {
		ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(requestCode, request.requestCode);
		T callee = start(screen, request.intent);
		action.accept(callee);
		idle();
		shadowOf(caller).receiveResult(request.intent, shadowOf(callee).getResultCode(),
				shadowOf(callee).getResultIntent());
		idle();
		return callee;
	}

	/** The screen that the activity started last, or null. */
	protected static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
