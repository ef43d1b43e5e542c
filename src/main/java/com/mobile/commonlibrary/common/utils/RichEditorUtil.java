/*
 * Wraps one SpannableString and returns itself from each setter so calls chain, e.g.
 * getInstance(s).builder().setForegroundColor(c, "x").setText(view). Spans stack on the same text,
 * and a TextView shows them only once setText is called.
 */
package com.mobile.commonlibrary.common.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

/**
 * Builds a text with parts of it coloured.
 */
public class RichEditorUtil {
    private final SpannableString text;

    private RichEditorUtil(String text) {
        // A null text becomes empty, so every method works on a non-null string.
        this.text = new SpannableString(text == null ? "" : text);
    }

    public static RichEditorUtil getInstance(String text) {
        return new RichEditorUtil(text);
    }

    public RichEditorUtil builder() {
        return this;
    }

    /** Colours each place where the part stands in the text. */
    public RichEditorUtil setForegroundColor(int color, String part) {
        // An empty part is skipped because indexOf("") keeps finding the same position, so the
        // loop would never end.
        if (part == null || part.isEmpty()) {
            return this;
        }
        String s = text.toString();
        // Each search starts again past the end of the last match, so only matches that do not
        // overlap are coloured: in "aaaa" with part "aa", the spans cover 0–2 and 2–4.
        for (int i = s.indexOf(part); i >= 0; i = s.indexOf(part, i + part.length())) {
            text.setSpan(new ForegroundColorSpan(color), i, i + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /** Colours the whole text. */
    public RichEditorUtil setForegroundColor(int color) {
        // Passing the whole text as the part colours its one match at 0. An empty text stops at
        // the empty-part check.
        return setForegroundColor(color, text.toString());
    }

    /** Gives the whole text a background colour. */
    public RichEditorUtil setBackgroundColor(int color) {
        // An empty text gets no span.
        if (text.length() > 0) {
            text.setSpan(new BackgroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /** Underlines each place where the part stands in the text. */
    public RichEditorUtil setUnderscore(String part) {
        if (part == null || part.isEmpty()) {
            return this;
        }
        String s = text.toString();
        for (int i = s.indexOf(part); i >= 0; i = s.indexOf(part, i + part.length())) {
            text.setSpan(new UnderlineSpan(), i, i + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public void setText(TextView view) {
        view.setText(text);
    }
}
