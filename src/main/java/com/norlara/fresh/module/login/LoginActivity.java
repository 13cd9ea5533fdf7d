/*
 * Runs a phone-number and SMS-code login screen. The login button is enabled only while both
 * fields pass CheckFormatUtils. The code button sends a code request and starts a one-second
 * countdown that keeps the button disabled until the count runs out or the request fails. A
 * successful login saves the user through App, may open MainActivity, switches MainActivity's tab
 * according to the position extra, and closes this screen. The top-left button and the back key
 * use is_from_main and position to pick a tab to return to. leftSeconds and the timer fields are
 * shared between the UI thread and the Timer thread.
 */
package com.norlara.fresh.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.norlara.fresh.R;
import com.norlara.fresh.base.App;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.basedata.BaseDataNull;
import com.norlara.fresh.module.MainActivity;
import com.norlara.fresh.net.core.BaseSubscriber;
import com.norlara.fresh.net.core.ExceptionHandle;
import com.norlara.fresh.utils.CheckFormatUtils;
import com.norlara.fresh.utils.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;

public class LoginActivity extends BaseActivity {

    private Button mGetIcButton;
    private EditText phoneInput;
    private EditText codeInput;
    private ImageButton clearUser;
    private Button loginBtn;

    private Button toRegisterBtn;

    TimerTask mGetICTask;
    Timer mGetIcTimer;
    /**
     * Countdown value shown on the code button. It is read on the Timer thread and changed on the
     * UI thread, hence volatile. It starts at 60, but each reset sets 90, so every countdown after
     * the first is longer.
     */
    volatile short leftSeconds = 60;

