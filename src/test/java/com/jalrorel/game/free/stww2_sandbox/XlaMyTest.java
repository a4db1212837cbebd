package com.jalrorel.game.free.stww2_sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.jalrorel.engine.NativeEngine;
import com.xsolla.android.XsollaBackend;
import com.xsolla.android.payments.XPayments;

import geoip.GeoIpServer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.RobolectricInternals;
import org.robolectric.shadows.ShadowActivity;

import source.android.OguryActivity;

/** xlaMy driven as the native engine drives it; its callbacks are read from the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class XlaMyTest {

	static final String P = "com.jalrorel.free.stww2_sandbox.";
	// positions in the built-in list (and the catalog file)
	static final int PACK1 = 0, TASK_ENG = 5, UNLOCK_SAVE = 54, REMOVE_ADS = 55;

	Activity game;

	/**
	 * Robolectric keeps one sandbox (class loader) for all tests of this configuration, so xlaMy's static
	 * state would pass from test to test. As a new game process: all its static fields back to the JVM's
	 * defaults (its static initializer leaves those out), then its static initializer runs again.
	 */
	static void restartBridge() throws Exception {
		for (Field f : xlaMy.class.getDeclaredFields())
			if (Modifier.isStatic(f.getModifiers())) {
				f.setAccessible(true);
				f.set(null, f.getType() == boolean.class ? (Object) false : f.getType() == int.class ? (Object) 0 : null);
			}
		RobolectricInternals.performStaticInitialization(xlaMy.class);
	}

	@Before
	public void startGame() throws Exception {
		restartBridge();
		NativeEngine.clear();
		XsollaBackend.clear();
		game = Robolectric.buildActivity(OguryActivity.class).setup().get();
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
	}

	static List<String> skus() {
		List<String> l = new ArrayList<>();
		for (XsollaBackend.Product p : XsollaBackend.catalog())
			l.add(p.sku);
		return l;
	}

	static String flags(int n, String first) {
		StringBuilder b = new StringBuilder(first);
		for (int i = 1; i < n; i++)
			b.append(",0");
		return b.toString();
	}

	/** The callbacks after login's catalog and ready ones. */
	static List<String> tail() {
		List<String> c = NativeEngine.calls();
		return c.subList(2, c.size());
	}

	static void process(int times) {
		for (int i = 0; i < times; i++)
			xlaMy.XLAprocess();
	}

	// Built-in list, login, both catalog pages -> prices to the game, ready
	@Test
	public void loginLoadsTheCatalogAndReportsReady() {
		xlaMy.XLAinitProp("", "", true);
		assertEquals(2, xlaMy.XLAgetPropState());
		xlaMy.XLAlogin();

		List<String> calls = NativeEngine.calls();
		assertEquals(2, calls.size());
		String[] tovari = calls.get(0).replaceAll("^XLAtovariCallback\\((.*)\\)$", "$1").split("\\|");
		assertEquals(58, tovari.length);
		assertEquals("0:" + P + "resources_pack1:0.99:USD", tovari[0]);
		assertEquals(REMOVE_ADS + ":" + P + "remove_ads:3.99:USD", tovari[REMOVE_ADS]);
		assertEquals("XLAstateCallback(0)", calls.get(1));
		assertEquals(3.99, xlaMy.ceni.get(P + "remove_ads"), 0);
		assertTrue(xlaMy.XLAstarted);
	}

	@Test
	public void badInitInputGivesState3() throws Exception {
		String[][] bad = {{"a", "0"}, {"a,b", "0"}, {"a,b", "0,3"}, {"a,b", "0,x"}, {"a,b", "0,-1"}};
		for (String[] in : bad) {
			restartBridge();
			xlaMy.XLAinitProp(in[0], in[1], false);
			assertEquals(Arrays.toString(in), 3, xlaMy.XLAgetPropState());
		}
		restartBridge();
		xlaMy.XLAinitProp("a,,c,", "0,1,2,", false);
		assertEquals(2, xlaMy.XLAgetPropState());
	}

	// ready only once more than 50 known SKUs are priced; unknown SKUs are skipped, indices are list positions
	@Test
	public void catalogIsReadyOnlyPastFiftyKnownSkus() throws Exception {
		List<String> own = skus().subList(0, 50);
		xlaMy.XLAinitProp("x.unknown," + String.join(",", own), flags(51, "0"), false);
		xlaMy.XLAlogin();
		assertEquals(List.of(), NativeEngine.calls());

		restartBridge();
		own = skus().subList(0, 51);
		xlaMy.XLAinitProp("x.unknown," + String.join(",", own), flags(52, "0"), false);
		xlaMy.XLAlogin();
		assertTrue(NativeEngine.calls().get(0).startsWith("XLAtovariCallback(1:" + P + "resources_pack1:"));
		assertEquals("XLAstateCallback(0)", NativeEngine.calls().get(1));
	}

	@Test
	public void loginErrorGives9AndAllowsAnotherLogin() {
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		xlaMy.XLAinitProp("", "", true);
		xlaMy.XLAlogin();
		assertEquals(List.of("XLAstateCallback(9)"), NativeEngine.calls());

		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		xlaMy.XLAlogin();
		assertEquals("XLAstateCallback(0)", NativeEngine.calls().get(2));
	}

	// Non-consumables restored (5) or new (0) and remembered, consumables consumed one unit each
	@Test
	public void deliveryHandsItemsToTheGame() {
		XsollaBackend.give(P + "open_all_task_eng", 1);
		xlaMy.XLAinitProp("", "", true);
		xlaMy.XLAlogin();
		process(3);
		XsollaBackend.give(P + "unlock_save", 1);
		XsollaBackend.give(P + "resources_pack1", 2);
		xlaMy.XLAgetInvent();
		process(6);

		assertEquals(List.of("XLAtoGameCallback(" + TASK_ENG + ",5)", "XLAtoGameCallback(" + TASK_ENG + ",5)",
				"XLAtoGameCallback(" + UNLOCK_SAVE + ",0)", "XLAtoGameCallback(" + PACK1 + ",0)",
				"XLAtoGameCallback(" + PACK1 + ",0)"), tail());
		assertEquals(null, XsollaBackend.owned().get(P + "resources_pack1"));
		SharedPreferences saved = game.getSharedPreferences("xLaPoKu", 0);
		assertEquals(P + "open_all_task_eng," + P + "unlock_save", saved.getString("xla_NonConsumable", null));
		assertEquals(false, saved.getBoolean("xla_ft", true));
	}

	// saved purchases load at init: after a restart, a known non-consumable is a restore, a new one is not
	@Test
	public void savedPurchasesCountAsRestoredAfterRestart() throws Exception {
		game.getSharedPreferences("xLaPoKu", 0).edit().putBoolean("xla_ft", false)
				.putString("xla_NonConsumable", P + "unlock_save").commit();
		XsollaBackend.give(P + "unlock_save", 1);
		XsollaBackend.give(P + "remove_ads", 1);
		xlaMy.XLAinitProp("", "", true);
		xlaMy.XLAlogin();
		process(3);
		assertEquals(List.of("XLAtoGameCallback(" + UNLOCK_SAVE + ",5)", "XLAtoGameCallback(" + REMOVE_ADS + ",0)"),
				tail());
	}

	@Test
	public void onlyActiveSubscriptionsAreDelivered() {
		List<String> own = new ArrayList<>(skus());
		own.addAll(List.of("sub.month", "sub.year"));
		xlaMy.XLAinitProp(String.join(",", own), flags(own.size() - 2, "0") + ",2,2", false);
		long now = System.currentTimeMillis();
		XsollaBackend.giveSubscription("sub.year", now - 3_600_000);
		XsollaBackend.giveSubscription("sub.month", now + 3_600_000);
		xlaMy.XLAlogin();
		process(3);
		assertEquals(List.of("XLAtoGameCallback(" + (own.size() - 2) + ",5)"), tail());
	}

	// Order -> payment screen (request code 1) -> result -> the next XLAprocess reloads the inventory
	@Test
	public void purchaseIsDeliveredOnlyAfterPayment() {
		xlaMy.XLAinitProp("", "", true);
		xlaMy.XLAlogin();
		process(2);
		ShadowActivity screen = shadowOf(game);

		xlaMy.XLAstartPurchase(REMOVE_ADS);
		ShadowActivity.IntentForResult pay = screen.getNextStartedActivityForResult();
		assertEquals(1, pay.requestCode);
		screen.receiveResult(pay.intent, Activity.RESULT_CANCELED, null);
		process(2);
		assertEquals(2, NativeEngine.calls().size());

		xlaMy.XLAstartPurchase(REMOVE_ADS);
		pay = screen.getNextStartedActivityForResult();
		screen.receiveResult(pay.intent, Activity.RESULT_OK, XPayments.pay(pay.intent));
		process(2);
		assertEquals(List.of("XLAtoGameCallback(" + REMOVE_ADS + ",0)"), tail());
	}

	@Test
	public void refusedOrderFreesThePurchaseLock() {
		xlaMy.XLAinitProp("x.unknown," + P + "remove_ads", "0,0", false);
		xlaMy.XLAlogin();
		xlaMy.XLAstartPurchase(0);
		assertEquals(null, shadowOf(game).getNextStartedActivityForResult());
		xlaMy.XLAstartPurchase(1);
		assertEquals(1, shadowOf(game).getNextStartedActivityForResult().requestCode);
	}

	// The country from the geo-IP service against the game's list, and the banner number
	@Test
	public void countryIsLookedUpAndMatched() throws Exception {
		try (GeoIpServer geo = new GeoIpServer("DE", "EUR")) {
			xlaMy.XLAsetCountries("ru, us");
			assertTrue(NativeEngine.await("XLAcountryCallback(0)", 10_000));
			for (int i = 0; i < 200 && xlaMy.XLAgetBanerNom() == 0; i++)
				Thread.sleep(50);
			assertEquals(1, xlaMy.XLAgetBanerNom());
		}
		xlaMy.XLAsetCountries("fr, de"); // the country found is kept: no new lookup
		assertEquals(List.of("XLAcountryCallback(0)", "XLAcountryCallback(1)"), NativeEngine.calls());
	}

	@Test
	public void failedLookupAnswersNoMatchAndIsRetried() throws Exception {
		try (GeoIpServer geo = new GeoIpServer(null, null)) {
			xlaMy.XLAsetCountries("ru");
			assertTrue(NativeEngine.await("XLAcountryCallback(0)", 10_000));
			geo.tell("RU", "RUB");
			xlaMy.XLAsetCountries("ru");
			assertTrue(NativeEngine.await("XLAcountryCallback(1)", 10_000));
		}
	}
}
