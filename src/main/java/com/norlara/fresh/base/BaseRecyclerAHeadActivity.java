/*
 * Wraps the mAdapter field in a HeaderAndFooterWrapper that holds getHeadView's view, after the
 * parent's initView has set up the list. That wrapper is also notified after each handled
 * response.
 */
package com.norlara.fresh.base;

import android.view.View;

import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

/**
 * 在BaseRecyclerAActivity基础上，增加了headView（目前只能为1个）
 */
public abstract class BaseRecyclerAHeadActivity<T,V> extends BaseRecyclerAActivity<T,V> {

    protected HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    protected View headView;

    @Override
    protected void initView() {
        super.initView();

        this.setHiddingListCutline(true);
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper<>(this.mAdapter);
        this.mHeaderAndFooterWrapper.addHeaderView(headView = this.getHeadView());

        // Replaces the adapter the parent installed, so the list now shows the wrapper.
        this.mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
    }
    @Override
    public void handlerResponse(V response) {
        super.handlerResponse(response);
        // The null check covers responses handled before initView created the wrapper.
        if(this.mHeaderAndFooterWrapper != null)
            this.mHeaderAndFooterWrapper.notifyDataSetChanged();
    }


    public abstract View getHeadView();
}
