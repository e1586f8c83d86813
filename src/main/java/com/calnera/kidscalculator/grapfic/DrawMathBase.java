package com.calnera.kidscalculator.grapfic;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.Utils4;
import com.calnera.kidscalculator.grapfic.model.DrawModel;
import com.calnera.kidscalculator.grapfic.model.ModelCheckContro;
import com.calnera.kidscalculator.model.HeSo;

/**
 * Draws the expression markup: fractions, roots, powers, subscripts, brackets and exponents.
 * Every structure drawer takes y as the middle axis and returns its xEnd and the count of chars it
 * consumed (through its closing marker). Slot contents are drawn through drawMain, so a subclass
 * that overrides it sees the nested chars too, in string order.
 */
public abstract class DrawMathBase {

    protected float widthParents, heightParents;
    protected int colorOfText = Color.BLACK;
    protected float textSize = Utils4.getTextSizeMain();
    protected float heightDraw;
    protected final BeforContro beforContro = new BeforContro();

    // Highest and lowest y reached by what was drawn; the measuring pass reads them.
    float extentTop = Float.MAX_VALUE;
    float extentBottom = -Float.MAX_VALUE;

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setColorOfText(int colorOfText) {
        this.colorOfText = colorOfText;
    }

    public void setWidthParents(int widthParents) {
        this.widthParents = widthParents;
    }

    public void setHeightParents(int heightParents) {
        this.heightParents = heightParents;
    }

    public abstract String getValues();

    public abstract void run(Canvas canvas, Paint paint);

    /**
     * {width, height} of getValues() drawn at textSize, margins included (5 px at each side, the
     * stroke density above and below), for the hosts that wrap their content.
     */
    public float[] getSizeDraw(Paint paint) {
        String value = getValues();
        paint.setTextSize(textSize);
        float charH = Utils.measurChar(paint);
        float density = 1.7f * Utils4.getDensity();
        paint.setStrokeWidth(density);
        float width = MeasurFrac.drawMain(paint, 0, value, textSize).xEnd() + 10;
        Float[] minMax = new MeasurHeightAdd().getMinAndMax(paint, 0, value, textSize, charH);
        return new float[]{width, minMax[1] - minMax[0] + charH + 2 * density};
    }

    /**
     * The text as it is drawn. The stored text could be null (an empty tag).
     */
    protected String updateValues(String values) {
        return values == null ? "" : values;
    }

    /**
     * The y of the middle axis, so that a plain line would have its axis at top and taller
     * content (numerators, exponents) is moved down by what it reaches above the line. With
     * storeHeight the content height, with the margin above repeated below, goes to heightDraw.
     */
    protected float getMiddleAxisNew(Paint paint,
                                     float top,
                                     String value,
                                     float charHeight,
                                     boolean storeHeight,
                                     float textSize) {
        Float[] minMax = new MeasurHeightAdd().getMinAndMax(paint, 0, value, textSize, charHeight);
        if (storeHeight) {
            heightDraw = minMax[1] - minMax[0] + charHeight + 2 * (top - charHeight / 2f);
        }
        return top - minMax[0];
    }

    /**
     * Lays the expression out left to right; every structure is followed by a 2 px gap.
     */
    protected DrawModel drawMain(Canvas canvas,
                                 Paint paint,
                                 float xstar,
                                 float yStart,
                                 String value,
                                 float textsize,
                                 float charH) {
        float xPointer = xstar;
        int i = 0;
        while (i < value.length()) {
            char c = value.charAt(i);
            DrawModel model = null;
            switch (c) {
                case '\u29c2':
                    model = drawExp(canvas, paint, xPointer, yStart, textsize, charH);
                    break;
                case '\u226a':
                    model = drawExp(canvas, paint, value, i, xPointer, yStart, textsize, charH);
                    break;
                case '\u2ab1':
                    model = drawCanHai(canvas, paint, xPointer, yStart, value, i, textsize, charH);
                    break;
                case '\u2ab3':
                    model = drawCanN(canvas, paint, xPointer, yStart, value, i, textsize, charH);
                    break;
                case '\u2ab5':
                    model = mu(canvas, paint, xPointer, yStart, value, i, textsize, charH);
                    break;
                case '\u2272':
                    model = drawUnder(canvas, paint, xPointer, yStart, value, i, textsize, charH);
                    break;
                case '(':
                    model = ngoacTronTrai(canvas, paint, xPointer, yStart, value, i, textsize, charH);
                    break;
                case ')':
                    model = ngoacTronPhai(canvas, paint, xPointer, yStart, value, i, textsize, charH);
                    break;
                case '\u225a':
                    model = ngoacNhon(canvas, paint, xPointer, yStart, value, i, textsize, charH);
                    break;
                case '{':
                case '}':
                    i = i + 1;
                    break;
                default:
                    paint.setTextSize(textsize);
                    float chrW = paint.measureText(String.valueOf(c));
                    if (c == '+' || c == '-' || c == '\u00d7' || c == '\u00f7' || c == '%') {
                        float spacing = paint.measureText(" ") / 2f;
                        xPointer = xPointer + spacing;
                        chrW += spacing;
                    } else if (c == ' ') {
                        chrW = (chrW / 2f);
                    }
                    if (c != ' ') {
                        text(canvas, paint, String.valueOf(c), xPointer, yStart, charH);
                    }
                    xPointer = xPointer + chrW;
                    i = i + 1;
                    break;
            }
            if (model != null) {
                xPointer = model.xEnd() + 2;
                i = i + model.count();
            }
        }
        return new DrawModel(xPointer, yStart, value.length());
    }

