package pay;

/**
 * Stand-in for the payment service (Alipay / WeChat Pay / app-store billing), which can't be had
 * here: always answers unpaid; only a test may set it paid (setPaidForTest). It remembers the
 * orders it was asked to pay.
 */
public final class PayService {

	private static volatile boolean sPaid;
	private static volatile String sLastOrder;

	private PayService() {
	}

	/**
	 * Asks the payment service to pay an order. Returns true only when it reports the order paid.
	 */
	public static boolean pay(String orderNum, String money, String describe) {
		sLastOrder = orderNum;
		return sPaid;
	}

	/** The order number of the last pay call, or null. */
	public static String lastOrder() {
		return sLastOrder;
	}

	/** Tests only: makes later pay calls answer paid (true) or unpaid (false). */
	public static void setPaidForTest(boolean paid) {
		sPaid = paid;
	}
}
