/*
 * Fragment base that shows a header above the paged list. After the parent builds the list and
 * sets its adapter, a wrapper around mAdapter holding getHeadView's view replaces that adapter on
 * the RecyclerView.
 */
package com.norlara.fresh.base;

import android.view.View;

import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

public abstract class BaseRecyclerHeadFragment<T, V> extends BaseRecyclerFragment<T, V> {

    protected HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    protected View headView;

    @Override
    protected void initView(View view) {
        super.initView(view);
        setHiddingListCutline(true);
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mAdapter);
        headView = getHeadView();
        mHeaderAndFooterWrapper.addHeaderView(headView);
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
    }

    public abstract View getHeadView();

    @Override
    public void handlerResponse(V response) {
        // The wrapper is what the RecyclerView observes, so it is notified after the parent
        // updates mList.
        super.handlerResponse(response);
        if (mHeaderAndFooterWrapper != null) {
            mHeaderAndFooterWrapper.notifyDataSetChanged();
        }
    }
}
