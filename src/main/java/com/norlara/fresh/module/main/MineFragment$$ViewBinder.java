/*
 * Binds the views of MineFragment's layout to its fields and wires its order-row clicks, acting as
 * the ButterKnife binder that ButterKnife.unbind(this) in MineFragment.onDestroyView calls back
 * into. bind looks up each required id in the source, casts it to the field's type and stores it
 * on the target. It attaches debounced click listeners to the four order layouts only. unbind
 * nulls the same twelve fields.
 */
package com.norlara.fresh.module.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norlara.fresh.R;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {

	/**
	 * Each lookup goes through findRequiredView, so a layout lacking any of these ids fails here,
	 * and the quoted description names the missing field. MineFragment.initView dereferences
	 * several of these fields, so they must be bound before it runs.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.img_header, "field 'img_header'");
		target.img_header = finder.castView(view, R.id.img_header, "field 'img_header'");
		view = finder.findRequiredView(source, R.id.txt_user_name, "field 'txt_user_name'");
		target.txt_user_name = finder.castView(view, R.id.txt_user_name, "field 'txt_user_name'");
		// The description also names onViewClicked because this view gets a click listener a few
		// lines below.
		view = finder.findRequiredView(source, R.id.layout_all_order, "field 'layout_all_order' and method 'onViewClicked'");
		target.layout_all_order = finder.castView(view, R.id.layout_all_order, "field 'layout_all_order'");
		// DebouncingOnClickListener drops a click that arrives before the previous one has been
		// handled, so a quick double tap opens MyOrderActivity once rather than twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.layout_pending_pay, "field 'layout_pending_pay' and method 'onViewClicked'");
		target.layout_pending_pay = finder.castView(view, R.id.layout_pending_pay, "field 'layout_pending_pay'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.layout_pending_goods, "field 'layout_pending_goods' and method 'onViewClicked'");
		target.layout_pending_goods = finder.castView(view, R.id.layout_pending_goods, "field 'layout_pending_goods'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.layout_goods_received, "field 'layout_goods_received' and method 'onViewClicked'");
		target.layout_goods_received = finder.castView(view, R.id.layout_goods_received, "field 'layout_goods_received'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// No listener is set here for the address, share, header and phone views;
		// MineFragment.initView registers itself as their OnClickListener instead.
		view = finder.findRequiredView(source, R.id.layout_my_address, "field 'layout_my_address'");
		target.layout_my_address = finder.castView(view, R.id.layout_my_address, "field 'layout_my_address'");
		view = finder.findRequiredView(source, R.id.layout_share_friends, "field 'layout_share_friends'");
		target.layout_share_friends = finder.castView(view, R.id.layout_share_friends, "field 'layout_share_friends'");
		view = finder.findRequiredView(source, R.id.txt_panding_pay_num, "field 'txt_panding_pay_num'");
		target.txt_panding_pay_num = finder.castView(view, R.id.txt_panding_pay_num, "field 'txt_panding_pay_num'");
		view = finder.findRequiredView(source, R.id.txt_panding_goods_num, "field 'txt_panding_goods_num'");
		target.txt_panding_goods_num = finder.castView(view, R.id.txt_panding_goods_num, "field 'txt_panding_goods_num'");
		view = finder.findRequiredView(source, R.id.txt_goods_received_num, "field 'txt_goods_received_num'");
		target.txt_goods_received_num = finder.castView(view, R.id.txt_goods_received_num, "field 'txt_goods_received_num'");
		// No castView is needed because layout_tel is declared as a plain View.
		view = finder.findRequiredView(source, R.id.layout_tel, "field 'layout_tel'");
		target.layout_tel = view;
	}

	/**
	 * Clears every field set in bind, so after onDestroyView the fragment holds no references to
	 * the destroyed view tree.
	 */
	@Override public void unbind(T target) {
		target.img_header = null;
		target.txt_user_name = null;
		target.layout_all_order = null;
		target.layout_pending_pay = null;
		target.layout_pending_goods = null;
		target.layout_goods_received = null;
		target.layout_my_address = null;
		target.layout_share_friends = null;
		target.txt_panding_pay_num = null;
		target.txt_panding_goods_num = null;
		target.txt_goods_received_num = null;
		target.layout_tel = null;
	}
}
