/*
 * Adapts an Adview API interstitial to the web-interstitial layer. init fixes the request size and
 * builds the loader with a response callback, and onPreparedWebInterstitial sends the provider
 * keys, request IP and that size. The callback checks the xs content and the as size, parses the
 * click and exposure trackers, and loads the content into a WebView sized from as. Prepared is
 * signalled when the page is ready, but exposure and the exposure URLs only when the layer reports
 * it shown; clicks open a browser and hand every click URL to the loader. Unlike the banner,
 * trackers are read straight from the parsed lists and the adl URL is not used.
 */
package com.zenrimex.android.sdk.ads.api.adview;

import android.app.Activity;
import android.webkit.WebView;

import com.mi.adtracker.a.c;
import com.zenrimex.android.sdk.ads.beans.YumiProviderBean;
import com.zenrimex.android.sdk.ads.layer.web.YumiWebInterstitialLayer;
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
 * 类描述：Adview Api模式插屏广告的适配器
 *
 */
public final class AdviewInterstitialAdapter extends YumiWebInterstitialLayer {

	private int requestWidth = 0;
	private int requestHeight = 0;
	
	private a adLoader;
	
	/**
	 * Filled by parseResponse and read directly by the click and show handlers, so these handlers
	 * use whatever response was parsed last.
	 */
	private List<String> clickTrackers = new ArrayList<String>();

	private List<String> exposureTrackers = new LinkedList<String>();
	
	private Activity activity;
	private YumiProviderBean provider;
	
	protected AdviewInterstitialAdapter(Activity activity,YumiProviderBean provider) {
		super(activity, provider);
		this.provider = provider;
		this.activity = activity;
	}

	@Override
	public final void onActivityPause() {
	}

	@Override
	public final void onActivityResume() {
		// Pausing does nothing, while resuming hands control to closeOnResume.
		closeOnResume();
	}

	@Override
	public final boolean onActivityBackPressed() {
		return false;
	}

	@Override
	protected final void webLayerClickedAndRequestBrowser(String clickUrl) {
		GalrovelDebug.d("AdviewApiInterstitialAdapter", "adview api interstitial click", true);
		//如果browserType值为1，使用内置浏览器打开
		if (provider != null && provider.getBrowserType().trim().equals("1")) {
			d_2.a(activity, clickUrl, null);
		}else{
		    requestSystemBrowser(clickUrl);
		}
		
		layerClicked(upPoint[0],upPoint[1]);

		//点击后发送所有的点击监测地址
		if (c.a((Collection<?>) (clickTrackers)) && adLoader != null) {
			for (String each : clickTrackers) {
				adLoader.b(each);
			}
		}
	}

	@Override
	protected final void webLayerPrepared(WebView webView) {
		GalrovelDebug.d("AdviewApiInterstitialAdapter", "adview api interstitial prepared", true);
		// Only prepared is signalled here; exposure waits for webLayerOnShow.
		layerPrepared();
	}

	@Override
	protected final void webLayerOnShow() {
		GalrovelDebug.d("AdviewApiInterstitialAdapter", "adview api interstitial shown", true);
		layerExposure();
		//上报曝光地址
		if (c.a((Collection<?>)exposureTrackers) && adLoader != null) {
			GalrovelDebug.e("AdviewApiInterstitialAdapter", "report adl", true);
			for (String tracker : exposureTrackers) {
				adLoader.b(tracker);
			}
		}
	}
	
	@Override
	protected final void calculateRequestSize() {
        //固定的插屏请求尺寸
        requestWidth = 560;
        requestHeight = 750;
	}

	@Override
	protected final void onPreparedWebInterstitial() {
		GalrovelDebug.d("AdviewApiInterstitialAdapter", "adview api request new interstitial", true);
		
		if (adLoader != null) {
			adLoader.a(getProvider().getKey1(), getProvider().getKey2(), getProvider().getKey3(), getProvider().getGlobal().getReqIP(), requestWidth, requestHeight);
		}
	}

