/*
 * Runs GooglePlayIAP under Robolectric through one session: SKU details are registered with
 * IabHelper, the helper is initialised with a single one-time product, a purchase of it is tried,
 * purchases are restored, and the helper is deinitialised. Every listener callback only prints, so
 * the outcome is read from standard output; nothing is asserted.
 */
package com.jalrorel.sdk.google;

import android.app.Activity;

import java.util.Arrays;
import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * GooglePlayIAP against the Play billing stand-in (unpaid): init, a purchase that ends cancelled, a restore.
 * Run: mvn -q test -Dtest=BillingExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class BillingExample {

	@Test
	public void shop() throws Exception {
		// Registered before init, so the details for "gold" are already in place when init runs.
		IabHelper.addSkuDetails(new SkuDetails("gold", "0.99", "Gold", "A bag of gold"));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Hashtable<String, Boolean> skus = new Hashtable<>(); // product id -> subscription?
		skus.put("gold", false);

		// The same instance is used from init to deinit, and each call below goes to it.
		GooglePlayIAP iap = GooglePlayIAP.getInstance();
		iap.init(skus, activity, "cHVibGljLWtleQ==", new GooglePlayIAP.StateListener() {
			public void onInited(boolean success) { System.out.println("inited " + success); }
			public void onGotSkuDetails(GooglePlayIAP.ProductInfo[] d) { System.out.println("details " + Arrays.toString(d)); }
			public void onPurchase(String sku) { System.out.println("purchase " + sku); }
			public void onRefund(String sku) { System.out.println("refund " + sku); }
			public void onError(String sku, GooglePlayIAP.Error e) {
				System.out.println("error " + e.getCode() + " user canceled " + e.isUserCanceled());
			}
		}, "payload", false);
		// Each 500 ms pause lets the callbacks from one step print before the next step starts.
		Thread.sleep(500);

		System.out.println("purchase(gold): " + iap.purchase("gold")); // unpaid: cancelled
		Thread.sleep(500);

		iap.restorePurchases();
		Thread.sleep(500);
		// Deinit comes last, after the restore has had its pause, which ends the session this test
		// opened.
		iap.deinit();
	}
}
