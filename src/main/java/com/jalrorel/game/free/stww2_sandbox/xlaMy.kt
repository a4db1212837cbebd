/*
 * Connects a native game to the Xsolla login, store, inventory and payments libraries through one
 * singleton whose flags hold all shared state. XLAinitProp first parses the SKU list and per-item
 * flags and loads the persisted non-consumable list. XLAlogin then authenticates by device id,
 * authCB requests the catalog in two pages, and getCatalogCB reports prices to the game and
 * requests an inventory load. Each XLAprocess call then moves one step: it loads inventory into a
 * queue or hands one queued item to the game, consuming consumables on the server first. A country
 * lookup on a background thread sets the currency, the banner number and the country-match
 * callback.
 */
package com.jalrorel.game.free.stww2_sandbox

import android.content.Intent
import android.util.Log
import com.xsolla.android.inventory.XInventory
import com.xsolla.android.inventory.callback.ConsumeItemCallback
import com.xsolla.android.inventory.callback.GetInventoryCallback
import com.xsolla.android.inventory.callback.GetTimeLimitedItemsCallback
import com.xsolla.android.inventory.entity.response.InventoryResponse
import com.xsolla.android.inventory.entity.response.TimeLimitedItemsResponse
import com.xsolla.android.login.LoginConfig
import com.xsolla.android.login.XLogin
import com.xsolla.android.login.callback.AuthViaDeviceIdCallback
import com.xsolla.android.payments.XPayments
import com.xsolla.android.payments.data.AccessToken
import com.xsolla.android.store.XStore
import com.xsolla.android.store.callbacks.CreateOrderCallback
import com.xsolla.android.store.callbacks.GetVirtualItemsCallback
import com.xsolla.android.store.entity.request.payment.PaymentOptions
import com.xsolla.android.store.entity.request.payment.PaymentProjectSettings
import com.xsolla.android.store.entity.request.payment.SettingsRedirectPolicy
import com.xsolla.android.store.entity.request.payment.UiProjectSetting
import com.xsolla.android.store.entity.response.items.VirtualItemsResponse
import com.xsolla.android.store.entity.response.payment.CreateOrderResponse
import java.math.RoundingMode
import java.util.Vector
import org.json.JSONObject

object xlaMy {

    /**
     * Project id passed to XStore.init and XInventory.init.
     */
    private val PROJECTid = 0                    //  Код проекта
    /**
     * Project id given to the login config builder in XLAlogin.
     */
    private val LOGINid = "YOUR_XSOLLA_LOGIN_PROJECT_ID" //  Код приложения
    /**
     * Passed both to device-id authentication and to the payment intent builder, so login and the
     * pay station run in the same mode.
     */
    private val SANDBOXis = false                //  Режим тестирования

    /**
     * Set by XLAstartPurchase and cleared in both order callbacks, so a second purchase cannot
     * start while an order is being created.
     */
    private var xlaLock = false

    /**
     * Set by XLAlogin and cleared by both authCB callbacks; while it is true, further XLAlogin
     * calls return at once.
     */
    @JvmField
    var XLAstartedLogin = false                  //  Флаг, что запустили авторизацию
    /**
     * Set only after getCatalogCB has gathered enough prices; until then XLAprocess does nothing.
     */
    @JvmField
    var XLAstarted = false                       //  Флаг, что игрок  вошёл
    /**
     * A request flag: XLAgetInvent and onActivityResult set it, and XLAprocess clears it when it
     * starts the load.
     */
    private var XLAneedLoadInv = false           //  Флаг о необходимости загрузки списка
    private var XLAstartedLoadInv = false        //  Флаг, что запустили загрузку списка
    /**
     * True while INVENT_ITEMS still holds entries for the game; while it is set, XLAprocess starts
     * no new inventory load.
     */
    private var XLAneedUpdateInv = false         //  Флаг о необходимости обновить покупки
    /**
     * True while a consumeItem request is in flight, so XLAprocess does not start a second one.
     */
    private var XLAinConsum = false              //  Флаг, что запустили потребление
    /**
     * Used to start the pay station and matched again in onActivityResult.
     */
    private val RC_PAYSTATION = 1                // request code пей-станции

    private val TAG = xlaMy::class.java.simpleName
    /**
     * When false, debugPrint and every println and Log dump in this object are skipped.
     */
    private var needLog = false

    /**
     * Two-letter country code from the lookup, or empty; "RU" selects the RU catalog region, and
     * any other value selects US.
     */
    private var strana = ""
    /**
     * Comma-separated country list searched by poiskatStranu.
     */
    private var strani = ""
    /**
     * Stays 0 unless poiskatBaner finds the country in one of the four groups.
     */
    private var BanerNom = 0

