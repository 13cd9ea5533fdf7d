/*
 * Builds a bottom-anchored dialog from the pop_base layout, with two caller-defined buttons and a
 * cancel button that only dismisses. builder() must run first, because it creates the Dialog and
 * looks up the buttons that every setter and show() use. Only dismiss() tolerates a missing
 * Dialog.
 */
package com.norlara.fresh.basepop;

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

/**
 * 自定义底部pop
 */
public class BaseLayoutDialog  {

    private Context context;
    private Dialog dialog;
    private ViewGroup lLayout_bg;
    private Button btn_cancel;
    private Button btn_first;
    private Button btn_second;


    public BaseLayoutDialog(Context context) {
        this.context = context;
    }



    public BaseLayoutDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.pop_base, null);
        lLayout_bg = (ViewGroup) view.findViewById(R.id.layout_container);
        btn_first = (Button) view.findViewById(R.id.btn_first);
        btn_second = (Button) view.findViewById(R.id.btn_second);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);

        // The window sits at the bottom edge and enters with the pop animation style.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        //添加动画
        window.setWindowAnimations(R.style.srceen_pop_anim_style_up);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The FILL_PARENT width is replaced by the display's pixel width. The same params object
        // is then applied to both the root view and the container, so the sheet spans the screen.
        layoutParams.width = window.getWindowManager().getDefaultDisplay().getWidth();
        view.setLayoutParams(layoutParams);

        dialog.setContentView(view);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // 调整dialog背景大小 占满屏幕
        lLayout_bg.setLayoutParams(layoutParams);
        return this;
    }

    public BaseLayoutDialog setFirst(String first) {
        // null becomes an empty label instead of reaching setText.
        btn_first.setText(first == null ? "":first);
        return this;
    }

    public BaseLayoutDialog setSecond(String second) {
        btn_second.setText(second == null ? "":second);
        return this;
    }

    public BaseLayoutDialog setFirstListener(View.OnClickListener listener) {
        // The listener is installed as given, and these buttons do not dismiss the dialog by
        // themselves, so the caller calls dismiss() when done.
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

    public void dismiss(){
        if (dialog != null)
            dialog.dismiss();
    }

}
