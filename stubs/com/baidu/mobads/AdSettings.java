/*
 * Stand-in for Baidu's ad SDK (not served by any registry). No ad server is reachable, so every
 * ad load fails through its listener and no ad is ever shown.
 */
package com.baidu.mobads;

public class AdSettings {

    private static String[] keywords = new String[0];

    public static void setKey(String[] keys) {
        keywords = keys;
    }
}
