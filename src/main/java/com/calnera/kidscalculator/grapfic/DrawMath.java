/*
 * Lays out and draws an expression string on a Canvas one character at a time. Marker characters
 * go to drawing routines inherited from DrawMathBase, and plain characters are drawn here. run
 * works in a fixed order: it picks a text size, rebuilds the list of character positions, and
 * chooses the horizontal start through the left or right alignment routine, which also sets the
 * Perspective2 pan limits. It then finds the baseline, applies vertical pan, may paint a highlight
 * and finally calls drawMain. xStartMain is shared state: the alignment routines write it, and run
 * and drawMain read it. mListPoint is refilled on every run with the characters that haveAddPoint
 * accepts.
 */
package com.calnera.kidscalculator.grapfic;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.calnera.kidscalculator.MainApplication;
import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.Utils4;
import com.calnera.kidscalculator.grapfic.model.DrawModel;
import com.calnera.kidscalculator.grapfic.model.LocalChar;
import com.calnera.kidscalculator.grapfic.model.ModelCheckContro;

import java.util.ArrayList;
import java.util.List;

public class DrawMath extends DrawMathBase {

    /**
     * Colour for the '|' character and for the operators '+', '-', '×', '÷' and '%' in drawMain.
     */
    private final int colorDau = Color.parseColor("#FF6D00");
    /**
     * Fill colour of the rectangle run paints behind the text when isHighlighted is set.
     */
    private final int colorHighlight = Color.parseColor("#B3D7FC");
    /**
     * Positions recorded during the last run; stays null until run is first called.
     */
    private List<LocalChar> mListPoint;
    private Perspective2 perspective;
    /**
     * Left x where drawing starts. Each alignment pass resets it to 5 and then shifts it for width
     * and horizontal pan.
     */
    private float xStartMain = 5.0f;
    /**
     * Text drawn when no view was given; setText fills it.
     */
    private String valuesMain = "";
    private View mView;
    /**
     * When true, run adds Utils4.getBiendotextsize() to the base text size.
     */
    private boolean isAllowsZoom = true;
    private boolean isHighlighted = false;
    private boolean alignLeft = false; //Sát trái
    /**
     * Gap added before and after each operator; run resets it to half the width of a space before
     * drawing.
     */
    private float spacing = 2;

    public DrawMath() {
    }

    /**
     * When a view is given, getValues reads the text from its tag instead of valuesMain.
     */
    public DrawMath(View view) {
        mView = view;
    }

    /**
     * Before the first run this returns a new empty list on each call, so changes made to it are
     * not kept.
     */
    List<LocalChar> getListPoint() {
        return mListPoint == null ? new ArrayList<>() : mListPoint;
    }

    /**
     * The argument must not be null, because it is used at once to cap vertical pan at 8 times the
     * screen density.
     */
    public void setPerspective(Perspective2 perspective) {
        this.perspective = perspective;
        this.perspective.setMaxTransacteY(8f * Utils4.getDensity());
    }

    public Perspective2 getPerspective() {
        return perspective;
    }

    /**
     * Returns 0 without a perspective, so the alignment routines skip their pan branch.
     */
    private float getTransactionX() {
        return perspective != null ? perspective.getmSurfaceTranslationX() : 0F;
    }

    /**
     * Measures the whole expression from x = 0. The width xEnd is returned, and run uses it as the
     * highlight width. If the text fits in widthParents - 30, pan is reset and the start stays at
     * 5. Otherwise 75% of the pan is added to the start. Example: widthParents 400, xEnd 600, pan
     * -400 gives a start of 5 - 300 = -295. Since -295 + 600 = 305 is below 360, the start is
     * clamped to 360 - 600 = -240, and the minimum pan becomes -400, so the text cannot slide past
     * the right margin.
     */
    private synchronized float getXStartAlignLeft(Paint paint,
                                                  float textSize,
                                                  String values) {
        xStartMain = 5.0f;
        DrawModel drawModel = MeasurFrac.drawMain(paint, 0, values, textSize);
        float xEnd = drawModel.xEnd();
        if (xEnd > widthParents - 30) {
            float x = getTransactionX();
            if (x != 0) {
                xStartMain += 0.75f * x;
                // A start of 5 or more means the pan has gone right past the left margin. The
                // start is pinned at 5 and the current pan becomes the right limit, subject to
                // setMaxX.
                if (xStartMain >= 5.0f) {
                    setMaxX(x);
                    setMinX(-300000f);
                    xStartMain = 5.0f;
                } else {
                    if (xStartMain + xEnd < widthParents - 40) {
                        xStartMain = widthParents - 40 - xEnd;
                        setMinX(x);
                        setMaxX(30000f);
                    } else {
                        setMaxX(30000f);
                        setMinX(-30000f);
                    }
                }
            }
        } else {
            if (perspective != null)
                perspective.resetTransactionX();
            xStartMain = 5.0f;
        }
        return xEnd;
    }

