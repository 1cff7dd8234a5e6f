/*
 * Finds the text color the system uses in notifications and decides whether it is close to black.
 * It builds an empty notification, inflates its content layout and reads a TextView color from it.
 * The title view is read first, and a breadth-first search of the layout is the fallback.
 */
package com.cyralin.eastfirst.utils.helper;

import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.LinkedList;

public class NotificationColorUtil {
    /**
     * 判断当前通知栏视图强调色是黑色还是白色
     *
     * @param context 上下文
     * @return 黑色是返回ture，默认返回false
     */
    public static boolean isNotificationTextDark(Context context) {
        // A fallback result of 0 counts as dark, because its alpha is replaced before comparing.
        return isSimilarColor(Color.BLACK, getNotificationTextColor(context));
    }


    public static int getNotificationTextColor(Context context) {
        int notificationTextColor = 0;
        // The builder has no content set, so the layout read below is the plain default template.
        NotificationCompat.Builder builder1 = new NotificationCompat.Builder(context);
        Notification notification = builder1.build();
        RemoteViews contentView = notification.contentView;
        // Apps targeting API 24+ get no contentView from build(); the builder makes the same template.
        if (contentView == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentView = Notification.Builder.recoverBuilder(context, notification).createContentView();
        }
        int layoutId = contentView.getLayoutId();
        ViewGroup group = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null,
                false);

        if (group.findViewById(android.R.id.title) != null) {
            notificationTextColor = ((TextView) group.findViewById(android.R.id.title))
                    .getCurrentTextColor();
        } else {
            notificationTextColor = findTextColor(group);
        }
        return notificationTextColor;
    }


    /**
     * 判断两个颜色是否相近。相近算法：两颜色距离 < 180
     *
     * @param color1 颜色1
     * @param color2 颜色2
     * @return 相近为true
     */
    private static boolean isSimilarColor(int color1, int color2) {
        // Alpha is forced to opaque so only red, green and blue count; a 0 from findTextColor
        // therefore compares as pure black.
        color1 |= 0xff000000;
        color2 |= 0xff000000;

        int distance = Color.red(color1) - Color.red(color2);
        distance *= distance;

        int diff = Color.green(color1) - Color.green(color2);
        distance += diff * diff;

        diff = Color.blue(color1) - Color.blue(color2);
        distance += diff * diff;

        // This is the Euclidean RGB distance: black against (100,100,100) gives about 173.2 and is
        // similar, while against (128,128,128) it gives about 221.7 and is not.
        return Math.sqrt(distance) < 180.0f;
    }

    /**
     * Breadth-first over nested ViewGroups; the last TextView visited whose color is not -1
     * (opaque white) wins, and 0 is returned when none qualifies.
     */
    private static int findTextColor(ViewGroup group) {
        LinkedList<ViewGroup> viewLinkedList = new LinkedList<>();
        viewLinkedList.add(group);
        int textViewColor = 0;
        while (viewLinkedList.size() > 0) {
            ViewGroup viewGroup = viewLinkedList.getFirst();
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                    viewLinkedList.add((ViewGroup) viewGroup.getChildAt(i));
                } else if (viewGroup.getChildAt(i) instanceof TextView) {
                    if (((TextView) viewGroup.getChildAt(i)).getCurrentTextColor() != -1) {
                        textViewColor = ((TextView) viewGroup.getChildAt(i)).getCurrentTextColor();
                    }
                }
            }
            // Removing the processed group from the head ends the loop once no queued groups
            // remain.
            viewLinkedList.remove(viewGroup);
        }
        return textViewColor;
    }
}
