/*
 * A plain cart item holder with goods, seller, price, quantity and image fields.
 */
package com.norlara.fresh.module.shopcart;

public class Goodsn {
    private long goodsId;
    private String goodsName;
    private String seller;
    private long sellerId;//商家Id
    private String price;
    private String type;
    private String address;
    private int goodsNum;
    private String imgUrl;
}
