/*
 * Lists the goods of one category page by page, with a sort bar that slides in from the top and a
 * cart count badge. Choosing comprehensive or sales order sets mScreenTag and calls onRefresh.
 * Tapping price sets mScreenTag to "2" and mPriceTag from isUp, and each later tap on the already
 * checked price button flips the direction. getDataByPage sends class_id, both tags and the page
 * number, so the current sort applies to every page. isScreenOpened tracks the bar, and the two
 * Anim methods move it only from the other state.
 */
package com.norlara.fresh.module.classify;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.norlara.fresh.R;
import com.norlara.fresh.base.App;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.base.BaseRecyclerActivity;
import com.norlara.fresh.module.goods.GoodsDetailActivity;
import com.norlara.fresh.module.home.bean.GoodsBean;
import com.norlara.fresh.module.shopcart.ShopCartActivity;
import com.norlara.fresh.module.shopcart.ShopCartModule;
import com.norlara.fresh.net.core.BaseSubscriber;
import com.norlara.fresh.net.core.ExceptionHandle;
import com.norlara.fresh.utils.CheckBaseDate;
import com.norlara.fresh.utils.GlideUtils;
import com.norlara.fresh.utils.LogUtil;
import com.norlara.fresh.utils.UIUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import rx.Observable;

public class ClassifyGoodsActivity extends BaseRecyclerActivity<GoodsBean.DataBean,GoodsBean> {

    @Bind(R.id.rbtn_comprehensive)
    RadioButton rbtn_comprehensive;
    @Bind(R.id.rbtn_price)
    RadioButton rbtn_price;
    @Bind(R.id.rbtn_sales_num)
    RadioButton rbtn_sales_num;
    @Bind(R.id.rg_screen)
    RadioGroup rg_screen;
    @Bind(R.id.img_tag_price)
    ImageView img_tag_price;
    @Bind(R.id.layout_screen)
    PercentRelativeLayout layout_screen;
    @Bind(R.id.txt_shop_cart_num)
    TextView txt_shop_cart_num;

    /**
     * Read from the launch intent in initView; class_id is sent unchanged with requests, and
     * class_name becomes the title.
     */
    String class_id = "";
    String class_name = "";
    //判断筛选菜单打开状态
    private boolean isScreenOpened = false;
    /**
     * isUp picks the price direction, isSelectPrice is true while the price button is checked, and
     * isChange marks that this tap has just moved the check, so the click listener knows not to
     * flip isUp.
     */
    private boolean isUp,isSelectPrice,isChange,isClick;
    private String mScreenTag = "1",mPriceTag = null;//1综合，2价格，3销量,价格的asc,desc

    @Override
    public int getLayoutId() {
        return R.layout.activity_classity_goods;
    }

