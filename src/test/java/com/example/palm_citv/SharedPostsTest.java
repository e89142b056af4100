/*
 * Covers the shared-post screens: the area list with likes and paging, a post's detail with
 * comments and comment likes, full-screen photos, and publishing a post with a picked photo.
 * Before each test the first user is signed in, area_id 37 is stored, and ShareMatterMoreActivity
 * is opened with its list loaded, so more and list are ready. ShareListHandler and
 * CommentPublishHandler are also fed hand-written JSON to check their error toasts. Asynchronous
 * results are waited for with JokesTest.await.
 */
package com.example.palm_citv;

import static com.example.palm_citv.JokesTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.palm_city.R;

import app.image.ImageLoader;
import app.prize.PreferenceStore;
import app.response.CommentPublishHandler;
import app.response.ShareListHandler;
import portal.Waits;
import portal.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class SharedPostsTest {

	private ShareMatterMoreActivity more;
	private ListView list;

	@Before
	public void signInAndListArea37() throws Exception {
		SignedIn.asFirstUser(RuntimeEnvironment.getApplication());
		// The area id decides which posts are listed; the paging test checks that post 1, from
		// area 38, never appears.
		PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).put("area_id", "37");
		more = Robolectric.buildActivity(ShareMatterMoreActivity.class).setup().get();
		list = more.findViewById(R.id.Moresharelist);
		await(() -> list.getAdapter() != null);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the row view of the first adapter item whose id matches, and fails the test if none
	 * does.
	 */
	private View rowOf(String id) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (id.equals(((HashMap) list.getAdapter().getItem(i)).get("id"))) {
				return Waits.row(list, i);
			}
		}
		throw new AssertionError("no post " + id);
	}

	@Test
	public void allPostsLikeOneAndPageOn() throws Exception {
		assertEquals(5, list.getAdapter().getCount());
		View row = Waits.row(list, 0);
		int up = Integer.parseInt(text(row, R.id.goodimgnum));
		Waits.click(row.findViewById(R.id.lieargood));
		// Waits for the like count to rise by exactly one.
		await(() -> text(row, R.id.goodimgnum).equals(String.valueOf(up + 1)));
		assertEquals(String.valueOf(up + 1), text(row, R.id.goodimgnum));

		Object first = list.getAdapter().getItem(0);
		// Calls the footer-refresh callback directly. The identity check on item 0 shows that the
		// next page was appended rather than replacing the list.
		more.onFooterRefresh(more.refreshView);
		await(() -> list.getAdapter().getCount() > 5);
		assertTrue(list.getAdapter().getItem(0) == first);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			assertFalse("area 38's post is not listed", "1".equals(((HashMap) list.getAdapter().getItem(i)).get("id")));
		}

		// 一页里缺字段的条目：提示加载失败，而不是一直等着
		ShareListHandler page = new ShareListHandler();
		// The list activity is set as the handler's listener, so the JSON passed to onResponse
		// reaches it with no request made.
		page.setListener(more);
		page.onResponse("{\"code\":\"1\",\"msg\":\"获取成功\",\"data\":[{\"id\":\"9\",\"content\":\"没有图片字段\"}]}");
		assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPostsDetailTakesACommentAndALikeOfAComment() throws Exception {
		Waits.click(rowOf("7").findViewById(R.id.head));
		Intent intent = shadowOf(more).getNextStartedActivity();
		// The url handed to the detail must not contain thumb_.
		assertFalse(intent.getStringExtra("url").contains("thumb_"));
		ShareMatterDetailActivity detail = Robolectric.buildActivity(ShareMatterDetailActivity.class, intent).setup().get();
		ListView comments = detail.findViewById(R.id.evaluatelist);
		await(() -> comments.getAdapter() != null);
		View page = detail.getWindow().getDecorView();
		assertEquals("卧龙区新开的面馆，牛肉面分量很足。", text(page, R.id.weibo_content));
		assertEquals(2, ((GridView) detail.findViewById(R.id.weibogridview)).getAdapter().getCount());
		int count = comments.getAdapter().getCount();
		// The comment count label must equal the number of rows in the comment list.
		assertEquals(String.valueOf(count), text(page, R.id.weibo_pingjia_num));

		View comment = Waits.row(comments, 0);
		int up = Integer.parseInt(text(comment, R.id.goodimgnum));
		Waits.click(comment.findViewById(R.id.lieargood));
		await(() -> text(comment, R.id.goodimgnum).equals(String.valueOf(up + 1)));
		assertEquals(String.valueOf(up + 1), text(comment, R.id.goodimgnum));
		// A freshly bound row shows the new count as well, so the like was stored in the data and
		// not only on the view.
		assertEquals(String.valueOf(up + 1), text(comments.getAdapter().getView(0, null, comments), R.id.goodimgnum));

		Waits.click(detail.findViewById(R.id.sentevaluate));
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		// 只有空格：服务器拒收，提示它的原因
		((EditText) detail.findViewById(R.id.evaluteedit)).setText("  ");
		Waits.click(detail.findViewById(R.id.sentevaluate));
		await(() -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		// 拒收的回复不带data时也提示原因
		CommentPublishHandler refused = new CommentPublishHandler();
		refused.setListener(detail);
		// A refusal with code -99 and no data must still toast its msg.
		refused.onResponse("{\"code\":\"-99\",\"msg\":\"请先登录\"}");
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		((EditText) detail.findViewById(R.id.evaluteedit)).setText("好吃不贵");
		Waits.click(detail.findViewById(R.id.sentevaluate));
		// A valid comment is added last, at position count, and the count label rises with it.
		await(() -> comments.getAdapter().getCount() == count + 1);
		assertEquals("好吃不贵", text(comments.getAdapter().getView(count, null, comments), R.id.content));
		assertEquals(String.valueOf(count + 1), text(page, R.id.weibo_pingjia_num));
	}

	@Test
	public void aPostsPhotosFullScreenPageByPage() throws Exception {
		AdapterView grid = rowOf("7").findViewById(R.id.weibogridview);
		// Tapping the second thumbnail opens the viewer on page 1, and the indicator shows 2/2.
		Waits.clickItem(grid, 1);
		Intent intent = shadowOf(more).getNextStartedActivity();
		ShareMatterImgDetailActivity photos = Robolectric.buildActivity(ShareMatterImgDetailActivity.class, intent).setup().get();
		assertEquals(1, photos.viewPager.getCurrentItem());
		assertEquals("2/2", photos.indicatorView.getText().toString());
		photos.viewPager.setCurrentItem(0);
		assertEquals("1/2", photos.indicatorView.getText().toString());

		// 每页的图片加载结束后收起进度条
		ViewGroup pager = photos.viewPager;
		// Both pages must exist and each page's progress view must be gone.
		await(() -> pager.getChildCount() == 2 && pager.getChildAt(0).findViewById(R.id.loading).getVisibility() == View.GONE
				&& pager.getChildAt(1).findViewById(R.id.loading).getVisibility() == View.GONE);
		assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.loading).getVisibility());
		assertEquals(View.GONE, pager.getChildAt(1).findViewById(R.id.loading).getVisibility());
	}

	@Test
	public void publishAPostWithAPhotoThenTheListRefreshes() throws Exception {
		// A one-element array lets the lambda keep the result the application reports after
		// publishing.
		HashMap[] refreshed = new HashMap[1];
		MyApplication.instance.setResultListener(result -> refreshed[0] = result);
		PublishShareMatterActivity publish = Robolectric.buildActivity(PublishShareMatterActivity.class).setup().get();
		GridView photos = publish.findViewById(R.id.photogridview);
		// The grid starts with a single cell. Clicking it opens a popup whose choose_album entry
		// starts an ACTION_PICK.
		assertEquals(1, photos.getAdapter().getCount());
		Waits.clickItem(photos, 0);
		Waits.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.choose_album));
		ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

		// Writes a real 40x30 PNG into the cache directory and delivers it as the pick result,
		// after which the grid must hold two cells.
		File picked = new File(publish.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		await(() -> photos.getAdapter().getCount() == 2);

		// Publishing with no text only shows a toast.
		Waits.click(publish.findViewById(R.id.publish));
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		((EditText) publish.findViewById(R.id.content)).setText("公园的荷花开了");
		Waits.click(publish.findViewById(R.id.publish));
		await(() -> refreshed[0] != null);
		assertTrue(publish.isFinishing());
		// The publish result reaches the application's listener with code 1, and the publishing
		// activity finishes.
		assertEquals("1", refreshed[0].get("code"));
		// 发表时载入了图片的条目仍能序列化（如作为Intent的extra）
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(ImageLoader.cache.get(0));

		// A new list must start with the published post, carrying one image url and a url field.
		ListView fresh = Robolectric.buildActivity(ShareMatterMoreActivity.class).setup().get().findViewById(R.id.Moresharelist);
		await(() -> fresh.getAdapter() != null);
		HashMap post = (HashMap) fresh.getAdapter().getItem(0);
		assertEquals("公园的荷花开了", post.get("content"));
		assertEquals(1, ((ArrayList) post.get("imgurls")).size());
		assertNotNull(post.get("url"));
	}
}
