/*
 * Builds and shows a modal confirmation dialog from the pop_sure_cacel_msg layout, with a title, a
 * message and up to two buttons. A caller creates it, calls builder() once to inflate the views
 * and create the Dialog, chains any setters, then calls show(). Each setter sets a show flag
 * recording that its part was configured. show() passes those flags to setLayout(), which makes
 * the chosen parts visible and fills in a default title and button when nothing was set. The
 * setters and show() use fields assigned in builder(), so calling them first throws
 * NullPointerException.
 */
package com.norlara.fresh.base.basepop;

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
     * These four flags only ever change from false to true, and setLayout() reads them to decide
     * which views become visible.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public BaseAlertDialog(Context context) {
        this.context = context;
    }

    /**
     * Inflates with a null parent, so the layout's own root params are not applied and the
     * container's size is set to wrap its content below. The message and both buttons start GONE,
     * so only the parts a setter asked for appear.
     */
    public BaseAlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.pop_sure_cacel_msg, null);


        // 获取自定义Dialog布局中的控件
        lLayout_bg = (ViewGroup) view.findViewById(R.id.layout_container);
        txt_dialog_title = (TextView) view.findViewById(R.id.txt_title);

        txt_dialog_msg = (TextView) view.findViewById(R.id.txt_msg);
        // Hidden here; setLayout() shows it only if setMsg() was called.
        txt_dialog_msg.setVisibility(View.GONE);

        btn_dialog_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_dialog_cancel.setVisibility(View.GONE);

        btn_dialog_sure = (Button) view.findViewById(R.id.btn_sure);
        btn_dialog_sure.setVisibility(View.GONE);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // Wrapping both width and height makes the dialog size itself to its text and buttons.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public BaseAlertDialog setTitle(String title) {
        showTitle = true;
        // A null or empty title both fall back to the default heading text.
        if (TextUtils.isEmpty(title)) {
            txt_dialog_title.setText("标题");
        } else {
            txt_dialog_title.setText(title);
        }
        return this;
    }

    public BaseAlertDialog setMsg(String msg) {
        showMsg = true;
        // Only the exact empty string gets the placeholder; any other value, null included, goes
        // to setText unchanged.
        if ("".equals(msg)) {
            txt_dialog_msg.setText("内容");
        } else {
            txt_dialog_msg.setText(msg);
        }
        return this;
    }

    /**
     * Must come after builder(), since dialog is created there.
     */
    public BaseAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * 确定键带监听器
     */
    public BaseAlertDialog setSureButton(String text,
                                         final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            btn_dialog_sure.setText("确定");
        } else {
            btn_dialog_sure.setText(text);
        }
        // A click first runs the caller's listener, if any, and then dismisses, so the listener
        // sees the dialog still open but cannot keep it open.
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
     * Changes only the label and attaches no click handler. Pair it with setSureListener() or the
     * button gets no handler from this class, because setLayout() adds its dismiss handler only
     * when no button setter ran.
     */
    public BaseAlertDialog setSureButton(String text) {
        showPosBtn = true;
        if ("".equals(text)) {
            btn_dialog_sure.setText("确定");
        } else {
            btn_dialog_sure.setText(text);
        }
        return this;
    }

    /**
     * Marks the button as shown but leaves its label as the layout gives it.
     */
    public BaseAlertDialog setSureListener(final View.OnClickListener listener) {
        showPosBtn = true;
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
     * Marks the cancel button as shown without changing its label, and then dismisses after the
     * caller's listener, the same way as the sure button.
     */
    public BaseAlertDialog setCancelListener(final View.OnClickListener listener) {
        showNegBtn = true;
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
     * 取消按钮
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
     * Unlike setSureButton(String), this variant also installs a handler that only dismisses.
     */
    public BaseAlertDialog setCancelButton(String text) {
        showNegBtn = true;
        if ("".equals(text)) {
            btn_dialog_cancel.setText("取消");
        } else {
            btn_dialog_cancel.setText(text);
        }
        btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Runs on every show(), and because the flags are never reset, a second show() keeps every
     * part shown the first time. Example: with no setter called, the default notice title and a
     * single sure button that only dismisses appear.
     */
    private void setLayout() {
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

        // Overwrites any handler on the sure button, but is reached only when neither a sure
        // setter nor a cancel setter ran.
        if (!showPosBtn && !showNegBtn) {
            btn_dialog_sure.setText("确定");
            btn_dialog_sure.setVisibility(View.VISIBLE);
            btn_dialog_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        // This and the next two branches cover the remaining flag combinations, and each makes
        // visible exactly the buttons whose flags are set.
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
        setLayout();
        dialog.show();
    }
}
