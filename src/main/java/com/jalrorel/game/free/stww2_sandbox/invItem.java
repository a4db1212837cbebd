package com.jalrorel.game.free.stww2_sandbox;

/**
 * An item of the Xsolla inventory waiting to be handed to the game.
 */
public class invItem {

	public final boolean needConsum;
	public final String sku;
	public final boolean isRestored;
	public final int nomer;

	public invItem(boolean needConsum, String sku, boolean isRestored, int nomer) {
		this.needConsum = needConsum;
		this.sku = sku;
		this.isRestored = isRestored;
		this.nomer = nomer;
	}
}
