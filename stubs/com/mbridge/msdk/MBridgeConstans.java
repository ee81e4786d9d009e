// Stand-in for the Mintegral ad SDK (an ad service, not rebuilt).
package com.mbridge.msdk;

public class MBridgeConstans {
    public static boolean DEBUG = false;
}
