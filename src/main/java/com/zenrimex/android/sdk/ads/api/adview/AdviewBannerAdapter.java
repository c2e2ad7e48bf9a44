/*
 * Adapts an Adview API banner to the web-banner layer. init builds the loader with a response
 * callback, and onPrepareBannerLayer fixes the request size and sends the provider keys, request
 * IP and size. The callback parses the JSON reply, stores its click, exposure and adl URLs, then
 * builds a WebView and loads the xs content. When the page is ready, webLayerPrepared snapshots
 * the trackers, signals prepared and exposure, and hands the adl URL and each exposure URL to the
 * loader. Clicks open a browser and hand each snapshotted click URL to the loader, and
 * callOnActivityDestroy calls the loader's a() and drops all tracker state.
 */
package com.zenrimex.android.sdk.ads.api.adview;

import android.app.Activity;
import android.view.View;

import com.mi.adtracker.a.c;
import com.zenrimex.android.sdk.ads.beans.YumiProviderBean;
import com.zenrimex.android.sdk.ads.layer.web.YumiWebBannerLayer;
import com.zenrimex.android.sdk.ads.publish.enumbean.AdSize;
import com.zenrimex.android.sdk.ads.publish.enumbean.LayerErrorCode;
import com.zenrimex.android.sdk.ads.publish.enumbean.LayerType;
import com.zenrimex.android.sdk.ads.utils.GalrovelDebug;
import com.zenrimex.android.sdk.ads.utils.d_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：Adview Api模式条幅广告的适配器
 *
 */
public final class AdviewBannerAdapter extends YumiWebBannerLayer {
	
	/**
	 * 0 means not computed yet; once both hold non-zero values, calculateRequestSize keeps them.
	 */
	private int requestWidth = 0;
	private int requestHeight = 0;
	
	private a adLoader;
	
	private String adlUrl = null;
	private String reportedAdlUrl = null;
	/**
	 * The plain lists hold the latest parsed response, while the ToReport copies are taken when a
	 * page becomes prepared, so a response parsed after that does not change which URLs that page
	 * reports.
	 */
	private List<String> clickTrackers = new ArrayList<String>();
	private List<String> clickTrackersToReport = null;
	private List<String> exposureTrackers = new LinkedList<String>();
	private List<String> exposureTrackersToReport = null;
	
	private Activity activity;
	private YumiProviderBean provider;
	
	protected AdviewBannerAdapter(Activity activity,YumiProviderBean provider) {
		super(activity, provider);
		this.provider = provider;
		this.activity = activity;
	}
	
	@Override
	protected final void init() {
		GalrovelDebug.i("AdviewApiBannerAdapter", "appid : " + getProvider().getKey1(), true);
		GalrovelDebug.i("AdviewApiBannerAdapter", "secretKey : ***",true);
		GalrovelDebug.i("AdviewApiBannerAdapter", "native posID " + getProvider().getKey3(),true);
		
		if (adLoader == null) {
			final AdviewBannerAdapter adapter = this;
			// The callback gets either a response string or, when the string is null, the error
			// code that is passed on as the failure.
			adLoader = new a(getActivity(), new com.zenrimex.android.sdk.ads.d.a() {
				@Override
				public final void a(String responseMessage, LayerErrorCode errorCode) {
					if (responseMessage != null) {
						try {
							JSONObject jsonObject = new JSONObject(responseMessage);
							//网页广告的内容
							String xsUrl = c.a(jsonObject, "xs", null);
							//返回信息正确
							if (c.d(xsUrl)) {
								
								// Trackers are parsed before the WebView is created, so they are
								// in place when webLayerPrepared copies them.
								parseResponse(jsonObject);
								
								adapter.calculateWebSize();
								adapter.createWebview(null);
								adapter.sendChangeViewBeforePrepared(adapter.web);
								adapter.loadData(xsUrl);
							} else {
								//响应准备失败，没有返回广告内容
								adapter.layerPreparedFailed(LayerErrorCode.ERROR_NO_FILL);
							}
						} catch (JSONException e) {
							//内部错误，解析失败
							adapter.layerPreparedFailed(LayerErrorCode.ERROR_INTERNAL);
							if (c.a((Collection<?>)clickTrackers)) {
								adapter.clickTrackers.clear();
							}
							if (c.a((Collection<?>)exposureTrackers)) {
								adapter.exposureTrackers.clear();
							}
						}
					} else {
						//广告没有正确返回
						GalrovelDebug.d("AdviewApiBannerAdapter", "adview api banner failed " + errorCode.getMsg(), true);
						adapter.layerPreparedFailed(errorCode);
					}
				}
			}, LayerType.TYPE_BANNER);
		}
	}
	
