/*
 * Base screen for a paged list with pull-to-refresh and pull-up loading; subclasses supply the
 * adapter, the request for each page and the list inside each response. initData, onRefresh and
 * onLoadmore set page and call getDataByPage. The success callback hands the response to
 * handlerResponse, which merges items into mList and toggles the empty-state view. Both response
 * callbacks end the spring animation. page is advanced before a load and stepped back after an
 * error or a null list, so it names the last page loaded.
 */
package com.norlara.fresh.base.base;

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
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerActivity<T, V> extends BaseActivity implements SpringView.OnFreshListener, ResponseListener<V> {

    /**
     * Static, so one flag is shared by every instance; this class only resets it to false, on a
     * successful response.
     */
    public static boolean isRefreshing = false;
    protected SpringView mSpringView;
    protected RecyclerView mRecyclerView;
    protected CommonAdapter<T> mAdapter;
    /**
     * Read only in initView: 0 or 1 gives a vertical list, and a larger value gives a grid with
     * that many columns, so 3 gives three columns and no divider.
     */
    protected int spanCount = 1;
    protected @Bind(R.id.img_no_data)
    ImageView img_no_data;
    protected @Bind(R.id.txt_no_data)
    TextView txt_no_data;
    protected @Bind(R.id.txt_no_data_notice)
    TextView txt_no_data_notice;
    protected @Bind(R.id.layout_no_data)
    View layout_no_data;

    @Bind(R.id.layout_net_error)
    PercentRelativeLayout net_error;
    @Bind(R.id.btn_refresh)
    Button btn_refresh;
    public static boolean canLoadMoring = false;

    DividerItemDecoration dividerItemDecoration;

    protected long last_click_time;
    protected ImageView img_no_data_only_img;
    protected boolean hiddingListCutline = true;


    public void setHiddingListCutline(boolean hiddingListCutline) {
        this.hiddingListCutline = hiddingListCutline;
    }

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
        img_no_data_only_img = (ImageView) findViewById(R.id.img_no_data_only_img);
        if (spanCount == 0 || spanCount == 1) {
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLayoutManager);
            if (!hiddingListCutline) {
                mRecyclerView.addItemDecoration(dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            }
        } else {
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, spanCount);
            mRecyclerView.setLayoutManager(mLayoutManager);
        }
        mRecyclerView.setAdapter(getAdapter());
    }

    protected abstract CommonAdapter<T> getAdapter();

    protected List<T> mList ;
    protected List<T> mList_last ;
    protected int page;

    {
        mList = new ArrayList<>();
        mList_last = new ArrayList<>();
        page = 1;
    }


    public abstract void getDataByPage(int page);


    @Override
    public void onRefresh() {
        // Page 1 makes handlerResponse clear the old items before adding new ones.
        page = 1;
        getDataByPage(page);

    }

    @Override
    public void onLoadmore() {
        // The page is advanced before the request is made; an error or a missing list steps it
        // back. After initData, two pull-ups request pages 2 and 3.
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
        LogUtil.e("onErrorResponse========>>" + error.toString());
        // Undoes the increment from onLoadmore: a failed load of page 3 sets page back to 2, so
        // the next pull-up asks for 3 again; page 1 stays 1.
        if (page > 1) {
            page--;
        }
        mSpringView.onFinishFreshAndLoad();
        net_error.setVisibility(View.VISIBLE);
        // A new listener replaces the old one on each error; a tap hides the error view and
        // reloads from page 1.
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                net_error.setVisibility(View.GONE);
                onRefresh();
            }
        });
    }

    /**
     * A null return leaves the list and the empty state untouched and steps a later page back,
     * while an empty list on page 1 clears everything.
     */
    protected abstract List<T> getList(V responseBean);

    public void handlerResponse(final V responseBean) {
        // Trace: page 1 with 10 items clears and leaves 10, page 2 with 5 items makes 15, and a
        // null list for page 3 steps page back to 2 and keeps the 15 items.
        mList_last = getList(responseBean);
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
        // The empty-state view changes only if it was found; INVISIBLE keeps its space. An empty
        // page 1 leaves mList at size 0, shows it and calls setNoData.
        if (layout_no_data != null) {
            if (mList.size() > 0) {
                layout_no_data.setVisibility(View.INVISIBLE);
            } else {
                layout_no_data.setVisibility(View.VISIBLE);
                setNoData();
            }
        }
        // If mAdapter was never assigned, a new adapter from getAdapter is set on the list instead
        // of sending a notification.
        if (mAdapter == null) {
            mRecyclerView.setAdapter(getAdapter());
        } else {
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Hook called each time the empty state is shown; it is empty by default so subclasses can
     * fill in the no-data image and texts.
     */
    protected void setNoData() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields through the generated binder, whose required lookups need every
        // bound view to be present.
        ButterKnife.bind(this);

    }
}
