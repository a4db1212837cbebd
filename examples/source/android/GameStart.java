package source.android;

import com.jalrorel.game.free.stww2_sandbox.s4eVSE;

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
	}
}
