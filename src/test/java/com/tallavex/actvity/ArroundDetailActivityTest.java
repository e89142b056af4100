/*
 * Tests ArroundDetailActivity, each opened with shop name, id and distance extras. The first loads
 * id 11 and claims its discount, expecting a success toast; the second opens id 99, which has no
 * detail at the server, and expects the claim to report the coupon missing; the third gives an
 * ActivityDetailParser answer with no picture to the activity by hand and checks the default
 * image. await comes from Screens, while Waits supplies click, answered and toastAfter.
 */
package com.tallavex.actvity;

import static com.tallavex.actvity.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.palm_city.R;

import app.response.ActivityDetailParser;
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
		// The distance extra is shown unchanged, so the screen reads 350m.
		ArroundDetailActivity activity = Robolectric.buildActivity(ArroundDetailActivity.class, intent).setup().get();
		TextView sale = (TextView) activity.findViewById(R.id.shop_sale);
		// The discount text is empty until the detail answer arrives.
		await(() -> sale.length() > 0);
		assertEquals("全场8折", sale.getText().toString());
		assertEquals("350m", ((TextView) activity.findViewById(R.id.distance)).getText().toString());
		// Rating compared within 0.01.
		assertEquals(4.5f, ((RatingBar) activity.findViewById(R.id.shop_stars)).getRating(), 0.01f);

		Waits.click(activity.findViewById(R.id.get_sale));
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Same extras as the first test with the id given; it returns without waiting for the detail.
	 */
	private static ArroundDetailActivity open(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArroundDetailActivity.class)
				.putExtra(ArroundDetailActivity.shopNameKey, "城南咖啡馆").putExtra(ArroundDetailActivity.idKey, id)
				.putExtra(ArroundDetailActivity.distanceKey, "350m");
		return Robolectric.buildActivity(ArroundDetailActivity.class, intent).setup().get();
	}

	@Test
	public void claimingAfterTheServerHasNoDetailAsksForTheActivitysDiscount() throws Exception {
		SignedIn.asFirstUser(RuntimeEnvironment.getApplication());
		ArroundDetailActivity[] activity = new ArroundDetailActivity[1];
		// The one-element array lets the lambda passed to answered assign the activity.
		Waits.answered(() -> activity[0] = open("99"));
		assertEquals("优惠券不存在", Waits.toastAfter(() -> Waits.click(activity[0].findViewById(R.id.get_sale))));
	}

	@Test
	public void detailWithoutAPictureShowsTheDefaultImage() throws Exception {
		ArroundDetailActivity activity = open("99");
		ActivityDetailParser parser = new ActivityDetailParser();
		// The parser reports to the activity; onResponse runs on the test thread, so the views are
		// set when it returns.
		parser.setCallback(activity);
		parser.onResponse("{\"code\":\"1\",\"msg\":\"获取成功\",\"data\":{\"id\":\"99\",\"name\":\"无图小店\",\"star\":\"4.5\","
				+ "\"discount\":\"全场8折\",\"address\":\"卧龙路88号\",\"distance\":\"350m\",\"phone\":\"0377-63001234\","
				+ "\"feedback_rate\":\"98%\",\"count\":\"28\",\"comment\":[]}}");
		assertEquals("无图小店", ((TextView) activity.findViewById(R.id.shop_name)).getText().toString());
		ImageView image = (ImageView) activity.findViewById(R.id.detai_img);
		// getCreatedFromResId shows the drawable was made from morentupian.
		assertEquals(R.drawable.morentupian, shadowOf(image.getDrawable()).getCreatedFromResId());
	}
}
