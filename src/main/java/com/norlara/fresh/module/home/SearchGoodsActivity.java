/*
 * Shows the goods that match a search keyword, with a sliding panel for sorting by overall
 * ranking, price or sales, and a cart-count badge. The keyword comes from the launching intent.
 * getDataByPage sends it with the current sort tag and price direction, and the base class fills
 * the list through getList. Taps on the sort buttons change mScreenTag, mPriceTag and isUp, then
 * reload from page 1. Cart additions go through ShopCartModule, which calls back addSuccess, and
 * the badge reads the count kept in App.
 */
package com.norlara.fresh.module.home;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.norlara.fresh.R;
import com.norlara.fresh.base.App;
import com.norlara.fresh.base.BaseRecyclerActivity;
import com.norlara.fresh.module.goods.GoodsDetailActivity;
import com.norlara.fresh.module.home.bean.GoodsBean;
import com.norlara.fresh.module.shopcart.ShopCartActivity;
import com.norlara.fresh.module.shopcart.ShopCartModule;
import com.norlara.fresh.module.shopcart.bean.GoodNumBean;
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

public class SearchGoodsActivity extends BaseRecyclerActivity<GoodsBean.DataBean,GoodsBean> implements ShopCartModule.onSuccessAddListener {
    String mSearch="";

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_goods;
    }

    @Override
    protected BarMode setBarMode() {
        return BarMode.IMG_TITLE_IMG;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("搜索结果");

        // The extra may be absent, which leaves mSearch null; getDataByPage sends an empty string
        // in that case.
        mSearch = getIntent().getStringExtra("search");

        setTopRight(R.mipmap.icon_screen);
        setTopRightListener(topRightListener);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(SearchActivity.class);
            }
        });

        initScreen();
        initEvent();
    }

    private void initEvent() {
        // mScrollThreshold is never assigned, so it stays 0 and any downward scroll (dy > 0) hides
        // the sort panel; upward scrolls never reopen it.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int mScrollThreshold;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                boolean isSignificantDelta = Math.abs(dy) > mScrollThreshold;
                if (isSignificantDelta) {
                    if (dy > 0) {
                        AnimCloseScreen();
                    }
                }
            }
        });
    }

    /**
     * isChange marks that the group's checked button just changed, isSelectPrice that price is the
     * checked sort, and isClick that the price button's click is being handled; the price listener
     * reads and resets them.
     */
    private boolean isChange;
    private boolean isSelectPrice;
    private boolean isClick;
    private void initScreen() {
        rg_screen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtil.e("onCheckedChanged==============>>");
                isChange = true;
                isSelectPrice = checkedId == R.id.rbtn_price ;
                img_tag_price.setImageResource(!isSelectPrice?R.mipmap.icon_default:isUp?R.mipmap.icon_low_to_high:R.mipmap.icon_high_to_low);
                // Switching to overall or sales ranking reloads at once with tag 1 or 3; switching
                // to price leaves the reload to the price button's click listener.
                if (!isSelectPrice){
                    mScreenTag = checkedId==R.id.rbtn_comprehensive?"1":"3";
                    getDataByPage(1);
                }

            }
        });
        rbtn_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("setOnClick==============>>");
                isClick = true;
                // Tapping an unchecked price button fires the group's change callback before this
                // click listener, so isChange is true and the direction is kept; tapping it again
                // while it is checked leaves isChange false and flips isUp. Example: the first tap
                // keeps isUp false, giving desc and the high-to-low icon; a second tap gives asc.
                if (isSelectPrice && !isChange&& isClick){
                    isUp = !isUp;
                }
                img_tag_price.setImageResource(!isSelectPrice?R.mipmap.icon_default:isUp?R.mipmap.icon_low_to_high:R.mipmap.icon_high_to_low);
                isClick = false;
                // Both flags are cleared so the next tap is judged only by whether the checked
                // button changes again.
                isChange = false;
                mScreenTag = "2";
                mPriceTag = isUp?"asc":"desc";
                getDataByPage(1);
            }
        });
        // Starts the panel hidden, shifted up 50dp with zero duration to match isScreenOpened
        // being false, so the first top-right tap opens it.
        isScreenOpened = false;
        ObjectAnimator.ofFloat(layout_screen, "translationY", 0, UIUtils.dp2px(mContext, -50f)).setDuration(0).start();

    }


    /**
     * Price direction: true sends asc and false sends desc; it survives switching to other sorts,
     * so returning to price reuses it.
     */
    private boolean isUp;

    @Bind(R.id.rbtn_comprehensive)
    RadioButton    rbtn_comprehensive;
    @Bind(R.id.rbtn_price)
    RadioButton    rbtn_price;
    @Bind(R.id.rbtn_sales_num)
    RadioButton    rbtn_sales_num;
    @Bind(R.id.rg_screen)
    RadioGroup     rg_screen;
    @Bind(R.id.img_tag_price)
    ImageView      img_tag_price;
    @Bind(R.id.layout_screen)
    PercentRelativeLayout layout_screen;
    @Bind(R.id.txt_shop_cart_num)
    TextView txt_shop_cart_num;

    @Override
    public void initData() {
        super.initData();
        // The server cart total is fetched only for logged-in users; on error the badge is left as
        // it was.
        if (App.isLogin()){
            sendNetRequest(mApi.totalCart(App.uid), new BaseSubscriber<GoodNumBean>(mContext) {
                @Override
                public void onError(ExceptionHandle.ResponeThrowable e) {

                }

                @Override
                public void onNext(GoodNumBean goodNumBean) {
                    boolean success = CheckBaseDate.checkBaseDateSuccess(goodNumBean);
                    if (success){
                        txt_shop_cart_num.setVisibility(goodNumBean.getData().getNum()>0?View.VISIBLE:View.GONE);
                        txt_shop_cart_num.setText(""+goodNumBean.getData().getNum());
                    }
                }
            });
        }
    }

    @Override
    protected CommonAdapter<GoodsBean.DataBean> getAdapter() {
        mAdapter = new CommonAdapter<GoodsBean.DataBean>(mContext,R.layout.item_classify_show,mList) {
            @Override
            protected void convert(ViewHolder holder, final GoodsBean.DataBean dataBean, int position) {
                holder.setText(R.id.txt_title,dataBean.getPro_name());
                // A special offer of "0.00" means no offer, so the regular price is shown. For
                // example, price 12.50 with offer 0.00 shows ￥12.50, while an offer of 9.90 shows
                // ￥9.90.
                holder.setText(R.id.txt_price,"￥"+(dataBean.getSpecial_offer().equals("0.00")?dataBean.getPrice():dataBean.getSpecial_offer()));
                Glide.with(mContext).load(dataBean.getCover()).apply(GlideUtils.bgOptions).into((ImageView) holder.getView(R.id.img_show));
                View.OnClickListener addCartListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogUtil.e("点击加入购物车");
                        // A new module is made for each tap and given this activity as its success
                        // listener, so a successful add calls addSuccess.
                        ShopCartModule shopCartModule = new ShopCartModule();
                        shopCartModule.setOnSuccessAdd(SearchGoodsActivity.this);
                        shopCartModule.addShopCartGoods(mContext,activity,dataBean.getPro_id()+"");
                    }
                };
                holder.getView(R.id.ibtn_buy).setOnClickListener(addCartListener);
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(mContext,GoodsDetailActivity.class);
                intent.putExtra("pro_id",mList.get(position).getPro_id()+"");
                intent.putExtra("merchant_id",mList.get(position).getMerchant_id()+"");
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
    public void onLoadmore() {
        // Load-more only stops the spring view's indicator; no further page is requested.
        mSpringView.onFinishFreshAndLoad();
    }

    /**
     * Sort tag sent to the search API: 1 for overall, 2 for price, 3 for sales. mPriceTag stays
     * null until price is chosen and then keeps its last value.
     */
    private String mScreenTag="1";
    private String mPriceTag =null;

    @Override
    public void getDataByPage(int page) {
        // The page argument is not sent; each call fetches the whole result for the current
        // keyword and sort and passes it to onResponseSuccess.
        sendNetRequest(mApi.getSearchGoods((mSearch==null? "": mSearch),mScreenTag, mPriceTag), new BaseSubscriber<GoodsBean>(mContext) {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {

            }

            @Override
            public void onError(Throwable e) {
                onResponseError(e.toString());
            }

            @Override
            public void onNext(GoodsBean goodsBean) {
                // Replies that fail the base check are not passed on.
                boolean success = CheckBaseDate.checkBaseDateSuccess(goodsBean);
                if (success){
                    onResponseSuccess(goodsBean);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the count cached in App on each return; a count of 0 hides the badge.
        txt_shop_cart_num.setVisibility(App.mGoodsNum>0?View.VISIBLE:View.GONE);
        txt_shop_cart_num.setText(""+App.mGoodsNum);
    }

    @Override
    protected List<GoodsBean.DataBean> getList(GoodsBean goodsBean) {
        return goodsBean.getData();
    }

    private boolean isScreenOpened = false;
    public void AnimCloseScreen(){
        // The flag is flipped before the animation starts, so a repeat call during the 300 ms
        // slide does nothing instead of restarting it.
        if (isScreenOpened) {
            isScreenOpened = false;
            ObjectAnimator.ofFloat(layout_screen, "translationY", 0, UIUtils.dp2px(mContext, -50f)).setDuration(300).start();
        }
    }
    public void AnimOpenScreen(){
        if (!isScreenOpened) {
            isScreenOpened = true;
            ObjectAnimator.ofFloat(layout_screen, "translationY", UIUtils.dp2px(mContext, -50f), 0).setDuration(300).start();
        }
    }
    /**
     * Toggles the panel, so the top-right screen icon both opens and closes it.
     */
    View.OnClickListener topRightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isScreenOpened){
                AnimCloseScreen();
            }else {
                AnimOpenScreen();
            }
        }
    };

    @Override
    protected void setNoData() {
        layout_no_data.setVisibility(View.VISIBLE);
        txt_no_data.setText("未搜索到您要的产品!");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSearch = null;
        mScreenTag = null;
        mPriceTag = null;
    }

    public void gotoShopCart(View view) {
        checkIsLogin(ShopCartActivity.class);
    }

    @Override
    public void addSuccess() {
        // Runs as the ShopCartModule callback set in the add-to-cart listener and uses the same
        // badge rule as onResume.
        txt_shop_cart_num.setVisibility(App.mGoodsNum>0?View.VISIBLE:View.GONE);
        txt_shop_cart_num.setText(""+App.mGoodsNum);
    }
}
