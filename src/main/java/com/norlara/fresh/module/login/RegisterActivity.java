/*
 * Drives a phone-number registration screen built on the shared login layout. The phone and code
 * fields enable the register button only while both hold valid values. The code button asks the
 * server for a verification code and starts a once-a-second countdown on that button; failures
 * stop the countdown and re-enable the button. A successful registration saves the user's phone
 * and id, then uses the intent flags read in initView to decide whether to open MainActivity and
 * which tab to show. The countdown state (leftSeconds and the timer fields) is shared between the
 * Timer thread, network callbacks and the UI thread.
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

import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;

public class RegisterActivity extends BaseActivity {

    private Button mGetIcButton;
    private EditText phoneInput;
    private EditText codeInput;
    private ImageButton clearUser;
    private Button registerBtn;
    private Button toLoginBtn;
    /**
     * A new Timer is made for each code request in getRCode and cancelled by resetTimer.
     */
    Timer mGetIcTimer;
    TimerTask mGetICTask;
    /**
     * Read on the Timer thread but decremented on the UI thread, hence volatile. It starts at 60
     * for the first countdown; after any reset it is 90, so a second request counts down from 90.
     */
    volatile short leftSeconds = 60;
    private boolean isGotoMain = true;  //是否获取到主页的标志
    private boolean isFromMain = false;  //是否从他人页面进入此注册页面，若购物车页面或分类页面，注册成功后需直接跳转该页面，所以需此判断
    /**
     * Tab index used after a successful registration: 1 home, 2 class, 3 shopping cart, 4 mine.
     */
    private int position; //从主页进入时的位置

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        isSwipeBackEnable = false;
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
        setTitle("注册");

        // Without extras the screen opens MainActivity after success, and the top-left button only
        // finishes.
        isGotoMain = getIntent().getBooleanExtra("isGotoMain", true);
        isFromMain = getIntent().getBooleanExtra("isFromMain", false);
        position = getIntent().getIntExtra("position", 0);
        mGetIcButton = findViewById(R.id.get_code_button);
        phoneInput = findViewById(R.id.phone);
        codeInput = findViewById(R.id.r_code);
        clearUser = findViewById(R.id.clear_button);
        registerBtn = findViewById(R.id.register_button);
        toLoginBtn = findViewById(R.id.go_to_login);
        LinearLayout layout = findViewById(R.id.layout_goto_login);
        layout.setVisibility(View.VISIBLE);
        // When opened from MainActivity, leaving by the top-left button switches MainActivity to
        // its home tab before finishing.
        setTopLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFromMain) {
                    MainActivity.gotoHome();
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
                attemptGetRC();
            }
        });
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the phone field has text.
                if (s.length() > 0) {
                    clearUser.setVisibility(View.VISIBLE);
                }else {
                    clearUser.setVisibility(View.GONE);
                }
                // Both watchers apply the same test, each reading the other field's current text,
                // so the register button is enabled only while both fields are valid, whichever
                // field changed last.
                if (CheckFormatUtils.isPhoneValid(s.toString()) && CheckFormatUtils.isCodeValid(codeInput.getText().toString())) {
                    registerBtn.setEnabled(true);
                }else {
                    registerBtn.setEnabled(false);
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
                    registerBtn.setEnabled(true);
                }else {
                    registerBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the phone watcher, which hides the clear button and
                // disables the register button.
                phoneInput.requestFocus();
                phoneInput.setText("");
            }
        });
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptRegister();
            }
        });
        toLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the three routing values on to the login screen, then finishes so this
                // screen does not stay beneath it.
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("is_goto_main",isGotoMain);
                intent.putExtra("is_from_main",isFromMain);
                intent.putExtra("position",position);
                openActivity(intent);
                finish();
            }
        });
    }

    /**
     * Validates the form again on click, marks the failing field, and otherwise sends the register
     * request with a progress dialog that is dismissed in both callbacks.
     */
    private void attemptRegister() {
        // Reset errors.
        phoneInput.setError(null);
        codeInput.setError(null);

        // Store values at the time of the register attempt.
        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid code, if the user entered one.
        if (!TextUtils.isEmpty(code) && !CheckFormatUtils.isCodeValid(code)) {
            codeInput.setError(getString(R.string.error_invalid_code));
            focusView = codeInput;
            cancel = true;
        }

        // Check for a valid mobile.
        if (TextUtils.isEmpty(phone)) {
            phoneInput.setError(getString(R.string.error_mobile_required));
            focusView = phoneInput;
            cancel = true;
        }else if (!CheckFormatUtils.isPhoneValid(phone)) {
            phoneInput.setError(getString(R.string.error_invalid_mobile));
            focusView = phoneInput;
            cancel = true;
        }


        if (cancel) {
            // There was an error; don't attempt register and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            showProgressDialog();
            Observable<UserBean> register = mApi.register(phone, code);

            sendNetRequest(register, new BaseSubscriber<UserBean>(mContext) {
                @Override
                public void onError(ExceptionHandle.ResponeThrowable e) {
                    dismissProgressDialog();
                }

                @Override
                public void onNext(UserBean userBean) {
                    dismissProgressDialog();
                    if (userBean != null) {
                        String state = userBean.getState();
                        String msg = userBean.getMsg();
                        // State "1" is success, "2" or "3" puts the server message on the code
                        // field, and any other state is shown as a toast; a null response only
                        // dismisses the dialog.
                        if ("1".equals(state)) {
                            showToast(R.string.success_register);
                            // The consumer id is joined with an empty string to pass it as a
                            // String.
                            App.saveUserInfo(userBean.getData().getPhone(), userBean.getData().getConsumer_id()+"");

                            //各个模块跳入的注册页面,为了防止多胞胎activity,这里直接关闭此页面
                            if (isGotoMain) openActivity(MainActivity.class);
                            if (isFromMain) {
                                // Reads the extra again with default 1, so a missing position goes
                                // to the home tab; a value outside 1 to 4 matches no case.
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
                                }
                            }
                                // Runs on every successful registration, whatever the flags.
                                finish();
                        }else if ("2".equals(userBean.getState()) || "3".equals(userBean.getState())) {
                            codeInput.setError(msg == null ? RegisterActivity.this.getString(R.string.error_bad_response) : msg);
                        }else {
                            showToast(msg == null ? RegisterActivity.this.activity.getString(R.string.error_bad_response) : msg);
                        }
                    }
                }
            });
        }
    }

    /**
     * Checks only the phone field before asking for a code; an empty or malformed number stops
     * here with the field focused.
     */
    private void attemptGetRC() {
        // Reset errors.
        phoneInput.setError(null);

        // Store values at the time of the request.
        String phone = phoneInput.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid phone number.
        if (TextUtils.isEmpty(phone) || !CheckFormatUtils.isPhoneValid(phone)) {
            phoneInput.setError(getString(R.string.error_invalid_mobile));
            // The clear button is hidden here even though the field still holds text.
            clearUser.setVisibility(View.GONE);
            focusView = phoneInput;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't request the code and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            getRCode(phone);
        }
    }

    /**
     * Sends the code request and starts the countdown straight away, without waiting for the
     * reply; error paths and any reply other than state "1" call resetTimer to stop it early.
     */
    void getRCode(String phone) {
        Observable<BaseDataNull> registerCode = mApi.registerCode(phone);
        sendNetRequest(registerCode, new BaseSubscriber<BaseDataNull>(mContext) {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {}

            @Override
            public void onError(Throwable e) {
                // The base handling runs first, then the countdown is stopped and the button
                // re-enabled.
                super.onError(e);
                resetTimer();
            }

            @Override
            public void onNext(BaseDataNull baseDate) {
                if (baseDate == null) {
                    resetTimer();
                    showToast(R.string.error_bad_response);
                }else if ("1".equals(baseDate.getState())) {
                    showToast(R.string.success_verifying_has_send);
                }else {
                    // State "2" shows the server message on the phone field; every non-"1" state
                    // resets the countdown.
                    if ("2".equals(baseDate.getState())) {
                        phoneInput.setError(baseDate.getMsg());
                        clearUser.setVisibility(View.GONE);
                    }
                    resetTimer();
                }
            }
        });

        // Runs once a second on the Timer's own thread. The button text and the countdown of
        // leftSeconds are posted to the UI thread, where the reset also runs. Starting from 60, the
        // button shows 60 down to 1, and the tick after that, about 60 s after the first, calls
        // resetTimer.
        mGetICTask = new TimerTask() {
            @Override
            public void run() {
                if (leftSeconds > 0) {
                    RegisterActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A tick posted before a reset leaves the enabled button alone.
                            if (!mGetIcButton.isEnabled()) {
                                mGetIcButton.setText(String.valueOf(leftSeconds));
                                leftSeconds--;
                            }
                        }
                    });
                }else {
                    resetTimer();
                }
            }
        };
        // A fresh Timer is needed each time because a cancelled java.util.Timer cannot schedule
        // new tasks.
        mGetIcTimer = new Timer();
        // The button is disabled before scheduling, so the first tick, which runs at once with
        // delay 0, passes the isEnabled check and shows the count.
        mGetIcButton.setEnabled(false);
        mGetIcTimer.schedule(mGetICTask, 0, 1000);

    }

    /**
     * Posted to the UI thread by resetTimer: re-enables the code button, shows the request-again
     * text and sets leftSeconds to 90 for the next countdown.
     */
    Runnable resetIcButtonRunnable = new Runnable() {
        @Override
        public void run() {
            mGetIcButton.setEnabled(true);
            mGetIcButton.setText(R.string.get_verifying_again);
            leftSeconds = 90;
        }
    };

    /**
     * Can be called from the Timer thread, network callbacks or onDestroy, so the button changes
     * are posted to the UI thread. Cancelling stops further ticks, and purge drops the cancelled
     * task from the timer's queue. Before any code request there is no timer, and only the button
     * is reset.
     */
    private void resetTimer() {
        runOnUiThread(resetIcButtonRunnable);
        if (mGetIcTimer != null) {
            mGetIcTimer.cancel();
            mGetIcTimer.purge();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so no more ticks post work to a destroyed activity.
        resetTimer();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Uses the same routing as the top-left button: home tab when opened from MainActivity,
        // then finishActivity.
        super.onBackPressed();
        if (isFromMain) {
            MainActivity.gotoHome();
        }
        finishActivity();
    }
}
