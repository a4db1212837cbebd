/*
 * Drives yooMy through its static entry points as the engine would, and checks the calls
 * NativeEngine records against a ShopServer that takes orders at a local address. Each test starts
 * from rerun static initialization, emptied call and analytics records, no card token, and a new
 * server whose address goes into a system property. It also builds an OguryActivity whose
 * ANDROID_ID, player1, is the user id the init test requires. The helpers follow the usual order:
 * YOOinitProp, then YOOloadVseTov, then YOOprocess called repeatedly until an expected callback
 * appears, with YOOgetInvent called again to pick up later orders.
 */
package com.jalrorel.game.free.stww2_sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.devtodev.analytics.external.analytics.DTDAnalytics;
import com.jalrorel.engine.NativeEngine;
import com.jalrorel.server.ShopServer;
import com.tenjin.android.TenjinSDK;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.RobolectricInternals;
import org.robolectric.shadows.ShadowActivity;

import source.android.OguryActivity;
import yookassa.CardTokenizer;

/** yooMy as the engine drives it, against the shop server stand-in (catalog: gold_100, no_ads, tank_t34). */
@RunWith(RobolectricTestRunner.class)
public class YooMyTest {

	private ShopServer server;
	private OguryActivity game;

	@Before
	public void setUp() throws Exception {
		fresh();
		NativeEngine.clear();
		// Tenjin transactions, DTDAnalytics payments and the card token are static, so each test
		// empties them; with a null token, tokenization ends without one, which the last test
		// relies on.
		TenjinSDK.transactions.clear();
		DTDAnalytics.INSTANCE.payments.clear();
		CardTokenizer.setToken(null, null);
		server = new ShopServer();
		// Set before the activity is built and before any yooMy call, so requests reach this
		// test's server; each test gets a new server, stopped in tearDown.
		System.setProperty(VseUtils.SERVER_SETTING, server.address());
		game = Robolectric.buildActivity(OguryActivity.class).setup().get();
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "player1");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** yooMy's static state as at its first load: the Robolectric sandbox keeps loaded classes between tests. */
	private static void fresh() throws Exception {
		RobolectricInternals.performStaticInitialization(yooMy.class);
	}

	private static void await(String call) throws InterruptedException {
		// Waits up to 10 s; the failure message lists every recorded call, showing what came
		// instead.
		assertTrue(call + " in " + NativeEngine.calls(), NativeEngine.await(call, 10000));
	}