    /**
     * A country code found in group n sets BanerNom to n.
     */
    private val forBan1 = arrayOf("de", "gb", "se", "tr")
    private val forBan2 = arrayOf("es", "ch", "be", "fi", "pl", "at")
    private val forBan3 = arrayOf("pt", "dk", "gr", "bg", "cz", "sk", "ee", "lt", "ie")
    private val forBan4 = arrayOf("jp", "cn", "th", "mn", "ph", "kr", "kp", "id", "mm", "vn", "la", "kh", "my", "tp", "bd", "pk")

    /**
     * The parse in XLAinitProp runs only while this is 0; it then moves to 1, and ends at 2 on
     * success or 3 on any bad input.
     */
    private var XLApropState = 0              //  Флаг состояния: 0-не инициировано, 1-начали инит 2-инициировано  3-ошибка
    private var onlyXLA = false               // Флаг, что в приложении только покупки через Xsolla
    /**
     * The index of a SKU in this vector is the item number used by XLAstartPurchase and reported
     * through XLAtoGameCallback; flagi is parallel, index for index.
     */
    private var tovari = Vector<String>()     // массив Sku товаров
    private var flagi  = Vector<Int>()        // флаги товаров:  0-не потребляемый, 1-потребляемый, 2-сабскрипшен
    private var SubsEnabled = false
    /**
     * Persisted in shared preferences; a non-consumable SKU already here is reported to the game
     * as restored (5) rather than newly delivered (0).
     */
    private var KUPLENO = Vector<String>() //   Массив купленных не потребляемых товаров
    /**
     * Persisted; while it is true, every non-consumable found in the inventory is reported as
     * restored.
     */
    private var firstTime = true              // Флаг, что сейчас первая загрузка покупок

    /**
     * Currency code from the country lookup, passed to PaymentOptions; it is null until a lookup
     * succeeds.
     */
    private var valuta: String? = null

    //      цены товаров из каталога
    @JvmField
    var ceni : MutableMap<String, Double> = HashMap()

    /**
     * Accumulates catalog entries across both catalog pages until the list is reported.
     */
    private var vseTov = ""

    /**
     * On success, initializes the store with the login token and asks for two pages of the catalog
     * (limit 50 at offset 0 and offset 50), so up to 100 items. ceni and vseTov are cleared first,
     * so that prices from an earlier login do not count toward the completion check in
     * getCatalogCB.
     */
    internal var authCB: AuthViaDeviceIdCallback = object : AuthViaDeviceIdCallback {
        override fun onSuccess() {
            XLAstartedLogin = false
            debugPrint("authCB  onSuccess")
            //  Начинаем подгружать список товаров двумя частями по 50 шт
            XStore.init(PROJECTid, XLogin.getToken())

            ceni.clear()
            vseTov = ""

            if ("RU".equals(strana, ignoreCase = true)) {
                XStore.getVirtualItems(getCatalogCB, 50, 0, "RU", null, "RU")
                XStore.getVirtualItems(getCatalogCB, 50, 50, "RU", null, "RU")
            } else {
                XStore.getVirtualItems(getCatalogCB, 50, 0, "US", null, "US")
                XStore.getVirtualItems(getCatalogCB, 50, 50, "US", null, "US")
            }
        }

        // Clears both flags so that XLAlogin can be called again, then reports state 9 to the
        // game.
        override fun onError(e: Throwable, message: String) {
            XLAstartedLogin = false
            XLAstarted = false
            debugPrint("authCB  onError $message")
            XLAstateCallback(9)
        }
    }

