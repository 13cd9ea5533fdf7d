/*
 * Gives the fragment's paged list a header row. After the base initView, mAdapter is wrapped in a
 * HeaderAndFooterWrapper holding getHeadView, and the wrapper becomes the list's adapter. Each
 * handled response also notifies the wrapper.
 */
package com.norlara.fresh.base.base;

import android.view.View;

import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

/**
 * recyclerview下拉刷新,上拉加载,头部视图
 */
public abstract class BaseRecyclerHeadFragment<T, V> extends BaseRecyclerFragment<T, V> {
    public abstract View getHeadView();

    protected HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    protected View headView;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        setHiddingListCutline(true);
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mAdapter);
        mHeaderAndFooterWrapper.addHeaderView(headView = getHeadView());
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
    }

    @Override
    public void handlerResponse(V responseBean) {
        super.handlerResponse(responseBean);
        if (mHeaderAndFooterWrapper != null) {
            // The RecyclerView observes the wrapper rather than mAdapter, so the wrapper must hear
            // of the new data as well.
            mHeaderAndFooterWrapper.notifyDataSetChanged();
        }
    }
}
