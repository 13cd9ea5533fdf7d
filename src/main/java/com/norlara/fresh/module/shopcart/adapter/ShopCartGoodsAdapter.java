/*
 * Shows one seller's goods as cart rows and routes taps on them to the screen that owns the cart.
 * Each row shows a checkbox, cover image, title, stock, unit price and wanted quantity. Add and
 * reduce taps go through UpdateShopCartGoods, and checkbox taps go through
 * NotifyShopCartRefreshTotalListener; the fragment or activity passed to the constructor serves as
 * both. The seller checkbox and parentPosition should be set before rows are bound and tapped,
 * because row listeners read them to report the seller index and to tick the seller box once every
 * good is checked.
 */
package com.norlara.fresh.module.shopcart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norlara.fresh.R;
import com.norlara.fresh.base.App;
import com.norlara.fresh.module.main.ShopCartFragment;
import com.norlara.fresh.module.shopcart.ShopCartActivity;
import com.norlara.fresh.module.shopcart.bean.ShopCartBean;
import com.norlara.fresh.myinterface.NotifyShopCartRefreshTotalListener;
import com.norlara.fresh.utils.GlideUtils;
import com.norlara.fresh.utils.RecyclerViewAdapterHelper;

import java.util.List;

public class ShopCartGoodsAdapter extends RecyclerViewAdapterHelper<ShopCartBean.DataBean.ListBean> {

    /**
     * Receives add and reduce requests; each constructor assigns it the same host object as
     * listener.
     */
    UpdateShopCartGoods interfaceUpdate;
    NotifyShopCartRefreshTotalListener listener;

    /**
     * Handed unchanged to delShopCartGood on each reduce tap.
     */
    ShopCartAdapter.MyViewHolder myViewHolder;
    ShopCartAdapter cartAdapter;
    /**
     * Seller-level checkbox, written by every goods checkbox change; a null value makes that
     * change listener fail.
     */
    CheckBox checkBox_seller;
    /**
     * Index of this seller in the outer cart list, sent with every callback so the host can find a
     * good by (parent, child).
     */
    int parentPosition;

    public CheckBox getCheckBox_seller() {
        return checkBox_seller;
    }