    //=========================================================================================
    //      Ответ на запрос списка товаров
    //=========================================================================================
    internal var getCatalogCB: GetVirtualItemsCallback = object : GetVirtualItemsCallback {
        // Called once per page, and the pages may arrive in either order. Each SKU found in tovari
        // is appended as "index:sku:rawAmount:currency", with "|" between entries; for example, a
        // SKU at tovari index 3 gives "3:sku:raw:cur". SKUs that are not in tovari are skipped.
        override fun onSuccess(response: VirtualItemsResponse) {
            debugPrint("getCatalogCB  onSuccess")
            for (item in response.getItems()) {
                var sku = item.getSku()
                if (tovari.contains(sku)) {
                    val idx = tovari.indexOf(item.getSku())
                    if (vseTov.isNotEmpty()) vseTov = "$vseTov|"  // знак | - разделитель позиций
                    vseTov = vseTov +
                        idx.toString() + ":" + //  Номер позиции товара
                        sku + ":" + //  Код товара
                        item.getPrice().getAmountRaw() + ":" + //  Цена
                        item.getPrice().getCurrencyName() //  Валюта
                    // The price is truncated to two decimals, so 1.999 is stored as 1.99.
                    ceni.put(sku, item.getPrice().getAmountDecimal().setScale(2, RoundingMode.DOWN).toDouble())
                } else {
                    debugPrint("getCatalogCB  NE NASHLI <$sku>")
                }
                if (needLog) {
                    println("!!! sku < " + item.getSku() + ">")
                    println("!!! name < " + item.getName() + ">")
                    println("!!! type < " + item.getType() + ">")
                    println("!!! price < " + item.getPrice() + ">")
                    println("!!! inventoryOption < " + item.getInventoryOption() + ">")
                    println("!!! virtualItemType < " + item.getVirtualItemType() + ">")
                }
            }

            // ceni is keyed by SKU, so this counts the distinct matched SKUs across both pages.
            // For example, 50 from the first page plus 8 from the second gives 58, and the branch
            // runs on the second response. It then reports the list, resets the accumulator,
            // queues an inventory load and signals ready (0).
            if (ceni.size > 50)
            {
                XLAstarted = true
                XLAtovariCallback(vseTov)
                vseTov = ""
                XLAgetInvent()
                XLAstateCallback(0)
                debugPrint("getCatalogCB  onSuccess ===================")
            }
        }

        // Reports error 9; XLAstarted stays false, so XLAprocess stays idle.
        override fun onError(e: Throwable, message: String) {
            debugPrint("getCatalogCB  onError $message")
            XLAstateCallback(9)
        }
    }

    /**
     * A queue drained from index 0 by XLAprocess and cit; entries are appended by getInventCB and
     * getTLIC.
     */
    private val INVENT_ITEMS = Vector<invItem>()    // Vector для хранения покупок

    //=========================================================================================
    //      Ответ на запрос списка покупок
    //=========================================================================================
    internal var getInventCB: GetInventoryCallback = object : GetInventoryCallback {
        // Rebuilds the queue from the server inventory. Each flag-0 SKU with a positive quantity
        // gets one entry, and each flag-1 SKU gets one entry per unit, so a consumable with
        // quantity 3 gives three entries, each consumed separately with quantity 1.
        override fun onSuccess(response: InventoryResponse) {
            debugPrint("getInventCB  onSuccess ")
            INVENT_ITEMS.clear()
            for (hh in response.getItems()) {
                if (needLog) {
                    println("!!! sku < " + hh.getSku() + ">")
                    println("!!! name < " + hh.getName() + ">")
                    println("!!! type < " + hh.getType() + ">")
                    println("!!! quantity < " + hh.getQuantity() + ">")
                    println("!!! virtualItemType < " + hh.getVirtualItemType() + ">")
                    println("!!! < " + hh.toString() + ">")
                    println("!!! hh.getRemainingUses() < " + hh.getRemainingUses() + ">")
                    println("!!! hh.getAttributes() < " + hh.getAttributes() + ">")
                }
                // A null quantity throws NullPointerException while unboxing; it is caught, quant
                // stays 0, and the item is skipped.
                var quant = 0
                try {
                    quant = Math.toIntExact(hh.getQuantity())
                } catch (e: NullPointerException) {
                }
                if (hh.getType() == InventoryResponse.Item.Type.VIRTUAL_GOOD && quant > 0) {
                    if (tovari.contains(hh.getSku())) {
                        val idx = tovari.indexOf(hh.getSku())
                        if (flagi.elementAt(idx) == 0) {
                            // Не потребляемые по флагам
                            debugPrint("INVENT_ITEMS.add(new invItem(false, " + hh.getSku() + ", false, " + idx + ")")
                            // Non-consumables are not consumed on the server, so they come back on
                            // every load. They are reported as restored on the first load, or when
                            // already known, and as newly delivered only when first seen later.
                            INVENT_ITEMS.add(invItem(false, hh.getSku(), firstTime || KUPLENO.contains(hh.getSku()), idx))
                            // A newly seen non-consumable is saved at once, so it counts as known
                            // even if the app stops before the queue drains.
                            if (!KUPLENO.contains(hh.getSku())) {
                                KUPLENO.add(hh.getSku())
                                saveXLApokup()
                            }
                        } else if (flagi.elementAt(idx) == 1) {
                            // Потребляемые
                            var i = 0
                            // Consumable entries are created with the first flag true, which makes
                            // XLAprocess consume each one on the server before reporting it.
                            while (i < quant) {
                                debugPrint("INVENT_ITEMS.add(new invItem(true, " + hh.getSku() + ", false, " + idx + ")")
                                INVENT_ITEMS.add(invItem(true, hh.getSku(), false, idx))
                                i++
                            }
                        }
                    }
                }
            }
            // After the first successful load, later loads report only newly appearing
            // non-consumables as delivered; the change is persisted.
            firstTime = false
            saveXLApokup()
            // A non-empty queue blocks further loads in XLAprocess until it has been drained.
            XLAneedUpdateInv = INVENT_ITEMS.size > 0
            XLAstartedLoadInv = false
            debugPrint("getInventCB  onSuccess ----------------------")
            // Subscriptions are queried only if some flag was 2. Their entries are appended after
            // this callback, which is why getTLIC sets XLAneedUpdateInv itself.
            if (SubsEnabled) {
                XInventory.getTimeLimitedItems(getTLIC)
            }
        }

        // XLAneedLoadInv was already cleared when the load started, so nothing retries the load
        // until something sets it again.
        override fun onError(e: Throwable, message: String) {
            debugPrint("getInventCB  onError $message")
            XLAstateCallback(9)
            XLAstartedLoadInv = false
        }
    }

