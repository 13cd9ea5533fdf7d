/*
 * Base screen that the app's activities extend: it inflates the subclass layout, builds a
 * configurable top bar, wires edge swipe-back, tracks whether the soft keyboard is up, and then
 * hands control to the subclass. onCreate fixes the order: layout, swipe helper, top-bar lookup
 * and visibility, registration with the app, API and keyboard setup, view binding, then initView
 * and initData. The other members are helpers for subclasses: toasts, one reused progress dialog,
 * message dialogs, zoom transitions for opening and finishing screens, a login gate, network calls
 * run on an IO thread with results on the main thread, and number formatting.
 */
package com.norlara.fresh.base.base;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.norlara.fresh.R;
import com.norlara.fresh.api.FreshApi;
import com.norlara.fresh.base.basepop.BaseAlertDialog;
import com.norlara.fresh.base.App;
import com.norlara.fresh.basepop.MyDialog;
import com.norlara.fresh.module.login.LoginActivity;
import com.norlara.fresh.net.HttpRequest;
import com.norlara.fresh.utils.LogUtil;
import com.norlara.fresh.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the swipe-back delegate so the helper created in initSwipeBackFinish can ask whether
 * swiping is allowed and can report a completed swipe back to this class.
 */
public abstract class BaseActivity extends AppCompatActivity implements BGASwipeBackHelper.Delegate{
    protected BaseActivity activity = this;
    public Context mContext;
    protected ImageButton topLeft, topRight;
    protected TextView title, txtSearch, txtTopLeft, txtTopRight, txtLocation;
    protected View layoutLocation;
    protected ViewGroup search;
    public FreshApi mApi;
    protected InputMethodManager imm;
    protected BGASwipeBackHelper mSwipeBackHelper;
    protected boolean isSwipeBackEnable = true;
    protected BaseAlertDialog mBaseAlertDialog;
    /**
     * Holds the dialogs shown through the runOnUiThread popDialog overloads, so onDestroy can
     * dismiss any that are still showing; the other popDialog overloads do not add to it.
     */
    private List<Dialog> dialogs = new ArrayList<>();
    /**
     * Reassigned by each popDialog overload that does not post to the UI thread, so it refers to
     * the most recently built builder; the posting overloads use a local builder instead.
     */
    protected MyDialog.Builder builder;
    /**
     * The part before TITLE names the left slot and the part after it the right slot. IMG means
     * the image button and TXT the text view. SEARCH_TXT shows the search text with the right
     * text, IMG_SEARCH_IMG the search group between both image buttons, and IMG_LOCATION the left
     * image with the location layout. initTopBar turns each value into the views it makes visible.
     */
    public enum BarMode {
        TITLE_ONLY, LEFT_IMG, LEFT_TXT, IMG_TITLE, TXT_TITLE, TITLE_IMG, TITLE_TXT, RIGHT_IMG, RIGHT_TXT, IMG_TITLE_IMG, IMG_TITLE_TXT, TXT_TITLE_TXT, TXT_TITLE_IMG ,SEARCH_TXT ,IMG_LOCATION,IMG_SEARCH_IMG
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(getLayoutId());
        mContext = this;
        // Reads isSwipeBackEnable once, at this point, so changing the flag later does not reach
        // the helper unless the helper itself is updated.
        initSwipeBackFinish();
        // setBarMode is called again a few lines down. A null result leaves every top-bar field
        // null, and the null checks further down then skip those views.
        if (null != setBarMode()) {
            topLeft = (ImageButton) findViewById(R.id.img_top_left);
            topRight = (ImageButton) findViewById(R.id.img_top_right);
            title = (TextView) findViewById(R.id.txt_top_title);
            txtSearch = (TextView) findViewById(R.id.txt_search);
            txtTopLeft = (TextView) findViewById(R.id.txt_top_left);
            txtTopRight = (TextView) findViewById(R.id.txt_top_right);
            layoutLocation = findViewById(R.id.layout_location);
            txtLocation = (TextView) findViewById(R.id.txt_top_location);
            search = (ViewGroup) findViewById(R.id.search);
        }
        // Hides every bar view that was found except the two search views, so initTopBar only has
        // to make the views of the chosen mode visible.
        initVisibleTopBar();
        initTopBar(setBarMode());
        App.getApp().addActivity(this);
        // Default back behaviour for the left image; setTopLeftListener replaces it.
        if(null != topLeft){
            topLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishActivity();
                }
            });
        }
        mApi = HttpRequest.getInstance().getApi();
        imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // keyHeight is a third of the real screen height. The layout listener counts a larger gap
        // between the decor bottom and the bottom of the visible frame as a shown keyboard.
        screenHeight = UIUtils.getScreenRealHeight(this);
        keyHeight = screenHeight/3;
        // 根据可见区域高度判断软键盘是否弹出
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect rect =new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // A pass where either bottom is 0 leaves isInputShow unchanged. Example: a 1920 px
                // screen gives keyHeight 640; a visible frame ending at 1000 under a decor bottom
                // of 1920 leaves a gap of 920, so the keyboard counts as shown.
                if(bottom != 0 && oldBottom != 0 && bottom - rect.bottom <= keyHeight){
                    isInputShow = false;
                }else if(bottom != 0 && oldBottom != 0 && bottom - rect.bottom > keyHeight){
                    isInputShow = true;
                }
            }
        });
        // Binding comes after the bar setup and before initView, so fields bound by ButterKnife
        // are ready inside initView and initData.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * Assigned in onCreate. isInputShow stays false until the first layout change whose old and
     * new bottoms are both nonzero.
     */
    protected int screenHeight;
    protected int keyHeight;
    protected boolean isInputShow;
    protected void initSwipeBackFinish(){
        mSwipeBackHelper = new BGASwipeBackHelper(this,this);
        mSwipeBackHelper.setSwipeBackEnable(isSwipeBackEnable);
        mSwipeBackHelper.setIsOnlyTrackingLeftEdge(true);
        // 是否是微信滑动返回样式
        mSwipeBackHelper.setIsWeChatStyle(true);
        // 设置滑动返回的阴影效果
        mSwipeBackHelper.setShadowResId(R.drawable.bga_sbl_shadow);
        mSwipeBackHelper.setIsNeedShowShadow(true);
        mSwipeBackHelper.setIsShadowAlphaGradient(true);
        mSwipeBackHelper.setSwipeBackThreshold(0.3f);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {

    }

    @Override
    public void onSwipeBackLayoutCancel() {

    }

    @Override
    public void onSwipeBackLayoutExecuted() {
        // Called by the helper once a swipe completes; the screen ends through swipeBackward, not
        // through finishActivity.
        mSwipeBackHelper.swipeBackward();
    }

    // 当前子类只设定添加到 activity 中的layoutId
    protected abstract int getLayoutId();

    /**
     * 设置当前activity顶部栏的显示模式，返回 null 时不初始化顶部栏
     *
     * @return
     */
    protected abstract BarMode setBarMode();

    private void initVisibleTopBar() {
        if (null != topLeft) {
            topLeft.setVisibility(View.GONE);
        }
        if (null != title) {
            title.setVisibility(View.GONE);
        }
        if (null != topRight) {
            topRight.setVisibility(View.GONE);
        }
        if (null != txtTopLeft) {
            txtTopLeft.setVisibility(View.GONE);
        }
        if (null != txtTopRight) {
            txtTopRight.setVisibility(View.GONE);
        }
        if(null != layoutLocation){
            layoutLocation.setVisibility(View.GONE);
        }
    }

    /**
     * Each mode needs the views it touches to exist in the layout, because the cases set
     * visibility without null checks. A null mode leaves the bar as initVisibleTopBar left it.
     */
    private void initTopBar(BarMode barMode) {
        if (barMode != null) {
            switch (barMode) {
                case TITLE_ONLY://只有文字
                    title.setVisibility(View.VISIBLE);
                    break;
                case LEFT_IMG://只有左边图标
                    topLeft.setVisibility(View.VISIBLE);
                    break;
                case LEFT_TXT://只有左边文字
                    txtTopLeft.setVisibility(View.VISIBLE);
                    break;
                case IMG_TITLE:
                    topLeft.setVisibility(View.VISIBLE);
                    title.setVisibility(View.VISIBLE);
                    break;
                case RIGHT_IMG://只有右边图标
                    topRight.setVisibility(View.VISIBLE);
                    break;
                case RIGHT_TXT://只有右边文字
                    txtTopRight.setVisibility(View.VISIBLE);
                    break;
                case TITLE_IMG:
                    title.setVisibility(View.VISIBLE);
                    topRight.setVisibility(View.VISIBLE);
                    break;
                case TITLE_TXT:
                    title.setVisibility(View.VISIBLE);
                    txtTopRight.setVisibility(View.VISIBLE);
                    break;
                case TXT_TITLE:
                    txtTopLeft.setVisibility(View.VISIBLE);
                    title.setVisibility(View.VISIBLE);
                    break;
                case SEARCH_TXT:
                    txtSearch.setVisibility(View.VISIBLE);
                    txtTopRight.setVisibility(View.VISIBLE);
                    break;
                case IMG_TITLE_IMG:
                    topLeft.setVisibility(View.VISIBLE);
                    title.setVisibility(View.VISIBLE);
                    topRight.setVisibility(View.VISIBLE);
                    break;
                case IMG_TITLE_TXT:
                    topLeft.setVisibility(View.VISIBLE);
                    title.setVisibility(View.VISIBLE);
                    txtTopRight.setVisibility(View.VISIBLE);
                    break;
                case TXT_TITLE_IMG:
                    txtTopLeft.setVisibility(View.VISIBLE);
                    title.setVisibility(View.VISIBLE);
                    topRight.setVisibility(View.VISIBLE);
                    break;
                case TXT_TITLE_TXT:
                    txtTopLeft.setVisibility(View.VISIBLE);
                    title.setVisibility(View.VISIBLE);
                    txtTopRight.setVisibility(View.VISIBLE);
                    break;
                case IMG_LOCATION:
                    topLeft.setVisibility(View.VISIBLE);
                    layoutLocation.setVisibility(View.VISIBLE);
                    break;
                case IMG_SEARCH_IMG:
                    topLeft.setVisibility(View.VISIBLE);
                    search.setVisibility(View.VISIBLE);
                    topRight.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * 初始化所有View
     */
    protected abstract void initView();

    /**
     * 更新界面数据
     */
    protected abstract void initData();

    /**
     * Does nothing when the bar was not built because setBarMode returned null, or when the layout
     * has no title view.
     */
    public void setTitle(int resId) {
        if (null != title) {
            title.setText(getString(resId));
        }
    }

    public void setTitle(String txt) {
        if (null != title) {
            title.setText(txt);
        }
    }

    /**
     * Sets the same listener on the left image and the left text, replacing the default
     * finishActivity click. Neither view is null-checked here, so both must exist in the layout.
     */
    public void setTopLeftListener(View.OnClickListener listener) {
            topLeft.setOnClickListener(listener);
            txtTopLeft.setOnClickListener(listener);
    }

    /**
     * Requires the left image button to exist in the layout; it is not null-checked.
     */
    protected void setTopLeft(@DrawableRes int res){
        topLeft.setImageResource(res);
    }
    protected void setTopLeft(String txt){
        if(null!=txt){
            if(null != txtTopLeft){
                txtTopLeft.setText(txt);
            }
        }
    }

    /**
     * Requires the right image button to exist in the layout; it is not null-checked.
     */
    protected void setTopRight(@DrawableRes int res){
        topRight.setImageResource(res);
    }

    /**
     * Turns the right text into a compact button: the background is swapped, the height is fixed
     * at 30 dp, and the view is right-aligned with 10 dp margins on the top, right and bottom.
     * These are RelativeLayout params, so the text view's parent is expected to be a
     * RelativeLayout.
     */
    protected void setTopRightTxtSmall(){
        if(null != txtTopRight){
            txtTopRight.setBackgroundResource(R.drawable.search_green_top);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, UIUtils.dp2px(mContext,30));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.setMargins(0,UIUtils.dp2px(mContext,10),UIUtils.dp2px(mContext,10),UIUtils.dp2px(mContext,10));
        if(null != txtTopRight){
            txtTopRight.setLayoutParams(lp);
        }
    }

    protected void setTopRight(String txt){
        if(null != txt){
            if(null != txtTopRight){
                txtTopRight.setText(txt);
            }
        }
    }

    public void setTopRightListener(View.OnClickListener listener) {
        if(null != topRight){
            topRight.setOnClickListener(listener);
        }
        if(null != txtTopRight){
            txtTopRight.setOnClickListener(listener);
        }
    }

    public void showToast(int resId) {
        Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(int resId) {
        Toast.makeText(this, getString(resId), Toast.LENGTH_LONG).show();
    }

    /**
     * One dialog is shared by all the progress methods for the life of the activity; onPause
     * dismisses it.
     */
    public ProgressDialog progressDialog;

    public void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    /**
     * The message is applied only when the dialog is first created, so later calls show the first
     * text again. If the dialog is already showing the call returns; otherwise it shows,
     * cancelable with back but not by a touch outside.
     */
    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage(message);
        } else if (progressDialog.isShowing()) {
            return;
        }
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Uses the same shared dialog as showProgressDialog but cannot be cancelled at all. The cancel
     * flags are set again on every show, so the most recent caller decides them.
     */
    public void showProgressDialogUnCancelable() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("加载中...");
        } else if (progressDialog.isShowing()) {
            return;
        }
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("baseActivity==========>>onResume()");
        // Paired with onPause, which also drops any progress dialog so that none outlives the
        // visible screen.
        MobclickAgent.onResume(mContext);

    }


    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
        dismissProgressDialog();
    }

    /**
     * A plain start, without the zoom transition that openActivity adds.
     */
    protected void startActivity(Class<?> cls) {
        Intent i = new Intent(this, cls);
        startActivity(i);

    }

    public void popDialog(String msg) {
        builder = new MyDialog.Builder(mContext);
        builder.setMsg(msg).create().show();
    }

    /**
     * isSureTxt decides whether the button text goes into the dialog's positive or negative slot.
     * This dialog is not added to the dialogs list.
     */
    public void popDialog(String msg, String sure, boolean isSureTxt) {
        builder = new MyDialog.Builder(mContext);
        builder.setMsg(msg);
        if (isSureTxt) {
            builder.setPositiveText(sure);
        } else {
            builder.setNegativeText(sure);
        }
        builder.create().show();
    }

    public void popDialog(String msg, String sure, boolean isSureTxt, View.OnClickListener listener) {
        builder = new MyDialog.Builder(mContext);
        builder.setMsg(msg);
        if (isSureTxt) {
            builder.setPositiveText(sure);
        } else {
            builder.setNegativeText(sure);
        }
        builder.setListener(listener);
        builder.create().show();
    }

    public void popDialog(int resId) {
        builder = new MyDialog.Builder(mContext);
        builder.setMsg(getString(resId)).create().show();
    }

    public void popDialog(int resId, String sure, boolean isSureTxt) {
        builder = new MyDialog.Builder(mContext);
        builder.setMsg(getString(resId));
        if (isSureTxt) {
            builder.setPositiveText(sure);
        } else {
            builder.setNegativeText(sure);
        }
        builder.create().show();
    }

    public void popDialog(int resId, String sure, boolean isSureTxt, View.OnClickListener listener) {
        builder = new MyDialog.Builder(mContext);
        builder.setMsg(getString(resId));
        if (isSureTxt) {
            builder.setPositiveText(sure);
        } else {
            builder.setNegativeText(sure);
        }
        builder.setListener(listener);
        builder.create().show();
    }

    /**
     * Scales the view up by 20 percent and back, on both axes together, over 300 ms.
     */
    protected void popIcon(View view){
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.2f, 1.0f);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.2f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();  //组合动画
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    protected void showPopTwo(String msg,View.OnClickListener listener){
        mBaseAlertDialog = new BaseAlertDialog(mContext).builder().setCancelable(true)
                .setCancelButton("取消")
                .setSureButton("确定")
                .setMsg(msg)
                .setSureListener(listener);
        mBaseAlertDialog.show();
    }

    /**
     * A null sureBtn falls back to the default confirm text. The cancel button always shows the
     * fixed cancel text, and no listener is given for it here.
     */
    protected void showPopTwo(String msg,String sureBtn,View.OnClickListener listener){
        mBaseAlertDialog = new BaseAlertDialog(mContext).builder().setCancelable(true)
                .setCancelButton("取消")
                .setSureButton(sureBtn==null ? "确定" : sureBtn)
                .setMsg(msg)
                .setSureListener(listener);
        mBaseAlertDialog.show();
    }

    protected void showPopTwo(@StringRes int msg,View.OnClickListener listener){
        mBaseAlertDialog = new BaseAlertDialog(mContext).builder().setCancelable(true)
                .setCancelButton("取消")
                .setSureButton("确定")
                .setMsg(getString(msg))
                .setSureListener(listener);
        mBaseAlertDialog.show();
    }


    protected void showPopTwo(@StringRes int msg,String sureBtn,View.OnClickListener listener){
        mBaseAlertDialog = new BaseAlertDialog(mContext).builder().setCancelable(true)
                .setCancelButton("取消")
                .setSureButton(sureBtn==null ? "确定" : sureBtn)
                .setMsg(getString(msg))
                .setSureListener(listener);
        mBaseAlertDialog.show();
    }



    /**
     * Posted to the UI thread so it can be called from background callbacks. The dialog is
     * recorded in dialogs so that onDestroy can dismiss it.
     */
    protected void popDialog(final String msg, final View.OnClickListener listener){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyDialog.Builder builder = new MyDialog.Builder(BaseActivity.this.mContext);
                Dialog dialog = builder.setMsg(msg).setListener(listener).create();
                dialogs.add(dialog);
                dialog.show();
            }
        });
    }

    protected void popDialog(final String msg, final String positiveText, final String negativeText, final View.OnClickListener positiveListener, final View.OnClickListener negativeListener){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyDialog.Builder builder = new MyDialog.Builder(BaseActivity.this.mContext);
                Dialog dialog = builder.setMsg(msg).setListener(positiveListener).setPositiveText(positiveText).setNegativeText(negativeText).setNegativeListener(negativeListener).create();
                dialogs.add(dialog);
                dialog.show();
            }
        });
    }

    /**
     * The resource ids are resolved inside the runnable, on the UI thread, through mContext.
     */
    protected void popDialog(final int msgId, final int positiveTextId, final int negativeTextId, final View.OnClickListener positiveListener, final View.OnClickListener negativeListener){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyDialog.Builder builder = new MyDialog.Builder(BaseActivity.this.mContext);
                Dialog dialog = builder.setMsg(mContext.getString(msgId)).setListener(positiveListener).setPositiveText(mContext.getString(positiveTextId)).setNegativeText(mContext.getString(negativeTextId)).setNegativeListener(negativeListener).create();
                dialogs.add(dialog);
                dialog.show();
            }
        });
    }


    /**
     * Dialogs that are still showing are dismissed before the activity is removed from the app's
     * activity list. Dialogs shown through the builder-field popDialog overloads are not in that
     * list.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e("imm是不是空======>>"+(imm==null));
        ButterKnife.unbind(this);
        for(Dialog d : dialogs){
            if(d.isShowing()){
                d.dismiss();
            }
        }
        App.getApp().removeActivity(this);

    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a swipe is in progress; otherwise the helper's backward step runs
        // and then finishActivity.
        if (!mSwipeBackHelper.isSliding()) {
            mSwipeBackHelper.backward();
            finishActivity();
        }
    }

    /**
     * Subscribes on the IO scheduler and delivers onNext, onError and onCompleted on the main
     * thread, so the observer can update views. The raw types accept any observable and observer.
     */
    public void sendNetRequest(Observable observable,Observer subscriber){
        observable.subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(subscriber);
    }

    public void finishActivity(){
        finish();
        // overridePendingTransition has to follow finish or startActivity directly for the
        // animation to apply to that transition.
        overridePendingTransition(R.anim.zoomin,R.anim.finish_zoomin);
    }

    public void openActivity(Class<?> pClass){
        Intent intent = new Intent(mContext,pClass);
        startActivity(intent);
        overridePendingTransition(R.anim.create_zoomin,R.anim.zoomout);
    }

    /**
     * Checks the login state with isLogin, which requires a non-empty uid. When the user is not
     * logged in, the login screen opens with is_goto_main set to false, and the requested class is
     * not passed along.
     */
    protected void checkIsLogin(Class<?> pClass){
        if(isLogin()){
            openActivity(pClass);
        }else{
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("is_goto_main",false);
            openActivity(intent);
        }
    }

    /**
     * Checks the login state with App.isLogin instead of the local isLogin; the fallback to the
     * login screen is the same.
     */
    protected void checkIsLogin(Intent intent1){
        if(App.isLogin()){
            openActivity(intent1);
        }else{
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("is_goto_main",false);
            openActivity(intent);
        }
    }

    public void openActivityForResult(Class<?> pClass,int code){
        Intent intent = new Intent(mContext,pClass);
        startActivityForResult(intent,code);
        overridePendingTransition(R.anim.create_zoomin,R.anim.zoomout);
    }

    public void openActivityForResult(Intent intent,int code){
        startActivityForResult(intent,code);
        overridePendingTransition(R.anim.create_zoomin,R.anim.zoomout);
    }

    public void openActivity(Intent intent){
        startActivity(intent);
        overridePendingTransition(R.anim.create_zoomin,R.anim.zoomout);
    }

    protected boolean isLogin(){
        return !TextUtils.isEmpty(App.uid);
    }

    /**
     * Prefixes the fixed host when the url does not contain it anywhere. A null url throws
     * NullPointerException.
     */
    protected String checkGlideUrl(String url){
        if(!url.contains("http://shop.example/")){
            return "http://shop.example/"+url;
        }else{
            return url;
        }
    }

    /**
     * Keeps at most two decimals, rounding away from zero, and drops trailing zeros. For example,
     * 1234.561 becomes "1,234.57" and then "1234.57", and 2.5 stays "2.5". The separators are
     * the Chinese ones whatever the default locale, so only group commas are stripped.
     */
    protected String formatDoubleWithoutDou(double format){
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.CHINA);
        nf.setMaximumFractionDigits(2);
        nf.setRoundingMode(RoundingMode.UP);
        String getResult = nf.format(format);
        // 去掉千位分隔符
        if(getResult.contains(",")){
            String result[] = getResult.split(",");
            getResult = "";
            for (int i = 0; i < result.length; i++) {
                LogUtil.e("yourString split" + i + "======>>" + result[i]);
                getResult = getResult + result[i];
            }
        }
        return getResult;
    }

    /**
     * Always gives two decimals and at least one integer digit, with no grouping, using
     * DecimalFormat's default rounding and the default locale's symbols. Examples: 3 gives "3.00"
     * and 1234.5 gives "1234.50".
     */
    protected String formatDouble(double format){
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(format);
    }


}