    public void setCheckBox_seller(CheckBox checkBox_seller) {
        this.checkBox_seller = checkBox_seller;
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    /**
     * ShopCartFragment must implement both callback interfaces, since one instance fills both
     * fields.
     */
    public ShopCartGoodsAdapter(Context mContext, List<ShopCartBean.DataBean.ListBean> list, ShopCartFragment fragment) {
        super(mContext, list);
        interfaceUpdate = fragment;
        listener = fragment;
    }


    public ShopCartGoodsAdapter(Context mContext, List<ShopCartBean.DataBean.ListBean> list, ShopCartActivity activity) {
        super(mContext, list);
        interfaceUpdate = activity;
        listener = activity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false takes the RecyclerView's layout params without attaching the
        // row.
        View inflate = mInflater.inflate(R.layout.item_item_goods_cart, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {

            // This bean and position are captured by every listener created below, so a tap acts
            // on the item bound here.
            final ShopCartBean.DataBean.ListBean listBean = mList.get(position);

            // The previous bind's listener would write this state into its own item.
            ((MyViewHolder) holder).checkbox_goods.setOnCheckedChangeListener(null);
            ((MyViewHolder) holder).checkbox_goods.setChecked(listBean.isChecked());

            ((MyViewHolder) holder).txt_num.setText("库存: " + listBean.getStock());
            //商品标题
            ((MyViewHolder) holder).txt_title.setText(listBean.getPro_name() == null ? "" : listBean.getPro_name());

            //设置商品单价
            ((MyViewHolder) holder).txt_price_single.setText("单价:  ￥" +
                    (listBean.getSpecial_offer().equals("0.00") ? listBean.getPrice() : listBean.getSpecial_offer()));

            //设置商品缩略图
            if (listBean.getCover() != null) {
                // checkGlideUrl makes the cover address absolute before loading; a null cover
                // loads nothing.
                Glide.with(mContext)
                        .load(checkGlideUrl(listBean.getCover()))
                        .apply(GlideUtils.bgOptions)
                        .into(((MyViewHolder) holder).img_pic);
            }

            ((MyViewHolder) holder).txt_want_num.setText(String.valueOf(listBean.getBuy_num()));

            // One listener serves both buttons and branches on the view id.
            final View.OnClickListener itemShopCartGoodsListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //增加商品数量
                    if (view.getId() == R.id.btn_add) {
                        // The host receives the quantity view and checkbox so it can update them
                        // in place once its request finishes.
                        interfaceUpdate.addShopCartGood(listBean, parentPosition, position, ((MyViewHolder) holder).txt_want_num, ((MyViewHolder) holder).checkbox_goods);
                    }
                    //减少商品数量
                    else if (view.getId() == R.id.btn_reduce) {
                        // A good whose wanted count is already 0 is dropped from this list
                        // locally, without asking the host.
                        if (listBean.getBuy_num() == 0) {
                            mList.remove(position);
                            // Rebinds every row, so the count and the positions the rows keep follow.
                            notifyDataSetChanged();
                        } else {
                            // Otherwise the host lowers the count; it gets the list and this
                            // adapter so it can change or refresh rows itself.
                            interfaceUpdate.delShopCartGood(((MyViewHolder) holder).txt_want_num, position, parentPosition, mList, ShopCartGoodsAdapter.this, myViewHolder);
                        }

                    }
                }
            };
            ((MyViewHolder) holder).btn_add.setOnClickListener(itemShopCartGoodsListener);
            ((MyViewHolder) holder).btn_reduce.setOnClickListener(itemShopCartGoodsListener);

            ((MyViewHolder) holder).checkbox_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A CompoundButton toggles before its click listener runs, so the change
                    // listener below has already updated the bean when totals are refreshed and
                    // isChecked reports the new state.
                    listener.notifyShopCartRefreshTotal();
                    //通知商品的选中状态
                    listener.signCheckedGoods(position, parentPosition, ((MyViewHolder) holder).checkbox_goods.isChecked());

                }
            });

            ((MyViewHolder) holder).checkbox_goods.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                // Also fires on setChecked calls made after bind; the listener is cleared before
                // the bind-time setChecked so that call skips it.
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    //修改当前商品选择状态
                    listBean.setChecked(((MyViewHolder) holder).checkbox_goods.isChecked());

                    //判断商品是否全部选中
                    boolean isAll = false;
                    // isAll ends true only if every good is checked, e.g. three goods with the
                    // second unchecked stops at index 1 with false; an empty list leaves it false.
                    for (int i = 0; i < mList.size(); i++) {
                        if (!mList.get(i).isChecked()) {
                            isAll = false;
                            break;
                        } else {
                            isAll = true;
                        }
                    }
                    checkBox_seller.setChecked(isAll);
                }
            });
        }
    }

    /**
     * Implemented by the host to perform quantity changes on the server side and refresh the row.
     */
    public interface UpdateShopCartGoods {
        void addShopCartGood(ShopCartBean.DataBean.ListBean listBean, int parentPosition, int childPosition, TextView txt_want_num, CheckBox checkbox_goods);

        void delShopCartGood(TextView txt_want_num, int childPosition, int parentPosition, List<ShopCartBean.DataBean.ListBean> list, ShopCartGoodsAdapter shopCartGoodsAdapter, ShopCartAdapter.MyViewHolder myViewHolder);
    }

    /**
     * Caches the row's views so each bind skips findViewById.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkbox_goods;
        public ImageView img_pic;
        public TextView txt_title;
        public TextView txt_num;
        public TextView txt_price_single;
        public Button btn_add;
        public TextView txt_want_num;
        public Button btn_reduce;

        public MyViewHolder(View itemView) {
            super(itemView);
            checkbox_goods = (CheckBox) itemView.findViewById(R.id.checkbox_goods);
            img_pic = (ImageView) itemView.findViewById(R.id.img_pic);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_num = (TextView) itemView.findViewById(R.id.txt_num);
            txt_price_single = (TextView) itemView.findViewById(R.id.txt_price_single);
            btn_add = (Button) itemView.findViewById(R.id.btn_add);
            txt_want_num = (TextView) itemView.findViewById(R.id.txt_want_num);
            btn_reduce = (Button) itemView.findViewById(R.id.btn_reduce);
        }
    }

    /**
     * 判断返回的商品缩略图地址是否含有基本地址,若有则不再添加基本地址
     *
     * @param cover 从服务器返回的商品缩略图地址
     * @return 拼接好的商品缩略图地址
     */
    protected String checkGlideUrl(String cover) {
        // A cover that already contains the server_url meta-data value is used as is; otherwise
        // that value is prefixed, so "/img/a.jpg" becomes base plus "/img/a.jpg".
        return cover.contains(App.getAppMetaData(App.getContext(), "server_url")) ? cover : App.getAppMetaData(App.getContext(), "server_url") + cover;
    }

}
