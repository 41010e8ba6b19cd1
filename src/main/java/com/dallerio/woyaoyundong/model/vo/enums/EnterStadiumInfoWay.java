/*
 * Ties each entry way to an int code and a display label. getText finds a code by checking
 * values() one by one.
 */
package com.dallerio.woyaoyundong.model.vo.enums;

/**
 * How the stadium detail screen was reached: from a list or from the map.
 */
public enum EnterStadiumInfoWay {

    DEFAULT(0, "列表"),
    MAP(1, "地图");

    private final int value;
    private final String text;

    EnterStadiumInfoWay(int value, String text) {
        this.value = value;
        this.text = text;
    }

    public int getValue() {
        return value;
    }

    public static String getText(int value) {
        for (EnterStadiumInfoWay way : values()) {
            if (way.value == value) {
                return way.text;
            }
        }
        // A code that matches no constant, such as 7, returns DEFAULT's label instead of null.
        return DEFAULT.text;
    }
}
