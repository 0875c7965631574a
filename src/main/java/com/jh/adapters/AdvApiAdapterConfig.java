/*
 * Holds constant two-column tables whose first column is an adzConfigId, with lookups that return
 * the matching row.
 */
package com.jh.adapters;

public class AdvApiAdapterConfig {

    /**
     * Each row is {adzConfigId, second value}, and the second value does not follow the first in
     * order: 517 maps to 1 and 518 maps to 3.
     */
    public final static int[][] API_IDS = new int[][]{
            {501, 2},
            {502, 4},
            {503, 5},
            {504, 6},
            {505, 7},
            {506, 8},
            {507, 9},
            {508, 10},
            {509, 11},
            {510, 12},
            {511, 13},
            {512, 14},
            {513, 15},
            {514, 16},
            {515, 17},
            {516, 18},
            {517, 1},
            {518, 3},
            {519, 19},
            {520, 20},
            {521, 21},
            {522, 22},
            {523, 23},
            {524, 24},
            {525, 25},
            {526, 26},
            {527, 27},
            {528, 28},
            {529, 29},
            {530, 30},
            {531, 31},
            {532, 32},
            {533, 33},
            {534, 34},
            {535, 35},
            {536, 36},
            {537, 37},
            {538, 38},
            {539, 39},
            {540, 40}

    };


    /**
     * Both rows repeat entries that also appear in API_IDS.
     */
    public final static int[][] VIDEO_INTERS_API_IDS = new int[][]{
            {522, 22},
            {524, 24},
    };

    public static int[] getApiIds(int adzConfigId) {
        for (int[] apiIds : API_IDS) {
            // The scan is linear and returns the row array itself, not a copy, so writing into the
            // result changes the table. For example, getApiIds(517) returns {517, 1}, and an
            // unknown id returns null.
            if (adzConfigId == apiIds[0]) {
                return apiIds;
            }
        }
        return null;
    }

    public static int[] getVideoIntersApiIds(int adzConfigId) {
        for (int[] apiIds : VIDEO_INTERS_API_IDS) {
            if (adzConfigId == apiIds[0]) {
                return apiIds;
            }
        }
        return null;
    }
}
