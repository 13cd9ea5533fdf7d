/*
 * Hosts the app's four main tabs (home, classify, shopping cart, mine), swapping one fragment into
 * layout_fragment whenever a radio button in rg_main is checked. Views, fragments and the fragment
 * manager live in static fields so the static goto methods can switch tabs from other screens
 * through the buttons, which triggers the same checked-change listener. On resume a logged-in
 * user's cart is fetched and its total item count drawn on the badge and kept in App.mGoodsNum for
 * notifyRefresh. At startup a Baidu location client is started, and each city it reports is posted
 * on EventBus as a MessageEvent.
 */
package com.norlara.fresh.module;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.norlara.fresh.R;
import com.norlara.fresh.base.App;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.base.BaseFragment;
import com.norlara.fresh.module.home.bean.MessageEvent;
import com.norlara.fresh.module.login.LoginActivity;
import com.norlara.fresh.module.main.ClassifyFragment;
import com.norlara.fresh.module.main.HomeFragment;
import com.norlara.fresh.module.main.MineFragment;
import com.norlara.fresh.module.main.ShopCartFragment;
import com.norlara.fresh.module.shopcart.bean.ShopCartBean;
import com.norlara.fresh.myinterface.MyLocationListener;
import com.norlara.fresh.myinterface.RefreshListener;
import com.norlara.fresh.utils.CheckBaseDate;
import com.norlara.fresh.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;

public class MainActivity extends BaseActivity implements RefreshListener {
    /**
     * Static so the static goto and showFragment methods can use them without an instance;
     * onDestroy sets them back to null so the finished screen's views and fragments are released.
     */
    private static RadioButton btn_home;
    private static RadioButton btn_classify;
    private static RadioButton btn_shopping_cart;
    /**
     * 购物车显示的数量
     */
    public static TextView txt_shop_cart_num;
    private static RadioButton btn_my_center;
    private RadioGroup rg_main;
    private static BaseFragment homeFragment;
    private static BaseFragment shoppingCartFragment;
    private static BaseFragment myCenterFragment;
    /**
     * Public and static so other code can reach the classify tab's fragment directly; it is null
     * before initView and after onDestroy.
     */
    public static ClassifyFragment classifyFragment;
    private static FragmentManager manager;
    private static FragmentTransaction transaction;
    /**
     * A weak reference lets other code reach the live activity without keeping it from being
     * collected after it finishes.
     */
    public static WeakReference<MainActivity> activityReference;

    void setStaticActivity() {
        activityReference = new WeakReference<MainActivity>(this);
    }


