/*
 * Started service that sends ad tracking reports. If the intent carries a serializable EventEntity
 * under "entity", it becomes a ReportRequest to ServerUrls.eventReportUrl(), combining the
 * entity's fields with the initBackData string kept in SavedValues. Otherwise the intent is
 * expected to carry a String array under "urls", and each URL is requested on its own new thread.
 * Nothing is bound, and START_NOT_STICKY means a killed process does not get the intent
 * redelivered.
 */
package com.galrovel.android.sdk.zplayad.module.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.galrovel.android.sdk.zplayad.GalrovelAD;
import com.galrovel.android.sdk.zplayad.a.a.ServerUrls;
import com.galrovel.android.sdk.zplayad.c.SdkLog;
import com.galrovel.android.sdk.zplayad.c.c.ReportRequest;
import com.galrovel.android.sdk.zplayad.c.f.SavedValues;
import com.galrovel.android.sdk.zplayad.entity.EventEntity;
import com.galrovel.android.sdk.zplayad.media.e.c.RequestCallback;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class ADEventReport extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final EventEntity entity = (EventEntity) intent.getSerializableExtra("entity");
		if (entity != null) {
			SdkLog.d("ADEventReport", "上报:" + entity.getAdId());
			ReportRequest request = new ReportRequest(ServerUrls.eventReportUrl(), getApplicationContext());
			// appKey
			request.put("appKey", entity.getAppKey());

			// uuid
			request.put("uuid", entity.getUuid());

			// 请求ID
			request.put("requestId", entity.getRequestId());

			// 广告id
			request.put("adId", entity.getAdId());

			request.put("type", entity.getType());
			request.put("screenStatus", entity.getScreenStatus());
			request.put("dispTime", entity.getDispTime());
			request.put("dispStatus", entity.getDispStatus());

			// 初始化后台返回的原始串
			String initBackData = SavedValues.get(ADEventReport.this, "initBackData");
			// Read from storage at send time rather than taken from the entity, so every report
			// carries the currently stored value.
			request.put("initBackData", initBackData);

			// 请求广告数据时后台返回的数据信息
			request.put("requestBackData", entity.getRequestBackData());

			// 点击时间段
			request.put("clickPeriod", entity.getClickPeriod());
			// 展示时间段
			request.put("showPeriod", entity.getShowPeriod());

			request.put("result", entity.getResult());
			request.put("resultReason", entity.getResultReason());

			Map<String, String> clickArea = entity.getClickArea();
			// clickArea is left out of the request entirely when the entity has none.
			if (clickArea != null) {
				request.put("clickArea", clickArea);
			}

			request.send(new RequestCallback() {

				@Override
				public void onResult(String response, String data) {
					// A null response counts as failure; either way the outcome is only logged and
					// nothing is retried.
					if (response == null) {
						SdkLog.d("ADEventReport", "事件：" + String.valueOf(entity) + "上报失败");
					} else {
						SdkLog.d("ADEventReport", "事件：" + String.valueOf(entity) + "上报成功");
					}
				}
			});
		} else {
			String urls[] = (String[]) intent.getSerializableExtra("urls");
			reportThirdPartyUrls(urls);
		}
		return START_NOT_STICKY;
	}

	private void reportThirdPartyUrls(final String urls[]) {
		// Each URL gets an independent thread, so one slow or failing tracker does not hold up the
		// others, and any exception is logged inside that thread.
		for (final String eventUrl : urls) {
			SdkLog.d("ADEventReport", "准备上报第三方");
			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					try {
						URL url = new URL(eventUrl);
						SdkLog.d("ADEventReport", "第三方监播地址:" + eventUrl);
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();
						conn.setInstanceFollowRedirects(true);
						conn.setConnectTimeout(5000);
						// In debug mode the response body is read and logged; otherwise the
						// request is fired without reading the body.
						if (GalrovelAD.isDebug()) {
							InputStream is = conn.getInputStream();
							try {
								Reader reader = new InputStreamReader(is);
								char[] b = new char[1024];
								int read = 0;
								StringBuffer buffer = new StringBuffer();
								// 最多读取10块
								int start = 1;
								// The read happens before the counter check, so at most ten
								// 1024-char chunks, 10240 chars, end up in the log.
								while ((read = reader.read(b)) != -1 && start <= 10) {
									buffer.append(b, 0, read);
									start++;
								}
								SdkLog.d("ADEventReport", "第三方监播结果:" + buffer.toString());
							} finally {
								is.close();
								conn.disconnect();
							}
						} else {
							conn.setDoInput(false);
							// getContentLength makes the connection and sends the request so the
							// tracker is hit; the returned length is ignored.
							conn.getContentLength();
							conn.disconnect();
						}

					} catch (Exception e) {
						SdkLog.d("ADEventReport", "第三方监播异常:" + Log.getStackTraceString(e));
					}
				}
			};

			new Thread(runnable).start();
		}
	}
}
