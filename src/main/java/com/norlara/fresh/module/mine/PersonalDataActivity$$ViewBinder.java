/*
 * Connects the four profile views of PersonalDataActivity to its fields by resource id, and
 * releases them again. Binding looks up each required view in the source and casts it to the
 * field's type. The string names the field in any error. Unbinding sets the same four fields to
 * null so the activity no longer refers to the views.
 */
package com.norlara.fresh.module.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlara.fresh.R;

public class PersonalDataActivity$$ViewBinder<T extends PersonalDataActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // A view that is absent from the layout makes the required lookup fail, instead of leaving
        // the field null.
        view = finder.findRequiredView(source, R.id.img_header, "field 'img_header'");
        target.img_header = finder.castView(view, R.id.img_header, "field 'img_header'");
        view = finder.findRequiredView(source, R.id.txt_nick_name, "field 'txt_nick_name'");
        target.txt_nick_name = finder.castView(view, R.id.txt_nick_name, "field 'txt_nick_name'");
        view = finder.findRequiredView(source, R.id.txt_sex, "field 'txt_sex'");
        target.txt_sex = finder.castView(view, R.id.txt_sex, "field 'txt_sex'");
        view = finder.findRequiredView(source, R.id.txt_birthday, "field 'txt_birthday'");
        target.txt_birthday = finder.castView(view, R.id.txt_birthday, "field 'txt_birthday'");
    }

    @Override
    public void unbind(T target) {
        target.img_header = null;
        target.txt_nick_name = null;
        target.txt_sex = null;
        target.txt_birthday = null;
    }
}
