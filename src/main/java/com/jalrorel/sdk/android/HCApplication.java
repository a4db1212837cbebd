package com.jalrorel.sdk.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrorel.game.free.stww2_sandbox.s4eVSE;
import com.jalrorel.game.free.stww2_sandbox.xlaMy;
import com.jalrorel.game.free.stww2_sandbox.yooMy;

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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		xlaMy.onActivityResult(requestCode, resultCode, data);
		yooMy.onActivityResult(requestCode, resultCode, data);
	}
}
