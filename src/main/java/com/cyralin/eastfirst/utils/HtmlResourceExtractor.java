/*
 * Rewrites news article HTML with jsoup for display and offline caching. Getters read the title
 * and source from the first #title element, the body from #content, and author fields from the
 * value attribute of elements with fixed ids. convertToOfflineHtml cuts off the news_check block,
 * then points stylesheets and images at local files named by SystemUtils.getShortHash of their
 * address, adding each original address to caller lists for download. buildNewsHtmlEx and
 * buildNewsHtmlFromFile copy the extracted title, source and content into a page template and pick
 * a night or day stylesheet from mitemoffset, where 0 means night.
 */
package com.cyralin.eastfirst.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.common.file.FileUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.model.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HtmlResourceExtractor {
    /**
     * Returns null for a null document or one with no #title element, and an empty string when
     * #title has no .title descendant. Otherwise it returns the joined text of all .title elements
     * inside the first #title.
     */
    public static String getTitle(Document doc) {
        String title = null;
        if(doc != null && doc.select("#title") != null && doc.select("#title").size() > 0) {
            try {
                Element srcElement = doc.select("#title").get(0);
                title = srcElement.getElementsByClass("title").text();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return title;
    }

    /**
     * Returns null only for a null document, and an empty string when no element has id
     * nickname_forapp; otherwise it returns that element's value attribute. getUid, getAvatar,
     * getDatetime and getNicknameForApp follow the same rules for their own ids.
     */
    public static String getNickname(Document doc) {
        String nickname = null;
        if(doc == null) {
            return nickname;
        }

        nickname = "";
        Element nicknameElement = doc.getElementById("nickname_forapp");
        if(nicknameElement != null) {
            nickname = nicknameElement.attr("value");
        }
        return nickname;
    }

    public static String getSource(Document doc) {
        String source = null;
        if(doc != null && doc.select("#title").size() > 0) {
            Element srcElement = doc.select("#title").get(0);
            source = srcElement.getElementsByClass("src").text();
        }
        return source;
    }

    public static String getUid(Document doc) {
        String uid = null;
        if(doc == null) {
            return uid;
        }

        uid = "";
        Element uidElement = doc.getElementById("uid_forapp");
        if(uidElement != null) {
            uid = uidElement.attr("value");
        }
        return uid;
    }

    public static String getAvatar(Document doc) {
        String avatar = null;
        if(doc == null) {
            return avatar;
        }

        avatar = "";
        Element avatarElement = doc.getElementById("avatar_forapp");
        if(avatarElement != null) {
            avatar = avatarElement.attr("value");
        }
        return avatar;
    }

    public static String getDatetime(Document doc) {
        String datetime = null;
        if(doc == null) {
            return datetime;
        }

        datetime = "";
        Element datetimeElement = doc.getElementById("datetime_forapp");
        if(datetimeElement != null) {
            datetime = datetimeElement.attr("value");
        }
        return datetime;
    }


    public static String getNicknameForApp(Document doc) {
        String nickname = null;
        if(doc == null) {
            return nickname;
        }

        nickname = "";
        Element nicknameElement = doc.getElementById("nickname_forapp");
        if(nicknameElement != null) {
            nickname = nicknameElement.attr("value");
        }
        return nickname;
    }

    /**
     * Joins title and source with no separator, so "Headline" and "Agency" give "HeadlineAgency".
     * It then removes that first #title from doc, so later getTitle or getSource calls on the same
     * document find the next #title if there is one, and otherwise return null.
     */
    public static String extractTitleAndSource(Document doc) {
        String titleAndSource = null;
        if(doc == null) {
            return titleAndSource;
        }
        if (doc.select("#title") == null || doc.select("#title").size() <= 0) {
            return titleAndSource;
        }

        try {
            Element srcElement = doc.select("#title").get(0);
            String title = srcElement.getElementsByClass("title").text();
            String source = srcElement.getElementsByClass("src").text();
            titleAndSource = title + source;
            srcElement.remove();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return titleAndSource;
    }

    /**
     * Returns the inner HTML of the element with id content inside body; a null document or body
     * gives null.
     */
    public static String getContent(Document doc) {
        String content = null;
        if(doc != null && doc.body() != null) {
            Element contentElement = doc.body().getElementById("content");
            content = contentElement.html();
        }
        return content;
    }

    /**
     *  Replaces image src's (online and external) with a local path.
     * @param viewdoc 新闻页面
     * @param diskImageCachePath 图片缓存目录
     * @param imgSrcs 需要抓取的新闻配图
     * @param replaceSrc true 使用本地图片替换网络地址 false 使用占位图
     */
    public static String replaceImageSrc(Document viewdoc, String diskImageCachePath, List<String> imgSrcs, boolean replaceSrc) {
        // The src is read before any rewrite, so imgSrcs always receives each original address in
        // document order, whatever the mode. With replaceSrc true and an empty cache path, the src
        // is left as it is.
        String html = null;
        if(viewdoc == null) {
            return html;
        }

        Elements elements = viewdoc.getElementsByTag("img");
        for (Element el : elements) {
            String src =el.attr("src");
            if(replaceSrc) {
                if(!TextUtils.isEmpty(diskImageCachePath)) {
                    String imagepath = toLocalFileUrl(diskImageCachePath, src);
                    el.attr("src", imagepath);
                }
            } else {
                // In placeholder mode, every image shows the bundled no-image asset instead of
                // loading from the network.
                el.attr("src", "file:///android_asset/webview_no_image.png");
            }
            imgSrcs.add(src);
        }

        //替换小视频
        if (!replaceSrc) {
            //新闻页面
            Elements videoIfrme = viewdoc.getElementsByClass("video_iframe");
            if (!videoIfrme.isEmpty()) {
                for (Element eJ : videoIfrme) {
                    // Inserting the placeholder after the iframe and then removing the iframe
                    // leaves the placeholder in the iframe's place. The Elements list is separate
                    // from the tree, so removing nodes does not disturb the loop.
                    eJ.after(buildPlaceholderImage());
                    eJ.remove();
                }
            }
        }

        return viewdoc.html();
    }

    /**
     * Performs the same iframe-to-placeholder swap as the placeholder mode of replaceImageSrc, but
     * on an HTML string. Jsoup.parse wraps a fragment in html, head and body, so a full document
     * comes back; empty or null input gives null.
     */
    public static String replaceVideoIframes(String old) {

        if(TextUtils.isEmpty(old)) {
            return null;
        }

        Document viewdoc = Jsoup.parse(old);
        Elements videoIfrme = viewdoc.getElementsByClass("video_iframe");
        if (!videoIfrme.isEmpty()) {
            for (Element eJ : videoIfrme) {
                eJ.after(buildPlaceholderImage());
                eJ.remove();
            }
        }

        return viewdoc.html();
    }


    /**
     * Builds one Image per img tag in document order, and jsoup gives an empty string for any
     * absent attribute. original_src is the attribute that buildNewsHtmlEx fills when it swaps
     * images for load-more assets, so parsing that output recovers the real addresses. Empty input
     * gives null, while a page without images gives an empty list.
     */
    public static List<Image> parseImages(String content) {

        if (TextUtils.isEmpty(content)) {
            return null;
        }

        List<Image> images = null;
        Document doc = Jsoup.parse(content);
        images = new ArrayList<>();

        Elements elements = doc.getElementsByTag("img");
        for (Element el : elements) {
            String src =el.attr("src");
            String original_src = el.attr("original_src");
            String alt = el.attr("alt");

            Image image = new Image();
            image.setSrc(src);
            image.setOriginal_src(original_src);
            image.setImgname(alt);

            images.add(image);
        }

        return images;
    }

    /**
     * The full clean-up of an article page shown online, done on doc itself: video iframes give
     * way to placeholder images, and the news_check block is dropped as stripNewsCheck does.
     */
    public static void normalizeDocument(Document doc) {
        for (Element iframe : doc.getElementsByClass("video_iframe")) {
            iframe.after(buildPlaceholderImage());
            iframe.remove();
        }
        Element newsCheck = doc.getElementById("news_check");
        if (newsCheck != null) {
            newsCheck.remove();
        }
    }

    /**
     * Works on the raw text before parsing: it keeps everything before the first exact occurrence
     * of <div id="news_check"> and closes body and html by hand. The match is literal, so other
     * quoting or spacing is not recognised, and the caller must pass HTML that contains the
     * marker.
     */
    public static String stripNewsCheck(String html) {
        int pos = html.indexOf("<div id=\"news_check\">");

        return html.substring(0, pos) + "</body></html>";
    }

    /**
     *  Converts style/css paths to local ones and collects the paths in hrefs
     * @param viewdoc
     * @param diskStylesheetCachePath
     * @param hrefs
     * @return
     */
    public static String localizeStylesheets(Document viewdoc, String diskStylesheetCachePath, List<String> hrefs) {

        // Matches every link tag, not only stylesheets. The local name is the bare short hash with
        // no extension, unlike toLocalFileUrl, so whatever downloads hrefs must store each file
        // under that same name.
        String html = null;
        if(viewdoc == null) {
            return html;
        }

        Elements elements = viewdoc.getElementsByTag("link");
        for (Element el : elements) {
            String href =el.attr("href");
            if(!TextUtils.isEmpty(diskStylesheetCachePath)) {
                String csspath = "file://" + diskStylesheetCachePath + "/" + SystemUtils.getShortHash(href);
                el.attr("href", csspath);
            }

            hrefs.add(href);
        }

        return viewdoc.html();
    }

    /**
     * Converts the html to an html that has all references to web resources replaced by files
     * hrefs和imgSrc记录了抓取资源的网络地址
     * @param content 新闻页面内容
     * @return 替换了图片、小视频和css样式的正文内容
     */
    public static String convertToOfflineHtml(String content,
                                              String diskCachePath,
                                              List<String> imgSrc,
                                              List<String> hrefs,
                                              boolean clearCss) {
        if(TextUtils.isEmpty(content)) {
            return null;
        }

        // Cuts news_check from the string before parsing, then rewrites stylesheets and images on
        // the same Document. clearCss is passed as replaceSrc, so true points images at cached
        // files, and false uses the placeholder and also swaps out video iframes.
        Document doc = Jsoup.parse(stripNewsCheck(content));
        localizeStylesheets(doc, diskCachePath, hrefs);
        return replaceImageSrc(doc, diskCachePath, imgSrc, clearCss);
    }

    /**
     * 新闻页面本地化
     * @param diskCachePath 图片、小视频存放路径
     * @param url 网络地址
     * @return
     */
    public static String toLocalFileUrl(String diskCachePath, String url) {
        // The extension is whatever follows the last dot of the whole address: ".../b.png" gives
        // "png", ".../b.jpg?w=1" gives "jpg?w=1", and an address with no dot gives the whole
        // address.
        String[] tmps = url.split("\\.");
        String id = tmps[tmps.length - 1];

        String name = SystemUtils.getShortHash(url) + "." + id;

        return "file://" + diskCachePath + "/" + name;
    }

    public static String buildNewsHtml(Context c,
                                       int mitemoffset,
                                       List<String> urls,
                                       String cssDirPath,
                                       String ductnighthash,
                                       String ductdayhash,
                                       String newsContent,
                                       String temp) {
        // Same as buildNewsHtmlEx with needRemoveTitle false, so the template keeps its #title
        // block.
        return buildNewsHtmlEx(c, mitemoffset, urls, cssDirPath,
                ductnighthash, ductdayhash, newsContent, temp, false);
    }

    /**
     *
     * @param c
     * @param mitemoffset 0为夜间模式，其他为日间模式
     * @param urls 需要缓存的样式地址
     * @param cssDirPath 样式表所在目录
     * @param ductnighthash 夜间模式css样式
     * @param ductdayhash 日间模式css样式
     * @param newsContent 新闻内容，包含正文和附文
     * @param temp 新闻页面模板
     * @param needRemoveTitle 是否移除标题
     * @return
     */
    public static String buildNewsHtmlEx(Context c,
                                         int mitemoffset,
                                         List<String> urls,
                                         String cssDirPath,
                                         String ductnighthash,
                                         String ductdayhash,
                                         String newsContent,
                                         String temp, boolean needRemoveTitle) {
        // Returns null when any of c, urls, newsContent or temp is null. urls is cleared so that
        // afterwards it lists only the stylesheets this page still has to download.
        if(urls == null || c == null || newsContent == null || temp == null) {
            return null;
        }
        urls.clear();

        Document doc = Jsoup.parse(newsContent);
        String title = HtmlResourceExtractor.getTitle(doc);
        String content = HtmlResourceExtractor.getContent(doc);
        String source = HtmlResourceExtractor.getSource(doc);

        Document tempDoc = Jsoup.parse(temp);
        // The template must contain at least one link element. The first one is repointed at the
        // night or day stylesheet from internal storage, and it anchors the insertions below.
        Element firstElement = tempDoc.getElementsByTag("link").get(0);

        String cssUrl;
        String cssUrlSmall;
        if (mitemoffset == 0) {
            //夜间模式
            cssUrl = "file://" + FileUtils.getInternalFilePath(cssDirPath, ductnighthash, c);
            cssUrlSmall = "file:///android_asset/newsimgbg_night.css";
        } else {
            //日间模式
            cssUrl = "file://" + FileUtils.getInternalFilePath(cssDirPath, ductdayhash, c);
            cssUrlSmall = "file:///android_asset/newsimgbg_day.css";
        }
        firstElement.attr("href", cssUrl);
        firstElement.after(buildStylesheetLink(cssUrlSmall));

        Elements csss = doc.getElementsByTag("link");
        for(int i = 0; i < csss.size(); i ++) {
            Element css = csss.get(i);
            String href = css.attr("href");
            String name = getFileName(href);
            String filePath = FileUtils.getInternalFilePath(cssDirPath, name, c);
            File file = new File(filePath);
            String cssPath;
            // A cached copy counts only if it exists and is longer than 10 bytes; otherwise the
            // remote href is kept and queued in urls. Files are looked up by the last path segment
            // of the href, so "a/b/c.css" is sought as "c.css".
            if(file.exists() && file.length() > 10) {
                cssPath = "file://" + filePath;
            } else {
                cssPath = href;
                urls.add(href);
            }

            // Each sheet is inserted before firstElement, so the content sheets keep their order
            // and all come before the mode sheet, which then wins CSS ties by coming later.
            firstElement.before(buildStylesheetLink(cssPath));
        }

        // head
        tempDoc.select("title").html(title);
        //title in body
        tempDoc.select("#title").select(".title").html(title);
        //source in body
        tempDoc.select("#title").select(".src").html(source);
        if (needRemoveTitle) {
            tempDoc.select("#title").remove();
        }

        // body
        tempDoc.select("#content").html(content);

        boolean imageMode = NewsPreferences.getBoolean(c, "image_mode", false);
        int currentMobileType = NetworkUtils.getNetworkType(c);
        boolean isWifi = currentMobileType == 1;

        // Network type 1 is treated as Wi-Fi. With the image_mode preference on and no Wi-Fi, each
        // img keeps its real address in original_src and shows a load-more asset chosen by
        // AppState.nightMode rather than mitemoffset; anchor classes are blanked as well.
        if (imageMode && !isWifi) {
            // body
            Elements elements = tempDoc.getElementsByTag("img");
            for (Element el : elements) {
                el.attr("original_src", el.attr("src"));
                if (AppState.nightMode) {
                    el.attr("src", "file:///android_asset/webview_load_more_night.png");
                } else {
                    el.attr("src", "file:///android_asset/webview_load_more_day.png");
                }
            }

            Elements links = tempDoc.getElementsByTag("a");
            for (Element el : links) {
                el.attr("class", "");
            }
        }
        // A second boolean preference, read through AppUtils.getContext() rather than c, unhides
        // every J-tbk-wrap element with an inline display:block.
        if(NewsPreferences.getBoolean(AppUtils.getContext(), "taobao_news_content_adv",false)){
            Elements items = tempDoc.getElementsByClass("J-tbk-wrap");
            for(Element item : items){
                item.attr("style","display:block");
            }
        }

        String result = tempDoc.toString();
        return result;
    }

    /**
     * 由缓存的新闻文件生成新闻页面
     * @param c
     * @param item
     * @param mitemoffset
     * @param cssDirPath
     * @param ductnighthash
     * @param ductdayhash
     * @param temp
     * @return
     */
    public static String buildNewsHtmlFromFile(Context c,
                                         File item,
                                         int mitemoffset,
                                         String cssDirPath,
                                         String ductnighthash,
                                         String ductdayhash,
                                         String temp) {
        String news = null;
        try {
            Document doc = Jsoup.parse(item, "utf-8");
            String title = HtmlResourceExtractor.getTitle(doc);
            String content = HtmlResourceExtractor.getContent(doc);
            String source = HtmlResourceExtractor.getSource(doc);

            Document tempDoc = Jsoup.parse(temp);

            // The template's head is swapped for the cached file's head, so the stylesheet links
            // saved with the article are kept.
            tempDoc.head().replaceWith(doc.head()); //使用缓存文件中的head

            Elements csss = tempDoc.getElementsByTag("link");
            // Null comes back only when the resulting page has no link element; any exception
            // gives an empty string instead.
            if(csss == null || csss.size() == 0) {
                return null;
            }

            Element lastCss = csss.get(csss.size() - 1);
            String cssUrl;
            if (mitemoffset == 0) {
                //夜间模式
                cssUrl = "file://" + FileUtils.getInternalFilePath(cssDirPath, ductnighthash, c);
            } else {
                //日间模式
                cssUrl = "file://" + FileUtils.getInternalFilePath(cssDirPath, ductdayhash, c);
            }

            // The mode sheet goes after the last existing link, so it is the final stylesheet.
            // Unlike buildNewsHtmlEx, no asset sheet is added and no urls are collected.
            lastCss.after(buildStylesheetLink(cssUrl));

            // title
            tempDoc.select("title").html(title);
            //title in body
            tempDoc.select("#title").select(".title").html(title);
            //source in body
            tempDoc.select("#title").select(".src").html(source);

            // body
            tempDoc.select("#content").html(content);

            news = tempDoc.toString();
            // This is a literal text replace on the serialized page. It only matches anchors whose
            // first attribute is class="img-wrap" written with double quotes, and it blanks that
            // class.
            news = news.replaceAll("<a class=\"img-wrap\"", "<a class=\"\"");
        } catch (Exception e) {
            e.printStackTrace();
            news = "";
        }
        return news;
    }

    private static String buildStylesheetLink(String url) {
        return "<link rel='stylesheet' href=\"" + url + "\"/>";
    }

    private static String buildPlaceholderImage() {
        return "<img style='width: 100%' alt='' src=file:///android_asset/webview_no_image.png " + ">";
    }

    /**
     * Returns the text after the final slash: "a/b/c.css" gives "c.css", and "a/b/" gives "b"
     * because split drops trailing empty strings. "/" splits to nothing, so it is returned
     * unchanged, as are null and empty input.
     */
    public static String getFileName(String url) {
        String name = url;
        if(!TextUtils.isEmpty(url)) {
            String[] datas = url.split("/");
            if(datas.length > 0) {
                name = datas[datas.length - 1];
            }
        }
        return name;
    }
}
