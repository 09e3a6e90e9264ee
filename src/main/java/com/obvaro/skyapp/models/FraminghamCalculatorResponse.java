package com.obvaro.skyapp.models;

import java.util.ArrayList;

/**
 * Reply of the online Framingham score. The caller reads the second output's value and its text.
 */
public class FraminghamCalculatorResponse {
    private ArrayList<Output> output;

    public ArrayList<Output> getOutput() {
        return output;
    }

    public static class Output {
        private String value;
        private String valueText;

        public String getValue() {
            return value;
        }

        public String getValueText() {
            return valueText;
        }
    }
}