	/**
	 * ec and es replace the previous ad's trackers; a response without them leaves none. Every
	 * array under es is flattened into one list: {"a":["u1"],"b":["u2","u3"]} gives three
	 * trackers. adlUrl is overwritten on every parse.
	 */
	private void parseResponse(JSONObject jsonObject) throws JSONException {
		clickTrackers.clear();
		exposureTrackers.clear();
		JSONArray ecList = c.b(jsonObject, "ec");
		if (ecList != null && ecList.length() > 0) {
			if (c.a((Collection<?>)clickTrackers)) {
				clickTrackers.clear();
			}
			for (int index = 0; index < ecList.length(); index ++) {
				clickTrackers.add(ecList.getString(index));
			}
		}
		
		JSONObject esList = c.c(jsonObject, "es");
		if (esList != null) {
			if (c.a((Collection<?>)exposureTrackers)) {
				//先清除所有项目
				exposureTrackers.clear();
			}
			Iterator<String> keys = esList.keys();
			while(keys.hasNext()) {
				JSONArray eachExposureTrackers = c.b(esList, keys.next());
				if (eachExposureTrackers != null && eachExposureTrackers.length() > 0) {
					for (int index = 0; index < eachExposureTrackers.length(); index ++) {
						exposureTrackers.add(eachExposureTrackers.getString(index));
					}
				}
			}
		}
		
		adlUrl = c.a(jsonObject, "adl", null);
	}

	@Override
	protected final void callOnActivityDestroy() {
		if (adLoader != null) {
			// Besides calling the loader's a(), the live lists are emptied and both snapshots set
			// to null.
			adLoader.a();
		}
		clickTrackers.clear();
		clickTrackersToReport = null;
		exposureTrackers.clear();
		exposureTrackersToReport = null;
	}

	@Override
	public final void onActivityPause() {
	}

	@Override
	public final void onActivityResume() {
	}
	
	@Override
	protected final void calculateRequestSize() {
		// Once set, the size is kept even if bannerSize later changes; 728X90 starts from 728 by
		// 90, and every other size from 320 by 50.
		if (requestWidth == 0 || requestHeight == 0) { 
			//由于不同的广告尺寸对请求宽度和高度的要求不一样，所以这里需要区分开来
			if (bannerSize == AdSize.BANNER_SIZE_728X90) {
				requestWidth = c.a(getContext(), 728);
				requestHeight = c.a(getContext(), 90);
			} else {
				requestWidth = c.a(getContext(), 320);
				requestHeight = c.a(getContext(), 50);
			}
		}
	}

	@Override
	protected final void onPrepareBannerLayer() {
		GalrovelDebug.d("AdviewApiBannerAdapter", "adview api request new banner", true);
		// The size must be set before the request because it is sent along with the provider keys
		// and request IP.
		calculateRequestSize();
		
		if (adLoader != null) {
			adLoader.a(getProvider().getKey1(), getProvider().getKey2(), getProvider().getKey3(), getProvider().getGlobal().getReqIP(), requestWidth, requestHeight);
		}
	}
	
	@Override
	protected final void webLayerClickedAndRequestBrowser(String clickedUrl) {
		GalrovelDebug.d("AdviewApiBannerAdapter", "adview api banner click", true);
		
		//如果browserType值为1，使用内置浏览器打开
		if (provider != null && provider.getBrowserType().trim().equals("1")) {
			d_2.a(activity, clickedUrl, null);
		}else{
		    requestSystemBrowser(clickedUrl);
		}
		
		layerClicked(upPoint[0],upPoint[1]);

		//点击后发送所有的点击监测地址
		if (c.a((Collection<?>) (clickTrackersToReport)) && adLoader != null) {
			for (String each : clickTrackersToReport) {
				adLoader.b(each);
			}
		}
	}
	
	@Override
	protected final void webLayerPrepared(View view) {
		GalrovelDebug.d("AdviewApiBannerAdapter", "adview api banner prepared", true);
		layerPrepared(view, false);
		// The snapshot is taken here, when the page is ready, so the URLs reported for this page
		// are the ones parsed for it.
		reportedAdlUrl = adlUrl;
		clickTrackersToReport = new ArrayList<String>(clickTrackers);
		exposureTrackersToReport = new ArrayList<String>(exposureTrackers);
		
		GalrovelDebug.d("AdviewApiBannerAdapter", "adview api banner shown", true);
		// Exposure is signalled in the same step as prepared, followed by the adl URL and then
		// every exposure URL.
		layerExposure();
		
		//上报adl地址
		if (c.d(reportedAdlUrl) && adLoader != null) {
			GalrovelDebug.v("AdviewApiBannerAdapter", "report adl ", true);

			adLoader.b(reportedAdlUrl);
		}
		
		//上报曝光地址
		reportExposures();
	}
	
	/** 展示后的曝光上报. */
	private void reportExposures() {
		// Iterates the snapshot rather than exposureTrackers, so a response parsed later cannot
		// change this report.
		if (c.a((Collection<?>) exposureTrackersToReport) && adLoader != null) {
			GalrovelDebug.e("AdviewApiBannerAdapter", "banner  es is " + exposureTrackersToReport.size(), true);
			for (String tracker : exposureTrackersToReport) {
				adLoader.b(tracker);
			}
		}
	}
}
