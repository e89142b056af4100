package com.tallavex.actvity;

import static com.tallavex.actvity.Screens.await;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.palm_city.R;

import portal.Waits;
import portal.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class ArroundDetailActivityTest {

	@Test
	public void showsTheActivityThenClaimsItsDiscount() throws Exception {
		SignedIn.asFirstUser(RuntimeEnvironment.getApplication());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArroundDetailActivity.class)
				.putExtra(ArroundDetailActivity.shopNameKey, "城南咖啡馆").putExtra(ArroundDetailActivity.idKey, "11")
				.putExtra(ArroundDetailActivity.distanceKey, "350m");
		ArroundDetailActivity activity = Robolectric.buildActivity(ArroundDetailActivity.class, intent).setup().get();
		TextView sale = (TextView) activity.findViewById(R.id.shop_sale);
		await(() -> sale.length() > 0);
		assertEquals("全场8折", sale.getText().toString());
		assertEquals("350m", ((TextView) activity.findViewById(R.id.distance)).getText().toString());
		assertEquals(4.5f, ((RatingBar) activity.findViewById(R.id.shop_stars)).getRating(), 0.01f);

		Waits.click(activity.findViewById(R.id.get_sale));
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
	}
}
