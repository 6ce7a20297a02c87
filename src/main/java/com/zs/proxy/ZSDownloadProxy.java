/*
 * Downloads an APK through the system DownloadManager and opens the package installer when it
 * finishes, reporting to the page as a DOWNLOAD_APK event. The public downloadApk checks its
 * input, or starts the package if ZSUtil.isAppExist reports it. Otherwise it stores the file name,
 * log id and manager in fields and enqueues the request. A receiver registered on the activity
 * reads the task status on each completion broadcast and, on success or failure, sends the event
 * and unregisters itself. Each call overwrites the task id and file name fields, so an instance
 * tracks one download at a time.
 */
package com.zs.proxy;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.MimeTypeMap;
import com.zs.activity.BaseActivity;
import com.zs.model.ZSEventName;
import com.zs.util.ZSUtil;

import java.io.File;

public class ZSDownloadProxy {
    private BaseActivity mContext;
    private String mLinkId;
    private String mLogId;
    private String mFileName;
    private long mTaskId;
    private DownloadManager mDownloadManager = null;

    /**
     * Messages are a status prefix plus the log id. With logId "42", an empty URL or package gives
     * "1_42", and a package that is already present gives "0_42".
     */
    public void downloadApk(BaseActivity context, String apkUrl, String pkgName, String linkName, String linkId, String logId) {
        this.mContext = context;
        if (TextUtils.isEmpty(apkUrl) || TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(logId)) {
            this.mContext.evalString(ZSEventName.DOWNLOAD_APK, "1_" + logId);
            return;
        }
        if (ZSUtil.isAppExist(mContext, pkgName)) {
            ZSUtil.startupApp(mContext, pkgName);
            this.mContext.evalString(ZSEventName.DOWNLOAD_APK, "0_" + logId);
            return;
        }
        // The file name is ZSUtil.md5 of the URL plus .apk, and the success path rebuilds the full
        // path from this field.
        mFileName = ZSUtil.md5(apkUrl) + ".apk";
        this.mLinkId = linkId;
        this.mLogId = logId;
        mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadApk(apkUrl);

    }

    private void downloadApk(String apkUrl) {
        Logger.d("apkUrl" + apkUrl);
        ZSUtil.showToast(mContext, "APP下载中,请稍后");
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        request.setAllowedOverRoaming(false);//漫游网络是否可以下载
        //设置文件类型
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(apkUrl));
        request.setMimeType(mimeString);
        //在通知栏中显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        //sdcard的目录下的download文件夹
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, mFileName);
        mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        //将下载请求加入下载队列, 返回该任务的id
        mTaskId = mDownloadManager.enqueue(request);
        //注册广播接收者，监听下载状态
        mContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkDownloadStatus();//检查下载状态
        }
    };


    /**
     * Runs on every ACTION_DOWNLOAD_COMPLETE broadcast, which covers all downloads, so the query
     * is narrowed to mTaskId. Only the successful and failed states send the event and unregister
     * the receiver; other states only log.
     */
    private void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        //筛选下载任务，传入任务ID
        query.setFilterById(mTaskId);
        Cursor cursor = mDownloadManager.query(query);
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    Logger.d("download >>>下载暂停");
                case DownloadManager.STATUS_PENDING:
                    Logger.d("download  >>>下载延迟");
                case DownloadManager.STATUS_RUNNING:
                    Logger.d("download >>>正在下载");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //完成
                    Logger.d("download >>>下载完成");
                    ZSUtil.showToast(mContext, "APP下载完成");
                    // Same public Downloads directory and file name that were given to
                    // setDestinationInExternalPublicDir.
                    String apkPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + mFileName;
                    installAPK(new File(apkPath));
                    // Success is reported once the installer is launched, not when installation
                    // finishes.
                    this.mContext.evalString(ZSEventName.DOWNLOAD_APK, "0_" + mLogId);
                    mContext.unregisterReceiver(receiver);
                    break;
                case DownloadManager.STATUS_FAILED:
                    Logger.e("download >>>下载失败");
                    this.mContext.evalString(ZSEventName.DOWNLOAD_APK, "1_" + mLogId);
                    mContext.unregisterReceiver(receiver);
                    break;
            }
        }
        cursor.close();
    }

    /**
     * 安装apk
     */
    private void installAPK(File file) {
        // Nothing happens if the downloaded file is missing, and any exception below is caught
        // without a report to the page.
        if (!file.exists()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android N on, the file goes out as a FileProvider content URI whose authority is
        // the package name, with read permission granted. Older versions pass a file URI with
        // FLAG_ACTIVITY_NEW_TASK. setFlags replaces earlier flags in each branch.
        try {
            //版本在7.0以上是不能直接通过uri访问的
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
                Uri apkUri = FileProvider.getUriForFile(mContext, mContext.getPackageName(), file);
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The installer is started only when some activity resolves the intent, so
            // startActivity is never reached without a handler.
            if (mContext.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 跳转到设置-允许安装未知来源-页面
     */
    private void startInstallPermissionSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }


}
