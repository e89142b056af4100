/*
 * Smoke test for the messages screen: it builds through the full create-to-resume setup, and
 * tapping msg_back finishes it.
 */
package com.tallavex.actvity;

import static com.tallavex.actvity.Screens.click;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.example.palm_city.R;

@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {

	@Test
	public void myMessagesOpensAndBackClosesIt() {
		MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		click(activity, R.id.msg_back);
		assertTrue(activity.isFinishing());
	}
}
