/*
 * Builds the home screen as a refreshable list whose header holds an image carousel, a four-column
 * category grid, three special-offer slots with a countdown, and location, search and scan
 * entries, and whose rows are product floors. Each page load calls getHome: the response fills the
 * carousel, categories and special slots directly, and its floor list reaches the row adapter
 * through onResponseSuccess and getList. The countdown is fetched only while mTimestamp is not
 * positive. mHandlerCountDown then lowers it once a second and calls onRefresh at zero.
 * getHeadView must have run before a response arrives, because onNext writes into the header views
 * it looks up. An EventBus subscription, held from onCreate to onDestroy, updates and stores the
 * displayed city.
 */
package com.norlara.fresh.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norlara.fresh.R;
import com.norlara.fresh.base.BaseFragment;
import com.norlara.fresh.base.BaseRecyclerHeadFragment;
import com.norlara.fresh.module.boutique.BoutiquePastureListActivity;
import com.norlara.fresh.module.classify.ClassifyGoodsActivity;
import com.norlara.fresh.module.goods.GoodsDetailActivity;
import com.norlara.fresh.module.goods.TodaySpacialActivity;
import com.norlara.fresh.module.home.CaptureActivity;
import com.norlara.fresh.module.home.CityIndexActivity;
import com.norlara.fresh.module.home.SearchActivity;
import com.norlara.fresh.module.home.bean.CutDownBean;
import com.norlara.fresh.module.home.bean.MessageEvent;
import com.norlara.fresh.module.main.bean.HomeBean;
import com.norlara.fresh.utils.CheckBaseDate;
import com.norlara.fresh.utils.GlideUtils;
import com.norlara.fresh.utils.LogUtil;
import com.norlara.fresh.utils.SPUtils;
import com.norlara.fresh.utils.UIUtils;
import com.norlara.fresh.view.MyElideTextView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;

public class HomeFragment extends BaseRecyclerHeadFragment<HomeBean.FloorBean, HomeBean> {
    /**
     * Single-method callback that hands over a category id as a String.
     */
    interface setClassIdListener{
        void setClassId(String classId);
    }

    private Banner banner;
    private RecyclerView rv_class;
    private RelativeLayout layout_search;
    private ImageView img_qr_code;
    private ImageView img_left;
    private ImageView img_right_top;
    private ImageView img_right_bottom;
    private TextView txt_title_left;
    private TextView txt_special_price_left;
    private MyElideTextView txt_price_left;
    private TextView txt_title_right_top;
    private TextView txt_special_price_right_top;
    private MyElideTextView txt_price_right_top;
    private TextView txt_title_right_bottom;
    private TextView txt_special_price_right_bottom;
    private MyElideTextView txt_price_right_bottom;
    private View layout_left,layout_right_top,layout_right_bottom;
    private TextView txt_location;
    private View layout_home_special;
    private TextView txt_hour, txt_minute, txt_second;
    private View layout_more;


    private CommonAdapter<HomeBean.ClassesBean> mClassAdapter;
    private List<HomeBean.ClassesBean> mListClass = new ArrayList<>();
    private List<String> mListBanner = new ArrayList<>();

