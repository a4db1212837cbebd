/*
 * Runs in-app purchases for a native game layer through a server backend and a tokenizing
 * activity. YOOinitProp parses parallel SKU and flag lists, and YOOloadVseTov fetches shop prices
 * on a background thread and reports them through YOOtovariCallback. The game then polls
 * YOOprocess, which starts inventory loads and delivers one queued item per call. A purchase runs
 * from YOOstartPurchase to TokenReceived or TokenCanceled, then to yooKupit_, and ends either in a
 * browser confirmation caught by onActivityResult or in a direct success. Both endings set
 * YOOneedLoadInv so the next poll reloads the inventory, and static flags shared between worker
 * threads and the polling thread gate each stage.
 */
package com.jalrorel.game.free.stww2_sandbox;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import com.devtodev.analytics.external.analytics.DTDAnalytics;
import com.tenjin.android.TenjinSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class yooMy {

	/**
	 * Request code for the browser confirmation; onActivityResult reacts only to this value.
	 */
	private static final int RC_PAYSTATION = 2;

	/**
	 * Reports load and payment progress to the native side: 0 after the shop list loads, 9 on any
	 * request or parse failure, 10 after returning from browser confirmation.
	 */
	public static native void YOOstateCallback(int state);

	/**
	 * Reports an item by its index in tovari: 0 for a newly delivered item, 5 for a restored
	 * non-consumable, 1 when a purchase is refused because the SKU has no loaded details.
	 */
	public static native void YOOtoGameCallback(int ind,int what_done);

	public native static void YOOtovariCallback(String list);

	/**
	 * Set only once the shop list has loaded; YOOprocess does nothing while it is false, and
	 * YOOloadVseTov clears it while a reload runs.
	 */
	private static boolean YOOstarted = false;
	/**
	 * Requests an inventory fetch on the next YOOprocess call; several code paths set it, and
	 * YOOprocess clears it when the fetch starts.
	 */
	private static boolean YOOneedLoadInv = false;
	private static boolean YOOstartedLoadInv = false;
	private static boolean YOOneedUpdateInv = false;
	/**
	 * Guards a purchase from YOOstartPurchase until the token is canceled or yooKupit_ finishes,
	 * so a second tap is ignored meanwhile.
	 */
	private static boolean YOOlock = false;
	/**
	 * True while a consume request runs, so YOOprocess does not start a second consume for the
	 * same head item.
	 */
	private static boolean YOOinConsum = false;

	public static int YOOgetPropState() {

		return YOOpropState;
	}

	/**
	 * 0 not initialised, 1 parsing, 2 ready, 3 failed; YOOinitProp never resets it to 0, so a
	 * failed init is not retried.
	 */
	private static int YOOpropState = 0;


	/**
	 * Expects two comma-separated lists of equal length, for example "gold,vip" and "1,0", where
	 * flag 0 marks a non-consumable and 1 or 2 a consumable. SKUs must not contain commas, because
	 * the same separator is used when purchases are persisted.
	 */
	public static void YOOinitProp(String propetri, String flagi_) {

		debugPrint("YOOinitProp(<" + propetri + ">, <" + flagi_ + ">)");

		if (YOOpropState != 0)
			return;

		YOOpropState = 1;

		if (!VseUtils.estUserId()) {

			debugPrint("YOOinitProp !GetUserId()");

			YOOpropState = 3;
			return;
		}

		// Called before any store request; both early exits above leave the state at 3.
		VseUtils.getIdThread();

		// Both vectors are rebuilt together so that an index in one always matches the same index
		// in the other.
		tovari.clear();
		flagi.clear();

		try {

			String[] td = propetri.split(",");
			String[] fd = flagi_.split(",");

			// Lengths are compared before empty SKUs are dropped. With "a,,b" and "0,1,2", tovari
			// becomes [a,b] and flagi becomes [0,1], so later indices shift.
			if ((td.length == 0) || (fd.length == 0)
					|| (td.length != fd.length)) {

				YOOpropState = 3;
				return;
			}

			if (needLog) {

				for (int i = 0; i < td.length; i++) {

					Log.i(TAG, "!!! " + i + ") <" + td[i] + ">  <" + fd[i]
							+ ">");
				}
			}

			Integer zifra = 0;

			for (int i = 0; i < td.length; i++) {

				if (td[i] != null && td[i].length() > 0) {

					try {

						zifra = Integer.parseInt(fd[i]);

					} catch (Exception e) {

						YOOpropState = 3;
						return;
					}

					if (zifra < 0 || zifra > 2) {

						YOOpropState = 3;
						return;
					}

					// flag 2 is stored as 1 (consumable)
					if (zifra == 2)
						zifra = 1;

					tovari.add(td[i]);
					flagi.add(zifra);
				}
			}

		} catch (Exception e) {

			YOOpropState = 3;
			return;
		}

		// Loads firstTime and the saved non-consumables before the first inventory fetch, which
		// needs them to mark restored items.
		loadYOOPokup();

		YOOpropState = 2;

		if (needLog) {

			for (int i = 0; i < tovari.size(); i++) {

				Log.i(TAG, "!!! " + i + ") <" + tovari.elementAt(i) + ">  <"
						+ flagi.elementAt(i) + ">");
			}
		}
	}

	/**
	 * Meant to be polled repeatedly from the game loop; each call advances at most one step. A new
	 * inventory fetch starts only when none is running and the delivery queue has been drained.
	 */
	public final static void YOOprocess() {

		if (YOOstarted) {

			if (YOOneedLoadInv) {

				if (!YOOstartedLoadInv && !YOOneedUpdateInv) {

					debugPrint("yooProcess -->  yooGetInventory()");

					YOOstartedLoadInv = true;
					YOOneedLoadInv = false;

					yooGetInventory();
				}
			}
		}

		if (YOOstarted) {

			if (YOOneedUpdateInv) {

				// Items are handled strictly from the head of the queue; a consumable stays there
				// until yooConsum confirms it, so the next poll retries it if the consume request
				// failed.
				if (!YOOinConsum) {

					debugPrint("yooProcess INVENT_ITEMS.size() = "
							+ INVENT_ITEMS.size());

					if (INVENT_ITEMS.size() > 0) {

						invItemYoo iItem = INVENT_ITEMS.elementAt(0);

						if (iItem.needConsum) {

							debugPrint("startConsume <" + iItem.sku + ">");

							YOOinConsum = true;

							yooConsum(iItem.payment_id);

						} else {

							// Only items that are not restored are sent to the purchase trackers,
							// so a restored non-consumable is never counted as a sale twice.
							YOOtoGameCallback(iItem.nomer, iItem.isRestored ? 5
									: 0);

							if (!iItem.isRestored) {

								TenjinTrackPurchase(iItem.sku);
								D2DTrackYOOpurchaseEvent(iItem);
							}

							INVENT_ITEMS.removeElement(iItem);
						}

					} else {

						YOOneedUpdateInv = false;
					}
				}
			}
		}
	}

	/**
	 * Delivery queue filled by yooGetInventory and drained from its head by YOOprocess and
	 * yooConsum.
	 */
	private static final Vector<invItemYoo> INVENT_ITEMS = new Vector<invItemYoo>();

	/**
	 * Non-consumable SKUs already seen in an inventory; later loads report them as restored (5)
	 * instead of new (0).
	 */
	private static Vector<String> KUPLENO = new Vector<String>();
	/**
	 * True until the first successful inventory load, so on a fresh install every owned
	 * non-consumable comes back as restored.
	 */
	private static boolean firstTime = true;


    /**
     * Shop details keyed by SKU, filled only for SKUs present in both the server list and tovari;
     * purchase and tracking code skip any SKU missing here.
     */
    public static Map<String, Tovar> detalki = new HashMap<String, Tovar>();

	private static final String SANDBOX_PARAM = "?sandbox=true";

	private static final String URL_GET_SHOP_ITEMS = "/shop_items";
	private static final String URL_NEW_PAYMENT = "/payment/new";
	private static final String URL_GET_INVENTORY = "/payment/my_nonconsumed";
	private static final String URL_CONSUME_ITEM = "/payment/mark_consumed";

    public static final boolean sandbox = false;

    private static final String TAG = yooMy.class.getSimpleName();

    private static boolean needLog = false;

    /**
     * SKUs and their normalised flags as parallel lists; the position of a SKU is the index
     * exchanged with the native side.
     */
    private static Vector<String> tovari = new Vector<String>();
    private static Vector<Integer> flagi = new Vector<Integer>();

	private static boolean cenaBig = false;

	public static String emal = null;

	/**
	 * Stores KUPLENO as one comma-joined string, for example [vip,noads] becomes "vip,noads", and
	 * an empty list becomes "", which loadYOOPokup reads back as an empty list.
	 */
	private static void saveYOOPokup() {

		SharedPreferences pref = s4eVSE.ONA
				.getSharedPreferences("yOoPoKuu", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();

		ed.putBoolean("yOo_ft", firstTime);

		if (KUPLENO.size() == 0) {

			ed.putString("yOo_NonConsumable", "");

		} else {

			String s = "";

			for (int i = 0; i < KUPLENO.size(); i++) {

				if (s.length() > 0)
					s += ",";

				s += KUPLENO.elementAt(i);
			}

			ed.putString("yOo_NonConsumable", s);
		}

		// commit writes synchronously, so the data is on disk before the inventory thread goes on.
		ed.commit();
	}

	private static void loadYOOPokup() {

		SharedPreferences pref = s4eVSE.ONA
				.getSharedPreferences("yOoPoKuu", Context.MODE_PRIVATE);

		firstTime = pref.getBoolean("yOo_ft", true);

		KUPLENO.clear();

        String nonConsumable = pref.getString("yOo_NonConsumable", "");

        if (nonConsumable.length() > 0) {

			String[] ms = nonConsumable.split(",");

			if (ms.length > 0) {

				for (int i = 0; i < ms.length; i++) {

					KUPLENO.add(ms[i]);
				}
			}
		}
	}

	/**
	 * The big argument chooses which price goes into the list sent to the native side: the "price"
	 * field when true, "no_tax_price" when false.
	 */
	public static void YOOloadVseTov(final boolean big) {

		// Cleared so YOOprocess stops while the list reloads; it is set again only on success, so
		// a failed load leaves it false.
		YOOstarted = false;

		cenaBig = big;

		new Thread(new Runnable() {
			@Override
			public void run() {

				try {

					String id = VseUtils.RandomRequesId();

					JSONObject b = null;

					try {

						b = VseUtils.GetBody(id);

						if (b == null) {

							debugPrint("loadVseTov() JSONException");

							YOOstateCallback(9);

							return;
						}

						b.put("lang", "RU");
						b.put("currency", "RUB");

					} catch (JSONException e) {

						debugPrint("loadVseTov() JSONException");

						YOOstateCallback(9);

						return;
					}

					String resp = VseUtils.Zapros(URL_GET_SHOP_ITEMS,
							b.toString(), id);

					if (resp == null) {

						debugPrint("loadVseTov() OSIBKA !!!");

						YOOstateCallback(9);

						return;
					}

					JSONObject root = new JSONObject(resp);

					JSONObject items = root.getJSONObject("items");

					JSONArray arrNames = items.names();

					detalki.clear();

					String listTovarov = "";

					for (int i = 0; i < arrNames.length(); i++) {

						String sko = (String) arrNames.get(i);

						debugPrint(" " + i + ") <" + sko + ">");

						// Server items that are not among the configured SKUs are skipped and get
						// neither details nor an index.
						if (tovari.contains(sko)) {

							int nomer = tovari.indexOf(sko);

							JSONObject objItem = items.getJSONObject(sko);

							String csmall = objItem.optString("no_tax_price",
									"");

							String cbig = objItem.optString("price", "");

							String name = objItem.optString("name", "");

							String desc = objItem.optString("desc", "");

							debugPrint("sku = <" + sko + ">");

							debugPrint("no_tax_price = <" + csmall + "> ("
									+ csmall + ")");

							debugPrint("price = <" + cbig + "> ("
									+ cbig + ")");

							debugPrint("name = <" + name + ">");

							debugPrint("desc = <" + desc + ">");

							detalki.put(sko, new Tovar("RUB", cbig, csmall, name, desc));

							if (listTovarov.length() > 0)
								listTovarov += "|";

							// entry format: index:sku:price:currency
							listTovarov += nomer + ":" + sko + ":"
									+ (big ? cbig : csmall) + ":" + "RUB";
						} else {

							debugPrint("YOOloadVseTov  NE NASHLI <" + sko + ">");
						}
					}

					YOOstarted = true;

					YOOneedLoadInv = true;

					YOOtovariCallback(listTovarov);

					YOOstateCallback(0);

					debugPrint("YOOloadVseTov  onSuccess ===================");

				} catch (Throwable d) {

					debugPrint("OSIBKA  (" + d.toString());

					YOOstateCallback(9);

					d.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Only sets the flag; the fetch itself starts from the next YOOprocess call.
	 */
	public static void YOOgetInvent() {
		YOOneedLoadInv = true;
	}

	/**
	 * On failure YOOneedLoadInv stays false, since YOOprocess cleared it before calling here, so
	 * nothing retries until another path sets it again.
	 */
	public static void yooGetInventory() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					String id = VseUtils.RandomRequesId();

					JSONObject b = VseUtils.GetBody(id);

					if (b == null) {
						YOOstartedLoadInv = false;
						debugPrint("GetInventory() JSONException");
						return;
					}

					String resp = VseUtils.Zapros(URL_GET_INVENTORY,
							b.toString(), id);

					if (resp == null) {
						YOOstartedLoadInv = false;
						debugPrint("GetInventory() OSIBKA !!!");
						return;
					}

					// The queue is replaced, not appended to, so every fetch lists all unconsumed
					// payments the server returns.
					INVENT_ITEMS.clear();

					JSONObject jO_payments = new JSONObject(resp);

					debugPrint(" <" + resp + ">");

					JSONArray jA_payments = jO_payments
							.getJSONArray("payments");

					debugPrint(" payments = <" + jA_payments.toString() + ">");

					debugPrint(" L = <" + jA_payments.length() + ">");

					for (int i = 0; i < jA_payments.length(); i++) {

						JSONObject jObj = (JSONObject) jA_payments.get(i);

						debugPrint(" payments.get(" + i + ") = <"
								+ jObj.toString() + ">");

						String st = jObj.optString("status", "");
						debugPrint("status = <" + st + ">");

						// Only payments with status SUCCESS are queued, and item_ids that are not
						// in tovari are ignored.
						if (st.equalsIgnoreCase("SUCCESS")) {

							String item_id = jObj.optString("item_id", "");

							debugPrint("item_id = <" + item_id + ">");

							String payment_id =jObj.optString("payment_id", "");

							debugPrint("payment_id = <" + payment_id + ">");

							if (tovari.contains(item_id)) {

								int ind = tovari.indexOf(item_id);

								Integer flag = flagi.elementAt(ind);

								if (flag == 0) {

									debugPrint("(1) INVENT_ITEMS.add(new invItemYoo(false, "
											+ item_id
											+ ", "
											+ (firstTime || KUPLENO.contains(item_id))
											+ ", " + ind + ")");

									// A non-consumable counts as restored on the first load or
									// when already recorded; for example, a vip payment on a later
									// load, with vip not yet in KUPLENO, is delivered with 0 and
									// then recorded.
									INVENT_ITEMS.add(new invItemYoo(false,
											item_id, (firstTime || KUPLENO
													.contains(item_id)), ind, payment_id));

									if (!KUPLENO.contains(item_id)) {

										KUPLENO.add(item_id);
									}

                                } else if (flag == 1) {

	                            debugPrint("(2) INVENT_ITEMS.add(new invItemYoo(true, "
			                            + item_id + ", "
			                            + firstTime + ", "
			                            + ind + ")");

                                    // Consumables are queued with true in place of false and are
                                    // never marked restored, which sends them through yooConsum
                                    // before delivery.
                                    INVENT_ITEMS.add(new invItemYoo(true,
                                            item_id, false, ind, payment_id));
                                }
                            }
                        }
                    }

					// Cleared only after a full successful parse, so a failed first load still
					// treats everything as restored next time.
					firstTime = false;

					saveYOOPokup();

					YOOneedUpdateInv = INVENT_ITEMS.size() > 0;
					YOOstartedLoadInv = false;

					debugPrint("getInventCB  onSuccess ----------------------");

				} catch (Throwable h) {

					YOOstateCallback(9);
					YOOstartedLoadInv = false;
					debugPrint("OSIBKA  (" + h.toString());

					h.printStackTrace();
				}
			}
		}).start();
	}

	public static void YOOstartPurchase(int indx, String adres) {

		debugPrint("YOOstartPurchase <" + indx + "> <" + adres + ">");

		if (adres.length() > 5)
			emal = adres;
		else
			emal = null;

		final String sko = tovari.elementAt(indx);

		if (!detalki.containsKey(sko)) {

			debugPrint("YOOstartPurchase ------------> cancel");

			YOOtoGameCallback(indx, 1);

			return;
		}

		if (YOOlock)
			return;

		// The lock is taken only after the SKU check, so a refused SKU never leaves it set.
		YOOlock = true;

		if (detalki.containsKey(sko)) {

			final Tovar ob = detalki.get(sko);

			debugPrint("YOOstartPurchase ------------> YMoneyTokenizeActivity.Tokenize");

			// Starts the token activity with the price taken from "price"; the result returns
			// through TokenReceived or TokenCanceled.
			YMoneyTokenizeActivity.Tokenize(s4eVSE.ONA,
					sko, ob.name, ob.descr, (float)ob.cenaBig, false);
		}
    }

	/**
	 * Each exit path, including every failure, clears YOOlock so a new purchase can start.
	 */
	public static void yooKupit_(final String sko, final String token,
	                               final String method) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					String id = VseUtils.RandomRequesId();

					JSONObject b = null;

					try {
						b = VseUtils.GetBody(id);

						if (b == null) {
							YOOlock = false;
							debugPrint("yooKupit() JSONException");
							return;
						}

						b.put("lang", "RU");
						b.put("currency", "RUB");
						b.put("item_id", sko);

						if (emal != null)
							b.put("user_email", emal);

						b.put("payment_token", token);
						b.put("payment_method", method);
						b.put("advertising_id", VseUtils.googleAdID);
						b.put("country", "RU");


					} catch (JSONException e) {
						YOOlock = false;
						debugPrint("yooKupit() JSONException");
						return;
					}

					String resp = VseUtils.Zapros(URL_NEW_PAYMENT,
							b.toString(), id);

					if (resp == null) {
						YOOlock = false;
						debugPrint("yooKupit() OSIBKA !!!");
						return;
					}

					JSONObject jO_status = new JSONObject(resp);

					debugPrint("response = <" + resp + ">");

					String status = jO_status.optString("status", "");

					String confirm_url =jO_status.optString(
							"confirm_url", "");

					String payment_id = jO_status.optString("payment_id",
							"");

					debugPrint("status = <" + status + ">");
					debugPrint("confirm_url = <" + confirm_url + ">");
					debugPrint("payment_id = <" + payment_id + ">");

                    // A pending payment with a confirm_url opens it in a browser; onActivityResult
                    // then reports 10 and requests a reload, while any other status only releases
                    // the lock.
                    if (confirm_url.length() > 5
                            && status.equalsIgnoreCase("PENDING")) {

						// payment needs confirmation in the browser
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setData(Uri.parse(confirm_url));
						s4eVSE.ONA.startActivityForResult(intent,
								RC_PAYSTATION);

						SystemClock.sleep(10L);



					} else if (status.equalsIgnoreCase("SUCCESS")) {

						// The payment is delivered through the next inventory load, not here.
						YOOneedLoadInv = true;

					}

					YOOlock = false;

				} catch (Throwable j) {
					YOOlock = false;
					debugPrint("OSIBKA  (" + j.toString());

					j.printStackTrace();
				}
			}
		}).start();
	}

	public static void TokenCanceled(String errorDescription) {

		YOOlock = false;
		debugPrint("TokenCanceled("+errorDescription+")");
	}

		public static void TokenReceived(String data) {

			debugPrint("TokenReceived("+data+")");

			// data: token,method,sku
			String s[] = data.split(",");

			final String paymentToken = s[0];
			final String paymentMethod = s[1];
			final String sku = s[2];

			// The split parts are passed on in a different order: SKU first, then token and
			// method.
			yooKupit_(sku, paymentToken, paymentMethod);
		}

	public static void onActivityResult(int requestCode, int resultCode,
	                                    Intent data) {

		debugPrint("onActivityResult " + requestCode);

		if (requestCode == RC_PAYSTATION) {

            YOOstateCallback(10);

			YOOneedLoadInv = true;
		}
	}


		/**
		 * On success this removes the queue head that YOOprocess chose before starting the
		 * request; any failure clears YOOinConsum and leaves the head in place, so the next poll
		 * retries.
		 */
		public static void yooConsum(final String payment_id) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					String id = VseUtils.RandomRequesId();

					JSONObject b = null;

					try {
						b = VseUtils.GetBody(id);

						if (b == null) {
							YOOinConsum = false;
							debugPrint("yooConsum() JSONException");
							return;
						}

						b.put("payment_id", payment_id);

					} catch (JSONException e) {
						YOOinConsum = false;
						debugPrint("yooConsum() JSONException");
						return;
					}

					
					String resp = VseUtils.Zapros(URL_CONSUME_ITEM,
							b.toString(), id);

					if (resp == null) {
						YOOinConsum = false;
						debugPrint("yooConsum() OSIBKA !!!");
						return;
					}

					// throws if the response is not valid JSON
					JSONObject root = new JSONObject(resp);

					if (INVENT_ITEMS.size() > 0) {

						invItemYoo iItem = INVENT_ITEMS.elementAt(0);

						if (!iItem.isRestored) {

							// Consumables are never restored, so this always reports 0.
							YOOtoGameCallback(iItem.nomer, iItem.isRestored ? 5
									: 0);

							TenjinTrackPurchase(iItem.sku);
							D2DTrackYOOpurchaseEvent(iItem);
						}

						INVENT_ITEMS.removeElement(iItem);
					}

					YOOinConsum = false;

				} catch (Throwable j) {

					YOOinConsum = false;
					debugPrint("OSIBKA  (" + j.toString());

					j.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Sends one unit at the "no_tax_price" value; exceptions are swallowed so a tracking error
	 * never stops the caller from removing the delivered item.
	 */
	private static void TenjinTrackPurchase(final String sku) {

		if (needLog) {

			Log.i(TAG, "!!! TenjinTrackPurchase <" + sku + "> ");
		}

		try {

			if (detalki.containsKey(sku)) {

				if (needLog) {

					Log.i(TAG, "!!! TenjinTrackPurchase  ccc  <" + sku
							+ ">  <RUB>  <" + detalki.get(sku).cenaSmall + "> ");
				}

				TenjinSDK.getInstance(
						s4eVSE.ONA,
						"YOUR_TENJIN_API_KEY")
						.transaction(sku, "RUB", 1,
						detalki.get(sku).cenaSmall);
			}

		} catch (Exception eee) {

		}
	}

	/**
	 * Uses the payment_id as the transaction id and the "no_tax_price" value; SKUs without shop
	 * details are not tracked.
	 */
	public static void D2DTrackYOOpurchaseEvent(invItemYoo iI) {

		String sku = iI.sku;

		try {

			if (detalki.containsKey(sku)) {

                DTDAnalytics.INSTANCE.realCurrencyPayment(iI.payment_id, detalki.get(sku).cenaSmall, iI.sku, "RUB");

				if (needLog) {

					Log.i(TAG, "!!! D2DTrackYOOpurchaseEvent (" + iI.payment_id + ") ("
							+ detalki.get(sku).cenaSmall + ") (" + iI.sku + ") (" + "RUB" + ")");
				}
			}

		} catch (Exception eee) {

		}
	}

	/**
	 * Every debug line in this class goes through here and prints only when needLog is true.
	 */
	public static void debugPrint(String s) {

		if (needLog) {

			Log.i(TAG, "!!! " + s);
		}
	}

}