    /**
     * Fraction ≚a_b≜: a above and b below a bar as wide as the wider of them, both centred.
     */
    protected DrawModel ngoacNhon(Canvas canvas,
                                  Paint paint,
                                  float x,
                                  float y,
                                  String values,
                                  int start,
                                  float textSize,
                                  float charH) {
        int end = endOf('\u225a', '\u225c', values, start);
        String[] parts = Utils4.getFrac(values, start + 1);
        MeasurFrac a = slot(paint, parts[0], textSize, charH);
        MeasurFrac b = slot(paint, parts[1], textSize, charH);
        float pad = Utils4.getPaddingNum();
        float gap = pad + 2 + paint.getStrokeWidth() / 2f;
        float widthBar = Math.max(a.xEnd(), b.xEnd()) + 2 * pad;
        drawMain(canvas, paint, x + (widthBar - a.xEnd()) / 2f, y - gap - a.bottom,
                parts[0], textSize, charH);
        line(canvas, paint, x, y, x + widthBar, y);
        drawMain(canvas, paint, x + (widthBar - b.xEnd()) / 2f, y + gap - b.top,
                parts[1], textSize, charH);
        return new DrawModel(x + widthBar, y, end - start + 1);
    }

    /**
     * Square root ⪱x⪲: the sign, getSizeDrawCan() wide, and a bar over x.
     */
    protected DrawModel drawCanHai(Canvas canvas,
                                   Paint paint,
                                   float x,
                                   float y,
                                   String values,
                                   int start,
                                   float textSize,
                                   float charH) {
        int end = endOf('\u2ab1', '\u2ab2', values, start);
        String content = Utils4.getCan2(values, start + 1);
        float xEnd = drawRoot(canvas, paint, x, y, content, textSize, charH);
        return new DrawModel(xEnd, y, end - start + 1);
    }

    /**
     * N-th root ⪳n_x⪴: n small above the hook, then the sign and the bar over x.
     */
    protected DrawModel drawCanN(Canvas canvas,
                                 Paint paint,
                                 float x,
                                 float y,
                                 String values,
                                 int start,
                                 float textSize,
                                 float charH) {
        int end = endOf('\u2ab3', '\u2ab4', values, start);
        HeSo heSo = Utils4.getCanN(values, start + 1);
        float small = Utils4.getDoGiam();
        MeasurFrac n = slot(paint, heSo.getHeso1(), textSize * small, charH * small);
        MeasurFrac content = slot(paint, heSo.getHeso2(), textSize, charH);
        // The index sits left of the sign's rising stroke, its bottom a little above the axis.
        float yIndex = y + content.top / 2f - n.bottom;
        drawMain(canvas, paint, x, yIndex, heSo.getHeso1(), textSize * small, charH * small);
        float xSign = x + Math.max(0, n.xEnd() - Utils4.getSizeDrawCan() / 2f);
        float xEnd = drawRoot(canvas, paint, xSign, y, heSo.getHeso2(), textSize, charH);
        return new DrawModel(xEnd, y, end - start + 1);
    }

