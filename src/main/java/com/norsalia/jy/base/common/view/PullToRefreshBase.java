/*
 * Detects pull gestures in dispatchTouchEvent, which measures each move against the Y of the last
 * down event and can fire at most one refresh or load per move. Subclasses supply the inner view
 * and the two readiness tests, and they may call startLoading themselves for scroll loading. The
 * busy flags mPullRefreshing and mPullLoading stay set until the owner calls the matching complete
 * method, so a listener that never calls it gets no further callbacks of that kind.
 */
package com.norsalia.jy.base.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A header with the last update label above a refreshable view. A drag down while the view is at
 * its top asks the listener to refresh; a drag up at its end (pull load) or reaching its end
 * (scroll load) asks it for more, once until onPullUpRefreshComplete, while there is more data.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {

		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * The second child, placed under the header and given all the remaining height.
	 */
	protected final T mRefreshableView;
	private final TextView mHeaderView;
	/**
	 * Minimum distance in pixels between the finger and the down point before a move counts as a
	 * pull; ViewConfiguration scales it with screen density.
	 */
	private final int mTouchSlop;
	private OnRefreshListener<T> mRefreshListener;
	private boolean mPullLoadEnabled;
	protected boolean mScrollLoadEnabled;
	/**
	 * Starts true so the first load-more is allowed; only setHasMoreData clears it, and while it
	 * is false startLoading does nothing.
	 */
	private boolean mHasMoreData = true;
	/**
	 * Set when onPullDownToRefresh fires and cleared only by onPullDownRefreshComplete, so further
	 * moves in the same gesture or during the request fire nothing.
	 */
	private boolean mPullRefreshing;
	/**
	 * The same kind of gate for load-more: set in startLoading and cleared by
	 * onPullUpRefreshComplete.
	 */
	private boolean mPullLoading;
	/**
	 * Every move is measured against this point, not against the previous move.
	 */
	private float mDownY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		// GONE takes no space, so a list without a label shows no empty strip until
		// setLastUpdatedLabel gives it text.
		mHeaderView.setVisibility(GONE);
		addView(mHeaderView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// This abstract call runs inside the base constructor, before the subclass's own field
		// initialisers, so an override must not rely on its fields.
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		mScrollLoadEnabled = scrollLoadEnabled;
	}

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mHeaderView.setText(label);
		mHeaderView.setVisibility(VISIBLE);
	}

	public void onPullDownRefreshComplete() {
		mPullRefreshing = false;
	}

	public void onPullUpRefreshComplete() {
		mPullLoading = false;
	}

	public void setHasMoreData(boolean hasMoreData) {
		mHasMoreData = hasMoreData;
	}

	/**
	 * 加载更多：只在有更多数据且上一次加载已完成时
	 */
	protected void startLoading() {
		// With a null listener mPullLoading stays false, so loading can still start once a
		// listener is set.
		if (mHasMoreData && !mPullLoading && mRefreshListener != null) {
			mPullLoading = true;
			mRefreshListener.onPullUpToRefresh(this);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float deltaY = event.getY() - mDownY;
			// A pull down needs the finger more than mTouchSlop below the down point: with a slop
			// of 16, a move 17 px down fires and a move 16 px down does not.
			if (deltaY > mTouchSlop && isReadyForPullDown() && !mPullRefreshing && mRefreshListener != null) {
				mPullRefreshing = true;
				mRefreshListener.onPullDownToRefresh(this);
			} else if (-deltaY > mTouchSlop && mPullLoadEnabled && isReadyForPullUp()) {
				startLoading();
			}
		}
		// The event always goes on to the children, so the list keeps scrolling while a pull is
		// detected; no gesture is consumed here.
		return super.dispatchTouchEvent(event);
	}
}
