/*
 * Gates logging behind one static enabled flag. Info, debug and warn messages go to Logger, and
 * exceptions print their stack trace, but only while the flag is true.
 */
package com.dallerio.woyaoyundong.v3.net;

import com.dallerio.loglibrary.Logger;

public class NetLogger {

    private static boolean enabled=true;

    public static String tag="OkGo";

    public NetLogger(){
    }

    public static void logInfo(String info) {
        if(enabled)
        Logger.info(info);
    }

    public static void logException(Throwable e) {
        if(enabled)
        e.printStackTrace();
    }

    public static void logDebug(String val){
        if(enabled)
        Logger.debug(val);
    }

    public static void logWarn(String warn) {
        if(enabled)
        Logger.warn(warn);
    }
}