    private float drawRoot(Canvas canvas,
                           Paint paint,
                           float x,
                           float y,
                           String content,
                           float textSize,
                           float charH) {
        MeasurFrac m = slot(paint, content, textSize, charH);
        float sizeCan = Utils4.getSizeDrawCan();
        float pad = Utils4.getPaddingNum();
        float top = y + m.top - pad - 2 - paint.getStrokeWidth() / 2f;
        float bottom = y + m.bottom;
        float xBar = x + sizeCan;
        float xEnd = xBar + m.xEnd() + 2 * pad;
        line(canvas, paint, x, bottom - (bottom - top) * 0.35f, x + sizeCan * 0.45f, bottom);
        line(canvas, paint, x + sizeCan * 0.45f, bottom, xBar, top);
        line(canvas, paint, xBar, top, xEnd, top);
        drawMain(canvas, paint, xBar + pad, y, content, textSize, charH);
        return xEnd;
    }

    /**
     * Power: draws only the exponent ⪵e⪶, smaller and raised above the base before it.
     */
    protected DrawModel mu(Canvas canvas,
                           Paint paint,
                           float x,
                           float y,
                           String values,
                           int start,
                           float textSize,
                           float charH) {
        int end = endOf('\u2ab5', '\u2ab6', values, start);
        HeSo heSo = Utils4.getMu(values, start);
        float baseTop = -charH / 2f;
        if (!heSo.getHeso1().isEmpty()) {
            baseTop = Math.min(baseTop, slot(paint, heSo.getHeso1(), textSize, charH).top);
        }
        float small = Utils4.getDoGiam();
        MeasurFrac e = slot(paint, heSo.getHeso2(), textSize * small, charH * small);
        float yExp = y + baseTop + charH * 0.45f - e.bottom;
        DrawModel model = drawMain(canvas, paint, x, yExp, heSo.getHeso2(),
                textSize * small, charH * small);
        return new DrawModel(Math.max(model.xEnd(), x + e.xEnd()), y, end - start + 1);
    }

    /**
     * Subscript ≲x≳: smaller and lowered.
     */
    protected DrawModel drawUnder(Canvas canvas,
                                  Paint paint,
                                  float x,
                                  float y,
                                  String values,
                                  int start,
                                  float textSize,
                                  float charH) {
        int end = endOf('\u2272', '\u2273', values, start);
        String content = Utils4.getUnder(values, start + 1);
        float small = Utils4.getDoGiam();
        MeasurFrac m = slot(paint, content, textSize * small, charH * small);
        drawMain(canvas, paint, x, y + charH * 0.5f - m.top * 0.3f, content,
                textSize * small, charH * small);
        return new DrawModel(x + m.xEnd(), y, end - start + 1);
    }

    /**
     * '(' as a glyph, or stretched to the height of its group when that is taller than a line.
     */
    protected DrawModel ngoacTronTrai(Canvas canvas,
                                      Paint paint,
                                      float x,
                                      float y,
                                      String values,
                                      int start,
                                      float textSize,
                                      float charH) {
        int j = Utils4.getValuesNgoacTronTien(start + 1, values);
        String group = values.substring(start + 1, j);
        return new DrawModel(bracket(canvas, paint, x, y, group, true, textSize, charH), y, 1);
    }

    protected DrawModel ngoacTronPhai(Canvas canvas,
                                      Paint paint,
                                      float x,
                                      float y,
                                      String values,
                                      int start,
                                      float textSize,
                                      float charH) {
        String group = "";
        if (start > 0) {
            int j = Utils4.getValuesNgoacTronLui(values, start - 1);
            if (values.charAt(j) == '(') {
                group = values.substring(j + 1, start);
            }
        }
        return new DrawModel(bracket(canvas, paint, x, y, group, false, textSize, charH), y, 1);
    }

    private float bracket(Canvas canvas,
                          Paint paint,
                          float x,
                          float y,
                          String group,
                          boolean left,
                          float textSize,
                          float charH) {
        MeasurFrac m = slot(paint, group, textSize, charH);
        paint.setTextSize(textSize);
        String s = left ? "(" : ")";
        // The glyph reaches below the digits; a group no taller than it keeps the glyph.
        Rect bounds = new Rect();
        paint.getTextBounds(s, 0, 1, bounds);
        float baseline = charH / 2f - 2;
        float glyphTop = Math.min(-charH / 2f, baseline + bounds.top);
        float glyphBottom = Math.max(charH / 2f, baseline + bounds.bottom);
        if (m.top >= glyphTop - 0.5f && m.bottom <= glyphBottom + 0.5f) {
            text(canvas, paint, s, x, y, charH);
            extent(y + glyphTop, y + glyphBottom);
            return x + paint.measureText(s);
        }
        float add = Utils4.getAddNgoacTrai4();
        float width = Utils4.getAddNgoacTrai10();
        float top = y + m.top - add;
        float bottom = y + m.bottom + add;
        // A quadratic curve whose farthest point lies 2 px inside the box.
        float xEnds = left ? x + width : x + 2;
        float xControl = left ? x + 4 - width : x + 2 * width - 2;
        if (canvas != null) {
            Path path = new Path();
            path.moveTo(xEnds, top);
            path.quadTo(xControl, (top + bottom) / 2f, xEnds, bottom);
            Paint.Style style = paint.getStyle();
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
            paint.setStyle(style);
        }
        extent(top, bottom);
        return x + width + 2;
    }

