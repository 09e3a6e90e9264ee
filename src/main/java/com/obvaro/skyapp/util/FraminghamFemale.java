/*
 * Lookup tables for a points-based score, female variant. Some maps turn a range label straight
 * into points. Others turn a label into a row or column index for the int grids, whose cells hold
 * the points. Nothing here adds points up: callers read the tables through getters and can swap
 * whole tables through setters. Each table is a per-instance field built by double-brace
 * initialization, so every new object gets its own tables. The getters return those same objects,
 * so changes made through them stay in this instance.
 */
package com.obvaro.skyapp.util;

import java.util.HashMap;

public class FraminghamFemale {

    /**
     * Gives points directly, and they can be negative. Keys must match the labels exactly; any
     * other string, such as "80-84", gets null from get.
     */
    HashMap<String, Integer> mapAgePoints= new HashMap<String, Integer>()
    {{
        put("20-34", -7);
        put("35-39", -3);
        put("40-44", 0);
        put("45-49", 3);
        put("50-54", 6);
        put("55-59", 8);
        put("60-64", 10);
        put("65-69", 12);
        put("70-74", 14);
        put("75-79", 16);

    }};
    /**
     * Unlike mapAgePoints, this uses ten-year bands and values 0 to 4. Those values fit as column
     * indices into the five-column grids arrayColl and arraySmoker; for example "50-59" gives 2.
     */
    HashMap<String, Integer> mapAge = new HashMap<String, Integer>()
    {{
        put("20-39", 0);
        put("40-49", 1);
        put("50-59", 2);
        put("60-69", 3);
        put("70-79", 4);
    }};


    /**
     * Values 0 to 4 fit as row indices into arrayColl.
     */
    HashMap<String, Integer> mapCollestol = new HashMap<String, Integer>()
    {{
        put("<160", 0);
        put("160-199", 1);
        put("200-239", 2);
        put("240-279", 3);
        put(">=280",4 );

    }};
    /**
     * Five rows by five columns. Row 2 ("200-239") and column 2 ("50-59") give 4. The first row is
     * all zeros, so the lowest band adds nothing at any age.
     */
    int[][] arrayColl = new int[][]{
            new int[]{0, 0, 0, 0, 0},//<40-49-50-59-60-69-70-79"
            new int[]{4, 3, 2, 1, 1},
            new int[]{8, 6, 4, 2, 1},
            new int[]{11, 8, 5, 3, 2},
            new int[]{13, 10, 7, 4, 2},


    };
    /**
     * Values 0 and 1 fit as the two rows of arraySmoker.
     */
    HashMap<String, Integer> mapSmoker = new HashMap<String, Integer>()
    {{
        put("Non Smoker", 0);
        put("Smoker", 1);

    }};

    /**
     * Two rows by five columns. Only row 1 adds points, and fewer with each later column: column 0
     * gives 9, column 4 gives 1.
     */
    int[][] arraySmoker = new int[][]{

            new int[]{0, 0, 0, 0, 0},
            new int[]{9, 7, 4, 2, 1},


    };

    /**
     * Gives points directly, with no grid. The lowest key ends in a space, so a lookup must pass
     * "<40 " exactly, including that space.
     */
    HashMap<String, Integer> mapHdl = new HashMap<String, Integer>()
    {{
        put(">=60", -1);
        put("50-59", 0);
        put("40-49", 1);
        put("<40 ", 2);

    }};
    /**
     * Values 0 and 1 fit as the two columns of arraySystolic.
     */
    HashMap<String, Integer> mapTreated = new HashMap<String, Integer>()
    {{
        put("UnTreated", 0);
        put("Treated", 1);


    }};


    HashMap<String, Integer> mapSystolic = new HashMap<String, Integer>()
    {{
        put("<120", 0);
        put("120-129", 1);
        put("130-139", 2);
        put("140-159", 3);
        put(">=160", 4);


    }};
    /**
     * Five rows by two columns. mapSystolic picks the row and mapTreated the column, so "130-139"
     * with "Treated" gives 4.
     */
    int[][] arraySystolic = new int[][]{

            new int[]{0, 0},
            new int[]{1, 3},
            new int[]{2, 4},
            new int[]{3, 5},
            new int[]{4, 6},



    };
    /**
     * Keys and values are both strings, so a numeric total must be turned into its decimal string
     * before lookup. Only totals 9 to 24 have entries; any other total, such as "8", yields null.
     */
    HashMap<String, String> pointToPercent = new HashMap<String, String>()
    {{
        put("9", "1");
        put("10", "1");
        put("11", "1");
        put("12", "1");
        put("13", "2");
        put("14", "2");
        put("15", "3");
        put("16", "4");
        put("17", "5");
        put("18", "6");
        put("19", "8");
        put("20", "11");
        put("21", "14");
        put("22", "17");
        put("23", "22");
        put("24", "27");



    }};



    public HashMap<String, String> getPointToPercent() {
        return pointToPercent;
    }

    /**
     * Setters replace a whole table by reference. A new grid has to keep the shape that the index
     * maps fit into.
     */
    public void setPointToPercent(HashMap<String, String> pointToPercent) {
        this.pointToPercent = pointToPercent;
    }

    public int[][] getArraySystolic() {
        return arraySystolic;
    }

    public void setArraySystolic(int[][] arraySystolic) {
        this.arraySystolic = arraySystolic;
    }

    public HashMap<String, Integer> getMapSystolic() {
        return mapSystolic;
    }

    public void setMapSystolic(HashMap<String, Integer> mapSystolic) {
        this.mapSystolic = mapSystolic;
    }

    public HashMap<String, Integer> getMapTreated() {
        return mapTreated;
    }

    public void setMapTreated(HashMap<String, Integer> mapTreated) {
        this.mapTreated = mapTreated;
    }

    public HashMap<String, Integer> getMapHdl() {
        return mapHdl;
    }

    public void setMapHdl(HashMap<String, Integer> mapHdl) {
        this.mapHdl = mapHdl;
    }

    public int[][] getArraySmoker() {
        return arraySmoker;
    }

    public void setArraySmoker(int[][] arraySmoker) {
        this.arraySmoker = arraySmoker;
    }

    public HashMap<String, Integer> getMapSmoker() {
        return mapSmoker;
    }

    public void setMapSmoker(HashMap<String, Integer> mapSmoker) {
        this.mapSmoker = mapSmoker;
    }

    public int[][] getArrayColl() {
        return arrayColl;
    }

    public void setArrayColl(int[][] arrayColl) {
        this.arrayColl = arrayColl;
    }

    public HashMap<String, Integer> getMapCollestol() {
        return mapCollestol;
    }

    public void setMapCollestol(HashMap<String, Integer> mapCollestol) {
        this.mapCollestol = mapCollestol;
    }

    public HashMap<String, Integer> getMapAge() {
        return mapAge;
    }

    public void setMapAge(HashMap<String, Integer> mapAge) {
        this.mapAge = mapAge;
    }

    public HashMap<String, Integer> getMapAgePoints() {
        return mapAgePoints;
    }

    public void setMapAgePoints(HashMap<String, Integer> mapAgePoints) {
        this.mapAgePoints = mapAgePoints;
    }
}