    @Override
    protected BarMode setBarMode() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Set first so the weak reference is in place before any fragment or listener created
        // below can look the activity up.
        setStaticActivity();
        rg_main = (RadioGroup) findViewById(R.id.rg_main);
        btn_home = (RadioButton) findViewById(R.id.rbtn_home);
        btn_classify = (RadioButton) findViewById(R.id.rbtn_classify);
        btn_shopping_cart = (RadioButton) findViewById(R.id.rbtn_shopping_cart);
        btn_my_center = (RadioButton) findViewById(R.id.rbtn_my_center);
        txt_shop_cart_num = (TextView) findViewById(R.id.txt_shop_cart_num);
        initFragment();
        rg_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case shows the fragment paired with the checked button, so calling
                // setChecked on a button from a goto method switches tabs through this same path.
                switch (checkedId) {
                    case R.id.rbtn_home:
                        showFragment(homeFragment);
                        break;
                    case R.id.rbtn_classify:
                        showFragment(classifyFragment);
                        break;
                    case R.id.rbtn_shopping_cart:
                        //判断有没有登录
                        if (!TextUtils.isEmpty(App.uid)) {
                            showFragment(shoppingCartFragment);
                        } else {
                            // With no user id the cart tab is not shown; the login screen opens
                            // instead, told to return here rather than start a new main screen.
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            intent.putExtra("is_goto_main", false);
                            intent.putExtra("is_from_main", true);
                            // Tab index for the login screen to return to; counting home as 0, the
                            // cart is the third button, so this value is passed through unchanged.
                            intent.putExtra("position", 3);
                            openActivity(intent);
                        }
                        break;
                    case R.id.rbtn_my_center:
                        showFragment(myCenterFragment);
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        getGps();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge every time the screen comes back, for example after the user logs in
        // or edits the cart on another screen.
        if (App.isLogin()) {
            getShopCartNum();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the statics matters because static fields outlive the activity and would
        // otherwise keep its views and fragments reachable.
        rg_main = null;
        btn_home = null;
        btn_classify = null;
        btn_shopping_cart = null;
        btn_my_center = null;
        homeFragment = null;
        shoppingCartFragment = null;
        myCenterFragment = null;
        classifyFragment = null;
        manager = null;
        transaction = null;
        // Relies on initData having run getGps, since that is where the client is created.
        mLocationClient.stop();
        mLocationClient = null;
        txt_shop_cart_num = null;
        myListener = null;
        EventBus.getDefault().unregister(this);
    }

    private void initFragment() {
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        homeFragment = new HomeFragment();
        classifyFragment = new ClassifyFragment();
        shoppingCartFragment = new ShopCartFragment();
        myCenterFragment = new MineFragment();
        // All four fragments share the same container; showFragment then replaces its contents so
        // only one tab is visible.
        transaction.add(R.id.layout_fragment, homeFragment);
        transaction.add(R.id.layout_fragment, classifyFragment);
        transaction.add(R.id.layout_fragment, shoppingCartFragment);
        transaction.add(R.id.layout_fragment, myCenterFragment);
        showFragment(homeFragment);
    }

    /**
     * 这个方法只获取购物车的数量，不获取购物车的完整信息
     */
    public void getShopCartNum() {
        // Requests the full cart list for the current uid and only sums item quantities from it.
        Observable<ShopCartBean> shopCartList = mApi.getShopCartList(App.uid);
        sendNetRequest(shopCartList, new Subscriber<ShopCartBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("获取购物车数量失败=====>>" + e.toString());
            }

            @Override
            public void onNext(ShopCartBean shopCartBean) {
                boolean success = CheckBaseDate.checkBaseDateSuccess(shopCartBean);
                // An empty cart counts 0 and hides the badge.
                if (success && shopCartBean.getData() != null) {
                    if (shopCartBean.getData() != null) {
                        List<ShopCartBean.DataBean> list_data = shopCartBean.getData();
                        int num = 0;
                        // Groups that are null or have no items are skipped; for example, groups
                        // holding items with buy_num 2 and 3 plus a group with 1 give num = 6,
                        // shown as "6".
                        for (ShopCartBean.DataBean dataBean : list_data) {
                            if (dataBean != null && dataBean.getList() != null && dataBean.getList().size() != 0) {
                                for (ShopCartBean.DataBean.ListBean listBean : dataBean.getList()) {
                                    num += listBean.getBuy_num();
                                }
                            }
                        }
                        // Stored globally so notifyRefresh and other screens can redraw the badge
                        // without another request.
                        App.mGoodsNum = num;
                        txt_shop_cart_num.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
                        if (num > 0) {
                            txt_shop_cart_num.setText(num + "");
                        }
                    }
                }
            }
        });
    }

    public static void gotoClass() {
        btn_classify.setChecked(true);
    }

    public static void gotoHome() {
        btn_home.setChecked(true);
    }

    /**
     * Checking the button alone already runs the listener; the extra showFragment for a logged-in
     * user shows the cart fragment directly as well.
     */
    public static void gotoShopCart() {
        btn_shopping_cart.setChecked(true);
        if (App.isLogin()) {
            showFragment(shoppingCartFragment);
        }
    }

    public static void gotoMine() {
        btn_my_center.setChecked(true);
    }

    private static void showFragment(Fragment fragment) {
        // A new transaction is needed every time because a committed transaction cannot be reused;
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved.
        transaction = manager.beginTransaction();
        transaction.replace(R.id.layout_fragment, fragment);
        transaction.commitAllowingStateLoss();
    }

    public LocationClient mLocationClient = null;
    /**
     * Passes each city the location SDK reports to any EventBus subscriber as a MessageEvent.
     */
    private MyLocationListener myListener = new MyLocationListener() {
        @Override
        public void setCity(String city) {
            EventBus.getDefault().post(new MessageEvent(city));
        }
    };

    private void getGps() {
        // Creates and starts the location client with high accuracy, Baidu lat/lng coordinates,
        // address lookup, GPS on, and a WiFi cache timeout of 5 × 60 × 1000 = 300000 ms (five
        // minutes).
        mLocationClient = new LocationClient(getApplicationContext());
        //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);
        //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
//可选，设置定位模式，默认高精度 LocationMode.Hight_Accuracy：高精度；
// LocationMode. Battery_Saving：低功耗； LocationMode. Device_Sensors：仅使用设备；

        option.setCoorType("bd09ll");
//可选，设置返回经纬度坐标类型，默认gcj02 gcj02：国测局坐标；
// bd09ll：百度经纬度坐标；bd09：百度墨卡托坐标；海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标

        option.setIsNeedAddress(true);
//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);
//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);
//可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setIgnoreKillProcess(false);
//可选，设置stop时是否杀死定位进程
        option.SetIgnoreCacheException(false);
//可选，设置是否收集Crash信息，默认收集
        option.setWifiCacheTimeOut(5 * 60 * 1000);
//可选，如果设置了该接口，首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位
        option.setEnableSimulateGps(false);
//可选，设置是否需要过滤GPS仿真结果，默认需要
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    @Override
    public void notifyRefresh() {
        // The badge view is null after onDestroy, so a late refresh call does nothing.
        if (txt_shop_cart_num != null) {
            txt_shop_cart_num.setVisibility(App.mGoodsNum > 0 ? View.VISIBLE : View.GONE);
            txt_shop_cart_num.setText(App.mGoodsNum + "");
        }
    }

    private long mExitTime;

    public void onBackPressed() {
        //点击返回键，如果键盘处于打开的状态，则执行收起键盘操作
        if (isInputShow) {
            // isInputShow and imm come from the base activity; while the keyboard is open, Back
            // only closes it.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        } else {
            exit();
        }
    }

    public void exit() {
        // Exits only on a second press within 2000 ms: a press at time t shows the hint and stores
        // t, and a press at t + 1500 then exits; mExitTime starts at 0, so the first press always
        // shows the hint.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            showToast("再按一次退出");
            mExitTime = System.currentTimeMillis();
        } else {
            App.getApp().exit();
        }
    }
}
