// Part of the native engine stand-in (see NativeEngine): takes yooMy's native callbacks.
package com.jalrorel.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * As in ShadowXlaMy, each yooMy callback is only recorded, such as YOOtoGameCallback(2,0).
 */
@Implements(className = "com.jalrorel.game.free.stww2_sandbox.yooMy")
public class ShadowYooMy {

	@Implementation
	protected static void YOOstateCallback(int state) {
		NativeEngine.receive("YOOstateCallback(" + state + ")");
	}

	@Implementation
	protected static void YOOtoGameCallback(int ind, int what_done) {
		NativeEngine.receive("YOOtoGameCallback(" + ind + "," + what_done + ")");
	}

	@Implementation
	protected static void YOOtovariCallback(String list) {
		NativeEngine.receive("YOOtovariCallback(" + list + ")");
	}
}
