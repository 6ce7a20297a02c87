/*
 * Full-screen host for an H5 game. It reads a ZSGameInfo from the launching intent, shows a
 * loading screen with the game's name and icon, and loads the game's URL in an X5 WebView that
 * exposes ZSSdkProxy to the page as zsWeb. Real load progress fills the first half of the
 * percentage; a handler-driven counter then fakes 50 to 100 before loadWebComplete swaps the
 * loading frame for the web frame. evalString sends events into the page, openWeb restarts the
 * activity with another game, and onClose slides the view away and finishes.
 */
package com.zs.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zs.game.R;
import com.zs.model.ZSGameInfo;
import com.zs.proxy.ZSSdkProxy;
import com.zs.util.ZSSystemInfoUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.InvocationTargetException;

public class ZSWebViewActivity extends BaseActivity {

    private ZSGameInfo mGameInfo;

    private ZSSdkProxy mSdkProxy;
    private WebView mWebView;
    private TextView mNameText;
    private TextView mProgressText;
    private CircleImageView mIconImage;
    private FrameLayout mLoadFrame;
    private FrameLayout mWebFrame;
    /**
     * Created on the main thread with the activity, so mProgressRunnable runs there and can update
     * views.
     */
    private Handler mHandler = new Handler();
    /**
     * Once true, onProgressChanged stops updating the text and mProgressRunnable is allowed to
     * keep counting.
     */
    private boolean isLoadComplete = false;
    private int mProgressNum = 0;
    private AudioManager mAudioManager;
    private AudioManager.OnAudioFocusChangeListener mAudioListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Without game info there is nothing to load, so the activity closes before any view or
        // proxy is set up.
        mGameInfo = (ZSGameInfo) getIntent().getSerializableExtra("game_info");
        if(mGameInfo == null){
            Logger.e("game_info 为空");
            finish();
            return;
        }
        // Orientation 1 gives portrait; any other value gives landscape.
        setRequestedOrientation(mGameInfo.orientation == 1 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Order matters: the proxy must exist before initWebView registers it, and views must be
        // bound before initWebView and showLoadingInfo use them.
        initAd();
        mSdkProxy = new ZSSdkProxy(this);
        initComponent();
        initWebView();
        showLoadingInfo();
        mWebView.loadUrl(mGameInfo.h5Url);
    }

    @Override
    protected void onPause() {
        // While paused, the activity requests transient audio focus on the music stream with a
        // listener that ignores changes; onResume abandons it and clears mAudioManager.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mAudioListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                }
            };
            mAudioManager.requestAudioFocus(mAudioListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        mSdkProxy.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mSdkProxy.onResume();
        // The null check covers the first resume, which comes before any pause.
        if(mAudioManager !=null) {
            mAudioManager.abandonAudioFocus(mAudioListener);
            mAudioManager = null;
        }
        super.onResume();
    }

    @Override
    public void evalString(final String event, final Object obj) {
        if(mWebView == null){
            return;
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:zs.jsEvent(\""+ event + "\",\"" + obj.toString()+"\")");
            }
        });
    }

    /**
     * Reloads by restarting the activity with the same game rather than reloading the WebView.
     */
    public void onRefresh(View v){
        openWeb(mGameInfo);
    }

    public void onClose(View v){
        // Slides the WebView down from 0 to the value of getScreenDensityHeight over 100 ms; the
        // activity finishes only once the animation ends.
        ObjectAnimator moveAnim = ObjectAnimator.ofFloat(mWebView, "translationY", 0.0f, ZSSystemInfoUtil.getScreenDensityHeight(this));
        moveAnim.setDuration(100);
        moveAnim.setInterpolator(new LinearInterpolator());
        moveAnim.start();
        moveAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mWebView.removeAllViews();
                mWebView.destroy();
                finish();
            }
        });
    }

    private void initComponent(){
        mNameText = findViewById(R.id.text_name);
        mProgressText = findViewById(R.id.loading_progress);
        mIconImage = findViewById(R.id.image_icon);
        mWebView = findViewById(R.id.web_view);
        mLoadFrame = findViewById(R.id.frame_loading);
        mWebFrame = findViewById(R.id.frame_web);
    }

    private void initWebView(){
        mWebView.setWebViewClient(new WebViewClient(){

        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Real progress is halved for display: 73 shows 36% (73 * 5 / 10 = 36 with integer
                // division), and 100 shows 50%.
                if(!isLoadComplete){
                    // Reaching 100 hands off to mProgressRunnable, which starts 100 ms later at
                    // 50, so the display continues where the halved value ended.
                    if(newProgress == 100){
                        isLoadComplete = true;
                        mProgressNum = 50;
                        mHandler.postDelayed(mProgressRunnable,100L);
                    }
                    mProgressText.setText(String.format(getResources().getString(R.string.percent),newProgress * 5 / 10));
                }
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                Log.d("MyTag","url="+url+"message="+message+"jsResult="+jsResult);
                jsResult.confirm();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
                Log.d("MyTag","url="+url+"message="+message+"defaultValue="+defaultValue);
                jsPromptResult.cancel();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
                Log.d("MyTag","url="+url+"message="+message+"jsResult="+jsResult);
                jsResult.cancel();
                return true;
            }
        });

        // Exposes mSdkProxy to page script under the name zsWeb.
        mWebView.addJavascriptInterface(mSdkProxy, "zsWeb");

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); //设置  缓存模式
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCachePath(this.getFilesDir().getAbsolutePath() + "zs_app_cache");
        webSettings.setDatabasePath(this.getFilesDir().getAbsolutePath() + "zs_databases");
        // The setter is public from API 16; older versions reach it by reflection, and a failure
        // there is only printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(true);
        } else { // API < 16
            try {
                webSettings.getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class)
                        .invoke(webSettings, true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Called when the fake counter reaches 100; swapping the frames reveals the game. If another
     * caller runs this earlier, setting isLoadComplete also stops the onProgressChanged updates.
     */
    public void loadWebComplete(){
        isLoadComplete = true;
        mLoadFrame.setVisibility(View.INVISIBLE);
        mWebFrame.setVisibility(View.VISIBLE);
    }

    private void showLoadingInfo(){
        mNameText.setText(mGameInfo.name);
        mProgressText.setText("0%");
        ImageLoader.getInstance().displayImage(mGameInfo.icon, mIconImage, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mIconImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    @Override
    public void openWeb(ZSGameInfo zsGameInfo) {
        Intent intent = new Intent(this, ZSWebViewActivity.class);
        intent.putExtra("game_info", zsGameInfo);
        startActivity(intent);
        mWebView.removeAllViews();
        mWebView.destroy();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
         // Back skips super, so the activity's default back handling is not started from here.
         if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs only while isLoadComplete is true. Starting at 50, it shows the value, adds one and
     * reposts itself: 100 ms between steps up to 98, then 3500 ms before showing 99 and again
     * before 100. At 100 it calls loadWebComplete instead of reposting. So 50 shows 0.1 s after
     * the real load hits 100, 98 at 4.9 s, 99 at 8.4 s, and the game appears at 11.9 s.
     */
    private Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if(isLoadComplete){
                mProgressText.setText(String.format(getResources().getString(R.string.percent), mProgressNum));
                if(mProgressNum == 100){
                    loadWebComplete();
                }else{
                    mProgressNum ++;
                    if(mProgressNum == 99){
                        mHandler.postDelayed(this, 3500);
                    }else if(mProgressNum == 100){
                        mHandler.postDelayed(this, 3500);
                    }else{
                        mHandler.postDelayed(this,100);
                    }

                }
            }
        }
    };
}
