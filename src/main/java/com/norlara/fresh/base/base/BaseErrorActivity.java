/*
 * Adds a network-error overlay to BaseActivity. A request that fails through
 * HttpBaseErrorSubscriber reveals the error layout, and its refresh button hides the layout again
 * and calls the subclass's onRefreshNet. Subclasses that override initView must call super so the
 * error views are found.
 */
package com.norlara.fresh.base.base;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.norlara.fresh.R;
import com.norlara.fresh.net.ResponseListener;
import com.norlara.fresh.utils.LogUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseErrorActivity extends BaseActivity {


    protected RelativeLayout layout_error;
    protected Button btn_refresh;

    @Override
    protected void initView() {
        btn_refresh = (Button)findViewById(R.id.btn_refresh);
        layout_error = (RelativeLayout)findViewById(R.id.layout_net_error);
    }

    /**
     * Chosen over the base overload when the subscriber is an HttpBaseErrorSubscriber; the
     * scheduling from the IO thread to the main thread is the same.
     */
    public void sendNetRequest(Observable observable,HttpBaseErrorSubscriber subscriber){
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
    }


    protected View.OnClickListener refreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            layout_error.setVisibility(View.GONE);
            onRefreshNet();
        }
    };

    /**
     * The layout must contain both error views, because neither is null-checked.
     */
    protected void onErrorNet(){
        layout_error.setVisibility(View.VISIBLE);
        btn_refresh.setOnClickListener(refreshListener);
    }


    public abstract void onRefreshNet();

    /**
     * An inner, non-static class, so onError can reach onErrorNet. The text passed on to
     * onResponseError is the throwable's toString.
     */
    public abstract class HttpBaseErrorSubscriber<T> extends Subscriber<T> implements ResponseListener<T> {

        @Override
        public void onCompleted() {
            LogUtil.e("onCompleted()-------------->>");
        }

        @Override
        public void onError(Throwable e) {
            LogUtil.e("onError()-------------->>"+e.toString());
            onErrorNet();
            onResponseError(e.toString());
        }

        @Override
        public void onNext(T t) {
            LogUtil.e("onNext()-------------->>");
            onResponseSuccess(t);
        }
    }


}
