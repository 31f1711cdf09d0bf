/*
 * A survey as the server sends it. The reward, length and link fields are read-only, while score
 * and count have setters, so the client can fill them in after the list arrives.
 */
package com.ixtarel.sdk.entities;

/**
 * One survey of a provider. loi is the length of interview in minutes.
 */
public class IxtarelSurvey {

    private double virtual_currency_value;
    private String virtual_currency;
    private int loi;
    private String offer_url;
    /**
     * Both default to 0 when neither the server nor a setter supplies a value.
     */
    private int score;
    private int count;

    public double getVirtual_currency_value() {
        return virtual_currency_value;
    }

    public String getVirtual_currency() {
        return virtual_currency;
    }

    public int getLoi() {
        return loi;
    }

    public String getOffer_url() {
        return offer_url;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
