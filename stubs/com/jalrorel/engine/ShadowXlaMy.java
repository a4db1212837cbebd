// Part of the native engine stand-in (see NativeEngine): takes xlaMy's native callbacks.
package com.jalrorel.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric these bodies replace xlaMy's methods and only record the call text, such as
 * XLAtoGameCallback(3,1).
 */
@Implements(className = "com.jalrorel.game.free.stww2_sandbox.xlaMy")
public class ShadowXlaMy {

	@Implementation
	protected static void XLAstateCallback(int stat) {
		NativeEngine.receive("XLAstateCallback(" + stat + ")");
	}

	@Implementation
	protected static void XLAtoGameCallback(int serial, int state) {
		NativeEngine.receive("XLAtoGameCallback(" + serial + "," + state + ")");
	}

	@Implementation
	protected static void XLAcountryCallback(int curState) {
		NativeEngine.receive("XLAcountryCallback(" + curState + ")");
	}

	@Implementation
	protected static void XLAtovariCallback(String vseTov) {
		NativeEngine.receive("XLAtovariCallback(" + vseTov + ")");
	}
}
