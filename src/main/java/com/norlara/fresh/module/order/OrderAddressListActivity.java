/*
 * Lists the user's delivery addresses and lets one be chosen. getDataByPage loads every address
 * for App.uid in one request. A row is marked selected when its id matches the "address_id" value
 * in SPUtils. Tapping a row writes that address's name, phone, formatted address and id into
 * SPUtils and closes the screen. When exactly one address comes back, it is stored the same way
 * without a tap. The edit button and addAddress open the address screens, and onRestart reloads
 * the list on return.
 */
package com.norlara.fresh.module.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norlara.fresh.R;
import com.norlara.fresh.base.App;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.base.BaseRecyclerActivity;
import com.norlara.fresh.module.address.AddAddressActivity;
import com.norlara.fresh.module.address.EditAddressActivity;
import com.norlara.fresh.module.address.bean.AddressBean;
import com.norlara.fresh.net.core.BaseSubscriber;
import com.norlara.fresh.net.core.ExceptionHandle;
import com.norlara.fresh.utils.LogUtil;
import com.norlara.fresh.utils.SPUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class OrderAddressListActivity extends BaseRecyclerActivity<AddressBean.DataBean, AddressBean> {
    @Override
    protected BarMode setBarMode() {
        return BarMode.IMG_TITLE;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("我的收货地址");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_list;
    }

    @Override
    protected CommonAdapter<AddressBean.DataBean> getAdapter() {
        mAdapter = new CommonAdapter<AddressBean.DataBean>(mContext, R.layout.item_address_mylist, mList) {
            @Override
            protected void convert(ViewHolder holder, final AddressBean.DataBean dataBean, int position) {
                // Read on every bind, so a selection written by onItemClick or onNext shows once
                // rows are rebound. The id is compared as text, so address id 12 matches the
                // stored "12".
                String address_id = SPUtils.getSPUtils().getString("address_id");
                holder.getView(R.id.view_selected).setVisibility(address_id !=null && address_id.equals(dataBean.getAddress_id() + "") ? View.VISIBLE : View.GONE);

                // Missing parts become empty strings rather than the text "null"; a name "A" with
                // no phone gives "A  ".
                String nameAndPhone = (dataBean.getName() == null ? "" : mList.get(position).getName()) + "  " + (dataBean.getPhone() == null ? "" : dataBean.getPhone());
                holder.setText(R.id.txt_name_phone, nameAndPhone);
                // The format is city, two spaces, street address, one space, code; selection
                // builds and stores the same format.
                String address = (dataBean.getCity() == null ? "" : dataBean.getCity()) + "  " + (dataBean.getAddress() == null ? "" : dataBean.getAddress()) + " " + (dataBean.getCode() == null ? "" : dataBean.getCode());
                LogUtil.e("address=======>>" + address);
                holder.setText(R.id.txt_address, address);

                holder.getView(R.id.btn_edit_address).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, EditAddressActivity.class);
                        intent.putExtra("addressBean", dataBean);
                        openActivity(intent);
                    }
                });
            }
        };
        // Selecting writes all four keys together, so name, phone, address and id describe one
        // address; finishActivity then closes the list.
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                AddressBean.DataBean dataBean = mList.get(position);
                String address = (dataBean.getCity() == null ? "" : dataBean.getCity()) + "  " + (dataBean.getAddress() == null ? "" : dataBean.getAddress()) + " " + (dataBean.getCode() == null ? "" : dataBean.getCode());
                SPUtils.getSPUtils().putString("address_name", mList.get(position).getName());
                SPUtils.getSPUtils().putString("address_phone", mList.get(position).getPhone());
                SPUtils.getSPUtils().putString("address", address);
                SPUtils.getSPUtils().putString("address_id", mList.get(position).getAddress_id() + "");

                finishActivity();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        return mAdapter;
    }

    @Override
    public void getDataByPage(int page) {
        sendNetRequest(mApi.getAddressList(App.uid), new BaseSubscriber<AddressBean>(mContext) {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {

            }

            @Override
            public void onError(Throwable e) {
                onResponseError(e.toString());
            }

            @Override
            public void onNext(AddressBean addressBean) {
                // The single-address check runs after onResponseSuccess, so it sees mList as that
                // call leaves it.
                onResponseSuccess(addressBean);
                // a single address is selected automatically
                if(mList!=null&&mList.size()==1){
                    String address = (mList.get(0).getCity() == null ? "" : mList.get(0).getCity()) + "  " + (mList.get(0).getAddress() == null ? "" : mList.get(0).getAddress()) + " " + (mList.get(0).getCode() == null ? "" : mList.get(0).getCode());
                    SPUtils.getSPUtils().putString("address_name", mList.get(0).getName());
                    SPUtils.getSPUtils().putString("address_phone", mList.get(0).getPhone());
                    SPUtils.getSPUtils().putString("address", address);
                    SPUtils.getSPUtils().putString("address_id", mList.get(0).getAddress_id() + "");
                    // Rows read address_id when bound, so they are redrawn to show the stored
                    // address as selected.
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onLoadmore() {
        // The whole list comes in one request, so load-more only ends the spring animation.
        mSpringView.onFinishFreshAndLoad();
    }

    @Override
    protected List<AddressBean.DataBean> getList(AddressBean addressBean) {
        // The rows are the bean's data list.
        return addressBean.getData();
    }

    @Override
    protected void setNoData() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from the add or edit screens triggers a full reload, so new or changed
        // addresses appear.
        onRefresh();
    }

    public void addAddress(View view) {
        // No result is awaited; the new address shows up through the reload in onRestart.
        openActivity(AddAddressActivity.class);
    }
}
