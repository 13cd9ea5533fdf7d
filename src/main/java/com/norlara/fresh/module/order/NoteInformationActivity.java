/*
 * Screen where the user types a free-text note for an order. clickNext sends that text back to the
 * calling activity in the "remark" extra and closes the screen.
 */
package com.norlara.fresh.module.order;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.norlara.fresh.R;
import com.norlara.fresh.base.BaseActivity;

public class NoteInformationActivity extends BaseActivity {

    @Bind(R.id.et_leave_word)
    EditText et_leave_word;

    @Override
    protected BarMode setBarMode() {
        return BarMode.IMG_TITLE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_note_information;
    }

    @Override
    protected void initView() {
        setTitle("信息备注");
    }

    @Override
    protected void initData() {

    }


    public void clickNext(View view){
        Intent intent=new Intent();
        // The text is returned exactly as typed, and may be empty; no trimming or check is
        // applied.
        intent.putExtra("remark",et_leave_word.getText().toString());
        // The remark comes back under result code REMARKS_CODE, not RESULT_OK, in the "remark"
        // extra.
        setResult(OrderSureActivity.REMARKS_CODE,intent);
        finishActivity();
    }
}
