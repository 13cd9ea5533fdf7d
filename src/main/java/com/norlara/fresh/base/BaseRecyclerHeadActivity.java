/*
 * Activity base that puts a header view above the paged list. After the parent sets up the view,
 * it wraps mAdapter in a HeaderAndFooterWrapper holding getHeadView's view and installs the
 * wrapper as the RecyclerView's adapter.
 */
package com.norlara.fresh.base;

import android.view.View;

import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

public abstract class BaseRecyclerHeadActivity<T, V> extends BaseRecyclerActivity<T, V> {

    protected HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    protected View headView;

    @Override
    protected void initView() {
        super.initView();
        setHiddingListCutline(true);
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mAdapter);
        headView = getHeadView();
        mHeaderAndFooterWrapper.addHeaderView(headView);
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
    }
    
    public abstract View getHeadView();

    @Override
    public void handlerResponse(V response) {
        // The RecyclerView observes the wrapper, so the wrapper is notified after the inner list
        // changes.
        super.handlerResponse(response);
        if(mHeaderAndFooterWrapper != null){
            mHeaderAndFooterWrapper.notifyDataSetChanged();
        }
    }
}
