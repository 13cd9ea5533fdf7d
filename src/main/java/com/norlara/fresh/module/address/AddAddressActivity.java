/*
 * Screen for creating a new delivery address on the same layout as the edit screen. The small
 * "save" text in the top-right runs rightListener. It validates the inputs in a fixed order, joins
 * city, detail and house number into one "###"-separated string, and posts it through
 * mApi.addAddress. Nobody types the city: goCityList opens CityIndexActivity, and the chosen city
 * comes back as a MessageEvent to Event. That only works while the activity is registered on
 * EventBus, between onCreate and onDestroy.
 */
package com.norlara.fresh.module.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.norlara.fresh.R;
import com.norlara.fresh.base.App;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.basedata.BaseDataNull;
import com.norlara.fresh.module.home.CityIndexActivity;
import com.norlara.fresh.module.home.bean.MessageEvent;
import com.norlara.fresh.utils.CheckBaseDate;
import com.norlara.fresh.utils.CheckFormatUtils;
import com.norlara.fresh.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;

/**
 * 新增收货地址
 */
public class AddAddressActivity extends BaseActivity {
    @Override
    protected BarMode setBarMode() {
        return BarMode.IMG_TITLE_TXT;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_address;
    }

    @Override
    protected void initView() {
        setTitle("新增收货地址");
        setTopRight("保存");
        setTopRightTxtSmall();
        setTopRightListener(rightListener);
        setTopRight("保存");
        // The background is set on the top-right text view after its text and size, so the save
        // label shows as a button.
        txtTopRight.setBackgroundResource(R.drawable.search_green_top);
    }

    @Override
    protected void initData() {

    }
    @Bind(R.id.et_contacts)
    EditText et_contacts;
    @Bind(R.id.et_phone)
    EditText et_phone;
    @Bind(R.id.txt_city)
    TextView txt_city;
    @Bind(R.id.et_detail_address)
    EditText et_detail_address;
    @Bind(R.id.et_house_num)
    EditText et_house_num;
    @Bind(R.id.btn_del_address)
    Button btn_del_address;



    /**
     * A field initializer, so the listener already exists when initView hands it to
     * setTopRightListener.
     */
    View.OnClickListener rightListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The checks run as contact, phone, detail address, city, then phone format, and the
            // first failure toasts and returns. The user therefore sees only one message per tap.
            // An empty phone gets the "fill in" message, never the format message.
            if(TextUtils.isEmpty(et_contacts.getText().toString())){
                showToast("请填写联系人姓名");
                return;
            }

            if(TextUtils.isEmpty(et_phone.getText().toString())){
                showToast("请填写电话号码!");
                return;
            }

            if(TextUtils.isEmpty(et_detail_address.getText().toString())){
                showToast("请填写收货地址!");
                return;
            }

            if(TextUtils.isEmpty(txt_city.getText().toString())){
                showToast("请填写所在城市!");
                return;
            }

            if(!CheckFormatUtils.isPhoneValid(et_phone.getText().toString())){
                showToast("手机格式不正确,请重新输入!");
                return;
            }

            showProgressDialog("保存地址中...");
            // House number is not checked, so it may be empty. For example, city "Hangzhou",
            // detail "Main St 5" and an empty house number give "Hangzhou###Main St 5###".
            String addressInfo=txt_city.getText().toString()+"###"+et_detail_address.getText().toString()+"###"+et_house_num.getText().toString();
            // Passes null where EditAddressActivity passes the existing address id. That null is
            // the only request difference between adding and editing.
            Observable<BaseDataNull> baseDataNullObservable=mApi.addAddress(App.uid,null,addressInfo,et_phone.getText().toString(),
                    et_contacts.getText().toString());
            // The progress dialog closes in onCompleted or onError. onNext only toasts, or toasts
            // and finishes.
            sendNetRequest(baseDataNullObservable,new Subscriber<BaseDataNull>() {
                @Override
                public void onCompleted() {
                    dismissProgressDialog();
                }

                @Override
                public void onError(Throwable e) {
                    dismissProgressDialog();
                    showToast(R.string.error_add_address);
                    LogUtil.e("保存地址错误==========>>"+e.toString());
                }

                @Override
                public void onNext(BaseDataNull baseDataNull) {
                    // A response that arrives can still report failure, and checkBaseDateSuccess
                    // decides. On success finish() returns to MyAddressListActivity, whose
                    // onRestart reloads the list.
                    boolean success= CheckBaseDate.checkBaseDateSuccess(baseDataNull);
                    if(!success){
                        showToast(R.string.error_add_address);
                        return;
                    }else{
                        showToast(R.string.success_add_address);
                        finish();
                    }

                }
            });
        }
    };

    public void clickChooseCity(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is what lets Event receive the city picked in CityIndexActivity. It is
        // paired with unregister in onDestroy so the bus drops the activity when it is destroyed.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }
    /**
     * Sends isHome as false. The picked city comes back through Event, not as an activity result.
     */
    public void goCityList(View view) {
        Intent intent=new Intent(mContext,CityIndexActivity.class);
        intent.putExtra("isHome",false);
        openActivity(intent);
    }
    /**
     * Runs on the main thread because it writes to txt_city. Any MessageEvent posted while this
     * activity is registered replaces the city text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent){
        LogUtil.e("add======>>" + messageEvent.getMessage());
        txt_city.setText(messageEvent.getMessage());
    }
}
