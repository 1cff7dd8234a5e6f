/*
 * Wraps a WebView so that its WebSettings are fetched once in each constructor and then changed
 * only through small setters that write to that same settings object. The constructors change
 * nothing else, so a caller must call defaultSettings to apply the usual setup. That setup picks
 * the cache mode from network availability at call time and turns on JavaScript, DOM storage,
 * databases and file access. It also sets an app cache directory but leaves the app cache off,
 * widens the viewport and, from Lollipop on, allows mixed content.
 */
package com.cyralin.eastfirst.common.view.widget.webview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyralin.common.device.DeviceUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

/**
 * 
 * @desc 新闻详情WebView设置更好的兼容处理
 */
public class CurlWebView extends WebView {

	/**
	 * Every setter writes through this one object, so all of them change the settings this view
	 * renders with.
	 */
	private WebSettings mWebSettings;

	public CurlWebView(Context context) {
		super(context);

		mWebSettings = getSettings();
	}

	public CurlWebView(Context context, AttributeSet attributeSet) {
		super(context,attributeSet);
		mWebSettings = getSettings();
	}

	public CurlWebView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		mWebSettings = getSettings();
	}

	/**
	 * 设置网页的缓存策略、支持HTML5、文件访问、appcache等
	 */
	public void defaultSettings() {
		// Network state is checked once, when this runs. Online, LOAD_DEFAULT follows normal HTTP
		// caching; offline, LOAD_CACHE_ELSE_NETWORK serves cached copies even if they are stale,
		// so pages seen before can still open.
		if (DeviceUtils.isNetworkAvailable(getContext())) {
			// 设置缓存策略
			setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		setJavaScriptEnabled(true);
		setJavaScriptCanOpenWindowsAutomatically(true);
		setRenderPriority(WebSettings.RenderPriority.HIGH);
		setAllowFileAccess(true);
		setDomStorageEnabled(true);
		setDatabaseEnabled(true);

		// getDir creates the private directory if it does not exist yet; the path is still set
		// although app cache is switched off right after.
		String appCacheDir = getContext().getApplicationContext()
				.getDir("cache", Context.MODE_PRIVATE).getPath();
		setAppCachePath(appCacheDir);
		// 关闭appcache
		setAppCacheEnabled(false);
		setEnableSmoothTransition(true);// 滚动流畅
		// 8388608 is 8 × 1024 × 1024 bytes.
		setAppCacheMaxSize(8388608);// 设置cache为8M
		setAdjustWeb();

		// setMixedContentMode exists only from API 21, hence the guard; compatibility mode lets an
		// HTTPS page load some HTTP subresources.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
	}

	/**
	 * Wide viewport plus overview mode lays the page out at its own viewport width and then scales
	 * it to fit the screen; any exception is printed and swallowed so defaultSettings carries on.
	 */
	private void setAdjustWeb(){
		try{
			mWebSettings.setUseWideViewPort(true);// 设置此属性,可任意比例缩放。
			mWebSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 设置是否允许访问文件
	 * 
	 * @param allow
	 */
	public void setAllowFileAccess(boolean allow) {
		mWebSettings.setAllowFileAccess(allow);
	}

	/**
	 * 设置app缓存路径（HTML 5）
	 * 
	 * @param path
	 */
	public void setAppCachePath(String path) {
		mWebSettings.setAppCachePath(path);
	}

	/**
	 * 设置缓存开关（HTML 5）
	 * 
	 * @param flag
	 */
	public void setAppCacheEnabled(boolean flag) {
		mWebSettings.setAppCacheEnabled(flag);
	}

	/**
	 * 设置app缓存大小（HTML 5）
	 * 
	 * @param AppCacheMaxSize
	 */
	public void setAppCacheMaxSize(long AppCacheMaxSize) {
		mWebSettings.setAppCacheMaxSize(AppCacheMaxSize);
	}

	/**
	 * 设置缓存模式
	 * 
	 * @param mode
	 */
	public void setCacheMode(int mode) {
		mWebSettings.setCacheMode(mode);
	}

	/**
	 * 设置是否能访问数据库（HTML 5）
	 * 
	 * @param flag
	 */
	public void setDatabaseEnabled(boolean flag) {
		mWebSettings.setDatabaseEnabled(flag);
	}

	/**
	 * 设置是否支持HTML 5（DOM Storage）
	 * 
	 * @param flag
	 */
	public void setDomStorageEnabled(boolean flag) {
		mWebSettings.setDomStorageEnabled(flag);
	}

	/**
	 * 设置是否允许JS自动打开窗口
	 * 
	 * @param flag
	 */
	public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(flag);
	}

	/**
	 * 设置是否允许执行Javascript
	 * 
	 * @param flag
	 */
	public void setJavaScriptEnabled(boolean flag) {
		// An exception is printed and swallowed here, so defaultSettings keeps applying the
		// remaining settings.
		try{
			mWebSettings.setJavaScriptEnabled(flag);
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * 设置页面解析优先级
	 * 
	 * @param priority
	 */
	public void setRenderPriority(WebSettings.RenderPriority priority) {
		mWebSettings.setRenderPriority(priority);
	}

	/**
	 * 设置文本大小
	 * 
	 * @param size
	 */
	public void setTextSize(WebSettings.TextSize size) {
		mWebSettings.setTextSize(size);
	}

	/**
	 * 设置是否启用平滑过渡
	 * 
	 * @param enable
	 */
	public void setEnableSmoothTransition(boolean enable) {
		// Below API 11 the call is skipped, so the method does nothing there.
		if (Build.VERSION.SDK_INT >= 11)
			mWebSettings.setEnableSmoothTransition(enable);
	}

	/**
	 * 设置文字缩放百分比
	 * 
	 * @param textZoom
	 */
	public void setTextZoom(int textZoom) {
		// On API levels below 14 this does nothing; the value is a percentage, so 100 means normal
		// size.
		if (Build.VERSION.SDK_INT >= 14)
			mWebSettings.setTextZoom(textZoom);
	}

	
	/**
	 * 低端设备适配，目前只识别型号PLK-TL01H，尚未做任何处理
	 * */
	public void suitLowDevice() {
		String model = SystemInfoUtils.getDeviceModel();
		// The null check comes first so equals is never called on a null model string.
		if(model != null && model.equals("PLK-TL01H")){
		}
	}

}
