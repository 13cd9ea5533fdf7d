/*
 * Adds a header row above the activity's paged list. After the base initView, mAdapter is wrapped
 * in a HeaderAndFooterWrapper with getHeadView as its header, and each handled response also
 * notifies the wrapper.
 */
package com.norlara.fresh.base.base;

import android.view.View;

import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

public abstract class BaseRecyclerHeadActivity<T, V> extends BaseRecyclerActivity<T, V> {

    public abstract View getHeadView();

    protected HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    protected View headView;

    @Override
    protected void initView() {
        super.initView();
        setHiddingListCutline(true);
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mAdapter);
        mHeaderAndFooterWrapper.addHeaderView(headView = getHeadView());
        // This replaces the adapter set by the base initView, so the header shows as the first
        // row.
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
    }


    @Override
    public void handlerResponse(V responseBean) {
        super.handlerResponse(responseBean);
        if (mHeaderAndFooterWrapper != null) {
            // The list observes the wrapper, so it is told of the new data too.
            mHeaderAndFooterWrapper.notifyDataSetChanged();

        }
    }

}
