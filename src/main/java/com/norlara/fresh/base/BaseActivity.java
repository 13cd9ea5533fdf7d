/*
 * Supplies the shared base for the app's screens, built on the support-library activity with edge
 * swipe-to-go-back. onCreate runs a fixed sequence: it inflates the subclass layout, sets up
 * swipe-back, finds the title bar views and shows only those the chosen BarMode asks for,
 * registers with App, wires networking and keyboard tracking, binds ButterKnife, then calls
 * initView and initData. The remaining methods are helpers that subclasses call afterwards: title
 * bar setters, toasts, one shared progress dialog, message dialogs, animated navigation,
 * login-gated navigation, Rx request scheduling and number formatting. Dialogs opened through the
 * runOnUiThread popDialog overloads are tracked so onDestroy can dismiss them.
 */
package com.norlara.fresh.base;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.norlara.fresh.R;
import com.norlara.fresh.api.FreshApi;
import com.norlara.fresh.basepop.BaseAlertDialog;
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
 * Also acts as its own BGASwipeBackHelper.Delegate, so the swipe callbacks below decide how a
 * completed swipe finishes the screen.
 */
public abstract class BaseActivity extends AppCompatActivity implements BGASwipeBackHelper.Delegate {

    /**
     * 标题栏样式
     */
    public enum BarMode {
        /**
         * Each constant names the title bar views initTopBar makes visible, read left to right;
         * IMG means an ImageButton, TXT a TextView.
         */
        TITLE_ONLY,
        LEFT_IMG,
        LEFT_TXT,
        IMG_TITLE,
        TXT_TITLE,
        TITLE_IMG,
        TITLE_TXT,
        RIGHT_IMG,
        RIGHT_TXT,
        IMG_TITLE_IMG,
        IMG_TITLE_TXT,
        TXT_TITLE_TXT,
        TXT_TITLE_IMG,
        SEARCH_TXT,
        IMG_LOCATION,
        IMG_SEARCH_IMG,
    }

    /**
     * activity
     */
    protected BaseActivity activity = this;

    /**
     * 滑动退出activity
     */
    protected boolean isSwipeBackEnable = true;
    /**
     * Created in initSwipeBackFinish during onCreate; onBackPressed and onSwipeBackLayoutExecuted
     * depend on it being non-null.
     */
    protected BGASwipeBackHelper mSwipeBackHelper;

    /**
     * 控件
     */
    protected ImageButton topLeft, topRight;
    /**
     * These stay null when setBarMode returns null, because the lookups in onCreate are skipped.
     */
    protected TextView title, txtTopLeft, txtTopRight, txtLocation;

    protected TextView txtSearch;
    protected ViewGroup search;
    protected View layoutLocation;
    /**
     * Holds only the dialog from the most recent showPopTwo call; each call replaces it.
     */
    protected BaseAlertDialog mBaseAlertDialog;

    /**
     * 键盘
     */
    protected boolean isInputShow;
    /**
     * One third of the real screen height; a gap taller than this under the visible frame is read
     * as the soft keyboard being open.
     */
    protected int keyHeight;
    protected InputMethodManager imm;
    protected int screenHeight;

    /**
     * 上下文
     */
    public Context mContext;
    /**
     * Shared by every showProgressDialog variant and created lazily, so its message is fixed by
     * whichever call creates it first.
     */
    public ProgressDialog progressDialog;

    /**
     * Overwritten by each popDialog overload that uses the field, so it refers only to the last
     * dialog built through it.
     */
    protected MyDialog.Builder builder;

    /**
     * 网络
     */
    public FreshApi mApi;

    /**
     * Filled only by the popDialog overloads that post to the UI thread; entries stay after
     * dismissal, and onDestroy dismisses those still showing.
     */
    private List<Dialog> dialogs = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId is called before any view lookup, so the views used below must exist in that
        // layout.
        setContentView(getLayoutId());
        mContext = this;

        initSwipeBackFinish();

