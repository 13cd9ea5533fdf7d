/*
 * Lets the user pay for one order through WeChat Pay. initView reads order_id, order_num and the
 * amount from the Intent and tracks the selected radio button in mPayType, and initData registers
 * the WeChat API object. settleAccounts asks the server for prepay data with mApi.payOrder, and
 * WXpay passes the signed fields to the WeChat app. The result is read when the screen comes back:
 * onResume checks the static flag WXPayEntryActivity.isPaysucceed and, if it is set, onPaySuccess
 * reports the payment to the server. That report then opens the order list or offers a support
 * call.
 */
package com.norlara.fresh.module.order;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.norlara.fresh.R;
import com.norlara.fresh.base.App;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.basedata.BaseDataIntNull;
import com.norlara.fresh.basepop.BaseAlertDialog;
import com.norlara.fresh.module.MainActivity;
import com.norlara.fresh.module.order.bean.WxPayBean;
import com.norlara.fresh.utils.CheckBaseDate;
import com.norlara.fresh.utils.LogUtil;
import com.norlara.fresh.utils.MD5Utils;
import com.norlara.fresh.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import rx.Observable;
import rx.Subscriber;

public class OrderPayActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Created in initData; WXpay sends through it, so initData must have run before a payment
     * starts.
     */
    private IWXAPI api;
    @Bind(R.id.rbtn_wx_pay)
    RadioButton rbtn_wx_pay;
    @Bind(R.id.rbtn_ali_pay)
    RadioButton rbtn_ali_pay;
    @Bind(R.id.rg_pay_way)
    RadioGroup rg_pay_way;
    @Bind(R.id.btn_next)
    Button btn_next;
    String order_id;
    /**
     * "1" selects WeChat Pay and "2" the other option. It starts at "1", so with no radio change
     * the WeChat path is taken.
     */
    String mPayType = "1";
    String order_num;

    @Override
    protected BarMode setBarMode() {
        return BarMode.IMG_TITLE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_pay;
    }

    @Override
    protected void initView() {
        setTitle("订单支付");
        order_id = getIntent().getStringExtra("order_id");
        order_num = getIntent().getStringExtra("order_num");

        LogUtil.e("order_num===============>>" + order_num);
        String money = getIntent().getStringExtra("money");
        btn_next.setText("确认支付￥" + money);
        rg_pay_way.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Any checked id other than the two buttons leaves mPayType unchanged.
                switch (checkedId) {
                    case R.id.rbtn_wx_pay:
                        mPayType = "1";
                        break;
                    case R.id.rbtn_ali_pay:
                        mPayType = "2";
                        break;
                }
            }
        });
        setTopLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.gotoShopCart();
                finishActivity();
            }
        });


    }

    @Override
    protected void initData() {

        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER",
                false);
        // The registration result is only logged, and payment proceeds either way.
        boolean registered = api.registerApp("WX_APP_ID_PLACEHOLDER");
        LogUtil.e("payActivity------->>>>是否注册成功" + registered);

    }

    public void settleAccounts(View view) {
        // Pay type "2" only shows a not-available toast and makes no request.
        if (mPayType.equals("2")) {
            showToast(R.string.alert_no_function);
        } else {
            // Only the pay type and order id are sent; the prepay fields come back inside
            // WxPayBean.
            Observable<WxPayBean> wxPayBeanObservable = mApi.payOrder(mPayType, order_id);
            sendNetRequest(wxPayBeanObservable, new Subscriber<WxPayBean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.e("调起微信的接口错误===========>>" + e.toString());
                    showToast(R.string.error_bad_connection);
                }

                @Override
                public void onNext(WxPayBean wxPayBean) {
                    boolean success = CheckBaseDate.checkBaseDateSuccess(wxPayBean);
                    // A response that fails CheckBaseDate or carries no data object stops here
                    // with a toast, so WXpay never gets a null body.
                    if (!success || wxPayBean.getData() == null) {
                        showToast("支付失败,请重试");
                    } else {
                        WXpay(wxPayBean.getData());
                    }
                }
            });
        }

    }

    //微信支付
    private void WXpay(WxPayBean.DataBean resBody) {
        Log.i("weixinPay------->>>>", resBody.getPrepayid() + "");
        PayReq req = new PayReq();
        req.appId = resBody.getAppid();
        req.partnerId = resBody.getPartnerid();
        req.nonceStr = resBody.getNoncestr();
        // PayReq takes the timestamp as a string, hence the String.valueOf conversion.
        req.timeStamp = String.valueOf(resBody.getTimestamp());
        req.prepayId = resBody.getPrepayid();
        // Every field, the sign included, is copied unchanged from the server response; nothing is
        // computed or signed locally.
        req.sign = resBody.getSign();
        req.packageValue = resBody.getPackageX();
        //支付
        api.sendReq(req);
        Log.i("wwwwwchat", resBody.toString());
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset before onPaySuccess, so a later resume of this screen does not report
        // the same payment twice.
        if (WXPayEntryActivity.isPaysucceed) {
            WXPayEntryActivity.isPaysucceed = false;
            onPaySuccess();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.e("onRestart==============>>");
    }

    private void onPaySuccess() {
        LogUtil.e("order_num=========>>" + order_num);
        // The check value is the MD5Utils.hashKeyForDisk hash of a fixed prefix followed by
        // order_num. It is sent to paySuccess together with the order id.
        String check = MD5Utils.hashKeyForDisk("MD5_SALT_PLACEHOLDER" + order_num);
        Observable<BaseDataIntNull> baseDataIntNullObservable = mApi.paySuccess(App.uid, order_id, check);

        sendNetRequest(baseDataIntNullObservable, new Subscriber<BaseDataIntNull>() {
            @Override
            public void onCompleted() {

            }

            @Override
            @SuppressLint("StringFormatMatches")
            public void onError(Throwable e) {
                // A failed paySuccess request shows an alert with order_id formatted into
                // alert_order_exception. Its confirm button calls callTel.
                new BaseAlertDialog(mContext).builder().setMsg(String.format(getResources().getString(R.string.alert_order_exception), order_id)).setSureButton("立即拨打").setCancelButton("取消").setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callTel();
                    }
                }).show();
            }

            @Override
            @SuppressLint("StringFormatMatches")
            public void onNext(BaseDataIntNull baseDataIntNull) {
                boolean success = CheckBaseDate.checkBaseDateSuccess(baseDataIntNull);
                if (!success) {
                    // A response that fails CheckBaseDate shows the same alert, formatted with
                    // order_num this time. On success the order list opens and this screen
                    // finishes.
                    new BaseAlertDialog(mContext).builder().setMsg(getString(R.string.alert_order_exception, order_num)).setSureButton("立即拨打").setCancelButton("取消").setSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callTel();
                        }
                    }).show();
                } else {
                    openActivity(MyOrderActivity.class);
                    finish();
                }

            }
        });
    }

    private void callTel() {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
        // ACTION_CALL needs CALL_PHONE. Without it the user is told to enable the permission in
        // settings, and neither a call nor a runtime permission request is made.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            showToast("未获取打电话权限,请到设置打开权限!");
        } else {
            startActivity(intent);
        }
    }
}