    //=========================================================================================
    //      Ответ на запрос списка сабскрипшенов
    //=========================================================================================
    internal var getTLIC: GetTimeLimitedItemsCallback = object : GetTimeLimitedItemsCallback {
        // Each ACTIVE subscription whose SKU has flag 2 is queued as a non-consumed restored
        // entry, so the game receives state 5 for it.
        override fun onSuccess(response: TimeLimitedItemsResponse) {
            debugPrint("getTLIC  onSuccess ")
            for (hh in response.getItems()) {
                if (needLog) {
                    println("!!! sku < " + hh.getSku() + ">")
                    println("!!! name < " + hh.getName() + ">")
                    println("!!! type < " + hh.getType() + ">")
                    println("!!! hh.getExpiredAt() < " + hh.getExpiredAt() + ">")
                    println("!!! hh.getStatus() < " + hh.getStatus() + ">")
                    println("!!! < " + hh.toString() + ">")
                    println("!!! TIME < " + System.currentTimeMillis() + ">")
                }
                if (tovari.contains(hh.getSku())) {
                    val idx = tovari.indexOf(hh.getSku())
                    if (flagi.elementAt(idx) == 2) {
                        if (hh.getStatus() == TimeLimitedItemsResponse.Item.Status.ACTIVE) {
                            debugPrint("INVENT_ITEMS.add(new invItem(false, " + hh.getSku() + ", true, " + idx + ")")
                            INVENT_ITEMS.add(invItem(false, hh.getSku(), true, idx))
                            XLAneedUpdateInv = true

                        }
                    }
                }
            }
            debugPrint("getTLIC  onSuccess ----------------------")
        }

        // Only logged; the queue keeps whatever getInventCB put in it.
        override fun onError(e: Throwable, message: String) {
            debugPrint("getTLIC  onError $message")
        }
    }

    //=========================================================================================
    //      ConsumeItemCallback
    //=========================================================================================
    internal var cit: ConsumeItemCallback = object : ConsumeItemCallback {
        // The entry being consumed is taken to be the head of the queue, because XLAprocess only
        // consumes index 0 and starts no other consume while XLAinConsum is set. The head is
        // reported and removed.
        override fun onSuccess() {
            debugPrint("ConsumeItemCallback onSuccess ")
            if (INVENT_ITEMS.size > 0) {
                var hh = INVENT_ITEMS.elementAt(0)
                XLAtoGameCallback(hh.nomer, if (hh.isRestored) 5 else 0)  // 5-Restore   0-потреблено
                INVENT_ITEMS.removeElement(hh)
            }
            XLAinConsum = false
        }

        // The entry stays at the head of the queue, so the next XLAprocess call tries to consume
        // it again.
        override fun onError(e: Throwable, message: String) {
            XLAinConsum = false
            debugPrint("ConsumeItemCallback onError <$message>")
        }
    }

    //------- XLAsetCountries ------------------
    @JvmStatic
    fun XLAsetCountries(strs: String) {
        // If the country is already known and the list is at least two characters long, it is
        // matched now; otherwise the lookup runs first and then matches.
        strani = strs
        debugPrint("strani = <$strani>")
        debugPrint("strana = <$strana>")
        if (strana.length == 2 && strani.length >= 2)
            poiskatStranu()
        else
            getStranaFromSpace(true)
    }

    //------- XLAgetCountry ------------------
    @JvmStatic
    fun XLAgetCountry() {
        // Runs the lookup without a country-match callback; it still sets the currency and the
        // banner number.
        getStranaFromSpace(false)
    }

