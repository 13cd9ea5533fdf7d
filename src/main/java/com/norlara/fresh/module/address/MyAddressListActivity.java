/*
 * Lists the user's saved addresses and lets them pick one as the current delivery address.
 * BaseRecyclerActivity drives loading. getDataByPage requests the full list for App.uid, getList
 * pulls the data list out of the response, and onResponseSuccess receives it. The current choice
 * lives in SPUtils under address_name, address_phone, address and address_id. Item clicks and the
 * single-address case write these keys, convert reads address_id to mark the selected row, and
 * EditAddressActivity clears them on delete. onRestart refreshes, so changes made in the add and
 * edit screens show on return.
 */
package com.norlara.fresh.module.address;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norlara.fresh.R;
import com.norlara.fresh.base.App;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.base.BaseRecyclerActivity;
import com.norlara.fresh.module.address.bean.AddressBean;
import com.norlara.fresh.net.core.BaseSubscriber;
import com.norlara.fresh.net.core.ExceptionHandle;
import com.norlara.fresh.utils.LogUtil;
import com.norlara.fresh.utils.SPUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import rx.Observable;

/**
 * 我的收货地址列表
 */
public class MyAddressListActivity extends BaseRecyclerActivity<AddressBean.DataBean,AddressBean> {
    @Override
    protected BarMode setBarMode() {
        return BarMode.IMG_TITLE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_list;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("我的收货地址");
    }

    @Override
    protected CommonAdapter<AddressBean.DataBean> getAdapter() {
        mAdapter=new CommonAdapter<AddressBean.DataBean>(mContext,R.layout.item_address_mylist,mList) {
            @Override
            protected void convert(ViewHolder holder, final AddressBean.DataBean dataBean, final int position) {
                // Read on every row bind, so notifyDataSetChanged after a new selection is enough
                // to move the marker.
                String address_id=SPUtils.getSPUtils().getString("address_id");
                // The marker shows only when the stored id string equals this row's id. For
                // example, stored "17" and row id 17 give VISIBLE. With nothing stored, every row
                // gets GONE.
                holder.getView(R.id.view_selected).setVisibility(address_id!=null&&address_id.equals(""+dataBean.getAddress_id())?View.VISIBLE:View.GONE);
                holder.setText(R.id.txt_name_phone,(dataBean.getName()==null?"":mList.get(position).getName())+"  "+(dataBean.getPhone()==null?"":dataBean.getPhone()));
                // Display text is city, two spaces, address, one space, code, with nulls as "".
                // For example, a null city, "Main St" and "3" give "  Main St 3". This is not the
                // "###" form sent to the server.
                String address=(dataBean.getCity()==null?"":dataBean.getCity())+"  "
                        +(dataBean.getAddress()==null?"":dataBean.getAddress())+" "
                        +(dataBean.getCode()==null?"":dataBean.getCode());
                LogUtil.e("address=======>>"+address);
                holder.setText(R.id.txt_address,address);
                // The listener is set again on each bind, so it always carries the bean of the row
                // now shown. EditAddressActivity reads that bean back with getSerializableExtra.
                holder.getView(R.id.btn_edit_address).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(mContext,EditAddressActivity.class);
                        intent.putExtra("addressBean",dataBean);
                        openActivity(intent);
                    }
                });

            }
        };
        // Selecting a row overwrites all four keys with that address. Only one id is stored, so
        // picking another row replaces the old choice. The redraw then moves the marker.
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                AddressBean.DataBean dataBean=mList.get(position);
                String address = (dataBean.getCity()==null?"":dataBean.getCity())
                        + "  " + (dataBean.getAddress()==null?"":dataBean.getAddress())
                        + " " + (dataBean.getCode()==null?"":dataBean.getCode());
                // The address string stored here uses the same layout as the row text in convert.
                SPUtils.getSPUtils().putString("address_name",mList.get(position).getName());
                SPUtils.getSPUtils().putString("address_phone",mList.get(position).getPhone());
                SPUtils.getSPUtils().putString("address",address);
                SPUtils.getSPUtils().putString("address_id",""+mList.get(position).getAddress_id());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        return mAdapter;
    }

    /**
     * The page number is ignored; each call fetches the whole list in one request.
     */
    @Override
    public void getDataByPage(int page) {
        Observable<AddressBean> addressBeanObservable=mApi.getAddressList(App.uid);
        sendNetRequest(addressBeanObservable, new BaseSubscriber<AddressBean>(mContext) {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {

            }

            // This overload passes the error text to onResponseError. The ResponeThrowable
            // overload above does nothing.
            @Override
            public void onError(Throwable e) {
                onResponseError(e.toString());
            }

            @Override
            public void onNext(AddressBean addressBean) {
                onResponseSuccess(addressBean);
                // Runs after onResponseSuccess. When exactly one address comes back, it is stored
                // as the current address without a tap, and the list is redrawn to show its
                // marker. With zero or several addresses the stored choice is left unchanged.
                if(mList!=null&&mList.size()==1){
                    String address = (mList.get(0).getCity()==null?"":mList.get(0).getCity())
                            + "  " + (mList.get(0).getAddress()==null?"":mList.get(0).getAddress())
                            + " " + (mList.get(0).getCode()==null?"":mList.get(0).getCode());
                    SPUtils.getSPUtils().putString("address_name",mList.get(0).getName());
                    SPUtils.getSPUtils().putString("address_phone",mList.get(0).getPhone());
                    SPUtils.getSPUtils().putString("address",address);
                    SPUtils.getSPUtils().putString("address_id",""+mList.get(0).getAddress_id());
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

    /**
     * Hands the response's data list to BaseRecyclerActivity.
     */
    @Override
    protected List<AddressBean.DataBean> getList(AddressBean addressBean) {
        return addressBean.getData();
    }

    @Override
    protected void setNoData() {

    }
    /**
     * The add and edit screens call finish on success, so coming back here triggers a reload that
     * shows the change.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        //下面是调用下拉刷新

        onRefresh();
    }

    /**
     * Opens the add screen. The list refreshes through onRestart when it closes.
     */
    public void addAddress(View view) {
        openActivity(AddAddressActivity.class);
    }
}
