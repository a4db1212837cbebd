// Stand-in for the Xsolla Payments SDK: the payment screen's intent and result. The screen itself is played by
// pay() (the player pays, a caller's own action) or by a cancelled result; orders stay unpaid otherwise.
package com.xsolla.android.payments;

import android.content.Context;
import android.content.Intent;

import com.xsolla.android.XsollaBackend;
import com.xsolla.android.payments.data.AccessToken;

import java.util.UUID;

public class XPayments {

	public static final String ACTION_PAYSTATION = "com.xsolla.android.payments.PAYSTATION";

	public static IntentBuilder createIntentBuilder(Context context) {
		return new IntentBuilder(context);
	}

	/** The payment screen paid the order of its intent: the result data it hands back. */
	public static Intent pay(Intent paystation) {
		boolean paid = XsollaBackend.pay(paystation.getStringExtra("token"));
		return new Intent().putExtra("invoiceId", paid ? UUID.randomUUID().toString() : null)
				.putExtra("status", (paid ? Status.COMPLETED : Status.FAILED).name());
	}

	public enum Status {
		COMPLETED, FAILED, CANCELLED
	}

	public static class IntentBuilder {

		private final Intent intent;

		IntentBuilder(Context context) {
			intent = new Intent(ACTION_PAYSTATION).setPackage(context.getPackageName());
		}

		public IntentBuilder accessToken(AccessToken token) {
			intent.putExtra("token", token.getValue());
			return this;
		}

		public IntentBuilder isSandbox(boolean sandbox) {
			intent.putExtra("sandbox", sandbox);
			return this;
		}

		public Intent build() {
			return intent;
		}
	}

	public static class Result {

		private final String invoiceId;
		private final Status status;

		Result(String invoiceId, Status status) {
			this.invoiceId = invoiceId;
			this.status = status;
		}

		/** No data (the screen was closed) counts as cancelled. */
		public static Result fromResultIntent(Intent data) {
			if (data == null || data.getStringExtra("status") == null)
				return new Result(null, Status.CANCELLED);
			return new Result(data.getStringExtra("invoiceId"), Status.valueOf(data.getStringExtra("status")));
		}

		public String getInvoiceId() {
			return invoiceId;
		}

		public Status getStatus() {
			return status;
		}
	}
}
