package com.jalrorel.game.free.stww2_sandbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import yookassa.CardTokenizer;

/**
 * Gets a payment token for one shop item from the card tokenizer, hands it to yooMy as
 * "token,method,sku" (or the reason none came), then finishes.
 */
public class YMoneyTokenizeActivity extends Activity {

	public static void Tokenize(Activity activity, String sku, String name, String descr, float price,
			boolean flag) {
		activity.startActivity(new Intent(activity, YMoneyTokenizeActivity.class).putExtra("sku", sku)
				.putExtra("name", name).putExtra("descr", descr).putExtra("price", price));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		String sku = in.getStringExtra("sku");
		CardTokenizer.Result r = CardTokenizer.tokenize(sku, in.getStringExtra("name"),
				in.getStringExtra("descr"), in.getFloatExtra("price", 0f));
		if (r.token != null)
			yooMy.TokenReceived(r.token + "," + r.method + "," + sku);
		else
			yooMy.TokenCanceled(r.error);
		finish();
	}
}