	/** The engine calls YOOprocess every frame until the callback comes. */
	private static void processUntil(String call) throws InterruptedException {
		// Each pass runs one YOOprocess and waits 20 ms for the call; after 10 s the final await
		// still waits up to another 10 s before failing.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
			yooMy.YOOprocess();
			if (NativeEngine.await(call, 20))
				return;
		}
		await(call);
	}

	private void start(String skus, String flags) throws Exception {
		yooMy.YOOinitProp(skus, flags);
		assertEquals(2, yooMy.YOOgetPropState());
		yooMy.YOOloadVseTov(false);
		await("YOOstateCallback(0)");
		// Dropping the catalog and state callbacks here leaves tests seeing only the calls made
		// after loading.
		NativeEngine.clear();
	}

	private String pay(String sku) {
		// Creates an order for player1 (the ANDROID_ID set in setUp) and marks it paid outside
		// yooMy's purchase flow, so the next inventory load finds it.
		String id = server.create("player1", sku, null, "t", "bank_card").id;
		server.markPaid(id);
		return id;
	}

	@Test
	public void initWithUserIdAndGoodLists() {
		yooMy.YOOinitProp("gold_100,no_ads", "1,0");
		assertEquals(2, yooMy.YOOgetPropState());
	}

	@Test
	public void initFailsWithoutUserIdOrOnBadListsAndIsNotRetried() throws Exception {
		// A flag of 3, a non-numeric flag, or fewer flags than SKUs each give state 3.
		String[][] bad = {{"gold_100", "3"}, {"gold_100", "x"}, {"gold_100,no_ads", "1"}};
		for (String[] b : bad) {
			fresh();
			yooMy.YOOinitProp(b[0], b[1]);
			assertEquals(Arrays.toString(b), 3, yooMy.YOOgetPropState());
		}
		fresh();
		// An empty ANDROID_ID fails init, and a later call with a valid id still reports 3: the
		// failure holds until fresh reruns the static initializer.
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "");
		yooMy.YOOinitProp("gold_100", "1");
		assertEquals(3, yooMy.YOOgetPropState());
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "player1");
		yooMy.YOOinitProp("gold_100", "1");
		assertEquals(3, yooMy.YOOgetPropState());
	}

	@Test
	public void itemsListGivesInitIndicesAndBigOrSmallPricesThenState0OrState9WhenServerIsDown() throws Exception {
		// Indices are positions in the init list (tank_t34 is 0, gold_100 is 1), while the
		// callback lists gold_100 first, following the server catalog.
		yooMy.YOOinitProp("tank_t34,gold_100", "1,1");
		yooMy.YOOloadVseTov(true);
		await("YOOtovariCallback(1:gold_100:99.00:RUB|0:tank_t34:299.00:RUB)");
		await("YOOstateCallback(0)");
		yooMy.YOOloadVseTov(false);
		// With false the prices are lower: the true prices are 1.2 times these, 82.50 × 1.2 =
		// 99.00 and 249.17 × 1.2 ≈ 299.00.
		await("YOOtovariCallback(1:gold_100:82.50:RUB|0:tank_t34:249.17:RUB)");
		// With the server stopped, the load answers state 9 instead of a catalog.
		server.stop();
		yooMy.YOOloadVseTov(true);
		await("YOOstateCallback(9)");
	}

	@Test
	public void deliveryConsumesConsumablesAndTellsNewFromRecordedNonConsumables() throws Exception {
		// Flag 2 on gold_100 leads to its order being marked consumed on the server after
		// delivery; no_ads, with flag 0, is recorded instead.
		start("gold_100,no_ads", "2,0");
		String gold = pay("gold_100");
		processUntil("YOOtoGameCallback(0,0)");
		assertTrue(server.find(gold).consumed);
		String noAds = pay("no_ads");
		yooMy.YOOgetInvent();
		processUntil("YOOtoGameCallback(1,0)");
		// The first delivery of no_ads is new (0); the next inventory load finds it already
		// recorded and reports 5.
		yooMy.YOOgetInvent();
		processUntil("YOOtoGameCallback(1,5)");
		// Only the two new deliveries are tracked, once each, at the YOOloadVseTov(false) prices
		// of 82.5 and 165.83.
		assertEquals(Arrays.asList("YOUR_TENJIN_API_KEY:gold_100,RUB,1,82.5",
				"YOUR_TENJIN_API_KEY:no_ads,RUB,1,165.83"), TenjinSDK.transactions);
		assertEquals(Arrays.asList(gold + ",82.5,gold_100,RUB", noAds + ",165.83,no_ads,RUB"),
				DTDAnalytics.INSTANCE.payments);
	}

	@Test
	public void nonConsumablePaidBeforeFirstLoadOrRecordedBeforeRestartIsRestoredUntracked() throws Exception {
		// Paid before the first load, no_ads is already reported as 5; after fresh, the recorded
		// purchase comes as 5 again, and neither delivery reaches the trackers.
		pay("no_ads");
		start("no_ads", "0");
		processUntil("YOOtoGameCallback(0,5)");
		fresh();
		start("no_ads", "0");
		processUntil("YOOtoGameCallback(0,5)");
		assertEquals(0, TenjinSDK.transactions.size() + DTDAnalytics.INSTANCE.payments.size());
	}

	@Test
	public void purchaseTokenizesPaysConfirmsInBrowserThenReloadsAndDelivers() throws Exception {
		start("gold_100", "1");
		CardTokenizer.setToken("tok1", "bank_card");
		// Opens the tokenization screen for result; creating YMoneyTokenizeActivity from that
		// intent, with the token set just before, runs tokenization and creates a payment on the
		// server.
		yooMy.YOOstartPurchase(0, "a@b.cd");
		Intent tokenize = shadowOf(game).getNextStartedActivityForResult().intent;
		Robolectric.buildActivity(YMoneyTokenizeActivity.class, tokenize).create();
		ShadowActivity.IntentForResult confirm = null;
		// Polls up to 10 s (500 × 20 ms) for the next activity started for result.
		for (int i = 0; i < 500 && confirm == null; i++, Thread.sleep(20))
			confirm = shadowOf(game).getNextStartedActivityForResult();
		ShopServer.Payment p = server.payments().get(0);
		assertEquals(Arrays.asList("gold_100", "a@b.cd", "tok1", "bank_card", "PENDING"),
				Arrays.asList(p.sku, p.email, p.token, p.method, p.status));
		assertEquals(Intent.ACTION_VIEW, confirm.intent.getAction());
		assertEquals(server.address() + "/confirm/" + p.id, confirm.intent.getDataString());
		// Confirmation is an ACTION_VIEW on the server's confirm URL for this payment id, under
		// request code 2; the payment stays PENDING until markPaid.
		assertEquals(2, confirm.requestCode);
		server.markPaid(p.id);
		shadowOf(game).receiveResult(confirm.intent, Activity.RESULT_OK, null);
		// Returning OK from confirmation reports state 10; processing then delivers gold_100, and
		// the server marks it consumed.
		await("YOOstateCallback(10)");
		processUntil("YOOtoGameCallback(0,0)");
		assertTrue(server.find(p.id).consumed);
	}

	@Test
	public void unknownSkuIsCancelledAndTokenCancelFreesTheLock() throws Exception {
		start("gold_100,sword", "1,1");
		// Index 0's tokenization screen opens and is left pending; a purchase of sword, which is
		// absent from the catalog, answers (1,1).
		yooMy.YOOstartPurchase(0, "");
		Intent tokenize = shadowOf(game).getNextStartedActivity();
		yooMy.YOOstartPurchase(1, "");
		await("YOOtoGameCallback(1,1)");
		// While that screen is still open, another purchase of index 0 starts nothing.
		yooMy.YOOstartPurchase(0, "");
		assertNull(shadowOf(game).getNextStartedActivity());
		// With no token set, creating the tokenize activity ends it and frees the lock, so the
		// next purchase opens the same screen; no payment is created at any point.
		Robolectric.buildActivity(YMoneyTokenizeActivity.class, tokenize).create();
		yooMy.YOOstartPurchase(0, "");
		assertEquals(tokenize.getComponent(), shadowOf(game).getNextStartedActivity().getComponent());
		assertTrue(server.payments().isEmpty());
	}
}
