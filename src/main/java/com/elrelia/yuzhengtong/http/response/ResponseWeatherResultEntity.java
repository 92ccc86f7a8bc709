/*
 * Wraps the weather reply: code and message report the outcome, and data holds four strings for
 * city, conditions, low and high. Every accessor only reads or writes its field, and nothing
 * parses the temperatures.
 */
package com.elrelia.yuzhengtong.http.response;

/**
 * Envelope of /api/weather/{city}: today's weather; low and high are °C as text.
 */
public class ResponseWeatherResultEntity {

    /** 200 = success. */
    public int code;
    public String message;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        public String city;
        public String weather;
        /**
         * Temperatures stay strings, so a caller that needs numbers must parse them and handle
         * text that is not a number.
         */
        public String low;
        public String high;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getWeather() {
            return weather;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        public String getLow() {
            return low;
        }

        public void setLow(String low) {
            this.low = low;
        }

        public String getHigh() {
            return high;
        }

        public void setHigh(String high) {
            this.high = high;
        }
    }
}
