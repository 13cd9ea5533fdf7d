/*
 * Base activity for a paged list. Pulling down on the SpringView reloads page 1, and pulling up
 * asks for the next page. Subclasses fetch each page in getDataByPage and report back through
 * onResponseSuccess or onResponseError. A success runs handlerResponse, which converts the
 * response with getList, adds it to mList (clearing first on page 1), toggles the no-data view and
 * refreshes the adapter. The page counter is shared state: load-more raises it before the request,
 * and an error or a null list lowers it again, so a lost page is asked for again on the next
 * pull-up. spanCount and hiddingListCutline are read in initView to choose a linear or grid layout
 * and an optional divider.
 */
package com.norlara.fresh.base;

import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

public abstract class BaseRecyclerAActivity<T,V> extends BaseActivity implements SpringView
        .OnFreshListener,ResponseListener<V> {

    /**
     * Static, so one flag is shared by every instance of this class and its subclasses;
     * onResponseSuccess resets it to false.
     */
    public static boolean isRefreshing = false; // 判断是否是刷新或者加载

    /**
     * Also static, and shared across all instances.
     */
    public static boolean canLoadMoring = false;
    @Bind(R.id.btn_refresh)
    Button btn_refresh;
    @Bind(R.id.layout_net_error)
    PercentRelativeLayout net_error;


    protected RecyclerView mRecyclerView;
    protected RecyclerViewAdapterHelper<T> mAdapter;
    protected SpringView mSpringView;

    /**
     * Must be set before initView reads it; values other than 0 and 1 become the grid's span
     * count.
     */
    protected int spanCount = 1;


    @Bind(R.id.layout_no_data)
    protected View layout_no_data;
    @Bind(R.id.img_no_data)
    protected ImageView img_no_data;
    @Bind(R.id.txt_no_data)
    protected TextView txt_no_data;
    @Bind(R.id.txt_no_data_notice)
    protected TextView txt_no_data_notice;


    /**
     * Defaults to true, which leaves out the divider; a grid layout never gets one.
     */
    protected boolean hiddingListCutline = true;

    /**
     * mList holds all items shown so far across pages, while mList_last holds only the latest page
     * returned by getList.
     */
    protected List<T> mList = new ArrayList<T>();
    protected List<T> mList_last = new ArrayList<T>();

    /**
     * Counts from 1; the methods shown here never take it below 1.
     */
    protected int page = 1;
    protected long last_click_time;
    DividerItemDecoration dividerItemDecoration;

    public void setHiddingListCutline(boolean hiddingListCutline) {
        this.hiddingListCutline = hiddingListCutline;
    }

    @Override
    public void initData() {
        this.page = 1;
        // Starting at page 1 makes the first response clear mList before adding to it.
        getDataByPage(page);
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_title_recycler;
    }

    @Override
    protected void initView() {

        // The header and footer provide the pull-down and pull-up gestures that reach onRefresh
        // and onLoadmore through the listener set below.
        mSpringView = (SpringView) findViewById(R.id.springView);
        mSpringView.setHeader(new DefaultHeader(mContext));
        mSpringView.setFooter(new DefaultFooter(BaseRecyclerAActivity.this));

        layout_no_data = findViewById(R.id.layout_no_data);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        mSpringView.setListener(this);

        if (spanCount == 0 || spanCount == 1) {//spanCount等于0或者1都当成ListView处理
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLayoutManager);
            // A divider is added only if the flag is false at this moment; calling the setter
            // later does not add or remove one.
            if (this.hiddingListCutline == false) {
                mRecyclerView.addItemDecoration(dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            }
        } else {
            // Example: a spanCount of 3 lays items out three per row.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, spanCount);
            mRecyclerView.setLayoutManager(mLayoutManager);
        }

        // The result of getAdapter is installed here; this class itself never assigns mAdapter.
        mRecyclerView.setAdapter(getAdapter());

        // Fills the @Bind fields, including layout_no_data, with views looked up by the same ids.
        ButterKnife.bind(this);

    }

    @Override
    public void onRefresh() {

        // A refresh always restarts at page 1, whatever page was loaded last.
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
    public void onResponseSuccess(V v) {
        dismissProgressDialog();
        // Hides any error overlay left over from an earlier failure.
        net_error.setVisibility(View.GONE);
        this.isRefreshing = false;
        handlerResponse(v);
        // Finishing after handlerResponse stops the header or footer animation once the list is
        // already updated.
        mSpringView.onFinishFreshAndLoad();
    }

    @Override
    public void onResponseError(String error) {
        dismissProgressDialog();
        net_error.setVisibility(View.VISIBLE);
        // Each error replaces the earlier listener. Tapping retry hides the overlay and reloads
        // from page 1, not from the page that failed.
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                net_error.setVisibility(View.GONE);
                onRefresh();
            }
        });
        LogUtil.e("onErrorResponse==========>>" + error);
        // Example: a load-more to page 3 fails, page drops back to 2, and the next pull-up asks
        // for 3 again. A failed page 1 stays at 1.
        if (page > 1) {
            page -= 1;
        }

        // Called on the error path too, so the pull animation ends even when the request fails.
        mSpringView.onFinishFreshAndLoad();
    }

    /**
     * If getList returns null, nothing changes but a later page is stepped back. An empty page 1
     * clears the list and shows the no-data view. For example, three pages of 10 leave 30 items in
     * mList.
     */
    public void handlerResponse(V response) {
        mList_last = getList(response);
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

            // While mAdapter is null, every such response installs a new getAdapter() result
            // instead of notifying. Only once mAdapter is assigned does notifyDataSetChanged run.
            if (mAdapter == null) {
                // Repeats initView's layout setup for a response that arrives while mRecyclerView
                // is still unset.
                if (mRecyclerView == null) {
                    mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
                    if (spanCount == 0 || spanCount == 1) {//spanCount等于0或者1都当成ListView处理
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
                        mRecyclerView.setLayoutManager(mLayoutManager);
                        if (this.hiddingListCutline == false) {
                            mRecyclerView.addItemDecoration(dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
                        }
                    } else {
                        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, spanCount);
                        mRecyclerView.setLayoutManager(mLayoutManager);
                    }
                }

                mRecyclerView.setAdapter(getAdapter());
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } else if (page > 1) {
            page -= 1;
        }
    }

    /**
     * Empty hook, run only when the merged list is empty, so subclasses can fill in the no-data
     * image and text.
     */
    protected void setNoData() {
    }

    /**
     * Called from initView and again from handlerResponse while mAdapter is null, so it can run
     * more than once.
     */
    protected abstract RecyclerViewAdapterHelper<T> getAdapter();

    /**
     * The result must come back through onResponseSuccess or onResponseError, because only those
     * finish the SpringView and keep page correct.
     */
    public abstract void getDataByPage(final int page);

    /**
     * Returning null means the response carried no list; an empty list counts as a real, empty
     * page.
     */
    protected abstract List<T> getList(V response);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields from this activity's content view once super.onCreate returns.
        ButterKnife.bind(this);
    }
}
