/*
 * Builds the shop cart list for a RecyclerView: position 0 is an address header, and each later
 * position is one seller from mList, whose goods are shown in a nested RecyclerView. The
 * constructor creates one ShopCartGoodsAdapter per seller and keeps it in mListAdapter at the same
 * index as mList, so row p uses index p-1 in both lists. The host fragment or activity opens the
 * address list and also acts as the NotifyShopCartRefreshTotalListener, which hears seller
 * checkbox clicks and recomputes the total. The header text comes from the SPUtils keys
 * address_name, address_phone and address.
 */
package com.norlara.fresh.module.shopcart.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.norlara.fresh.R;
import com.norlara.fresh.module.main.ShopCartFragment;
import com.norlara.fresh.module.order.OrderAddressListActivity;
import com.norlara.fresh.module.shopcart.ShopCartActivity;
import com.norlara.fresh.module.shopcart.bean.ShopCartBean;
import com.norlara.fresh.myinterface.NotifyShopCartRefreshTotalListener;
import com.norlara.fresh.utils.LogUtil;
import com.norlara.fresh.utils.RecyclerViewAdapterHelper;
import com.norlara.fresh.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopCartAdapter extends RecyclerViewAdapterHelper<ShopCartBean.DataBean> {
    /**
     * Filled only in the constructors; index i serves the seller mList.get(i).
     */
    private List<ShopCartGoodsAdapter> mListAdapter = new ArrayList<>();

    public interface AddressInterface{
        void getAddress(View view);
    }

    public interface ShopCartInterface{
        void shopCartGoods(List<ShopCartBean.DataBean.ListBean> mList,int parentPosition,int position);
    }

    /**
     * Only one of activity and fragment is set, depending on the constructor; the other stays
     * null, and the click handlers check for that.
     */
    private ShopCartActivity activity;
    private ShopCartFragment fragment;
    private NotifyShopCartRefreshTotalListener listener;

    /**
     * A null mList is allowed here: no goods adapters are made, and getItemCount returns 1, the
     * header alone. The checkBox argument is not stored.
     */
    public ShopCartAdapter(Context mContext, List<ShopCartBean.DataBean> mList, ShopCartFragment fragment, CheckBox checkBox) {
        super(mContext, mList);
        this.fragment=fragment;
        this.listener= fragment;
        if (this.mList != null){
            for(ShopCartBean.DataBean bean:this.mList){
                mListAdapter.add(new ShopCartGoodsAdapter(mContext,bean.getList(),fragment));
            }
        }
    }

    /**
     * This constructor loops over mList with no null check, so mList must not be null.
     */
    public ShopCartAdapter(Context mContext, List<ShopCartBean.DataBean> mList, ShopCartActivity activity, CheckBox checkBox) {
        super(mContext, mList);
        this.activity=activity;
        this.listener=activity;
        for (ShopCartBean.DataBean bean:this.mList){
            mListAdapter.add(new ShopCartGoodsAdapter(mContext,bean.getList(),activity));
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header: 3 sellers give 4 rows, and a null list gives 1.
        return mList==null?1:mList.size()+1;
    }
    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is never reused at another position, and
        // onCreateMyViewHolder receives the position as viewType.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only viewType 0, the header, gets the address layout; every other type gets a seller
        // row.
        if(viewType==0){
            inflate = mInflater.inflate(R.layout.item_header_address, parent, false);
            holder = new MyAddressHolder(inflate);
        }else {
            inflate = mInflater.inflate(R.layout.item_goods_cart, parent, false);
            holder = new MyViewHolder(inflate);
        }
        return holder;
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The no-address layout shows when any of the three saved values is null; otherwise the
        // filled layout shows. headHolder keeps the bound header for getHeadHolder.
        if(holder instanceof MyAddressHolder){
            headHolder = (MyAddressHolder) holder;

            ((MyAddressHolder) holder).layout_no_address.setVisibility(SPUtils.getSPUtils().getString("address_name")==null||SPUtils.getSPUtils().getString("address_phone")==null||SPUtils.getSPUtils().getString("address")==null?View.VISIBLE:View.GONE);
            ((MyAddressHolder) holder).layout_have_address.setVisibility(SPUtils.getSPUtils().getString("address_name")==null||SPUtils.getSPUtils().getString("address_phone")==null||SPUtils.getSPUtils().getString("address")==null?View.GONE:View.VISIBLE);

            ((MyAddressHolder) holder).layout_no_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both address layouts open OrderAddressListActivity through whichever host
                    // this adapter was built with.
                    if (fragment!=null){
                        fragment.openActivity(OrderAddressListActivity.class);
                    }
                    if(activity!=null){
                        activity.openActivity(OrderAddressListActivity.class);
                    }
                }
            });

            ((MyAddressHolder) holder).layout_have_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragment!=null){
                        fragment.openActivity(OrderAddressListActivity.class);
                    }
                    if(activity!=null){
                        activity.openActivity(OrderAddressListActivity.class);
                    }
                }
            });

            // The text is set only when all three values exist; otherwise the TextViews keep what
            // they held before.
            if(SPUtils.getSPUtils().getString("address_name")!=null&&SPUtils.getSPUtils().getString("address_phone")!=null&&SPUtils.getSPUtils().getString("address")!=null){
                ((MyAddressHolder) holder).txt_address.setText(SPUtils.getSPUtils().getString("address"));
                ((MyAddressHolder) holder).txt_name.setText(SPUtils.getSPUtils().getString("address_name"));
                ((MyAddressHolder) holder).txt_phone.setText(SPUtils.getSPUtils().getString("address_phone"));
            }

        }
        if (holder instanceof MyViewHolder) {
            LogUtil.e("适配器里的position----------------->>"+position);
            // Removes the header offset: row 1 maps to seller 0.
            int sellerPosition=position-1;
            final ShopCartBean.DataBean dataBean = mList.get(sellerPosition);
            // The seller's flag follows its box, which the goods rows check only when all are checked.
            ((MyViewHolder) holder).checkbox_seller.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    dataBean.setChecked(isChecked);
                }
            });
            ((MyViewHolder) holder).checkbox_seller.setChecked(dataBean.isChecked());
            ((MyViewHolder) holder).txt_seller_name.setText(dataBean.getName() == null ? "" : dataBean.getName());
            // 购物车商品
            ((MyViewHolder) holder).rv_item_item_goods.setLayoutManager(new LinearLayoutManager(mContext));
            // The goods adapter gets this row's seller checkbox so the goods rows can check or
            // uncheck it. parentPosition receives the row position with the header offset, unlike
            // sellerPosition.
            ShopCartGoodsAdapter shopCartGoodsAdapter=mListAdapter.get(sellerPosition);
            shopCartGoodsAdapter.setCheckBox_seller(((MyViewHolder) holder).checkbox_seller);
            shopCartGoodsAdapter.setParentPosition(position);
            // updateList puts the same adapter back at sellerPosition before it is attached to the
            // nested list.
            updateList(mListAdapter,sellerPosition,shopCartGoodsAdapter);
            LogUtil.e("mListAdapter的长度----------------->>"+mListAdapter.size());
            ((MyViewHolder) holder).rv_item_item_goods.setAdapter(mListAdapter.get(sellerPosition));
            /**设置对应的监听器接口*/
            ((MyViewHolder) holder).checkbox_seller.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By the time onClick runs, the box has already toggled, and the change
                    // listener above has set dataBean's flag.
                    LogUtil.e("点击checkbox_seller的position===>>"+sellerPosition);
                    LogUtil.e("点击checkbox_seller的checked===>>"+((MyViewHolder) holder).checkbox_seller.isChecked());
                    List<ShopCartBean.DataBean.ListBean> listTemps = new ArrayList<>();
                    // Sets the seller flag once per goods item and collects the items into
                    // listTemps. With no goods, the loop does nothing and only the change
                    // listener's update stands.
                    for(int i=0;i<dataBean.getList().size();i++){
                        ShopCartBean.DataBean.ListBean data=dataBean.getList().get(i);
                        dataBean.setChecked(((MyViewHolder) holder).checkbox_seller.isChecked());
                        listTemps.add(data);
                    }
                    // sellerPosition is the index into mList, without the header offset.
                    listener.signCheckedSeller(sellerPosition,((MyViewHolder) holder).checkbox_seller.isChecked());
                    // The host recomputes the total after the seller's check state has been passed
                    // on.
                    listener.notifyShopCartRefreshTotal();
                }
            });
        }
    }

    /**
     * A seller row: its checkbox, its name and the nested list of its goods.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkbox_seller;
        public TextView txt_seller_name;
        public RecyclerView rv_item_item_goods;

        public MyViewHolder(View itemView) {
            super(itemView);
            checkbox_seller = itemView.findViewById(R.id.checkbox_seller);
            txt_seller_name = itemView.findViewById(R.id.txt_seller_name);
            rv_item_item_goods = itemView.findViewById(R.id.rv_item_item_goods);
        }
    }

    /**
     * The creation code overwrites this on every holder it creates.
     */
    View inflate;
    MyAddressHolder headHolder;
    public class MyAddressHolder extends RecyclerView.ViewHolder {
        public View layout_have_address,layout_no_address;
        public TextView txt_update,txt_name,txt_phone,txt_address,txt_add_address;
        public View view;
        public MyAddressHolder(View headView) {
            super(headView);
            layout_have_address=headView.findViewById(R.id.layout_have_address);
            layout_no_address=headView.findViewById(R.id.layout_no_address);
            txt_update=(TextView)headView.findViewById(R.id.txt_update);
            txt_name=(TextView)headView.findViewById(R.id.txt_name);
            txt_phone=(TextView)headView.findViewById(R.id.txt_phone);
            txt_address=(TextView)headView.findViewById(R.id.txt_address);
            txt_add_address=(TextView)headView.findViewById(R.id.txt_add_address);
            view=headView.findViewById(R.id.layout_container);
        }
    }

    /**
     * Ends with bean at position and the other elements in their old order. For example, with size
     * 3 and position 2, the remove leaves 2 elements and add appends bean at index 2; with
     * position 0 it is inserted back at index 0.
     */
    public void updateList(List list, int position, Object bean){
        int size=list.size();
        list.remove(position);
        if(position==size-1){
            list.add(bean);
        }else {
            list.add(position,bean);
        }
    }

    /**
     * Returns the list itself, so changes made by callers affect this adapter's rows.
     */
    public List<ShopCartGoodsAdapter> getmListAdapter() {
        return mListAdapter;
    }

    /**
     * Null until the header row has been bound once.
     */
    public MyAddressHolder getHeadHolder() {
        return headHolder;
    }
}
