/*
 * Copies text to the system clipboard and shows a short "copied" toast, and also gives the current
 * time as a string.
 */
package com.calnera.kidscalculator;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

public class Utils2 {

    /**
     * Converts displayed separators back to plain form with Utils.getKquaThuc before copying.
     * copy2 copies the text exactly as given.
     */
    public static void copy(
            Context context,
            String text
    ) {
        text = Utils.getKquaThuc(text);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
        Toast.makeText(context, context.getString(R.string.copied), Toast.LENGTH_SHORT).show();
    }

    public static void copy2(
            Context context,
            String text
    ) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
        Toast.makeText(context, context.getString(R.string.copied), Toast.LENGTH_SHORT).show();
    }

    /**
     * Milliseconds since the epoch, in decimal.
     */
    public static String getTime(){
        return String.valueOf(System.currentTimeMillis());
    }
}
