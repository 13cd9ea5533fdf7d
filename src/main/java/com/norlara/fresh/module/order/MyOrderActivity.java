/*
 * Shows the user's orders in four tabs, each backed by a MyOrderStateFragment whose "type"
 * argument runs from "1" to "4". The starting tab comes from the "position" extra. initView adds
 * the tabs and selects the starting one before attaching the listener, so that selection fires no
 * callback; initData then builds the fragments and shows the one at mPosition. Tab positions index
 * straight into mListFragments, so the titles and the fragment count must stay the same length.
 */
package com.norlara.fresh.module.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.norlara.fresh.R;
import com.norlara.fresh.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity {


    @Bind(R.id.tab_my_order_fragment)
    TabLayout tab_my_order_fragment;
    @Bind(R.id.layout_fragment)
    FrameLayout layout_fragment;

    List<MyOrderStateFragment> mListFragments = new ArrayList<>();
    FragmentManager fragmentManager;
    /**
     * Index of the shown tab; it must stay within 0 to 3, for both getTabAt and
     * mListFragments.get.
     */
    private int mPosition = 0;

    /**
     * The order here sets each tab's type, from "全部" as "1" to "退款/售后" as "4".
     */
    private String[] titles = new String[]{"全部", "待付款", "待收货", "退款/售后"};

    @Override
    protected BarMode setBarMode() {
        return BarMode.IMG_TITLE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initView() {
        setTitle("我的订单");
        // For example, a position of 2 opens "待收货", whose fragment has type "3".
        mPosition = getIntent().getIntExtra("position", 0);
        initTitle();
    }

    private void initTitle() {
        for (String title : titles) {
            tab_my_order_fragment.addTab(tab_my_order_fragment.newTab().setText(title));
        }
        tab_my_order_fragment.getTabAt(mPosition).select();

        tab_my_order_fragment.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mPosition = tab.getPosition();
                // Later taps reuse the fragment instances already in the list.
                showFragment(mListFragments.get(mPosition));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    protected void initData() {
        fragmentManager = getSupportFragmentManager();
        for (int i = 0; i < 4; i++) {
            MyOrderStateFragment fragment = new MyOrderStateFragment();
            Bundle bundle = new Bundle();
            // Tab i gets the type i + 1 as a string.
            bundle.putString("type", "" + (i + 1));
            fragment.setArguments(bundle);
            mListFragments.add(fragment);
        }
        showFragment(mListFragments.get(mPosition));
    }

    void showFragment(MyOrderStateFragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whichever order fragment is in the container and puts this one in its
        // place.
        transaction.replace(R.id.layout_fragment, fragment);
        // commitAllowingStateLoss lets the switch go through even after the activity has saved its
        // state, at the cost of the change being lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }
}
