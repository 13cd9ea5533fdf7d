/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method maps a relative path to a
 * GET or a form-encoded POST and returns an RxJava Observable; Retrofit's adapter makes the call
 * when that Observable is subscribed. Every form field is a String, so numbers such as page, num
 * or order_status go out as text. Replies are parsed into the bean named in the Observable type,
 * and the ResponseBody methods hand back the raw body for the caller to read and close. Most cart,
 * order, address and message calls take the user's uid.
 */
package com.norlara.fresh.api;

import com.norlara.fresh.basedata.BaseDataIntNull;
import com.norlara.fresh.basedata.BaseDataNull;
import com.norlara.fresh.module.address.bean.AddressBean;
import com.norlara.fresh.module.boutique.bean.BoutiquePastureBean;
import com.norlara.fresh.module.boutique.bean.MerchantsBean;
import com.norlara.fresh.module.classify.bean.ClassifyBean;
import com.norlara.fresh.module.goods.bean.CameraBean;
import com.norlara.fresh.module.goods.bean.SpacialBean;
import com.norlara.fresh.module.home.bean.CutDownBean;
import com.norlara.fresh.module.home.bean.GoodsBean;
import com.norlara.fresh.module.home.bean.HotCityBean;
import com.norlara.fresh.module.home.bean.SearchBean;
import com.norlara.fresh.module.login.UserBean;
import com.norlara.fresh.module.main.bean.HomeBean;
import com.norlara.fresh.module.mine.bean.MsgListBean;
import com.norlara.fresh.module.mine.bean.VersionBean;
import com.norlara.fresh.module.order.bean.DetailOrderBean;
import com.norlara.fresh.module.order.bean.GetOrderListBean;
import com.norlara.fresh.module.order.bean.WxPayBean;
import com.norlara.fresh.module.shopcart.bean.GoodNumBean;
import com.norlara.fresh.module.shopcart.bean.ShopCartBean;

import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 接口列表(服务器地址见 HttpRequest)。为 null 的参数不会发送。
 */
public interface FreshApi {

    //账户
    @FormUrlEncoded
    @POST("app/user/logincode")
    Observable<BaseDataNull> logincode(@Field("phone") String phone);

    /**
     * Same phone field as logincode plus a code, but the reply is parsed into a full UserBean
     * instead of a bare envelope.
     */
    @FormUrlEncoded
    @POST("app/user/login")
    Observable<UserBean> login(@Field("phone") String phone, @Field("code") String code);

