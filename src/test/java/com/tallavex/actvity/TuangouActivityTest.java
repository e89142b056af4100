/*
 * Robolectric tests for TuangouActivity, the deals screen, which loads its deals from the server
 * page by page. They check that pulling up at the list's footer appends the next page until the
 * server has no more, that the subfield toggle swaps the list and the grid over the same data,
 * that an item click opens Buy_details_Activity, and that a failed first load can be retried with
 * the loaderwhite button.
 */
package com.tallavex.actvity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static portal.Waits.answered;
import static portal.Waits.await;
import static portal.Waits.click;
import static portal.Waits.toastAfter;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belraria.customview.PullToRefreshView;
import com.example.palm_city.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiUrls;
import portal.Waits;

@RunWith(RobolectricTestRunner.class)
public class TuangouActivityTest {

	@Test
	public void pagesTheDealsTogglesListAndGridAndOpensADeal() throws Exception {
		TuangouActivity activity = Robolectric.buildActivity(TuangouActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.tg_list);
		GridView grid = (GridView) activity.findViewById(R.id.tggridview);
		PullToRefreshView refresh = (PullToRefreshView) activity.findViewById(R.id.gridviewPullToRefreshView);
		await(() -> list.getAdapter() != null);
		// The first page holds 4 deals and the second adds 1, so 5 rows is the expected total
		// after one footer refresh.
		assertEquals(4, list.getAdapter().getCount());
		activity.onFooterRefresh(refresh);
		await(() -> list.getAdapter().getCount() == 5);
		// 第三页服务器答 -1，之后上拉只提示没有数据
		answered(() -> activity.onFooterRefresh(refresh));
		// Once the server has answered with no further page, another footer refresh adds nothing
		// and only shows this toast.
		assertEquals("没有数据了", toastAfter(() -> activity.onFooterRefresh(refresh)));

		click(activity, R.id.subfield);
		// The toggle hides the list and shows the grid, which holds the same 5 deals, and relabels
		// the button with the gridimg string.
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals(activity.getString(R.string.gridimg), ((TextView) activity.findViewById(R.id.subfield)).getText().toString());
		click(activity, R.id.subfield);
		assertEquals(View.VISIBLE, list.getVisibility());

		// Row 4 is the deal that came with the second page; its goods_id 601 is passed on to the
		// details screen.
		Waits.clickItem(list, 4);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Buy_details_Activity.class.getName(), next.getComponent().getClassName());
		assertEquals("601", next.getStringExtra("goods_id"));
	}

	@Test
	public void aFailedFirstAnswerThenTheRetryShowsTheDeals() throws Exception {
		// The URL is a static field shared by every test, so it is put back in the finally block
		// even if building the activity throws.
		String url = ApiUrls.tuanListAltUrl;
		ApiUrls.tuanListAltUrl = url + "?p=9";// 第一次服务器答 -1（没有这一页）
		TuangouActivity activity;
		try {
			activity = Robolectric.buildActivity(TuangouActivity.class).setup().get();
		} finally {
			ApiUrls.tuanListAltUrl = url;
		}
		ListView list = (ListView) activity.findViewById(R.id.tg_list);
		// The first load failed, so the list has no adapter until this retry brings the first page
		// of 4 deals.
		click(activity, R.id.loaderwhite);
		await(() -> list.getAdapter() != null);
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void loadingMoreInTheGridShowsItThereAndTheToggleGoesBackToTheList() throws Exception {
		TuangouActivity activity = Robolectric.buildActivity(TuangouActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.tg_list);
		GridView grid = (GridView) activity.findViewById(R.id.tggridview);
		await(() -> list.getAdapter() != null);
		click(activity, R.id.subfield);
		// The page is loaded while the grid is showing, so it must arrive in the grid: 4 plus 1
		// gives the 5 grid items asserted next.
		answered(() -> activity.onFooterRefresh((PullToRefreshView) activity.findViewById(R.id.gridviewPullToRefreshView)));
		assertEquals(5, grid.getCount());
		click(activity, R.id.subfield);
		// Toggling back shows the list again and hides the grid.
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, grid.getVisibility());
	}
}
