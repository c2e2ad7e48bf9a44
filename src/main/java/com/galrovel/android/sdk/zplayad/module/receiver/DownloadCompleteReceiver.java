/*
 * Handles DownloadManager completion broadcasts for downloads this SDK recorded. The download id
 * from the broadcast is matched against DownloadDao, and the system's row for that id is queried.
 * On success, the actual file path is written back to the record before AppDownloads.install is
 * called with it. That stored path is the one OpenPkgService later deletes once the package shows
 * up.
 */
package com.galrovel.android.sdk.zplayad.module.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.galrovel.android.sdk.zplayad.c.a.DownloadDao;
import com.galrovel.android.sdk.zplayad.c.SdkLog;
import com.galrovel.android.sdk.zplayad.entity.DownloadEntity;
import com.galrovel.android.sdk.zplayad.media.AppDownloads;

import java.io.File;
import java.net.URI;

public class DownloadCompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SdkLog.d("DownloadCompleteReceiver", "接收到了downloadComplete的广播...");
		// A broadcast without this extra yields -1, which matches no record and ends at the null
		// check below.
		long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		SdkLog.d("DownloadCompleteReceiver", "该次下载任务ID：" + downloadId);
		try {
			DownloadDao downloadDao = DownloadDao.getInstance(context);
			DownloadEntity downloadRecord = downloadDao.find("downloadid", String.valueOf(downloadId));
			if (downloadRecord == null) {
				SdkLog.d("DownloadCompleteReceiver", "非本应用下载，无操作");
				return;
			}
			SdkLog.d("DownloadCompleteReceiver", "查询该次下载的详细信息...");
			DownloadManager.Query downloadQuery = new DownloadManager.Query();
			downloadQuery.setFilterById(downloadId);
			DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			Cursor cursor = downloadManager.query(downloadQuery);
			// Only the first row is read, since setFilterById limits the query to this one id;
			// failed or pending statuses fall through and just close the cursor.
			if (cursor.moveToNext()) {
				int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
				if (status == DownloadManager.STATUS_SUCCESSFUL) {
					SdkLog.d("DownloadCompleteReceiver", "该次下载任务下载成功了...");
					String uriStr = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
					URI uri = URI.create(uriStr);
					// COLUMN_LOCAL_URI holds a file URI string, so it is converted to a File to
					// get a plain absolute path.
					File apkFile = new File(uri);

					SdkLog.d("DownloadCompleteReceiver", "设定保存路径：" + downloadRecord.getSavePath());
					String realSavePath = apkFile.getAbsolutePath();
					// Replaces the requested path with the one DownloadManager actually used,
					// before installing from it.
					downloadRecord.setSavePath(realSavePath);
					downloadDao.updateSavePath(downloadRecord);

					SdkLog.d("DownloadCompleteReceiver", "真实保存路径：" + realSavePath);
					AppDownloads.install(context, String.valueOf(downloadId), realSavePath, true);
				}
			}
			cursor.close();
		} catch (Exception e) {
			SdkLog.e("DownloadCompleteReceiver", e.getMessage(), e);
		}
	}
}
