// Stand-in for the app's backend server: the records of the stub server (catalogue read from
// stubs/server/data.json, plus users, addresses, cart lines, orders and messages kept in memory).
// Field names are the JSON keys the app reads.
package com.norlara.fresh.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class StubData {
    int special_period_seconds;
    Version version;
    Map<String, String> wxpay;
    List<Category> categories;
    List<Merchant> merchants;
    List<Goods> goods;
    List<Camera> cameras;
    Home home;
    List<Msg> default_messages;
    List<User> users;
    List<Address> addresses;
    List<Order> orders;
    List<CartLine> cart = new ArrayList<>();
    List<Msg> messages = new ArrayList<>();

    static class Version {
        int versionCode;
        String versionName;
        String url;
    }

    static class Category {
        int class_id;
        String class_name;
        String pic;
    }

    static class Merchant {
        String merchant_id;
        String com_name;
        String com_location;
        String com_address;
        String com_tel;
        String photo1;
    }

    static class Goods {
        int pro_id;
        String merchant_id;
        int class_id;
        String pro_name;
        double price;
        double special_offer;
        String cover;
        int stock;
        String pro_address;
        int sales;

        /** The price paid now: the special offer when there is one. */
        double now() {
            return special_offer > 0 ? special_offer : price;
        }
    }

    static class Camera {
        String merchant_id;
        String pic;
        int status;
        String code;
        String num;
    }

    static class Home {
        List<String> banners;
        List<Integer> classes;
        List<Integer> special_goods;
        String special_img;
        List<Floor> floors;
    }

    static class Floor {
        int class_id;
        String banner;
    }

    static class User {
        int consumer_id;
        String phone;
        String nickname;
        String head_img;
        String brithday;
        String sex;
    }

    static class Address {
        int address_id;
        int uid;
        String name;
        String phone;
        String city;
        String address;
        String code;
    }

    static class Msg {
        int id;
        int uid;
        String title;
        String content;
        String addtime;
        int is_read;
    }

    static class CartLine {
        int cart_id;
        int uid;
        int pro_id;
        int buy_num;
    }

    static class Order {
        int order_id;
        String order_num;
        int uid;
        String merchant_id;
        String order_status;
        String addtime;
        double total;
        String real_name;
        String phone;
        String address;
        String remarks;
        String pay_type;
        String message;
        List<Line> list;
    }

    static class Line {
        int pro_id;
        String product_name;
        double product_price;
        String product_num;
        double product_total;
        String pic;
    }
}
