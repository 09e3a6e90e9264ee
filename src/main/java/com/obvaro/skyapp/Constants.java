/*
 * Fixed string arrays that pickers read by position. They are plain constants with no logic.
 */
package com.obvaro.skyapp;

/**
 * Fixed lists the sign-up and profile pickers offer.
 */
public class Constants {

    /**
     * These are the 28 states in alphabetical order. STATES_AND_UNION_TERRITORIES begins with
     * these same 28 names in the same order, so an index below 28 names the same state in either
     * array, and indexes 28 to 35 are its eight union territories.
     */
    public static final String[] STATES = {"Andhra Pradesh", "Arunachal Pradesh", "Assam", "Bihar",
            "Chhattisgarh", "Goa", "Gujarat", "Haryana", "Himachal Pradesh", "Jharkhand", "Karnataka",
            "Kerala", "Madhya Pradesh", "Maharashtra", "Manipur", "Meghalaya", "Mizoram", "Nagaland",
            "Odisha", "Punjab", "Rajasthan", "Sikkim", "Tamil Nadu", "Telangana", "Tripura",
            "Uttar Pradesh", "Uttarakhand", "West Bengal"};

    /**
     * The states followed by the union territories.
     */
    public static final String[] STATES_AND_UNION_TERRITORIES = {"Andhra Pradesh", "Arunachal Pradesh", "Assam", "Bihar",
            "Chhattisgarh", "Goa", "Gujarat", "Haryana", "Himachal Pradesh", "Jharkhand", "Karnataka",
            "Kerala", "Madhya Pradesh", "Maharashtra", "Manipur", "Meghalaya", "Mizoram", "Nagaland",
            "Odisha", "Punjab", "Rajasthan", "Sikkim", "Tamil Nadu", "Telangana", "Tripura",
            "Uttar Pradesh", "Uttarakhand", "West Bengal", "Andaman and Nicobar Islands", "Chandigarh",
            "Dadra and Nagar Haveli and Daman and Diu", "Delhi", "Jammu and Kashmir", "Ladakh",
            "Lakshadweep", "Puducherry"};

    /**
     * There are six entries and "Other" is last, at index 5.
     */
    public static final String[] INSTITUTES = {"Government Medical College", "City Medical College",
            "Institute of Medical Sciences", "State Medical College and Hospital",
            "University College of Medical Sciences", "Other"};
}
