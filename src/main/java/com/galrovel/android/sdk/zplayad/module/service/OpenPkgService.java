/*
 * Started service that runs when a package name arrives under "pkg". If DownloadDao has a record
 * for that package, the install is treated as one this SDK downloaded. An activation EventEntity
 * is then built and the downloaded file at the record's save path is removed. Next,
 * AppDownloads.reportActivation sends the event with the record's tracker and change URLs, the
 * record is deleted, and the app is launched. Unknown packages are only logged.
 */
package com.galrovel.android.sdk.zplayad.module.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.galrovel.android.sdk.zplayad.c.a.DownloadDao;
import com.galrovel.android.sdk.zplayad.c.SdkLog;
import com.galrovel.android.sdk.zplayad.c.f.SavedValues;
import com.galrovel.android.sdk.zplayad.entity.DownloadEntity;
import com.galrovel.android.sdk.zplayad.entity.EventEntity;
import com.galrovel.android.sdk.zplayad.media.AppDownloads;

import java.io.File;

public class OpenPkgService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		SdkLog.d("OpenPkgService", "服务创建！");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		Context context = getApplicationContext();
		String packagename = intent.getStringExtra("pkg");
		DownloadDao dao = DownloadDao.getInstance(context);
		DownloadEntity downloadEntity = dao.find("packagename", packagename);
		if (downloadEntity != null) {
			SdkLog.d("OpenPkgService", "包名：" + packagename + "存在于待安装的表中，认为是广告sdk下载的该应用安装成功...");

			SdkLog.d("OpenPkgService", "将激活事件上报到服务器...");
			
			// 激活事件
			EventEntity entity = new EventEntity(SavedValues.get(context, "appKey"), 
							SavedValues.get(context, "uuid"), 
							downloadEntity.getRequestId(),
							downloadEntity.getAdId(),
							5, 
							1,
							9999, 
							1,
							SavedValues.get(context, "initBackData"), 
							downloadEntity.getRequestBackData(),
							null, 
							null, 
							null, 
							0L, 
							0L,
							0,
							0);
			// 删除安装包
			File file = new File(downloadEntity.getSavePath());
			if (file.exists())
				file.delete();
			
			AppDownloads.reportActivation(context, downloadEntity.getActivateTrackerUrl(), downloadEntity.getChangeUrl(), entity);
			
			// Deleting the record by id means a second start for the same package finds nothing
			// and does nothing.
			DownloadDao.getInstance(context).delete("id", String.valueOf(downloadEntity.getId()));
			try {
				Intent it = context.getPackageManager().getLaunchIntentForPackage(packagename);
				// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from an
				// application context rather than an Activity. A package with no launch intent
				// makes setFlags throw, which the catch absorbs.
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			SdkLog.d("OpenPkgService", "上报激活：getAdactivateTrackerUrl："+downloadEntity.getActivateTrackerUrl()+"  ||  getChangeUrl:"+downloadEntity.getChangeUrl());
		} else {
			SdkLog.d("OpenPkgService", "包名：" + packagename + "不存在于待安装的表中，认为不是广告sdk下载的该应用，不进行任何处理...");
		}
		return START_NOT_STICKY;
	}
}
