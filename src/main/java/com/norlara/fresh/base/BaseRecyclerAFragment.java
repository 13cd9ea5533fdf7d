/*
 * Fragment base for a paged list. SpringView pulls reload page 1 or request the next page through
 * the subclass's getDataByPage, and the subclass reports back through onResponseSuccess or
 * onResponseError. Responses go through handlerResponse, which merges the page from getList into
 * mList, toggles the no-data view and notifies mAdapter. ButterKnife binds only the retry button
 * and net-error layout, in onCreateView after the parent inflates the view, and unbinds them in
 * onDestroyView. initView looks up the other views by hand from the root. The page counter rises
 * before each load-more and falls back on failure or on a null list.
 */
package com.norlara.fresh.base;

import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.norlara.fresh.R;
import com.norlara.fresh.net.ResponseListener;
import com.norlara.fresh.utils.LogUtil;
import com.norlara.fresh.utils.RecyclerViewAdapterHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAFragment<T,V> extends BaseFragment implements SpringView
        .OnFreshListener,ResponseListener<V> {

    /**
     * Static flags shared by every instance; onResponseSuccess resets isRefreshing to false.
     */
    public static boolean isRefreshing = false; // 判断是否是刷新或者加载
    public static boolean canLoadMoring = false;

    @Bind(R.id.btn_refresh)
    Button btn_refresh;
    @Bind(R.id.layout_net_error)
    PercentRelativeLayout net_error;

    protected RecyclerView mRecyclerView;
    protected RecyclerViewAdapterHelper<T> mAdapter;
    protected RecyclerView.LayoutManager mLayoutManager;
    protected SpringView mSpringView;
    protected int spanCount = 1;
    protected DividerItemDecoration dividerItemDecoration;

    /**
     * Found by hand in initView rather than bound, so they stay null until initView has run;
     * handlerResponse checks layout_no_data for null.
     */
    protected View layout_no_data;
    protected ImageView img_no_data;
    protected TextView txt_no_data;
    protected TextView txt_no_data_notice;

    protected List<T> mList = new ArrayList<T>();
    protected List<T> mList_last = new ArrayList<T>();

    /**
     * The methods shown here keep it at 1 or above.
     */
    protected int page = 1; // 当前页码
    protected long last_click_time;
    protected boolean hiddingListCutline = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.base_refresh_recycler;
    }

    public void setHiddingListCutline(boolean hiddingListCutline) {
        this.hiddingListCutline = hiddingListCutline;
    }

    @Override
    protected void initView(View root) {

        mSpringView = (SpringView) root.findViewById(R.id.springView);
        mSpringView.setHeader(new DefaultHeader(mContext));
        mSpringView.setFooter(new DefaultFooter(mContext));

        layout_no_data = root.findViewById(R.id.layout_no_data);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        img_no_data = (ImageView) root.findViewById(R.id.img_no_data);
        txt_no_data = (TextView) root.findViewById(R.id.txt_no_data);
        txt_no_data_notice = (TextView) root.findViewById(R.id.txt_no_data_notice);

        // Routes the pull-down and pull-up gestures to onRefresh and onLoadmore.
        mSpringView.setListener(this);

        if (spanCount == 0 || spanCount == 1) {//spanCount等于0或者1都当成ListView处理
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);
            // The divider depends on the flag's value at this moment; changing it after initView
            // does not affect the list.
            if (!hiddingListCutline) {
                mRecyclerView.addItemDecoration(dividerItemDecoration = new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
            }
        } else {
            // Example: a spanCount of 2 gives a two-column grid.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mContext, spanCount);
            mRecyclerView.setLayoutManager(mLayoutManager);
        }

        // The result of getAdapter is installed here but not stored in mAdapter, which
        // handlerResponse later notifies directly.
        mRecyclerView.setAdapter(getAdapter());
    }

    @Override
    protected void initData() {
        // The parent's initData runs first, then loading starts from page 1.
        super.initData();
        this.page = 1;
        getDataByPage(page);
    }


    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1, so the next response replaces mList.
        this.page = 1;
        getDataByPage(page);
    }

    @Override
    public void onLoadmore() {
        // The page advances before the request; an error or a missing list steps it back.
        page += 1;
        getDataByPage(page);
    }


    @Override
    public void onResponseSuccess(V response) {
        dismissProgressDialog();
        // Hides any error overlay left over from an earlier failure.
        net_error.setVisibility(View.GONE);

        // Resets the static flag, which every instance shares.
        this.isRefreshing = false;

        handlerResponse(response);

        mSpringView.onFinishFreshAndLoad();
    }

    @Override
    public void onResponseError(String error) {
        dismissProgressDialog();
        LogUtil.e("onErrorResponse");
        // Example: a load-more to page 3 fails, page drops back to 2, and the next pull-up asks
        // for 3 again.
        if (page > 1) {
            page -= 1;
        }
        mSpringView.onFinishFreshAndLoad();
        // The overlay appears after the SpringView has finished its animation.
        net_error.setVisibility(View.VISIBLE);
        // Each error replaces the earlier listener. Retry hides the overlay and reloads from page
        // 1.
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                net_error.setVisibility(View.GONE);
                onRefresh();
            }
        });
    }

    /**
     * If getList returns null, nothing changes but a later page is stepped back. Otherwise mAdapter
     * must be non-null, because it is notified directly.
     */
    public void handlerResponse(V response) {
        // The three log lines print whether the list is null, its size (0 when null) and the
        // current page.
        mList_last = getList(response);
        LogUtil.e("mList_last==null???----->>" + (mList_last == null));
        LogUtil.e("mList_last==size???----->>" + (mList_last == null ? 0 : mList_last.size()));
        LogUtil.e("page???----->>" + page);
        if (mList_last != null) {//如果上一页没有数据，将不会显示下一页了
            // Page 1 replaces the list; later pages are appended.
            if (page == 1) {
                mList.clear();
            }
            if (mList_last != null) {
                mList.addAll(mList_last);
            }

            if (layout_no_data != null) {
                // INVISIBLE hides the no-data view but keeps its space in the layout.
                if (mList.size() > 0) {
                    layout_no_data.setVisibility(View.INVISIBLE);
                } else {
                    layout_no_data.setVisibility(View.VISIBLE);
                    setNoData();
                }
            }

            mAdapter.notifyDataSetChanged();
        } else if (page > 1) {
            // Example: a null list for page 3 sets page back to 2, so the next load-more asks for
            // 3 again.
            page -= 1;
        }
    }

    /**
     * Empty hook, run when the merged list is empty, so subclasses can fill in the no-data views.
     */
    protected void setNoData() {
    }

    protected abstract RecyclerViewAdapterHelper<T> getAdapter();

    /**
     * The result must come back through onResponseSuccess or onResponseError, since only those
     * finish the SpringView and adjust page.
     */
    public abstract void getDataByPage(final int page);

    /**
     * null means there is no list; an empty list still clears page 1 and shows the no-data view.
     */
    protected abstract List<T> getList(V response);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Binding right after the parent inflates the view means btn_refresh and net_error are set
        // before the view is returned.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears btn_refresh and net_error; both response callbacks use net_error, so they depend
        // on a bound view.
        ButterKnife.unbind(this);
    }
}
