/*
 * Adds a product to the logged-in user's shop cart through the activity's API and keeps the
 * app-wide cart count App.mGoodsNum in step with it. When nobody is logged in, each add method
 * opens LoginActivity and sends no request, and each count method returns at once. After a
 * successful add, the count is either raised locally by one or fetched again from totalCart.
 * MainActivity's RefreshListener is then notified and an onSuccessAddListener, if there is one, is
 * called. The three-argument add reads the stored listenerAdd when its response arrives, so
 * setOnSuccessAdd must be called before that point for the callback to happen.
 */
package com.norlara.fresh.module.shopcart;

import android.content.Context;
import android.content.Intent;

import com.norlara.fresh.R;
import com.norlara.fresh.base.App;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.module.MainActivity;
import com.norlara.fresh.module.login.LoginActivity;
import com.norlara.fresh.module.shopcart.bean.GoodNumBean;
import com.norlara.fresh.myinterface.RefreshListener;
import com.norlara.fresh.net.core.BaseSubscriber;
import com.norlara.fresh.net.core.ExceptionHandle;
import com.norlara.fresh.utils.CheckBaseDate;
import com.norlara.fresh.utils.LogUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;

public class ShopCartModule {

    /**
     * 加入购物车
     */
    public void addShopCartGoods(final Context mContext, final BaseActivity activity, String pro_id) {
        // Without a login, LoginActivity opens with is_goto_main set to false and the method
        // returns before any network call.
        if (!App.isLogin()) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("is_goto_main", false);
            activity.openActivity(intent);
            return;
        }
        // The quantity is always "1", so each call adds a single unit of pro_id for App.uid.
        Observable<ResponseBody> result = activity.mApi.addShopCartGoods(App.uid, pro_id, "1");
        // onError is empty, so a failed request leaves the count unchanged and shows nothing to
        // the user.
        activity.sendNetRequest(result, new BaseSubscriber<ResponseBody>(mContext) {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // string() reads the whole body; an IOException lands in the catch, which logs
                    // it and shows the error_add_shopa_cart toast.
                    String result = responseBody.string();
                    // Success is judged from the raw response text; on failure nothing after this
                    // runs.
                    boolean isSuccess = CheckBaseDate.checkBaseDateSuccess(result, activity);
                    if (isSuccess) {
                        // This overload fetches the real total from the server instead of adding
                        // one. It passes the listenerAdd field as it stands when the response
                        // arrives.
                        getShopCartListNumAdd(activity, listenerAdd);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.e("添加购物车IOException======>>");
                    activity.showToast(R.string.error_add_shopa_cart);
                }
            }
        });
    }

    /**
     * Same request as above, but the caller passes its own success listener and the count is
     * raised locally.
     */
    public void addShopCartGoods(final Context mContext,final BaseActivity activity,String pro_id,final onSuccessAddListener listenerAdd){
        if (!App.isLogin()) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("is_goto_main", false);
            activity.openActivity(intent);
            return;
        }
        Observable<ResponseBody> result = activity.mApi.addShopCartGoods(App.uid, pro_id, "1");
        activity.sendNetRequest(result, new BaseSubscriber<ResponseBody>(mContext) {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String result = responseBody.string();
                    boolean isSuccess = CheckBaseDate.checkBaseDateSuccess(result, activity);
                    if (isSuccess) {
                        // The count goes up by one to match the quantity sent, for example from 4
                        // to 5, without asking the server for the total.
                        App.mGoodsNum += 1;
                        // activityReference is checked for null before get(), and notifyRefresh is
                        // called after the count has changed.
                        if (MainActivity.activityReference!=null){
                            RefreshListener refreshListener= MainActivity.activityReference.get();
                            refreshListener.notifyRefresh();
                        }
                        // The listener is optional; null simply skips the callback.
                        if (listenerAdd!=null){
                            listenerAdd.addSuccess();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.e("添加购物车IOException======>>");
                    activity.showToast(R.string.error_add_shopa_cart);
                }
            }
        });
    }

    /**
     * 加入购物车，未登录时带上位置跳转到登录界面
     */
    public void addShopCartGoods(final Context mContext, final BaseActivity activity, String pro_id, int position) {
        // This login intent also carries is_from_main set to true and the caller's position,
        // extras the other overloads don't send.
        if (!App.isLogin()) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("is_goto_main", false);
            intent.putExtra("is_from_main", true);
            intent.putExtra("position", position);
            activity.openActivity(intent);
            return;
        }
        Observable<ResponseBody> result = activity.mApi.addShopCartGoods(App.uid, pro_id, "1");
        activity.sendNetRequest(result, new BaseSubscriber<ResponseBody>(mContext) {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String result = responseBody.string();
                    boolean isSuccess = CheckBaseDate.checkBaseDateSuccess(result, activity);
                    if (isSuccess) {
                        // This overload has no success listener; only the count and MainActivity
                        // are updated.
                        App.mGoodsNum += 1;
                        //通知刷新购物车数量
                        if (MainActivity.activityReference!=null){
                            RefreshListener refreshListener= MainActivity.activityReference.get();
                            refreshListener.notifyRefresh();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.e("添加购物车IOException======>>");
                    activity.showToast(R.string.error_add_shopa_cart);
                }
            }
        });
    }

    /**
     * Overwrites App.mGoodsNum with the server's total and hands that number to the listener
     * passed in here, not to the stored field.
     */
    public void getShopCartListNum(BaseActivity activity, final SetCartNumListener listener) {
        if (!App.isLogin()) {
            return;
        }

        Observable<GoodNumBean> totalCart = activity.mApi.totalCart(App.uid);
        // 发送请求
        activity.sendNetRequest(totalCart, new Subscriber<GoodNumBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed fetch is only logged, so App.mGoodsNum keeps its previous value.
                LogUtil.e("获取购物车数量失败=====>>" + e.toString());
            }

            @Override
            public void onNext(GoodNumBean goodNumBean) {
                boolean isSuccess = CheckBaseDate.checkBaseDateSuccess(goodNumBean);
                if (isSuccess) {
                    // A successful response with null data changes nothing, and the listener is
                    // not called.
                    if (goodNumBean.getData() != null) {
                        int num = goodNumBean.getData().getNum();
                        App.mGoodsNum = num;
                        if (listener != null) {
                            listener.setNum(num);
                        }
                    }
                }
            }
        });
    }
    /**
     * Same total fetch as getShopCartListNum, but it notifies MainActivity and calls addListener.
     * The three-argument add calls it after a successful add.
     */
    public void getShopCartListNumAdd(final BaseActivity activity, final onSuccessAddListener addListener) {
        if (!App.isLogin()) {
            return;
        }

        Observable<GoodNumBean> totalCart = activity.mApi.totalCart(App.uid);
        // 发送请求
        activity.sendNetRequest(totalCart, new Subscriber<GoodNumBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("获取购物车数量失败=====>>" + e.toString());
            }

            @Override
            public void onNext(GoodNumBean goodNumBean) {
                boolean isSuccess = CheckBaseDate.checkBaseDateSuccess(goodNumBean);
                // If the server reports 7, the count becomes 7 whatever the local value was. The
                // refresh and the callback run only in this success case.
                if (isSuccess && goodNumBean.getData() != null) {
                        int num = goodNumBean.getData().getNum();
                        App.mGoodsNum = num;

                        //通知刷新购物车数量
                        if (MainActivity.activityReference!=null){
                            RefreshListener refreshListener= MainActivity.activityReference.get();
                            refreshListener.notifyRefresh();
                        }
                        if (addListener!=null){
                            addListener.addSuccess();
                        }
                }
            }
        });
    }
    /**
     * Stored by setCartNum; getShopCartListNum uses the listener passed as its argument instead.
     */
    SetCartNumListener listener;
    /**
     * Set through setOnSuccessAdd and read by the three-argument addShopCartGoods when its request
     * succeeds.
     */
    onSuccessAddListener listenerAdd;

    public void setCartNum(SetCartNumListener listener) {
        this.listener = listener;
    }

    public void setOnSuccessAdd(onSuccessAddListener listener) {
        this.listenerAdd = listener;
    }

    /**
     * Receives the cart total after getShopCartListNum stores it in App.mGoodsNum.
     */
    public interface SetCartNumListener {
        void setNum(int num);
    }

    /**
     * Called after an add succeeds and the count and MainActivity refresh have been handled.
     */
    public interface onSuccessAddListener{
        void addSuccess();
    }
}