    //------- poiskatStranu ------------------
    @JvmStatic
    fun poiskatStranu() {
        // The match ignores case and trims spaces around each entry, so the list "de, RU" with
        // strana "ru" reports 1; no match reports 0.
        val str = strani.split(",")
        for (ii in str.indices) {
            if (strana.equals(str[ii].trim(), ignoreCase = true)) {
                XLAcountryCallback(1)
                return
            }
        }
        XLAcountryCallback(0)
    }

    //------- poiskatBaner ------------------
    @JvmStatic
    fun poiskatBaner() {
        // Определяем номер баннера по стране
        for (ii in forBan1.indices) {
            // The groups are checked in order from 1 to 4, and the first hit returns; with no hit,
            // BanerNom keeps its previous value.
            if (strana.equals(forBan1[ii], ignoreCase = true)) {
                BanerNom = 1
                return
            }
        }
        for (ii in forBan2.indices) {
            if (strana.equals(forBan2[ii], ignoreCase = true)) {
                BanerNom = 2
                return
            }
        }
        for (ii in forBan3.indices) {
            if (strana.equals(forBan3[ii], ignoreCase = true)) {
                BanerNom = 3
                return
            }
        }
        for (ii in forBan4.indices) {
            if (strana.equals(forBan4[ii], ignoreCase = true)) {
                BanerNom = 4
                return
            }
        }
    }

    //------- XLAgetBanerNom ------------------
    @JvmStatic
    fun XLAgetBanerNom(): Int {
        // Stays 0 until the background lookup has finished, because poiskatBaner runs only there.
        return BanerNom
    }

    /**
     * With a two-letter code already known, this does no network work. Otherwise it fetches the
     * country code and currency as JSON on a new thread, so every callback it makes runs on that
     * thread rather than the caller's.
     */
    @JvmStatic
    fun getStranaFromSpace(needCB: Boolean) {
        if (strana.length == 2) {
            if (needCB) {
                if (strana.length == 2)
                    poiskatStranu()
                else
                    XLAcountryCallback(0)
            }
        } else {
            val thread = Thread(object : Runnable {
                override fun run() {
                    // Cleared first, so readers see an empty code while the lookup is in progress.
                    strana = ""
                    try {
                        val url = "http://ip-api.com/json/?fields=countryCode,currency"
                        debugPrint("getStranaFromSpace url <$url>")
                        val data = s4eVSE.httpRequest(url)
                        // A response of null, or of one byte or less, counts as a failed lookup.
                        if (data != null && data.size > 1) {
                            val res = String(data)
                            val jsonObject = JSONObject(res)
                            debugPrint("jsonObject =  $jsonObject")
                            // optString gives empty strings for missing fields; a code that is not
                            // two letters long gives no match and no banner.
                            strana = jsonObject.optString("countryCode", "")
                            valuta = jsonObject.optString("currency", "")
                            // "countryCode":"RU","currency":"RUB"}
                            debugPrint("strana = $strana")
                            debugPrint("valuta = $valuta")
                            if (needCB) {
                                if (strana.length == 2)
                                    poiskatStranu()
                                else
                                    XLAcountryCallback(0)
                            }
                            if (strana.length == 2)
                                poiskatBaner()
                        } else {
                            if (needCB) XLAcountryCallback(0)
                        }
                    } catch (tr: Throwable) {
                        if (needCB) XLAcountryCallback(0)
                    }
                }
            })
            thread.start()
        }
    }
    //------- XLAgetPropState -----------------------------
    @JvmStatic
    fun XLAgetPropState(): Int //  Флаг состояния: 0-не инициировано, 1-начали инит 2-инициировано  3-ошибка
    {
        return XLApropState
    }