    /**
     * Zero or below means no countdown is running, which makes the next successful home load
     * request one; onDestroy resets it to zero.
     */
    private int mTimestamp;//倒计时秒
    /**
     * Recomputed from mTimestamp on every setTime call; they are never set independently.
     */
    private int mHour, mMinute, mSecond;//小时,分钟,秒
    /**
     * Each message is one tick, and a tick re-posts itself one second later, so only one chain
     * runs at a time. Example: mTimestamp 2 ticks to 1, then to 0, and the third tick stops
     * re-posting and calls onRefresh instead.
     */
    private Handler mHandlerCountDown = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mTimestamp == 0) {
                // mTimestamp stays 0 here, so the reload that follows goes through the mTimestamp
                // <= 0 branch in onNext and fetches a new countdown.
                onRefresh();
            } else {
                mTimestamp--;
                setTime();
                mHandlerCountDown.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };
    /**
     * Null before initView has run and again after onDestroyView.
     */
    public static HomeFragment homeFragment;
    @Override
    protected BaseFragment.BarMode setBarMode() {
        return null;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The static field points to the instance whose view was built most recently, until that
        // view is destroyed.
        homeFragment = this;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.base_refresh_recycler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the subscription lasts for the fragment's
        // whole life, not just while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the tick chain; at zero the next page load asks the server for a fresh countdown.
        mHandlerCountDown.removeCallbacksAndMessages(null);
        mTimestamp = 0;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

    }

    @Override
    public void onLoadmore() {
        showToast("已经到底了!");
        mSpringView.onFinishFreshAndLoad();
    }

    @Override
    protected CommonAdapter<HomeBean.FloorBean> getAdapter() {
        // One row per FloorBean in mList. Each row shows the floor's banner image, which opens
        // that floor's category, and a nested list of the floor's goods.
        mAdapter = new CommonAdapter<HomeBean.FloorBean>(mContext, R.layout.item_home_selected, mList) {
            @Override
            protected void convert(ViewHolder holder, HomeBean.FloorBean floorBean, int position) {
                if (floorBean != null) {
                    ImageView img_pic = holder.getView(R.id.img_pic);
                    img_pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent=new Intent(mContext, ClassifyGoodsActivity.class);
                            // Concatenation with an empty string makes both extras Strings; a null
                            // name would arrive as the text "null".
                            intent.putExtra("class_id",""+floorBean.getClass_id());
                            intent.putExtra("class_name",""+floorBean.getClass_name());
                            openActivity(intent);
                        }
                    });
                    Glide.with(mContext).load(checkGlideUrl(floorBean.getBanner())).apply(GlideUtils.bgOptions).into(img_pic);

                    //商品列表
                    RecyclerView rvGoods = holder.getView(R.id.rv_selected_goods);
                    final List<HomeBean.FloorBean.ContentBean> list_content = floorBean.getContent();
                    RecyclerView.LayoutManager manager;
                    // Zero or one item gets a vertical list. Otherwise the grid has as many
                    // columns as items, so all goods sit side by side in one row; for example,
                    // three items give a three-column grid with a single row.
                    if (list_content.size() <= 1) {
                        manager = new LinearLayoutManager(mContext);
                    } else {
                        manager = new GridLayoutManager(mContext, list_content.size());
                    }
                    CommonAdapter<HomeBean.FloorBean.ContentBean> contentAdapter = new CommonAdapter<HomeBean.FloorBean.ContentBean>(mContext, R.layout.item_home_goods, list_content) {
                        @Override
                        protected void convert(ViewHolder holder, final HomeBean.FloorBean.ContentBean contentBean, int position) {
                            TextView txt_special_price = holder.getView(R.id.txt_special_price);
                            TextView txt_price = holder.getView(R.id.txt_price);
                            // A special offer of exactly "0.00" means no offer. Example: price
                            // 12.00 with offer 0.00 hides the struck price and shows ￥12.00 as the
                            // current price. With offer 9.90, the current price reads ￥9.90 and
                            // the regular price ￥12.00 stays visible.
                            txt_price.setVisibility(contentBean.getSpecial_offer().equals("0.00") ? View.GONE : View.VISIBLE);
                            txt_price.setText("￥" + contentBean.getPrice());
                            txt_special_price.setText("￥" + (contentBean.getSpecial_offer().equals("0.00") ? contentBean.getPrice() : contentBean.getSpecial_offer()));

                            ImageView img_goods = holder.getView(R.id.img_goods);
                            Glide.with(mContext).load(contentBean.getCover()).apply(GlideUtils.bgOptions).into(img_goods);

                            holder.setText(R.id.txt_title, contentBean.getPro_name() == null ? "" : contentBean.getPro_name());
                            // Builds the remaining-stock label from the stock count; the
                            // surrounding text is fixed.
                            holder.setText(R.id.txt_surplus, "剩余" + contentBean.getStock() + "份");
                            holder.setText(R.id.txt_address, contentBean.getPro_address() == null ? "" : contentBean.getPro_address());
                            holder.getView(R.id.layout_container).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                                    // The id is sent as a String, while price and merchant id go
                                    // in as the bean returns them.
                                    intent.putExtra("pro_id", "" + contentBean.getPro_id());
                                    intent.putExtra("pro_price",contentBean.getPrice());
                                    intent.putExtra("merchant_id", contentBean.getMerchant_id());
                                    openActivity(intent);
                                }
                            });
                        }
                    };
                    rvGoods.setLayoutManager(manager);
                    rvGoods.setAdapter(contentAdapter);
                }
            }
        };
        return mAdapter;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void getDataByPage(int page) {
        Observable<HomeBean> home = mApi.getHome();
        sendNetRequest(home, new Subscriber<HomeBean>() {
            @Override
            public void onCompleted() {
                LogUtil.e("onCompleted======>>");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("onError======>>" + e.toString());
                onResponseError(e.toString());
            }

            @Override
            public void onNext(final HomeBean homeBean) {
                //轮播图
                mListBanner.clear();
                // The list is cleared first so a refresh replaces the carousel images instead of
                // appending to them.
                for(HomeBean.ListBean listBean:homeBean.getList()){
                    mListBanner.add(checkGlideUrl(listBean.getImg()));
                }
                banner.setImages(mListBanner);
                banner.start();

                //分类集合
                mListClass = homeBean.getClasses();
                // A quarter of the real screen width, matching the four-column grid in
                // getHeadView; on a 1080 px wide screen, each cell is 270 px wide and 85 dp tall.
                final int item_width = UIUtils.getScreenRealWidth(getActivity()) / 4;
                mClassAdapter = new CommonAdapter<HomeBean.ClassesBean>(mContext, R.layout.item_home_item_classify, mListClass) {
                    @Override
                    protected void convert(final ViewHolder holder, final HomeBean.ClassesBean classesBean, int position) {
                        View view = holder.getView(R.id.layout_container);
                        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(item_width, UIUtils.dp2px(mContext, 85));
                        view.setLayoutParams(lp);
                        // The size is applied before this check, so a null entry still takes up a
                        // cell but gets no image, text or click handler.
                        if (mListClass.get(position) == null) return;
                        if (classesBean.getPic() != null) {
                            Glide.with(mContext).load(checkGlideUrl(classesBean.getPic())).apply(GlideUtils.roundOptions).into((ImageView) holder.getView(R.id.img_classify));
                        }
                        holder.setText(R.id.txt_classify, classesBean.getClass_name() == null ? "" : classesBean.getClass_name());
                        holder.getView(R.id.layout_container).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Only names containing this literal open the pasture list; every
                                // other category opens the category goods screen with its id and
                                // name.
                                if (classesBean.getClass_name() != null && classesBean.getClass_name().contains("牧场")) {
                                    openActivity(BoutiquePastureListActivity.class);
                                } else {
                                    Intent intent = new Intent(mContext, ClassifyGoodsActivity.class);
                                    intent.putExtra("class_id",""+classesBean.getClass_id());
                                    intent.putExtra("class_name",""+classesBean.getClass_name());
                                    openActivity(intent);
                                }
                            }
                        });
                    }
                };
                rv_class.setAdapter(mClassAdapter);

                //显示活动商品
                TextView[] txt_special_names = {txt_title_left, txt_title_right_top, txt_title_right_bottom};
                TextView[] txt_special_prices = {txt_price_left, txt_price_right_top, txt_price_right_bottom};
                TextView[] txt_special_prices_now = {txt_special_price_left, txt_special_price_right_top, txt_special_price_right_bottom};
                ImageView[] img_pics = {img_left, img_right_top, img_right_bottom};
                View[] views = {layout_left, layout_right_top, layout_right_bottom};
                // Every slot first gets the shared header listener, which has no case for these
                // ids. The loop then replaces it for each slot that receives an item, so a slot
                // left without an item does nothing when tapped.
                layout_left.setOnClickListener(headViewClickListener);
                layout_right_top.setOnClickListener(headViewClickListener);
                layout_right_bottom.setOnClickListener(headViewClickListener);
                // The header has exactly three special slots, so entries past the third are not
                // shown.
                for (int i = 0; i < homeBean.getSpecial_goods().size() && i < views.length; i++) {
                    final HomeBean.SpecialGoodsBean specialBean = homeBean.getSpecial_goods().get(i);
                    txt_special_names[i].setText(specialBean.getPro_name() == null ? "" : specialBean.getPro_name());
                    // Unlike the floor rows, the special slots always show special_offer as the
                    // current price, with no "0.00" substitution.
                    txt_special_prices_now[i].setText("￥" + specialBean.getSpecial_offer());
                    txt_special_prices[i].setText("￥" + specialBean.getPrice());
                    Glide.with(mContext).load(specialBean.getCover()).apply(GlideUtils.bgOptions).into(img_pics[i]);
                    views[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                            intent.putExtra("pro_id", "" + specialBean.getPro_id());
                            intent.putExtra("pro_name", "" + specialBean.getPro_name());
                            intent.putExtra("merchant_id", specialBean.getMerchant_id());
                            openActivity(intent);


                        }
                    });
                }
                // The base class gets the whole bean; getList below is where the floor list for
                // the rows is taken from it.
                onResponseSuccess(homeBean);
                //如果没有倒计时 获取
                if (mTimestamp <= 0) {
                    getCountDown();
                } else {
                    layout_home_special.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Picks the target screen by view id; ids with no case do nothing.
     */
    private View.OnClickListener headViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.layout_more:
                    openActivity(TodaySpacialActivity.class);
                    break;
                case R.id.txt_location:
                    // Passes the city currently shown in the header under the "nowCity" key.
                    openActivity(CityIndexActivity.class, "nowCity", txt_location.getText().toString());
                    break;
                case R.id.layout_search:
                    openActivity(SearchActivity.class);
                    break;
                case R.id.img_qr_code:
                    openActivity(CaptureActivity.class);
                    break;
            }
        }
    };


    @Override
    protected List<HomeBean.FloorBean> getList(HomeBean homeBean) {
        // Only the floors become list rows; the carousel, categories and special goods from the
        // same bean go into the header in onNext.
        return homeBean.getFloor();
    }

    @Override
    public View getHeadView() {
        // Inflates the header once and caches its views in fields, which onNext, setTime, the
        // click listener and Event later write to.
        headView = LayoutInflater.from(mContext).inflate(R.layout.item_home_header, null);
        banner = (Banner) headView.findViewById(R.id.banner);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        banner.setBannerAnimation(Transformer.DepthPage);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(2000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);

        txt_location = headView.findViewById(R.id.txt_location);
        // Restores the city last saved by Event. If the key is missing, the layout's own text
        // stays; if the stored value is null, the fallback text is shown.
        if (SPUtils.getSPUtils().contains("homeNowCity")) {
            txt_location.setText(SPUtils.getSPUtils().getString("homeNowCity") == null ? "全国" : SPUtils.getSPUtils().getString("homeNowCity"));
        }
        layout_search = (RelativeLayout) headView.findViewById(R.id.layout_search);
        img_qr_code = headView.findViewById(R.id.img_qr_code);
        txt_location.setOnClickListener(headViewClickListener);
        layout_search.setOnClickListener(headViewClickListener);
        img_qr_code.setOnClickListener(headViewClickListener);

        rv_class = headView.findViewById(R.id.rv_class);
        // Four columns, matching the quarter-width cells set in onNext.
        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        rv_class.setLayoutManager(gridLayoutManager);

        layout_home_special = headView.findViewById(R.id.layout_home_special);
        txt_hour = headView.findViewById(R.id.txt_hour);
        txt_minute = headView.findViewById(R.id.txt_minute);
        txt_second = headView.findViewById(R.id.txt_second);
        layout_more = headView.findViewById(R.id.layout_more);
        layout_left = headView.findViewById(R.id.layout_left);
        img_left = (ImageView) headView.findViewById(R.id.img_left);
        txt_title_left = headView.findViewById(R.id.txt_title_left);
        txt_special_price_left = headView.findViewById(R.id.txt_special_price_left);
        txt_price_left = headView.findViewById(R.id.txt_price_left);
        layout_right_top = headView.findViewById(R.id.layout_right_top);
        img_right_top = (ImageView) headView.findViewById(R.id.img_right_top);
        txt_title_right_top = headView.findViewById(R.id.txt_title_right_top);
        txt_special_price_right_top = headView.findViewById(R.id.txt_special_price_right_top);
        txt_price_right_top = headView.findViewById(R.id.txt_price_right_top);
        layout_right_bottom = headView.findViewById(R.id.layout_right_bottom);
        img_right_bottom = (ImageView) headView.findViewById(R.id.img_right_bottom);
        txt_title_right_bottom = headView.findViewById(R.id.txt_title_right_bottom);
        txt_special_price_right_bottom = headView.findViewById(R.id.txt_special_price_right_bottom);
        txt_price_right_bottom = headView.findViewById(R.id.txt_price_right_bottom);
        layout_more.setOnClickListener(headViewClickListener);
        return headView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 倒计时
     */
    private void getCountDown() {
        // Asks the server for the remaining seconds of the special-offer period and shows or hides
        // the special section based on the result.
        Observable<CutDownBean> homeCountDown = mApi.getHomeCountDown();
        sendNetRequest(homeCountDown, new Subscriber<CutDownBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On a network error the section is hidden and mTimestamp stays at zero or below,
                // so the next home load tries again.
                layout_home_special.setVisibility(View.GONE);
            }

            @Override
            public void onNext(CutDownBean cutDownBean) {
                // If the check fails, no countdown starts and the special section is hidden, as
                // in onError.
                boolean success = CheckBaseDate.checkBaseDateSuccess(cutDownBean);
                if (success) {
                    // Starts the only tick chain: onNext calls this method only when mTimestamp is
                    // not positive, so no earlier chain is still posting.
                    mTimestamp = cutDownBean.getTime().getTimestamp();
                    setTime();
                    mHandlerCountDown.sendEmptyMessageDelayed(0, 1000);
                }
                layout_home_special.setVisibility(success ? View.VISIBLE : View.GONE);
            }
        });
    }

    //设置倒计时
    private void setTime() {
        // Splits the seconds into hours, minutes and seconds. Example: 3725 gives 1 hour, (3725 -
        // 3600) / 60 = 2 minutes and 125 - 120 = 5 seconds.
        mHour = mTimestamp / 3600;
        mMinute = (mTimestamp - mHour * 3600) / 60;
        mSecond = (mTimestamp - mHour * 3600 - mMinute * 60);
        //如果大于99小时
        if (mHour > 99) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.txt_title);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.txt_title1);
            layoutParams.setMargins(UIUtils.dp2px(mContext, 5), 0, 0, 0);
            txt_hour.setLayoutParams(layoutParams);
        }
        // No zero padding: five seconds shows as "5", not "05".
        txt_hour.setText("" + mHour);
        txt_minute.setText("" + mMinute);
        txt_second.setText("" + mSecond);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        LogUtil.e("homefragment的eventBus======>>"+messageEvent.getMessage());
        txt_location.setText(messageEvent.getMessage());
        SPUtils.getSPUtils().putString("homeNowCity",messageEvent.getMessage());
        SPUtils.getSPUtils().putString("gpsCity", messageEvent.getMessage());
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors initView: the static reference is cleared as soon as this instance's view is
        // gone.
        homeFragment = null;
    }
}
