package com.calnera.kidscalculator.view;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import com.calnera.kidscalculator.Constant;
import com.calnera.kidscalculator.R;
import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.Utils4;
import com.calnera.kidscalculator.UtilsNew;
import com.calnera.kidscalculator.enum_app.Values;
import com.calnera.kidscalculator.grapfic.DrawMath;
import com.calnera.kidscalculator.grapfic.MyMath;
import com.calnera.kidscalculator.grapfic.model.LocalChar;
import com.calnera.kidscalculator.undo.ModelUndo;
import com.calnera.kidscalculator.undo.Undo;

import java.util.List;

/**
 * The expression being typed on the main screen. mValues holds the text with its cursor '|'. What
 * is on screen goes into the tag of mView, which DrawMath reads on every frame. The keys, the DEL
 * repeat thread and the start-up worker all call in, so every member is synchronized and redraws
 * with postInvalidate().
 */
public class PaserValues {

    private static final char CONTRO = '|';
    private static final char O_TRONG = '\u25a1';

    private final Context mContext;
    private final View mView;
    private final MyMath mMyMath;
    private final Undo mUndo = new Undo();
    private String mValues = "|";
    private boolean isShowContro = true;

    public PaserValues(Context context, View view, MyMath myMath) {
        mContext = context;
        mView = view;
        mMyMath = myMath;
    }

    /**
     * A text without '|' gets the cursor at its end.
     */
    public synchronized void setText(String values) {
        setText(values, values.length(), true);
    }

    /**
     * A text without '|' gets the cursor at local, or at its end when local is out of range (a
     * text saved while a result was shown has none). addUndo records the new state.
     */
    public synchronized void setText(String values, int local, boolean addUndo) {
        if (values.indexOf(CONTRO) < 0) {
            if (local < 0 || local > values.length()) {
                local = values.length();
            }
            values = values.substring(0, local) + CONTRO + values.substring(local);
        }
        setValues(Utils.xoaNhay(values), values.indexOf(CONTRO), addUndo);
    }

    /**
     * The text as it is shown: with '|' while editing, without it while a result is shown.
     */
    public synchronized String getValue() {
        return isShowContro ? mValues : Utils.xoaNhay(mValues);
    }

    /**
     * The index of '|' in getValue(), -1 while a result is shown.
     */
    public synchronized int getLocalContro() {
        return getValue().indexOf(CONTRO);
    }

    /**
     * Inserts the key's text at the cursor. A □ after the cursor is replaced. In a template the
     * cursor goes to the first empty slot, otherwise after the inserted text.
     */
    public synchronized void clickNut(int id) {
        String text = getText();
        int local = getContro();
        String add = id == R.string.phanso
                ? Constant.FRAC_L + Constant.CACH + Constant.FRAC_R
                : Values.valueNut(mContext, id);
        if (local < text.length() && text.charAt(local) == O_TRONG) {
            text = text.substring(0, local) + text.substring(local + 1);
        }
        text = text.substring(0, local) + add + text.substring(local);
        int slot = getEmptySlot(add);
        setValues(text, local + (slot >= 0 ? slot : add.length()), true);
    }

