/*
 * Hosts the game page in an X5 WebView and links it to native code. onCreate builds the view,
 * calls initAd, and exposes a ZSSdkProxy to the page's JavaScript as the object zsWeb before it
 * loads the game URL. Native code answers the page through evalString, which runs a zs.jsEvent
 * script on the view's thread. openWeb starts ZSWebViewActivity for a chosen game, and onResume
 * and onPause pass the lifecycle on to the proxy.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;
import com.zs.activity.BaseActivity;
import com.zs.activity.ZSWebViewActivity;
import com.zs.game.R;
import com.zs.model.ZSGameInfo;
import com.zs.proxy.ZSSdkProxy;

/**
 * 游戏主页：在 X5 WebView 中运行游戏页面
 */
public class AppActivity extends BaseActivity {

    private WebView mWebView;
    private ZSSdkProxy mSdkProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built in code, and setContentView makes it the whole screen.
        mWebView = new WebView(this);
        setContentView(mWebView);
        initAd();
        mSdkProxy = new ZSSdkProxy(this);
        // JavaScript is turned on and the bridge registered before loadUrl, so the page can reach
        // zsWeb from its first script.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(mSdkProxy, "zsWeb");
        mWebView.loadUrl(getString(R.string.game_url));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从网页游戏返回时，让 js 桥重新指向主页
        ZSSdkProxy.init(this);
        mSdkProxy.onResume();
    }

    @Override
    protected void onPause() {
        // The proxy pauses before the activity's own onPause, the reverse of onResume, where it
        // resumes after super.
        mSdkProxy.onPause();
        super.onPause();
    }

    @Override
    public void evalString(final String event, final Object obj) {
        // Posting runs the script on the WebView's thread, since callers may be on other threads;
        // event "X" with obj 1 becomes javascript:zs.jsEvent("X","1").
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:zs.jsEvent(\"" + event + "\",\"" + obj + "\")");
            }
        });
    }

    @Override
    public void openWeb(ZSGameInfo zsGameInfo) {
        Intent intent = new Intent(this, ZSWebViewActivity.class);
        // The receiving activity must read the game info back under the key game_info.
        intent.putExtra("game_info", zsGameInfo);
        startActivity(intent);
    }
}
