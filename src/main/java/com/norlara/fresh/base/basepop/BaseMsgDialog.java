/*
 * Builds and shows a modal message dialog from the pop_base_msg layout, with a title, a message
 * and one close button. builder() inflates the views, creates the Dialog and gives the close
 * button a dismiss-only handler. The setters record what was set, and show() runs setLayout() to
 * make those parts visible before showing. The setters and show() use fields assigned in
 * builder(), so builder() must be called first.
 */
package com.norlara.fresh.base.basepop;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlara.fresh.R;

public class BaseMsgDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout layout_container;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_close;
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public BaseMsgDialog(Context context) {
        this.context = context;
    }

    public BaseMsgDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.pop_base_msg, null);


        // 获取自定义Dialog布局中的控件
        layout_container = (LinearLayout) view.findViewById(R.id.layout_container);

        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_title.setVisibility(View.GONE);

        // This button is not hidden, and it only closes the dialog until setCancelListener() is
        // called.
        btn_close = (Button) view.findViewById(R.id.btn_close);
        // This runs before the Dialog is created, which works because the handler reads the dialog
        // field only when the button is clicked.
        setCancelListener(null);

        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        layout_container.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public BaseMsgDialog setTitle(String title) {
        showTitle = true;
        // A null or empty title gives the default heading. setMsg below substitutes its
        // placeholder only for the exact empty string.
        if (TextUtils.isEmpty(title)) {
            txt_title.setText("标题");
        } else {
            txt_title.setText(title);
        }
        return this;
    }

    public BaseMsgDialog setMsg(String msg) {
        showMsg = true;
        if ("".equals(msg)) {
            txt_msg.setText("内容");
        } else {
            txt_msg.setText(msg);
        }
        return this;
    }

    public BaseMsgDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * Each call replaces the previous handler; the caller's listener, if any, runs before the
     * dialog is dismissed.
     */
    public BaseMsgDialog setCancelListener(final View.OnClickListener listener) {
        showPosBtn = true;
        btn_close.setOnClickListener(new View.OnClickListener() {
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
     * When neither a title nor a message was set, the default notice title is shown alone.
     * Visibility is only ever turned on, so repeated show() calls keep earlier parts visible.
     */
    private void setLayout() {
        if (!showTitle && !showMsg) {
            txt_title.setText("提示");
            txt_title.setVisibility(View.VISIBLE);
        }

        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }

        if (showMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        }
    }

    public void show() {
        setLayout();
        dialog.show();
    }
}
