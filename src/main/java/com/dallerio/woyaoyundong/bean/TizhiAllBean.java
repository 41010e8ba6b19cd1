/*
 * The read-only fields of one fitness report. Every field has a getter except prescriptionUrl,
 * which is read directly as a public field.
 */
package com.dallerio.woyaoyundong.bean;

import java.util.List;

/**
 * A fitness report: the measured items, the overall score and grade, blood pressure and the
 * exercise prescription page. result 0 means there is no report.
 */
public class TizhiAllBean {

    private int result;
    private String name;
    private String time;
    private int totalScore;
    private String gradeText;
    private String bloodPressure;
    /**
     * The measured items; this is null until set, so callers check before iterating.
     */
    private List<TizhiBean> datalist;
    /**
     * Public with no getter, unlike the other fields, so callers read it directly.
     */
    public String prescriptionUrl;

    public int getResult() {
        return result;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public String getGradeText() {
        return gradeText;
    }

    public String getBloodPressure() {
        return bloodPressure;
    }

    public List<TizhiBean> getDatalist() {
        return datalist;
    }
}
