/*
 * Connects OrderPayActivity's two payment radio buttons, their RadioGroup and the confirm button
 * to layout views by resource id, casting each to its field type. A missing id or a view of the
 * wrong type makes bind throw.
 */
package com.norlara.fresh.module.order;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.norlara.fresh.R;

public class OrderPayActivity$$ViewBinder<T extends OrderPayActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rbtn_wx_pay, "field 'rbtn_wx_pay'");
        target.rbtn_wx_pay = finder.castView(view, R.id.rbtn_wx_pay, "field 'rbtn_wx_pay'");
        view = finder.findRequiredView(source, R.id.rbtn_ali_pay, "field 'rbtn_ali_pay'");
        target.rbtn_ali_pay = finder.castView(view, R.id.rbtn_ali_pay, "field 'rbtn_ali_pay'");
        view = finder.findRequiredView(source, R.id.rg_pay_way, "field 'rg_pay_way'");
        target.rg_pay_way = finder.castView(view, R.id.rg_pay_way, "field 'rg_pay_way'");
        view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next'");
        target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
    }

    @Override
    public void unbind(T target) {
        // Clears the four fields that bind set, so the activity drops its view references.
        target.rbtn_wx_pay = null;
        target.rbtn_ali_pay = null;
        target.rg_pay_way = null;
        target.btn_next = null;
    }
}
