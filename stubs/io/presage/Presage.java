// Stand-in for the Ogury ad SDK (io.presage.Presage), which no registry here serves: it only keeps
// the context it is given and whether it was started; it shows no ads.
package io.presage;

import android.content.Context;

public class Presage {

	private static final Presage INSTANCE = new Presage();

	private Context context;
	private boolean started;

	public static Presage getInstance() {
		return INSTANCE;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/** Starts the SDK; it needs a context first. */
	public void start() {
		if (context == null)
			throw new IllegalStateException("Presage.start() before setContext()");
		started = true;
	}

	public boolean isStarted() {
		return started;
	}
}