	@Override
	protected final void init() {
		GalrovelDebug.i("AdviewApiInterstitialAdapter", "appid : " + getProvider().getKey1(), true);
		GalrovelDebug.i("AdviewApiInterstitialAdapter", "secretKey : ***", true);
		GalrovelDebug.i("AdviewApiInterstitialAdapter", "native posID " + getProvider().getKey3(), true);
		//在请求之前确定请求宽高
		calculateRequestSize();
		
		if (adLoader == null) {
			final AdviewInterstitialAdapter interstitialAdapter = this;
			adLoader = new a(getActivity(), new com.zenrimex.android.sdk.ads.d.a() {
				@Override
				public final void a(String responseMessage, LayerErrorCode errorCode) {
					if (responseMessage != null) {
						try {
							JSONObject jsonObject = new JSONObject(responseMessage);
							//网页广告的内容
							String xsUrl = c.a(jsonObject, "xs", null);
							// "as" is read as WIDTHxHEIGHT: "320x480" gives 320 and 480. A
							// non-numeric part becomes 0, and a 0 size, a size without both parts
							// or a missing xs is treated as no fill.
							String adSizeString = c.a(jsonObject, "as", "");
							
							int width = 0;
							int height = 0;
							boolean sizeSuccess = false;
							if (c.d(adSizeString)) {
								// Example: "320x480x1" still gives sizes[0]="320" and
								// sizes[1]="480", ignoring the extra part, while "320" alone gives
								// one part and leaves width and height at 0.
								String[] sizes = adSizeString.split("x");
								if (sizes.length > 1) {
									width = parseDimension(sizes[0]);
									height = parseDimension(sizes[1]);
								}
								// Example: "0x480" leaves width at 0, so sizeSuccess stays false
								// and the reply counts as no fill even when xs is present.
								if (width != 0 && height != 0 && c.d(xsUrl)) {
									sizeSuccess = true;
								}
							}
							//返回信息正确
							if (sizeSuccess) {
								parseResponse(jsonObject);
								// The WebView is sized from the as width and height, not from the
								// fixed request size.
								interstitialAdapter.calculateWebSize(width, height);	
								interstitialAdapter.createWebview(null);
								interstitialAdapter.loadData(xsUrl);
							} else {
								//响应准备失败，没有返回广告内容
								interstitialAdapter.layerPreparedFailed(LayerErrorCode.ERROR_NO_FILL);
							}
						} catch (JSONException e) {
							//内部错误，解析失败
							interstitialAdapter.layerPreparedFailed(LayerErrorCode.ERROR_INTERNAL);
							if (c.a((Collection<?>)clickTrackers)) {
								interstitialAdapter.clickTrackers.clear();
							}
							if (c.a((Collection<?>)exposureTrackers)) {
								interstitialAdapter.exposureTrackers.clear();
							}
						}
					}
					else {
						//广告没有正确返回
						GalrovelDebug.d("AdviewApiInterstitialAdapter", "adview api interstitial failed " + errorCode.getMsg(), true);
						interstitialAdapter.layerPreparedFailed(errorCode);
					}
				}
			}, LayerType.TYPE_INTERSTITIAL);
		}
	}
	
	/**
	 * Returns 0 instead of throwing: "abc" gives 0, the empty first part of "x480" gives 0, and "
	 * 320" also gives 0 because Integer.valueOf does not trim.
	 */
	private Integer parseDimension(String value) {
		Integer result = 0;
		try {
			result = Integer.valueOf(value);
		} catch (NumberFormatException e) {//说明值无法转换
			//do nothing
		}
		return result;
	}
	
	/**
	 * Same rules as the banner parser: ec and es replace the previous ad's trackers, and all es
	 * arrays are flattened into one list. adl is not read for interstitials.
	 */
	private void parseResponse(JSONObject jsonObject) throws JSONException {
		GalrovelDebug.e("AdviewApiInterstitialAdapter", "save report info ", true);
		clickTrackers.clear();
		exposureTrackers.clear();
		JSONArray ecList = c.b(jsonObject, "ec");
		if (ecList != null && ecList.length() > 0) {
			if (c.a((Collection<?>) clickTrackers)) {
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
			GalrovelDebug.e("AdviewApiInterstitialAdapter", "es length" + exposureTrackers.size(), true);
		}
	}

	@Override
	protected final void callOnActivityDestroy() {
		// Calls the loader's a() and empties both lists, so later click or show handlers iterate
		// nothing.
		if (adLoader != null) {
			adLoader.a();
		}
		clickTrackers.clear();
		exposureTrackers.clear();
	}

	@Override
	protected final void webLayerDismiss() {
		// Dismissal of the web layer is reported as the ad being closed.
		layerClosed();
	}
}
