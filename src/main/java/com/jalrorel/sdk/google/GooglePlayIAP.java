package com.jalrorel.sdk.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Facade to in-app billing for GooglePlay
 */
public final class GooglePlayIAP
    implements IabHelper.OnIabPurchaseFinishedListener,
               IabHelper.OnIabSetupFinishedListener,
               IabHelper.QueryInventoryFinishedListener
{
    /**
     * To keep Purchases (SKUs)
     */
    private static final String prefsKey = new String(new byte[] {48, 71, 80, 80, 95, 55, 52, 121, 55, 82, 115, 56, 48, 48, 49, 48});

    /**
     * Constants that are return value of purchase() method
     */
    public static enum PurchaseResponseCode
    {
        OK,
        PRODUCT_NOT_SUPPORTED,
        NOT_INITED,
        GENERAL_ERROR,
        ;

        //--

        public final boolean isSuccess()
        {
            // Only OK counts as success. Every other constant is a failure.
            return this == OK;
        }
    }

    //--

    /**
     * Singleton instance
     */
    private static volatile GooglePlayIAP instance = null;

    /**
     * Context activity
     */
    Activity context = null;

    /**
     * Listener
     */
    private StateListener listener = null;

    /**
     * Owned SKUs
     */
    private final Vector<String> ownedSkus= new Vector<String>(); // cache

    /**
     * SKUs with subscription flag
     */
    private Hashtable<String, Boolean> skuSubscriptionFlags = null;

    // on inited
    private boolean inited = false;

    // Helper
    IabHelper helper = null;

    // developer payload for purchases
    String devPayload = null;

    // debug mode
    boolean debug = false;

    //--

    /**
     * C-tor
     */
    private GooglePlayIAP() {}

    /**
     * @return the instance (singleton)
     */
    public static synchronized GooglePlayIAP getInstance()
    {
        // The method is synchronized, so concurrent first calls still create only one instance.
        if(instance == null)
            instance = new GooglePlayIAP();

        return instance;
    }

    /**
     * Initializer
     * @param skuSubscriptionFlags map 'product Id' -> 'subscription flag'
     * @param context the activity
     * @param base64EncodedPublicKey public key to verify signatures with
     * @param listener state listener
     * @param devPayload developer payload for purchases
     * @param debug debug mode
     */
    public synchronized void init(Hashtable<String, Boolean> skuSubscriptionFlags, Activity context, String base64EncodedPublicKey, StateListener listener, String devPayload, boolean debug)
    {
        // init runs only once per helper. After deinit sets helper to null, init may be called
        // again.
        if(helper != null)
            throw new IllegalStateException("G_P inited");

        if(context == null)
            throw new NullPointerException("G_P null cntxt");

        if(base64EncodedPublicKey == null)
            throw new NullPointerException("G_P null 64");

        if(listener == null)
            throw new NullPointerException("G_P null lst");

        this.skuSubscriptionFlags = skuSubscriptionFlags;
        this.context = context;
        this.listener = listener;
        // A null payload is stored as an empty string, so devPayload is never null after init.
        this.devPayload = (devPayload == null) ? "" : devPayload;
        this.debug = debug;

        // The cache is loaded before setup starts, so the asynchronous inventory callback always
        // compares Google's purchases against what was saved earlier.
        loadState();

        // Create the helper, passing it our context and the public key to verify signatures with
        this.helper = new IabHelper(this.context, base64EncodedPublicKey);

        // enable debug logging
        this.helper.enableDebugLogging(debug);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        this.helper.startSetup(this);
    }

    /**
     * De-initializer
     */
    public synchronized void deinit()
    {
        // Callbacks that arrive after this point see a null helper and return early. The owned-SKU
        // cache in memory is kept.
        if(this.helper != null)
        {
            this.helper.dispose();
            this.helper = null;
        }
    }

    /**
     * To buy an App or commit an in-app purchase.
     * @param productId the SKU to buy
     * @return result code
     */
    public synchronized PurchaseResponseCode purchase(String productId)
    {
        PurchaseResponseCode rc = PurchaseResponseCode.GENERAL_ERROR;

        // OK only means the purchase thread was started. The outcome arrives later through the
        // listener.
        if(inited == false || helper == null)
        {
            rc = PurchaseResponseCode.NOT_INITED;
        }
        else
        {
            // A null or empty SKU is rejected before any thread is started.
            if(productId == null || productId.length() == 0)
            {
                rc = PurchaseResponseCode.PRODUCT_NOT_SUPPORTED;
            }
            else
            {
                startPurchase(productId);
                rc = PurchaseResponseCode.OK;
            }
        }

        return rc;
    }

    /**
     * Restore access to paid items
     */
    public void restorePurchases()
    {
        // Nothing happens before setup has succeeded, and the caller gets no signal about it.
        if(inited == false)
            return;

        // restore SKUs in a separate thread
        new RestoreThread(this).start();
    }

    /**
     * Passes the activity result to the helper
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(debug)
        {
            System.out.println("G_P onActivityResult(" + requestCode + ", " + resultCode + ", " + data +")");
        }
        else
        {
            System.out.println("G_P oAR");
        }

        try
        {
            // getHelper returns null until setup has succeeded, so activity results that arrive
            // earlier are dropped.
            final IabHelper h = this.getHelper();
            if(h != null)
            {
                // Pass on the activity result to the helper for handling
                h.handleActivityResult(requestCode, resultCode, data);
            }
        }
        catch(Throwable t)
        {
            System.out.println("G_P oAR exc=" + t);
            t.printStackTrace();
        }
    }

    /**
     * Called when the helper setup is finished
     */
    @Override
    public void onIabSetupFinished(IabResult result)
    {
        // A null helper means deinit ran before the asynchronous setup finished, so the result is
        // ignored.
        if(this.helper == null) // deinited
            return;

        if(debug)
            System.out.println("G_P oISF:" + result);

        if(result.isSuccess() == false)
        {
            // Oh no, there was a problem.
            this.inited = false;
            if(this.listener != null)
                this.listener.onInited(false);
        }
        else
        {
            this.inited = true;
            // onInited(true) is delivered before the inventory query is issued. SKU details and
            // restored purchases follow in later callbacks.
            if(this.listener != null)
                this.listener.onInited(true);

            try
            {
                List<String> skus = null;
                // With no flags map, or an empty one, skus stays null and the query names no SKUs.
                if(skuSubscriptionFlags != null && skuSubscriptionFlags.size() > 0)
                {
                    skus = new ArrayList<String>();

                    Enumeration<String> keys = skuSubscriptionFlags.keys();
                    while(keys.hasMoreElements())
                    {
                        String sku = keys.nextElement();
                        // Null or empty keys are left out of the query.
                        if(sku != null && sku.length() > 0)
                        {
                            if(debug)
                                System.out.println("G_P oISF:  mS.a(" + sku + ")");

                            skus.add(sku);
                        }
                    }
                }

                // Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.

                // true: query SKU details too
                this.helper.queryInventoryAsync(true, skus, this);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called when a purchase flow is finished
     */
    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase)
    {
        if(helper == null) // deinited
            return;

        // The result is handled on a new thread, so the listener calls it triggers do not run on
        // the thread that delivered this callback.
        new PurchaseFinishedThread(this, result, purchase).start();
    }

    /**
     * Called after asynchronous 'queryInventoryAsync'
     */
    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inv)
    {
        if(helper == null) // deinited
            return;

        if(debug)
            System.out.println("G_P oQIF: " + result + "/" + inv);

        do
        {
            // When the result or the inventory is null, the listener is told nothing at all.
            if(result == null || inv == null)
                break;

            if(result.isSuccess() == false) // FAIL
            {
                if(debug)
                    System.out.println("G_P oQIF res-" + result);

                // A failed query is reported as null details, which the listener interface defines
                // as failure.
                listener.onGotSkuDetails(null);
                break;
            }

            // SUCCESS: use separate thread
            processInventoryAsync(inv);
        }
        while(false);
    }

    //--

    final IabHelper getHelper() {return inited ? helper : null;}

    /**
     * Start in-app purchase in a separate thread
     * @param productId
     */
    private final void startPurchase(String productId)
    {
        new PurchaseThread(this, productId).start();
        // yield only hints that the new thread may run; it does not guarantee the purchase has
        // started before this method returns.
        Thread.yield();
    }

    /**
     * Start another thread for async restore
     * @param inv
     */
    private final void processInventoryAsync(Inventory inv)
    {
        // asynchronous restore: use separate thread
        new ProcessInventoryThread(this, inv).start();
        Thread.yield();
    }

    /**
     * Convert result of queryInventoryAsync() to SKU details and send them to the listener
     * @param inv
     */
    private final void reportSkuDetails(Inventory inv)
    {
        if(debug)
            System.out.println("G_P pSD:" + inv);

        // skuDetails stays null only if an exception escapes before the array is built. Otherwise
        // the listener gets an array, which may be empty.
        ProductInfo[] skuDetails = null;
        do
        {
            try
            {
                Vector<ProductInfo> items = new Vector<ProductInfo>();

                if(this.skuSubscriptionFlags != null && this.skuSubscriptionFlags.size() > 0)
                {
                    Enumeration<String> keys = this.skuSubscriptionFlags.keys();
                    while(keys.hasMoreElements())
                    {
                        String sku = keys.nextElement();
                        if(sku == null || sku.length() == 0)
                            continue;

                        try
                        {
                            SkuDetails dtls = inv.getSkuDetails(sku);
                            // SKUs that Google returns no details for are left out of the result.
                            if(dtls == null)
                                continue;

                            ProductInfo sd = new ProductInfo();
                            sd.sku = sku;
                            sd.price = dtls.getPrice();
                            sd.name = dtls.getTitle();
                            sd.description = dtls.getDescription();

                            items.add(sd);

                            if(debug)
                                System.out.println(" G_P pSD *** dtls:'" + sd + "'");
                        }
                        catch(Throwable t)
                        {
                            // A failure on one SKU is logged, and the remaining SKUs are still
                            // processed.
                            System.out.println(" G_P pSD error 1");
                            t.printStackTrace();
                        }
                    }
                }

                // pack to array
                skuDetails = new ProductInfo[items.size()];
                for(int i = 0; i < skuDetails.length; i++)
                    skuDetails[i] = items.elementAt(i);

            }
            catch(Throwable t)
            {
                System.out.println(" G_P pSD error 2");
                t.printStackTrace();
            }
        }
        while(false);

        // send SKU details to the listener
        this.listener.onGotSkuDetails(skuDetails);
    }

    /**
     * Process list of purchases of the inventory
     * @param inv
     */
    final void processPurchases(Inventory inv)
    {
        if(debug)
            System.out.println("G_P pIP:" + inv);

        try
        {
            List<Purchase> purchases = inv.getAllPurchases();

            // skus returned by Google (restored)
            Vector<String> gotSkus = new Vector<String>();
            // subscriptions found
            Vector<Purchase> subscriptions = new Vector<Purchase>();

            // map (google) to (local)
            for(Purchase p : purchases)
            {
                final String sku = p.getSku();
                if(sku != null && sku.length() > 0)
                {
                    final boolean isSubscription = isSubscription(sku);
                    if(isSubscription == true)
                    {
                        // consume: don't use this item in GOOGLE NC procedure
                        subscriptions.add(p);
                    }
                    else // not subscription
                    {
                        // consider as non-consumable if bought at once
                        gotSkus.add(sku);
                    }
                }
                else
                {
                    System.out.println("...G_P pIP bogus sku:" + sku);
                }
            }

            // sync on the cache
            synchronized (ownedSkus)
            {
                // GOOGLE NC type:
                boolean listChanged = false;
                try
                {
                    // call onPurchase for SKUs restored from Google Play
                    // and not present in cache
                    for(String sku : gotSkus)
                    {
                        // Reconciliation runs in two passes. First, SKUs returned by Google but
                        // missing from the cache are added and reported through onPurchase. Then
                        // cached SKUs that Google no longer returns are removed and reported
                        // through onRefund. SKUs added in the first pass are in gotSkus, so the
                        // second pass never removes them.
                        if(ownedSkus.contains(sku) == false) // if sku: google -> local
                        {
                            listChanged = true;
                            // add google SKU to cache
                            ownedSkus.add(sku);

                            // notify listener
                            listener.onPurchase(sku);
                        }
                    }

                    // call onRefund for SKUs cached (in prefs)
                    // and not returned by Google
                    Iterator<String> iter = ownedSkus.iterator();
                    while(iter.hasNext())
                    {
                        String sku = iter.next();
                        if(gotSkus.contains(sku) == false) // sku: local -> google
                        {
                            listChanged = true;
                            // remove it from cache
                            iter.remove();

                            // notify listener
                            listener.onRefund(sku);
                        }
                    }
                }
                catch(Exception e)
                {
                    if(debug)
                        System.out.println("...G_P pIP NC exc: " + e);

                    e.printStackTrace();
                }
                finally
                {
                    // The state is saved in finally, so changes made before a listener exception
                    // are still written. Nothing is written when the cache matched Google exactly.
                    if(listChanged)
                        saveState();
                }
            }

            // consume subscriptions if any
            for(Purchase p : subscriptions)
                consumePurchase(p, false);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * @param purchase
     */
    private final void handlePurchase(Purchase purchase)
    {
        if(debug)
            System.out.println("G_P ppp: " + purchase);

        try
        {
            // check: is it subscription?
            final String sku = purchase.getSku();
            if(sku != null && sku.length() > 0)
            {
                final boolean isSubscription = isSubscription(sku);
                if(isSubscription == true)
                {
                    // A new subscription is consumed at once. Passing true makes consume failures
                    // reach the listener through onError.
                    consumePurchase(purchase, true);
                }
                else // not subscription
                {
                    addPurchase(purchase);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * @param p
     */
    private final void addPurchase(Purchase p)
    {
        // sync on the cache
        synchronized(ownedSkus)
        {
            try
            {
                // add to cache
                String sku = p.getSku();
                // The SKU is saved in finally, so it is persisted even if the listener throws.
                ownedSkus.add(sku);

                // notify listener
                listener.onPurchase(sku);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            finally // save all!
            {
                saveState();
            }
        }
    }

    /**
     * @param purchase
     * @param isBought
     */
    private final void consumePurchase(Purchase purchase, boolean isBought)
    {
        // A null helper means deinit has run, so nothing is consumed and nothing is reported.
        if(helper == null) // deinited
            return;

        final String sku = purchase.getSku();

        Error err = null;
        try
        {
            ///////////
            // CONSUME
            helper.consume(purchase);
            ///////////
        }
        catch(IabException e)
        {
            if(debug)
                System.out.println("...G_P ppp cons err1: " + e);

            e.printStackTrace();

            IabResult res = e.getResult();
            // Code 101 marks a consume exception that carries no IabResult. Code 102 marks any
            // other exception.
            if(res == null)
                err = new Error(101, null);
            else
                err = new Error(res);
        }
        catch(Exception e)
        {
            System.out.println("...G_P ppp cons err2: " + e);
            e.printStackTrace();

            err = new Error(102, null);
        }

        if(err != null)
        {
            // When isBought is false, as for restored subscriptions, a failure is silent.
            if(isBought)
                listener.onError(sku, err);
        }
        else
        {
            // call listener
            listener.onPurchase(sku);
        }
    }

    /**
     * @param sku
     * @return true if the SKU is flagged as subscription
     */
    private boolean isSubscription(String sku)
    {
        boolean res = false;
        // A missing map, an unknown SKU or a null flag throws here and is swallowed. Such SKUs
        // count as non-subscriptions and are cached as owned items.
        try {res = skuSubscriptionFlags.get(sku).booleanValue();} catch(Exception e) {}

        return res;
    }

    /**
     * @param result
     * @param purchase
     */
    private final void reportError(IabResult result, Purchase purchase)
    {
        try
        {
            // A null result is also reported as an error. Its code becomes 111 through
            // Error(IabResult).
            if(result == null || result.isFailure())
            {
                // A null purchase is reported with a null SKU.
                String sku = (purchase == null) ? null : purchase.getSku();
                Error err = new Error(result);
                listener.onError(sku, err);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    // ------------------------------------------------------------
    //
    //             L o c a l    R e s t o r e
    //
    // ------------------------------------------------------------

    /**
     * Save list of SKUs to preferences
     */
    private final void saveState()
    {
        // very sync to avoid collisions
        synchronized(ownedSkus)
        {
            try
            {
                final ByteArrayOutputStream out = new ByteArrayOutputStream();
                final DataOutputStream dos = new DataOutputStream(out);

                // The stored format is an int count followed by one writeUTF entry per SKU, and
                // loadState reads it back in the same order. Example: SKUs "a" and "bc" take 4 +
                // (2+1) + (2+2) = 11 bytes, which Base64 turns into 16 characters.
                dos.writeInt(ownedSkus.size());
                for(int i = 0; i < ownedSkus.size(); i++)
                    dos.writeUTF(ownedSkus.elementAt(i));

                // base64
                final byte[] data = out.toByteArray();
                final String saveData = Base64.encode(data);

                // The same string is used both as the preferences file name and as the key inside
                // that file.
                SharedPreferences prefs = context.getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(prefsKey, saveData);
                editor.commit();
            }
            catch(Exception e)
            {
                if(debug)
                    System.out.println("G_P ssp err");

                e.printStackTrace();
            }
        }
    }

    /**
     * Load list of SKUs from preferences
     */
    private final void loadState()
    {
        // very sync to avoid collisions
        synchronized(ownedSkus)
        {
            try
            {
                // The cache is cleared first, so missing or unreadable data leaves it empty. If
                // reading fails partway, the entries read before the failure stay in the cache.
                ownedSkus.clear();

                SharedPreferences prefs = context.getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
                String saved = prefs.getString(prefsKey, null);
                if(saved != null)
                {
                    // base64 decode
                    byte[] saveData = Base64.decode(saved);
                    // An empty decode leaves the cache empty, the same as having no saved value.
                    if(saveData != null && saveData.length > 0)
                    {
                        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(saveData));
                        // The count is taken as stored. Each iteration reads one writeUTF entry,
                        // matching saveState.
                        int cnt = dis.readInt();
                        for(int i = 0; i < cnt; i++)
                            ownedSkus.addElement(dis.readUTF());
                    }
                }
            }
            catch(Exception e)
            {
                if(debug)
                    System.out.println("G_P lpp err");
            }
        }
    }

    /**
     * Clear list of SKUs and cache
     */
    final void clearState()
    {
        // very sync to avoid collisions
        synchronized(ownedSkus)
        {
            // Saving after clearing writes a count of zero, so the next loadState also starts with
            // an empty cache.
            ownedSkus.clear();
            saveState();
        }
    }

    // ------------------------------------------------------------
    //
    //            L i s t e n e r   I n t e r f a c e
    //
    // ------------------------------------------------------------

    /**
     * SKU details: product Id, price, name and description
     */
    public static class ProductInfo
    {
        public String sku = null;
        public String price = null;
        public String name = null;
        public String description = null;

        //--

        public ProductInfo() {}

        public ProductInfo(String sku, String price, String name, String description)
        {
            this.sku = sku;
            this.price = price;
            this.name = name;
            this.description = description;
        }

        @Override
        public String toString()
        {
            return "{PI: '" + sku + "', '" + price + "','" + name + "','" + description + "'}";
        }
    }

    /**
     * Static-class to encapsulate error details of IabHelper/Google
     */
    public static final class Error
    {
        /**
         * 111 is the code used when there is no IabResult to take a code from.
         */
        private int code = 111;
        private String message = null;

        //--

        private Error(int errCode, String errMessage)
        {
            this.code = errCode;
            this.message = errMessage;
        }

        private Error(IabResult res)
        {
            // A null result gives code 111 and a null message.
            this.code = (res == null) ? 111 : res.getResponse();
            this.message = (res == null) ? null : res.getMessage();
        }

        //--

        public int getCode() {return this.code;}
        public String getMessage() {return this.message;}

        /**
         * @return true if user canceled purchase
         */
        public boolean isUserCanceled()
        {
            // response codes meaning the user canceled
            return this.code == 1 || this.code == -1005;
        }
    }

    /**
     * The listener for state
     */
    public interface StateListener
    {
        /**
         * Initialization process
         * @param success
         */
        void onInited(boolean success);

        /**
         * After a purchase or a restore of an owned item
         * @param sku the SKU of in-app item (product Id)
         */
        void onPurchase(String sku);

        /**
         * After 'purchase()' call in-case of error
         * @param sku the SKU of in-app item (product Id)
         * @param error object
         */
        void onError(String sku, Error error);

        /**
         * When a cached SKU is no longer returned by Google Play
         * @param sku the SKU of in-app item (product Id)
         */
        void onRefund(String sku);

        /**
         *
         * @param dtls SKU details (null on failure)
         */
        void onGotSkuDetails(ProductInfo[] dtls);
    }

    // ------------------------------------------------------------
    //
    //            W o r k e r   T h r e a d s
    //
    // ------------------------------------------------------------

    /**
     * Queries the owned purchases and reconciles them with the cache
     */
    static final class RestoreThread extends Thread
    {
        private final GooglePlayIAP iap;

        RestoreThread(GooglePlayIAP iap) {this.iap = iap;}

        @Override
        public void run()
        {
            final IabHelper h = iap.getHelper();
            if(h == null) // deinited
                return;

            try
            {
                iap.processPurchases(h.queryInventory(false, null));
            }
            catch(Exception e)
            {
                System.out.println("G_P rst exc=" + e);
            }
        }
    }

    /**
     * Launches the purchase flow for a SKU with the developer payload
     */
    static final class PurchaseThread extends Thread
    {
        /** request code of the purchase flow's activity result */
        static final int REQUEST_CODE = 10001;

        private final GooglePlayIAP iap;
        private final String productId;

        PurchaseThread(GooglePlayIAP iap, String productId)
        {
            this.iap = iap;
            this.productId = productId;
        }

        @Override
        public void run()
        {
            final IabHelper h = iap.getHelper();
            if(h == null) // deinited
                return;

            try
            {
                h.launchPurchaseFlow(iap.context, productId, REQUEST_CODE, iap, iap.devPayload);
            }
            catch(Exception e)
            {
                e.printStackTrace();
                iap.reportError(null, null);
            }
        }
    }

    /**
     * Reports a failed purchase flow, or handles the purchase
     */
    static final class PurchaseFinishedThread extends Thread
    {
        private final GooglePlayIAP iap;
        private final IabResult result;
        private final Purchase purchase;

        PurchaseFinishedThread(GooglePlayIAP iap, IabResult result, Purchase purchase)
        {
            this.iap = iap;
            this.result = result;
            this.purchase = purchase;
        }

        @Override
        public void run()
        {
            if(result == null || result.isFailure())
                iap.reportError(result, purchase);
            else
                iap.handlePurchase(purchase);
        }
    }

    /**
     * Reports the SKU details of an inventory, then processes its purchases
     */
    static final class ProcessInventoryThread extends Thread
    {
        private final GooglePlayIAP iap;
        private final Inventory inv;

        ProcessInventoryThread(GooglePlayIAP iap, Inventory inv)
        {
            this.iap = iap;
            this.inv = inv;
        }

        @Override
        public void run()
        {
            iap.reportSkuDetails(inv);
            iap.processPurchases(inv);
        }
    }
}
