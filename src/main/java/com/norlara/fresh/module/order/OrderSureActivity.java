/*
 * Shows an order-confirmation screen for the cart items passed in the "buyBean" extra, then
 * submits them as an order. initView fills the recipient from stored preferences and lays the item
 * thumbnails out in one row. initData totals the price and builds semicolon-joined id, price and
 * quantity strings. submitOrder sends those strings with the stored address id and the remark,
 * then moves to OrderPayActivity. The remark comes back from NoteInformationActivity through
 * onActivityResult under REMARKS_CODE.
 */
package com.norlara.fresh.module.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.norlara.fresh.R;
import com.norlara.fresh.base.App;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.module.shopcart.bean.ShopCartBean;
import com.norlara.fresh.utils.CheckBaseDate;
import com.norlara.fresh.utils.GlideUtils;
import com.norlara.fresh.utils.LogUtil;
import com.norlara.fresh.utils.SPUtils;
import com.norlara.fresh.utils.SpaceItemDecoration;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class OrderSureActivity extends BaseActivity {
    @Bind(R.id.txt_name)
    TextView txt_name;
    @Bind(R.id.txt_phone)
    TextView txt_phone;
    @Bind(R.id.txt_address)
    TextView txt_address;
    @Bind(R.id.txt_update)
    TextView txt_update;
    @Bind(R.id.layout_have_address)
    LinearLayout layout_have_address;
    @Bind(R.id.layout_all_goods)
    View layout_all_goods;
    @Bind(R.id.layout_leave_word)
    RelativeLayout layout_leave_word;
    @Bind(R.id.txt_pay)
    TextView txt_pay;
    @Bind(R.id.txt_pay_price)
    TextView txt_pay_price;
    @Bind(R.id.btn_settlement)
    Button btn_settlement;
    @Bind(R.id.rv_all_goods)
    RecyclerView rv_all_goods;
    @Bind(R.id.txt_remark)
    TextView txt_remark;
    @Bind(R.id.txt_total_goods)
    TextView txt_total_goods;
    private CommonAdapter<ShopCartBean.DataBean.ListBean> mAdapter;
    ShopCartBean.DataBean mBuyBean;
    /**
     * Running total of buy_num times price over all items, built in initData. It is shown on
     * screen and later passed, formatted, to the payment screen.
     */
    private double mMoney;
    /**
     * These three strings are parallel by position: the nth id, price and quantity belong to the
     * same item, so they must be appended in the same loop order.
     */
    String mProIds = "";
    String mProPrices = "";
    String mProNum = "";
    String merchant_id = "4";
    /**
     * Stays null until a remark returns from NoteInformationActivity, and is passed to sendOrder
     * as is.
     */
    private String mRemark;
    /**
     * Request code that onActivityResult matches to recognise the remark screen's reply.
     */
    public static final int REMARKS_CODE = 111;

    @Override
    protected BarMode setBarMode() {
        return BarMode.IMG_TITLE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sure_order;
    }

    @Override
    protected void initView() {
        setTitle("确认订单");
        layout_have_address.setVisibility(View.VISIBLE);
        txt_update.setVisibility(View.GONE);
        // The cart selection arrives serialized under "buyBean". The same object is forwarded to
        // AllGoodsActivity when the goods are tapped, and initData reads it afterwards.
        mBuyBean = (ShopCartBean.DataBean) getIntent().getSerializableExtra("buyBean");
        txt_total_goods.setText("共" + mBuyBean.getList().size() + "件");
        txt_name.setText(SPUtils.getSPUtils().getString("address_name"));
        txt_phone.setText(SPUtils.getSPUtils().getString("address_phone"));
        txt_address.setText(SPUtils.getSPUtils().getString("address"));
        if (mBuyBean != null && mBuyBean.getList().size() != 0) {
            // The span count equals the number of items, so every item sits in a single row. With
            // three items, each cell takes a third of the width.
            rv_all_goods.setLayoutManager(new GridLayoutManager(mContext, mBuyBean.getList().size()));
            rv_all_goods.addItemDecoration(new SpaceItemDecoration(5));
            mAdapter = new CommonAdapter<ShopCartBean.DataBean.ListBean>(mContext, R.layout.item_goods_order, mBuyBean.getList()) {
                @Override
                protected void convert(ViewHolder holder, ShopCartBean.DataBean.ListBean listBean, final int position) {
                    Glide.with(mContext).load(checkGlideUrl(listBean.getCover())).apply(GlideUtils.bgOptions).into((ImageView) holder.getView(R.id.img_pic));
                    // Tapping any thumbnail opens the full goods list with the whole mBuyBean, not
                    // just the tapped item.
                    holder.getView(R.id.img_pic).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, AllGoodsActivity.class);
                            intent.putExtra("buyBean", mBuyBean);
                            openActivity(intent);
                        }
                    });
                }
            };

            rv_all_goods.setAdapter(mAdapter);
            // The goods-row click handler is only attached when there are items to show.
            initEvent();
        }
    }

    private void initEvent() {
        layout_all_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AllGoodsActivity.class);
                intent.putExtra("buyBean", mBuyBean);
                openActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        for (ShopCartBean.DataBean.ListBean listBean : mBuyBean.getList()) {
            // price is a string, so it is parsed for each item. For example, buy_num 2 at "12.5"
            // plus buy_num 1 at "3" gives mMoney 28.0.
            mMoney = mMoney + listBean.getBuy_num() * Double.valueOf(listBean.getPrice());
            mProIds = mProIds + listBean.getPro_id() + ";";
            mProPrices = mProPrices + listBean.getPrice() + ";";
            LogUtil.e("mProPrices=============>>" + mProPrices);
            mProNum = mProNum + listBean.getBuy_num() + ";";

        }
        // Each loop step appends a trailing ";", so the last character is cut off. For example,
        // ids 7 and 9 build "7;9;" and end as "7;9".
        mProIds = mProIds.substring(0, mProIds.length() - 1);
        mProPrices = mProPrices.substring(0, mProPrices.length() - 1);
        mProNum = mProNum.substring(0, mProNum.length() - 1);
        LogUtil.e("mMoney========>>" + mMoney);
        LogUtil.e(" formatDouble(mMoney)========>>" + formatDouble(mMoney));
        txt_pay_price.setText("￥" + formatDouble(mMoney));

    }

    public void gotoRemarks(View view) {
        openActivityForResult(NoteInformationActivity.class, REMARKS_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the remark screen's reply is handled, and resultCode is not checked, so any reply
        // carrying data updates the remark.
        if (requestCode == REMARKS_CODE) {

            LogUtil.e("resultCode == RESULT_OK && requestCode == EDIT_NICKNAME========>>");

            if (data != null) {
                mRemark = data.getStringExtra("remark");
                // A reply without a "remark" extra leaves mRemark null and puts the placeholder
                // text back in the label.
                txt_remark.setText(mRemark == null ? "填写备注信息" : mRemark);
            }
        }
    }

    public void submitOrder(View view) {
        // Sends the current user id, the fixed merchant_id, the three joined strings built in
        // initData, the address id saved in preferences, and the remark.
        Observable<ResponseBody> observable = mApi.sendOrder(App.uid, merchant_id, mProIds, mProPrices, mProNum, SPUtils.getSPUtils().getString("address_id"), mRemark);
        sendNetRequest(observable, new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("提交订单错误====>>" + e.toString());
                showToast(R.string.error_bad_connection);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // Reading the body can throw IOException and parsing can throw JSONException.
                    // Both end in the bad-response toast, and the screen stays open.
                    String json = responseBody.string();
                    JSONObject jsonObject = new JSONObject(json);
                    // Success is judged from the raw JSON by CheckBaseDate. If it does not report
                    // success, nothing further happens here.
                    boolean success = CheckBaseDate.checkBaseDateSuccessInt(json, activity);
                    if (success) {
                        // optString returns an empty string for a missing key, so the payment
                        // screen may receive empty strings rather than null.
                        String order_id = jsonObject.optString("order_id");
                        String order_num = jsonObject.optString("order_number");
                        Intent intent = new Intent(mContext, OrderPayActivity.class);
                        intent.putExtra("order_id", order_id);
                        intent.putExtra("order_num", order_num);
                        intent.putExtra("money", formatDouble(mMoney));
                        openActivity(intent);
                        // Finishing removes this screen, so backing out of the payment screen does
                        // not return to an order that was already submitted.
                        finish();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    showToast(R.string.error_bad_response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(R.string.error_bad_response);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields through OrderSureActivity$$ViewBinder once the base class's
        // onCreate has run.
        ButterKnife.bind(this);
    }
}
