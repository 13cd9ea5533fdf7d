/*
 * Shows one order's details, loaded from the server, and offers the actions that suit the order's
 * state. initView reads the order id, number, amount, an integer type and an isLeave flag from the
 * Intent, and uses type to pick which buttons and which top-right icon to show. initData fetches
 * the detail with mApi.infoOrder, then fills the header texts and a fresh OrderDetailAdapter.
 * Delete and confirm-receipt call the server and finish on success. Pay, cancel and refund open
 * another order screen, passing order_id.
 */
package com.norlara.fresh.module.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.liaoinstan.springview.widget.SpringView;
import com.norlara.fresh.R;
import com.norlara.fresh.base.App;
import com.norlara.fresh.base.BaseErrorActivity;
import com.norlara.fresh.basedata.BaseDataIntNull;
import com.norlara.fresh.module.order.adapter.OrderDetailAdapter;
import com.norlara.fresh.module.order.bean.DetailOrderBean;
import com.norlara.fresh.net.core.BaseSubscriber;
import com.norlara.fresh.net.core.ExceptionHandle;
import com.norlara.fresh.utils.CheckBaseDate;

import rx.Observable;
import rx.Subscriber;

public class OrderDetailActivity extends BaseErrorActivity implements SpringView.OnFreshListener {

