package com.norlara.fresh.module.shopcart.bean;

import java.io.Serializable;

/**
 * Element of FormatShopListBean's list; no member is used.
 */
public class FormatShopCartBean implements Serializable {
}