    //------- XLAinitProp ----------------------------------
    @JvmStatic
    fun XLAinitProp(idList: String, flagList: String, onlyXLA: Boolean): Unit //@type idList String - список идентификаторов покупок разделенный запятой
//@type flagList String - флаги покупки разделенный запятой (0-не потребляемая покупка, 1-потребляемая, 2-Subscription)
//@type onlyXLA - использовать встроенный список покупок
    {
        var ii: Int
        var ido = idList
        var fo = flagList

        debugPrint("XLAinitProp(<$ido>, <$fo>, <$onlyXLA>)")

        // With onlyXLA set, both lists are replaced by the built-in SKU list and its flags,
        // ignoring the arguments.
        if (onlyXLA) {
            ido = ("com.jalrorel.free.stww2_sandbox.resources_pack1,com.jalrorel.free.stww2_sandbox.resources_pack2,com.jalrorel.free.stww2_sandbox.resources_pack3,com.jalrorel.free.stww2_sandbox.resources_pack4,com.jalrorel.free.stww2_sandbox.resources_pack5," + "com.jalrorel.free.stww2_sandbox.open_all_task_eng,com.jalrorel.free.stww2_sandbox.open_all_task_ussr,com.jalrorel.free.stww2_sandbox.open_all_task_fra," + "com.jalrorel.free.stww2_sandbox.open_all_task_swe,com.jalrorel.free.stww2_sandbox.open_all_task_usa,com.jalrorel.free.stww2_sandbox.open_all_task_ger," + "com.jalrorel.free.stww2_sandbox.open_all_task_tur,com.jalrorel.free.stww2_sandbox.open_all_task_spa,com.jalrorel.free.stww2_sandbox.open_all_task_ita," + "com.jalrorel.free.stww2_sandbox.open_all_task_bel,com.jalrorel.free.stww2_sandbox.open_all_task_net,com.jalrorel.free.stww2_sandbox.open_all_task_rom," + "com.jalrorel.free.stww2_sandbox.open_all_task_swi,com.jalrorel.free.stww2_sandbox.open_all_task_pol,com.jalrorel.free.stww2_sandbox.open_all_task_aus," + "com.jalrorel.free.stww2_sandbox.open_all_task_fin,com.jalrorel.free.stww2_sandbox.open_all_task_por,com.jalrorel.free.stww2_sandbox.open_all_task_den," + "com.jalrorel.free.stww2_sandbox.open_all_task_nor,com.jalrorel.free.stww2_sandbox.open_all_task_yug,com.jalrorel.free.stww2_sandbox.open_all_task_gre," + "com.jalrorel.free.stww2_sandbox.open_all_task_bul,com.jalrorel.free.stww2_sandbox.open_all_task_hun,com.jalrorel.free.stww2_sandbox.open_all_task_cze," + "com.jalrorel.free.stww2_sandbox.open_all_task_est,com.jalrorel.free.stww2_sandbox.open_all_task_lit,com.jalrorel.free.stww2_sandbox.open_all_task_lat," + "com.jalrorel.free.stww2_sandbox.open_all_task_ire,com.jalrorel.free.stww2_sandbox.open_all_task_jup_2,com.jalrorel.free.stww2_sandbox.open_all_task_mon_2," + "com.jalrorel.free.stww2_sandbox.open_all_task_xin_2,com.jalrorel.free.stww2_sandbox.open_all_task_tib_2,com.jalrorel.free.stww2_sandbox.open_all_task_yun_2," + "com.jalrorel.free.stww2_sandbox.open_all_task_cpc_2,com.jalrorel.free.stww2_sandbox.open_all_task_chi_2,com.jalrorel.free.stww2_sandbox.open_all_task_tha_2," + "com.jalrorel.free.stww2_sandbox.open_all_task_gua_2,com.jalrorel.free.stww2_sandbox.open_all_task_man_2,com.jalrorel.free.stww2_sandbox.open_all_task_men_2," + "com.jalrorel.free.stww2_sandbox.open_all_task_usa_2,com.jalrorel.free.stww2_sandbox.open_all_task_ussr_2,com.jalrorel.free.stww2_sandbox.open_all_task_eng_2," + "com.jalrorel.free.stww2_sandbox.open_all_task_fra_2,com.jalrorel.free.stww2_sandbox.open_all_task_net_2," + "com.jalrorel.free.stww2_sandbox.open_all_task_por_2,com.jalrorel.free.stww2_sandbox.open_all_task_pack1," + "com.jalrorel.free.stww2_sandbox.open_all_task_pack2,com.jalrorel.free.stww2_sandbox.open_all_task_pack3," + "com.jalrorel.free.stww2_sandbox.open_all_task_map_2,com.jalrorel.free.stww2_sandbox.unlock_save,com.jalrorel.free.stww2_sandbox.remove_ads," + "com.jalrorel.free.stww2_sandbox.open_map_2,com.jalrorel.free.stww2_sandbox.unlimited_game_start")

            fo = ("1,1,1,1,1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0")
        }

        // This check runs before the state check, so too-short input sets state 3 even after an
        // earlier successful init.
        if (ido.length < 2 || fo.length < 2) {
            XLApropState = 3
            return
        }

        // The parse runs only once; later calls in state 1, 2 or 3 do nothing here.
        if (XLApropState == 0) //  Инициация еще не проводилась
        {
            XLApropState = 1
            xlaMy.onlyXLA = onlyXLA
            tovari.clear()
            flagi.clear()
            try {
                // Пустые элементы в конце отбрасываются
                var str1 = ido.split(",").dropLastWhile { it.isEmpty() }
                var str2 = fo.split(",").dropLastWhile { it.isEmpty() }

                if (str1.isEmpty() || str2.isEmpty() || str1.size != str2.size) {
                    XLApropState = 3
                    return
                }

                if (needLog) {
                    ii = 0
                    while (ii < str1.size) {
                        Log.i(TAG, "!!! $ii) <" + str1[ii] + ">  <" + str2[ii] + ">")
                        ii++
                    }
                }

                ii = 0
                while (ii < str1.size) {
                    // An empty middle entry is skipped together with its flag: "a,,b" with "1,x,0"
                    // gives SKUs a and b with flags 1 and 0, and "x" is never parsed.
                    if (str1[ii] != null && str1[ii].length > 0) {
                        var flag = 0
                        try {
                            // parseInt accepts no spaces, so a flag written as " 1" sets state 3.
                            flag = Integer.parseInt(str2[ii])
                        } catch (exep: Exception) {
                            XLApropState = 3
                            return
                        }

                        if (flag < 0 || flag > 2) {
                            XLApropState = 3
                            return
                        }

                        // A single flag of 2 is enough to make every inventory load also query
                        // subscriptions.
                        if (flag == 2)
                            SubsEnabled = true
                        tovari.add(str1[ii])
                        flagi.add(flag)
                    }
                    ii++
                }
            } catch (exep: Exception) {
                XLApropState = 3
                return
            }

            // The persisted purchase list is loaded before the state becomes 2.
            loadXLApokup()
            XLApropState = 2
            if (needLog) {
                ii = 0
                while (ii < tovari.size) {
                    Log.i(TAG, "!!! $ii) <" + tovari.elementAt(ii) + ">  <" + flagi.elementAt(ii) + ">")
                    ii++
                }
            }
        }
    }

