/*
 * Provides a paged list screen built from a SpringView pull-to-refresh and load-more container
 * around a RecyclerView. Subclasses supply the adapter, the request for one page, and the way to
 * pull the row list out of a response. initData and onRefresh reset the page counter to 1 and
 * request that page, while onLoadmore requests the next page. Replies come back through the
 * ResponseListener callbacks this class implements, and handlerResponse merges each page into
 * mList. The page counter is shared state: it moves forward before a request and moves back on an
 * error or a null list.
 */
package com.norlara.fresh.base;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.norlara.fresh.R;
import com.norlara.fresh.net.ResponseListener;
import com.norlara.fresh.utils.LogUtil;
import com.norlara.fresh.utils.RecyclerViewAdapterHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the row type held in mList and shown by the adapter; V is the raw response type handed to
 * getList.
 */
public abstract class BaseAdapterRecyclerActivity<T, V> extends BaseActivity implements SpringView.OnFreshListener, ResponseListener<V> {

    protected View layout_no_data;
    protected SpringView mSpringView;
    protected RecyclerView mRecyclerView;
    protected RecyclerViewAdapterHelper<T> mAdapter;
    DividerItemDecoration dividerItemDecoration;
    /**
     * Read only in initView, so a change after the views are set up has no effect on the layout
     * manager.
     */
    protected int spanCount = 1;
    /**
     * Only consulted for linear layouts; a grid never gets a divider whatever this holds.
     */
    protected boolean isHideDivider = false;
    protected List<T> mList = new ArrayList<>();
    /**
     * Reassigned, not merged, on every reply, so it holds only the rows of the most recent page.
     */
    protected List<T> mList_last = new ArrayList<>();
    protected int page = 1;
    protected View net_error;
    protected Button btn_refresh;
    public static boolean isRefreshing;
    protected long last_click_time;
    public static boolean canLoadMoring;


    public void setHideDivider(boolean hideDivider) {
        isHideDivider = hideDivider;
    }

    /**
     * Called once in initView and handed to the RecyclerView, but handlerResponse notifies the
     * field mAdapter, so both must refer to the same adapter for new rows to appear.
     */
    protected abstract RecyclerViewAdapterHelper<T> getAdapter();

    public abstract void getDataByPage(int page);

    /**
     * Returning null is treated as a failed page rather than an empty one; see handlerResponse.
     */
    protected abstract List<T> getList(V response);

    @Override
    public void initData() {
        page = 1;
        getDataByPage(page);
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_title_recycler;
    }

    @Override
    protected void initView() {
        mSpringView = (SpringView) findViewById(R.id.springView);
        mSpringView.setHeader(new DefaultHeader(mContext));
        mSpringView.setFooter(new DefaultFooter(this));
        layout_no_data = findViewById(R.id.layout_no_data);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mSpringView.setListener(this);
        net_error = findViewById(R.id.layout_net_error);
        btn_refresh = (Button) findViewById(R.id.btn_refresh);

        RecyclerView.LayoutManager mLayoutManager;
        // Both 0 and 1 mean a single vertical column; any larger value becomes the grid's column
        // count.
        if (spanCount == 0 || spanCount == 1) {
            mLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLayoutManager);
            if (!isHideDivider) {
                dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
                mRecyclerView.addItemDecoration(dividerItemDecoration);
            }
        } else {
            mLayoutManager = new GridLayoutManager(this, spanCount);
            mRecyclerView.setLayoutManager(mLayoutManager);
        }
        mRecyclerView.setAdapter(getAdapter());
    }

    @Override
    public void onRefresh() {
        page = 1;
        getDataByPage(page);
    }

    @Override
    public void onLoadmore() {
        // The counter moves forward before the request; an error or a missing list steps it back.
        page++;
        getDataByPage(page);
    }

    @Override
    public void onResponseSuccess(V o) {
        // isRefreshing is cleared and the rows are updated before the SpringView is told to stop
        // its header and footer animation.
        dismissProgressDialog();
        net_error.setVisibility(View.GONE);
        BaseAdapterRecyclerActivity.isRefreshing = false;
        handlerResponse(o);
        mSpringView.onFinishFreshAndLoad();
    }

    @Override
    public void onResponseError(String msg) {
        dismissProgressDialog();
        net_error.setVisibility(View.VISIBLE);
        // A new listener is set on every error, and retry always reloads from page 1 instead of
        // asking for the failed page again.
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                net_error.setVisibility(View.GONE);
                onRefresh();
            }
        });
        LogUtil.e("onErrorResponse");
        // Example: a load-more moved page from 2 to 3 and failed, so page goes back to 2 and the
        // next pull asks for 3 again. Page 1 never drops to 0.
        if (page > 1) {
            page--;
        }
        mSpringView.onFinishFreshAndLoad();
    }

    public void handlerResponse(V o) {
        mList_last = getList(o);
        LogUtil.e("mList_last==null???----->>" + (mList_last == null));
        // A null result leaves the rows and the empty view untouched and steps a later page back.
        // An empty list on page 1 still clears the rows.
        if (mList_last == null) {
            if (page > 1) {
                page--;
            }
            return;
        }
        // Page 1 replaces the whole list: with 10 rows on screen, a refresh that returns 5 leaves
        // exactly 5.
        if (page == 1) {
            mList.clear();
        }
        if (mList_last != null) {
            mList.addAll(mList_last);
            if (layout_no_data != null) {
                // Judged on the accumulated list, so an empty later page keeps the no-data view
                // hidden while earlier rows remain.
                if (mList.size() > 0) {
                    layout_no_data.setVisibility(View.INVISIBLE);
                } else {
                    layout_no_data.setVisibility(View.VISIBLE);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
