/*
 * Static wrappers that expose the conversion checks and the post-body builder to tests. Most
 * methods pass a single call on to ConvertChecker, UrlChecker or SdkUtils. getRequestPostBody is
 * the one that assembles its input: it wraps the trade parameters and target URL in an
 * AliMMEntity, then PostBodyBuilder combines that entity with the shared request config.
 */
package com.telnenor.tunion.tests.core.abtest;

import com.telnenor.tunion.core.convert.ConvertChecker;
import com.telnenor.tunion.core.convert.PostBodyBuilder;
import com.telnenor.tunion.core.convert.UrlChecker;
import com.telnenor.tunion.core.coreservice.net.CoreServiceClient;
import com.telnenor.tunion.core.coreservice.net.request.AliMMEntity;
import com.telnenor.tunion.core.utils.RequestConfig;
import com.telnenor.tunion.core.utils.SdkUtils;
import com.telnenor.tunion.sdk.TUnionTradeShowParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TUnionConvertUnitTest {
    /**
     * 是否需要转换
     *
     * true  需要转换
     * false  不需要转换
     */
    public static <T> boolean needConvert(String sourceURL, T bizObject) {
        // The type parameter only lets any business object pass unchanged to ConvertChecker.
        return ConvertChecker.needConvert(sourceURL, bizObject);
    }

    /**
     * 判断URL是否为s.click的URL
     *
     * @param url URL
     *
     * @return true是S.click的URL
     */
    public static boolean isSClickUrl(String url) {
        return SdkUtils.isSClickUrl(url);
    }

    /**
     * 判断URL是否为淘宝商品URL
     *
     * @param url URL
     *
     * @return true是淘宝商品URL
     */
    public static boolean isTaobaoItemUrl(String url) {
        return UrlChecker.isTaobaoItemUrl(url);
    }

    /**
     * 判断URL是否为阿里的URL
     *
     * @param url URL
     *
     * @return true是阿里的URL
     */
    public static boolean isAliUrl(String url) {
        return UrlChecker.isAliUrl(url);
    }

    /**
     * 判断URL是否需要转换
     *
     * @param url URL
     * @param refer Referer
     *
     * @return true 需要转URL
     */
    public static boolean needConvertURL(String url, String refer) {
        // refer is passed alongside url, so the same URL can be judged differently depending on
        // its referer.
        return ConvertChecker.needConvertURL(url, refer);
    }

    /**
     * 获取Post body,用于发起http请求
     *
     * @return post body
     */
    public static JSONObject getRequestPostBody(String url, TUnionTradeShowParams tradeShowParams) {
        // Uses the same RequestConfig as the AB test body, taken from the CoreServiceClient
        // singleton.
        RequestConfig rc = CoreServiceClient.getInstance().getRequestConfig();
        AliMMEntity aliMM = null;
        // With null tradeShowParams no entity is built and null goes to the builder, so url does
        // not appear in the body. Otherwise url is stored under the key "url" in the website item
        // map.
        if (tradeShowParams != null) {
            aliMM = new AliMMEntity(tradeShowParams);
            Map<String, String> webSiteItemMap = new HashMap<String, String>();
            webSiteItemMap.put("url", url);
            aliMM.setWebSiteItem(webSiteItemMap);
        }
        return PostBodyBuilder.build(rc, aliMM);
    }
}
