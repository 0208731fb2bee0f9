/*
 * Replacement span that draws its text scaled by textScale and in its own colour, vertically
 * centred in the line. getSize reports the scaled width and leaves the font metrics alone, so line
 * height comes from the surrounding text.
 */
package app.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class ScaledTextSpan extends ReplacementSpan {

    public float textScale;
    public int color;

    public ScaledTextSpan(float scale, int color) {
        textScale = scale;
        this.color = color;
    }

    /**
     * Works on a copy so the shared paint passed in by the layout keeps its size and colour for
     * the rest of the text.
     */
    public final TextPaint createPaint(Paint paint, int color){
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextSize(textPaint.getTextSize() * textScale);
        textPaint.setColor(color);
        return textPaint;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence charSequence = text.subSequence(start, end);
        TextPaint textPaint = createPaint(paint, color);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Shift the baseline so the scaled text is centered vertically in the line
        float textCenterY = (fontMetricsInt.descent + y + y + fontMetricsInt.ascent)/2;
        float centerY = (bottom + top)/2;
        // Example: with baseline y 40, scaled ascent -20, descent 6, top 10 and bottom 50,
        // textCenterY is (6+40+40-20)/2 = 33 and centerY is 30, so the text is drawn at 40-3 = 37.
        // Both averages use integer division, so half pixels are dropped.
        float diffY = y - (textCenterY - centerY);

        canvas.drawText(charSequence.toString(), x, diffY, textPaint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        CharSequence charSequence = text.subSequence(start, end);
        TextPaint textPaint = createPaint(paint, color);
        // The width is truncated to int, the same measurement draw uses.
        return (int) textPaint.measureText(charSequence.toString());
    }
}
