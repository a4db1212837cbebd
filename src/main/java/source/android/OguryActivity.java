/*
 * On creation, runs the superclass setup first, then hands the shared Presage instance the base
 * context and starts it.
 */
package source.android;

import android.os.Bundle;

import com.jalrorel.sdk.android.HCApplication;

import io.presage.Presage;

public class OguryActivity extends HCApplication {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Start Ogury SDK
        Presage.getInstance().setContext(getBaseContext());
        Presage.getInstance().start();
    }
}
