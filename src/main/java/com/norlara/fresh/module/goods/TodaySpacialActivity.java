/*
 * Lists today's special-offer goods under a header image, on top of a base class that pairs a
 * header with a list. getDataByPage fetches the whole special list whatever the page number, loads
 * the response image into the header and hands the response to onResponseSuccess, with getList
 * naming the rows. onLoadmore only ends the spring view's refresh and load state, so no further
 * page is requested. Each row shows the offer and normal price, adds its goods to the cart from
 * the buy button, and opens GoodsDetailActivity on a tap.
 */
package com.norlara.fresh.module.goods;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norlara.fresh.R;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.base.BaseRecyclerHeadActivity;
import com.norlara.fresh.module.goods.bean.SpacialBean;
import com.norlara.fresh.module.shopcart.ShopCartModule;
import com.norlara.fresh.net.core.BaseSubscriber;
import com.norlara.fresh.net.core.ExceptionHandle;
import com.norlara.fresh.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import rx.Observable;

public class TodaySpacialActivity extends BaseRecyclerHeadActivity<SpacialBean.ListBean, SpacialBean> {

    /**
     * Set in getHeadView and filled in onNext, so the header must be built before a response
     * arrives.
     */
    ImageView img_head;

    @Override
    protected BaseActivity.BarMode setBarMode() {
        return BaseActivity.BarMode.IMG_TITLE;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("今日特价");
    }



    @Override
    protected CommonAdapter<SpacialBean.ListBean> getAdapter() {
        mAdapter = new CommonAdapter<SpacialBean.ListBean>(mContext, R.layout.item_today_special, mList) {
            @Override
            protected void convert(ViewHolder holder, final SpacialBean.ListBean dataBean, int position) {
                holder.setText(R.id.txt_title, dataBean.getPro_name() == null ? "" : dataBean.getPro_name());
                // Shows the offer price and the normal price side by side, each through
                // formatDouble.
                holder.setText(R.id.txt_price, "￥" + formatDouble(dataBean.getSpecial_offer()));
                holder.setText(R.id.txt_price_normal, "￥" + formatDouble(dataBean.getPrice()));
                if (dataBean.getCover() != null) {
                    Glide.with(mContext).load(checkGlideUrl(dataBean.getCover())).apply(GlideUtils.bgOptions).into((ImageView) holder.getView(R.id.img_show));
                }
                // The buy button gets its listener on every bind, with or without a cover.
                View.OnClickListener addCartListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShopCartModule module = new ShopCartModule();
                        // This overload takes no success listener, so no cart badge is refreshed
                        // from here.
                        module.addShopCartGoods(mContext, activity, "" + dataBean.getPro_id());
                    }
                };
                holder.getView(R.id.ibtn_buy).setOnClickListener(addCartListener);
            }
        };

        // Handles taps on the row as a whole, apart from the buy button.
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                // Sent as Strings because GoodsDetailActivity reads both with getStringExtra. The
                // position counts the header row, so the goods are one place earlier in mList.
                intent.putExtra("pro_id", "" + mList.get(position - 1).getPro_id());
                intent.putExtra("merchant_id", "" + mList.get(position - 1).getMerchant_id());
                openActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        return mAdapter;
    }






    @Override
    public View getHeadView() {
        // Inflated with no parent, so the header's root layout parameters are not applied against
        // a container.
        headView = LayoutInflater.from(mContext).inflate(R.layout.item_today_spacial_header, null);
        img_head = (ImageView) headView.findViewById(R.id.img_pic);
        return headView;
    }


    @Override
    public void onLoadmore() {
        mSpringView.onFinishFreshAndLoad();
    }

    @Override
    public void getDataByPage(int page) {
        // The page argument is not used: every call asks for the same full special list.
        Observable<SpacialBean> spacialBeanObservable = mApi.moreSpecialGoods();

        sendNetRequest(spacialBeanObservable, new BaseSubscriber<SpacialBean>(mContext) {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {

            }

            // Failures that arrive as a plain Throwable are passed to onResponseError as text,
            // while the ResponeThrowable overload above does nothing.
            @Override
            public void onError(Throwable e) {
                onResponseError(e.toString());
            }

            @Override
            public void onNext(SpacialBean spacialBean) {
                if (spacialBean.getImg() != null) {
                    // The header uses bgOptionsLength, while the rows use bgOptions.
                    Glide.with(mContext).load(checkGlideUrl(spacialBean.getImg())).apply(GlideUtils.bgOptionsLength).into(img_head);
                }
                onResponseSuccess(spacialBean);
            }
        });
    }


    @Override
    protected List<SpacialBean.ListBean> getList(SpacialBean spacialBean) {
        return spacialBean.getList();
    }

    /**
     * Left empty, so no empty-state view is set up here.
     */
    @Override
    protected void setNoData() {
    }
}