    /**
     * Same shape as logincode on the register path; register below takes the same phone and code
     * fields.
     */
    @FormUrlEncoded
    @POST("app/user/registercode")
    Observable<BaseDataNull> registerCode(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("app/user/register")
    Observable<UserBean> register(@Field("phone") String phone, @Field("code") String code);

    /**
     * Parsed straight into the nested UserBean.DataBean, not the UserBean wrapper that login and
     * register return.
     */
    @FormUrlEncoded
    @POST("app/user/info")
    Observable<UserBean.DataBean> getUserInfo(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("app/user/update")
    Observable<BaseDataNull> updateUserInfo(@Field("uid") String uid, @Field("nickname") String nickname,
                                            @Field("brithday") String brithday, @Field("sex") String sex,
                                            @Field("head_img") String head_img);

    //首页与商品
    @GET("app/home/index")
    Observable<HomeBean> getHome();

    @GET("app/home/countdown")
    Observable<CutDownBean> getHomeCountDown();

    @GET("app/goods/special")
    Observable<SpacialBean> moreSpecialGoods();

    @GET("app/goods/classify")
    Observable<ClassifyBean> getClassify();

    /**
     * All four fields are strings, so the caller formats the page number and sort codes as text.
     * The reply type is the GoodsBean also used by search and merchant goods.
     */
    @FormUrlEncoded
    @POST("app/goods/classifygoods")
    Observable<GoodsBean> getClassifyGoods(@Field("class_id") String class_id, @Field("sort") String sort,
                                           @Field("price_order") String price_order, @Field("page") String page);

    /**
     * Same reply type as getClassifyGoods but with no page field, so a search cannot ask for a
     * later page.
     */
    @FormUrlEncoded
    @POST("app/goods/search")
    Observable<GoodsBean> getSearchGoods(@Field("keyword") String keyword, @Field("sort") String sort,
                                         @Field("price_order") String price_order);

    /**
     * Returns SearchBean rather than the GoodsBean of the other goods lists.
     */
    @GET("app/goods/allgoods")
    Observable<SearchBean> getAllGoods();

    //精品牧场与摄像头
    @GET("app/merchants/hotcity")
    Observable<HotCityBean> getHotCity();

    @FormUrlEncoded
    @POST("app/merchants/list")
    Observable<BoutiquePastureBean> getBoutiquePastureList(@Field("city") String city);

    @FormUrlEncoded
    @POST("app/merchants/info")
    Observable<MerchantsBean> merchantsInfo(@Field("merchant_id") String merchant_id);

    /**
     * One merchant's goods, narrowed by class_id and sort and paged like getClassifyGoods.
     */
    @FormUrlEncoded
    @POST("app/merchants/goods")
    Observable<GoodsBean> getGoodsListWithMerchants(@Field("merchant_id") String merchant_id, @Field("class_id") String class_id,
                                                    @Field("sort") String sort, @Field("page") String page);

    @FormUrlEncoded
    @POST("app/camera/list")
    Observable<CameraBean> getCameraList(@Field("merchant_id") String merchant_id);

    /**
     * Raw ResponseBody with no bean, so the caller parses the token itself and must close the
     * body.
     */
    @GET("app/camera/token")
    Observable<ResponseBody> getCameraToken();

    //购物车
    @FormUrlEncoded
    @POST("app/cart/list")
    Observable<ShopCartBean> getShopCartList(@Field("uid") String uid);

    /**
     * Unlike deleteShopCartGoods, the reply comes back as a raw body the caller parses itself.
     */
    @FormUrlEncoded
    @POST("app/cart/add")
    Observable<ResponseBody> addShopCartGoods(@Field("uid") String uid, @Field("pro_id") String pro_id, @Field("num") String num);

    /**
     * Keyed by cart_id alone, with no uid.
     */
    @FormUrlEncoded
    @POST("app/cart/delete")
    Observable<BaseDataNull> deleteShopCartGoods(@Field("cart_id") String cart_id);

    @FormUrlEncoded
    @POST("app/cart/total")
    Observable<GoodNumBean> totalCart(@Field("uid") String uid);

    //订单
    @FormUrlEncoded
    @POST("app/order/send")
    Observable<ResponseBody> sendOrder(@Field("uid") String uid, @Field("merchant_id") String merchant_id,
                                       @Field("pro_ids") String pro_ids, @Field("pro_prices") String pro_prices,
                                       @Field("pro_nums") String pro_nums, @Field("address_id") String address_id,
                                       @Field("remark") String remark);

    /**
     * Only pay_type and order_id are sent, and the reply is always parsed as WxPayBean.
     */
    @FormUrlEncoded
    @POST("app/order/pay")
    Observable<WxPayBean> payOrder(@Field("pay_type") String pay_type, @Field("order_id") String order_id);

    /**
     * BaseDataIntNull accepts its int state under either state or status, so order replies using
     * status still fill it.
     */
    @FormUrlEncoded
    @POST("app/order/paysuccess")
    Observable<BaseDataIntNull> paySuccess(@Field("uid") String uid, @Field("order_id") String order_id, @Field("check") String check);

    /**
     * type selects which orders are listed and page which page; both are sent as text.
     */
    @FormUrlEncoded
    @POST("app/order/list")
    Observable<GetOrderListBean> getOrderList(@Field("uid") String uid, @Field("page") String page, @Field("type") String type);

    @FormUrlEncoded
    @POST("app/order/info")
    Observable<DetailOrderBean> infoOrder(@Field("uid") String uid, @Field("order_id") String order_id);

    @FormUrlEncoded
    @POST("app/order/updatestate")
    Observable<BaseDataIntNull> updateOrderState(@Field("uid") String uid, @Field("order_id") String order_id,
                                                 @Field("order_status") String order_status, @Field("msg") String msg);

    @FormUrlEncoded
    @POST("app/order/delete")
    Observable<BaseDataIntNull> delOrder(@Field("uid") String uid, @Field("order_id") String order_id);

    /**
     * This and the next two counters send only uid and return raw bodies, so each caller parses
     * the count and closes the body.
     */
    @FormUrlEncoded
    @POST("app/order/pendingpaynum")
    Observable<ResponseBody> pendingPayNum(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("app/order/pendinggoodsnum")
    Observable<ResponseBody> pendingGoodsNum(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("app/order/receivedgoodsnum")
    Observable<ResponseBody> receivedGoodsNum(@Field("uid") String uid);

    //收货地址
    @FormUrlEncoded
    @POST("app/address/list")
    Observable<AddressBean> getAddressList(@Field("uid") String uid);

    /**
     * Carries address_id beside the address fields; a null id is left out of the form.
     */
    @FormUrlEncoded
    @POST("app/address/add")
    Observable<BaseDataNull> addAddress(@Field("uid") String uid, @Field("address_id") String address_id,
                                        @Field("address") String address, @Field("phone") String phone,
                                        @Field("name") String name);

    @FormUrlEncoded
    @POST("app/address/delete")
    Observable<BaseDataNull> delAddress(@Field("address_id") String address_id);

    //消息与版本
    @FormUrlEncoded
    @POST("app/msg/list")
    Observable<MsgListBean> getMsgList(@Field("uid") String uid);

    /**
     * Needs both the message id and the uid.
     */
    @FormUrlEncoded
    @POST("app/msg/read")
    Observable<BaseDataNull> readMsg(@Field("id") String id, @Field("uid") String uid);

    @FormUrlEncoded
    @POST("app/msg/delread")
    Observable<BaseDataNull> delMsgRead(@Field("uid") String uid);

    /**
     * No parameters; the reply is parsed into VersionBean.
     */
    @GET("app/version/check")
    Observable<VersionBean> version();
}
