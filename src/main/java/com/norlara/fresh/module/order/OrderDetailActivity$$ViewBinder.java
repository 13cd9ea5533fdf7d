/*
 * Connects OrderDetailActivity's thirteen view fields to the views of its inflated layout, and
 * releases them again. bind looks up each view in source by resource id, casts it to the field's
 * declared type and assigns it to target. unbind sets the same thirteen fields to null.
 * ButterKnife.bind(this) in the activity's onCreate is what reaches this binder.
 */
package com.norlara.fresh.module.order;

import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.liaoinstan.springview.widget.SpringView;
import com.norlara.fresh.R;

public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws when an id is absent, and the message carries the description given.
     * So a layout missing any of these ids cannot bind. Each description quotes the Java field
     * name, for example 'imgNoData' for R.id.img_no_data, so an error points at the field rather
     * than the id.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txt_money, "field 'txt_money'");
        // castView converts the found view to the field's type, TextView here. A view of another
        // type fails at this call, not later when the field is used.
        target.txt_money = finder.castView(view, R.id.txt_money, "field 'txt_money'");
        view = finder.findRequiredView(source, R.id.btn_refund_order, "field 'btn_refund_order'");
        target.btn_refund_order = finder.castView(view, R.id.btn_refund_order, "field 'btn_refund_order'");
        view = finder.findRequiredView(source, R.id.btn_cancel_order, "field 'btn_cancel_order'");
        target.btn_cancel_order = finder.castView(view, R.id.btn_cancel_order, "field 'btn_cancel_order'");
        view = finder.findRequiredView(source, R.id.btn_go_pay, "field 'btn_go_pay'");
        target.btn_go_pay = finder.castView(view, R.id.btn_go_pay, "field 'btn_go_pay'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.springView, "field 'springView'");
        target.springView = finder.castView(view, R.id.springView, "field 'springView'");
        view = finder.findRequiredView(source, R.id.img_no_data, "field 'imgNoData'");
        target.imgNoData = finder.castView(view, R.id.img_no_data, "field 'imgNoData'");
        view = finder.findRequiredView(source, R.id.txt_no_data, "field 'txtNoData'");
        target.txtNoData = finder.castView(view, R.id.txt_no_data, "field 'txtNoData'");
        view = finder.findRequiredView(source, R.id.txt_no_data_notice, "field 'txtNoDataNotice'");
        target.txtNoDataNotice = finder.castView(view, R.id.txt_no_data_notice, "field 'txtNoDataNotice'");
        view = finder.findRequiredView(source, R.id.layout_no_data, "field 'layoutNoData'");
        // layoutNoData is declared as PercentRelativeLayout, so the layout_no_data view must be
        // that class or a subclass for this cast to succeed.
        target.layoutNoData = finder.castView(view, R.id.layout_no_data, "field 'layoutNoData'");
        view = finder.findRequiredView(source, R.id.txt_order_number, "field 'txt_order_number'");
        target.txt_order_number = finder.castView(view, R.id.txt_order_number, "field 'txt_order_number'");
        view = finder.findRequiredView(source, R.id.txt_order_time, "field 'txt_order_time'");
        target.txt_order_time = finder.castView(view, R.id.txt_order_time, "field 'txt_order_time'");
        view = finder.findRequiredView(source, R.id.btn_sure_goods, "field 'btn_sure_goods'");
        target.btn_sure_goods = finder.castView(view, R.id.btn_sure_goods, "field 'btn_sure_goods'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every field that bind assigned, so the activity holds no view references after
        // unbinding. A field left out here would keep its view reachable.
        target.txt_money = null;
        target.btn_refund_order = null;
        target.btn_cancel_order = null;
        target.btn_go_pay = null;
        target.recyclerView = null;
        target.springView = null;
        target.imgNoData = null;
        target.txtNoData = null;
        target.txtNoDataNotice = null;
        target.layoutNoData = null;
        target.txt_order_number = null;
        target.txt_order_time = null;
        target.btn_sure_goods = null;
    }
}
