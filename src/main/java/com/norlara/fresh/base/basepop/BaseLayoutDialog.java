/*
 * Shows a Dialog from the pop_base layout that sits at the bottom of the screen, spans the display
 * width and slides in with a window animation. It holds two caller-labelled buttons and a cancel
 * button. builder() must run first, because it creates the Dialog and looks up the buttons that
 * the setters use; show() and dismiss() then control it.
 */
package com.norlara.fresh.base.basepop;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import com.norlara.fresh.R;

public class BaseLayoutDialog {
    private Context context;
    private Dialog dialog;

    private ViewGroup lLayout_bg;
    private Button btn_first;
    private Button btn_second;
    private Button btn_cancel;

    public BaseLayoutDialog(Context context) {
        this.context = context;
    }

    public BaseLayoutDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.pop_base, null);


        // 获取自定义Dialog布局中的控件
        lLayout_bg = (ViewGroup) view.findViewById(R.id.layout_container);

        btn_first = (Button) view.findViewById(R.id.btn_first);
        btn_second = (Button) view.findViewById(R.id.btn_second);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);

        // Gravity and animation are set on the Dialog's window before the content view is
        // attached, which places the sheet at the bottom of the screen.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.srceen_pop_anim_style_up);
        // The width is then overwritten with the display width in pixels.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
        view.setLayoutParams(lp);

        dialog.setContentView(view);

        // Only the cancel button dismisses. The first and second buttons get no dismiss, so their
        // listeners must call dismiss() to close the dialog.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The same params object goes to both the inflated root and the container, so both take
        // the display width and a wrapped height.
        lLayout_bg.setLayoutParams(lp);

        return this;
    }

    public BaseLayoutDialog setFirst(String first) {
        // Null becomes the empty string, which leaves the button blank.
        btn_first.setText(first == null ? "" : first);
        return this;
    }

    public BaseLayoutDialog setSecond(String second) {
        btn_second.setText(second == null ? "" : second);
        return this;
    }

    public BaseLayoutDialog setFirstListener(View.OnClickListener listener) {
        btn_first.setOnClickListener(listener);
        return this;
    }

    public BaseLayoutDialog setSecondListener(View.OnClickListener listener) {
        btn_second.setOnClickListener(listener);
        return this;
    }

    public BaseLayoutDialog show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        // dialog stays null until builder() runs, so calling dismiss() before that does nothing.
        if (dialog != null)
            dialog.dismiss();
    }
}