    /**
     * Points at the most recently initialised instance, set in initView; nothing in this class
     * clears it.
     */
    public static OrderDetailActivity orderDetailActivity;
    @Bind(R.id.txt_money)
    TextView txt_money;
    @Bind(R.id.btn_refund_order)
    Button btn_refund_order;
    @Bind(R.id.btn_cancel_order)
    Button btn_cancel_order;
    @Bind(R.id.btn_go_pay)
    Button btn_go_pay;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.springView)
    SpringView springView;
    @Bind(R.id.img_no_data)
    ImageView imgNoData;
    @Bind(R.id.txt_no_data)
    TextView txtNoData;
    @Bind(R.id.txt_no_data_notice)
    TextView txtNoDataNotice;
    @Bind(R.id.layout_no_data)
    PercentRelativeLayout layoutNoData;
    @Bind(R.id.txt_order_number)
    TextView txt_order_number;
    @Bind(R.id.txt_order_time)
    TextView txt_order_time;
    @Bind(R.id.btn_sure_goods)
    Button btn_sure_goods;

    /**
     * Holds the last detail response; every successful load replaces it.
     */
    DetailOrderBean mDetailBean;
    int mType;
    OrderDetailAdapter mAdapter;
    String order_id, order_num;
    String mMoney;
    /**
     * Read from the isLeave extra, false when absent, and only handed on to the adapter.
     */
    boolean isLeave = false;

    @Override
    protected BarMode setBarMode() {
        return BarMode.IMG_TITLE_IMG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail_order;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("订单详情");
        setTopRight(R.mipmap.icon_delete);
        orderDetailActivity = this;
        isLeave = getIntent().getBooleanExtra("isLeave", false);
        // A missing type extra gives 0, the case that hides the top-right delete icon.
        mType = getIntent().getIntExtra("type", 0);
        order_id = getIntent().getStringExtra("order_id");
        order_num = getIntent().getStringExtra("order_num");
        mMoney = getIntent().getStringExtra("money");
        // The delete icon was already set above, so cases 1 and 3 set it again, and any type
        // outside 0 to 4 keeps it. Cases 0, 2 and 4 hide it. Each case only makes its listed
        // buttons visible; for example, type 2 shows pay and cancel.
        switch (mType) {
            case 0:
                topRight.setVisibility(View.GONE);
                break;
            case 1:
                setTopRight(R.mipmap.icon_delete);
                break;
            case 2:
                btn_go_pay.setVisibility(View.VISIBLE);
                btn_cancel_order.setVisibility(View.VISIBLE);
                topRight.setVisibility(View.GONE);
                break;
            case 3:
                setTopRight(R.mipmap.icon_delete);
                btn_refund_order.setVisibility(View.VISIBLE);
                break;
            case 4:
                topRight.setVisibility(View.GONE);
                btn_sure_goods.setVisibility(View.VISIBLE);
                break;
        }
        // Deletion goes through a confirmation popup; deleteOrder runs only from its confirm
        // button.
        setTopRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopTwo(R.string.alert_delete_order, "删除订单", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteOrder();
                    }
                });
            }
        });
        txt_money.setText("" + mMoney);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void onRefreshNet() {
        initData();
    }

    /**
     * Asks the server to delete order_id for App.uid. Only a response that passes CheckBaseDate
     * closes the screen; any other response leaves it open with a retry toast.
     */
    private void deleteOrder() {
        Observable<BaseDataIntNull> deleteOrder = mApi.delOrder(App.uid, order_id
        );
        sendNetRequest(deleteOrder, new Subscriber<BaseDataIntNull>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseDataIntNull baseDataIntNull) {
                boolean success = CheckBaseDate.checkBaseDateSuccess(baseDataIntNull);
                if (!success) {
                    showToast("删除订单失败,请重试");
                } else {
                    showToast("删除订单成功!");
                    finish();
                }
            }
        });

    }

    @Override
    protected void initData() {

        // Loads the detail for order_id for the current App.uid. Each call, whether at startup, on
        // pull-to-refresh or from onRefreshNet, builds a new adapter rather than updating the old
        // one.
        Observable<DetailOrderBean> detailOrderBeanObservable = mApi.infoOrder(App.uid, order_id
        );
        sendNetRequest(detailOrderBeanObservable, new BaseSubscriber<DetailOrderBean>(mContext) {

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {

            }

            @Override
            public void onError(Throwable e) {
                // Failures are passed to onErrorNet from BaseErrorActivity; onRefreshNet,
                // overridden above, reloads through initData.
                onErrorNet();
            }

            @Override
            public void onNext(DetailOrderBean detailOrderBean) {
                mDetailBean = detailOrderBean;
                // A null order number or add time shows as empty text rather than "null". The
                // number keeps its label prefix, so a null number shows the prefix alone.
                txt_order_number.setText("订单号:" + (detailOrderBean.getOrder_num() == null ? "" : detailOrderBean.getOrder_num()));
                txt_order_time.setText(detailOrderBean.getAddtime() == null ? "" : detailOrderBean.getAddtime());
                // The adapter receives the item list, the whole response and isLeave.
                mAdapter = new OrderDetailAdapter(mContext, detailOrderBean.getList(), detailOrderBean, isLeave);
                recyclerView.setAdapter(mAdapter);
            }
        });
    }

    public void clickDeleteOrder(View view) {
    }

    /**
     * Hands order_id, the amount and order_num to OrderPayActivity under the same extra keys that
     * activity reads.
     */
    public void gotoPay(View view) {
        Intent intent = new Intent(mContext, OrderPayActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("money", mMoney);
        intent.putExtra("order_num", order_num);
        openActivity(intent);
    }

    public void cancelOrder(View view) {
        Intent intent = new Intent(mContext, CancelReasonActivity.class);
        intent.putExtra("order_id", order_id);
        openActivity(intent);
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onLoadmore() {
        // The detail has no paging, so a load-more gesture only ends the SpringView's loading
        // state.
        springView.onFinishFreshAndLoad();
    }

    public void clickRefundOrder(View view) {
        Intent intent = new Intent(mContext, RefundReasonActivity.class);
        intent.putExtra("order_id", order_id);
        openActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigns the @Bind fields through OrderDetailActivity$$ViewBinder once the base onCreate
        // has returned.
        ButterKnife.bind(this);
    }

    public void sureGoods(View view) {
        showPopTwo("是否确认收货?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderModule orderModule = new OrderModule();
                // Sends status "3" with no message through OrderModule's activity overload. That
                // overload calls updateSuccess only for a response that passes CheckBaseDate, and
                // updateSuccess then shows a toast and closes this screen.
                orderModule.updateOrderState(activity, order_id, "3", null, new OrderModule.onSuccessUpdateListener() {
                    @Override
                    public void updateSuccess() {
                        showToast("确认收货成功!");
                        finish();
                    }
                });
            }
        });
    }
}
