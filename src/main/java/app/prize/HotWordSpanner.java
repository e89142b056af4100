/*
 * Builds styled text for TextViews: colours the first match of a keyword, makes the first match of
 * each of several keywords tappable, or sets strike-through on a view's paint. One shared instance
 * serves all callers, and each method works only on its arguments, so calls can come in any order.
 */
package app.prize;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

public class HotWordSpanner {

    private static HotWordSpanner instance;

    /**
     * Created lazily on the first call and reused afterwards; the class keeps no per-call state.
     */
    public static HotWordSpanner getInstance() {
        if (instance == null) {
            instance = new HotWordSpanner();
        }
        return instance;
    }

    public SpannableStringBuilder highlight(String content, String hot, int color) {
        SpannableStringBuilder text = new SpannableStringBuilder(content);
        // we want the keyword to be highlighted
        int strBegin = content.indexOf(hot);
        // Only the first occurrence is coloured: for content "Win a phone" and hot "phone",
        // indexOf gives 6 and the span covers 6 to 11. An absent keyword leaves the text unstyled.
        if (strBegin != -1) {
            int strEnd = strBegin + hot.length();
            text.setSpan(new ForegroundColorSpan(color), strBegin, strEnd,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return text;
    }

    public SpannableStringBuilder highlightHex(String content, String hot, String color) {
        SpannableStringBuilder text = new SpannableStringBuilder(content);
        // we want the keyword to be highlighted
        int strBegin = content.indexOf(hot);
        if (strBegin != -1) {
            int strEnd = strBegin + hot.length();
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on a string it cannot parse.
            text.setSpan(new ForegroundColorSpan(Color.parseColor(color)), strBegin, strEnd,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return text;
    }

    public SpannableStringBuilder buildClickableText(String content, String[] hot,
                                                View.OnClickListener listener) {
        // we want the keyword to be a link
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        for (int i = 0; i < hot.length; i++) {
            int strBegin = content.indexOf(hot[i]);
            // Keywords not found are skipped, so the result may carry fewer spans than the array
            // has entries.
            if (strBegin == -1) {
                continue;
            }
            int strEnd = strBegin + hot[i].length();
            ClickableLinkSpan linkSpan = new ClickableLinkSpan(listener, hot[i]);
            builder.setSpan(linkSpan, strBegin, strEnd, 0);
        }
        return builder;
    }

    public void strikeThrough(TextView textView) {
        Paint paint = textView.getPaint();
        // setFlags replaces the whole flag set, so any flag the paint had before, other than these
        // two, is dropped.
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    class ClickableLinkSpan extends ClickableSpan {
        private final View.OnClickListener listener;
        private String text;

        public ClickableLinkSpan(View.OnClickListener listener, String text) {
            this.listener = listener;
            this.text = text;
        }

        @Override
        public void onClick(View widget) {
            // The tag tells the shared listener which keyword was tapped, since one listener
            // serves every span.
            widget.setTag(text);
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);    //去除下划线
            ds.clearShadowLayer();         //去除阴影
        }
    }

}
