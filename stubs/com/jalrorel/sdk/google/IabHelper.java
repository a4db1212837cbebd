// Stand-in for the Play Store billing client (IabHelper: the helper that talks to the Play Store billing
// service), which can't be had here. Setup succeeds; the store lists the SKU details a caller gives it
// (addSkuDetails) and answers unpaid: a purchase flow ends as cancelled by the user (response 1) unless the
// account holds a purchase that a test's own call recorded (recordPurchase), whose buy screen then ends
// through handleActivityResult (RESULT_OK: bought; otherwise cancelled, -1005).
package com.jalrorel.sdk.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	/** The action of the stand-in's buy screen, started for result. */
	public static final String ACTION_BUY = "com.jalrorel.sdk.google.BUY";

	// The store and the account on this device, shared by every helper.
	private static final Map<String, SkuDetails> PRODUCTS = new HashMap<>();
	private static final Map<String, Purchase> OWNED = new LinkedHashMap<>();
	private static boolean reachable = true;
	private static int tokens;

	private boolean debug;
	private OnIabPurchaseFinishedListener flowListener;
	private String flowSku, flowPayload;
	private int flowRequestCode;

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		debug = enable;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
	}

	public synchronized void dispose() {
		flowListener = null;
	}

	public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
		synchronized (OWNED) {
			if (!reachable)
				throw new IabException(new IabResult(2, "Billing service unavailable"));
			Inventory inv = new Inventory();
			inv.purchases.addAll(OWNED.values());
			if (querySkuDetails && moreSkus != null)
				for (String sku : moreSkus)
					if (PRODUCTS.containsKey(sku))
						inv.skuDetails.put(sku, PRODUCTS.get(sku));
			return inv;
		}
	}

	/** Queries on a thread of its own; a failed query hands on an empty inventory with its result. */
	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
			final QueryInventoryFinishedListener listener) {
		new Thread(() -> {
			IabResult result = new IabResult(0, "Inventory refresh successful.");
			Inventory inv;
			try {
				inv = queryInventory(querySkuDetails, moreSkus);
			} catch (IabException e) {
				result = e.getResult();
				inv = new Inventory();
			}
			listener.onQueryInventoryFinished(result, inv);
		}).start();
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		boolean paid;
		synchronized (OWNED) {
			paid = OWNED.containsKey(sku);
		}
		if (!paid) {
			listener.onIabPurchaseFinished(new IabResult(1, "User canceled"), null);
			return;
		}
		synchronized (this) {
			flowListener = listener;
			flowSku = sku;
			flowPayload = extraData;
			flowRequestCode = requestCode;
		}
		act.startActivityForResult(new Intent(ACTION_BUY).putExtra("sku", sku), requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		OnIabPurchaseFinishedListener listener;
		String sku, payload;
		synchronized (this) {
			listener = flowListener;
			if (listener == null || requestCode != flowRequestCode)
				return false;
			flowListener = null;
			sku = flowSku;
			payload = flowPayload;
		}
		if (resultCode != Activity.RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(-1005, "User canceled"), null);
			return true;
		}
		Purchase bought = null;
		synchronized (OWNED) {
			Purchase paid = OWNED.get(sku);
			if (paid != null)
				OWNED.put(sku, bought = new Purchase(sku, payload, paid.getToken()));
		}
		if (bought == null)
			listener.onIabPurchaseFinished(new IabResult(1, "User canceled"), null);
		else
			listener.onIabPurchaseFinished(new IabResult(0, "Success"), bought);
		return true;
	}

	public void consume(Purchase purchase) throws IabException {
		synchronized (OWNED) {
			if (!reachable)
				throw new IabException(new IabResult(2, "Billing service unavailable"));
			Purchase owned = OWNED.get(purchase.getSku());
			if (owned == null || !owned.getToken().equals(purchase.getToken()))
				throw new IabException(new IabResult(8, "Item not owned: " + purchase.getSku()));
			OWNED.remove(purchase.getSku());
		}
		if (debug)
			System.out.println("IabHelper consumed " + purchase);
	}

	// The store's side, for the caller that plays it (a test, an example).

	public static void addSkuDetails(SkuDetails details) {
		synchronized (OWNED) {
			PRODUCTS.put(details.getSku(), details);
		}
	}

	/** The account pays for the SKU: it owns it until it is consumed or refunded. */
	public static Purchase recordPurchase(String sku) {
		synchronized (OWNED) {
			Purchase p = new Purchase(sku, null, "token-" + (++tokens));
			OWNED.put(sku, p);
			return p;
		}
	}

	public static void refund(String sku) {
		synchronized (OWNED) {
			OWNED.remove(sku);
		}
	}

	public static boolean owns(String sku) {
		synchronized (OWNED) {
			return OWNED.containsKey(sku);
		}
	}

	public static void setStoreReachable(boolean isReachable) {
		synchronized (OWNED) {
			reachable = isReachable;
		}
	}

	/** An empty store and account, reachable. */
	public static void reset() {
		synchronized (OWNED) {
			PRODUCTS.clear();
			OWNED.clear();
			reachable = true;
		}
	}
}
