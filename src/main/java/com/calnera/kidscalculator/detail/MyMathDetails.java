/*
 * A transparent SurfaceView, kept above the window, that sizes itself to a DrawCommon and draws
 * it. onMeasure takes the drawn size from drawMath and clamps it, while draw passes the actual
 * size to drawMath before run. Without drawMath, the view takes the maximum math height and the
 * full resolved width.
 */
package com.calnera.kidscalculator.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.Utils4;

public class MyMathDetails extends SurfaceView {

  private DrawCommon drawMath;
  private Paint mPaint;

  public MyMathDetails(Context context) {
    super(context);
    initPaint();
  }

  public MyMathDetails(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaint();
  }

  public void setDrawMath(DrawCommon drawMath) {
    this.drawMath = drawMath;
  }

  
  private void initPaint() {
    setBackgroundColor(Color.TRANSPARENT);
    setZOrderOnTop(true);
    getHolder().setFormat(PixelFormat.TRANSPARENT);
    mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  }

  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int w;
    int h;
    int desiredW = getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();
    int resolvedW = resolveSizeAndState(desiredW, widthMeasureSpec, 1);
    if (drawMath != null) {
      float[] size = drawMath.getSizeDraw(mPaint);
      w = (int) size[0];
      h = (int) size[1];
      float heightMax = Utils4.getHeightMaxMath();
      // The height is capped at Utils4.getHeightMaxMath(), and the width at the space the parent
      // allows.
      if (h > heightMax)h = (int) heightMax;
      if (w > resolvedW)w = resolvedW;
      // The minimum of a third of Utils.width() is applied after the width cap, so it wins when
      // they conflict: with resolvedW 200 and widthMin 360, the width is 360.
      float widthMin = Utils.width()/3;
      if(w < widthMin)w = (int) widthMin;
    } else {
      h = (int)Utils4.getHeightMaxMath();
      w = resolvedW;
    }
    setMeasuredDimension(w, h);
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    if (drawMath != null) {
      // Any exception from drawMath is discarded, leaving only what super.draw painted.
      try {
        int heightThis = getHeight();
        int widthThis = getWidth();
        drawMath.setHeightParents(heightThis);
        drawMath.setWidthParents(widthThis);
        drawMath.run(canvas, mPaint);
      } catch (Exception ex) {

      }
    }
  }
}
