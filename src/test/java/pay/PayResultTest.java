/*
 * Checks that PayResult takes resultStatus and result from an Alipay answer in any field order,
 * keeps braces inside result, and gives empty strings for empty fields or empty input.
 */
package pay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PayResultTest {

	@Test
	public void readsStatusAndResultOfTheAlipayAnswer() {
		PayResult paid = new PayResult("resultStatus={9000};memo={};result={partner=\"2088\"&success=\"true\"&sign={x}}");
		assertEquals("9000", paid.getResultStatus());
		assertEquals("partner=\"2088\"&success=\"true\"&sign={x}", paid.getResult());

		PayResult pending = new PayResult("memo={处理中};result={};resultStatus={8000}");
		assertEquals("8000", pending.getResultStatus());
		assertEquals("", pending.getResult());

		assertEquals("", new PayResult("").getResultStatus());
	}
}
