/*
 * A ListView with a hidden header that starts a refresh when dragged down and a hidden footer that
 * starts a load-more when dragged up. onTouchEvent feeds every gesture to both state machines:
 * marking the start on down, moving on move, releasing on up. onScroll records which rows are
 * visible, and that decides whether a drag may begin. The header and footer are hidden by negative
 * padding equal to their measured height, and half the finger travel is added back to that
 * padding. Once a release starts loading, the caller reports the outcome through refreshComplete,
 * loadComplete or loadFailed, and each of these, like every release, starts a PullToRefreshTask
 * with an integer code.
 */
package com.meltalia.news.hd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltalia.news.feed.R;

import java.text.SimpleDateFormat;

public class PullToRefreshAndLoadMoreListView extends ListView implements
		View.OnClickListener, AbsListView.OnScrollListener {

	/**
	 * Changed only through setRefreshState and setLoadState, which leave the state as it was for
	 * any case they do not handle.
	 */
	RefreshState refreshState;
	LoadState loadState;

	/**
	 * Both stay -1 until the first onScroll. lastVisibleItem is one past the last visible
	 * position, so it equals getCount() when the final row (the footer) is on screen.
	 */
	private int firstVisibleItem = -1;
	private int lastVisibleItem = -1;

	View headerView;
	View footerView;

	private boolean pullingDown = false;
	private boolean pullingUp = false;

	/**
	 * Set when a drag falls back from the release state to the pull state. The next pull-state
	 * change consumes it and rotates the arrow back.
	 */
	private boolean flipPending = false;

	/**
	 * Measured once at init. It serves both as the padding that hides the view and as the drag
	 * distance that arms the release state.
	 */
	int headerHeight;
	private int headerWidth;

	int footerHeight;
	private int footerWidth;

	/**
	 * Shared by the header drag and the footer drag. On ACTION_DOWN both are set from the same
	 * event.
	 */
	private int startY;
	private int currentY;

	private PullToRefreshTask refreshTask;
	private Context context;

	private ImageView headArrowImage;
	private ImageView headProgressBar;
	private ImageView footArrowImage;
	private ImageView footProgressBar;

	private TextView headTipsText;
	private TextView headLastUpdatedText;
	private TextView footTipsText;

	private Animation releaseRefreshAnimation;
	private Animation pullRefreshBackAnimation;
	private Animation releaseLoadAnimation;
	private Animation pullLoadBackAnimation;
	private Animation loadingAnimation;

	private SimpleDateFormat dateFormat;
	/**
	 * While false, onTouchEvent consumes events without passing them to ListView, so the list
	 * cannot scroll during loading.
	 */
	boolean defaultTouchEnabled = true;
	
	private RefreshListener refreshListener;

	public PullToRefreshAndLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		refreshState = RefreshState.LV_NORMAL;
		loadState = LoadState.LV_NORMAL;

		initView(context);
	}

	public PullToRefreshAndLoadMoreListView(Context context) {
		super(context, null);
		this.context = context;

		refreshState = RefreshState.LV_NORMAL;
		loadState = LoadState.LV_NORMAL;

		initView(context);
	}

	/**
	 * Measures a view that was inflated but not yet laid out, so that its height is known before
	 * it is added to the list.
	 */
	private void measureView(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// A parent spec of 0 leaves the width unconstrained.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		int height = params.height;
		int childHeightSpec;
		// Only a positive fixed height is measured exactly. WRAP_CONTENT and MATCH_PARENT are
		// negative constants and are measured unconstrained, so the content decides the height.
		if (height > 0) {
			childHeightSpec = MeasureSpec
					.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}

		view.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Updates the header visuals for the new state, then records it. The default branch returns
	 * before the assignment.
	 */
	void setRefreshState(RefreshState state) {
		switch (state) {
		case LV_PULL_REFRESH:
			headProgressBar.setVisibility(View.GONE);
			headArrowImage.setVisibility(View.VISIBLE);
			headTipsText.setText("下拉可以刷新");

			// Drops any rotation held by fill-after before deciding whether to play the flip-back
			// from -180 to 0.
			headArrowImage.clearAnimation();

			if (flipPending) {
				flipPending = false;
				headArrowImage.clearAnimation();
				headArrowImage.startAnimation(pullRefreshBackAnimation);
			}
			break;

		case LV_RELEASE_REFRESH:
			headProgressBar.setVisibility(View.GONE);
			headArrowImage.setVisibility(View.VISIBLE);
			headTipsText.setText("松开即可刷新");

			headArrowImage.clearAnimation();
			headArrowImage.startAnimation(releaseRefreshAnimation);
			break;

		case LV_LOADING:
			// The message says LVS_LOADING, but this is the header entering
			// RefreshState.LV_LOADING.
			Log.e("!!!!!!!!!!!", "convert to IListViewState.LVS_LOADING");
			headProgressBar.setVisibility(View.VISIBLE);

			headProgressBar.startAnimation(loadingAnimation);

			headArrowImage.clearAnimation();
			headArrowImage.setVisibility(View.GONE);
			headTipsText.setText("正在刷新...");
			break;

		// Only the animations and the arrow image are reset here. Visibility and tip text keep
		// whatever earlier states set.
		case LV_NORMAL:
			headArrowImage.clearAnimation();
			headProgressBar.clearAnimation();
			headArrowImage
					.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			break;

		default:
			return;
		}

		refreshState = state;
	}

	void setLoadState(LoadState state) {
		switch (state) {
		case LV_PULL_LOAD:
			footProgressBar.setVisibility(View.GONE);
			footArrowImage.setVisibility(View.VISIBLE);
			footTipsText.setText("上拉可以加载更多");

			footArrowImage.clearAnimation();

			if (flipPending) {
				flipPending = false;
				footArrowImage.clearAnimation();
				footArrowImage.startAnimation(pullLoadBackAnimation);
			}
			break;

		case LV_RELEASE_LOAD:
			footProgressBar.setVisibility(View.GONE);
			footArrowImage.setVisibility(View.VISIBLE);
			footTipsText.setText("松开即可加载更多");

			footArrowImage.clearAnimation();
			footArrowImage.startAnimation(releaseLoadAnimation);
			break;

		case LV_LOADING:
			Log.e("!!!!!!!!!!!", "convert to IListViewState.LVS_LOADING");
			footProgressBar.setVisibility(View.VISIBLE);

			footProgressBar.startAnimation(loadingAnimation);

			footArrowImage.clearAnimation();
			footArrowImage.setVisibility(View.GONE);
			footTipsText.setText("载入中...");
			break;

		case LV_NORMAL:
			footArrowImage.clearAnimation();
			footProgressBar.clearAnimation();
			footArrowImage
					.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
			break;

		default:
			return;
		}

		loadState = state;
	}

	private void initFooterView(Context context) {
		footerView = LayoutInflater.from(context).inflate(
				R.layout.pull_to_refeshfoot_layout, null);

		// The footer layout reuses the header's view ids.
		footArrowImage = (ImageView) footerView
				.findViewById(R.id.head_arrowImageView);
		footArrowImage.setImageDrawable(context.getResources().getDrawable(
				R.drawable.ic_pulltorefresh_arrow_up));
		footArrowImage.setMinimumWidth(60);

		footProgressBar = (ImageView) footerView
				.findViewById(R.id.head_load_progressBar);

		footTipsText = (TextView) footerView.findViewById(R.id.head_tipsTextView);
		footTipsText.setText("上拉可以加载更多");

		// Must run before addFooterView and setPadding, because footerHeight sets the hiding
		// offset.
		measureView(footerView);
		footerWidth = footerView.getMeasuredWidth();
		footerHeight = footerView.getMeasuredHeight();

		// Added as non-selectable, with no data object.
		addFooterView(footerView, null, false);

		// A bottom padding of -footerHeight hides the footer entirely. moveFooter later sets it to
		// drag - footerHeight.
		footerView.setPadding(0, 0, 0, -1 * footerHeight);
	}

	private void initAnimations() {
		// Every arrow rotation pivots on the view's centre, lasts 200 ms and uses fill-after so
		// the flipped pose holds. The footer pair turns in the opposite direction to the header
		// pair.
		releaseRefreshAnimation = new RotateAnimation(0, -180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		releaseRefreshAnimation.setInterpolator(new LinearInterpolator());
		releaseRefreshAnimation.setDuration(200);
		releaseRefreshAnimation.setFillAfter(true);

		pullRefreshBackAnimation = new RotateAnimation(-180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		pullRefreshBackAnimation.setInterpolator(new LinearInterpolator());
		pullRefreshBackAnimation.setDuration(200);
		pullRefreshBackAnimation.setFillAfter(true);

		releaseLoadAnimation = new RotateAnimation(0, 180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		releaseLoadAnimation.setInterpolator(new LinearInterpolator());
		releaseLoadAnimation.setDuration(200);
		releaseLoadAnimation.setFillAfter(true);

		pullLoadBackAnimation = new RotateAnimation(180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		pullLoadBackAnimation.setInterpolator(new LinearInterpolator());
		pullLoadBackAnimation.setDuration(200);
		pullLoadBackAnimation.setFillAfter(true);

		// The progress image spins using a resource animation, and its interpolator is replaced
		// with a linear one.
		loadingAnimation = AnimationUtils.loadAnimation(context,
				R.anim.rotating);
		loadingAnimation.setInterpolator(new LinearInterpolator());
	}

	/**
	 * With no listener set, the list still enters loading, but nobody is notified.
	 */
	private void triggerRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	private void triggerLoadMore() {
		if (refreshListener != null) {
			refreshListener.onLoadMore();
		}
	}

	/**
	 * Resets the pull flags for both header and footer, because ACTION_UP calls this before
	 * handleRefreshRelease.
	 */
	private void handleLoadRelease(MotionEvent event) {
		pullingDown = false;
		pullingUp = false;
		flipPending = false;

		// An early return while loading means no task starts for this release.
		if (loadState == LoadState.LV_LOADING)
			return;

		switch (loadState) {
		case LV_PULL_LOAD:
			setLoadState(LoadState.LV_NORMAL);
			break;
		case LV_RELEASE_LOAD:
			defaultTouchEnabled = false;
			setLoadState(LoadState.LV_LOADING);
			triggerLoadMore();
			break;

		default:
			break;
		}

		// Reached for every release outside loading, including a plain tap in the normal state.
		refreshTask = new PullToRefreshTask(this);
		refreshTask.execute(2);
	}

	/**
	 * Mirrors handleLoadRelease for the header and uses task code 1.
	 */
	public void handleRefreshRelease(MotionEvent event) {
		pullingDown = false;
		pullingUp = false;
		flipPending = false;

		if (refreshState == RefreshState.LV_LOADING) {
			return;
		}

		switch (refreshState) {
		case LV_PULL_REFRESH:
			setRefreshState(RefreshState.LV_NORMAL);
			break;

		case LV_RELEASE_REFRESH:
			defaultTouchEnabled = false;
			setRefreshState(RefreshState.LV_LOADING);
			triggerRefresh();
			break;

		default:
			break;
		}

		refreshTask = new PullToRefreshTask(this);
		refreshTask.execute(1);
	}

	/**
	 * Stops the spinner, shows the done text, then hands over to a task with code 4.
	 */
	public void loadComplete() {
		footProgressBar.clearAnimation();

		footTipsText.setText("加载完成");

		refreshTask = new PullToRefreshTask(this);
		refreshTask.execute(4);
	}

	public void refreshComplete() {
		headProgressBar.clearAnimation();

		headTipsText.setText("刷新完成");

		// The last-updated label changes only when the formatted time is not empty.
		if (dateFormat.format(new java.util.Date()).equals(""))
			;
		else
			headLastUpdatedText.setText("最后更新:"
					+ dateFormat.format(new java.util.Date()));

		refreshTask = new PullToRefreshTask(this);
		refreshTask.execute(3);
	}

	public void loadFailed(int code) {
		// code 3 belongs to the header refresh, any other to the footer
		if (code == 3) {
			headProgressBar.clearAnimation();
			headTipsText.setText("载入失败");
		} else {
			footProgressBar.clearAnimation();
			footTipsText.setText("载入失败");
		}
		// The failure code is passed unchanged to the task.
		refreshTask = new PullToRefreshTask(this);
		refreshTask.execute(code);
	}

	/**
	 * initHeaderView must run first, because it also builds the animations that both state setters
	 * use.
	 */
	public void initView(Context context) {
		initHeaderView(context);
		initFooterView(context);
		this.setOnScrollListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On each action the footer is handled before the header.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			markLoadStart(event);
			markPullStart(event);
			break;

		case MotionEvent.ACTION_MOVE:
			moveFooter(event);
			moveHeader(event);
			break;

		case MotionEvent.ACTION_UP:
			handleLoadRelease(event);
			handleRefreshRelease(event);
			break;

		default:
			break;
		}
		return defaultTouchEnabled ? super.onTouchEvent(event) : true;
	}

	void markPullStart(MotionEvent event) {
		// A drag down may begin only when row 0, the header, is the first visible row.
		if (pullingDown == false && firstVisibleItem == 0) {
			startY = (int) event.getY();
			pullingDown = true;
		}
	}

	void markLoadStart(MotionEvent event) {
		// A drag up may begin only when the footer row is visible.
		if (pullingUp == false && lastVisibleItem == this.getCount()) {
			startY = (int) event.getY();
			pullingUp = true;
		}
	}

	void moveFooter(MotionEvent event) {
		int deltaY;
		currentY = (int) event.getY();

		// Also starts the drag partway through a gesture if the list reaches its end while the
		// finger moves.
		if (pullingUp == false && lastVisibleItem == this.getCount()) {
			startY = (int) event.getY();
			pullingUp = true;
		}

		if (pullingUp == false || loadState == LoadState.LV_LOADING) {
			return;
		}

		// Halving makes the footer follow the finger at half speed, and upward drags give negative
		// values. For example, a finger moving up 200 px gives -100. With footerHeight 80, the
		// padding becomes 100 - 80 = 20, and -100 < -80 arms the release.
		deltaY = (currentY - startY) / 2;

		switch (loadState) {
		case LV_NORMAL:
			if (deltaY < 0) {
				int bottomMargin = Math.abs(deltaY);
				footerView.setPadding(0, 0, 0, bottomMargin - footerHeight);
				setLoadState(LoadState.LV_PULL_LOAD);
			}
			break;

		case LV_PULL_LOAD:
			// Keeps the last row selected so the growing footer stays on screen.
			this.setSelection(this.getCount() - 1);
			int bottomMargin = Math.abs(deltaY);
			footerView.setPadding(0, 0, 0, bottomMargin - footerHeight);

			if (deltaY > 0) {
				setLoadState(LoadState.LV_NORMAL);
			} else if (deltaY < -footerHeight) {
				setLoadState(LoadState.LV_RELEASE_LOAD);
			}
			break;

		case LV_RELEASE_LOAD:
			this.setSelection(this.getCount() - 1);
			bottomMargin = Math.abs(deltaY);
			footerView.setPadding(0, 0, 0, bottomMargin - footerHeight);

			if (deltaY > 0) {
				setLoadState(LoadState.LV_NORMAL);
			} else if (deltaY >= -footerHeight && deltaY <= 0) {
				flipPending = true;
				setLoadState(LoadState.LV_PULL_LOAD);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Mirrors moveFooter. For example, a 240 px pull down gives deltaY 120. With headerHeight 100,
	 * the top padding becomes 20, and 120 > 100 arms the release.
	 */
	void moveHeader(MotionEvent event) {
		currentY = (int) event.getY();

		if (pullingDown == false && firstVisibleItem == 0) {
			startY = (int) event.getY();
			pullingDown = true;
		}

		if (pullingDown == false || refreshState == RefreshState.LV_LOADING) {
			return;
		}

		int deltaY = (currentY - startY) / 2;

		switch (refreshState) {
		case LV_NORMAL:
			if (deltaY > 0) {
				headerView.setPadding(0, deltaY - headerHeight, 0, 0);
				setRefreshState(RefreshState.LV_PULL_REFRESH);
			}
			break;

		case LV_PULL_REFRESH:
			this.setSelection(0);
			headerView.setPadding(0, deltaY - headerHeight, 0, 0);

			if (deltaY < 0) {
				setRefreshState(RefreshState.LV_NORMAL);
			} else if (deltaY > headerHeight) {
				setRefreshState(RefreshState.LV_RELEASE_REFRESH);
			}
			break;

		case LV_RELEASE_REFRESH:
			this.setSelection(0);
			headerView.setPadding(0, deltaY - headerHeight, 0, 0);

			// The inclusive bounds mean a drag of exactly headerHeight drops back to the pull
			// state.
			if (deltaY >= 0 && deltaY <= headerHeight) {
				flipPending = true;
				setRefreshState(RefreshState.LV_PULL_REFRESH);
			} else if (deltaY < 0) {
				setRefreshState(RefreshState.LV_NORMAL);
			}
			break;

		default:
			break;
		}
	}

	public void initHeaderView(Context context) {
		headerView = LayoutInflater.from(context).inflate(
				R.layout.pull_to_refeshhead_layout, null);

		headArrowImage = (ImageView) headerView
				.findViewById(R.id.head_arrowImageView);
		headArrowImage.setMinimumWidth(60);

		headProgressBar = (ImageView) headerView
				.findViewById(R.id.head_load_progressBar);

		headTipsText = (TextView) headerView
				.findViewById(R.id.head_tipsTextView);

		headLastUpdatedText = (TextView) headerView
				.findViewById(R.id.head_lastUpdatedTextView);

		// Formats the time shown by refreshComplete.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");

		measureView(headerView);
		headerWidth = headerView.getMeasuredWidth();
		headerHeight = headerView.getMeasuredHeight();

		addHeaderView(headerView, null, false);
		// A top padding of -headerHeight hides the header until moveHeader or startRefresh changes
		// it.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);

		initAnimations();
	}

	/**
	 * Starts a refresh without a gesture. It reveals the whole header with zero padding and enters
	 * loading directly.
	 */
	public void startRefresh() {
		this.setSelection(0);

		headerView.setPadding(0, 0, 0, 0);
		defaultTouchEnabled = false;
		setRefreshState(RefreshState.LV_LOADING);
		triggerRefresh();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		// Being one past the last visible index, this can equal getCount(), which markLoadStart
		// and moveFooter test for.
		this.lastVisibleItem = firstVisibleItem + visibleItemCount;

	}

	public void setOnRefreshListener(RefreshListener refreshListener2) {
		this.refreshListener = refreshListener2;

	}

	@Override
	public void onClick(View v) {
	}

}
