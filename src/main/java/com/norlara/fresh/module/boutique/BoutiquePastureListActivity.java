/*
 * Lists the merchants in the city chosen on the home screen, using the mList, mAdapter, page and
 * mSpringView it inherits from BaseRecyclerActivity. onResume reads the saved city under
 * "homeNowCity", shows it and loads page 1. getDataByPage sends the request and hands the response
 * to onResponseSuccess, and getList gives the base class the data list. Load-more only stops the
 * spinner, so no further pages are requested. Tapping a row opens BoutiquePastureActivity for that
 * merchant.
 */
package com.norlara.fresh.module.boutique;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norlara.fresh.R;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.base.BaseRecyclerActivity;
import com.norlara.fresh.module.boutique.bean.BoutiquePastureBean;
import com.norlara.fresh.module.home.CityIndexActivity;
import com.norlara.fresh.net.core.BaseSubscriber;
import com.norlara.fresh.net.core.ExceptionHandle;
import com.norlara.fresh.utils.GlideUtils;
import com.norlara.fresh.utils.SPUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class BoutiquePastureListActivity extends BaseRecyclerActivity<BoutiquePastureBean.DataBean,BoutiquePastureBean> {

    @Override
    protected BarMode setBarMode() {
        return BarMode.IMG_LOCATION;
    }

    @Override
    protected void initView() {
        super.initView();
        // A single listener serves both the text and its layout, so tapping either one opens
        // CityIndexActivity.
        View.OnClickListener cityListener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(CityIndexActivity.class);
            }
        };
        txtLocation.setOnClickListener(cityListener);
        layoutLocation.setOnClickListener(cityListener);
    }


    @Override
    public void initData() {

    }
    @Override
    protected void setNoData() {
        txt_no_data.setText("该城市没有入驻的商家");
    }

    String homeNowCity;
    @Override
    protected void onResume() {
        super.onResume();
        // With no saved city the text falls back to "全国", so getDataByPage never gets a null city.
        homeNowCity= SPUtils.getSPUtils().getString("homeNowCity")==null?"全国":
                SPUtils.getSPUtils().getString("homeNowCity");
        txtLocation.setText(homeNowCity==null?"":homeNowCity);
        // Reloading from page 1 on every resume picks up a city changed in CityIndexActivity.
        page=1;
        getDataByPage(page);

    }

    @Override
    protected CommonAdapter<BoutiquePastureBean.DataBean> getAdapter() {
        mAdapter = new CommonAdapter<BoutiquePastureBean.DataBean>(mContext, R.layout.item_boutique_pasture_list, mList) {

            @Override
            protected void convert(ViewHolder holder, BoutiquePastureBean.DataBean dataBean, int position) {
                holder.setText(R.id.txt_title,dataBean.getCom_name()==null?"":dataBean.getCom_name());
                holder.setText(R.id.txt_address,dataBean.getCom_address()==null?"":dataBean.getCom_address());
                if(dataBean.getPhoto1()!=null){
                    Glide.with(mContext).load(checkGlideUrl(dataBean.getPhoto1())).apply(GlideUtils.bgOptions).
                            into((ImageView) holder.getView(R.id.img_show));
                }
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(mContext, BoutiquePastureActivity.class);
                // The merchant is read from mList by the tapped position. This is the same list
                // the adapter shows.
                intent.putExtra("merchant_id", mList.get(position).getMerchant_id());
                intent.putExtra("merchant_name", mList.get(position).getCom_name());
                openActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        return mAdapter;
    }

    @Override
    public void onLoadmore() {
        // Nothing more is loaded, so the whole list comes from the page 1 request.
        mSpringView.onFinishFreshAndLoad();
    }


    @Override
    public void getDataByPage(int page) {
        // Removes a final "市". For example, "杭州市" becomes "杭州".
        if(homeNowCity.endsWith("市")){
            // The field itself is shortened, so the shortened name is also what the next call sees
            // until onResume reads it again.
            homeNowCity=homeNowCity.substring(0,homeNowCity.length()-1);
        }
        // Any city text containing "全国" is sent as null instead of a city name.
        sendNetRequest(mApi.getBoutiquePastureList(homeNowCity.contains("全国")?null:homeNowCity), new BaseSubscriber<BoutiquePastureBean>(
                mContext) {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {

            }

            @Override
            public void onError(Throwable e) {
                // A general failure is passed to the base class as the exception's text.
                onResponseError(e.toString());
            }

            @Override
            public void onNext(BoutiquePastureBean boutiquePastureBean) {
                onResponseSuccess(boutiquePastureBean);
            }
        });
    }
    @Override
    protected List<BoutiquePastureBean.DataBean> getList(BoutiquePastureBean result) {
        // The base class takes the rows to show from the response's data list.
        return result.getData();
    }

}
