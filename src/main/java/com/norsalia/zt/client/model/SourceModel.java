/*
 * Plain holder of a result code and a points value, both strings and both null until set; nothing
 * here parses or checks them.
 */
package com.norsalia.zt.client.model;

/**
 * 积分获取结果
 */
public class SourceModel {

    private String resultcode;
    private String points;

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }
}
