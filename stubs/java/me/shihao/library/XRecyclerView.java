// Stand-in for XRecyclerView: a RecyclerView that refreshes on a pull down and loads more when scrolled to its end.
package me.shihao.library;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class XRecyclerView extends SwipeRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    private final RecyclerView mRecyclerView;
    private OnRefreshListener mListener;
    private boolean mLoadingMore;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !recyclerView.canScrollVertically(1) && !mLoadingMore && !isRefreshing() && mListener != null) {
                    mLoadingMore = true;
                    mListener.onLoadMore();
                }
            }
        });
    }

    public XRecyclerView verticalLayoutManager() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return this;
    }

    public XRecyclerView setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
        return this;
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        mListener = listener;
        super.setOnRefreshListener(listener::onRefresh);
    }

    public void refreshComlete() {
        setRefreshing(false);
        mLoadingMore = false;
    }
}
