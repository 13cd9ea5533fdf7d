/*
 * Builds a two-level tree of provinces, each holding its cities; the nested classes mirror the
 * JSON shape, so each level is bound by its field names.
 */
package com.norlara.fresh.module.home.bean;

import java.util.List;

/**
 * Provinces and their cities, read from assets/city.json. firstLetter and province are set on
 * the client after parsing.
 */
public class ProvinceListBean {

    private List<ProvinceBean> province;

    public List<ProvinceBean> getProvince() {
        return province;
    }

    public static class ProvinceBean {

        /**
         * This is the name of the province itself; CitiesBean carries its own areaName for each
         * city.
         */
        private String areaName;
        private List<CitiesBean> cities;

        public String getAreaName() {
            return areaName;
        }

        public List<CitiesBean> getCities() {
            return cities;
        }

        public static class CitiesBean {

            private String areaName;
            /**
             * Both fields stay null after parsing until the client fills them through the setters
             * below.
             */
            private String firstLetter;
            private String province;

            public String getAreaName() {
                return areaName;
            }

            public String getFirstLetter() {
                return firstLetter;
            }

            public void setFirstLetter(String firstLetter) {
                this.firstLetter = firstLetter;
            }

            public void setProvince(String province) {
                this.province = province;
            }
        }
    }
}
