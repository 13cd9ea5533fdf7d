/*
 * Product search screen with a SearchView, a cloud of fixed hot keywords and a hidden list of
 * matching goods. Submitting a non-empty query, typed or chosen from the cloud, opens
 * SearchGoodsActivity with the query under "search". initData fetches all goods and, on a
 * successful reply, swaps in a query listener that also filters them by name as the user types.
 * Until then, or if the request fails, typing filters nothing. Tapping a listed product opens
 * GoodsDetailActivity.
 */
package com.norlara.fresh.module.home;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.norlara.fresh.R;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.module.goods.GoodsDetailActivity;
import com.norlara.fresh.module.home.bean.SearchBean;
import com.norlara.fresh.net.core.BaseSubscriber;
import com.norlara.fresh.net.core.ExceptionHandle;
import com.norlara.fresh.utils.CheckBaseDate;
import com.norlara.fresh.utils.LogUtil;
import com.norlara.fresh.view.TagBaseAdapter;
import com.norlara.fresh.view.TagCloudLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
    @Bind(R.id.cloudLayout)
    TagCloudLayout cloudLayout;
    @Bind(R.id.layout_container)
    RelativeLayout layout_container;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.img_no_data)
    ImageView img_no_data;
    @Bind(R.id.txt_no_data)
    TextView txt_no_data;
    @Bind(R.id.txt_no_data_notice)
    TextView txt_no_data_notice;
    @Bind(R.id.layout_no_data)
    View layout_no_data;
    private TagBaseAdapter mAdapter;
    private CommonAdapter<SearchBean.DataBean> mAdapterGoods;
    @Bind(R.id.search)
    SearchView mSearch;
    /**
     * Backing list of the goods adapter; filtering clears and refills this same object so the
     * adapter sees the change.
     */
    List<SearchBean.DataBean> mList_show = new ArrayList<>();

    List<String> mList_hot = new ArrayList<>();
    private TextView txt_search;

    /**
     * Full goods list from the server, replaced on a successful reply and read only by the
     * filtering listener.
     */
    List<SearchBean.DataBean> mList_search = new ArrayList<>();

    @Override
    protected BarMode setBarMode() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        // search_src_text and search_plate are the SearchView's inner text field and plate. The
        // text is set to 14sp and the plate background to colour 0, which is fully transparent.
        txt_search = (TextView) mSearch.findViewById(R.id.search_src_text);
        txt_search.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mSearch.findViewById(R.id.search_plate).setBackgroundColor(0);
        // The result list stays hidden until the filtering listener sees non-empty text.
        layout_container.setVisibility(View.GONE);
        mSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                LogUtil.e("搜索的字===========>>" + query);
                if (!TextUtils.isEmpty(query)) {
                    Intent intent = new Intent(mContext, SearchGoodsActivity.class);
                    intent.putExtra("search", query);
                    openActivity(intent);
                }
                // Returning false also lets the SearchView run its default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        mAdapterGoods = new CommonAdapter<SearchBean.DataBean>(mContext, R.layout.item_city_list, mList_show) {
            @Override
            protected void convert(ViewHolder holder, final SearchBean.DataBean searchBean, int position) {
                TextView view = holder.getView(R.id.txt_item_city);
                view.setText(searchBean.getPro_name());

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                        // Both ids are passed as strings, built by concatenating them with "".
                        intent.putExtra("pro_id", "" + searchBean.getPro_id());
                        intent.putExtra("merchant_id", "" + searchBean.getMerchant_id());
                        openActivity(intent);
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapterGoods);

        mList_hot.add("澳洲肥牛");
        mList_hot.add("羊排");
        mList_hot.add("猪里脊");
        mList_hot.add("鸡胸");
        mList_hot.add("笨鸡蛋");
        mList_hot.add("套装");
        mAdapter = new TagBaseAdapter(SearchActivity.this, mList_hot);
        cloudLayout.setAdapter(mAdapter);

        cloudLayout.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                // setQuery with submit set to true fires onQueryTextSubmit, so tapping a tag both
                // fills the box and opens the goods search for it.
                txt_search.setText(mList_hot.get(position));
                mSearch.setQuery(mList_hot.get(position), true);
            }
        });
    }

    @Override
    protected void initData() {
        sendNetRequest(mApi.getAllGoods(), new BaseSubscriber<SearchBean>(mContext) {

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {

            }

            @Override
            public void onNext(SearchBean searchBean) {
                boolean success = CheckBaseDate.checkBaseDateSuccess(searchBean);
                // Only a reply that passes CheckBaseDate installs the filtering listener;
                // otherwise the listener from initView stays in place.
                if (success) {
                    mList_search = searchBean.getData();
                    // Replaces the listener from initView, so its submit branch repeats that
                    // behaviour to keep submitting unchanged.
                    mSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            LogUtil.e("搜索的字===========>>" + query);
                            if (!TextUtils.isEmpty(query)) {
                                Intent intent = new Intent(mContext, SearchGoodsActivity.class);
                                intent.putExtra("search", query);
                                openActivity(intent);
                            }
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            LogUtil.e("onQueryTextChange===========>>" + newText);
                            // Matching is a plain contains on the product name, e.g. "鸡" matches
                            // every name containing that character; an empty box shows nothing and
                            // hides the container.
                            mList_show.clear();
                            layout_container.setVisibility(TextUtils.isEmpty(newText) ? View.GONE : View.VISIBLE);
                            if (!TextUtils.isEmpty(newText)) {
                                for (int i = 0; i < mList_search.size(); i++) {
                                    if (mList_search.get(i).getPro_name().contains(newText)) {
                                        mList_show.add(mList_search.get(i));
                                    }
                                }
                            }
                            mAdapterGoods.notifyDataSetChanged();
                            return false;
                        }
                    });

                }

            }
        });

    }

    /**
     * Closes the screen through the base class's finishActivity(); the View parameter lets the
     * method act as a click handler.
     */
    public void clickEtDelete(View view) {
        finishActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdapter = null;
        mAdapterGoods = null;
    }
}
