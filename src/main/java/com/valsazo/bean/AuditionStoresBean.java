/*
 * Response nesting stores three levels deep: each city holds districts, and each district holds
 * stores with id, name, address, image URLs and a current flag string.
 */
package com.valsazo.bean;

import java.util.List;

/**
 * Stores grouped by city and district.
 */
public class AuditionStoresBean extends BaseBean {
    public List<AuditionStoresData> data;

    public static class AuditionStoresData {
        public String cityName;
        public List<Districts> districts;
    }

    public static class Districts {
        public String districtName;
        public List<AutidionStores> autidionStores;
    }

    public static class AutidionStores {
        public String storeId;
        public String storeName;
        public String storeAddress;
        public String imgUrls;
        public String current;//"1" = the course's current store
    }
}
