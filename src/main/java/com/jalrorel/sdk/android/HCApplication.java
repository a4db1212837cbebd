package com.jalrorel.sdk.android;

import android.app.Activity;
import android.os.Bundle;

import com.jalrorel.game.free.stww2_sandbox.s4eVSE;

/**
 * The game's base activity: it becomes the running game activity the shop bridges work with and
 * hands the results of the screens they open back to them.
 */
public class HCApplication extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		s4eVSE.ONA = this;
	}
}