    @Override
    protected BaseActivity.BarMode setBarMode() {
        return BaseActivity.BarMode.IMG_TITLE_IMG;
    }
    @Override
    protected void initView() {
        super.initView();
        class_id = getIntent().getStringExtra("class_id");
        // A missing class_name becomes "" so setTitle never gets null; class_id has no such
        // fallback.
        class_name = getIntent().getStringExtra("class_name")==null?"":getIntent().getStringExtra("class_name");
        setTitle(class_name);
        setTopRight(R.mipmap.icon_screen);
        // A duration of 0 moves the sort bar up by 50 dp at once, so it starts hidden, matching
        // isScreenOpened being false.
        ObjectAnimator.ofFloat(layout_screen,"translationY",0,UIUtils.dp2px(mContext,-50)).setDuration(0).start();

        setTopRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top-right icon toggles the bar: an open bar closes and a closed one opens.
                if (isScreenOpened)
                    AnimCloseScreen();
                else
                    AnimOpenScreen();
            }
        });
        // The order matters. Each view holds one listener of each kind, so initEvent replaces the
        // two set by initScreen.
        initScreen();
        initEvent();
    }

    @Override
    public void initData() {
        super.initData();
        //查询购物车数量
        final ShopCartModule shopCartModule = new ShopCartModule();
        // The reported count drives the badge: 0 hides it, and 3 shows "3".
        shopCartModule.getShopCartListNum(activity, new ShopCartModule.SetCartNumListener() {
            @Override
            public void setNum(int num) {
                txt_shop_cart_num.setVisibility(num>0?View.VISIBLE:View.GONE);
                txt_shop_cart_num.setText(""+num);
            }
        });
    }

    private void initEvent() {
        rg_screen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtil.e("onCheckedChanged==============>>");
                // On an Android RadioButton the checked change fires inside the click, before the
                // OnClickListener runs, so isChange is already true when a tap moves the check
                // onto price, and that tap keeps isUp instead of flipping it.
                isChange = true;
                isSelectPrice = checkedId == R.id.rbtn_price;
                // Only the price button gets a direction icon; switching to either other button
                // resets it to icon_default.
                img_tag_price.setImageResource(isSelectPrice?isUp?R.mipmap.icon_low_to_high:R.mipmap.icon_high_to_low:R.mipmap.icon_default);
                if (!isSelectPrice){
                    // Any non-price id falls to "3", so only the comprehensive button gives "1";
                    // price is not reloaded here but in the click listener below.
                    mScreenTag = (checkedId == R.id.rbtn_comprehensive)?"1":"3";
                    onRefresh();
                }
            }
        });
        rbtn_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("setOnClick==============>>");
                isClick = true;
                // Tracing taps: the first tap on price moves the check (isChange true), so isUp
                // stays false and "desc" is sent; a second tap fires no checked change, so isUp
                // flips to true and "asc" is sent; a third gives "desc" again. Returning to price
                // from another sort keeps the last direction.
                if (isSelectPrice && !isChange && isClick){
                    isUp = !isUp;
                }
                img_tag_price.setImageResource(isSelectPrice?isUp?R.mipmap.icon_low_to_high:R.mipmap.icon_high_to_low:R.mipmap.icon_default);
                isClick = false;
                // Cleared after each click so the next tap on the already checked price button can
                // flip the direction.
                isChange = false;
                mScreenTag = "2";
                // isUp starts false, so the first price sort sends "desc". isUp picks both values:
                // true gives icon_low_to_high and "asc", false gives icon_high_to_low and "desc".
                mPriceTag = isUp?"asc":"desc";
                onRefresh();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int mScrollThreshold;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                boolean isSignificantDelta = Math.abs(dy) > mScrollThreshold;
                if (isSignificantDelta) {
                    if (dy > 0) {
                        // Any downward content movement hides the bar; with mScrollThreshold at
                        // its default 0, a dy of 1 is enough, and AnimCloseScreen does nothing
                        // when the bar is already closed.
                        AnimCloseScreen();
                    }
                }
            }
        });
    }

    private void initScreen() {
        rg_screen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtil.e("onCheckedChanged==============>>");
                isChange = true;
                isSelectPrice = checkedId == R.id.rbtn_price;
                img_tag_price.setImageResource(isSelectPrice?isUp?R.mipmap.icon_low_to_high:R.mipmap.icon_high_to_low:R.mipmap.icon_default);
                if (!isSelectPrice){
                    mScreenTag = (checkedId == R.id.rbtn_comprehensive)?"1":"3";
                    onRefresh();
                }
            }
        });
        rbtn_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("setOnClick==============>>");
                isClick = true;
                if (isSelectPrice && !isChange && isClick){
                    isUp = !isUp;
                }
                img_tag_price.setImageResource(isSelectPrice?isUp?R.mipmap.icon_low_to_high:R.mipmap.icon_high_to_low:R.mipmap.icon_default);
                isClick = false;
                isChange = false;
                mScreenTag = "2";
                mPriceTag = isUp?"asc":"desc";
                onRefresh();
            }
        });
        // Marks the bar closed, matching the zero-length slide-up done in initView.
        isScreenOpened = false;
    }

    @Override
    protected CommonAdapter<GoodsBean.DataBean> getAdapter() {
        mAdapter = new CommonAdapter<GoodsBean.DataBean>(mContext, R.layout.item_classify_show, mList) {
            @Override
            protected void convert(ViewHolder holder,  GoodsBean.DataBean itemBean, int position) {
                holder.setText(R.id.txt_title,itemBean.getPro_name());
                // An offer of exactly "0.00" is treated as no offer and the regular price is
                // shown; for example offer "0.00" with price "15.00" gives ￥15.00.
                holder.setText(R.id.txt_price, "￥" + (itemBean.getSpecial_offer().equals("0.00") ?
                        itemBean.getPrice() : itemBean.getSpecial_offer()));

                Glide.with(mContext)
                        .load(itemBean.getCover())
                        .apply(GlideUtils.bgOptions)
                        .into((ImageView) holder.getView(R.id.img_show));
                View.OnClickListener addCartListener = new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        final ShopCartModule shopCartModule = new ShopCartModule();
                        // After a successful add, the badge is redrawn from the shared
                        // App.mGoodsNum rather than from a value passed to this callback.
                        shopCartModule.addShopCartGoods(mContext, activity, "" + itemBean.getPro_id(),new ShopCartModule.onSuccessAddListener() {
                            @Override
                            public void addSuccess() {
                                txt_shop_cart_num.setVisibility(App.mGoodsNum>0?View.VISIBLE:View.GONE);
                                txt_shop_cart_num.setText("" + App.mGoodsNum);
                            }
                        });
                    }
                };
                holder.getView(R.id.ibtn_buy).setOnClickListener(addCartListener);
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(mContext,GoodsDetailActivity.class);
                // The extras are strings built by concatenation; position indexes mList, the list
                // the adapter was created on.
                intent.putExtra("pro_id",""+mList.get(position).getPro_id());
                intent.putExtra("merchant_id",""+mList.get(position).getMerchant_id());
                openActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        return mAdapter;
    }

    @Override
    public void getDataByPage(int currentPage) {
        // mPriceTag is null until price is first tapped, and it keeps its last value after
        // switching to another sort, so it is still sent then.
        Observable<GoodsBean> classifyGoods = mApi.getClassifyGoods(class_id,mScreenTag,mPriceTag,""+currentPage);
        sendNetRequest(classifyGoods, new BaseSubscriber<GoodsBean>(mContext) {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable ex) {

            }

            @Override
            public void onError(Throwable e) {
                // Other failures go to the base error handler as their toString text.
                onResponseError(e.toString());
            }

            @Override
            public void onNext(GoodsBean goodsBean) {
                boolean isSussess = CheckBaseDate.checkBaseDateSuccess(goodsBean,activity);
                // Only a checked response with a non-null list reaches onResponseSuccess; anything
                // else shows error_bad_response.
                if (isSussess && goodsBean.getData() != null){
                    onResponseSuccess(goodsBean);
                }else {
                    LogUtil.e("goodsBean.getData() == null==============>>");
                    showToast(R.string.error_bad_response);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads App.mGoodsNum each time the screen returns, so cart changes made on other
        // screens show on the badge.
        txt_shop_cart_num.setVisibility(App.mGoodsNum>0?View.VISIBLE:View.GONE);
        txt_shop_cart_num.setText(""+App.mGoodsNum);
    }

    @Override
    protected List<GoodsBean.DataBean> getList(GoodsBean goodsBean) {
        // Gives the base class the rows of a response; onNext has already required this list to be
        // non-null.
        return goodsBean.getData();
    }

    /**
     * 关闭筛选菜单
     */
    public void AnimCloseScreen(){
        // The guard makes repeated calls harmless; for example, several scroll events in a row
        // start only one close animation.
        if (isScreenOpened){
            isScreenOpened = false;
            // Slides from 0 to -50 dp over 300 ms, always starting from 0, the open position.
            ObjectAnimator.ofFloat(layout_screen,"translationY",0,UIUtils.dp2px(mContext,-50)).setDuration(300).start();
        }
    }
    /**
     * 打开筛选菜单
     */
    public void AnimOpenScreen(){
        if (!isScreenOpened){
            isScreenOpened = true;
            // The reverse path, from -50 dp back to 0 over 300 ms.
            ObjectAnimator.ofFloat(layout_screen,"translationY",UIUtils.dp2px(mContext,-50),0).setDuration(300).start();
        }
    }
    /**
     * 跳转购物车
     */
    public void gotoShopCart(View view){
        // Passes the cart screen class to the base checkIsLogin rather than starting the activity
        // here.
        checkIsLogin(ShopCartActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields through ClassifyGoodsActivity$$ViewBinder, which binds the base
        // class fields first.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the request parameters after the base teardown.
        class_id = null;
        class_name = null;
        mScreenTag = null;
        mPriceTag = null;
    }
}
