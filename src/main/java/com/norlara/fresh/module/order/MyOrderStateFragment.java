/*
 * Shows a paged list of the user's orders, requested with the "type" argument that initData reads
 * and that each getOrderList call sends. getAdapter binds each order row. showOrderState sets the
 * progress steps, status text and action buttons from the order_status code, and a nested grid
 * shows the order's goods. Clicks on the goods area open OrderDetailActivity with extras from
 * getOrderType and getOrderIsLeave, while the row buttons open the pay, cancel or refund screens
 * or confirm receipt. Every click handler reads its order from mList at the bound position when
 * tapped, so it uses whatever list the adapter holds at that moment.
 */
package com.norlara.fresh.module.order;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norlara.fresh.R;
import com.norlara.fresh.base.App;
import com.norlara.fresh.base.BaseFragment;
import com.norlara.fresh.base.BaseRecyclerFragment;
import com.norlara.fresh.module.order.bean.GetOrderListBean;
import com.norlara.fresh.utils.GlideUtils;
import com.norlara.fresh.utils.LogUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import rx.Subscriber;

public class MyOrderStateFragment extends BaseRecyclerFragment<GetOrderListBean.OrderListBean, GetOrderListBean> {
    /**
     * Set once in initData from the "type" argument and passed unchanged as the last getOrderList
     * parameter on every page request.
     */
    String mType;

