package com.ss.android.common.lib;

import android.util.Log;

/**
 * Stand-in for the ByteDance analytics SDK, which no registry serves: writes each call to the log.
 */
public class EventUtils {
    public static void setRegister(String method, boolean isSuccess) {
        Log.i("EventUtils", "setRegister method=" + method + " success=" + isSuccess);
    }

    public static void setPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                   String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Log.i("EventUtils", "setPurchase type=" + contentType + " name=" + contentName + " id=" + contentId
                + " number=" + contentNumber + " channel=" + paymentChannel + " currency=" + currency
                + " success=" + isSuccess + " amount=" + currencyAmount);
    }
}
