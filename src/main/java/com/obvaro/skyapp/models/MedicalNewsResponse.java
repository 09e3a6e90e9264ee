package com.obvaro.skyapp.models;

/**
 * Reply of the news detail call: one item under "news".
 */
public class MedicalNewsResponse {
    private MedicalNews news;
}
