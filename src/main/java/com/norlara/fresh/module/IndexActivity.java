/*
 * Shows a three-page welcome pager built from TEXTS and COLORS and opens MainActivity when
 * btn_experience is tapped. Each page is a plain TextView created in instantiateItem and removed
 * in destroyItem, so nothing is cached between swipes.
 */
package com.norlara.fresh.module;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlara.fresh.R;
import com.norlara.fresh.base.BaseActivity;

/**
 * First-run guide: three coloured pages to swipe through and a button that opens MainActivity.
 */
public class IndexActivity extends BaseActivity {
    /**
     * TEXTS and COLORS are read at the same position, so both arrays must keep the same length;
     * getCount uses only TEXTS, and a shorter COLORS would throw on the missing page.
     */
    private static final String[] TEXTS = {"新鲜食材，每日精选", "产地直供，放心选购", "轻松下单，送货到家"};
    private static final int[] COLORS = {R.color.guide_page_1, R.color.guide_page_2, R.color.guide_page_3};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_index;
    }

    @Override
    protected BarMode setBarMode() {
        return null;
    }

    @Override
    protected void initView() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TEXTS.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so an identity check is
                // enough to match them.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(mContext);
                page.setGravity(Gravity.CENTER);
                page.setTextSize(24);
                page.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                page.setBackgroundColor(ContextCompat.getColor(mContext, COLORS[position]));
                page.setText(TEXTS[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        findViewById(R.id.btn_experience).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(MainActivity.class);
                // finish takes the guide off the back stack, so Back from MainActivity does not
                // return here.
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }
}
