/*
 * Builds styled text for TextViews. highlightWithClick marks given substrings of a string with
 * clickable colored and scaled spans. StyledTextBuilder appends pieces, each with its own
 * foreground color and relative size. highlight is highlightWithClick with scale 1 and no click
 * listener.
 */
package app.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import app.ui.widget.LinkColorSpan;
import app.ui.widget.ScaledTextSpan;

public class SpanUtil {

    public static SpannableStringBuilder highlight(String content, int color, String... highlights) {
        return highlightWithClick(content, color, 1, null, highlights);
    }

    /**
     * Spans are attached to a copy of content inside the builder, so the indexes found in content
     * match the builder's text.
     */
    public static SpannableStringBuilder highlightWithClick(
            String content, int color, float scale, final View.OnClickListener clickListener, String... highlights) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(content);

        if (highlights == null) {
            return builder;
        }

        for (String item : highlights) {
            // Only the first occurrence of each item gets spans. Each item is expected to occur in
            // content, because indexOf otherwise yields -1.
            int start = content.indexOf(item);
            int end = start + item.length();
            // The anonymous subclass forwards clicks to the captured listener. Reading it into a
            // local lets a null listener make clicks do nothing.
            builder.setSpan(new LinkColorSpan(color) {
                                @Override
                                public void onClick(@NonNull View view) {
                                    View.OnClickListener listener = clickListener;
                                    if (listener != null) {
                                        listener.onClick(view);
                                    }
                                }
                            },
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A second span on the same range scales the text with the same color. The link span
            // alone does not change the text size.
            builder.setSpan(new ScaledTextSpan(scale, color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static class StyledTextBuilder {
        public SpannableStringBuilder builder = new SpannableStringBuilder();

        public StyledTextBuilder(Context context) {

        }

        public CharSequence getBuilder() {
            return builder;
        }

        public StyledTextBuilder append(String content, int color, float scale) {
            if (content == null) {
                return this;
            }

            // The start is recorded before appending, so both spans cover only the newly appended
            // text. For example, appending "ab" after "xyz" spans indexes 3 to 5.
            int startIndex = builder.length();
            builder.append(content);
            ForegroundColorSpan fcs = new ForegroundColorSpan(color);
            builder.setSpan(fcs, startIndex, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan rss = new RelativeSizeSpan(scale);
            builder.setSpan(rss, startIndex, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }
    }
}
