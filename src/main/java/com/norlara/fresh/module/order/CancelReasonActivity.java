/*
 * Lets the user pick why the order named by the "order_id" extra is being cancelled. After a
 * confirmation dialog, it asks the server to set that order to state "8" with the reason.
 * layout_other covers the free-text field: tapping it removes the cover, checks "other" and opens
 * the keyboard on the field, and choosing any other reason restores the cover and hides the
 * keyboard. A successful reply closes the open OrderDetailActivity, if there is one, and then this
 * screen.
 */
package com.norlara.fresh.module.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norlara.fresh.R;
import com.norlara.fresh.base.App;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.basedata.BaseDataIntNull;
import com.norlara.fresh.basepop.BaseAlertDialog;
import com.norlara.fresh.utils.CheckBaseDate;

import rx.Subscriber;

public class CancelReasonActivity extends BaseActivity {


    @Bind(R.id.rbtn_no_want)
    RadioButton rbtn_no_want;
    @Bind(R.id.rbtn_check_goods_error)
    RadioButton rbtn_check_goods_error;
    @Bind(R.id.rbtn_person_data_error)
    RadioButton rbtn_person_data_error;
    @Bind(R.id.rbtn_forget_remark)
    RadioButton rbtn_forget_remark;
    @Bind(R.id.rbtn_other)
    RadioButton rbtn_other;
    @Bind(R.id.et_other)
    EditText et_other;
    @Bind(R.id.rg_reason)
    RadioGroup rg_reason;
    @Bind(R.id.layout_reason)
    RelativeLayout layout_reason;
    @Bind(R.id.layout_other)
    FrameLayout layout_other;

    /**
     * Taken from the intent as is and sent unchanged; nothing checks it for null.
     */
    String order_id;

    @Override
    protected BarMode setBarMode() {
        return BarMode.IMG_TITLE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancel_reason;
    }

    @Override
    protected void initView() {
        setTitle("订单详情");
        order_id=getIntent().getStringExtra("order_id");
        layout_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_other.setVisibility(View.GONE);
                rbtn_other.setChecked(true);
                // Focus has to be re-enabled here because choosing another reason turned it off.
                et_other.setFocusable(true);
                et_other.setFocusableInTouchMode(true);
                et_other.requestFocus();
                et_other.findFocus();
                imm.showSoftInput(et_other, InputMethodManager.SHOW_FORCED);
                imm.showSoftInput(getWindow().getDecorView(), InputMethodManager.SHOW_FORCED);
            }
        });

        rg_reason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checking "other" does nothing in this listener; the cover is removed only by
                // tapping it.
                if (checkedId != R.id.rbtn_other) {
                    layout_other.setVisibility(View.VISIBLE);
                    et_other.setFocusable(false);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(et_other.getWindowToken(), 0);
                    }
                }

            }
        });
    }

    @Override
    protected void initData() {

    }

    public void cancelOrder(View view) {
        // The checked reason is sent; for "其他", typed text replaces it. Empty input keeps "其他".
        RadioButton checked = findViewById(rg_reason.getCheckedRadioButtonId());
        final String reason = rbtn_other.isChecked() && !TextUtils.isEmpty(et_other.getText().toString()) ? et_other.getText().toString() : checked.getText().toString();
        // The reason is fixed before the dialog opens, so changing the choice while the dialog is
        // showing has no effect on what is sent. The confirming button is labelled "取消".
        new BaseAlertDialog(mContext).builder().setMsg("确定要取消订单吗?").setSureButton("取消").setCancelButton("不取消了").setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests order state "8" for order_id under the current uid, with the reason.
                sendNetRequest(mApi.updateOrderState(App.uid,order_id, "8",reason), new Subscriber<BaseDataIntNull>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseDataIntNull mNull) {
                        // CheckBaseDate decides success from the reply; on failure nothing more
                        // happens here.
                        boolean isSuccess = CheckBaseDate.checkBaseDateSuccess(mNull, activity);
                        if (isSuccess) {
                            showToast("取消订单成功!");
                            // OrderDetailActivity exposes its live instance through a static
                            // field; it is closed first, then this screen.
                            if (OrderDetailActivity.orderDetailActivity!=null)
                            {
                                OrderDetailActivity.orderDetailActivity.finish();
                            }
                            finishActivity();
                        }
                    }
                });
            }
        }).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