    /**
     * Same pan handling as the left version. Before pan is applied, the start is moved so the
     * cursor stays on screen. xAfter is the x where the text up to and including the cursor ends,
     * and width is what follows the cursor. Example: screen width 400, widthParents 400, xAfter
     * 500, width 50. Then 50 is not above 160, so the start is 5 - 100 - 110 = -205, and the
     * cursor ends at 495 - 205 = 290, leaving 110 px for the rest.
     */
    private synchronized float getXStartAlignRight(Paint paint,
                                                   float textSize,
                                                   String values) {
        xStartMain = 5.0f;
        DrawModel drawModel = MeasurFrac.drawMain(paint, 0, values, textSize);
        float xEnd = drawModel.xEnd();
        if (xEnd > widthParents - 30) {
            String before = getStringBeforeContro(values);
            float xAfter = MeasurFrac.drawMain(paint, xStartMain, before, textSize).xEnd();
            float width = xEnd - (xAfter - xStartMain);
            if (xAfter >= Utils.width() - 40) {
                // When the text after the cursor is wider than 40% of the parent, only that 40% is
                // kept visible to the right of the cursor.
                if (width > widthParents * 0.4) {
                    xStartMain = xStartMain - (xAfter - Utils.width()) - (float) (widthParents * 0.4);
                } else
                    xStartMain = xStartMain - (xAfter - Utils.width()) - (width + 60);
            } else if (xAfter <= 0) {
                xStartMain = xStartMain + Math.abs(xAfter) + 40;
            }

            float x = getTransactionX();
            if (x != 0) {
                xStartMain += 0.75f * x;
                if (xStartMain >= 5.0f) {
                    setMaxX(x);
                    setMinX(-300000f);
                    xStartMain = 5.0f;
                } else {
                    if (xStartMain + xEnd < widthParents - 40) {
                        xStartMain = widthParents - 40 - xEnd;
                        setMinX(x);
                        setMaxX(30000f);
                    } else {
                        setMaxX(30000f);
                        setMinX(-30000f);
                    }
                }
            }

        } else {
            if (perspective != null)
                perspective.resetTransactionX();
            xStartMain = 5.0f;
        }
        return xEnd;
    }

    /**
     * alignLeft chooses the routine. Both return the full measured width and leave the start in
     * xStartMain.
     */
    private synchronized float getXStart(Paint paint,
                                         float textSize,
                                         String values) {
        return alignLeft ?
                getXStartAlignLeft(paint, textSize, values) :
                getXStartAlignRight(paint, textSize, values);
    }

    /**
     * Does nothing when no perspective is set.
     */
    private void setMinX(float minX) {
        if (perspective != null) {
            perspective.setMinTransactionX(minX);
        }
    }

    /**
     * Any value below 100, including small positive pans, is replaced by 30000, so the right limit
     * stays open.
     */
    private void setMaxX(float maxX) {
        if (perspective != null) {
            if (maxX < 100) {
                perspective.setMaxTransactionX(30000f);
            } else perspective.setMaxTransactionX(maxX);
        }
    }

    /**
     * Returns the prefix of exp up to and including the token that holds '|', or the whole string
     * when there is no '|'. Marker characters hand off to beforContro, whose result gives the
     * token text and how many characters it takes. Any other character is one token. begin holds
     * only the last token, so the loop ends right after the cursor's token. Example: "12+|3"
     * returns "12+|".
     */
    private String getStringBeforeContro(String exp) {
        int idx = 0;
        String begin = "";
        while (idx < exp.length() && !begin.contains("|")) {
            char c = exp.charAt(idx);
            switch (c) {
                case '\u2ab1':
                    ModelCheckContro ckbCanHai = beforContro.canHai(exp, idx);
                    begin = ckbCanHai.getValues();
                    idx = idx + ckbCanHai.getCount();
                    break;
                case '\u2ab3':
                    ModelCheckContro ckbCanN = beforContro.canN(exp, idx);
                    begin = ckbCanN.getValues();
                    idx = idx + ckbCanN.getCount();
                    break;
                case '\u2ab5':
                    ModelCheckContro ckbMu = beforContro.mu(exp, idx);
                    begin = ckbMu.getValues();
                    idx = idx + ckbMu.getCount();
                    break;
                case '\u225a':
                    ModelCheckContro ckbPs = beforContro.phanSo(exp, idx);
                    begin = ckbPs.getValues();
                    idx = idx + ckbPs.getCount();
                    break;
                default:
                    begin = String.valueOf(c);
                    idx++;
            }
        }
        return exp.substring(0, idx);
    }

