/*
 * Shows an order's details in a RecyclerView: one row per product from the list, followed by one
 * footer row filled from the whole order bean. Each position is its own view type. The holder
 * class is chosen by comparing that type with the last position, so the footer always sits after
 * the items. The isLeave flag switches the footer between a refund reason and an order remark.
 */
package com.norlara.fresh.module.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norlara.fresh.R;
import com.norlara.fresh.base.App;
import com.norlara.fresh.module.order.bean.DetailOrderBean;
import com.norlara.fresh.utils.GlideUtils;
import com.norlara.fresh.utils.RecyclerViewAdapterHelper;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 订单详情列表：商品条目 + 底部收货/支付信息
 */
public class OrderDetailAdapter extends RecyclerViewAdapterHelper<DetailOrderBean.ListBean> {
    /**
     * Order-level data used only by the footer; when it is null the footer views are left
     * unfilled.
     */
    DetailOrderBean detailOrderBean;
    /**
     * True shows the refund title with the message field; false shows the remark title with the
     * remarks field.
     */
    boolean isLeave;
    /**
     * Always two decimals with at least one integer digit, e.g. 3.5 becomes "3.50" and 0 becomes
     * "0.00".
     */
    DecimalFormat df = new DecimalFormat("######0.00");
    public OrderDetailAdapter(Context mContext, List<DetailOrderBean.ListBean> list, DetailOrderBean detailOrderBean, boolean isLeave) {
        super(mContext, list);
        this.detailOrderBean = detailOrderBean;
        this.isLeave = isLeave;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row a distinct type, so onCreateMyViewHolder can
        // recognise the footer from its type alone. Recycled holders are then reused only at the
        // same position.
        return position;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, e.g. three products give 4 rows. A null list still yields
        // 1, so only the footer is shown.
        return mList == null ? 1 : mList.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        // Both layouts are inflated on every call, and only the one matching the type is kept.
        View inflate = mInflater.inflate(R.layout.item_detail_order, parent, false);
        View footView = mInflater.inflate(R.layout.item_bottom_order_detail, parent, false);

        // Depends on getItemViewType returning the position, e.g. with 4 rows, type 3 becomes the
        // footer holder.
        return viewType == getItemCount() - 1 ? new FootViewHolder(footView) : new ThisViewHolder(inflate);
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ThisViewHolder) {
            // Stops item binding when there is no product data to read.
            if (mList == null || mList.size() == 0) {
                return;
            }
            // Item positions run from 0 to size-1 because the footer takes the last slot.
            DetailOrderBean.ListBean listBean = mList.get(position);
            ((ThisViewHolder) holder).txt_title.setText(listBean.getProduct_name() == null ? "" : listBean.getProduct_name());
            ((ThisViewHolder) holder).txt_price_single.setText("￥" + df.format(listBean.getProduct_price()));
            ((ThisViewHolder) holder).txt_price.setText("￥" + df.format(listBean.getProduct_total()));
            ((ThisViewHolder) holder).txt_num.setText("×" + (listBean.getProduct_num() == null ? "" : listBean.getProduct_num()));

            // Without a picture path the image load is skipped.
            if (listBean.getPic() == null)
                return;
            Glide.with(mContext)
                    .load(checkGlideUrl(listBean.getPic()))
                    .apply(GlideUtils.bgOptions)
                    .into(((ThisViewHolder) holder).img_show);
        }
        if (holder instanceof FootViewHolder) {
            // Every null text field is shown as an empty string. Pay type "1" selects the first
            // label, any other non-null value selects the second, and null leaves it blank.
            if (detailOrderBean != null) {
                ((FootViewHolder) holder).txt_notice_title.setText(isLeave ? "退款原因:" : "订单备注:");
                ((FootViewHolder) holder).txt_recipe_name.setText(detailOrderBean.getReal_name() == null ? "" : detailOrderBean.getReal_name());
                ((FootViewHolder) holder).txt_recipe_phone.setText(detailOrderBean.getPhone() == null ? "" : detailOrderBean.getPhone());
                ((FootViewHolder) holder).txt_recipe_addresse.setText(detailOrderBean.getAddress() == null ? "" : detailOrderBean.getAddress());
                ((FootViewHolder) holder).txt_notice.setText(isLeave ? (detailOrderBean.getMessage() == null ? "" : detailOrderBean.getMessage()) : (detailOrderBean.getRemarks() == null ? "" : detailOrderBean.getRemarks()));
                ((FootViewHolder) holder).txt_order_time.setText(detailOrderBean.getAddtime() == null ? "" : detailOrderBean.getAddtime());
                ((FootViewHolder) holder).txt_pay_way.setText(detailOrderBean.getPay_type() == null ? "" : (detailOrderBean.getPay_type().equals("1") ? "微信" : "支付宝"));
            }
        }

    }

    // 相对路径补全为图片服务器地址
    protected String checkGlideUrl(String url) {
        // Prefixes the server_url meta-data value unless the url already contains it, e.g.
        // "/img/a.jpg" becomes server_url + "/img/a.jpg". The url must not be null, since contains
        // is called on it.
        if (!url.contains(App.getAppMetaData(App.getContext(), "server_url"))) {
            return App.getAppMetaData(App.getContext(), "server_url") + url;

        } else
            return url;
    }

    /**
     * Footer holder for the recipient, payment, time and note views of item_bottom_order_detail.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        TextView txt_recipe_name;
        TextView txt_recipe_phone;
        TextView txt_recipe_addresse;
        TextView txt_pay_way;
        TextView txt_order_time;
        TextView txt_notice;
        TextView txt_notice_title;

        public FootViewHolder(View itemView) {
            super(itemView);
            txt_recipe_name = itemView.findViewById(R.id.txt_recipe_name);
            txt_recipe_phone = itemView.findViewById(R.id.txt_recipe_phone);
            txt_recipe_addresse = itemView.findViewById(R.id.txt_recipe_addresse);
            txt_pay_way = itemView.findViewById(R.id.txt_pay_way);
            txt_order_time = itemView.findViewById(R.id.txt_order_time);
            txt_notice = itemView.findViewById(R.id.txt_notice);
            txt_notice_title = itemView.findViewById(R.id.txt_notice_title);
        }
    }

    /**
     * Product row holder for the image, name, unit price, line total and quantity.
     */
    public class ThisViewHolder extends RecyclerView.ViewHolder {

        ImageView img_show;
        TextView txt_title;
        TextView txt_price_single;
        TextView txt_price;
        TextView txt_num;

        public ThisViewHolder(View itemView) {
            super(itemView);
            img_show = itemView.findViewById(R.id.img_show);
            txt_title = itemView.findViewById(R.id.txt_title);
            txt_price_single = itemView.findViewById(R.id.txt_price_single);
            txt_price = itemView.findViewById(R.id.txt_price);
            txt_num = itemView.findViewById(R.id.txt_num);


        }
    }

}
