/*
 * A TextView that, once setNeedReOnDraw(true) is called, cuts text longer than six lines down to
 * six and adds "..." while drawing. onDraw measures the sixth line of the current layout, removes
 * enough characters for the ellipsis to fit, shows the shortened text through EmojiTextHelper and
 * then draws.
 */
package com.cyralin.eastfirst.business.commentary.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyralin.eastfirst.business.commentary.util.EmojiTextHelper;

public class CustomEllipseEndTextView extends TextView {
    private boolean needReOnDraw;
    /**
     * Pixel width of "..." in the current paint, measured on first use and then cached; it is not
     * measured again if the text size changes later.
     */
    private int ellipsisWidth;

    public CustomEllipseEndTextView(Context context){
        super(context);
    }

    public CustomEllipseEndTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEllipseEndTextView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public void setNeedReOnDraw(boolean needReOnDraw) {
        this.needReOnDraw = needReOnDraw;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needReOnDraw){
            Layout layout = super.getLayout();
            if (layout.getLineCount() > 6) {
                if (ellipsisWidth == 0) {
                    Paint paint = getPaint();
                    ellipsisWidth = (int)paint.measureText("...");
                }

                CharSequence text = super.getText();
                int viewWidth = layout.getWidth();
                // Index 5 is the sixth line. getLineEnd gives the offset just past it, and a
                // trailing newline is dropped so the ellipsis sits on that line.
                int lastLineWidth = (int)layout.getLineWidth(5);
                int lastLineEnd = layout.getLineEnd(5);
                if (text.charAt(lastLineEnd - 1) == '\n') {
                    lastLineEnd--;
                }

                // 第六行放不下省略号时，按字号估算需要去掉的字符数
                if (lastLineWidth + ellipsisWidth > viewWidth){
                    int shownLastLineWidth = lastLineWidth + ellipsisWidth;
                    int remove = shownLastLineWidth - viewWidth;
                    int removeChars = (int) ( remove / super.getTextSize());
                    lastLineEnd -= (remove % super.getTextSize() == 0.0f ? removeChars : removeChars + 1);
                }

                // The first lastLineEnd characters plus "..." go through the same emoji helper
                // used for comment content.
                EmojiTextHelper.showEmojiCached(this,text.subSequence(0, lastLineEnd) + "...", getContext());

            }
        }
        super.onDraw(canvas);
    }
}
