/*
 * Base fragment that inflates its subclass's layout, keeps that view until onDestroyView, and sets
 * up an optional top bar from a BarMode. It also offers helpers for navigation, login checks,
 * dialogs, toasts, a progress dialog and RxJava requests. onAttach stores the context and API
 * handle, and onCreate calls initData. onCreateView then inflates the layout, looks up the bar
 * views, applies the bar mode, and calls initView and initTitleView in that order. Full-screen
 * mode is shared state among setFullScreen, setRootView, hide and the progress helpers: while it
 * is on, each hide call schedules the system bars to be hidden 300 ms later on mContentView.
 */
package com.norlara.fresh.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.norlara.fresh.R;
import com.norlara.fresh.api.FreshApi;
import com.norlara.fresh.basepop.BaseAlertDialog;
import com.norlara.fresh.basepop.MyDialog;
import com.norlara.fresh.module.login.LoginActivity;
import com.norlara.fresh.net.HttpRequest;
import com.norlara.fresh.utils.LogUtil;
import com.norlara.fresh.utils.ToastUtils;

import java.text.DecimalFormat;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach and null before it, so helpers that build dialogs, toasts or intents from it
     * need the fragment attached.
     */
    public Context mContext;
    private View mContentView;
    /**
     * Fetched from the HttpRequest singleton on every attach.
     */
    public FreshApi mApi;
    protected ViewGroup mContainer;
    /**
     * Cached inflated layout; while it is non-null, onCreateView returns it instead of inflating
     * again. onDestroyView clears it.
     */
    protected View rootView;
    protected boolean hasInit = false;
    /**
     * Gates hide(); turned on by setFullScreen(true) or by setRootView.
     */
    private Boolean isFullScreen = false;
    protected View layoutLocation;
    /**
     * topBar
     */
    protected ImageButton topLeft;
    protected ImageButton topRight;
    protected TextView title;
    protected TextView txtSearch;
    protected TextView txtLocation;
    protected TextView txtTopLeft;
    protected TextView txtTopRight;
    protected ViewGroup search;
    protected BaseFragment baseFragment;
    protected ProgressDialog progressDialog;
    protected BaseAlertDialog mBaseAlertDialog;

    /**
     * Each value names the left, center and right bar items to show.
     */
    public enum BarMode {
        TITLE_ONLY, LEFT_IMG, LEFT_TXT, IMG_TITLE, TXT_TITLE, TITLE_IMG, TITLE_TXT, RIGHT_IMG, RIGHT_TXT, IMG_TITLE_IMG, IMG_TITLE_TXT, TXT_TITLE_TXT, TXT_TITLE_IMG, IMG_SEARCH_IMG, IMG_LOCATION
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        LogUtil.e("baseFragment=============>>onAttach");
        mApi = HttpRequest.getInstance().getApi();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.e("baseFragment=============>>onStart");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseFragment = this;
        // Runs before any view exists, so initData must not touch views; it runs once per fragment
        // instance, while onCreateView may run many times.
        initData();
        LogUtil.e("baseFragment=============>>onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.e("baseFragment=============>>onCreateView");
        // Inflation happens only while rootView is null, and onDestroyView nulls it, so a fresh
        // layout is built after each view destruction.
        if (rootView == null) {
            mContainer = container;
            // Inflated with attachToRoot false; the framework attaches the returned view to the
            // container itself.
            rootView = LayoutInflater.from(mContext).inflate(getLayoutResId(),
                    container, false);
            // Bar views are looked up only when a mode is given, so with a null mode setTopLeft,
            // setTopRight and the listener setters must not be used, because they dereference
            // those views unchecked.
            if (setBarMode() != null) {
                topLeft = (ImageButton) rootView.findViewById(R.id.img_top_left);
                topRight = (ImageButton) rootView.findViewById(R.id.img_top_right);
                title = (TextView) rootView.findViewById(R.id.txt_top_title);
                txtSearch = (TextView) rootView.findViewById(R.id.txt_search);
                txtTopLeft = (TextView) rootView.findViewById(R.id.txt_top_left);
                txtTopRight = (TextView) rootView.findViewById(R.id.txt_top_right);
                search = (ViewGroup) rootView.findViewById(R.id.search);
            }
            initTopBar(setBarMode());
            // initView binds the ButterKnife fields first, so initTitleView can rely on both the
            // bar views and the bound views.
            initView(rootView);
            initTitleView();
            mContentView = rootView;
            return rootView;
        } else {
            // The cached view may still sit in an old parent, and Android refuses to add a view
            // that already has one, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }

    }

    protected abstract int getLayoutResId();

    /**
     * Resets every bar item to GONE so the mode switch only has to turn items on; each null check
     * allows for layouts that lack that view.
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
        if (search != null) {
            search.setVisibility(View.GONE);
        }
        if (layoutLocation != null) {
            layoutLocation.setVisibility(View.GONE);
        }
    }

    protected abstract BarMode setBarMode();

    /**
     * Example: IMG_TITLE_TXT leaves the left image, title and right text visible and the other
     * four items gone. The views a chosen mode needs must exist, since the switch sets them
     * without null checks.
     */
    private void initTopBar(BarMode barMode) {
        initVisibleTopBar();
        if (barMode != null) {
            switch (barMode) {
                case TITLE_ONLY: {
                    title.setVisibility(View.VISIBLE);
                }
                break;
                case LEFT_IMG: {
                    topLeft.setVisibility(View.VISIBLE);
                }
                break;
                case LEFT_TXT: {
                    txtTopLeft.setVisibility(View.VISIBLE);
                }
                break;
                case IMG_TITLE: {
                    topLeft.setVisibility(View.VISIBLE);
                    title.setVisibility(View.VISIBLE);
                }
                break;
                case RIGHT_IMG: {
                    topRight.setVisibility(View.VISIBLE);
                }
                break;
                case RIGHT_TXT: {
                    txtTopRight.setVisibility(View.VISIBLE);
                }
                break;
                case TITLE_IMG: {
                    title.setVisibility(View.VISIBLE);
                    topRight.setVisibility(View.VISIBLE);
                }
                break;
                case TITLE_TXT: {
                    title.setVisibility(View.VISIBLE);
                    txtTopRight.setVisibility(View.VISIBLE);
                }
                break;
                case TXT_TITLE: {
                    txtTopLeft.setVisibility(View.VISIBLE);
                    title.setVisibility(View.VISIBLE);
                }
                break;
                case TXT_TITLE_IMG: {
                    txtTopLeft.setVisibility(View.VISIBLE);
                    title.setVisibility(View.VISIBLE);
                    topRight.setVisibility(View.VISIBLE);
                }
                break;

                case TXT_TITLE_TXT: {
                    txtTopLeft.setVisibility(View.VISIBLE);
                    title.setVisibility(View.VISIBLE);
                    txtTopRight.setVisibility(View.VISIBLE);
                }
                break;

                case IMG_TITLE_IMG: {
                    topLeft.setVisibility(View.VISIBLE);
                    title.setVisibility(View.VISIBLE);
                    topRight.setVisibility(View.VISIBLE);
                }
                break;
                case IMG_TITLE_TXT: {
                    topLeft.setVisibility(View.VISIBLE);
                    title.setVisibility(View.VISIBLE);
                    txtTopRight.setVisibility(View.VISIBLE);
                }
                break;
                case IMG_SEARCH_IMG: {
                    topLeft.setVisibility(View.VISIBLE);
                    search.setVisibility(View.VISIBLE);
                    topRight.setVisibility(View.VISIBLE);
                }
                break;
                // IMG_LOCATION lands here, so it shows nothing beyond the reset done by
                // initVisibleTopBar.
                default: {

                }

            }
        }
    }

    /**
     * Resolves the resource through the fragment's getString, which needs the fragment to be
     * attached.
     */
    public void setTitle(int title) {
        if (this.title != null) {
            this.title.setText(getString(title));
        }
    }

    public void setTitle(String title) {
        if (this.title != null) {
            this.title.setText(title);
        }
    }

    /**
     * The same listener goes on both the image and the text item, so it fires whichever one the
     * mode shows; both views must exist.
     */
    public void setTopLeftListener(View.OnClickListener listener) {
        topLeft.setOnClickListener(listener);
        txtTopLeft.setOnClickListener(listener);
    }

    /**
     * 两个按钮的对话框
     *
     * @param msg
     * @param listener
     */
    protected void showPopTwo(String msg, View.OnClickListener listener) {
        // Builds a new cancelable dialog on every call and keeps only the latest in
        // mBaseAlertDialog; the listener is attached through setSureListener only, so the cancel
        // button does not call it.
        mBaseAlertDialog = new BaseAlertDialog(mContext)
                .builder()
                .setCancelable(true)
                .setMsg(msg)
                .setCancelButton("取消")
                .setSureButton("确定")
                .setSureListener(listener);
        mBaseAlertDialog.show();
    }

    protected void setTopLeft(@DrawableRes int drawableRes) {
        topLeft.setImageResource(drawableRes);
    }

    /**
     * A null text is ignored and the current label stays.
     */
    protected void setTopLeft(String txt) {
        if (txt != null) {
            txtTopLeft.setText(txt);
        }
    }

    protected void setTopRight(@DrawableRes int drawableRes) {
        topRight.setImageResource(drawableRes);
    }

    protected void setTopRight(String txt) {
        if (txt != null) {
            txtTopRight.setText(txt);
        }
    }

    public void setTopRightListener(View.OnClickListener listener) {
        topRight.setOnClickListener(listener);
        txtTopRight.setOnClickListener(listener);
    }

    public void showToast(int resId) {
        Toast.makeText(mContext, getString(resId), Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(int resId) {
        Toast.makeText(mContext, getString(resId), Toast.LENGTH_LONG).show();
    }

    protected void initTitleView() {
    }

    protected void initData() {
    }

    protected void initView(View view) {
        ButterKnife.bind(this, view);
    }

    /**
     * Every openActivity variant follows startActivity with the same zoom enter and exit
     * animation, which needs getActivity() to be non-null.
     */
    public void openActivity(Class<?> pClass) {
        Intent intent = new Intent(mContext, pClass);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.create_zoomin, R.anim.zoomout);
    }

    public void openActivity(Intent intent) {
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.create_zoomin, R.anim.zoomout);
    }

    public void openActivity(Class<?> pClass, String key, String param) {
        Intent intent = new Intent(mContext, pClass);
        intent.putExtra(key, param);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.create_zoomin, R.anim.zoomout);
    }

    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * A logged-out user is sent to LoginActivity with is_goto_main false instead of to the target;
     * the requested class is not put into the login intent.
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


    /**
     * Same as the single-argument form, but the login intent also carries is_from_main true and
     * the caller's position.
     */
    protected void checkIsLogin(Class<?> pClass, int goto_position) {
        if (isLogin()) {
            openActivity(pClass);
        } else {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("is_goto_main", false);
            intent.putExtra("is_from_main", true);
            intent.putExtra("position", goto_position);
            openActivity(intent);
        }
    }

    protected void checkIsLogin(Intent intent1) {
        if (isLogin()) {
            openActivity(intent1);
        } else {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("is_goto_main", false);
            openActivity(intent);
        }
    }


    protected void checkIsLogin(Intent intent1, int goto_position) {
        if (isLogin()) {
            openActivity(intent1);
        } else {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("is_goto_main", false);
            intent.putExtra("is_from_main", true);
            intent.putExtra("position", goto_position);
            openActivity(intent);
        }
    }

    /**
     * Prefixes the server_url metadata value unless the URL already contains it anywhere. Example:
     * with base B, "img/1.png" becomes B followed by "img/1.png", while a full URL containing B
     * comes back unchanged. A null url throws on contains.
     */
    protected String checkGlideUrl(String url) {
        if (!url.contains(App.getAppMetaData(App.getContext(), "server_url"))) {
            url = App.getAppMetaData(App.getContext(), "server_url") + url;
        }
        return url;
    }

    public void onFragmentShow() {

    }

    protected void startActivity(Class<?> cls) {
        Intent i = new Intent(getActivity(), cls);
        startActivity(i);
    }

    public void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    /**
     * Subscribes on the io scheduler and observes on the main thread, so the subscriber's
     * callbacks run where they can update views.
     */
    public void sendNetRequest(Observable observable, Subscriber subscriber) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Returns early when the fragment is detached. The message is set only when the dialog is
     * first created, and later calls reuse it, returning at once if it is already showing.
     * Example: showProgressDialog("A"), then dismiss, then showProgressDialog("B") shows "A"
     * again.
     */
    public void showProgressDialog(String message) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(message);
        } else {
            if (progressDialog.isShowing()) {
                return;
            }
        }
        progressDialog.setCanceledOnTouchOutside(false);
        // Posted through runOnUiThread so callers on a background thread can use it too.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
            }
        });
        // hide() does nothing unless full-screen mode is on.
        hide();
    }

    /**
     * Does nothing if the dialog was never created or is not showing; while detached, a showing
     * dialog is left as it is.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                });
            }
        }
        hide();
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the reference is dropped. With rootView null, the next onCreateView
        // inflates a new layout, and the next show builds a new dialog.
        dismissProgressDialog();
        progressDialog = null;
        rootView = null;
        super.onDestroyView();
        LogUtil.e("baseFragment=============>>onDestroyView");
    }

    /**
     * 是否全屏幕
     *
     * @param fullScreen
     */
    public void setFullScreen(Boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    /**
     * 设置画面，配合全屏幕跳转使用时改变画面
     *
     * @param view
     */
    public void setRootView(View view) {
        // Sends later system-UI flags to the given view instead of the inflated layout, and turns
        // full-screen mode on.
        mContentView = view;
        isFullScreen = true;
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment, and its posts run there.
     */
    private final Handler mHideHandler = new Handler();
    private final Runnable mHidePart2Runnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            if (mContentView != null) {
                // Hides the status and navigation bars in sticky immersive mode; the layout flags
                // lay content out as if the bars were absent, so it does not shift when they
                // toggle.
                mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) ;
            }
        }
    };

    /**
     * In full screen mode, hides the system bars after a short delay.
     */
    public void hide() {
        // Called from onResume and from both progress helpers, so the bars are hidden again after
        // each of those events.
        if (isFullScreen) {
            // Cancel a pending show
            mHideHandler.removeCallbacks(mShowPart2Runnable) ;
            // Schedule a runnable to remove the status and navigation bar after a delay
            mHideHandler.postDelayed(mHidePart2Runnable, 300) ;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hide();
        LogUtil.e("baseFragment=============>>onResume");

    }

    private final Runnable mShowPart2Runnable = new Runnable() {
        @Override
        public void run() {
        }
    };



    /**
     * Applies only the layout flags and cancels any pending hide; unlike the hide runnable, this
     * dereferences mContentView unchecked, so it needs a view.
     */
    public void show() {
        mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        mHideHandler.removeCallbacks(mHidePart2Runnable) ;
        mHideHandler.postDelayed(mShowPart2Runnable, 300) ;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e("basefragment=============>>onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e("basefragment=============>>onDestroy");
        // Bindings made in initView are released only when the fragment itself is destroyed, not
        // when its view is.
        ButterKnife.unbind(this);
    }

    protected boolean isLogin() {
        // TextUtils.isEmpty covers both null and "", so either value means logged out.
        return !TextUtils.isEmpty(App.uid);
    }

    /**
     * Replaced by each popDialog call and holds only the builder of the most recent dialog.
     */
    protected MyDialog.Builder builder;

    public void popDialog(String msg) {
        builder = new MyDialog.Builder(mContext);
        builder.setMsg(msg).create().show();
    }

    /**
     * isLeft picks which button gets the label: true sets the positive text and false the negative
     * text.
     */
    public void popDialog(String msg, String txtLeft, boolean isLeft) {
        builder = new MyDialog.Builder(mContext);
        builder.setMsg(msg);
        if (isLeft) {
            builder.setPositiveText(txtLeft);
        } else {
            builder.setNegativeText(txtLeft);
        }

        builder.create().show();
    }

    /**
     * Same as the three-argument form, and the listener is handed to the builder before the dialog
     * is created.
     */
    public void popDialog(String msg, String txtLeft, boolean isLeft, View.OnClickListener listener) {
        builder = new MyDialog.Builder(mContext);
        builder.setMsg(msg);
        if (isLeft) {
            builder.setPositiveText(txtLeft);
        } else {
            builder.setNegativeText(txtLeft);
        }
        builder.setListener(listener);
        builder.create().show();
    }

    /**
     * The int variants resolve msg as a string resource, so they need the fragment to be attached.
     */
    public void popDialog(int msg) {
        builder = new MyDialog.Builder(mContext);
        builder.setMsg(getString(msg)).create().show();
    }

    public void popDialog(int msg, String txtLeft, boolean isLeft) {
        builder = new MyDialog.Builder(mContext);
        builder.setMsg(getString(msg));
        if (isLeft) {
            builder.setPositiveText(txtLeft);
        } else {
            builder.setNegativeText(txtLeft);
        }

        builder.create().show();
    }

    public void popDialog(int msg, String txtLeft, boolean isLeft, View.OnClickListener listener) {
        builder = new MyDialog.Builder(mContext);
        builder.setMsg(getString(msg));
        if (isLeft) {
            builder.setPositiveText(txtLeft);
        } else {
            builder.setNegativeText(txtLeft);
        }
        builder.setListener(listener);
        builder.create().show();
    }

    protected String formatDouble(double d) {
        // Always two decimals and at least one integer digit, with no grouping separators, the
        // default locale's decimal mark and DecimalFormat's HALF_EVEN rounding. Example: 2.0 gives
        // "2.00", 3.5 gives "3.50", 0.125 gives "0.12".
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(d);
    }

}
