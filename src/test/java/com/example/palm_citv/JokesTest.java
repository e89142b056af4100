/*
 * Exercises the joke screens: the more-jokes list with its up and down votes, paging and opening a
 * detail; a joke's detail with its comments; and publishing a joke. Results arrive asynchronously,
 * so every check of them goes through await, which polls a condition while draining the main
 * looper. Most tests sign in with SignedIn.asFirstUser before opening a screen. The publishing
 * test first runs signed out so it can see the login toast, then signs in and publishes again.
 */
package com.example.palm_citv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.palm_city.R;

import portal.Waits;
import portal.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class JokesTest {

	/**
	 * Polls done every 20 ms for up to 30 seconds and idles the main looper on each round so
	 * posted callbacks can run. On timeout it returns quietly and leaves the next assertion to
	 * fail. SharedPostsTest imports it statically.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Opens a fresh JokeMoreActivity and waits for its adapter. The publishing test uses it to
	 * read the newest joke after publishing.
	 */
	private static ListView moreJokes() throws InterruptedException {
		ListView list = Robolectric.buildActivity(JokeMoreActivity.class).setup().get().findViewById(R.id.jokelist);
		await(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void moreJokesVoteUpAndDownThenTheNextPagesAndADetail() throws Exception {
		SignedIn.asFirstUser(RuntimeEnvironment.getApplication());
		JokeMoreActivity activity = Robolectric.buildActivity(JokeMoreActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.jokelist);
		await(() -> list.getAdapter() != null);
		assertEquals(5, list.getAdapter().getCount());
		View row = Waits.row(list, 1);
		// The counts are read before the taps so the waits can expect exactly one more vote each
		// way; for example, 3 up becomes 4.
		int up = Integer.parseInt(text(row, R.id.smilingfacenum));
		int down = Integer.parseInt(text(row, R.id.share_num));
		Waits.click(row.findViewById(R.id.smiling_linear));
		await(() -> text(row, R.id.smilingfacenum).equals(String.valueOf(up + 1)));
		Waits.click(row.findViewById(R.id.bad_linear));
		await(() -> text(row, R.id.share_num).equals(String.valueOf(down + 1)));
		// The up count is checked again after the down vote, so the second vote must not undo the
		// first.
		assertEquals(String.valueOf(up + 1), text(row, R.id.smilingfacenum));
		// 滚动后重新绑定的行也是新的票数
		View rebound = list.getAdapter().getView(1, null, list);
		assertEquals(String.valueOf(up + 1), text(rebound, R.id.smilingfacenum));
		assertEquals(String.valueOf(down + 1), text(rebound, R.id.share_num));

		// 下一页接在后面
		Object first = list.getAdapter().getItem(0);
		// Calls the footer-refresh callback directly instead of dragging. The identity check on
		// item 0 then shows that the next page was appended rather than replacing the list.
		activity.onFooterRefresh(activity.refreshView);
		await(() -> list.getAdapter().getCount() > 5);
		assertTrue(list.getAdapter().getItem(0) == first);

		// The item's id must reach the detail screen unchanged as the intent's id extra.
		String id = (String) ((HashMap) list.getAdapter().getItem(0)).get("id");
		Waits.click(Waits.row(list, 0).findViewById(R.id.jokeitem_content));
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(JokeDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(id, detail.getStringExtra("id"));
	}

	@Test
	public void jokeDetailListsCommentsAndTakesANewOneButNotAnEmptyOne() throws Exception {
		SignedIn.asFirstUser(RuntimeEnvironment.getApplication());
		JokeDetailActivity activity = Robolectric.buildActivity(JokeDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), JokeDetailActivity.class).putExtra("id", "7")).setup().get();
		ListView comments = activity.findViewById(R.id.evaluatelist);
		await(() -> comments.getAdapter() != null);
		int before = comments.getAdapter().getCount();
		assertTrue(before >= 1);
		// The count shown in news_num must equal the number of comment rows.
		assertEquals(String.valueOf(before), text(activity.getWindow().getDecorView(), R.id.news_num));
		assertEquals("哈哈，有道理", text(comments.getAdapter().getView(0, null, comments), R.id.evaluate_content));

		// With the input empty, sending only shows a toast and adds no comment.
		Waits.click(activity.findViewById(R.id.sentevaluate));
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.evaluteedit)).setText("笑出声");
		Waits.click(activity.findViewById(R.id.sentevaluate));
		await(() -> comments.getAdapter().getCount() == before + 1);
		assertEquals("笑出声", text(comments.getAdapter().getView(before, null, comments), R.id.evaluate_content));
		// After a successful send the input box is cleared.
		assertEquals("", text(activity.getWindow().getDecorView(), R.id.evaluteedit));
	}

	@Test
	public void publishingAJokeNeedsASignedInUserAndPutsItFirst() throws Exception {
		// Starts without signing in, so once text is filled in the first publish gets the login
		// toast and the activity stays open.
		PublishJokeActivity activity = Robolectric.buildActivity(PublishJokeActivity.class).setup().get();
		Waits.click(activity.findViewById(R.id.publish));
		assertEquals("请输入笑话内容", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.content)).setText("新段子：周一的闹钟最懂我。");
		Waits.click(activity.findViewById(R.id.publish));
		await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());

		SignedIn.asFirstUser(activity);
		Waits.click(activity.findViewById(R.id.publish));
		await(activity::isFinishing);
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		ListView list = moreJokes();
		// The published content comes first in a new list and is shown prefixed by three spaces.
		assertEquals("   新段子：周一的闹钟最懂我。", text(list.getAdapter().getView(0, null, list), R.id.joke_content));
	}
}
