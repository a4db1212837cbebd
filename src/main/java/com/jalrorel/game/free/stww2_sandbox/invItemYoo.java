package com.jalrorel.game.free.stww2_sandbox;

/**
 * A paid, not yet consumed payment of the RUB shop waiting to be handed to the game.
 */
public class invItemYoo extends invItem {

	public final String payment_id;

	public invItemYoo(boolean needConsum, String sku, boolean isRestored, int nomer, String payment_id) {
		super(needConsum, sku, isRestored, nomer);
		this.payment_id = payment_id;
	}
}
