/*
 * Applies the pull gestures to a ListView. The list counts as at its top when its first row is
 * fully shown, and as at its end when the last data row is on screen. It listens to its own
 * scrolling so that scroll load asks for the next page as soon as the end comes into view. An
 * optional footer row shows either a loading text or a no-more-data text.
 */
package com.norsalia.jy.base.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> implements
		AbsListView.OnScrollListener {

	private TextView mFooterView;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registered only after super returns, because mRefreshableView is assigned inside the
		// base constructor.
		mRefreshableView.setOnScrollListener(this);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		// An empty list counts as at its top; otherwise the first child's top edge must not be
		// above the list's top edge.
		return mRefreshableView.getFirstVisiblePosition() == 0
				&& (mRefreshableView.getChildCount() == 0 || mRefreshableView.getChildAt(0).getTop() >= 0);
	}

	/**
	 * 最后一行数据（不算底部提示）是否已显示
	 */
	@Override
	protected boolean isReadyForPullUp() {
		// With 15 orders plus the footer, getCount is 16 and rows is 15, so the list is ready once
		// position 14 is visible.
		int rows = mRefreshableView.getCount() - mRefreshableView.getFooterViewsCount();
		return rows > 0 && mRefreshableView.getLastVisiblePosition() >= rows - 1;
	}

	@Override
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		super.setScrollLoadEnabled(scrollLoadEnabled);
		// The null guard means repeated calls add only one footer; turning scroll load off later
		// leaves the footer in place.
		if (scrollLoadEnabled && mFooterView == null) {
			mFooterView = new TextView(getContext());
			mFooterView.setGravity(Gravity.CENTER);
			mFooterView.setPadding(0, 20, 0, 20);
			mFooterView.setText("加载中");
			// Added as not selectable, so tapping the footer produces no item click.
			mRefreshableView.addFooterView(mFooterView, null, false);
		}
	}

	@Override
	public void setHasMoreData(boolean hasMoreData) {
		super.setHasMoreData(hasMoreData);
		if (mFooterView != null) {
			mFooterView.setText(hasMoreData ? "加载中" : "没有更多了");
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// onScroll can fire many times during one scroll; startLoading limits this to one request
		// until onPullUpRefreshComplete is called.
		if (mScrollLoadEnabled && isReadyForPullUp()) {
			startLoading();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
