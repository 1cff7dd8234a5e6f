/*
 * Reads the statistics_activity.xml asset and maps each activity element's name attribute to its
 * code attribute. The pull parser walks every event until the end of the document, and only
 * activity start tags are read.
 */
package com.cyralin.eastfirst.business.applog.statistics;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class ActivityCodeLoader {
    /**
     * Any failure, such as a missing asset or malformed XML, is only logged, and the method
     * returns the entries parsed so far, which may be none.
     */
    public static HashMap<String, String> loadActivityCodes(Context context) {
        HashMap<String, String> ret = new HashMap<>();
        try {
            InputStream stream = context.getAssets().open("statistics/statistics_activity.xml");
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(stream, "utf-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("activity".equals(parser.getName())) {
                            String activityName = parser.getAttributeValue(null, "name");
                            String activityCode = parser.getAttributeValue(null, "code");
                            // Elements without a name are skipped. A missing code is stored as
                            // null, and a repeated name keeps the last code seen.
                            if (activityName != null) {
                                ret.put(activityName, activityCode);
                            }
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
