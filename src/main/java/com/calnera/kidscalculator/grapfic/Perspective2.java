package com.calnera.kidscalculator.grapfic;

import android.view.SurfaceHolder;

/**
 * Pan state of one drawing surface. The drawers set the bounds while they lay out and read the
 * translation; the touch listener moves it, always within the bounds.
 */
public class Perspective2 {

    private final SurfaceHolder mHolder;
    private float mSurfaceTranslationX = 0f;
    private float mSurfaceTranslationY = 0f;
    private float minTransactionX = -30000f;
    private float maxTransactionX = 30000f;
    private float minTranslateY = -30000f;
    private float maxTransacteY = 30000f;

    public Perspective2(SurfaceHolder holder) {
        mHolder = holder;
    }

    public synchronized float getmSurfaceTranslationX() {
        return mSurfaceTranslationX;
    }

    public synchronized float getmSurfaceTranslationY() {
        return mSurfaceTranslationY;
    }

    public synchronized void resetTransactionX() {
        mSurfaceTranslationX = 0f;
    }

    public synchronized void resetTransactionY() {
        mSurfaceTranslationY = 0f;
    }

    public synchronized void setMinTransactionX(float minTransactionX) {
        this.minTransactionX = minTransactionX;
    }

    public synchronized void setMaxTransactionX(float maxTransactionX) {
        this.maxTransactionX = maxTransactionX;
    }

    public synchronized void setMinTranslateY(float minTranslateY) {
        this.minTranslateY = minTranslateY;
    }

    public synchronized void setMaxTransacteY(float maxTransacteY) {
        this.maxTransacteY = maxTransacteY;
    }

    /**
     * Moves the pan by (dx, dy), kept within the bounds.
     */
    public synchronized void translate(float dx, float dy) {
        mSurfaceTranslationX = Math.max(minTransactionX,
                Math.min(maxTransactionX, mSurfaceTranslationX + dx));
        mSurfaceTranslationY = Math.max(minTranslateY,
                Math.min(maxTransacteY, mSurfaceTranslationY + dy));
    }
}
