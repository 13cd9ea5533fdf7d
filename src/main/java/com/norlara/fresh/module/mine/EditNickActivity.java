/*
 * Lets the user edit a nickname: the current name arrives in the "name" extra and fills the field.
 * A confirmed name of at least two characters goes back to the caller in the "nickname" extra.
 */
package com.norlara.fresh.module.mine;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.norlara.fresh.R;
import com.norlara.fresh.base.BaseActivity;

public class EditNickActivity extends BaseActivity {

    EditText et_nick_name;
    @Override
    protected BarMode setBarMode() {
        return BarMode.IMG_TITLE_TXT;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_nickname;
    }

    String name;

    @Override
    protected void initView() {
        setTitle("修改昵称");
        topLeft.setImageResource(R.mipmap.icon_cancel_gray);
        name = getIntent().getStringExtra("name");
        et_nick_name = findViewById(R.id.et_nick_name);
        et_nick_name.setText(name == null ? "" : name);
        setTopRight("确定");
        setTopRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The length is counted on the raw text, spaces included, so "a" shows the notice
                // and stays on screen while "ab" is accepted.
                if(et_nick_name.getText().toString().length() < 2){
                    showToast(R.string.edit_nick_name_notice);
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("nickname",et_nick_name.getText().toString());
                    // The result code is PersonalDataActivity.EDIT_NICKNAME, not RESULT_OK, so the
                    // caller must match on the request code and a non-null intent rather than on
                    // RESULT_OK.
                    setResult(PersonalDataActivity.EDIT_NICKNAME,intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Clears the field. It writes no result, so the user must still confirm a new name.
     */
    public void clickDeleteEt(View view) {
        et_nick_name.setText("");
    }
}