    /**
     * 初始化数据,设置参数
     */
    @Override
    protected void initData() {
        // The fragment must be created with an arguments bundle; without one getArguments()
        // returns null and this line throws.
        mType = getArguments().getString("type");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting to page 1 and reloading on each resume, including the return from the detail,
        // pay, cancel or refund screens, lets status changes made there show in the list.
        page = 1;
        getDataByPage(page);
    }
    @Override
    protected CommonAdapter<GetOrderListBean.OrderListBean> getAdapter() {
        //订单列表；
        mAdapter = new CommonAdapter<GetOrderListBean.OrderListBean>(mContext, R.layout.item_all_goods_state, mList) {
            @Override
            protected void convert(final ViewHolder holder, final GetOrderListBean.OrderListBean orderListBean, final int parentPosition) {
                // Runs first, so the step views and buttons of a recycled row are reset before
                // this order's status is applied.
                showOrderState(holder, orderListBean.getOrder_status(), parentPosition);

                holder.setText(R.id.txt_time, orderListBean.getAddtime());
                // The total is shown with a yuan sign in front of the value formatDouble returns.
                holder.setText(R.id.txt_pay_real, "￥" + formatDouble(orderListBean.getTotal()));

                RecyclerView recyclerView = holder.getView(R.id.rv_all_goods);
                // Rows with a null or empty goods list get no inner adapter and no click
                // listeners, so they cannot open the order detail; a reused row drops its old ones.
                if (orderListBean.getList() != null && orderListBean.getList().size() != 0) {
                    //点击查看订单详情；
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The extras are read from mList at parentPosition when the click
                            // happens, not from the orderListBean captured at bind time.
                            Intent intent = new Intent(mContext, OrderDetailActivity.class);
                            intent.putExtra("type", getOrderType(mList.get(parentPosition).getOrder_status()));
                            intent.putExtra("isLeave", getOrderIsLeave(mList.get(parentPosition).getOrder_status()));
                            intent.putExtra("order_id", mList.get(parentPosition).getOrder_id() + "");
                            intent.putExtra("order_num", mList.get(parentPosition).getOrder_num());
                            intent.putExtra("money",formatDouble(mList.get(parentPosition).getTotal())+"");
                            openActivity(intent);
                        }
                    };
                    //商品列表

                    recyclerView.setLayoutManager(new GridLayoutManager(mContext, orderListBean.getList().size()));
                    // The grid set just above has one column per goods item, so 3 goods give
                    // spanCount 3 and fit on one row. GridLayoutManager rejects a span count below
                    // 1, and the non-empty check keeps that from happening.
                    recyclerView.setAdapter(new CommonAdapter<GetOrderListBean.OrderListBean.ListBean>(mContext, R.layout.item_goods_order, orderListBean.getList()) {
                        @Override
                        protected void convert(ViewHolder holder, GetOrderListBean.OrderListBean.ListBean listBean, int position) {

                            // Items without a picture skip Glide, so the ImageView keeps whatever
                            // it last displayed.
                            if(listBean.getPic()!=null){
                                Glide.with(mContext).load(checkGlideUrl(listBean.getPic())).apply(GlideUtils.bgOptions).into((ImageView)holder.getView(R.id.img_pic));
                            }

                            // Tapping a goods picture opens the same order detail as the row areas
                            // set below.
                            holder.getView(R.id.img_pic).setOnClickListener(onClickListener);
                        }
                    });
                    recyclerView.setOnClickListener(onClickListener);
                    holder.getView(R.id.txt_total_goods).setOnClickListener(onClickListener);
                    holder.getView(R.id.layout_all_goods).setOnClickListener(onClickListener);
                    holder.getView(R.id.layout_all_goods_show).setOnClickListener(onClickListener);

                } else {
                    recyclerView.setAdapter(null);
                    recyclerView.setOnClickListener(null);
                    holder.getView(R.id.txt_total_goods).setOnClickListener(null);
                    holder.getView(R.id.layout_all_goods).setOnClickListener(null);
                    holder.getView(R.id.layout_all_goods_show).setOnClickListener(null);
                }

            }

        };
        return mAdapter;
    }

    /**
     * 获取指定页码的数据
     */
    @Override
    public void getDataByPage(int page) {
        // The page number is sent as a string. onNext hands the whole response to
        // onResponseSuccess, which works with getList below, and errors reach onResponseError as
        // the exception text.
        sendNetRequest(mApi.getOrderList(App.uid, page + "", mType), new Subscriber<GetOrderListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                onResponseError(e.toString());
                LogUtil.e("");
            }

            @Override
            public void onNext(GetOrderListBean getOrderListBean) {
                onResponseSuccess(getOrderListBean);
            }
        });
    }

    @Override
    protected List<GetOrderListBean.OrderListBean> getList(GetOrderListBean getOrderListBean) {
        // Tells the base class where the rows are in the response: the bean's order_list.
        return getOrderListBean.getOrder_list();
    }

    @Override
    protected BarMode setBarMode() {
        return null;
    }

    @Override
    protected void setNoData() {
        // Empty-state picture for this list.
        img_no_data_only_img.setImageResource(R.drawable.bg_no_order);
    }

    /**
     * 根据状态显示对应的订单状态
     */
    public void showOrderState(ViewHolder holder, String state, final int position) {
        RadioButton rbtn_order_submit = holder.getView(R.id.img_order_submit);
        RadioButton rbtn_order_pay = holder.getView(R.id.img_order_pay);
        RadioButton rbtn_order_deliver = holder.getView(R.id.img_order_deliver);
        RadioButton rbtn_order_cancel = holder.getView(R.id.img_order_cancel);
        RadioButton rbtn_order_receipt = holder.getView(R.id.img_order_receipt);

        Button btn_go_pay = holder.getView(R.id.btn_go_pay);
        Button btn_cancle_order = holder.getView(R.id.btn_cancle_order);
        Button btn_refund_order = holder.getView(R.id.btn_refund_order);

        TextView txt_goods_state = holder.getView(R.id.txt_goods_state);

        RadioButton txt_order_submit = holder.getView(R.id.txt_submit);
        RadioButton txt_order_deliver = holder.getView(R.id.txt_order_deliver);
        RadioButton txt_order_pay = holder.getView(R.id.txt_order_pay);
        RadioButton txt_order_receipt = holder.getView(R.id.txt_order_receipt);
        RadioButton txt_order_cancel = holder.getView(R.id.txt_order_cancel);



        // The index order matters below. Indices 0 submit, 1 pay, 2 deliver and 3 receipt are the
        // progress steps that the i < 4 loops show. Index 4 is the cancel step, shown only for
        // status "8". Both arrays use the same order, so each icon stays paired with its text.
        final RadioButton[] radioButtons = new RadioButton[]{rbtn_order_submit, rbtn_order_pay, rbtn_order_deliver, rbtn_order_receipt, rbtn_order_cancel};
        final RadioButton[] textViews = new RadioButton[]{txt_order_submit, txt_order_pay, txt_order_deliver, txt_order_receipt, txt_order_cancel};
        // The icons, step texts and the three buttons are reset here before the status branch.
        for (int i = 0; i < radioButtons.length; i++) {
            radioButtons[i].setVisibility(View.GONE);
            radioButtons[i].setChecked(false);
            textViews[i].setVisibility(View.GONE);
            textViews[i].setChecked(false);
        }
        btn_cancle_order.setVisibility(View.GONE);
        btn_go_pay.setVisibility(View.GONE);
        btn_refund_order.setVisibility(View.GONE);
        // Handled codes are "0", "1", "2", "8", "3", "4", "6" and "7". Any other code leaves every
        // step and button hidden and does not set txt_goods_state.
        if (state.equals("0")) {
            //待付款
            for (int i = 0; i < 4; i++) {
                radioButtons[i].setVisibility(View.VISIBLE);
                textViews[i].setVisibility(View.VISIBLE);
            }
            // Unpaid orders show no checked step. btn_go_pay is shared with status "2", so each
            // branch that shows it sets its text and listener again.
            btn_go_pay.setVisibility(View.VISIBLE);
            btn_cancle_order.setVisibility(View.VISIBLE);
            btn_go_pay.setText("去支付");
            txt_goods_state.setText("待付款");
            btn_go_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, OrderPayActivity.class);
                    // position is this row's adapter position, captured when the row was bound.
                    intent.putExtra("order_id", mList.get(position).getOrder_id() + "");
                    intent.putExtra("money",formatDouble(mList.get(position).getTotal())+"");
                    intent.putExtra("order_num",mList.get(position).getOrder_num());
                    openActivity(intent);
                }
            });
            btn_cancle_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, CancelReasonActivity.class);
                    intent.putExtra("order_id", mList.get(position).getOrder_id() + "");
                    openActivity(intent);
                }
            });
        } else if (state.equals("1")) {
            //待发货
            for (int i = 0; i < 4; i++) {
                radioButtons[i].setVisibility(View.VISIBLE);
                textViews[i].setVisibility(View.VISIBLE);
                // For this status only index 1 (pay) is checked.
                if (i == 1) {
                    radioButtons[i].setChecked(true);
                    textViews[i].setChecked(true);
                }
            }
            txt_goods_state.setText("待发货");
        } else if (state.equals("2")) {
            //待收货
            for (int i = 0; i < 4; i++) {
                radioButtons[i].setVisibility(View.VISIBLE);
                textViews[i].setVisibility(View.VISIBLE);
                // Indices 0 to 2 are checked, which leaves receipt (index 3) unchecked.
                if (i <= 2) {
                    radioButtons[i].setChecked(true);
                    textViews[i].setChecked(true);
                }
            }
            txt_goods_state.setText("待收货");
            btn_go_pay.setVisibility(View.VISIBLE);
            btn_go_pay.setText("确认收货");
            btn_go_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Receipt is confirmed only after the user accepts the showPopTwo prompt.
                    showPopTwo("是否确认收货?", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OrderModule orderModule = new OrderModule();
                            // Sets the order to status "3", the code this method shows as
                            // completed. On success onRefresh reloads the list, so the row is
                            // rebound with the new status.
                            orderModule.updateOrderState(baseFragment, mList.get(position).getOrder_id() + "", "3", null, new OrderModule.onSuccessUpdateListener() {
                                @Override
                                public void updateSuccess() {
                                    onRefresh();
                                }
                            });
                        }
                    });

                }
            });
        } else if (state.equals("8")) {
            //已取消
            radioButtons[0].setVisibility(View.VISIBLE);
            // Cancelled orders show only the submit and cancel steps, both unchecked.
            radioButtons[4].setVisibility(View.VISIBLE);
            textViews[0].setVisibility(View.VISIBLE);
            textViews[4].setVisibility(View.VISIBLE);
            txt_goods_state.setText("已取消");
        } else if (state.equals("3")) {
            //已完成
            for (int i = 0; i < 4; i++) {
                radioButtons[i].setVisibility(View.VISIBLE);
                radioButtons[i].setChecked(true);
                textViews[i].setVisibility(View.VISIBLE);
                textViews[i].setChecked(true);
            }
            // The refund button appears only for status "3".
            btn_refund_order.setVisibility(View.VISIBLE);
            btn_refund_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, RefundReasonActivity.class);
                    intent.putExtra("order_id", mList.get(position).getOrder_id() + "");
                    openActivity(intent);

                }
            });

            txt_goods_state.setText("已完成");
        } else if (state.equals("4")) {
            //退款中
            for (int i = 0; i < 4; i++) {
                radioButtons[i].setVisibility(View.VISIBLE);
                radioButtons[i].setChecked(true);
                textViews[i].setVisibility(View.VISIBLE);
                textViews[i].setChecked(true);
            }
            txt_goods_state.setText("等待处理");
        } else if (state.equals("6")) {
            //已退款
            for (int i = 0; i < 4; i++) {
                radioButtons[i].setVisibility(View.VISIBLE);
                radioButtons[i].setChecked(true);
                textViews[i].setVisibility(View.VISIBLE);
                textViews[i].setChecked(true);
            }
            txt_goods_state.setText("已退款");
        } else if (state.equals("7")) {
            //已拒绝
            for (int i = 0; i < 4; i++) {
                radioButtons[i].setVisibility(View.VISIBLE);
                radioButtons[i].setChecked(true);
                textViews[i].setVisibility(View.VISIBLE);
                textViews[i].setChecked(true);
            }
            txt_goods_state.setText("已拒绝");
        }
    }

    /**
     * 根据生成的订单状态跳转到详情的订单所在的界面
     */
    public int getOrderType(String state) {
        // Maps the status to the detail screen type: "0" gives 2, "3" gives 3, "6", "7" and "8"
        // give 1, and "2" gives 4. Any other code, such as "1" or "4", stays 0. For example, a
        // refused order "7" opens the detail with type 1.
        int type = 0;
        if (state.equals("0")) {
            type = 2;//未付款
        } else if (state.equals("3")) {
            type = 3;//已完成
        } else if (state.equals("6") || state.equals("7") || state.equals("8")) {
            type = 1;//退款(取消,拒绝,)
        } else if (state.equals("2")) {
            type = 4;//待收货
        }
        return type;

    }

    /**
     * 订单详情是否需要显示留言
     */
    public boolean getOrderIsLeave(String state) {
        boolean isLeave = false;
        // Only "4", "6" and "7" give true; "8" (cancelled), for example, gives false.
        if (state.equals("6") || state.equals("7") || state.equals("4")) {
            isLeave = true;
        }
        return isLeave;
    }


}
