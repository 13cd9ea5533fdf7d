/*
 * Lets the user pick a refund reason for one order and, after confirmation, requests the refund.
 * The radio group listener keeps mReason in step with the checked button and hides the keyboard
 * for the fixed reasons. Tapping the layout_other overlay uncovers et_other for typing.
 * refundOrder uses the typed text when the "other" option is checked, asks for confirmation, and
 * sends order_id with mReason. On success it closes this screen and any open OrderDetailActivity.
 */
package com.norlara.fresh.module.order;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.norlara.fresh.R;
import com.norlara.fresh.base.App;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.basedata.BaseDataIntNull;
import com.norlara.fresh.basepop.BaseAlertDialog;
import com.norlara.fresh.utils.CheckBaseDate;
import com.norlara.fresh.utils.LogUtil;

import rx.Subscriber;

public class RefundReasonActivity extends BaseActivity {
    @Bind(R.id.rbtn_no_goods)
    RadioButton rbtn_no_goods;
    @Bind(R.id.rbtn_goods_type_error)
    RadioButton rbtn_goods_type_error;
    @Bind(R.id.rbtn_goods_defect_error)
    RadioButton rbtn_goods_defect_error;
    @Bind(R.id.rbtn_goods_bad_error)
    RadioButton rbtn_goods_bad_error;
    @Bind(R.id.rbtn_goods_difference_describe_error)
    RadioButton rbtn_goods_difference_describe_error;
    @Bind(R.id.rbtn_other)
    RadioButton rbtn_other;
    @Bind(R.id.et_other)
    EditText et_other;
    @Bind(R.id.rg_reason)
    RadioGroup rg_reason;
    @Bind(R.id.layout_other)
    FrameLayout layout_other;
    /**
     * Starts equal to the value the no-goods branch sets, so that reason is sent if the selection
     * never changes.
     */
    private String mReason = "未收到货";
    /**
     * Read from the "order_id" extra, and null if the caller did not supply it.
     */
    private String order_id;
    @Override
    protected BarMode setBarMode() {
        return BarMode.IMG_TITLE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_reason;
    }

    @Override
    protected void initView() {
        setTitle("订单详情");
        order_id=getIntent().getStringExtra("order_id");
        layout_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the overlay uncovers et_other. Checking rbtn_other makes refundOrder read
                // the typed text.
                layout_other.setVisibility(View.GONE);
                rbtn_other.setChecked(true);
                // Focus is enabled again here because choosing any other reason turns it off.
                et_other.setFocusable(true);
                et_other.setFocusableInTouchMode(true);
                et_other.requestFocus();
                et_other.findFocus();
                // The keyboard is requested for the field and again for the whole window.
                imm.showSoftInput(et_other, InputMethodManager.SHOW_FORCED);

                imm.showSoftInput(getWindow().getDecorView(), InputMethodManager.SHOW_FORCED);

            }
        });
        rg_reason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Any reason other than rbtn_other puts the overlay back, blocks focus on
                // et_other, and hides the keyboard when the input method is active.
                if (checkedId != R.id.rbtn_other) {
                    layout_other.setVisibility(View.VISIBLE);
                    et_other.setFocusable(false);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(et_other.getWindowToken(), 0);
                    }
                }
                // An id not listed below leaves mReason unchanged.
                switch (checkedId) {
                    case R.id.rbtn_no_goods: // 未收到货
                        mReason = "未收到货";
                        break;
                    case R.id.rbtn_goods_type_error: // 发错货
                        mReason = "发错货品";
                        break;
                    case R.id.rbtn_goods_defect_error: //货品缺失
                        mReason = "货品缺失";
                        break;
                    case R.id.rbtn_goods_bad_error: //货品损坏
                        mReason = "货品损坏";
                        break;
                    case R.id.rbtn_goods_difference_describe_error: //货品与描述不符
                        mReason = "货品与描述不符";
                        break;
                    case R.id.rbtn_other: //退款原因:其它
                        mReason = "其他";
                        break;

                }
            }
        });

    }

    @Override
    protected void initData() {

    }

    public void refundOrder(View view) {
        // Typed text replaces mReason only when "other" is checked. Blank input falls back to the
        // same generic value the switch sets for that button.
        if(rbtn_other.isChecked()){
            mReason=TextUtils.isEmpty(et_other.getText().toString()) ? "其他" : et_other.getText().toString();
        }
        new BaseAlertDialog(mContext).builder().setMsg("确定要退款吗?").setCancelButton("取消").setSureButton("退款").setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request goes out only after the user taps the confirm button, and it carries
                // the mReason value at that moment. Cancelling sends nothing.
                sendNetRequest(mApi.updateOrderState(App.uid,order_id,"4",mReason), new Subscriber<BaseDataIntNull>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast(R.string.error_bad_connection);
                        LogUtil.e("退款退款=========>>"+e.toString());
                    }

                    @Override
                    public void onNext(BaseDataIntNull baseDataIntNull) {
                        boolean success = CheckBaseDate.checkBaseDateSuccess(baseDataIntNull, activity);
                        // Neither screen closes unless CheckBaseDate reports success.
                        if (success) {
                            showToast("退款已受理!");
                            // The order detail screen is reached through its static reference and
                            // finished too, so the user does not land back on it after the refund.
                            if(OrderDetailActivity.orderDetailActivity!=null){
                                OrderDetailActivity.orderDetailActivity.finish();
                            }
                            finishActivity();
                        }
                    }
                });
            }
        }).show();

    }

}
