// Stand-in for the YooKassa card tokenizer (a billing service): it hands out a payment token only when a
// test's own call has set one (setToken); otherwise the buyer is taken to have cancelled.
package yookassa;

public final class CardTokenizer {

	private static String token;
	private static String method;

	/** Outcome of one tokenization: token and method, or the reason none came. */
	public static final class Result {
		public final String token, method, error;

		Result(String token, String method, String error) {
			this.token = token;
			this.method = method;
			this.error = error;
		}
	}

	/** The next tokenization answers with this token (used once). */
	public static synchronized void setToken(String paymentToken, String paymentMethod) {
		token = paymentToken;
		method = paymentMethod;
	}

	/** Asks for a token to pay amount (RUB) for the item. */
	public static synchronized Result tokenize(String sku, String title, String subtitle, double amount) {
		if (token == null)
			return new Result(null, null, "cancelled by the user");
		Result r = new Result(token, method, null);
		token = null;
		return r;
	}
}
