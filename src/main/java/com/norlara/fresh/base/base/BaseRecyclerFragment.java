/*
 * Fragment form of the paged pull-to-refresh list; subclasses supply the adapter, the request for
 * each page and the list inside each response. initView finds every view by id on rootView, then
 * sets up the SpringView and a linear or grid layout. initData, onRefresh and onLoadmore set page
 * and call getDataByPage. On success, handlerResponse merges items into mList, toggles the
 * empty-state view and notifies mAdapter. page is stepped back after an error or a null list, so
 * it names the last page loaded.
 */
package com.norlara.fresh.base.base;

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
import com.norlara.fresh.base.BaseFragment;
import com.norlara.fresh.net.ResponseListener;
import com.norlara.fresh.utils.LogUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerFragment<T, V> extends BaseFragment implements SpringView.OnFreshListener, ResponseListener<V> {
    /**
     * Static, so one flag is shared by every instance; it defaults to false and this class only
     * sets it to false again on success.
     */
    public static boolean isRefreshing;
    protected SpringView mSpringView;
    protected RecyclerView mRecyclerView;
    protected CommonAdapter<T> mAdapter;
    /**
     * Read only in initView: 0 or 1 gives a vertical list, and a larger value gives a grid with
     * that many columns, so 2 gives two columns.
     */
    protected int spanCount = 1;
    protected Button btn_refresh;
    protected View net_error;
    protected ImageView img_no_data;
    protected TextView txt_no_data;
    protected ImageView img_no_data_only_img;
    protected TextView txt_no_data_notice;
    protected View layout_no_data;
    protected View layout_container;
    protected DividerItemDecoration dividerItemDecoration;
    public static boolean canLoadMoring = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.base_refresh_recycler;
    }

    protected List<T> mList;
    protected List<T> mList_last;
    protected int page;

    {
        mList = new ArrayList<>();
        mList_last = new ArrayList<>();
        page = 1;
    }


    /**
     * True by default, which leaves out the divider; only the linear branch of initView reads it,
     * so a change after that has no effect.
     */
    protected boolean hiddingListCutline = true;

    public void setHiddingListCutline(boolean hiddingListCutline) {
        this.hiddingListCutline = hiddingListCutline;
    }

    @Override
    protected void initView(View rootView) {
        mSpringView = (SpringView) rootView.findViewById(R.id.springView);
        mSpringView.setHeader(new DefaultHeader(mContext));
        mSpringView.setFooter(new DefaultFooter(mContext));
        layout_no_data = rootView.findViewById(R.id.layout_no_data);
        layout_container = rootView.findViewById(R.id.layout_container);
        img_no_data = (ImageView) rootView.findViewById(R.id.img_no_data);
        txt_no_data = (TextView) rootView.findViewById(R.id.txt_no_data);
        txt_no_data_notice = (TextView) rootView.findViewById(R.id.txt_no_data_notice);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // The error view and its retry button are used by both response callbacks, so initView has
        // to run before any response arrives.
        net_error = rootView.findViewById(R.id.layout_net_error);
        btn_refresh = (Button) rootView.findViewById(R.id.btn_refresh);
        img_no_data_only_img = (ImageView) rootView.findViewById(R.id.img_no_data_only_img);
        mSpringView.setListener(this);
        if (spanCount == 0 || spanCount == 1) {
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);
            if (!hiddingListCutline) {
                mRecyclerView.addItemDecoration(dividerItemDecoration = new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
            }
        } else {
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mContext, spanCount);
            mRecyclerView.setLayoutManager(mLayoutManager);
        }
        mRecyclerView.setAdapter(getAdapter());
    }

    @Override
    protected void initData() {
        page = 1;
        getDataByPage(page);
    }


    protected abstract CommonAdapter<T> getAdapter();

    public abstract void getDataByPage(int page);


    @Override
    public void onRefresh() {
        // Page 1 makes handlerResponse drop the old items before adding new ones.
        page = 1;
        getDataByPage(page);
    }

    @Override
    public void onLoadmore() {
        // The page is advanced before the request, so pages are requested in the order 1, 2, 3 and
        // so on; an error or a missing list steps it back.
        page++;
        getDataByPage(page);
    }

    @Override
    public void onResponseSuccess(V responseBean) {
        dismissProgressDialog();
        net_error.setVisibility(View.GONE);
        isRefreshing = false;
        handlerResponse(responseBean);
        mSpringView.onFinishFreshAndLoad();
    }


    @Override
    public void onResponseError(String error) {
        dismissProgressDialog();
        // The retry listener is set anew on each error; a tap hides the error view and reloads
        // from page 1.
        net_error.setVisibility(View.VISIBLE);
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                net_error.setVisibility(View.GONE);
                onRefresh();
            }
        });
        LogUtil.e("onErrorResponse========>>" + error.toString());
        // Undoes the increment from onLoadmore: a failed page 4 sets page to 3, so the next
        // pull-up asks for 4 again; page 1 stays 1.
        if (page > 1) {
            page--;
        }
        mSpringView.onFinishFreshAndLoad();
    }

    protected abstract List<T> getList(V responseBean);


    /**
     * A null list from getList skips the update and steps a later page back. An empty list on
     * page 1 clears the items and shows the empty state.
     */
    public void handlerResponse(V responseBean) {
        // Trace: page 1 with 8 items clears and leaves 8, page 2 with 8 more makes 16, and a null
        // list for page 3 returns page to 2 and keeps the 16 items.
        mList_last = getList(responseBean);
        LogUtil.e("mList_last==null???----->>" + (mList_last == null));
        if (mList_last == null) {
            if (page > 1) {
                page--;
            }
            return;
        }
        if (page == 1) {
            mList.clear();
        }
        if (mList_last == null)
            return;
        mList.addAll(mList_last);
        // INVISIBLE keeps the empty-state view's space. An empty page 1 leaves size 0, shows the
        // view and calls setNoData.
        if (layout_no_data != null) {
            if (mList.size() > 0) {
                layout_no_data.setVisibility(View.INVISIBLE);
            } else {
                layout_no_data.setVisibility(View.VISIBLE);
                setNoData();
            }
        }

        // mAdapter is notified without a null check, so a subclass must assign it before the first
        // successful response.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Hook called each time the empty state is shown; it is empty by default for subclasses to
     * fill in.
     */
    protected void setNoData() {
    }

}
