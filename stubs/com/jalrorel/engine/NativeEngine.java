// Stand-in for the game's native engine, the host that receives the shop bridges' `native`
// callbacks. Under Robolectric (the project's host) ShadowXlaMy and ShadowYooMy, registered in
// robolectric.properties, take those calls: each one is printed and kept here in order.
package com.jalrorel.engine;

import java.util.ArrayList;
import java.util.List;

public final class NativeEngine {

	private static final List<String> calls = new ArrayList<>();

	private NativeEngine() {
	}

	static synchronized void receive(String call) {
		System.out.println("engine <- " + call);
		calls.add(call);
		NativeEngine.class.notifyAll();
	}

	/** The callbacks received so far, oldest first. */
	public static synchronized List<String> calls() {
		return new ArrayList<>(calls);
	}

	public static synchronized void clear() {
		calls.clear();
	}

	/** Waits up to timeoutMs for a callback equal to call; true when it has arrived. */
	public static synchronized boolean await(String call, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!calls.contains(call)) {
			long left = end - System.currentTimeMillis();
			if (left <= 0)
				return false;
			NativeEngine.class.wait(left);
		}
		return true;
	}
}
