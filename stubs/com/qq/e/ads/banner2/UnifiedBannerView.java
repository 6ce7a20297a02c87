package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT ad SDK, which no registry serves. A load answers later on the main thread
 * with a plain placeholder banner (a solid bar with a word on it), or "no fill" while
 * AdError.noFill is set.
 */
public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * Ignores seconds, so this banner never reloads by itself, unlike GDT's.
     */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AdError.noFill) {
                listener.onNoAD(new AdError(5004, "no fill"));
                return;
            }
            TextView banner = new TextView(getContext());
            banner.setText("GDT AD");
            banner.setTextColor(Color.WHITE);
            banner.setBackgroundColor(0xFF1565C0);
            banner.setGravity(Gravity.CENTER);
            removeAllViews();
            addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, 150));
            listener.onADReceive();
            listener.onADExposure();
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
