/*
 * Drives the flash-sale fragment for area 37. Tapping a promoted good opens the buy page with that
 * item's ids. The more button opens its page, and publish goes through login first when signed
 * out. A like raises the first post's count, and a publish result reloads the post list from the
 * server with the like kept. The test ends by checking that RecommendGoodsParser still calls back,
 * with a failure message, when an entry lacks fields.
 */
package app.fragment;

import static app.fragment.NearbyTest.await;
import static app.fragment.NearbyTest.host;
import static app.fragment.NearbyTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.palm_citv.MyApplication;
import com.example.palm_citv.PublishShareMatterActivity;
import com.example.palm_citv.ShareMatterMoreActivity;
import com.example.palm_city.R;
import com.tallavex.actvity.Buy_details_Activity;
import com.tallavex.actvity.LoginActivity;

import app.prize.PreferenceStore;
import app.response.RecommendGoodsParser;
import portal.Waits;
import portal.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class FlashSaleFragmentTest {

	/**
	 * Takes the next started intent off the shadow's queue, so each call consumes one launch.
	 */
	private static String started(FragmentActivity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void postsAndPromotedGoodsOfTheAreaOpenOnAndTheListReloadsAfterPublishing() throws Exception {
		// Stored before host creates the fragment, so the fragment's first load already uses this
		// area.
		PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).put("area_id", "37");
		FragmentActivity activity = host(new FlashSaleFragment());
		ListView posts = activity.findViewById(R.id.qiangxian_list);
		GridView goods = activity.findViewById(R.id.qingxian_grid);
		await(() -> posts.getAdapter() != null && goods.getAdapter() != null);
		// Exactly two promoted goods are expected for this area.
		assertEquals(2, goods.getAdapter().getCount());
		Waits.clickItem(goods, 1);
		Intent buy = shadowOf(activity).getNextStartedActivity();
		assertEquals(Buy_details_Activity.class.getName(), buy.getComponent().getClassName());
		// The tapped item's goods_id and shop_id must reach the buy page unchanged as extras.
		assertEquals(((HashMap) goods.getAdapter().getItem(1)).get("goods_id"), buy.getStringExtra("goods_id"));
		assertEquals(((HashMap) goods.getAdapter().getItem(1)).get("shop_id"), buy.getStringExtra("shop_id"));
		Waits.click(activity.findViewById(R.id.sharemattermore));
		assertEquals(ShareMatterMoreActivity.class.getName(), started(activity));

		// 未登录先去登录，登录后去发表
		Waits.click(activity.findViewById(R.id.Relapublish));
		assertEquals(LoginActivity.class.getName(), started(activity));
		SignedIn.asFirstUser(activity);
		Waits.click(activity.findViewById(R.id.Relapublish));
		assertEquals(PublishShareMatterActivity.class.getName(), started(activity));

		// 点赞第一条；发表完成（MyApplication.postResult）后列表从服务端重新加载
		ListAdapter before = posts.getAdapter();
		HashMap first = (HashMap) before.getItem(0);
		// The expected count is derived from the row's own data: an "up" of "4" is expected to
		// become "5".
		String up = String.valueOf(Integer.parseInt((String) first.get("up")) + 1);
		View row = Waits.row(posts, 0);
		Waits.click(row.findViewById(R.id.lieargood));
		await(() -> text(row, R.id.goodimgnum).equals(up));
		// An empty map is enough to trigger the reload. The test detects the reload by a new
		// adapter instance, not by changed rows.
		MyApplication.instance.postResult(new HashMap());
		await(() -> posts.getAdapter() != before);
		HashMap again = (HashMap) posts.getAdapter().getItem(0);
		assertEquals(first.get("id"), again.get("id"));
		// The reloaded first post is the same post and carries the raised count, so the like
		// reached the server rather than only changing the row's text.
		assertEquals(up, again.get("up"));

		// 优惠推荐的条目缺字段：仍回调，告知加载失败
		HashMap[] told = new HashMap[1];
		RecommendGoodsParser promo = new RecommendGoodsParser();
		promo.setCallback(result -> told[0] = result);
		// The only entry has goods_id and nothing else, which must still produce a callback.
		promo.onResponse("{\"code\":\"1\",\"msg\":\"获取成功\",\"data\":[{\"goods_id\":\"3\"}]}");
		assertEquals("加载失败", told[0].get("msg"));
	}
}
