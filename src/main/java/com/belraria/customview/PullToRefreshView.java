/*
 * Turns vertical drags over a list, grid or ScrollView child into pull-down-to-refresh and
 * pull-up-to-load gestures. The only thing that moves is the header's topMargin: it starts at
 * minus the header height, a pull-down raises it towards zero, and a pull-up makes it more
 * negative so the whole column, footer included, slides up. onInterceptTouchEvent takes over a
 * move only when the content is at the matching edge and that side's listener is set. onTouchEvent
 * then moves the margin and swaps labels and arrow animations, and on release either enters the
 * refreshing state and calls the listener or snaps back. While either side is refreshing, pulls
 * are ignored until onRefreshComplete, stopRefresh or stopLoadMore resets it.
 */
package com.belraria.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.palm_city.R;

/**
 * 下拉刷新、上拉加载的容器（竖直LinearLayout，内容为一个列表/网格或ScrollView）。
 * 头部在最上方用负的topMargin藏起来，尾部加在内容之后；拉动时改头部的topMargin。
 * 设了对应的监听才可以下拉/上拉；刷新中不再响应拉动，直到调用完成方法。
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Shared state values for the header and the footer; REFRESHING on either side blocks new
	 * pulls in isRefreshViewScroll.
	 */
	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;

	/**
	 * Direction of the current drag, chosen once per gesture by isRefreshViewScroll and cleared on
	 * up or cancel.
	 */
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private View headerView;
	private ImageView headerImage;
	private ProgressBar headerProgress;
	private TextView headerText;
	private int headerHeight;
	private int headerState = PULL_TO_REFRESH;

	private View footerView;
	private ImageView footerImage;
	private ProgressBar footerProgress;
	private TextView footerText;
	private int footerHeight;
	private int footerState = PULL_TO_REFRESH;

	/**
	 * Raw screen Y of the last handled point; raw coordinates stay valid while the margin shifts
	 * this layout's content under the finger.
	 */
	private int lastY;
	private int pullState = PULL_NONE;
	/**
	 * Minimum travel in pixels before a drag counts as a pull, so taps and small jitters still
	 * reach the child.
	 */
	private int touchSlop;
	private RotateAnimation flipAnimation;
	private RotateAnimation reverseFlipAnimation;

	private HeaderRefreshListener headerListener;
	private FooterRefreshListener footerListener;

	public interface HeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface FooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * The header is added here at index 0, so children inflated from XML afterwards are placed
	 * below it.
	 */
	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		// The arrow turns from 0 to -180 degrees when a release would trigger, and back again when
		// it would not.
		flipAnimation = rotation(0, -180);
		reverseFlipAnimation = rotation(-180, 0);
		headerView = LayoutInflater.from(getContext()).inflate(R.layout.gridviewrefresh_header, this, false);
		headerImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
		headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
		// The height is needed before the first layout to hide the header behind a negative top
		// margin of the same size.
		headerHeight = measureHeight(headerView);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		params.topMargin = -headerHeight;
		addView(headerView, 0, params);
	}

	private RotateAnimation rotation(float from, float to) {
		RotateAnimation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		// fillAfter keeps the arrow in its turned pose after the 250 ms animation ends.
		animation.setFillAfter(true);
		return animation;
	}

	private int measureHeight(View view) {
		// UNSPECIFIED in both directions measures the freshly inflated, unattached view at its
		// natural size.
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	/**
	 * Appends the footer after the XML children so it ends the column; a view built in code does
	 * not get this call, footerView stays null, and isRefreshViewScroll and
	 * onFooterRefreshComplete check for that.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		footerView = LayoutInflater.from(getContext()).inflate(R.layout.gridviewrefresh_footer, this, false);
		footerImage = (ImageView) footerView.findViewById(R.id.pull_to_load_image);
		footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_load_progress);
		footerHeight = measureHeight(footerView);
		// The stored footer height lets pull-up tell when the column has slid far enough to show
		// the footer.
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
	}

	// 头部和尾部之间正在显示的内容（列表/网格可以切换显示）
	private View contentView() {
		// Starts at 1 to skip the header; the first visible child that is not the footer counts as
		// content, so hiding a list and showing a grid changes which one is tested.
		for (int i = 1; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != footerView && child.getVisibility() == View.VISIBLE) {
				return child;
			}
		}
		return null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Raw Y matches onTouchEvent's coordinates, so lastY can be shared by both methods.
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the gesture from the child; later moves arrive in onTouchEvent
			// with pullState already chosen.
			return isRefreshViewScroll(y - lastY);
		}
		return false;
	}

	// 内容已到顶部（下拉）或底部（上拉），并且对应的监听已设置、没有正在刷新
	private boolean isRefreshViewScroll(int deltaY) {
		// A refresh on either side blocks both directions, and moves smaller than the touch slop
		// are left to the child.
		if (headerState == REFRESHING || footerState == REFRESHING || Math.abs(deltaY) < touchSlop) {
			return false;
		}
		// A positive delta means the finger moved down.
		if (deltaY > 0 && headerListener != null && atTop()) {
			pullState = PULL_DOWN;
			return true;
		}
		if (deltaY < 0 && footerListener != null && footerView != null && atBottom()) {
			pullState = PULL_UP;
			return true;
		}
		return false;
	}

	private boolean atTop() {
		View content = contentView();
		if (content instanceof AdapterView<?>) {
			AdapterView<?> adapterView = (AdapterView<?>) content;
			View first = adapterView.getChildAt(0);
			// An empty adapter view counts as at the top; otherwise the first row must be position
			// 0 and its top must not be above the top padding.
			return first == null || (adapterView.getFirstVisiblePosition() == 0
					&& first.getTop() >= adapterView.getPaddingTop());
		}
		// Content of any other type is not treated as at the top, so pull-down does not start.
		return content instanceof ScrollView && content.getScrollY() == 0;
	}

	private boolean atBottom() {
		View content = contentView();
		if (content instanceof AdapterView<?>) {
			AdapterView<?> adapterView = (AdapterView<?>) content;
			int count = adapterView.getChildCount();
			View last = adapterView.getChildAt(count - 1);
			// At the bottom when the view is empty, or when the last adapter item is showing and
			// its bottom fits within the view's height.
			return last == null || (adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
					&& last.getBottom() <= adapterView.getHeight());
		}
		if (content instanceof ScrollView) {
			ScrollView scrollView = (ScrollView) content;
			View child = scrollView.getChildAt(0);
			// The child's height must be covered by viewport plus scroll offset, e.g. child 1200,
			// height 800 and scrollY 400 gives 1200 <= 1200, which counts as the bottom.
			return child == null || child.getMeasuredHeight() <= scrollView.getHeight() + scrollView.getScrollY();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - lastY;
			// A move that arrives before a direction was chosen is tested again and dropped if it
			// does not qualify.
			if (pullState == PULL_NONE && !isRefreshViewScroll(deltaY)) {
				break;
			}
			if (pullState == PULL_DOWN) {
				prepareHeader(deltaY);
			} else if (pullState == PULL_UP) {
				prepareFooter(deltaY);
			}
			// lastY moves forward only after a handled pull step, so each delta counts from the
			// previous step.
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release is judged by the margin alone: pull-down needs the header fully shown
			// (margin >= 0), and pull-up needs a margin at or below minus header plus footer
			// height, e.g. -110 with a 60 header and a 50 footer; anything else resets to
			// -headerHeight.
			int topMargin = getHeaderTopMargin();
			if (pullState == PULL_DOWN && topMargin >= 0) {
				headerRefreshing();
			} else if (pullState == PULL_UP && -topMargin >= headerHeight + footerHeight) {
				footerRefreshing();
			} else {
				setHeaderTopMargin(-headerHeight);
			}
			pullState = PULL_NONE;
			break;
		}
		// Returning true keeps the rest of the gesture coming here, including moves that are
		// ignored.
		return true;
	}

	// 拉动距离按0.3的阻尼加到头部topMargin上，下拉不低于藏起的位置，上拉不高于藏起的位置
	private int moveHeader(int deltaY) {
		// Only 30% of the finger travel moves the header, e.g. margin -60 and a 100px move down
		// gives -60 + 30 = -30.
		int topMargin = (int) (getHeaderTopMargin() + deltaY * 0.3f);
		if (pullState == PULL_DOWN) {
			topMargin = Math.max(topMargin, -headerHeight);
		} else {
			topMargin = Math.min(topMargin, -headerHeight);
		}
		setHeaderTopMargin(topMargin);
		return topMargin;
	}

	private void prepareHeader(int deltaY) {
		int topMargin = moveHeader(deltaY);
		// Labels and arrow change only when the zero margin is crossed, not on each move, so the
		// animation is not restarted every step.
		if (topMargin >= 0 && headerState != RELEASE_TO_REFRESH) {
			headerText.setText(R.string.pull_to_refresh_release_label);
			headerImage.clearAnimation();
			headerImage.startAnimation(flipAnimation);
			headerState = RELEASE_TO_REFRESH;
		} else if (topMargin < 0 && headerState == RELEASE_TO_REFRESH) {
			headerText.setText(R.string.pull_to_refresh_pull_label);
			headerImage.clearAnimation();
			headerImage.startAnimation(reverseFlipAnimation);
			headerState = PULL_TO_REFRESH;
		}
	}

	private void prepareFooter(int deltaY) {
		int topMargin = moveHeader(deltaY);
		// Pull-up reads the same header margin, e.g. header 60 and footer 50 need -110 or lower
		// before the release label shows.
		boolean release = -topMargin >= headerHeight + footerHeight;
		if (release && footerState != RELEASE_TO_REFRESH) {
			footerText.setText(R.string.pull_to_refresh_footer_release_label);
			footerImage.clearAnimation();
			footerImage.startAnimation(flipAnimation);
			footerState = RELEASE_TO_REFRESH;
		} else if (!release && footerState == RELEASE_TO_REFRESH) {
			footerText.setText(R.string.pull_to_refresh_footer_pull_label);
			footerImage.clearAnimation();
			footerImage.startAnimation(reverseFlipAnimation);
			footerState = PULL_TO_REFRESH;
		}
	}

	/**
	 * Holds the header fully shown, swaps the arrow for the spinner and calls the listener, which
	 * is set because PULL_DOWN is chosen only when it is.
	 */
	private void headerRefreshing() {
		headerState = REFRESHING;
		setHeaderTopMargin(0);
		headerImage.clearAnimation();
		headerImage.setVisibility(View.GONE);
		headerProgress.setVisibility(View.VISIBLE);
		headerText.setText(R.string.pull_to_refresh_refreshing_label);
		headerListener.onHeaderRefresh(this);
	}

	private void footerRefreshing() {
		footerState = REFRESHING;
		// Keeps the column shifted up by header plus footer height, so the footer's loading row
		// stays in view until completion.
		setHeaderTopMargin(-(headerHeight + footerHeight));
		footerImage.clearAnimation();
		footerImage.setVisibility(View.GONE);
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);
		footerListener.onFooterRefresh(this);
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) headerView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = topMargin;
		// Setting the params again requests a new layout, which is what applies the changed
		// margin.
		headerView.setLayoutParams(params);
		invalidate();
	}

	// 下拉刷新完成：收起头部
	private void headerRefreshComplete() {
		// Also restores the arrow that headerRefreshing hid; it does not check the state, so
		// stopRefresh can call it at any time.
		setHeaderTopMargin(-headerHeight);
		headerImage.setVisibility(View.VISIBLE);
		headerImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
		headerText.setText(R.string.pull_to_refresh_pull_label);
		headerProgress.setVisibility(View.GONE);
		headerState = PULL_TO_REFRESH;
	}

	/**
	 * 上拉加载完成：收起尾部
	 */
	public void onFooterRefreshComplete() {
		// Setting the margin back to -headerHeight slides the column down, so the footer leaves
		// the view.
		setHeaderTopMargin(-headerHeight);
		if (footerView != null) {
			footerImage.setVisibility(View.VISIBLE);
			footerText.setText(R.string.pull_to_refresh_footer_pull_label);
			footerProgress.setVisibility(View.GONE);
		}
		footerState = PULL_TO_REFRESH;
	}

	/**
	 * 刷新或加载完成（哪个在进行就结束哪个）
	 */
	public void onRefreshComplete() {
		// Each side is checked separately, and a side that is not refreshing is left untouched.
		if (headerState == REFRESHING) {
			headerRefreshComplete();
		}
		if (footerState == REFRESHING) {
			onFooterRefreshComplete();
		}
	}

	/**
	 * Unlike onRefreshComplete, resets the header whatever its current state is.
	 */
	public void stopRefresh() {
		headerRefreshComplete();
	}

	/**
	 * Resets the footer and the header margin whatever the footer's state is.
	 */
	public void stopLoadMore() {
		onFooterRefreshComplete();
	}

	public void setOnHeaderRefreshListener(HeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(FooterRefreshListener listener) {
		footerListener = listener;
	}
}
