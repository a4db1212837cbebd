/*
 * Exercises the GooglePlayIAP singleton against IabHelper's static controls, which set the store's
 * SKU details, reachability, owned items and refunds. Events turns each StateListener callback
 * into a queued line, and next waits for one, so tests can assert the exact order of callbacks.
 * Before each test the singleton is deinited, IabHelper is reset with two detailed SKUs, and a new
 * Activity is built. A purchase that opens a buy screen needs buyScreenEnds to feed the result
 * back through onActivityResult.
 */
package com.jalrorel.sdk.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.jalrorel.sdk.google.GooglePlayIAP.PurchaseResponseCode;

import java.util.Hashtable;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayIAPTest {

	/** The game's listener: every callback becomes one line. */
	static final class Events implements GooglePlayIAP.StateListener {
		/**
		 * Callbacks may arrive on another thread, so lines is a blocking queue and error is
		 * volatile.
		 */
		final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		volatile GooglePlayIAP.Error error;

		public void onInited(boolean success) { lines.add("inited " + success); }
		public void onPurchase(String sku) { lines.add("purchase " + sku); }
		public void onRefund(String sku) { lines.add("refund " + sku); }
		public void onError(String sku, GooglePlayIAP.Error e) { error = e; lines.add("error " + e.getCode()); }
		public void onGotSkuDetails(GooglePlayIAP.ProductInfo[] dtls) {
			// The TreeSet sorts the entries so the line does not depend on the order the details
			// arrive in; each entry is sku, price, name, description.
			TreeSet<String> got = new TreeSet<>();
			if (dtls != null)
				for (GooglePlayIAP.ProductInfo p : dtls)
					got.add(p.sku + " " + p.price + " " + p.name + " " + p.description);
			lines.add("details " + (dtls == null ? "null" : got));
		}

		String next() throws InterruptedException {
			// Waits up to 10 s; a null from poll fails the test with "no callback".
			String line = lines.poll(10, TimeUnit.SECONDS);
			assertNotNull("no callback", line);
			return line;
		}
	}

	static final String DETAILS = "details [gold 0.99 Gold A bag of gold, vip 2.99 VIP A month of VIP]";

	final GooglePlayIAP iap = GooglePlayIAP.getInstance();
	final Events events = new Events();
	Activity activity;

	@Before
	public void freshStore() {
		iap.deinit(); // the singleton outlives a test
		IabHelper.reset();
		IabHelper.addSkuDetails(new SkuDetails("gold", "0.99", "Gold", "A bag of gold"));
		IabHelper.addSkuDetails(new SkuDetails("vip", "2.99", "VIP", "A month of VIP"));
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	void init() throws InterruptedException {
		// Maps each SKU to its subscription flag; init must report success before a test goes on.
		Hashtable<String, Boolean> flags = new Hashtable<>();
		flags.put("gold", false);
		flags.put("vip", true); // subscription
		flags.put("helm", false); // the store lists no details for it
		iap.init(flags, activity, "cHVibGljLWtleQ==", events, "payload", false);
		assertEquals("inited true", events.next());
	}

	/** The purchase flow opens the buy screen; the game hands its result on. */
	void buyScreenEnds(int resultCode) throws InterruptedException {
		IntentForResult buy = null;
		// Polls up to 10 s (200 × 50 ms) for the screen, then passes its request code, the given
		// result and its intent on, as the hosting activity would.
		for (int i = 0; i < 200 && buy == null; i++) {
			Thread.sleep(50);
			buy = shadowOf(activity).getNextStartedActivityForResult();
		}
		assertNotNull("no buy screen", buy);
		iap.onActivityResult(buy.requestCode, resultCode, buy.intent);
	}

	@Test
	public void initReportsSkuDetailsOnceAndNullWhenTheQueryFails() throws Exception {
		init();
		assertEquals(DETAILS, events.next());
		// A second init without deinit throws IllegalStateException.
		assertThrows(IllegalStateException.class, this::init);

		iap.deinit();
		// With the store unreachable, the details callback receives null.
		IabHelper.setStoreReachable(false);
		init();
		assertEquals("details null", events.next());
	}

	@Test
	public void restoreReconcilesOwnedItemsWithTheSavedCache() throws Exception {
		IabHelper.recordPurchase("gold");
		IabHelper.recordPurchase("vip");
		init();
		assertEquals(DETAILS, events.next());
		// Items owned before init are reported after the details, gold before vip.
		assertEquals("purchase gold", events.next());
		assertEquals("purchase vip", events.next()); // the subscription is consumed, not cached
		assertFalse(IabHelper.owns("vip"));

		// a new init reads the cache saved in preferences
		iap.deinit();
		IabHelper.refund("gold");
		IabHelper.recordPurchase("helm");
		// After deinit, init compares what the store owns with the saved cache: the new helm comes
		// as a purchase and the missing gold as a refund.
		init();
		assertEquals(DETAILS, events.next());
		assertEquals("purchase helm", events.next());
		assertEquals("refund gold", events.next());

		IabHelper.refund("helm");
		// restorePurchases runs the same comparison on demand.
		iap.restorePurchases();
		assertEquals("refund helm", events.next());
	}

	@Test
	public void purchaseEndsCancelledUnlessPaid() throws Exception {
		assertEquals(PurchaseResponseCode.NOT_INITED, iap.purchase("gold"));
		init();
		assertEquals(DETAILS, events.next());
		// An empty SKU is rejected without starting a flow.
		assertEquals(PurchaseResponseCode.PRODUCT_NOT_SUPPORTED, iap.purchase(""));

		assertEquals(PurchaseResponseCode.OK, iap.purchase("gold"));
		// With nothing recorded as paid, the call returns OK, then ends in error code 1, which
		// isUserCanceled confirms.
		assertEquals("error 1", events.next());
		assertTrue(events.error.isUserCanceled());

		IabHelper.recordPurchase("gold"); // the user pays
		assertEquals(PurchaseResponseCode.OK, iap.purchase("gold"));
		// Once the item is recorded as paid, the buy screen's result leads to the purchase
		// callback.
		buyScreenEnds(Activity.RESULT_OK);
		assertEquals("purchase gold", events.next());
		IabHelper.refund("gold");
		iap.restorePurchases();
		assertEquals("refund gold", events.next()); // it was cached

		IabHelper.recordPurchase("vip");
		assertEquals(PurchaseResponseCode.OK, iap.purchase("vip"));
		buyScreenEnds(Activity.RESULT_OK);
		assertEquals("purchase vip", events.next());
		assertFalse(IabHelper.owns("vip")); // consumed
	}
}
