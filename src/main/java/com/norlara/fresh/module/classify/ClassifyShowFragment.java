/*
 * Shows one class's goods as a list, loaded page by page from getClassifyGoods using the class id
 * from the arguments and the current screen and price filters. screenClassifyGoods, the
 * ScreenClassifyGoodsListener callback, replaces both filters and reloads the list through
 * onRefresh. The parent fragment is used as a RefreshListener: scrolling the list toward later
 * items calls its notifyRefresh. Each row can add its goods to the shopping cart or open the goods
 * detail page.
 */
package com.norlara.fresh.module.classify;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norlara.fresh.R;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.base.BaseFragment;
import com.norlara.fresh.base.BaseRecyclerFragment;
import com.norlara.fresh.module.goods.GoodsDetailActivity;
import com.norlara.fresh.module.home.bean.GoodsBean;
import com.norlara.fresh.module.shopcart.ShopCartModule;
import com.norlara.fresh.myinterface.RefreshListener;
import com.norlara.fresh.myinterface.ScreenClassifyGoodsListener;
import com.norlara.fresh.net.core.BaseSubscriber;
import com.norlara.fresh.net.core.ExceptionHandle;
import com.norlara.fresh.utils.CheckBaseDate;
import com.norlara.fresh.utils.GlideUtils;
import com.norlara.fresh.utils.LogUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import rx.Observable;

public class ClassifyShowFragment extends BaseRecyclerFragment<GoodsBean.DataBean,GoodsBean>
 implements ScreenClassifyGoodsListener {
    /**
     * Class id sent with every page request; it is read from the "class_id" argument in initData.
     */
    private String mClassId;
    private RefreshListener mListener;
    /**
     * Filter values passed unchanged to getClassifyGoods; the screen tag starts at "1" and the
     * price tag at null until screenClassifyGoods replaces both.
     */
    private String mScreenTag = "1", mPriceTag = null;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        layout_container.setBackgroundColor(Color.WHITE);

        // The parent fragment is cast to RefreshListener, so a parent that does not implement it
        // throws ClassCastException here; with no parent the listener stays null and the scroll
        // check below skips the call.
        mListener = (RefreshListener) getParentFragment();
        // Only logs the vertical fling speed; returning false leaves the fling to the
        // RecyclerView's normal handling.
        mRecyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                LogUtil.e("velocityY=========>>" + velocityY);
                return false;
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             * 判断滑动量，如果超过这个，则监听
             */
            int mScrollThreshold;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With mScrollThreshold at its default 0, any nonzero dy passes; for example dy =
                // 1 counts.
                boolean isSignificantDelta = Math.abs(dy) > mScrollThreshold;
                if (isSignificantDelta){
                    // A positive dy means the content moved toward later items; moves back up (dy
                    // < 0) never notify the parent.
                    if (dy > 0){//向下滑动
                        if (mListener != null){
                            mListener.notifyRefresh();
                        }
                    }
                }
            }

            public void setScrollThreshold(int scrollThreshold) {
                mScrollThreshold = scrollThreshold;
            }

        });
    }

    @Override
    protected void initData() {
        // The id has to be in place before getDataByPage sends it, so it is read ahead of
        // super.initData().
        mClassId = getArguments().getString("class_id");
        super.initData();
    }

    @Override
    protected CommonAdapter<GoodsBean.DataBean> getAdapter() {
        mAdapter = new CommonAdapter<GoodsBean.DataBean>(mContext, R.layout.item_classify_show, mList) {
            @Override
            protected void convert(ViewHolder holder, final GoodsBean.DataBean itemBean, int position) {
                holder.setText(R.id.txt_title, itemBean.getPro_name());
                // A special offer of exactly "0.00" counts as no offer and the normal price shows;
                // for example offer "0.00" with price "9.90" shows ￥9.90, while offer "7.50" shows
                // ￥7.50.
                holder.setText(R.id.txt_price, "￥" + (itemBean.getSpecial_offer().equals("0.00") ?
                        itemBean.getPrice() : itemBean.getSpecial_offer()));
                Glide.with(mContext).load(itemBean.getCover()).apply(GlideUtils.bgOptions)
                        .into((ImageView) holder.getView(R.id.img_show));

                //添加购物车
                View.OnClickListener addCartListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShopCartModule shopCartModule = new ShopCartModule();
                        // The host activity is cast to BaseActivity, and the product id is turned
                        // into a string before the cart call.
                        shopCartModule.addShopCartGoods(mContext, (BaseActivity) getActivity(),
                                "" + itemBean.getPro_id(), 2);
                    }
                };
                holder.getView(R.id.ibtn_buy).setOnClickListener(addCartListener);
            }
        };

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                // Both ids go to the detail page as strings, taken from the bean at the clicked
                // position.
                intent.putExtra("pro_id","" + mList.get(position).getPro_id());
                intent.putExtra("merchant_id","" + mList.get(position).getMerchant_id());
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
    public void getDataByPage(int page) {
        // The page number is sent as a string, and mPriceTag may still be null on the first loads.
        Observable<GoodsBean> classifyGoods = mApi.getClassifyGoods
                (mClassId,
                        mScreenTag, mPriceTag, page + "");
        sendNetRequest(classifyGoods, new BaseSubscriber<GoodsBean>(mContext) {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
            }

            @Override
            public void onError(Throwable e) {
                // Failures reach the base class as the throwable's text.
                onResponseError(e.toString());
            }

            @Override
            public void onNext(GoodsBean goodsBean) {
                boolean isSuccess = CheckBaseDate.checkBaseDateSuccess(goodsBean, ((BaseActivity) getActivity()));
                // Data goes to onResponseSuccess only when the base check passes and the list is
                // non-null; otherwise the user sees the bad-response toast.
                if (isSuccess && goodsBean.getData() != null) {
                    onResponseSuccess(goodsBean);
                } else {
                    LogUtil.e("goodsBean.getData() == null==============>>");
                    showToast(R.string.error_bad_response);
                }
            }
        });
    }

    @Override
    protected List<GoodsBean.DataBean> getList(GoodsBean goodsBean) {
        // The base class takes each page's rows from here.
        return goodsBean.getData();
    }

    @Override
    protected BaseFragment.BarMode setBarMode() {
        return null;
    }

    @Override
    public void screenClassifyGoods(String screenTag, String priceTag) {
        mScreenTag = screenTag;
        mPriceTag = priceTag;
        LogUtil.e("screenClassifyGoods的mScreenTag=====>>" + mScreenTag);
        LogUtil.e("screenClassifyGoods的mPriceTag=====>>" + mPriceTag);

        // Reloads with the new filters, which getDataByPage reads again on every request.
        onRefresh();
    }
}
