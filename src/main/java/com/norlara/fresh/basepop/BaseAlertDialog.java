/*
 * Builds a confirm dialog from the pop_sure_cacel_msg layout through a chain of calls that must
 * start with builder(), since every setter uses the views and the Dialog created there. Each
 * setter fills a view and raises a show flag, and no code path clears a flag once it is set.
 * show() runs setLayout(), which turns the flags into visibility. When neither a title nor a
 * message was set it shows a default "提示" title, and when no button was set it shows a default
 * dismissing "确定" button. Every handler that takes a listener runs the caller's listener first and
 * then dismisses the dialog.
 */
package com.norlara.fresh.basepop;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlara.fresh.R;

public class BaseAlertDialog {

    private Context context;
    private Dialog dialog;
    private ViewGroup lLayout_bg;
    private TextView txt_dialog_title;
    private TextView txt_dialog_msg;
    private Button btn_dialog_sure;
    private Button btn_dialog_cancel;

    /**
     * Set by the setters and read only by setLayout() at show time. All start false, so nothing
     * optional is visible by default.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public BaseAlertDialog(Context context) {
        this.context = context;
    }

    public BaseAlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.pop_sure_cacel_msg, null);

        lLayout_bg = (ViewGroup) view.findViewById(R.id.layout_container);
        txt_dialog_title = (TextView) view.findViewById(R.id.txt_title);
        txt_dialog_msg = (TextView) view.findViewById(R.id.txt_msg);
        // The message and both buttons start hidden, and setLayout() reveals only what the setters
        // asked for.
        txt_dialog_msg.setVisibility(View.GONE);
        btn_dialog_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_dialog_cancel.setVisibility(View.GONE);
        btn_dialog_sure = (Button) view.findViewById(R.id.btn_sure);
        btn_dialog_sure.setVisibility(View.GONE);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public BaseAlertDialog setTitle(String title) {
        showTitle = true;
        // TextUtils.isEmpty treats both null and "" as empty, so either one shows the placeholder
        // "标题".
        if (TextUtils.isEmpty(title)) {
            txt_dialog_title.setText("标题");
        } else {
            txt_dialog_title.setText(title);
        }
        return this;
    }

    public BaseAlertDialog setMsg(String msg) {
        showMsg = true;
        // Unlike setTitle, only the exact empty string gets the "内容" placeholder, and null reaches
        // setText unchanged.
        if ("".equals(msg)) {
            txt_dialog_msg.setText("内容");
        } else {
            txt_dialog_msg.setText(msg);
        }
        return this;
    }

    public BaseAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * 设置确定按钮
     *
     * @param text     按钮文字 为空默认
     * @param listener 点击后dismiss
     */
    public BaseAlertDialog setSureButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            btn_dialog_sure.setText("确定");
        } else {
            btn_dialog_sure.setText(text);
        }
        // The wrapper runs the caller's listener, if there is one, before dismissing. A null
        // listener therefore still gives a button that just closes the dialog.
        btn_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * 设置确定按钮  点击后不消失
     *
     * @param text 按钮文字 为空响应 “确定”
     */
    public BaseAlertDialog setSureButton(String text) {
        // This overload only labels the button and sets no click handler. Unless setSureListener
        // is also called, a click leaves the dialog open.
        showPosBtn = true;
        if ("".equals(text)) {
            btn_dialog_sure.setText("确定");
        } else {
            btn_dialog_sure.setText(text);
        }
        return this;
    }

    /**
     * 设置确定响应事件
     *
     * @param listener 点击后消失
     */
    public BaseAlertDialog setSureListener(final View.OnClickListener listener) {
        // Raises the flag without touching the label, so the text stays whatever the layout or an
        // earlier setSureButton gave it.
        showPosBtn = true;
        btn_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * 点击消失
     *
     * @param listener
     */
    public BaseAlertDialog setCancelListener(final View.OnClickListener listener) {
        showNegBtn = true;
        btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * @param text     取消 为空默认
     * @param listener 点击后消失
     */
    public BaseAlertDialog setCancelButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            btn_dialog_cancel.setText("取消");
        } else {
            btn_dialog_cancel.setText(text);
        }
        btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * @param text 取消 为空默认  点击后消失
     */
    public BaseAlertDialog setCancelButton(String text) {
        showNegBtn = true;
        if ("".equals(text)) {
            btn_dialog_cancel.setText("取消");
        } else {
            btn_dialog_cancel.setText(text);
        }
        // With no caller listener, this button only dismisses the dialog.
        btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return this;
    }

    private void setLayout() {
        // Example: if only setCancelButton("") was called, showTitle and showMsg are false. The
        // title then reads "提示", the message stays gone, and the last branch below leaves "取消" as
        // the only visible button.
        if (!showTitle && !showMsg) {
            txt_dialog_title.setText("提示");
            txt_dialog_title.setVisibility(View.VISIBLE);
        }
        if (showTitle) {
            txt_dialog_title.setVisibility(View.VISIBLE);
        }

        if (showMsg) {
            txt_dialog_msg.setVisibility(View.VISIBLE);
        }

        // When no button was requested, the sure button is relabelled "确定" and given a plain
        // dismiss handler, so the dialog can always be closed from a button.
        if (!showPosBtn && !showNegBtn) {
            btn_dialog_sure.setText("确定");
            btn_dialog_sure.setVisibility(View.VISIBLE);
            btn_dialog_sure
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
        }

        // When at least one button flag is set, exactly one of these three branches matches. Each
        // branch only reveals views and never hides one.
        if (showPosBtn && showNegBtn) {
            btn_dialog_sure.setVisibility(View.VISIBLE);
            btn_dialog_cancel.setVisibility(View.VISIBLE);
        }

        if (showPosBtn && !showNegBtn) {
            btn_dialog_sure.setVisibility(View.VISIBLE);
        }

        if (!showPosBtn && showNegBtn) {
            btn_dialog_cancel.setVisibility(View.VISIBLE);
        }
    }

    public void show() {
        // Visibility is applied on each show, so setters called after an earlier show() take
        // effect on the next one.
        setLayout();
        dialog.show();
    }
}
