/*
 * Link-coloured span: text is drawn in the given colour with no underline, and clicks do nothing.
 */
package app.ui.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkColorSpan extends ClickableSpan {
    public int color;

    public LinkColorSpan(int color){
        super();
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
    }
}
