/*
 * Draws the expression through an inner DrawCommon placed by a canvas translation, then draws the
 * reason as plain text. The only movement comes from the pan offsets read from the perspective at
 * the start of each run.
 */
package com.calnera.kidscalculator.detail;

import android.graphics.Canvas;

import com.calnera.kidscalculator.grapfic.Perspective2;

/**
 * The error drawing: the expression centred above the middle of the view and the reason in the
 * lighter colour under it. Both move with the perspective's pan.
 */
public class DrawDetailText extends DrawDetails {

  private final Perspective2 perspective;
  private final DrawCommon drawExpression = new DrawCommon();
  private final String reason;

  public DrawDetailText(Perspective2 perspective, String expr, String reason) {
    this.perspective = perspective;
    // A null reason becomes an empty string, so measureText and drawText2 always receive a string.
    this.reason = reason == null ? "" : reason;
    drawExpression.setValues(expr);
    drawExpression.setTextSize(textSize1);
    drawExpression.setColorOfText(textColor1);
  }

  @Override
  public void run(Canvas canvas) {
    drawBg(canvas);
    float tx = perspective != null ? perspective.getmSurfaceTranslationX() : 0;
    float ty = perspective != null ? perspective.getmSurfaceTranslationY() : 0;

    setupDrawText(mPaint);
    float[] size = drawExpression.getSizeDraw(mPaint);
    drawExpression.setWidthParents((int) Math.ceil(size[0]) + 1);
    drawExpression.setHeightParents((int) Math.ceil(size[1]) + 1);
    canvas.save();
    // Centres the expression on goc.x with its bottom edge at goc.y. The save and restore around
    // it keep this shift off the reason text.
    canvas.translate(goc.x - size[0] / 2 + tx, goc.y - size[1] + ty);
    drawExpression.run(canvas, mPaint);
    canvas.restore();

    setupDrawText2(mPaint);
    float widthReason = mPaint.measureText(reason);
    // The baseline sits margin plus one text height below goc.y, so the reason starts below the
    // expression.
    drawText2(canvas, reason, goc.x - widthReason / 2 + tx, goc.y + margin + textSize2 + ty,
        mPaint);
  }
}
