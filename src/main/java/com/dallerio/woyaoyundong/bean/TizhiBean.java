/*
 * One name and an integer score, read-only; TizhiAdapter shows them as a row.
 */
package com.dallerio.woyaoyundong.bean;

/**
 * One measured item of a fitness report. A score of 2 or less is poor.
 */
public class TizhiBean {

    private String name;
    private int score;

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }
}
