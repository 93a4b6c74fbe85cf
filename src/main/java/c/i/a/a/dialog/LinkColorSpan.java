/*
 * A clickable span that draws its text in the given color without the underline ClickableSpan
 * normally adds. Subclasses supply onClick.
 */
package c.i.a.a.dialog;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class LinkColorSpan extends ClickableSpan {

    public final int color;

    public LinkColorSpan(int color) {
        super();
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
