package com.calnera.kidscalculator.grapfic;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.calnera.kidscalculator.Utils4;
import com.calnera.kidscalculator.grapfic.model.DrawModel;
import com.calnera.kidscalculator.grapfic.model.ModelCheckContro;

/**
 * Draws the expression markup: fractions, roots, powers, subscripts, brackets and exponents.
 * Every structure drawer takes y as the middle axis and returns its xEnd and the count of chars it
 * consumed (through its closing marker).
 */
public abstract class DrawMathBase {

    protected float widthParents, heightParents;
    protected int colorOfText = Color.BLACK;
    protected float textSize = Utils4.getTextSizeMain();
    protected float heightDraw;
    protected final BeforContro getBeforContro = new BeforContro();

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
     * {width, height} of getValues() drawn at textSize.
     */
    public float[] getSizeDraw(Paint paint) {
        throw new UnsupportedOperationException();
    }

    protected String updateValues(String values) {
        return values == null ? "" : values;
    }

    protected float getMiddleAxisNew(Paint paint, float top, String value, float charHeight,
                                     boolean storeHeight, float textSize) {
        throw new UnsupportedOperationException();
    }

    protected DrawModel drawMain(Canvas canvas, Paint paint, float xstar, float yStart,
                                 String value, float textsize, float charH) {
        throw new UnsupportedOperationException();
    }

    protected DrawModel ngoacNhon(Canvas canvas, Paint paint, float x, float y, String values,
                                  int start, float textSize, float charH) {
        throw new UnsupportedOperationException();
    }

    protected DrawModel drawCanHai(Canvas canvas, Paint paint, float x, float y, String values,
                                   int start, float textSize, float charH) {
        throw new UnsupportedOperationException();
    }

    protected DrawModel drawCanN(Canvas canvas, Paint paint, float x, float y, String values,
                                 int start, float textSize, float charH) {
        throw new UnsupportedOperationException();
    }

    protected DrawModel mu(Canvas canvas, Paint paint, float x, float y, String values,
                           int start, float textSize, float charH) {
        throw new UnsupportedOperationException();
    }

    protected DrawModel drawUnder(Canvas canvas, Paint paint, float x, float y, String values,
                                  int start, float textSize, float charH) {
        throw new UnsupportedOperationException();
    }

    protected DrawModel ngoacTronTrai(Canvas canvas, Paint paint, float x, float y, String values,
                                      int start, float textSize, float charH) {
        throw new UnsupportedOperationException();
    }

    protected DrawModel ngoacTronPhai(Canvas canvas, Paint paint, float x, float y, String values,
                                      int start, float textSize, float charH) {
        throw new UnsupportedOperationException();
    }

    protected DrawModel drawExp(Canvas canvas, Paint paint, String values, int start, float x,
                                float y, float textSize, float charH) {
        throw new UnsupportedOperationException();
    }

    protected DrawModel drawExp(Canvas canvas, Paint paint, float x, float y, float textSize,
                                float charH) {
        throw new UnsupportedOperationException();
    }

    /**
     * Cuts a whole construct, from its opener at idx through its matching closer.
     */
    protected static class BeforContro {

        public ModelCheckContro canHai(String exp, int idx) {
            throw new UnsupportedOperationException();
        }

        public ModelCheckContro canN(String exp, int idx) {
            throw new UnsupportedOperationException();
        }

        public ModelCheckContro mu(String exp, int idx) {
            throw new UnsupportedOperationException();
        }

        public ModelCheckContro phanSo(String exp, int idx) {
            throw new UnsupportedOperationException();
        }
    }
}
