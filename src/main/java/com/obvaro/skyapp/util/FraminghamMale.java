/*
 * Lookup tables for a points-based score, male variant, laid out the same way as FraminghamFemale
 * but with different numbers. Point maps give values directly. Index maps give row or column
 * positions into the int grids, and the grids hold the points at those positions. Each instance
 * builds its own tables by double-brace initialization. Getters expose the live objects and
 * setters swap them, and no summing or lookup logic sits in this class.
 */
package com.obvaro.skyapp.util;

import java.util.HashMap;

public class FraminghamMale {
    /**
     * Points come straight from the band label and range from -9 to 13. A label that is not an
     * exact key, such as "80-84", returns null from get.
     */
    HashMap<String, Integer> mapAgePoints= new HashMap<String, Integer>()
    {{
        put("20-34", -9);
        put("35-39", -4);
        put("40-44", 0);
        put("45-49", 3);
        put("50-54", 6);
        put("55-59", 8);
        put("60-64", 10);
        put("65-69", 11);
        put("70-74", 12);
        put("75-79", 13);

    }};
    /**
     * These broader bands map to 0 through 4, matching the five columns of arrayColl and
     * arraySmoker; for example "70-79" gives 4.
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
     * Values 0 through 4 match the five rows of arrayColl.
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
     * Indexed row by mapCollestol and column by mapAge. "200-239" at "50-59" gives 3. The last
     * column holds 0 in rows 1 and 2, so at the oldest band those two ranges add nothing.
     */
    int[][] arrayColl = new int[][]{
            new int[]{0, 0, 0, 0, 0},//<40-49-50-59-60-69-70-79"
            new int[]{4, 3, 2, 1, 0},
            new int[]{7, 5, 3, 1, 0},
            new int[]{9, 6, 4, 2, 1},
            new int[]{11, 8, 5, 3, 1},


    };
    /**
     * Values 0 and 1 match the two rows of arraySmoker.
     */
    HashMap<String, Integer> mapSmoker = new HashMap<String, Integer>()
    {{
        put("Non Smoker", 0);
        put("Smoker", 1);

    }};

    /**
     * The non-smoker row is all zeros. The smoker row shrinks across columns, from 8 at index 0 to
     * 1 at index 4.
     */
    int[][] arraySmoker = new int[][]{

            new int[]{0, 0, 0, 0, 0},
            new int[]{8, 5, 3, 1, 1},


    };

    /**
     * Gives points directly without a grid. The key for the lowest band carries a trailing space,
     * so lookups must use "<40 " exactly.
     */
    HashMap<String, Integer> mapHdl = new HashMap<String, Integer>()
    {{
        put(">=60", -1);
        put("50-59", 0);
        put("40-49", 1);
        put("<40 ", 2);

    }};
    /**
     * Values 0 and 1 select the column of arraySystolic.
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
     * Row from mapSystolic, column from mapTreated. "130-139" with "Treated" gives 2. Rows 2 and 3
     * are equal, so "130-139" and "140-159" score the same here.
     */
    int[][] arraySystolic = new int[][]{

            new int[]{0, 0},
            new int[]{0, 1},
            new int[]{1, 2},
            new int[]{1, 2},
            new int[]{2, 3},



    };
    /**
     * String keys and values: a total must be converted to its decimal string first. Entries cover
     * "0" to "16" only, so a negative total or one above 16 returns null.
     */
    HashMap<String, String> pointToPercent = new HashMap<String, String>()
    {{
        put("0", "1");
        put("1", "1");
        put("2", "1");
        put("3", "1");
        put("4", "1");
        put("5", "2");
        put("6", "2");
        put("7", "3");
        put("8", "4");
        put("9", "5");
        put("10", "6");
        put("11", "8");
        put("12", "10");
        put("13", "12");
        put("14", "16");
        put("15", "20");
        put("16", "25");





    }};



    public HashMap<String, String> getPointToPercent() {
        return pointToPercent;
    }

    /**
     * Each setter replaces the table object itself. A replacement grid must keep the dimensions
     * the index maps rely on.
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
