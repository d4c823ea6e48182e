/*
 * Writes a verbose message both to standard output and to the Android log under one fixed tag.
 */
package com.cynovik;

import android.util.Log;

public class LhLog {
    private static String logid = "lighth2q";
    public static void v(String logmessage) {
        System.out.println(logmessage);
        Log.v(logid, logmessage);
    }
}
