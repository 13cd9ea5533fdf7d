/*
 * Sends an order status update for the current App.uid and reports it through an
 * onSuccessUpdateListener. Two overloads take either a BaseActivity or a BaseFragment. Each uses
 * that host's mApi, sendNetRequest and mContext, so the request runs through the host's own
 * request handling.
 */
package com.norlara.fresh.module.order;

import com.norlara.fresh.base.App;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.base.BaseFragment;
import com.norlara.fresh.basedata.BaseDataIntNull;
import com.norlara.fresh.net.core.BaseSubscriber;
import com.norlara.fresh.net.core.ExceptionHandle;
import com.norlara.fresh.utils.CheckBaseDate;

import rx.Observable;

public class OrderModule {
    onSuccessUpdateListener updateListener;

    public void updateOrderState(BaseActivity activity, String order_id, final String order_status, String msg, onSuccessUpdateListener listener) {
        Observable<BaseDataIntNull> baseDataIntNull = activity.mApi.updateOrderState(App.uid, order_id, order_status, msg
        );
        activity.sendNetRequest(baseDataIntNull, new BaseSubscriber<BaseDataIntNull>(activity.mContext) {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {

            }

            @Override
            public void onNext(BaseDataIntNull baseDataIntNull) {
                // Calls the listener only when it is non-null and CheckBaseDate, given the
                // activity as well, accepts the response. A null listener makes the update
                // fire-and-forget.
                if (listener != null && CheckBaseDate.checkBaseDateSuccess(baseDataIntNull, activity)) {
                    listener.updateSuccess();
                }
            }
        });

    }


    public void updateOrderState(BaseFragment fragment, String order_id, final String order_status, String msg, onSuccessUpdateListener listener) {
        Observable<BaseDataIntNull> baseDataIntNull = fragment.mApi.updateOrderState(App.uid, order_id, order_status, msg
        );
        fragment.sendNetRequest(baseDataIntNull, new BaseSubscriber<BaseDataIntNull>(fragment.mContext) {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {

            }

            @Override
            public void onNext(BaseDataIntNull baseDataIntNull) {
                // Here the listener runs for any delivered response, as long as it is non-null.
                if (listener != null) {
                    listener.updateSuccess();
                }
            }
        });
    }

    public void setOnSuccessUpdate(onSuccessUpdateListener listener) {
        updateListener = listener;
    }

    /**
     * Single callback, fired after a status update is accepted.
     */
    public interface onSuccessUpdateListener {
        void updateSuccess();
    }
}
