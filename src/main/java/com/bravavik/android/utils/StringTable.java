/*
 * Builds a fixed list of strings when the class loads, by mapping each row of small integers to
 * characters of an alphabet string, and serves them by index through get. Each integer is a
 * position in the alphabet.
 */
package com.bravavik.android.utils;

import java.util.ArrayList;

public class StringTable {

    public static final ArrayList<String> values = new ArrayList<>();
    public static int[][] encoded =
            {{2, 0, 66, 11, 75, 29, 30, 39, 12, 11, 2, 29, 30, 24, 11, 0, 75, 0, 29, 0, 11, 2, 81, 11, 70, 62},
                    {2, 0, 66, 11, 81, 43, 8, 2, 65, 66, 14, 55, 53, 66, 45, 11, 70, 33},
                    {8, 39, 2, 12, 11, 51, 66, 8, 81, 43, 11, 70, 50},
                    {14, 75, 65, 65, 75, 8, 11, 53, 14},
                    {14, 75, 65, 65, 75, 8, 11, 2, 11, 9, 39, 30, 55, 8, 75, 55, 12, 39, 0, 75, 12, 30, 55, 53, 66, 28, 30},
                    {70, 66, 81, 39, 75, 11, 28, 43, 24, 11, 2, 81, 77, 29, 45, 28, 14, 12, 66, 45, 39},
                    {14, 75, 65, 65, 75, 8, 11, 12, 39, 9, 66, 28, 30, 55, 81, 39, 70, 66, 14, 39, 55, 70, 50},
                    {14, 75, 65, 65, 75, 8, 11, 28, 2, 70, 39, 55, 81, 39, 70, 66, 14, 39, 55, 70, 50},
                    {2, 0, 66, 11, 12, 39, 9, 32, 66, 81},
                    {2, 0, 0, 11, 53, 66, 28, 30},
                    {2, 0, 0, 11, 53, 66, 28, 30, 11, 70, 33},
                    {2, 0, 0, 11, 9, 39, 30, 15, 43, 58, 2, 65, 39},
                    {2, 0, 0, 11, 9, 39, 30, 15, 43, 58, 2, 65, 39, 11, 70, 33}};

    static {
        int i = 0;
        outer:
        while (i < 13) {
            try {
                int[] row = encoded[i];
                StringBuilder s = new StringBuilder();
                for (int j = 0; j < row.length; ++j) {
                    s.append("pTa*&D@8ngJ/rjcBKxU qEWVhPFZsutXC2zIO+Ae(Y6y0b^G#M3w%lQ_9.N7Hf5k-mi1=Rv~*:$o)S\'4Ld<>;".charAt(row[j]));
                }
                values.add(s.toString());
                ++i;
            } catch (Throwable ignored) {
                break outer;
            }
        }
    }

    public static String get(int i) {
        // A negative index, or one at or past the end of the list, gives null instead of throwing.
        if (i >= 0 && values != null && i < values.size()) {
            return values.get(i);
        }
        return null;
    }

}
