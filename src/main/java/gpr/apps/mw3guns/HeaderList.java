/*
 * Keeps an extra header view outside the list's children. It is measured with the list, laid out
 * at the top-left, then drawn after the rows so it paints over them. Scrolling sets its text from
 * the adapter's section for the first visible row, which requires a HeaderAdapter and a TextView
 * header.
 */
package gpr.apps.mw3guns;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView over a HeaderAdapter whose pinned header stays drawn at the top and shows the title
 * of the section of the first visible row.
 */
public class HeaderList extends ListView implements OnScrollListener {
	private View mHeaderView;

	public HeaderList(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The list listens to itself, so setting another OnScrollListener would replace this one
		// and stop the header updates.
		setOnScrollListener(this);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		// A newly set header has no size until the next measure pass, which this triggers.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null)
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null)
			mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderView != null && getChildCount() > 0)
			drawChild(canvas, mHeaderView, getDrawingTime());
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mHeaderView != null && totalItemCount > 0) {
			int section = ((HeaderAdapter) getAdapter()).getSectionForPosition(firstVisibleItem);
			((TextView) mHeaderView).setText(Data.titles[section]);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
