/*
 * Formats a seconds count as minutes and zero-padded seconds, e.g. 125.7 gives "2m 05s".
 */
package com.torvelin.android.irx.utils;

public class Utils {
    public static String secondsToFormattedString (double time_recieved){
        int time = (int) time_recieved;
        int min = time/60;
        int sec = time%60;
        return String.format("%01dm %02ds", min, sec);
    }
}
