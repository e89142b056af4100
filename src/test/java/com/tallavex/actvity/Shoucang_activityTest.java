package com.tallavex.actvity;

import static com.example.palm_citv.WmStoreActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.example.palm_citv.WmStoreActivity;
import com.example.palm_city.R;

import portal.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class Shoucang_activityTest {

	private static ListView list(Shoucang_activity activity, int page) throws InterruptedException {
		ListView list = (ListView) ((Fragment) activity.fragments.get(page)).getView().findViewById(R.id.commonfragmentlist);
		await(() -> list.getAdapter() != null);
		return list;
	}

	private static String text(ListView list, int row, int id) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void theStarredShopJoinsMyFavouritesWhichOpenItsMenu() throws Exception {
		SignedIn.asFirstUser(RuntimeEnvironment.getApplication());
		Intent shop = new Intent(RuntimeEnvironment.getApplication(), WmStoreActivity.class)
				.putExtra("P_ID", "201").putExtra("P_name", "老王面馆").putExtra("qisong", "20");
		Robolectric.buildActivity(WmStoreActivity.class, shop).setup().get().findViewById(R.id.sotre_collect).performClick();
		await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

		Shoucang_activity activity = Robolectric.buildActivity(Shoucang_activity.class).setup().get();
		ListView stores = list(activity, 0);
		assertEquals(2, stores.getAdapter().getCount());
		assertEquals("小城饺子馆", text(stores, 0, R.id.zhihui_dianming));
		assertEquals("老王面馆", text(stores, 1, R.id.zhihui_dianming));
		stores.performItemClick(null, 1, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(WmStoreActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("201", next.getStringExtra("P_ID"));
		assertEquals("20", next.getStringExtra("qisong"));

		activity.findViewById(R.id.orderlist_goods).performClick();
		ListView goods = list(activity, 1);
		assertEquals(1, goods.getAdapter().getCount());
		assertEquals("双人套餐", text(goods, 0, R.id.sc_food_content));
	}
}
