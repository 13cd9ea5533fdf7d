/*
 * Shows a letter-indexed list of every city read from the bundled city.json, plus a hot-city row
 * fetched from the server and a row for the city found by the location client. initView builds the
 * list, the adapter and the location request. initData then fills the shared city list in place,
 * sorts it and refreshes the adapter, and the hot-city reply later updates row 2. Tapping the
 * letter bar shows the letter in a header and scrolls to its section. Picking a city, here or in
 * SearchCityActivity, posts a MessageEvent with the city name and closes this screen.
 */
package com.norlara.fresh.module.home;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.norlara.fresh.R;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.module.home.adapter.CityListAdapter;
import com.norlara.fresh.module.home.bean.HotCityBean;
import com.norlara.fresh.module.home.bean.MessageEvent;
import com.norlara.fresh.module.home.bean.ProvinceListBean;
import com.norlara.fresh.myinterface.MyLocationListener;
import com.norlara.fresh.myinterface.RefreshNowCityListener;
import com.norlara.fresh.utils.CheckBaseDate;
import com.norlara.fresh.utils.ChineseToPinyinHelper;
import com.norlara.fresh.utils.LocalJsonUtils;
import com.norlara.fresh.utils.LogUtil;
import com.norlara.fresh.view.LetterIndexerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * Serves as its own letter-bar up/down listener and as the adapter's RefreshNowCityListener, so a
 * city tapped in the adapter arrives in setNowCity.
 */
