/*
 * Connects OrderSureActivity's fields to the views of its inflated layout, and later clears them.
 * bind looks up each required view by its resource id in the given source and stores it in the
 * matching field of target, cast to that field's declared type. unbind sets the same thirteen
 * fields back to null. bind must run before the activity touches any of these fields, and after
 * unbind those fields hold no view references.
 */
package com.norlara.fresh.module.order;

import android.view.View;

import butterknife.ButterKnife;

import com.norlara.fresh.R;

public class OrderSureActivity$$ViewBinder<T extends OrderSureActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each findRequiredView result lives here only until
        // it is cast and stored.
        View view;
        // findRequiredView fails with the quoted field description when the id is absent from
        // source. A layout missing any of these views therefore stops binding at that point
        // instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.txt_name, "field 'txt_name'");
        // castView converts the view to the type of the field it is assigned to. A view of a
        // different type fails with the same field description.
        target.txt_name = finder.castView(view, R.id.txt_name, "field 'txt_name'");
        view = finder.findRequiredView(source, R.id.txt_phone, "field 'txt_phone'");
        target.txt_phone = finder.castView(view, R.id.txt_phone, "field 'txt_phone'");
        view = finder.findRequiredView(source, R.id.txt_address, "field 'txt_address'");
        target.txt_address = finder.castView(view, R.id.txt_address, "field 'txt_address'");
        view = finder.findRequiredView(source, R.id.txt_update, "field 'txt_update'");
        target.txt_update = finder.castView(view, R.id.txt_update, "field 'txt_update'");
        view = finder.findRequiredView(source, R.id.layout_have_address, "field 'layout_have_address'");
        target.layout_have_address = finder.castView(view, R.id.layout_have_address, "field 'layout_have_address'");
        view = finder.findRequiredView(source, R.id.layout_all_goods, "field 'layout_all_goods'");
        // No cast is needed here because layout_all_goods is declared as a plain View in the
        // activity.
        target.layout_all_goods = view;
        view = finder.findRequiredView(source, R.id.layout_leave_word, "field 'layout_leave_word'");
        target.layout_leave_word = finder.castView(view, R.id.layout_leave_word, "field 'layout_leave_word'");
        view = finder.findRequiredView(source, R.id.txt_pay, "field 'txt_pay'");
        target.txt_pay = finder.castView(view, R.id.txt_pay, "field 'txt_pay'");
        view = finder.findRequiredView(source, R.id.txt_pay_price, "field 'txt_pay_price'");
        target.txt_pay_price = finder.castView(view, R.id.txt_pay_price, "field 'txt_pay_price'");
        view = finder.findRequiredView(source, R.id.btn_settlement, "field 'btn_settlement'");
        target.btn_settlement = finder.castView(view, R.id.btn_settlement, "field 'btn_settlement'");
        view = finder.findRequiredView(source, R.id.rv_all_goods, "field 'rv_all_goods'");
        target.rv_all_goods = finder.castView(view, R.id.rv_all_goods, "field 'rv_all_goods'");
        view = finder.findRequiredView(source, R.id.txt_remark, "field 'txt_remark'");
        target.txt_remark = finder.castView(view, R.id.txt_remark, "field 'txt_remark'");
        view = finder.findRequiredView(source, R.id.txt_total_goods, "field 'txt_total_goods'");
        target.txt_total_goods = finder.castView(view, R.id.txt_total_goods, "field 'txt_total_goods'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field drops the activity's references to the view hierarchy. Any use of
        // these fields after unbind sees null.
        target.txt_name = null;
        target.txt_phone = null;
        target.txt_address = null;
        target.txt_update = null;
        target.layout_have_address = null;
        target.layout_all_goods = null;
        target.layout_leave_word = null;
        target.txt_pay = null;
        target.txt_pay_price = null;
        target.btn_settlement = null;
        target.rv_all_goods = null;
        target.txt_remark = null;
        target.txt_total_goods = null;
    }
}
