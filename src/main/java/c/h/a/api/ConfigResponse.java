/*
 * Gson model of the config reply. It nests lazy_load, then national_code, then a countries list
 * whose entries hold name, code, mcc, emoji and an image URL. CountryListCallback walks down this
 * nesting and uses the saved list if any layer is null.
 */
package c.h.a.api;

import c.h.a.core.model.ApiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigResponse extends ApiResult {

    @SerializedName("msg")
    public String message;

    @SerializedName("lazy_load")
    public LazyLoad lazyLoad;

    public static class LazyLoad {

        @SerializedName("national_code")
        public CountryList nationalCode;
    }

    public static class CountryList {

        @SerializedName("countries")
        public List<Country> countries;
    }

    public static class Country {

        @SerializedName("name")
        public String name;

        @SerializedName("code")
        public String code;

        @SerializedName("mcc")
        public String mcc;

        @SerializedName("emoji")
        public String emoji;

        @SerializedName("img")
        public String imageUrl;
    }
}
