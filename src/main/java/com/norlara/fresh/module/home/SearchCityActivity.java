/*
 * City search screen opened from CityIndexActivity. It loads the same city.json and flattens every
 * province's cities into one list sorted by pinyin first letter. As the user types, it filters
 * that list by name. Tapping a result posts a MessageEvent with the city name, then closes both
 * CityIndexActivity, through its static reference, and this screen. The top-right text only closes
 * this screen.
 */
package com.norlara.fresh.module.home;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norlara.fresh.R;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.module.home.bean.MessageEvent;
import com.norlara.fresh.module.home.bean.ProvinceListBean;
import com.norlara.fresh.utils.ChineseToPinyinHelper;
import com.norlara.fresh.utils.LocalJsonUtils;
import com.norlara.fresh.utils.LogUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchCityActivity extends BaseActivity {
    private SearchView mSearch;
    private TextView txt_top_right;
    private TextView txt_no_data;
    private RecyclerView recyclerView;
    private CommonAdapter<ProvinceListBean.ProvinceBean.CitiesBean> mAdapter;
    private List<ProvinceListBean.ProvinceBean.CitiesBean> mList_cities = new ArrayList<>();
    /**
     * Backing list of the adapter; the filter clears and refills this object in place so the
     * adapter keeps the same reference.
     */
    List<ProvinceListBean.ProvinceBean.CitiesBean> mList_show = new ArrayList<>();
    private TextView txt_search;

    @Override
    protected BarMode setBarMode() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_city;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mList_cities = null;
        mList_show = null;
        mAdapter = null;
    }

    @Override
    protected void initView() {
        mSearch = (SearchView) findViewById(R.id.search);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        txt_no_data = (TextView) findViewById(R.id.txt_no_data);
        txt_no_data.setVisibility(View.GONE);
        txt_top_right = (TextView) findViewById(R.id.txt_top_right);
        txt_search = (TextView) mSearch.findViewById(R.id.search_src_text);
        txt_search.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mSearch.findViewById(R.id.search_plate).setBackgroundColor(0);
        // iniEvent runs before mAdapter is built. Its listener reads mAdapter only when the text
        // changes, and by then initView has finished.
        iniEvent();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new CommonAdapter<ProvinceListBean.ProvinceBean.CitiesBean>(mContext, R.layout.item_city_list, mList_show) {
            @Override
            protected void convert(ViewHolder holder, final ProvinceListBean.ProvinceBean.CitiesBean citiesBean, int position) {
                holder.setText(R.id.txt_item_city, citiesBean.getAreaName());
                holder.getView(R.id.txt_item_city).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.e("点击====================>>" + citiesBean.getAreaName());
                        // Carries only the area name, the same kind of MessageEvent that
                        // CityIndexActivity posts from setNowCity.
                        EventBus.getDefault().post(new MessageEvent(citiesBean.getAreaName()));
                        // CityIndexActivity.cityActivity is set from its initView to its onDestroy.
                        if (CityIndexActivity.cityActivity != null) {
                            CityIndexActivity.cityActivity.finish();
                        }
                        finish();
                    }
                });
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    private void iniEvent() {
        txt_top_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                LogUtil.e("搜索的字===========>>" + query);
                // Submitting adds nothing; results come only from onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                LogUtil.e("当搜索框文字改变=====>>" + newText);
                mList_show.clear();
                if (!TextUtils.isEmpty(newText)) {
                    for (ProvinceListBean.ProvinceBean.CitiesBean citiesBean : mList_cities) {
                        // Substring match on the area name, so an empty box leaves the list empty
                        // rather than showing every city.
                        if (citiesBean.getAreaName().contains(newText)) {
                            mList_show.add(citiesBean);
                        }
                    }
                }
                // The no-data text shows only when something is typed and nothing matches; an
                // empty box hides it.
                txt_no_data.setVisibility(!TextUtils.isEmpty(newText) && mList_show.size() == 0 ? View.VISIBLE : View.GONE);
                mAdapter.notifyDataSetChanged();
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        String json = LocalJsonUtils.getJson(mContext, "city.json");
        ProvinceListBean provinceListBean = new Gson().fromJson(json, ProvinceListBean.class);
        for (ProvinceListBean.ProvinceBean provinceBean : provinceListBean.getProvince()) {
            for (ProvinceListBean.ProvinceBean.CitiesBean citiesBean : provinceBean.getCities()) {
                // Same first-letter rule as in CityIndexActivity, but the province name is not set
                // on each city here.
                String firstLetter = ChineseToPinyinHelper.getInstance().getPinyin(citiesBean.getAreaName()).substring(0, 1).toUpperCase();
                citiesBean.setFirstLetter(firstLetter);
                mList_cities.add(citiesBean);
            }
        }
        // The stable sort groups cities by first letter and keeps file order within a letter, so
        // matches appear in that order.
        Collections.sort(mList_cities, new Comparator<ProvinceListBean.ProvinceBean.CitiesBean>() {
            @Override
            public int compare(ProvinceListBean.ProvinceBean.CitiesBean lhs, ProvinceListBean.ProvinceBean.CitiesBean rhs) {
                return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
            }
        });
    }
}