    /**
     * Result exponent ≪n≫: "×10" with n as its power.
     */
    protected DrawModel drawExp(Canvas canvas,
                                Paint paint,
                                String values,
                                int start,
                                float x,
                                float y,
                                float textSize,
                                float charH) {
        int end = endOf('\u226a', '\u226b', values, start);
        String n = Utils4.getDataInChar(values, start + 1, '\u226a', '\u226b');
        paint.setTextSize(textSize);
        text(canvas, paint, "\u00d710", x, y, charH);
        float xPower = x + paint.measureText("\u00d710");
        float small = Utils4.getDoGiam();
        MeasurFrac e = slot(paint, n, textSize * small, charH * small);
        drawMain(canvas, paint, xPower, y - charH * 0.05f - e.bottom, n,
                textSize * small, charH * small);
        return new DrawModel(xPower + e.xEnd(), y, end - start + 1);
    }

    /**
     * Typed exponent ⧂: one "E" glyph.
     */
    protected DrawModel drawExp(Canvas canvas,
                                Paint paint,
                                float x,
                                float y,
                                float textSize,
                                float charH) {
        paint.setTextSize(textSize);
        text(canvas, paint, "E", x, y, charH);
        return new DrawModel(x + paint.measureText("E"), y, 1);
    }

    /**
     * Draws s with its middle at y and records how far it reaches.
     */
    protected void text(Canvas canvas, Paint paint, String s, float x, float y, float charH) {
        if (canvas != null) {
            canvas.drawText(s, x, y + charH / 2f - 2, paint);
        }
        extent(y - charH / 2f, y + charH / 2f);
    }

    protected void line(Canvas canvas, Paint paint, float x1, float y1, float x2, float y2) {
        if (canvas != null) {
            canvas.drawLine(x1, y1, x2, y2, paint);
        }
        float half = paint.getStrokeWidth() / 2f;
        extent(Math.min(y1, y2) - half, Math.max(y1, y2) + half);
    }

    private void extent(float top, float bottom) {
        extentTop = Math.min(extentTop, top);
        extentBottom = Math.max(extentBottom, bottom);
    }

    /**
     * Measures a slot; an empty one keeps the room of one digit so that it can still be seen.
     */
    private static MeasurFrac slot(Paint paint, String value, float textSize, float charH) {
        if (value.isEmpty()) {
            paint.setTextSize(textSize);
            return new MeasurFrac(paint.measureText("0"), 0, 0, -charH / 2f, charH / 2f);
        }
        return MeasurFrac.measure(paint, 0, value, textSize, charH);
    }

    /**
     * Index of the closer matching the opener at start, or the last index when there is none.
     */
    static int endOf(char open, char close, String values, int start) {
        int end = Utils4.getEndCharTien(open, close, values, start + 1);
        if (end >= values.length() || values.charAt(end) != close) {
            end = values.length() - 1;
        }
        return end;
    }

    /**
     * Cuts a whole construct, from its opener at idx through its matching closer.
     */
    protected static class BeforContro {

        public ModelCheckContro canHai(String exp, int idx) {
            return cut(exp, idx, '\u2ab1', '\u2ab2');
        }

        public ModelCheckContro canN(String exp, int idx) {
            return cut(exp, idx, '\u2ab3', '\u2ab4');
        }

        public ModelCheckContro mu(String exp, int idx) {
            return cut(exp, idx, '\u2ab5', '\u2ab6');
        }

        public ModelCheckContro phanSo(String exp, int idx) {
            return cut(exp, idx, '\u225a', '\u225c');
        }

        private ModelCheckContro cut(String exp, int idx, char open, char close) {
            int end = endOf(open, close, exp, idx);
            return new ModelCheckContro(exp.substring(idx, end + 1), end - idx + 1);
        }
    }
}