    /**
     * Takes the text from the view's tag when a view is set, which must be a String, or from
     * valuesMain otherwise. The text then passes through updateValues.
     */
    @Override
    public String getValues() {
        if (mView == null) {
            return updateValues(valuesMain);
        } else {
            return updateValues((String) mView.getTag());
        }
    }

    /**
     * null is stored as "". Text that contains '|' is stored after Utils.xoaNhay.
     */
    public void setText(String s) {
        if (s != null) {
            valuesMain = s.contains("|") ? Utils.xoaNhay(s) : s;
        } else {
            valuesMain = "";
        }
    }

    @Override
    public void setColorOfText(int colorOfText) {
        this.colorOfText = colorOfText;
    }

    /**
     * Returns the vertical pan offset to add to the baseline. When the drawn height exceeds
     * heightParents - 30, the minimum pan lets the bottom scroll into view. Example: height 400 in
     * a 300 parent gives a minimum of -130. Otherwise vertical pan is reset and 0 is returned, as
     * it also is with no perspective.
     */
    private float applyToCanvas() {
        float y = 0.0f;
        if (heightDraw > heightParents - 30) {
            if (perspective != null) {
                perspective.setMinTranslateY(heightParents - 30 - heightDraw);
                y = perspective.getmSurfaceTranslationY();
            }
        } else {
            if (perspective != null) {
                perspective.setMinTranslateY(-30000f);
                perspective.resetTransactionY();
            }
        }
        return y;
    }

    public void setAllowsZoom(boolean allowsZoom) {
        isAllowsZoom = allowsZoom;
    }

    public void setHighlighted(boolean highlighted) {
        isHighlighted = highlighted;
    }

    public boolean isHighlighted() {
        return isHighlighted;
    }

    public void setAlignLeft(boolean alignLeft) {
        this.alignLeft = alignLeft;
    }

    /**
     * Draws one frame. Each step depends on the one before: the size sets the measurements, the
     * start needs the size, the baseline needs the paint setup, and drawMain needs the spacing and
     * the start. mListPoint is cleared first, so it only holds points from this frame.
     */
    @Override
    public void run(Canvas canvas,
                    Paint paint) {
        // textSize .....................................................................................
        float textSize = isAllowsZoom ?
                this.textSize + Utils4.getBiendotextsize()
                :
                this.textSize;

        //Khởi tạo / reset listPoint....................................................................
        if (mListPoint == null) {
            mListPoint = new ArrayList<>();
        } else {
            mListPoint.clear();
        }

        //style .........................................................................................
        float density = 1.7f * Utils4.getDensity();
        // Read once per frame, so a changed view tag or setText call shows on the next run.
        String valuesOrigin = getValues();

        // Xstart.........................................................................................
        float xStart = getXStart(paint,
                textSize,
                valuesOrigin);

        //init paint ....................................................................................
        paint.setColor(colorOfText);
        // Stroke width scales with screen density, at 1.7 times the density.
        paint.setStrokeWidth(density);
        paint.setTextSize(textSize);
        // If setting the typeface fails, the error is logged and drawing goes on with the paint's
        // current typeface.
        try {
            paint.setTypeface(Utils.fontDefault);
        } catch (Exception e) {
            Utils.LOG_ERROR("Error: settype");
        }
        canvas.drawColor(MainApplication.getInstance()
                .getContext()
                .getResources()
                .getColor(android.R.color.transparent));

        //yStart.........................................................................................
        float charH = Utils.measurChar(paint) / 2.0f;
        // charH is half a character height. The baseline gets a top offset of the stroke width
        // plus charH, and a full character height of charH * 2.
        float ystart = getMiddleAxisNew(paint,
                density + charH,
                valuesOrigin,
                charH * 2,
                true,
                textSize);

        //applyToCanvass.................................................................................
        float transacY = applyToCanvas();
        //highLight .....................................................................................
        if (isHighlighted && !valuesOrigin.equals("|")) {
            // xStart holds the measured text width, so this is the highlight's right edge.
            // Example: start 5 and width 120 give 125.
            float twidth = xStart + xStartMain;
            float cursor = charH / 2f;
            // With a '|' in the text, the highlight ends half a cursor earlier, and the text drawn
            // afterwards comes from Utils.xoaNhay.
            if (valuesOrigin.contains("|")) {
                twidth = twidth - cursor;
                valuesOrigin = Utils.xoaNhay(valuesOrigin);
            }
            // When only '|' was in the text, nothing is left to highlight, so no rectangle is
            // drawn.
            if (!valuesOrigin.isEmpty()) {
                paint.setColor(colorHighlight);
                // The rectangle reaches charH / 2 past the start on the left and above and below
                // the drawn height.
                canvas.drawRect(
                        xStartMain - cursor,
                        0f - cursor,
                        twidth,
                        0f + heightDraw + cursor,
                        paint);
                // Restores the text colour so drawMain does not draw in the highlight colour.
                paint.setColor(colorOfText);
            }
        }
        //Vẽ khoảng cách giữa các dấu.....................................................................
        spacing = (paint.measureText(" ") / 2f);
        // Uses the spacing set just before it and the start chosen by the alignment routine, with
        // the baseline shifted by the vertical pan.
        drawMain(canvas,
                paint,
                xStartMain,
                ystart + transacY,
                valuesOrigin,
                textSize,
                charH * 2);
    }