    //------- saveXLApokup -------------------
    private fun saveXLApokup() {
        // Stores firstTime together with KUPLENO joined by commas, for example ["a","b"] as "a,b".
        // commit writes synchronously.
        var str = ""
        val settings = s4eVSE.ONA.getSharedPreferences("xLaPoKu", 0)
        val editor = settings.edit()
        editor.putBoolean("xla_ft", firstTime)
        if (KUPLENO.size == 0)
            editor.putString("xla_NonConsumable", "")
        else {
            var ii = 0
            while (ii < KUPLENO.size) {
                if (str.length > 0) str = "$str,"
                str = str + KUPLENO.elementAt(ii)
                ii++
            }
            editor.putString("xla_NonConsumable", str)
        }
        editor.commit()
    }

    //------- loadXLApokup -------------------
    private fun loadXLApokup() {
        // On a fresh install, firstTime defaults to true and KUPLENO stays empty.
        val settings = s4eVSE.ONA.getSharedPreferences("xLaPoKu", 0)
        firstTime = settings.getBoolean("xla_ft", true)
        KUPLENO.clear()
        val str = settings.getString("xla_NonConsumable", "")!!
        if (str.length > 0) {
            val str1 = str.split(",").dropLastWhile { it.isEmpty() }
            if (str1.isNotEmpty())
                for (ii in str1.indices) KUPLENO.add(str1[ii])
        }
    }

    //=========================================================================================
    //      login
    //=========================================================================================
    @JvmStatic
    fun XLAlogin() {
        // While a login is in flight, further calls are ignored. Otherwise it resets the start and
        // inventory flags, so XLAprocess stays idle until the new catalog arrives.
        debugPrint("login()")
        if (XLAstartedLogin) return
        XLAstartedLogin = true
        XLAstarted = false
        XLAneedLoadInv = false
        XLAstartedLoadInv = false

        val xLoginBuilder = LoginConfig.JwtBuilder()
        xLoginBuilder.setProjectId(LOGINid)
        val xLoginConfig = xLoginBuilder.build()
        // Login is initialized with the app context before the device-id authentication; the
        // result arrives in authCB.
        XLogin.init(s4eVSE.ONA, xLoginConfig)
        XLogin.authenticateViaDeviceId(authCB, SANDBOXis)
    }

    //=========================================================================================
    //      Запросить список покупок
    //=========================================================================================
    @JvmStatic
    fun XLAgetInvent() {
        // Only raises the flag; the load starts on a later XLAprocess call, once logged in, with
        // no load running and the queue empty.
        XLAneedLoadInv = true
    }

