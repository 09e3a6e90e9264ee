package com.obvaro.skyapp.models;

/**
 * Body of the answer submission. Field names are the JSON keys.
 */
public class Answer {
    private int caseID;
    private int casequstionID;
    private String useranswer;

    public void setCaseID(int caseID) {
        this.caseID = caseID;
    }

    public void setCasequstionID(int casequstionID) {
        this.casequstionID = casequstionID;
    }

    public void setUseranswer(String useranswer) {
        this.useranswer = useranswer;
    }
}
