/*
 * Lists a merchant's cameras in a two-column grid, loaded in one request from getCameraList with
 * the merchant id from the intent. Tapping an online camera opens CameraActivity with its code and
 * number, while an offline one only shows a toast. A failed request shows a network error layout,
 * and its refresh button hides that layout and reloads.
 */
package com.norlara.fresh.module.goods;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlara.fresh.R;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.base.BaseRecyclerActivity;
import com.norlara.fresh.module.goods.bean.CameraBean;
import com.norlara.fresh.net.core.BaseSubscriber;
import com.norlara.fresh.net.core.ExceptionHandle;
import com.norlara.fresh.utils.GlideRoundTransform;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import rx.Observable;

/**
 * 该页面暂用于选择要跳转的摄像头
 */
public class CameraListActivity extends BaseRecyclerActivity<CameraBean.ListBean, CameraBean> {

    /**
     * Read from the intent in initView and sent with each list request.
     */
    String merchant_id;
    @Bind(R.id.btn_refresh)
    Button btn_refresh;
    @Bind(R.id.layout_net_error)
    View layout_net_error;

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera_list;
    }

    @Override
    protected void initView() {
        // Set before super.initView() so the base setup sees two columns.
        spanCount = 2;
        super.initView();
        setTitle("监控系统");
        // Read after super.initView(); only getDataByPage uses it.
        merchant_id = getIntent().getStringExtra("merchant_id");
    }

    @Override
    protected BaseActivity.BarMode setBarMode() {
        return BaseActivity.BarMode.IMG_TITLE;
    }

    @Override
    protected CommonAdapter<CameraBean.ListBean> getAdapter() {
        mAdapter = new CommonAdapter<CameraBean.ListBean>(mContext, R.layout.item_camera_list, mList) {
            @Override
            protected void convert(ViewHolder holder, CameraBean.ListBean listBean, int position) {
                // Only the picture is bound in each cell, with its corners rounded by a radius of
                // 5.
                Glide.with(mContext).load(listBean.getPic())
                        .apply(new RequestOptions()
                                .transform(new GlideRoundTransform(mContext,5))).into((ImageView) holder.getView(R.id.img));
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //0为不在线
                if (mList.get(position).getStatus() == 0) {
                    showToast("当前设备不在线!");
                } else {
                    Intent intent = new Intent(mContext, CameraActivity.class);
                    // These are the "code" and "num" extras that CameraActivity reads to build its
                    // stream address.
                    intent.putExtra("code", mList.get(position).getCode());
                    intent.putExtra("num", mList.get(position).getNum());
                    openActivity(intent);
                }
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
        // Load-more only ends the spring view's loading state; the whole list comes in one
        // request, so no further page is fetched.
        mSpringView.onFinishFreshAndLoad();
    }

    @Override
    public void getDataByPage(int page) {
        // The page argument is ignored, so every call asks for the full list by merchant id.
        Observable<CameraBean> cameraList = mApi.getCameraList(merchant_id);
        sendNetRequest(cameraList, new BaseSubscriber<CameraBean>(mContext) {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {

            }

            @Override
            public void onError(Throwable e) {
                onResponseError(e.toString());

                // The click listener is set again on each failure; the button hides the error
                // layout before reloading, so a success leaves it hidden and a new failure shows
                // it again.
                layout_net_error.setVisibility(View.VISIBLE);
                btn_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layout_net_error.setVisibility(View.GONE);
                        onRefresh();
                    }
                });
            }

            @Override
            public void onNext(CameraBean cameraBean) {
                // A successful response hides both the error and no-data layouts before the base
                // class takes the list.
                layout_net_error.setVisibility(View.GONE);
                layout_no_data.setVisibility(View.GONE);
                onResponseSuccess(cameraBean);
            }
        });
    }

    @Override
    protected List<CameraBean.ListBean> getList(CameraBean cameraBean) {
        // Supplies each response's rows to the base class.
        return cameraBean.getList();
    }

}
