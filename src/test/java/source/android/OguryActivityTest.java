/*
 * Building OguryActivity through setup stores it in s4eVSE.ONA and starts the Presage SDK with the
 * activity's base context rather than the activity itself.
 */
package source.android;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalrorel.game.free.stww2_sandbox.s4eVSE;

import io.presage.Presage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OguryActivityTest {

	@Test
	public void gameStartsAndStartsTheAdSdkWithItsContext() {
		OguryActivity activity = Robolectric.buildActivity(OguryActivity.class).setup().get();

		assertSame(activity, s4eVSE.ONA);
		assertSame(activity.getBaseContext(), Presage.getInstance().getContext());
		assertTrue(Presage.getInstance().isStarted());
	}
}
