/*
 * Serializable wrapper around a list of FormatShopCartBean entries, built on BaseDataNull; the
 * getter and setter pass the list reference without copying.
 */
package com.norlara.fresh.module.shopcart.bean;

import com.norlara.fresh.basedata.BaseDataNull;

import java.io.Serializable;
import java.util.List;

/**
 * Describe：自定义的商品列表bean
 */

public class FormatShopListBean extends BaseDataNull implements Serializable {

    List<FormatShopCartBean> list;

    public List<FormatShopCartBean> getList() {
        return list;
    }

    public void setList(List<FormatShopCartBean> list) {
        this.list = list;
    }
}
