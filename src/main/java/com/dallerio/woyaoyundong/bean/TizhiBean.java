package com.dallerio.woyaoyundong.bean;

/**
 * One measured item of a fitness report. A score of 2 or less is poor.
 */
public class TizhiBean {

    private int score;

    public int getScore() {
        return score;
    }
}