        // setBarMode is called here and again for initTopBar, so a subclass must return the same
        // value both times.
        if (setBarMode() != null) {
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
        // Hides every bar view first so that initTopBar only has to switch on the ones the mode
        // needs.
        initVisibleTopBar();
        initTopBar(setBarMode());
        // Paired with removeActivity in onDestroy so App's activity list tracks live screens.
        App.getApp().addActivity(this);

        if (topLeft != null) {
            topLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishActivity();
                }
            });
        }

        mApi = HttpRequest.getInstance().getApi();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        screenHeight = UIUtils.getScreenRealHeight(this);
        // Example: a real height of 1920 px gives a threshold of 640 px.
        keyHeight = screenHeight / 3;
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                Rect r = new Rect();
                //获取屏幕的当前可视区域
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // A bottom of 0 means the view has not been laid out yet, so both branches skip
                // that pass. Example with threshold 640: decor bottom 1920 and visible bottom 1100
                // leave a gap of 820, which sets isInputShow to true; a visible bottom of 1800
                // leaves 120 and sets it to false.
                if (bottom != 0 && oldBottom != 0 && bottom - r.bottom <= keyHeight) {
                    //这种场景是键盘已经收起的推测，只是用于判断状态
                    isInputShow = false;
                } else if (bottom != 0 && oldBottom != 0 && bottom - r.bottom > keyHeight) {
                    //这种场景是键盘弹起的状态，只是用于判断状态
                    isInputShow = true;
                }
            }
        });
        // Binding happens after the bar setup and before initView, so ButterKnife fields are ready
        // inside initView and initData.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * Lets content draw under the status bar and makes the bar itself transparent. Passing false
     * also asks for dark status bar icons, and drops LAYOUT_STABLE.
     */
    @SuppressLint("ResourceAsColor")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void initStatusBar(boolean isTransparent) {
        Window window = getWindow();
        //去除半透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (isTransparent){
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);//设置View为全屏
        }else {
            //全屏并使用深色状态栏文字
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        //添加Window flag 以使其绘制系统状态栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));//设置状态栏背景色
    }

    /**
     * Reads isSwipeBackEnable only here, during onCreate, so a subclass must change that flag
     * before this runs or override this method. A release past 0.3 of the drag range completes the
     * swipe.
     */
    protected void initSwipeBackFinish() {
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);

        // "设置当前Activity是否支持滑动返回。这里在父类中统一设置，如果某个Activity须要单独设置，重写该方法即可"
        mSwipeBackHelper.setSwipeBackEnable(isSwipeBackEnable);
        // "设置是否仅仅跟踪左侧边缘的滑动返回"
        mSwipeBackHelper.setIsOnlyTrackingLeftEdge(true);
        // "设置是否是微信滑动返回样式"
        mSwipeBackHelper.setIsWeChatStyle(true);
        // "设置阴影资源id"
        mSwipeBackHelper.setShadowResId(R.drawable.bga_sbl_shadow);
        // "设置是否显示滑动返回的阴影效果"
        mSwipeBackHelper.setIsNeedShowShadow(true);
        // "设置阴影区域的透明度是否根据滑动的距离渐变"
        mSwipeBackHelper.setIsShadowAlphaGradient(true);
        // "设置触发释放后自动滑动返回的阈值"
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
        // Reached when a swipe passes the threshold; the helper finishes the screen.
        mSwipeBackHelper.swipeBackward();
    }

    @Override
    public void onBackPressed() {
        // Ignores the Back key while a swipe is in progress. Otherwise the helper's backward runs
        // and then finishActivity, which plays the zoom exit animation.
        if (!mSwipeBackHelper.isSliding()) {
            mSwipeBackHelper.backward();
            finishActivity();
        }
    }

    /**
     * Called first in onCreate to pick the content view.
     */
    protected abstract int getLayoutId();

    /**
     * Return null when the layout has no title bar; the bar fields then stay null.
     */
    protected abstract BarMode setBarMode();

    /**
     * Both run at the end of onCreate, initView before initData.
     */
    protected abstract void initView();

    protected abstract void initData();

    /**
     * 隐藏标题栏控件
     */
    private void initVisibleTopBar() {
        if (topLeft != null) {
            topLeft.setVisibility(View.GONE);
        }
        if (title != null) {
            title.setVisibility(View.GONE);
        }
        if (topRight != null) {
            topRight.setVisibility(View.GONE);
        }
        if (txtTopLeft != null) {
            txtTopLeft.setVisibility(View.GONE);
        }
        if (txtTopRight != null) {
            txtTopRight.setVisibility(View.GONE);
        }
        if (layoutLocation != null) {
            layoutLocation.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化标题
     *
     * @param barMode
     */
    private void initTopBar(BarMode barMode) {
        // Each of the sixteen modes has a case. A mode assumes its views exist in the layout; a
        // missing one leaves its field null and causes a NullPointerException here.
        if (barMode != null) {
            switch (barMode) {
                case TITLE_ONLY:
                    title.setVisibility(View.VISIBLE);
                    break;
                case LEFT_IMG:
                    topLeft.setVisibility(View.VISIBLE);
                    break;
                case LEFT_TXT:
                    txtTopLeft.setVisibility(View.VISIBLE);
                    break;
                case IMG_TITLE:
                    topLeft.setVisibility(View.VISIBLE);
                    title.setVisibility(View.VISIBLE);
                    break;
                case RIGHT_IMG:
                    topRight.setVisibility(View.VISIBLE);
                    break;
                case RIGHT_TXT:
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
     * 设置标题
     *
     * @param resId
     */
    @Override
    public void setTitle(int resId) {
        // Does nothing when the layout has no title view, so it is safe to call for any BarMode.
        if (title != null) {
            title.setText(getString(resId));
        }
    }

    public void setTitle(String txt) {
        if (title != null) {
            title.setText(txt);
        }
    }

    /**
     * 左侧返回按钮
     *
     * @param listener
     */
    public void setTopLeftListener(View.OnClickListener listener) {
        // Has no null checks, unlike the right-side setter, so both the left image and the left
        // text view must exist in the layout.
        topLeft.setOnClickListener(listener);
        txtTopLeft.setOnClickListener(listener);
    }

    protected void setTopLeft(@DrawableRes int res) {
        // Like setTopRight(int), this needs the image button to be present.
        topLeft.setImageResource(res);
    }

    protected void setTopLeft(String txt) {
        if (txt != null) {
            if (txtTopLeft != null) {
                txtTopLeft.setText(txt);
            }
        }
    }

    protected void setTopRight(@DrawableRes int res) {
        topRight.setImageResource(res);
    }


    protected void setTopRightTxtSmall() {
        if (txtTopRight != null) {
            // Gives the right text a green background, a 30 dp height and a right-aligned 10 dp
            // margin on the top, right and bottom. The RelativeLayout parameters assume the view
            // sits in a RelativeLayout.
            txtTopRight.setBackgroundResource(R.drawable.search_green_top);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                UIUtils.dp2px(mContext, 30));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.setMargins(0, UIUtils.dp2px(mContext, 10), UIUtils.dp2px(mContext, 10),
                UIUtils.dp2px(mContext, 10));

        if (txtTopRight != null) {
            txtTopRight.setLayoutParams(lp);
        }

    }

    protected void setTopRight(String txt) {
        if (txt != null) {
            if (txtTopRight != null) {
                txtTopRight.setText(txt);
            }
        }
    }

    public void setTopRightListener(View.OnClickListener listener) {
        if (topRight != null) {
            topRight.setOnClickListener(listener);
        }
        if (txtTopRight != null) {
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
     * 显示加载进度条
     */
    public void showProgressDialog() {
        // Example: a first call shows "加载中..."; any later call reuses the same dialog and its
        // first message.
        showProgressDialog("加载中...");
    }

    public void showProgressDialog(String message) {

        // The message is applied only when the dialog is created; a later call with different text
        // leaves the old text in place. A dialog already showing makes the call return without
        // changes.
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
     * 显示不可取消的加载进度条
     */
    public void showProgressDialogUnCancelable() {

        // Uses the same dialog as showProgressDialog. If a cancelable one is already showing, the
        // call returns and that dialog stays cancelable.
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

    /**
     * 取消进度条
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("baseActivity==========>>onResume()");
        // Analytics pause and resume calls are paired across onResume and onPause.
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
        // Hides the progress dialog whenever the screen leaves the foreground, so a later show
        // starts again from a hidden state.
        dismissProgressDialog();
    }

    protected void startActivity(Class<?> cls) {
        Intent i = new Intent(this, cls);
        startActivity(i);
    }

    public void popDialog(String msg) {
        builder = new MyDialog.Builder(mContext);
        builder.setMsg(msg).create().show();
    }

    public void popDialog(String msg, String sure, boolean isSureTxt) {
        this.builder = new MyDialog.Builder(mContext);
        this.builder.setMsg(msg);
        // isSureTxt chooses whether the given text becomes the positive or the negative button
        // label; only that one label is set.
        if (isSureTxt) {
            this.builder.setPositiveText(sure);
        } else {
            this.builder.setNegativeText(sure);
        }
        this.builder.create().show();
    }

    public void popDialog(String msg, String sure, boolean isSureTxt, View.OnClickListener listener) {
        this.builder = new MyDialog.Builder(mContext);
        this.builder.setMsg(msg);
        if (isSureTxt) {
            this.builder.setPositiveText(sure);
        } else {
            this.builder.setNegativeText(sure);
        }
        this.builder.setListener(listener);
        this.builder.create().show();
    }

    public void popDialog(int resId) {
        builder = new MyDialog.Builder(mContext);
        builder.setMsg(getString(resId)).create().show();
    }

    public void popDialog(int resId, String sure, boolean isSureTxt) {
        this.builder = new MyDialog.Builder(mContext);
        this.builder.setMsg(getString(resId));
        if (isSureTxt) {
            this.builder.setPositiveText(sure);
        } else {
            this.builder.setNegativeText(sure);
        }
        this.builder.create().show();
    }

    public void popDialog(int resId, String sure, boolean isSureTxt, View.OnClickListener listener) {
        this.builder = new MyDialog.Builder(mContext);
        this.builder.setMsg(getString(resId));
        if (isSureTxt) {
            this.builder.setPositiveText(sure);
        } else {
            this.builder.setNegativeText(sure);
        }
        this.builder.setListener(listener);
        this.builder.create().show();
    }


    protected void popIcon(View view) {
        // Scales the view up to 1.2 and back to 1 on both axes together over 300 ms.
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1, 1.2f, 1);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1, 1.2f, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    protected void showPopTwo(String msg, View.OnClickListener listener) {
        // Builds a cancelable two-button dialog with fixed "取消" and "确定" labels; the listener is
        // attached only to the confirm button.
        mBaseAlertDialog = new BaseAlertDialog(mContext).builder()
                .setCancelable(true)
                .setCancelButton("取消")
                .setSureButton("确定")
                .setMsg(msg)
                .setSureListener(listener);
        mBaseAlertDialog.show();
    }

    protected void showPopTwo(String msg, String sureBtn, View.OnClickListener listener) {
        mBaseAlertDialog = new BaseAlertDialog(mContext).builder()
                .setCancelable(true)
                .setCancelButton("取消")
                .setSureButton(sureBtn == null ? "确定" : sureBtn)
                .setMsg(msg)
                .setSureListener(listener);
        mBaseAlertDialog.show();
    }

    protected void showPopTwo(@StringRes int msg, View.OnClickListener listener) {
        mBaseAlertDialog = new BaseAlertDialog(mContext).builder()
                .setCancelable(true)
                .setCancelButton("取消")
                .setSureButton("确定")
                .setMsg(getString(msg))
                .setSureListener(listener);
        mBaseAlertDialog.show();
    }


    protected void showPopTwo(@StringRes int msg, String sureBtn, View.OnClickListener listener) {

        mBaseAlertDialog = new BaseAlertDialog(mContext).builder()
                .setCancelable(true)
                .setCancelButton("取消")
                .setSureButton(sureBtn == null ? "确定" : sureBtn)
                .setMsg(getString(msg))
                .setSureListener(listener);
        mBaseAlertDialog.show();
    }

    protected void popDialog(final String msg, final View.OnClickListener listener) {
        // Posting to the UI thread lets these overloads be called from background callbacks; the
        // dialog is added to dialogs so onDestroy can dismiss it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyDialog.Builder builder = new MyDialog.Builder(mContext);
                Dialog dialog = builder.setMsg(msg).setListener(listener).create();
                dialogs.add(dialog);
                dialog.show();
            }
        });

    }

    protected void popDialog(final String msg, final String positiveText, final String negativeText
            , final View.OnClickListener positiveListener, final View.OnClickListener negativeListener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyDialog.Builder builder = new MyDialog.Builder(mContext);
                Dialog dialog = builder.setMsg(msg).setListener(positiveListener)
                        .setPositiveText(positiveText).setNegativeText(negativeText)
                        .setNegativeListener(negativeListener).create();
                dialogs.add(dialog);
                dialog.show();
            }
        });
    }

    protected void popDialog(final int msgId, final int positiveTextId, final int negativeTextId
            , final View.OnClickListener positiveListener, final View.OnClickListener negativeListener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                MyDialog.Builder builder = new MyDialog.Builder(mContext);
                // The three string IDs are resolved when the posted task runs, not when the method
                // is called.
                Dialog dialog = builder.setMsg(mContext.getString(msgId)).setListener(positiveListener)
                        .setPositiveText(mContext.getString(positiveTextId))
                        .setNegativeText(mContext.getString(negativeTextId))
                        .setNegativeListener(negativeListener).create();
                dialogs.add(dialog);
                dialog.show();

            }
        });

    }

    public void finishActivity() {
        finish();
        // Swaps the default close transition for the zoom animations; this must follow finish to
        // take effect.
        overridePendingTransition(R.anim.zoomin, R.anim.finish_zoomin);
    }

    public void openActivity(Class<?> pClass) {
        Intent intent = new Intent(mContext, pClass);
        startActivity(intent);
        overridePendingTransition(R.anim.create_zoomin, R.anim.zoomout);
    }

    /**
     * Gates navigation on isLogin, meaning a non-empty App.uid; otherwise it opens the login
     * screen with is_goto_main set to false.
     */
    protected void checkIsLogin(Class<?> pClass) {
        if (isLogin()) {
            openActivity(pClass);
        } else {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("is_goto_main", false);
            openActivity(intent);
        }

    }

    protected void checkIsLogin(Intent intent1) {
        // This overload asks App.isLogin instead of the local isLogin check used by the Class
        // overload.
        if (App.isLogin()) {
            openActivity(intent1);
        } else {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("is_goto_main", false);
            openActivity(intent);
        }

    }

    public void openActivityForResult(Class<?> pClass, int code) {
        Intent intent = new Intent(mContext, pClass);
        startActivityForResult(intent, code);
        overridePendingTransition(R.anim.create_zoomin, R.anim.zoomout);
    }

    public void openActivityForResult(Intent intent, int code) {
        startActivityForResult(intent, code);
        overridePendingTransition(R.anim.create_zoomin, R.anim.zoomout);
    }

    public void openActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.create_zoomin, R.anim.zoomout);
    }

    protected boolean isLogin() {
        return !TextUtils.isEmpty(App.uid);
    }

    protected String checkGlideUrl(String url) {
        // Prefixes the server_url meta-data when the URL does not contain it. Example:
        // "/img/a.png" becomes server_url followed by "/img/a.png", while a URL that already
        // contains server_url is returned unchanged. A null url throws NullPointerException.
        if (!url.contains(App.getAppMetaData(App.getContext(), "server_url"))) {
            return App.getAppMetaData(App.getContext(), "server_url") + url;
        }
        return url;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e("imm是不是空======>>" + (imm == null));
        ButterKnife.unbind(this);
        // Closes any tracked dialog still on screen so it does not outlive the activity window.
        for (Dialog d : dialogs) {
            if (d.isShowing()) {
                d.dismiss();
            }
        }
        App.getApp().removeActivity(this);
    }

    public void sendNetRequest(Observable pObservable, Observer pObserver) {
        // The request runs on the IO scheduler and the observer's callbacks arrive on the main
        // thread, so observers may touch views directly.
        pObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pObserver);
    }

    /**
     * Formats with a point for decimals whatever the default locale, up to two decimals, rounding
     * away from zero and dropping trailing zeros. So 1.231 gives "1.24", 2.0 gives "2", and 1234.5
     * gives "1,234.5" before the commas are removed below.
     */
    protected String formatDoubleWithoutDou(double format) {
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.CHINA);
        nf.setMaximumFractionDigits(2);
        nf.setRoundingMode(RoundingMode.UP);
        String getResult = nf.format(format);
        // Removes every comma by splitting and joining the pieces. Example: "1,234,567.5" splits
        // into "1", "234" and "567.5" and is joined back as "1234567.5".
        if (getResult.contains(",")) {
            String[] result = getResult.split(",");
            // 去掉千位分隔符
            getResult = "";
            for (int i = 0; i < result.length; i++) {
                LogUtil.e("yourString split" + i + "======>>" + result[i]);
                getResult = getResult + result[i];
            }
        }
        return getResult;
    }

    protected String formatDouble(double format) {
        // Always gives exactly two decimals and at least one integer digit, using DecimalFormat's
        // default half-even rounding and the default locale's separators. Example: 0.5 gives
        // "0.50", and 2.125 gives "2.12".
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(format);
    }
}