public class CityIndexActivity extends BaseActivity implements
        LetterIndexerView.OnLetterUpListener, LetterIndexerView.OnLetterDownListener, RefreshNowCityListener {
    private TextView txt_header;
    private LetterIndexerView indexView;
    private RecyclerView recyclerView;
    private CityListAdapter mAdapter;
    private MyLocationListener myListener;
    public LocationClient mLocationClient = null;

    /**
     * Set in initView so that SearchCityActivity can finish this screen after a city is picked
     * from its results, and cleared in onDestroy.
     */
    public static CityIndexActivity cityActivity;

    /**
     * The adapter is built on this same list object, so cities must be added into it rather than
     * assigning a new list, or the adapter would keep showing the old one.
     */
    private List<ProvinceListBean.ProvinceBean.CitiesBean> mList_cities = new ArrayList<>();
    public String mNowCity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_city_index;
    }

    @Override
    protected BarMode setBarMode() {
        return BarMode.IMG_LOCATION;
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
        // The location client is stopped before the fields are cleared, so it stops delivering
        // results to a listener whose setCity uses mAdapter.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = null;
        myListener = null;
        indexView = null;
        mList_cities = null;
        mAdapter = null;
        mNowCity = null;
        // Cleared only while it still points to this instance, so destroying an older screen does
        // not wipe the reference a newer one has set.
        if (cityActivity == this) {
            cityActivity = null;
        }
    }

    @Override
    protected void initView() {
        cityActivity = this;
        indexView = (LetterIndexerView) findViewById(R.id.indexView);
        txt_header = (TextView) findViewById(R.id.txt_header);
        indexView.setOnLetterClickeListener(letterHeaderClickListener);
        indexView.setOnLetterUpListener(this);
        indexView.setOnLetterDownListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new CityListAdapter(mContext, mList_cities, this);
        recyclerView.setAdapter(mAdapter);

        // The caller passes the current city under "nowCity"; a missing extra reaches the adapter
        // as an empty string.
        mNowCity = getIntent().getStringExtra("nowCity");
        mAdapter.setNowCity(mNowCity == null ? "" : mNowCity);

        // Location starts here, so the GPS city can reach the adapter at any time after initView,
        // before or after initData fills the list.
        getGps();

        // layoutLocation belongs to the bar chosen by BarMode.IMG_LOCATION; tapping it opens the
        // city search screen.
        layoutLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(SearchCityActivity.class);
            }
        });
    }


    /**
     * 获取当前gps信息
     */
    private void getGps() {
        // Each city the listener reports is handed to the adapter as the GPS city, and the whole
        // list is redrawn.
        myListener = new MyLocationListener() {
            @Override
            public void setCity(String city) {
                mAdapter.setGpsCity(city);
                mAdapter.notifyDataSetChanged();
            }
        };
        //声明LocationClient类
        mLocationClient = new LocationClient(getApplicationContext());
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        //声明定位参数
        LocationClientOption option = new LocationClientOption();
        //设置定位模式，高精度，低功耗，仅设备
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //返回的定位结果是百度经纬度
        option.setCoorType("bd09ll");
        //返回的定位结果包含地址信息
        option.setIsNeedAddress(true);
        //设置是否使用gps
        option.setOpenGps(true);
        //设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true);
        //可选，设置是否在stop的时候杀死定位SDK的进程
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        //可选，设置WiFi缓存的有效期，超出有效期会先重新扫描WiFi，然后定位
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        //可选，设置是否需要过滤GPS仿真结果
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        //开始定位
        mLocationClient.start();
    }

    @Override
    protected void initData() {
        // Only starts the hot-city request; its reply arrives asynchronously and updates row 2
        // separately from the local list built below.
        initHotData();
        String json = LocalJsonUtils.getJson(mContext, "city.json");
        ProvinceListBean provinceListBean = new Gson().fromJson(json, ProvinceListBean.class);
        for (ProvinceListBean.ProvinceBean provinceBean : provinceListBean.getProvince()) {
            for (ProvinceListBean.ProvinceBean.CitiesBean citiesBean : provinceBean.getCities()) {
                // The section letter is the first pinyin letter in upper case, so a name whose
                // pinyin starts with "b" gets "B"; a name giving empty pinyin would make
                // substring(0, 1) throw.
                String firstLetter = ChineseToPinyinHelper.getInstance().getPinyin(citiesBean.getAreaName()).substring(0, 1).toUpperCase();
                citiesBean.setFirstLetter(firstLetter);
                citiesBean.setProvince(provinceBean.getAreaName());
                mList_cities.add(citiesBean);
            }
        }
        // Collections.sort is stable, so cities sharing a letter keep the province-by-province
        // order of the file.
        Collections.sort(mList_cities, new Comparator<ProvinceListBean.ProvinceBean.CitiesBean>() {
            @Override
            public int compare(ProvinceListBean.ProvinceBean.CitiesBean lhs, ProvinceListBean.ProvinceBean.CitiesBean rhs) {
                return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
            }
        });
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化热门城市
     */
    private void initHotData() {
        sendNetRequest(mApi.getHotCity(), new Subscriber<HotCityBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("热门城市错误=====》》" + e.toString());
            }

            @Override
            public void onNext(HotCityBean hotCityBean) {
                boolean success = CheckBaseDate.checkBaseDateSuccess(hotCityBean);
                if (success && hotCityBean.getData() != null && hotCityBean.getData().size() != 0) {
                    mAdapter.setmListHot(hotCityBean.getData());
                    // Row 2 is the hot-city row, the same position the "热门" label scrolls to.
                    mAdapter.notifyItemChanged(2);
                }
            }
        });
    }

    LetterIndexerView.OnLetterClickListener letterHeaderClickListener = new LetterIndexerView.OnLetterClickListener() {

        @Override
        public void onClick(String letter) {
            txt_header.setVisibility(View.VISIBLE);
            txt_header.setText(letter);
            int i = 0;
            // "定位" scrolls to the top row 0 and "热门" to row 2. Any other label uses its first
            // character to ask the adapter for the first position of that section.
            if ("定位".equals(letter)) {
                i = 0;
            } else if ("热门".equals(letter)) {
                i = 2;
            } else {
                i = mAdapter.getPositionForSection(letter.charAt(0));
            }
            recyclerView.scrollToPosition(i);
        }
    };

    @Override
    public void setNowCity(String cityName) {
        // Called by the adapter when a city is picked: MessageEvent subscribers receive the name,
        // then this screen closes.
        EventBus.getDefault().post(new MessageEvent(cityName));
        finish();
    }

    @Override
    public void onUp(String letter) {
        // Lifting the finger from the letter bar hides the header that the click listener showed.
        if (txt_header != null && txt_header.getVisibility() == View.VISIBLE) {
            txt_header.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDown(String letter) {
        // Pressing down hides the header as well, so it reappears only through onClick for the
        // chosen letter.
        txt_header.setVisibility(View.GONE);
    }
}
