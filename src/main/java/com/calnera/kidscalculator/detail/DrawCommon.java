package com.calnera.kidscalculator.detail;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.Utils4;
import com.calnera.kidscalculator.grapfic.DrawMathBase;
import com.calnera.kidscalculator.grapfic.MeasurHeightAdd;
import com.calnera.kidscalculator.grapfic.Perspective2;

import java.util.List;

/**
 * Draws a step description: lines split at ⩚, each one drawn as an expression from the left.
 * Content larger than the view can be panned through the perspective.
 */
public class DrawCommon extends DrawMathBase {

  private Perspective2 perspective;
  private String values = "";

  public void setPerspective(Perspective2 perspective) {
    this.perspective = perspective;
  }

  public void setValues(String values) {
    this.values = updateValues(values);
  }

  @Override
  public String getValues() {
    return values;
  }

  @Override
  public float[] getSizeDraw(Paint paint) {
    setupPaint(paint);
    return DrawDetails.getSizeDraw(paint, values, textSize);
  }

  private void setupPaint(Paint paint) {
    paint.setStyle(Paint.Style.FILL);
    try {
      paint.setTypeface(Utils.fontDefault);
    } catch (Exception e) {
      Utils.LOG_ERROR("Error: settype");
    }
  }

  /**
   * Lines are laid out as getSizeDraw counts them: each is as high as its content plus an 8dp
   * gap, half of it above the first line.
   */
  @Override
  public void run(Canvas canvas, Paint paint) {
    float[] size = getSizeDraw(paint);
    float tx = 0;
    float ty = 0;
    if (perspective != null) {
      // Only what does not fit can be panned; a pan from a longer text is brought back within
      // the new bounds.
      perspective.setMinTransactionX(Math.min(0, widthParents - size[0]));
      perspective.setMaxTransactionX(0);
      perspective.setMinTranslateY(Math.min(0, heightParents - size[1]));
      perspective.setMaxTransacteY(0);
      perspective.translate(0, 0);
      tx = perspective.getmSurfaceTranslationX();
      ty = perspective.getmSurfaceTranslationY();
    }
    paint.setColor(colorOfText);
    paint.setStrokeWidth(1.7f * Utils4.getDensity());
    paint.setTextSize(textSize);
    float charH = Utils.measurChar(paint);
    float gap = Utils4.getDensity() * 8;
    MeasurHeightAdd mea = new MeasurHeightAdd();
    List<String> listData = Utils4.splitValue2(values, '\u2a5a');
    float y = gap / 2 + ty;
    for (String s : listData) {
      Float[] minMax = mea.getMinAndMax(paint, 0, s, textSize, charH);
      paint.setColor(colorOfText);
      drawMain(canvas, paint, tx, y - minMax[0] + charH / 2, s, textSize, charH);
      y += (int) (minMax[1] - minMax[0] + charH) + gap;
    }
  }
}
