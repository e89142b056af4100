/*
 * Parses a payment result string into its resultStatus and result values; each stays "" when the
 * input is null or its key is missing.
 */
package pay;

/**
 * 支付宝支付结果，原文形如 resultStatus={9000};memo={...};result={...}
 * resultStatus：9000 成功，8000 等待确认，其他失败
 */
public class PayResult {

	private String resultStatus = "";
	private String result = "";

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = valueOf(rawResult, "resultStatus");
		result = valueOf(rawResult, "result");
	}

	// 取出 key={...} 里的值；值以 "};" 或最后一个 "}" 结束
	private static String valueOf(String raw, String key) {
		String head = key + "={";
		// The key must open the string or follow a ';', so that a key name appearing inside
		// another value is not taken as the key.
		int start = raw.startsWith(head) ? 0 : raw.indexOf(";" + head);
		if (start < 0) {
			return "";
		}
		start = raw.indexOf(head, start) + head.length();
		// Example: in resultStatus={9000};memo={};result={ok}, resultStatus ends at the first "};"
		// and gives 9000, while result has no "};" after it, so it ends at the last "}" and gives
		// ok.
		int end = raw.indexOf("};", start);
		if (end < 0) {
			end = raw.lastIndexOf("}");
		}
		return end < start ? "" : raw.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
