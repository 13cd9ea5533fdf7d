/*
 * Lists all goods of one order, received as the serializable "buyBean" extra, in a vertical
 * RecyclerView. Each row shows a cover image, the name, the price and the quantity. All the work
 * happens in initView; initData is empty.
 */
package com.norlara.fresh.module.order;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.norlara.fresh.R;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.module.shopcart.bean.ShopCartBean;
import com.norlara.fresh.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class AllGoodsActivity extends BaseActivity {


    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    ShopCartBean.DataBean mBuyBean;

    @Override
    protected BarMode setBarMode() {
        return BarMode.IMG_TITLE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_title_recycler;
    }

    @Override
    protected void initView() {
        setTitle("所有商品");
        mBuyBean = (ShopCartBean.DataBean) getIntent().getSerializableExtra("buyBean");
        // With no extra or an empty goods list, it returns before the layout manager and adapter
        // are set, so only the title is shown.
        if (mBuyBean == null || mBuyBean.getList().size() == 0) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(new CommonAdapter<ShopCartBean.DataBean.ListBean>(mContext, R.layout.item_all_goods_order, mBuyBean.getList()) {
            @Override
            protected void convert(ViewHolder holder, ShopCartBean.DataBean.ListBean listBean, int position) {
                ImageView img_show = holder.getView(R.id.img_show);
                // The cover URL goes through checkGlideUrl and is loaded by Glide with
                // GlideUtils.bgOptions applied.
                Glide.with(mContext).load(checkGlideUrl(listBean.getCover())).apply(GlideUtils.bgOptions).into(img_show);
                // A null product name is shown as an empty string.
                holder.setText(R.id.txt_title, listBean.getPro_name() == null ? "" : listBean.getPro_name());
                // For example, a price of 12.5 and a buy_num of 3 show as "￥12.5" and "×3".
                holder.setText(R.id.txt_price, "￥" + listBean.getPrice());
                holder.setText(R.id.txt_num, "×" + listBean.getBuy_num());
            }
        });
    }

    @Override
    protected void initData() {

    }
}