    //=========================================================================================
    //      Покупка товара
    //=========================================================================================
    @JvmStatic
    fun XLAstartPurchase(idx: Int) {
        // idx must be a valid index into tovari, or elementAt throws. The lock keeps repeated taps
        // from creating several orders.
        if (xlaLock) return
        xlaLock = true

        val itemSku = tovari.elementAt(idx)

        val redirectPolicy = SettingsRedirectPolicy("any", 5, "any", "Back to the Game")

        // Вид и тема пей-станции
        val uiProjectSetting = UiProjectSetting("medium", "default_dark", "mobile", null, null, null, null, null)
        // Настройки пей-станции и редирект обратно в игру
        val projectSettings = PaymentProjectSettings(uiProjectSetting,
            null, "app://xpayment." + s4eVSE.ONA.packageName, redirectPolicy)
        // Uses the currency from the country lookup, which is null if no lookup has succeeded.
        var paymentOptions = PaymentOptions(valuta, null, false, projectSettings, null)

        // Creates an order for quantity 1 of the SKU. On success, the order token opens the pay
        // station with RC_PAYSTATION, and its result comes back through onActivityResult. The lock
        // is released before the activity starts.
        XStore.createOrderByItemSku(object : CreateOrderCallback {
            override fun onSuccess(response: CreateOrderResponse) {
                debugPrint("createOrderByItemSku  onSuccess")
                val token = AccessToken(response.getToken())
                val intent = XPayments.createIntentBuilder(s4eVSE.ONA)
                    .accessToken(token)
                    .isSandbox(SANDBOXis)
                    .build()
                xlaLock = false
                s4eVSE.ONA.startActivityForResult(intent, RC_PAYSTATION)
            }

            override fun onError(e: Throwable, message: String) {
                debugPrint("createOrderByItemSku  onError $message")
                xlaLock = false
            }
        }, itemSku, paymentOptions, 1L)
    }

    @JvmStatic
    fun debugPrint(str: String) {
        if(needLog) Log.i(TAG, "!!! $str")
    }

    //=========================================================================================
    //      onActivityResult
    //=========================================================================================
    @JvmStatic
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Whatever status the pay station returns, the status is only logged and an inventory
        // reload is flagged; what the game receives depends on what that reload finds.
        debugPrint("onActivityResult $requestCode")
        if (requestCode == RC_PAYSTATION) {
            val result = XPayments.Result.fromResultIntent(data)
            debugPrint("result.getInvoiceId() = " + result.getInvoiceId())
            debugPrint("result.getStatus() = " + result.getStatus())
            XLAneedLoadInv = true
        }
    }

    //=========================================================================================
    //      processing
    //=========================================================================================
    @JvmStatic
    fun XLAprocess() {
        // Starts an inventory load only when logged in, when a load is requested, when none is
        // running and when the queue is empty. The inventory is re-initialized with the current
        // login token each time.
        if (XLAstarted && XLAneedLoadInv && !XLAstartedLoadInv && !XLAneedUpdateInv) {
            debugPrint("xlaProcess -->  XInventory.getInventory(getInventCB)")
            XLAstartedLoadInv = true
            XLAneedLoadInv = false
            XInventory.init(PROJECTid, XLogin.getToken())
            XInventory.getInventory(getInventCB)
        }

        // Handles at most one queued entry per call. For example, with the queue [consumable A,
        // non-consumable B]: one call starts consuming A, calls made while it is in flight skip,
        // and cit reports A; the next call reports B, and the one after finds the queue empty and
        // clears the flag, which allows new loads.
        if (XLAstarted && XLAneedUpdateInv && !XLAinConsum) {
            debugPrint("xlaProcess INVENT_ITEMS.size() = " + INVENT_ITEMS.size)
            if (INVENT_ITEMS.size > 0) {
                var item = INVENT_ITEMS.elementAt(0)
                if (item.needConsum) {
                    debugPrint("startConsume <" + item.sku + ">")
                    XLAinConsum = true
                    XInventory.consumeItem(item.sku, 1L, null, cit)
                } else {
                    XLAtoGameCallback(item.nomer, if (item.isRestored) 5 else 0)
                    INVENT_ITEMS.removeElement(item)
                }
            } else {
                XLAneedUpdateInv = false
            }
        }
    }

    /**
     * Native functions implemented by the game through JNI; they are called from the library
     * callbacks and from the country lookup thread.
     */
    @JvmStatic external fun XLAstateCallback(stat: Int)     // stat - состояние    0-готов,  9-ошибка
    @JvmStatic external fun XLAtoGameCallback(serial: Int, state: Int) //   state: 0-потреблено,  5-Restore
    @JvmStatic external fun XLAcountryCallback(curState: Int) // curState = 0-не совпало, 1-совпало
    @JvmStatic external fun XLAtovariCallback(vseTov : String)  //Весь список Товаров
}
