/*
 * Launch screen that starts analytics and image loading, asks for runtime permissions, and then
 * hands over to AppActivity. checkPermissions drives the flow. A grant calls goMain, and so does a
 * denial of only the install-packages permission. A permanent denial of any other permission shows
 * a dialog that leads to the app settings, and onRestart asks again on return. goMain records the
 * first launch and the current version code in shared preferences, then starts AppActivity and
 * finishes.
 */
package com.zs.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.activity.AppActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orhanobut.logger.Logger;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zs.ad.ZSAdProxy;
import com.zs.game.R;
import com.zs.manager.ZSSharedPreferences;
import com.zs.model.ZSGameInfo;
import com.zs.util.ZSSystemInfoUtil;

import java.util.List;

public class SplashActivity extends BaseActivity {

    /**
     * Set by the first goMain call, so a later grant (for example after returning from settings)
     * does not start AppActivity twice.
     */
    private boolean isGoMain = false;
    /**
     * Requested together; REQUEST_INSTALL_PACKAGES is the only one whose denial on its own still
     * lets the app continue.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.REQUEST_INSTALL_PACKAGES,
    };
    /**
     * Created once by showNormalDialog and reused; non-null also tells onRestart that the dialog
     * has been shown at least once.
     */
    private AlertDialog mAlert;

    /**
     * Read from preferences in onCreate, defaulting to true and 0 when nothing is stored, and
     * consumed by goMain.
     */
    private boolean isFirst;
    private int oldVersionCode;
    private int nowVersionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A second instance launched into an existing task closes at once, so the SDK setup and
        // permission flow run only in the task's root splash.
        if (!this.isTaskRoot()) {
            finish();
            return;
        }
        initImageLoader();
        initTeaAgent();
        initStateSdk();
        isFirst = (Boolean) ZSSharedPreferences.getInstance(this).getParam("is_first",true);
        oldVersionCode = (Integer) ZSSharedPreferences.getInstance(this).getParam("old_version_code",0);
        nowVersionCode = ZSSystemInfoUtil.getVersionCode(this);
        checkPermissions();
    }

    @Override
    protected void onResume() {
        Logger.d("onResume",isGoMain);
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the settings the dialog opened: ask again, so what was granted there counts.
        if (mAlert != null) {
            checkPermissions();
        }
    }

    @Override
    public void evalString(String event, Object code) {
    }

    @Override
    public void openWeb(ZSGameInfo zsGameInfo) {
    }


    /**
     * Results arrive asynchronously through the two actions. If permissions are denied but none
     * permanently, nothing more happens until the next call.
     */
    private void checkPermissions(){
        Logger.d("checkPermissions");
        // 去检查权限
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Logger.d("size"+ permissions.size() );
                        goMain();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Tolerated only when the denied list holds solely the install-packages
                        // permission; every other permission was granted, so the app proceeds.
                        if(permissions.size() == 1 && Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permissions.get(0))){
                            goMain();
                        }else{
                            // Checks the whole permission list, not just the denied ones, for any
                            // the user blocked from being asked again; only then is the settings
                            // dialog offered.
                            if (AndPermission.hasAlwaysDeniedPermission(SplashActivity.this, SplashActivity.this.permissions)) {
                                showNormalDialog();
                            }
                        }
                    }
                })
                .start();
    }

    /**
     * 权限没通过提示
     */
    private void showNormalDialog(){
        // Shows the existing dialog again instead of building a second one.
        if(mAlert != null){
            mAlert.show();
            return;
        }
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setIcon(R.mipmap.ic_launcher);
        normalDialog.setTitle("去申请权限");
        normalDialog.setMessage("此功能需要该权限，否则无法正常使用，是否打开设置");
        normalDialog.setPositiveButton("是",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                       openAppDetailSettings();
                    }
                });
        normalDialog.setNegativeButton("否",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // mAlert is already assigned here, because a button can only be tapped
                        // after show has returned.
                        mAlert.dismiss();
                    }
                });
        mAlert =  normalDialog.show();
    }

    /**
     * 启动应用的设置
     */
    private void openAppDetailSettings() {
        Intent intent = new Intent();
        // Opens the settings screen in a new task; leaving it and coming back triggers onRestart
        // and a fresh permission check.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * 去主页
     */
    private void goMain(){
        Logger.d("goMain");
        if (isGoMain) {
            return;
        }
        isGoMain = true;
        // Stores the current version so the next launch reads it as old_version_code.
        if(oldVersionCode != nowVersionCode){
            ZSSharedPreferences.getInstance(this).saveParam("old_version_code",nowVersionCode);
        }
        // First launch only: reports channel registration and a purchase event, then clears
        // is_first so they are not sent again.
        if(isFirst){
            // 渠道 注册
            EventUtils.setRegister(getResources().getString(R.string.zs_channel), true);
            EventUtils.setPurchase(null,null,null,1,null,null, true, 1);
            ZSSharedPreferences.getInstance(this).saveParam("is_first",false);
        }
        Intent intent = new Intent(SplashActivity.this,AppActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so going back from AppActivity does
        // not return here.
        finish();
    }

    /**
     * 初始化图片加载器
     */
    private void initImageLoader(){
        // Memory and disk caching become the defaults for every displayImage call, such as the
        // game icon in ZSWebViewActivity.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        ImageLoader.getInstance().init(configuration);
    }

    private void initTeaAgent(){
        ZSAdProxy.init(getApplication());
        // tea_app_id must be a decimal integer string; otherwise parseInt throws and onCreate
        // fails.
        TeaAgent.init(TeaConfigBuilder.create(this)
                .setAppName(getResources().getString(R.string.tea_app_name))
                .setChannel(getResources().getString(R.string.zs_channel))
                .setAid(Integer.parseInt(getResources().getString(R.string.tea_app_id)))
                .createTeaConfig());
    }

    private void initStateSdk(){
        Logger.d("initStateSdk");
        // Turns off the stat library's debug mode before its lifecycle callbacks are registered on
        // the application.
        StatConfig.setDebugEnable(false);
        // 初始化并启动MTA
        StatService.registerActivityLifecycleCallbacks(this.getApplication());
    }
}