    /**
     * Walks the string once. Each marker goes to its routine, which returns an end x and how many
     * characters it used. The pointer then moves to that end plus 2, and the index moves by that
     * count. Any other character is measured and drawn here at the baseline offset, then recorded.
     * The returned model holds the final x, the baseline and the full string length, whatever was
     * actually drawn.
     */
    @Override
    protected synchronized DrawModel drawMain(Canvas canvas,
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
            switch (c) {
                // This marker's overload gets no string or index, so how far to advance comes only
                // from its returned count.
                case '\u29c2':
                    DrawModel exp = drawExp(canvas,
                            paint,
                            xPointer,
                            yStart,
                            textsize,
                            charH);
                    xPointer = exp.xEnd() + 2;
                    i = i + exp.count();
                    break;
                case '\u226a':
                    DrawModel drawExp = drawExp(canvas,
                            paint,
                            value,
                            i,
                            xPointer,
                            yStart,
                            textsize,
                            charH);
                    xPointer = drawExp.xEnd() + 2;
                    i = i + drawExp.count();
                    break;
                case '\u2ab1':
                    DrawModel can2 = drawCanHai(canvas,
                            paint,
                            xPointer,
                            yStart,
                            value,
                            i,
                            textsize,
                            charH);
                    xPointer = can2.xEnd() + 2;
                    i = i + can2.count();
                    break;
                case '\u2ab3':
                    DrawModel canN = drawCanN(canvas,
                            paint,
                            xPointer,
                            yStart,
                            value,
                            i,
                            textsize,
                            charH);
                    xPointer = canN.xEnd() + 2;
                    i = i + canN.count();
                    break;
                case '\u2ab5':
                    DrawModel drawModelMu = mu(canvas,
                            paint,
                            xPointer,
                            yStart,
                            value,
                            i,
                            textsize,
                            charH);
                    xPointer = drawModelMu.xEnd() + 2;
                    i = i + drawModelMu.count();
                    break;
                case '\u2272':
                    DrawModel under = drawUnder(canvas,
                            paint,
                            xPointer,
                            yStart,
                            value,
                            i,
                            textsize,
                            charH);
                    xPointer = under.xEnd() + 2;
                    i = i + under.count();
                    break;
                case '(':
                    DrawModel ngoacTron1 = ngoacTronTrai(canvas,
                            paint,
                            xPointer,
                            yStart,
                            value,
                            i,
                            textsize,
                            charH);
                    xPointer = ngoacTron1.xEnd() + 2;
                    i = i + ngoacTron1.count();
                    break;
                case ')':
                    DrawModel ngoacTron2 = ngoacTronPhai(canvas,
                            paint,
                            xPointer,
                            yStart,
                            value,
                            i,
                            textsize,
                            charH);
                    xPointer = ngoacTron2.xEnd() + 2;
                    i = i + ngoacTron2.count();
                    break;
                case '\u225a':
                    DrawModel ngoacNhon = ngoacNhon(canvas,
                            paint,
                            xPointer,
                            yStart,
                            value,
                            i,
                            textsize,
                            charH);
                    xPointer = ngoacNhon.xEnd() + 2;
                    i = i + ngoacNhon.count();
                    break;
                // Braces are skipped; they take up no width and are not recorded.
                case '{':
                case '}':
                    i = i + 1;
                    break;
                default:
                    paint.setTextSize(textsize);
                    float chrW = paint.measureText(String.valueOf(c));
                    // Operators gain spacing before the glyph and again after it through chrW.
                    // Example: a space 10 px wide gives spacing 5, so a 12 px '+' is drawn 5 px
                    // later and the pointer ends 17 px after that.
                    if (c == '+' || c == '-' || c == '\u00d7' || c == '\u00f7' || c == '%') {
                        xPointer = xPointer + spacing;
                        chrW += spacing;
                    } else if (c == ' ') {
                        chrW = (chrW / 2f);
                    }
                    // Characters outside 0 to widthParents are not drawn, but they still move the
                    // pointer and are still recorded, so positions stay correct during pan.
                    if (xPointer >= 0 && xPointer < widthParents) {
                        if (!(c == '+' || c == '-' || c == '\u00d7' || c == '\u00f7' || c == '%')) {
                            if (c == '|') {
                                //Vẽ dấu nháy
                                paint.setColor(colorDau);
                                canvas.drawText(String.valueOf(c),
                                        xPointer,
                                        yStart + charH / 2f - 2,
                                        paint);
                                paint.setColor(colorOfText);
                            } else if (c == '\u25a1') {
                                paint.setColor(Color.RED);
                                canvas.drawText(String.valueOf(c),
                                        xPointer,
                                        yStart + charH / 2f - 2,
                                        paint);
                                paint.setColor(colorOfText);
                            } else if (c != ' ')
                                canvas.drawText(String.valueOf(c),
                                        xPointer,
                                        yStart + charH / 2f - 2,
                                        paint);
                        } else {
                            paint.setColor(colorDau);
                            canvas.drawText(String.valueOf(c),
                                    xPointer,
                                    yStart + charH / 2f - 2,
                                    paint);
                            paint.setColor(colorOfText);
                        }
                    }
                    // Records the middle of the character's box. For operators the box also covers
                    // the trailing spacing.
                    addListPoint(c,
                            xPointer + chrW / 2,
                            yStart,
                            chrW,
                            charH);
                    xPointer = xPointer + chrW;
                    i = i + 1;
                    break;
            }
        }
        // The count is always the full length, so a caller that advances by it moves past the
        // whole string.
        return new DrawModel(xPointer, yStart, value.length());
    }

    /**
     * Records the marker at the routine's left x, with the standard width from
     * Utils4.getSizeDrawCan(), before the base class draws it.
     */
    @Override
    protected DrawModel drawCanN(Canvas canvas,
                                 Paint paint,
                                 float x,
                                 float y,
                                 String values,
                                 int start,
                                 float textSize,
                                 float charH) {
        addListPoint('\u2ab3',
                x,
                y,
                Utils4.getSizeDrawCan(),
                charH);
        return super.drawCanN(canvas,
                paint,
                x,
                y,
                values,
                start,
                textSize,
                charH);
    }

    /**
     * Same as drawCanN, except the recorded x is moved right by one getSizeDrawCan() width.
     */
    @Override
    protected synchronized DrawModel drawCanHai(Canvas canvas,
                                                Paint paint,
                                                float x,
                                                float y,
                                                String values,
                                                int start,
                                                float textSize,
                                                float charH) {

        float sizeCan = Utils4.getSizeDrawCan();
        addListPoint('\u2ab1', x + sizeCan, y, sizeCan, charH);
        return super.drawCanHai(canvas,
                paint,
                x,
                y,
                values,
                start,
                textSize,
                charH);
    }

    /**
     * Keeps only characters that haveAddPoint accepts. mListPoint must already exist, which run
     * makes sure of before anything is drawn.
     */
    private void addListPoint(char c,
                              float x,
                              float y,
                              float width,
                              float heightLine) {
        if (haveAddPoint(c))
            mListPoint.add(
                    new LocalChar(c, x, y, width, heightLine));
    }

    /**
     * Static filter for the characters whose positions are recorded. Parentheses, braces, '|',
     * space and '%' are not among them, so those are never recorded even when drawn.
     */
    public static boolean haveAddPoint(char c) {
        return (c == '0'
                || c == '1'
                || c == '2'
                || c == '3'
                || c == '4'
                || c == '5'
                || c == '6'
                || c == '7'
                || c == '8'
                || c == '9'
                || c == 'P'
                || c == '\u03c0'
                || c == 'e'
                || c == '+'
                || c == '-'
                || c == '\u00d7'
                || c == ':'
                || c == '\u00f7'
                || c == '.'
                || c == '!'
                || c == 'X'
                || c == '\u25a1'
                || c == 'Y'
                || c == 'A'
                || c == 'B'
                || c == 'C'
                || c == 'D'
                || c == 'E'
                || c == 'F'
                || c == '\u2ab1'
                || c == '\u2ab3'
                || c == ',');

    }
}
