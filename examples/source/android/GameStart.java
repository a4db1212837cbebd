package source.android;

import android.provider.Settings;

import com.jalrorel.engine.NativeEngine;
import com.jalrorel.game.free.stww2_sandbox.VseUtils;
import com.jalrorel.game.free.stww2_sandbox.s4eVSE;
import com.jalrorel.game.free.stww2_sandbox.xlaMy;
import com.jalrorel.game.free.stww2_sandbox.yooMy;
import com.jalrorel.server.ShopServer;

import io.presage.Presage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's start under Robolectric, its host here: launches OguryActivity, the launcher.
 * Run: mvn -q test -Dtest=GameStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void start() {
		OguryActivity game = Robolectric.buildActivity(OguryActivity.class).setup().get();
		System.out.println("game started: " + game.getClass().getName() + ", running activity "
				+ s4eVSE.ONA.getClass().getSimpleName() + ", ad SDK started "
				+ Presage.getInstance().isStarted());

		// the engine's part for the Xsolla shop (callbacks print as "engine <- ..."): built-in list, sign-in of the
		// device, both catalog pages, then the first inventory load
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "start-device");
		xlaMy.XLAinitProp("", "", true);
		xlaMy.XLAlogin();
		xlaMy.XLAprocess();
	}

	/** The engine's part for the RUB shop (yooMy) against the shop server stand-in: init, then the item list. */
	@Test
	public void yooShop() throws Exception {
		OguryActivity game = Robolectric.buildActivity(OguryActivity.class).setup().get();
		ShopServer server = new ShopServer();
		System.setProperty(VseUtils.SERVER_SETTING, server.address());
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "player1");
		yooMy.YOOinitProp("gold_100,no_ads,tank_t34", "1,0,1");
		yooMy.YOOloadVseTov(true);
		NativeEngine.await("YOOstateCallback(0)", 10000);
		server.stop();
	}
}
