package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the TT (Pangle) ad SDK, which no registry serves. render() answers later on the
 * main thread with a plain placeholder banner: a solid bar with a word on it.
 */
public class TTNativeExpressAd {
    private final TextView view;
    private final AdSlot adSlot;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.adSlot = adSlot;
        view = new TextView(context);
        view.setText("TT AD");
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(0xFFFFC107);
        view.setGravity(Gravity.CENTER);
    }

    public void setSlideIntervalTime(int intervalTime) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onRenderSuccess(view, adSlot.expressWidth, adSlot.expressHeight);
            listener.onAdShow(view, 1);
        });
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
