/*
 * Enumerates the calculators on offer, each with a fixed numeric id and a display label; the ids
 * run 0 to 5 in declaration order but are stored apart from ordinal().
 */
package com.obvaro.skyapp.enums;

public enum  EnumCalculator {
    FRAMINGHAM(0,"Framingham cardiac risk score"),
    BASAL_ENERGY(1,"Basal Energy Expenditure"),
    BMI_BODY_SURFACE(2,"BMI & Body surface area"),
    HBA1C(3,"HbA1c to eAG"),
    CREATININE(4,"Creatinine Clearance"),
    HOMA(5,"HOMA score");

    private int id;

    private String description;

    EnumCalculator(int id, String description) {
        this.id = id;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }
}
