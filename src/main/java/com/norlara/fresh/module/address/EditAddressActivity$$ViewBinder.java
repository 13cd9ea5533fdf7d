/*
 * Binds the six views of the shared address layout into EditAddressActivity's fields, and releases
 * them again. bind resolves each id with findRequiredView and converts it with castView to the
 * field's type, so an absent or wrong-typed view fails during binding. unbind nulls the same six
 * fields, so the activity keeps no references to its views.
 */
package com.norlara.fresh.module.address;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlara.fresh.R;

public class EditAddressActivity$$ViewBinder<T extends EditAddressActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The string passed with each lookup, such as "field 'txt_city'", identifies the field in the
   * error message when lookup or cast fails.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_contacts, "field 'et_contacts'");
    target.et_contacts = finder.castView(view, R.id.et_contacts, "field 'et_contacts'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.txt_city, "field 'txt_city'");
    target.txt_city = finder.castView(view, R.id.txt_city, "field 'txt_city'");
    view = finder.findRequiredView(source, R.id.et_detail_address, "field 'et_detail_address'");
    target.et_detail_address = finder.castView(view, R.id.et_detail_address, "field 'et_detail_address'");
    view = finder.findRequiredView(source, R.id.et_house_num, "field 'et_house_num'");
    target.et_house_num = finder.castView(view, R.id.et_house_num, "field 'et_house_num'");
    view = finder.findRequiredView(source, R.id.btn_del_address, "field 'btn_del_address'");
    target.btn_del_address = finder.castView(view, R.id.btn_del_address, "field 'btn_del_address'");
  }

  /**
   * Nulls the same fields bind assigned. A field added to one method must be added to the other.
   */
  @Override public void unbind(T target) {
    target.et_contacts = null;
    target.et_phone = null;
    target.txt_city = null;
    target.et_detail_address = null;
    target.et_house_num = null;
    target.btn_del_address = null;
  }
}