    /**
     * The first index in value that lies between a left marker or '_' and a right marker, '_' or
     * □, or -1.
     */
    private int getEmptySlot(String value) {
        for (int i = 1; i < value.length(); i++) {
            char before = value.charAt(i - 1);
            char after = value.charAt(i);
            if ((UtilsNew.isCharLeft(before) || before == Constant.CACH_CH)
                    && (UtilsNew.isCharRight(after) || after == Constant.CACH_CH
                    || after == O_TRONG)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * One step left. Every index between marker chars is a slot edge, so a step is one char, but
     * a result exponent ≪n≫ is one unit and the cursor never stays after a □.
     */
    public synchronized void moveLeft2() {
        String text = getText();
        int local = getContro();
        if (local > 0) {
            if (text.charAt(local - 1) == Constant.EXP_R_CH) {
                local = Math.max(text.lastIndexOf(Constant.EXP_L_CH, local - 1), 0);
            } else {
                local--;
            }
        }
        setValues(text, local, false);
    }

    public synchronized void moveRight2() {
        String text = getText();
        int local = getContro();
        if (local < text.length()) {
            if (text.charAt(local) == Constant.EXP_L_CH) {
                int end = text.indexOf(Constant.EXP_R_CH, local);
                local = end < 0 ? text.length() : end + 1;
            } else {
                local++;
            }
            // Past a □ the cursor goes on past the end of its slot.
            if (local < text.length() && text.charAt(local - 1) == O_TRONG) {
                local++;
            }
        }
        setValues(text, local, false);
    }

    /**
     * Deletes the unit left of the cursor. After a right marker the cursor steps into the slot.
     * At the start of a slot (after a left marker or '_') the construct is unwrapped: its markers
     * go and the contents of its slots stay. An exponent left empty shows □ again.
     */
    public synchronized void clickDelete() {
        String text = getText();
        int local = getContro();
        if (local == 0) {
            return;
        }
        char c = text.charAt(local - 1);
        if (UtilsNew.isCharRight(c)) {
            setValues(text, local - 1, false);
            return;
        }
        if (UtilsNew.isCharLeft(c) || c == Constant.CACH_CH) {
            unwrap(text, local);
            return;
        }
        int start = local - 1;
        if (c == Constant.EXP_R_CH) {
            start = Math.max(text.lastIndexOf(Constant.EXP_L_CH, local - 1), 0);
        }
        text = text.substring(0, start) + text.substring(local);
        local = start;
        if (local > 0 && local < text.length() && text.charAt(local - 1) == '\u2ab5'
                && text.charAt(local) == '\u2ab6') {
            text = text.substring(0, local) + O_TRONG + text.substring(local);
        }
        setValues(text, local, true);
    }

    /**
     * Removes the markers and the top-level '_' of the construct whose slot starts at local, and
     * every □ of its own slots. Nested constructs stay whole.
     */
    private void unwrap(String text, int local) {
        int left = local - 1;
        if (text.charAt(left) == Constant.CACH_CH) {
            left = left > 0 ? Utils4.getEndRToL(text, left - 1) : left;
        }
        int right = Utils4.getEndLToR(text, left + 1);
        if (!UtilsNew.isCharLeft(text.charAt(left)) || right >= text.length()
                || !UtilsNew.isCharRight(text.charAt(right))) {
            // Not a whole construct: the char alone goes.
            setValues(text.substring(0, local - 1) + text.substring(local), local - 1, true);
            return;
        }
        StringBuilder inner = new StringBuilder();
        int newLocal = left;
        int i = left + 1;
        while (i < right) {
            char c = text.charAt(i);
            int end = i + 1;
            if (UtilsNew.isCharLeft(c)) {
                end = Utils4.getEndLToR(text, i + 1) + 1;
            }
            if (c != Constant.CACH_CH && c != O_TRONG) {
                inner.append(text, i, end);
                if (i < local) {
                    newLocal += end - i;
                }
            }
            i = end;
        }
        setValues(text.substring(0, left) + inner + text.substring(right + 1), newLocal, true);
    }

    /**
     * Shows the state before the last change. The Undo keeps texts with their cursor.
     */
    public synchronized void clickUndo() {
        ModelUndo undo = mUndo.getUndo();
        if (undo != null) {
            setText(undo.calculation(), undo.position() - 1, false);
        }
    }

    /**
     * After a result the next key starts a new expression. The undo stack is kept.
     */
    public synchronized void resetValues() {
        setValues("", 0, false);
    }

    /**
     * Shows the text with its cursor (editing) or without it (a result is shown).
     */
    public synchronized void update(boolean showContro) {
        isShowContro = showContro;
        publish();
    }

    /**
     * The text for the calculation: no cursor, a power with an empty exponent dropped, an empty
     * root index read as 2, other empty slots read as 0, and each '(' left open closed at the end
     * of its slot. With save the fixed text becomes the current one, with the cursor at its end.
     */
    public synchronized String fixWhenClickBang(boolean save) {
        String text = getText();
        String old;
        do {
            old = text;
            text = text.replace("\u2ab5\u25a1\u2ab6", "").replace("\u2ab5\u2ab6", "");
        } while (!old.equals(text));
        text = text.replace(String.valueOf(O_TRONG), "");
        StringBuilder fix = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            fix.append(c);
            if ((UtilsNew.isCharLeft(c) || c == Constant.CACH_CH) && i + 1 < text.length()) {
                char next = text.charAt(i + 1);
                if (UtilsNew.isCharRight(next) || next == Constant.CACH_CH) {
                    fix.append(c == '\u2ab3' ? "2" : "0");
                }
            }
        }
        text = fix.toString();
        for (int i = text.length() - 1; i >= 0; i--) {
            if (text.charAt(i) == '(') {
                int end = Utils4.getValuesNgoacTronTien(i + 1, text);
                if (end >= text.length() || text.charAt(end) != ')') {
                    text = text.substring(0, end) + ")" + text.substring(end);
                }
            }
        }
        if (save) {
            mValues = text + CONTRO;
            publish();
        }
        return text;
    }

    /**
     * Puts the cursor at the drawn char nearest to point: before it when point is left of its
     * centre, after it otherwise. The k-th hit box is the k-th char of the text that DrawMath
     * records (DrawMath.haveAddPoint).
     */
    public synchronized void tickToPoint(PointF point) {
        String text = getText();
        int local = getContro();
        List<LocalChar> list = mMyMath.getListPoint();
        int near = -1;
        float min = Float.MAX_VALUE;
        for (int k = 0; k < list.size(); k++) {
            LocalChar lc = list.get(k);
            float dx = point.x - lc.getX();
            float dy = point.y - lc.getY();
            float d = dx * dx + dy * dy;
            if (d < min) {
                min = d;
                near = k;
            }
        }
        if (near >= 0) {
            LocalChar lc = list.get(near);
            int k = -1;
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (DrawMath.haveAddPoint(c) && ++k == near) {
                    if (c == lc.getC()) {
                        local = point.x < lc.getX() ? i : i + 1;
                    }
                    break;
                }
            }
        }
        setValues(text, local, false);
    }

    /**
     * The text without the cursor.
     */
    private String getText() {
        return Utils.xoaNhay(mValues);
    }

    private int getContro() {
        return mValues.indexOf(CONTRO);
    }

    /**
     * Stores text with the cursor at local and shows it. The cursor never stays right after a □:
     * it goes before it. addUndo records the new state (its cursor position counted from 1, so
     * that the empty text "|" is kept too).
     */
    private void setValues(String text, int local, boolean addUndo) {
        while (local > 0 && text.charAt(local - 1) == O_TRONG) {
            local--;
        }
        mValues = text.substring(0, local) + CONTRO + text.substring(local);
        isShowContro = true;
        if (addUndo) {
            mUndo.addUndo(mValues, local + 1);
        }
        publish();
    }

    private void publish() {
        mView.setTag(getValue());
        mMyMath.postInvalidate();
    }
}
