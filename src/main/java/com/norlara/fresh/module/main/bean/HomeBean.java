/*
 * Mirrors the home page response as four independent lists: banner entries with an image,
 * categories with a picture, name and id, special-offer goods, and floors. Each floor groups a
 * category's id, name and banner with its own list of goods. No method computes anything; every
 * getter returns the parsed list or value as it is, so an absent key reads as null.
 */
package com.norlara.fresh.module.main.bean;

import java.util.List;

/**
 * The home page: banner (list), categories (classes), special goods and the floors.
 */
public class HomeBean {

    /**
     * Each entry carries only img, an image address as a string.
     */
    private List<ListBean> list;
    private List<ClassesBean> classes;
    private List<SpecialGoodsBean> special_goods;
    private List<FloorBean> floor;

    public List<ListBean> getList() {
        return list;
    }

    public List<ClassesBean> getClasses() {
        return classes;
    }

    public List<SpecialGoodsBean> getSpecial_goods() {
        return special_goods;
    }

    public List<FloorBean> getFloor() {
        return floor;
    }

    public static class ListBean {

        private String img;

        public String getImg() {
            return img;
        }
    }

    public static class ClassesBean {

        private String pic;
        private String class_name;
        private String class_id;

        public String getPic() {
            return pic;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getClass_id() {
            return class_id;
        }
    }

    /**
     * Has the same fields as GoodsBean.DataBean but is a separate type, so one cannot be passed
     * where the other is expected.
     */
    public static class SpecialGoodsBean {

        private String pro_name;
        private String special_offer;
        private String price;
        private String cover;
        private String pro_id;
        private String merchant_id;

        public String getPro_name() {
            return pro_name;
        }

        public String getSpecial_offer() {
            return special_offer;
        }

        public String getPrice() {
            return price;
        }

        public String getCover() {
            return cover;
        }

        public String getPro_id() {
            return pro_id;
        }

        public String getMerchant_id() {
            return merchant_id;
        }
    }

    /**
     * A floor repeats a category's class_id and class_name, so a floor can be matched to a
     * ClassesBean entry by class_id.
     */
    public static class FloorBean {

        private String class_id;
        private String class_name;
        /**
         * Here banner is one image string, unlike the list of ListBean entries at the top level.
         */
        private String banner;
        private List<ContentBean> content;

        public String getClass_id() {
            return class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getBanner() {
            return banner;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        /**
         * Floor goods add stock and pro_address to the special-goods fields; stock is a string, so
         * parse it before any numeric comparison.
         */
        public static class ContentBean {

            private String special_offer;
            private String price;
            private String cover;
            private String pro_name;
            private String stock;
            private String pro_address;
            private String pro_id;
            private String merchant_id;

            public String getSpecial_offer() {
                return special_offer;
            }

            public String getPrice() {
                return price;
            }

            public String getCover() {
                return cover;
            }

            public String getPro_name() {
                return pro_name;
            }

            public String getStock() {
                return stock;
            }

            public String getPro_address() {
                return pro_address;
            }

            public String getPro_id() {
                return pro_id;
            }

            public String getMerchant_id() {
                return merchant_id;
            }
        }
    }
}