    /**
     * These defaults match the defaults of the extras read in initView.
     */
    private boolean isGotoMain = true;
    private boolean isFromMain;
    private int position;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set ahead of super.onCreate, so the value is already in place while the base class
        // creates the screen.
        isSwipeBackEnable = false;//不可滑动返回
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BarMode setBarMode() {
        return BarMode.IMG_TITLE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        setTitle("登录");
        mGetIcButton = findViewById(R.id.get_code_button);
        phoneInput = findViewById(R.id.phone);
        codeInput = findViewById(R.id.r_code);
        clearUser = findViewById(R.id.clear_button);
        // The button with the register id serves as the login button here and is relabelled with
        // the login text.
        loginBtn = findViewById(R.id.register_button);
        loginBtn.setText(R.string.action_login_now);
        toRegisterBtn = findViewById(R.id.go_to_register);
        LinearLayout layout = findViewById(R.id.layout_goto_register);
        layout.setVisibility(View.VISIBLE);

        // Missing extras leave navigation to MainActivity on, the came-from-main flag off and the
        // tab position at 0.
        isGotoMain = getIntent().getBooleanExtra("is_goto_main", true);
        isFromMain = getIntent().getBooleanExtra("is_from_main", false);
        position = getIntent().getIntExtra("position", 0);

        setTopLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("isFromMain============>>" + isFromMain);
                // Picks the MainActivity tab to return to: 2 and 4 have their own targets, and any
                // other value goes home.
                if (isFromMain) {
                    switch (position) {
                        case 2:
                            MainActivity.gotoClass();
                            break;
                        case 4:
                            MainActivity.gotoMine();
                            break;
                        default:
                            MainActivity.gotoHome();
                            break;
                    }
                }
                finishActivity();
            }
        });
    }

    @Override
    protected void initData() {
        mGetIcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptGetLCode();
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button follows whether the phone field has text.
                if (s.length() > 0) {
                    clearUser.setVisibility(View.VISIBLE);
                } else {
                    clearUser.setVisibility(View.GONE);
                }
                // Both watchers test both fields, so the login button reflects the pair whichever
                // field changed.
                if (CheckFormatUtils.isPhoneValid(s.toString()) && CheckFormatUtils.isCodeValid(codeInput.getText().toString())) {
                    loginBtn.setEnabled(true);
                } else {
                    loginBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (CheckFormatUtils.isCodeValid(s.toString()) && CheckFormatUtils.isPhoneValid(phoneInput.getText().toString())) {
                    loginBtn.setEnabled(true);
                } else {
                    loginBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        clearUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field fires the phone watcher, which hides this button and disables
                // login.
                phoneInput.requestFocus();
                phoneInput.setText("");
            }
        });

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });

        toRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, RegisterActivity.class);
                // Forwards the flags under the keys isGotoMain, isFromMain and position, then
                // finishes so that back from registration does not return here.
                intent.putExtra("isGotoMain", isGotoMain);
                intent.putExtra("isFromMain", isFromMain);
                intent.putExtra("position", position);
                openActivity(intent);
                finish();
            }
        });
    }

    private void attemptLogin() {
        phoneInput.setError(null);
        codeInput.setError(null);

        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // An empty code is not flagged here, only a non-empty malformed one. The phone check runs
        // after it, so when both fail the phone field takes focus.
        if (!TextUtils.isEmpty(code) && !CheckFormatUtils.isCodeValid(code)) {
            codeInput.setError(getString(R.string.error_invalid_username));
            focusView = codeInput;
            cancel = true;
        }

        if (TextUtils.isEmpty(phone)) {
            phoneInput.setError(getString(R.string.error_mobile_required));
            focusView = phoneInput;
            cancel = true;
        } else if (!CheckFormatUtils.isPhoneValid(phone)) {
            phoneInput.setError(getString(R.string.error_invalid_mobile));
            focusView = phoneInput;
            cancel = true;
        }
        if (cancel) {
            // focusView is non-null whenever cancel is true, because each branch that sets cancel
            // also sets it.
            focusView.requestFocus();
        } else {
            // Sent only when the phone is valid and the code is empty or well formed.
            Observable<UserBean> login = mApi.login(phone, code);

            sendNetRequest(login, new BaseSubscriber<UserBean>(mContext) {
                @Override
                public void onError(ExceptionHandle.ResponeThrowable e) {

                }

                @Override
                public void onNext(UserBean userBean) {
                    // A null reply does nothing. State 1 logs in, 3 or 4 shows the server message
                    // on the code field, 2 offers registration, and any other state toasts the
                    // message or a fallback text.
                    if (userBean != null) {
                        if ("1".equals(userBean.getState())) {
                            showToast(R.string.success_login);
                            // Stores the phone and the consumer id, as a string, before any
                            // navigation.
                            App.saveUserInfo(userBean.getData().getPhone(), userBean.getData().getConsumer_id() + "");
                            if (isGotoMain) {
                                openActivity(MainActivity.class);
                            }
                            if (isFromMain) {
                                // Re-reads the extra with a default of 1; values outside 1 to 4
                                // switch no tab.
                                position = getIntent().getIntExtra("position", 1);
                                switch (position) {
                                    case 1:
                                        MainActivity.gotoHome();
                                        break;
                                    case 2:
                                        MainActivity.gotoClass();
                                        break;
                                    case 3:
                                        MainActivity.gotoShopCart();
                                        break;
                                    case 4:
                                        MainActivity.gotoMine();
                                        break;
                                    default:
                                        break;
                                }
                            }
                            finish();
                        } else if ("3".equals(userBean.getState()) || "4".equals(userBean.getState())) {
                            codeInput.setError(userBean.getMsg());
                        } else if ("2".equals(userBean.getState())) {
                            popDialog(getString(R.string.has_no_account), getString(R.string.action_register_now), true,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openActivity(RegisterActivity.class);
                                            finish();
                                        }
                                    });
                        } else {
                            showToast(userBean.getMsg() == null ? getString(R.string.error_bad_response) : userBean.getMsg());
                        }
                    }

                }
            });
        }
    }

    private void attemptGetLCode() {
        phoneInput.setError(null);
        String phone = phoneInput.getText().toString();
        boolean cancel = false;
        View focusView = null;
        // An invalid number also hides the clear button, even though the field may still hold
        // text.
        if (TextUtils.isEmpty(phone) || !CheckFormatUtils.isPhoneValid(phone)) {
            phoneInput.setError(getString(R.string.error_invalid_mobile));
            clearUser.setVisibility(View.GONE);
            focusView = phoneInput;
            cancel = true;
        }
        if (cancel) {
            focusView.requestFocus();
        } else {
            getLCode(phone);
        }
    }

    //获取验证码
    void getLCode(String phone) {
        // The countdown below starts at once without waiting for this reply. An error, a null reply,
        // or a state other than "1" or "2", stops it and re-enables the button.
        Observable<BaseDataNull> loginCode = mApi.logincode(phone);
        sendNetRequest(loginCode, new BaseSubscriber<BaseDataNull>(mContext) {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                resetTimer();
            }

            @Override
            public void onNext(BaseDataNull baseDataNull) {
                if (baseDataNull == null) {
                    resetTimer();
                    showToast(R.string.error_bad_data);
                } else {
                    // States 1 and 2 leave the countdown running; state 2 also offers
                    // registration.
                    if ("1".equals(baseDataNull.getState())) {
                        showToast(R.string.success_verifying_has_send);
                    } else if ("2".equals(baseDataNull.getState())) {
                        popDialog(baseDataNull.getMsg() == null ? getString(R.string.no_account_to_register) : baseDataNull.getMsg(),
                                getString(R.string.action_register_now), true,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openActivity(RegisterActivity.class);
                                        finish();
                                    }
                                });
                    } else {
                        resetTimer();
                    }

                }
            }
        });

        // Runs on the Timer's background thread, so the button text and the decrement are posted to
        // the UI thread, where the reset also runs.
        mGetICTask = new TimerTask() {
            @Override
            public void run() {
                // Starting from 60, the button shows 60 down to 1, one number per second, and the
                // tick after the one showing 1 finds 0 and resets.
                if (leftSeconds > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A tick posted before a reset leaves the enabled button alone.
                            if (!mGetIcButton.isEnabled()) {
                                mGetIcButton.setText(String.valueOf(leftSeconds));
                                leftSeconds--;
                            }
                        }
                    });
                } else {
                    // Called here on the Timer thread; resetTimer posts the button reset to the UI
                    // thread and cancels the Timer running this task.
                    resetTimer();
                }
            }
        };
        // A new Timer per request, since a cancelled Timer cannot take new tasks.
        mGetIcTimer = new Timer();
        // Disabled before scheduling, so the first tick, which fires at once, already passes the
        // isEnabled check.
        mGetIcButton.setEnabled(false);
        mGetIcTimer.schedule(mGetICTask, 0, 1000);
    }

    /**
     * Readies the button for another request; resetTimer posts it to the UI thread from whichever
     * thread calls it.
     */
    Runnable resetIcButtonRunnable = new Runnable() {
        @Override
        public void run() {
            mGetIcButton.setEnabled(true);
            mGetIcButton.setText(R.string.get_verifying_again);
            leftSeconds = 90;
        }
    };

    private void resetTimer() {
        runOnUiThread(resetIcButtonRunnable);
        // The timer is null until the first code request, and cancelling an already cancelled
        // Timer has no effect, so resetTimer may run more than once per countdown, as when a
        // failed request is followed by onDestroy.
        if (mGetIcTimer != null) {
            mGetIcTimer.cancel();
            mGetIcTimer.purge();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the Timer so no more ticks are posted once the screen is gone.
        resetTimer();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The tab switch and finishActivity run after the default back handling, with the same tab
        // mapping as the top-left button.
        super.onBackPressed();
        if (isFromMain) {
            switch (position) {
                case 2:
                    MainActivity.gotoClass();
                    break;
                case 4:
                    MainActivity.gotoMine();
                    break;
                default:
                    MainActivity.gotoHome();
                    break;
            }
        }
        finishActivity();
    }
}
