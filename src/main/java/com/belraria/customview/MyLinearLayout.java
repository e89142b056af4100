/*
 * Adds pull-to-refresh to a vertical layout that wraps a ScrollView. A header is hidden above the
 * content by a negative top margin; when the ScrollView is at its top and the finger moves down,
 * the layout takes over the gesture and moves the header down by 30 percent of the finger's
 * travel. Once the header is fully shown, releasing starts a refresh and calls the
 * RefreshListener; releasing earlier hides the header again. The owner must call resetHeader when
 * its refresh is done.
 */
package com.belraria.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.palm_city.R;

public class MyLinearLayout extends LinearLayout {
	private static final int STATE_PULL_TO_REFRESH = 0;
	private static final int STATE_RELEASE_TO_REFRESH = 1;
	private static final int STATE_REFRESHING = 2;
	private static final int STATE_MANUAL_REFRESHING = 3;
	private static final int STATE_COMPLETE = 4;

	/**
	 * touchDownY holds the raw Y of the last down event, and in onTouchEvent of the last move
	 * event.
	 */
	private int scrollSlop, touchDownY;
	private View headerView;
	private TextView titleText;
	private TextView lastUpdatedText;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private RotateAnimation flipAnimation;
	private LayoutInflater inflater;
	private int headerHeight;
	private ScrollView scrollView;
	/**
	 * onPull switches between pull and release states, startRefresh sets REFRESHING and
	 * resetHeader returns to the pull state.
	 */
	private int headerState = STATE_PULL_TO_REFRESH;

	public MyLinearLayout(Context context) {
		super(context);
		initHeader();
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader();
	}

	public MyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeader();
	}

	/**
	 * Measures the header before any layout pass, so its height is known when the constructor
	 * hides it.
	 */
	private void measureChild(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed height is measured exactly; wrap or fill heights are unbounded, so the header
		// reports its natural height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Raw Y grows downward, so a positive move means the finger moved down since ACTION_DOWN, and
	 * a pull only counts while the ScrollView is at its top.
	 */
	private boolean canPullDown(int move) { // 当前ScrollView已经滚动到顶部 并且向下滑动
		return move > 0
				&& scrollView.getScrollY() == 0;
	}

	private void initHeader() {
		int duration = 250;
		// Turns the arrow half a turn about its centre; fillAfter keeps it turned until
		// clearAnimation is called.
		flipAnimation = new RotateAnimation(0f, -180f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(duration);
		flipAnimation.setFillAfter(true);

		inflater = LayoutInflater.from(getContext());
		// Inflated against this layout so the XML attributes become LinearLayout parameters, but
		// not attached yet.
		headerView = inflater.inflate(R.layout.gridviewrefresh_header, this,
				false);
		arrowImage = (ImageView) headerView
				.findViewById(R.id.pull_to_refresh_image);
		titleText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		lastUpdatedText = (TextView) headerView
				.findViewById(R.id.pull_to_refresh_updated_at);
		progressBar = (ProgressBar) headerView
				.findViewById(R.id.pull_to_refresh_progress);

		measureChild(headerView);
		headerHeight = headerView.getMeasuredHeight();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, headerHeight);
		// A negative margin equal to the height puts the header fully above the visible area; it
		// is added first, so it is child 0.
		params.topMargin = -headerHeight;
		addView(headerView, params);
	}

	private void onPull(int move) {
		int topMargin = moveHeader(move);
		// The label and arrow change only when the margin crosses 0, not on every move.
		if (topMargin >= 0 && headerState != STATE_RELEASE_TO_REFRESH) {
			headerState = STATE_RELEASE_TO_REFRESH;
			titleText.setText(R.string.pull_to_refresh_release_label);
			lastUpdatedText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipAnimation);
		} else if (topMargin < 0 && headerState == STATE_RELEASE_TO_REFRESH) {
			headerState = STATE_PULL_TO_REFRESH;
			titleText.setText(R.string.pull_to_refresh_pull_label);
			arrowImage.clearAnimation();
		}
	}

	private int moveHeader(int distance) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		// Only 30 percent of the finger's travel moves the header, e.g. -150 plus a 10 px move
		// gives -147; with a 150 px header, about 500 px of dragging shows it fully.
		params.topMargin += distance * 0.3f;
		headerView.setLayoutParams(params);
		invalidate();
		return params.topMargin;
	}

	private void startRefresh() {
		headerState = STATE_REFRESHING;
		// Pins the header fully visible while the refresh runs.
		setHeaderTopMargin(0);
		arrowImage.setVisibility(View.GONE);
		arrowImage.clearAnimation();
		arrowImage.setImageDrawable(null);
		progressBar.setVisibility(View.VISIBLE);
		titleText.setText(R.string.pull_to_refresh_refreshing_label);

		// The listener owner calls resetHeader when it finishes; until then the header stays at
		// margin 0.
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	private int getHeaderTopMargin() {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		return params.topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = topMargin;
		headerView.setLayoutParams(params);
		invalidate();
	}

	/**
	 * refresh complete
	 */
	public void resetHeader() {
		// Hides the header again and restores the arrow image that startRefresh removed.
		headerState = STATE_PULL_TO_REFRESH;
		setHeaderTopMargin(-headerHeight);
		arrowImage.setVisibility(View.VISIBLE);
		arrowImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
		titleText.setText(R.string.pull_to_refresh_pull_label);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Child 0 is the header added in the constructor, so the first XML child, at index 1, must
		// be a ScrollView or the cast throws.
		scrollView = (ScrollView)getChildAt(1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Raw screen coordinates stay steady while the header moves the content under the finger.
		int y = (int) ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownY = y;
			break;

		case MotionEvent.ACTION_MOVE:
			int moveY = y - touchDownY;
			// Returning true takes the gesture from the ScrollView, so later events reach
			// onTouchEvent.
			if (canPullDown(moveY)) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			touchDownY = y;
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			System.out.println("onTouchEvent...ACTION_CANCEL");
			// Releasing once the header is fully shown starts a refresh; otherwise the header
			// hides again.
			if (getHeaderTopMargin() >= 0) {
				startRefresh();
			} else {
				setHeaderTopMargin(-headerHeight);
			}
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			System.out.println("onTouchEvent...ACTION_MOVE");
			int moveY = y - touchDownY;
			onPull(moveY);
			// Resetting the start point makes each move pass only the distance since the previous
			// event.
			touchDownY = y;
			break;
		}
		}
		return super.onTouchEvent(event);
	}

	private RefreshListener refreshListener;

	public void setRefreshListener(RefreshListener listener) {
		this.refreshListener = listener;
	}

	public interface RefreshListener {
		public void onRefresh();
	}

}
