/*
 * Shows one merchant's goods for one category as a paged list inside a parent fragment, and opens
 * goods detail or adds to the cart from each row. initData reads class_id and merchant_id from the
 * fragment arguments. getDataByPage sends them with the page number. onNext checks the response
 * and hands a GoodsBean with a non-null list to onResponseSuccess, and getList pulls that list
 * back out. Downward scrolling is reported to the parent fragment through RefreshListener.
 */
package com.norlara.fresh.module.boutique;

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

public class BoutiqueShowFragment extends BaseRecyclerFragment<GoodsBean.DataBean,GoodsBean> {
    /**
     * Both are filled only in initData from the arguments and sent unchanged with every page
     * request.
     */
    private String mClassId,merchant_id;
    private RefreshListener mListener;

    @Override
    protected BaseFragment.BarMode setBarMode() {
        return null;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The parent fragment must implement RefreshListener or this cast throws
        // ClassCastException; when the fragment is not nested, getParentFragment gives null and
        // scroll events are simply not reported.
        mListener = (RefreshListener) getParentFragment();
        layout_container.setBackgroundColor(Color.WHITE);
        // onFling only logs the vertical velocity and returns false, so the RecyclerView still
        // runs its normal fling.
        mRecyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                LogUtil.e("velocityY=========>>"+velocityY);
                return false;
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // With its default of 0, any dy of 1 or more passes the check below.
            int mScrollThreshold;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                boolean isSignificantDelta = Math.abs(dy) > mScrollThreshold;
                if (isSignificantDelta) {
                    // Only downward content movement (positive dy) notifies the parent; for
                    // example dy = 12 notifies and dy = -12 does not.
                    if (dy > 0) {
                        if (mListener!=null)
                        mListener.notifyRefresh();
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
        // getArguments must be non-null; a missing key makes getString return null, and that null
        // is then passed to the request as is.
        mClassId = getArguments().getString("class_id");
        merchant_id = getArguments().getString("merchant_id");
        super.initData();
    }

    @Override
    protected CommonAdapter<GoodsBean.DataBean> getAdapter() {
        mAdapter = new CommonAdapter<GoodsBean.DataBean>(mContext, R.layout.item_classify_show, mList) {
            @Override
            protected void convert(ViewHolder holder, GoodsBean.DataBean itemBean, int position) {
                holder.setText(R.id.txt_title,itemBean.getPro_name());
                // A special offer of exactly "0.00" is treated as no offer, so the regular price
                // is shown; for example offer "0.00" with price "9.90" shows ￥9.90, while offer
                // "7.50" shows ￥7.50.
                holder.setText(R.id.txt_price,"￥"+(itemBean.getSpecial_offer().equals("0.00")?itemBean.getPrice():itemBean.getSpecial_offer()));

                Glide.with(mContext)
                        .load(itemBean.getCover())
                        .apply(GlideUtils.bgOptions)
                        .into((ImageView) holder.getView(R.id.img_show));
                // A new listener is made on each bind and captures this row's item, so a recycled
                // row's button adds the item it currently shows.
                View.OnClickListener addCartListener = new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        final ShopCartModule shopCartModule = new ShopCartModule();
                        // The cast requires the host activity to be a BaseActivity; the product id
                        // becomes a string by concatenation.
                        shopCartModule.addShopCartGoods(mContext, (BaseActivity)getActivity(), "" + itemBean.getPro_id(),2);
                    }
                };
                holder.getView(R.id.ibtn_buy).setOnClickListener(addCartListener);
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(mContext,GoodsDetailActivity.class);
                // position indexes mList, the same list the adapter was built on, so the extras
                // belong to the clicked row.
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

        // The page number becomes a string by concatenation; for example page 3 is sent as "3".
        Observable<GoodsBean> classifyGoods = mApi.getGoodsListWithMerchants(merchant_id,mClassId,"1",""+currentPage);

        sendNetRequest(classifyGoods, new BaseSubscriber<GoodsBean>(mContext) {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable ex) {

            }

            @Override
            public void onError(Throwable e) {
                // Any other failure is reduced to its toString text and passed to the base class's
                // error handler.
                onResponseError(e.toString());
            }

            @Override
            public void onNext(GoodsBean goodsBean) {
                boolean isSussess = CheckBaseDate.checkBaseDateSuccess(goodsBean,(BaseActivity)getActivity());
                // Both conditions must hold, so onResponseSuccess is only given a GoodsBean whose
                // list is non-null; a response that passes CheckBaseDate but has no list gets the
                // same toast as a failed one.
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
    protected List<GoodsBean.DataBean> getList(GoodsBean goodsBean) {
        // Gives the base class the rows of a response; onNext has already required this list to be
        // non-null.
        return goodsBean.getData();
    }
}
