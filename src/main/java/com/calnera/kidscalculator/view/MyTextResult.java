/*
 * Text view that renders a result string as HTML after turning exponent notation into "×10" with a
 * small superscript exponent.
 */
package com.calnera.kidscalculator.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.Utils4;
import com.calnera.kidscalculator.UtilsNew;

public class MyTextResult extends AppCompatTextView {
    public MyTextResult(Context context) {
        super(context);
        init();
    }

    public MyTextResult(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        try {
            setTypeface(Utils.fontDefault);
        } catch (Exception ignored) {
        }
    }

    /**
     * Empty or null input shows "". Anything else is rewritten and then parsed as HTML.
     */
    public void setText(String text) {
        if (!UtilsNew.isEmpty(text)) {
            text = updateKetQuaToMu(text);
            super.setText(Html.fromHtml(text));
        } else super.setText("");
    }

    /**
     * Each 'E' followed by an optional sign and digits is rewritten, so "1.5E+12" becomes
     * "1.5×10<sup><small>12</small></sup>" with the '+' dropped. The loop stops because the
     * inserted markup has no 'E'. It is skipped when the text contains "Er" or "er". The second
     * loop rewrites exponents wrapped in '≪' and '≫', finding the closing mark with
     * Utils4.getEndCharTien. '⇋' becomes a literal 'E' only after both loops, so it is never read
     * as an exponent.
     */
    private String updateKetQuaToMu(String kq) {

        while (kq.contains("E") && !kq.contains("Er") && !kq.contains("er")) {
            int i = kq.indexOf("E");
            String tienE = kq.substring(0, i);
            String exponent;
            int bacE;
            i++;
            bacE = getBacE(kq, i);
            exponent = kq.substring(i, bacE);
            String sauE = kq.substring(bacE);
            if (exponent.startsWith("+")) {
                exponent = exponent.substring(1);
            }
            kq = tienE + "×10<sup><small>" + exponent + "</small></sup>" + sauE;
        }

        while (kq.contains("≪")) {
            int i = kq.indexOf("≪");
            int kh = Utils4.getEndCharTien('≪', '≫', kq, i + 1);
            String tienE = kq.substring(0, i);
            String exponent = kq.substring(i + 1, kh);
            String sauE = kq.substring(kh + 1);
            if (exponent.startsWith("+")) {
                exponent = exponent.substring(1);
            }
            kq = tienE + "×10<sup><small>" + exponent + "</small></sup>" + sauE;
        }
        kq = kq.replaceAll("⇋", "E");
        return kq;
    }

    /**
     * Returns the index just past the exponent: the first character may be a digit or a sign, and
     * later ones must be digits. For "2E-5x" with i = 2, it stops at 'x' and returns 4, giving the
     * exponent "-5". If the text ends first, it returns its length.
     */
    private int getBacE(String kq, int i) {
        int l = kq.length();
        int j = i;
        for (; j < l; j++) {
            char c = Utils4.chatAt(kq, j);
            if (j == i) {
                if (!(UtilsNew.isNumber(c) || c == '-' || c == '+')) {
                    return j;
                }
            } else {
                if (!UtilsNew.isNumber(c)) {
                    return j;
                }
            }
        }
        return l;
    }
}
