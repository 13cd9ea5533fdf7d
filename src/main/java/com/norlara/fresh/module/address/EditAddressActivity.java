/*
 * Screen for changing or deleting an existing delivery address, on the same layout as
 * AddAddressActivity. initView reads the address passed as "addressBean", prefills every field,
 * and shows the delete button. Save runs the same validation and "###" joining as the add screen,
 * but sends the address id to mApi.addAddress. Delete asks for confirmation, calls
 * mApi.delAddress, and clears the stored current-address keys when they point at the deleted
 * address. The city is updated through EventBus, registered in onCreate and unregistered in
 * onDestroy.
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
import com.norlara.fresh.module.address.bean.AddressBean;
import com.norlara.fresh.module.home.CityIndexActivity;
import com.norlara.fresh.module.home.bean.MessageEvent;
import com.norlara.fresh.net.core.BaseSubscriber;
import com.norlara.fresh.net.core.ExceptionHandle;
import com.norlara.fresh.utils.CheckBaseDate;
import com.norlara.fresh.utils.CheckFormatUtils;
import com.norlara.fresh.utils.LogUtil;
import com.norlara.fresh.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;

/**
 * 编辑收货地址
 */
public class EditAddressActivity extends BaseActivity {
    @Override
    protected BarMode setBarMode() {
        return BarMode.IMG_TITLE_TXT;
    }
    /**
     * The address being edited, read once in initView. Save and delete both take its address id
     * from here.
     */
    AddressBean.DataBean mAddressBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_address;
    }

    @Override
    protected void initView() {
        setTitle("编辑收货地址");
        setTopRight("保存");
        setTopRightListener(rightListener);
        setTopRightTxtSmall();

        // The extra is put by the edit button in MyAddressListActivity. Each field below swaps a
        // null getter result for "" before setText.
        mAddressBean= (AddressBean.DataBean) getIntent().getSerializableExtra("addressBean");
        if(mAddressBean!=null){
            et_contacts.setText(mAddressBean.getName()==null?"":mAddressBean.getName());//给联系人姓名赋值
            et_phone.setText(mAddressBean.getPhone()==null?"":mAddressBean.getPhone());//给电话号码赋值
            txt_city.setText(mAddressBean.getCity()==null?"":mAddressBean.getCity());//给城市赋值
            et_detail_address.setText(mAddressBean.getAddress()==null?"":mAddressBean.getAddress());//给地址赋值
            et_house_num.setText(mAddressBean.getCode()==null?"":mAddressBean.getCode());//给门牌号赋值
            // The delete button is only made visible here, when an address was passed in.
            btn_del_address.setVisibility(View.VISIBLE);
        }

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



    View.OnClickListener rightListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Same order as the add screen: contact, phone, detail, city, phone format. The first
            // failure toasts and stops.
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
            // For example, city "Hangzhou", detail "Main St 5" and house "302" give
            // "Hangzhou###Main St 5###302".
            String addressInfo=txt_city.getText().toString()+"###"+et_detail_address.getText().toString()+"###"+et_house_num.getText().toString();
            // Same endpoint as AddAddressActivity, but the second argument is the id as a string.
            // For example, id 17 is sent as "17", where the add screen sends null.
            Observable<BaseDataNull> baseDataNullObservable=mApi.addAddress(App.uid,""+mAddressBean.getAddress_id(),addressInfo,et_phone.getText().toString(),
                    et_contacts.getText().toString());
            // Mirrors the add screen's handling, but uses the edit error and success strings. The
            // dialog closes in onCompleted or onError.
            sendNetRequest(baseDataNullObservable,new Subscriber<BaseDataNull>() {
                @Override
                public void onCompleted() {
                    dismissProgressDialog();
                }

                @Override
                public void onError(Throwable e) {
                    dismissProgressDialog();
                    showToast(R.string.error_edit_address);
                    LogUtil.e("保存地址错误==========>>"+e.toString());
                }

                @Override
                public void onNext(BaseDataNull baseDataNull) {
                    boolean success= CheckBaseDate.checkBaseDateSuccess(baseDataNull);
                    if(!success){
                        showToast(R.string.error_edit_address);
                        return;
                    }else{
                        showToast(R.string.success_edit_address);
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
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Main-thread delivery, because the handler writes the picked city into txt_city.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent){
        LogUtil.e("edit======>>"+messageEvent.getMessage());
        txt_city.setText(messageEvent.getMessage());
    }

    /**
     * Opens the city index with isHome false. The result returns through Event.
     */
    public void goCityList(View view) {
        Intent intent=new Intent(mContext,CityIndexActivity.class);
        intent.putExtra("isHome",false);
        openActivity(intent);
    }

    /**
     * The delete request is sent only from the listener handed to showPopTwo with the confirmation
     * text.
     */
    public void clickDelete(View view) {
        showPopTwo("确定要删除地址吗?", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showProgressDialog("删除地址....");
                Observable<BaseDataNull> baseDataNull=mApi.delAddress(String.valueOf(mAddressBean.getAddress_id()));
                // Uses BaseSubscriber. Its ResponeThrowable error only closes the dialog, with no
                // toast.
                sendNetRequest(baseDataNull, new BaseSubscriber<BaseDataNull>(mContext) {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onNext(BaseDataNull baseDataNull) {
                        // The dialog is closed first, before either outcome is shown.
                        dismissProgressDialog();
                        boolean success=CheckBaseDate.checkBaseDateSuccess(baseDataNull);
                        if(!success){
                            showToast(R.string.error_del_address);
                        }else{
                            showToast(R.string.success_del_address);
                            // The selected address is kept in SPUtils as a string id, so the
                            // comparison is on strings. For example, deleting id 17 while "17" is
                            // stored clears all four keys, while a stored "5" is left alone. These
                            // are the keys MyAddressListActivity writes.
                            if((mAddressBean.getAddress_id()+"").equals(SPUtils.getSPUtils().getString("address_id"))){
                                SPUtils.getSPUtils().remove("address_name");
                                SPUtils.getSPUtils().remove("address_phone");
                                SPUtils.getSPUtils().remove("address");
                                SPUtils.getSPUtils().remove("address_id");
                            }
                            // Returns to the list, whose onRestart refreshes it so the deleted row
                            // disappears.
                            finishActivity();

                        }
                    }
                });
            }
        });
    }
}
