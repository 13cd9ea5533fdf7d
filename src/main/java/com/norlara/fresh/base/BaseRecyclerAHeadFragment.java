/*
 * Fragment header base: after the parent sets up the list, the mAdapter field is wrapped in a
 * HeaderAndFooterWrapper that holds getHeadView's view. That wrapper becomes the RecyclerView's
 * adapter and is notified after each response.
 */
package com.norlara.fresh.base;

import android.view.View;

import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

public abstract class BaseRecyclerAHeadFragment<T,V> extends BaseRecyclerAFragment<T,V> {

	protected HeaderAndFooterWrapper mHeaderAndFooterWrapper;
	protected View headView;

	@Override
	protected void initView(View root) {
		super.initView(root);

		this.setHiddingListCutline(true);
		mHeaderAndFooterWrapper= new HeaderAndFooterWrapper<>(this.mAdapter);
		this.mHeaderAndFooterWrapper.addHeaderView(headView = this.getHeadView());
		mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
	}

	@Override
	public void handlerResponse(V response) {
		// The parent notifies mAdapter first; the wrapper is then notified so the list shown
		// through it refreshes.
		super.handlerResponse(response);
		if(this.mHeaderAndFooterWrapper != null)
			this.mHeaderAndFooterWrapper.notifyDataSetChanged();
	}



	public abstract View getHeadView();
}
