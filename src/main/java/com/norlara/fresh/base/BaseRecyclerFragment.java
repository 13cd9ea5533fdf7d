/*
 * Base fragment for a paged list with pull-to-refresh and load-more. A subclass supplies the
 * adapter, requests a page in getDataByPage and extracts items in getList. Responses arrive
 * through onResponseSuccess or onResponseError, and handlerResponse replaces mList on page 1 and
 * appends on later pages. page is the shared cursor: refresh resets it to 1, load-more advances
 * it, and failures step it back. spanCount and hiddingListCutline are read only in initView, so
 * set them before the view is created.
 */
package com.norlara.fresh.base;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.norlara.fresh.R;
import com.norlara.fresh.net.ResponseListener;
import com.norlara.fresh.utils.LogUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerFragment<T, V> extends BaseFragment implements SpringView.OnFreshListener,
        ResponseListener<V> {

    protected RecyclerView mRecyclerView;
    protected View net_error;
    protected Button btn_refresh;
    protected View layout_no_data;
    protected ImageView img_no_data_only_img;
    protected View layout_container;
    protected CommonAdapter<T> mAdapter;
    protected TextView txt_no_data, txt_no_data_notice;
    protected ImageView img_no_data;
    /**
     * Static, so every instance and subclass shares it.
     */
    public static boolean isRefreshing = false;
    protected SpringView mSpringView;
    /**
     * 0 or 1 gives a vertical list; any other value gives a grid with that many columns, so 2
     * gives two columns.
     */
    protected int spanCount = 1;//1 单行模式，多行模式

    protected List<T> mList = new ArrayList<>();//数据
    /**
     * The most recent page as returned by getList; null when getList returned null.
     */
    protected List<T> mList_last = new ArrayList<>();//接口返回收据
    public static boolean canLoadMoring = false;
    protected int page = 1;
    protected boolean hiddingListCutline = true;

    protected DividerItemDecoration dividerItemDecoration;
    public void setHiddingListCutline(boolean hidding) {
        this.hiddingListCutline = hidding;
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.base_refresh_recycler;
    }

    @Override
    protected void initView(View view) {
        mSpringView = (SpringView) view.findViewById(R.id.springView);
        mSpringView.setHeader(new DefaultHeader(mContext));
        mSpringView.setFooter(new DefaultFooter(mContext));
        layout_no_data = view.findViewById(R.id.layout_no_data);
        layout_container = view.findViewById(R.id.layout_container);
        img_no_data = (ImageView) view.findViewById(R.id.img_no_data);
        txt_no_data = (TextView) view.findViewById(R.id.txt_no_data);
        txt_no_data_notice = (TextView) view.findViewById(R.id.txt_no_data_notice);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        net_error = view.findViewById(R.id.layout_net_error);
        btn_refresh = (Button) view.findViewById(R.id.btn_refresh);
        img_no_data_only_img = (ImageView) view.findViewById(R.id.img_no_data_only_img);
        mSpringView.setListener(this);
        if(spanCount != 1 && spanCount != 0){
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mContext,spanCount);
            mRecyclerView.setLayoutManager(mLayoutManager);
        }else{//单行模式
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);
            // Grid mode never gets a divider; in list mode it is added only when
            // hiddingListCutline is false.
            if (!hiddingListCutline) {
                mRecyclerView.addItemDecoration(dividerItemDecoration = new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
            }
        }
        // handlerResponse and the header subclasses use the mAdapter field, not this return value,
        // so getAdapter must also store its adapter there.
        mRecyclerView.setAdapter(getAdapter());
    }


    @Override
    protected void initData() {
        // Starting at page 1 makes handlerResponse clear mList before adding the first page.
        page = 1;
        getDataByPage(page);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getDataByPage(page);
    }

    @Override
    public void onLoadmore() {
        // The page number advances before the request, so getDataByPage always receives the page
        // being fetched; an error or a missing list steps it back.
        page++;
        getDataByPage(page);
    }

    @Override
    public void onResponseSuccess(V response) {
        dismissProgressDialog();
        net_error.setVisibility(View.GONE);
        isRefreshing = false;

        handlerResponse(response);
        // Stops the header or footer animation after the list has been updated.
        mSpringView.onFinishFreshAndLoad();

    }

    @Override
    public void onResponseError(String errorMsg) {
        dismissProgressDialog();
        net_error.setVisibility(View.VISIBLE);
        // The retry button reloads from page 1 through onRefresh, whatever page failed.
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                net_error.setVisibility(View.GONE);
                onRefresh();
            }
        });
        LogUtil.e("onErrorResponse========>>" + errorMsg.toString());
        // Steps back a failed load-more so the next one asks for the same page: page 3 fails, page
        // becomes 2, and the next load-more requests 3 again.
        if (page > 1) {
            page--;
        }
        mSpringView.onFinishFreshAndLoad();

    }

    public void handlerResponse(V response) {
        // A null list means the response is ignored: the list, the empty view and the adapter stay
        // unchanged, and a later page is stepped back.
        this.mList_last = getList(response);
        LogUtil.e("mList_last==null???----->>" + (mList_last == null));
        if (mList_last == null) {
            if (page > 1)
                page--;
            return;
        }
        // Page 1 replaces the list; later pages append to it.
        if (page == 1)
            mList.clear();
        if (mList_last != null) {
            mList.addAll(mList_last);
            if (layout_no_data != null) {
                // The empty state depends on the whole list, not the new page: 10 items on page 1
                // and an empty page 2 keep it hidden, and page stays at 2.
                if (mList.size() > 0) {
                    layout_no_data.setVisibility(View.INVISIBLE);
                } else {
                    layout_no_data.setVisibility(View.VISIBLE);
                    setNoData();
                }
            }

            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hook called only when the list is empty after a non-null response; does nothing by default.
     */
    protected void setNoData() {
        
    }

    protected abstract CommonAdapter<T> getAdapter();

    /**
     * Must fetch the given page; results reach the list only through onResponseSuccess or
     * onResponseError.
     */
    public abstract void getDataByPage(int page);

    /**
     * Returning null makes the response ignored; an empty result on page 1 leaves mList empty and
     * shows the no-data layout.
     */
    protected abstract List<T> getList(V response);
}
