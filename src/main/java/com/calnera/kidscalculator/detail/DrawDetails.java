/*
 * Base for canvas commands that draw detail graphics: the host passes the view size through height
 * and width, then calls run, which subclasses implement using the shared Paint and the helpers
 * here. The constructor derives stroke widths and the margin from the screen density, while text
 * colors and sizes are fixed per instance. drawBg recenters goc on the current size, so height and
 * width must be set before it runs. The drawing helpers set their own color on the Paint they are
 * given, but only some also set style or stroke width, so those can carry over from the previous
 * call. getSizeDraw is static and only measures text.
 */
package com.calnera.kidscalculator.detail;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.Utils4;
import com.calnera.kidscalculator.grapfic.MeasurFrac;
import com.calnera.kidscalculator.grapfic.MeasurHeightAdd;

import java.util.List;

abstract class DrawDetails implements CommandDetail{

  int heightParent, widthParent;
  /**
   * Holds (500, 800) until drawBg overwrites it with the center of the current size.
   */
  final Point goc = new Point(500, 800);
  Paint mPaint;
  float strokeWidthToaDo;
  float strokeWidthBg;
  float strokeGraph;

  float margin;
  final int textColor1 = Color.parseColor("#7D6642");
  final int textColor2 = Color.parseColor("#B7A385");
  /**
   * Read from Utils4 once per instance, so a later change to the main text size only affects newly
   * built commands.
   */
  final float textSize1 = Utils4.getTextSizeMain()*0.7f;
  final float textSize2 = Utils4.getTextSizeMain()*0.5f;
  
  @Override
  public abstract void run(Canvas canvas);

  DrawDetails() {
    init();
  }
  
  private void init() {
    mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    float density = Utils4.getDensity();
    // At density 2 this gives 4px axis strokes, a 2px background stroke, 4px graph strokes and a
    // 16px margin.
    strokeWidthToaDo = 2* density;
    strokeWidthBg = density;
    strokeGraph = 2* density;
    margin = 8*density;
  }

  @Override
  public void height(int h) {
    this.heightParent = h;
  }

  @Override
  public void width(int w) {
    this.widthParent = w;
  }

  void drawBg(Canvas canvas) {
    goc.x = widthParent/2;
    goc.y = heightParent/2;
    // Alpha 00 makes this fill fully transparent.
    mPaint.setColor(Color.parseColor("#00FFFFFF"));
    mPaint.setStyle(Paint.Style.FILL);
    canvas.drawPaint(mPaint);
    // Leaves the Paint as a thin near-opaque light gray stroke, which the caller's next lines use
    // unless it changes the Paint.
    mPaint.setStyle(Paint.Style.STROKE);
    mPaint.setStrokeWidth(strokeWidthBg);
    mPaint.setColor(Color.argb(250, 220, 220, 220));
  }

  /**
   * The three setups differ only in color and size: setupDrawText uses textColor1 with textSize1,
   * setupDrawText2 uses textColor2 with textSize2, and setupDrawText3 uses textColor1 with
   * textSize2.
   */
  void setupDrawText(Paint mPaint){
    mPaint.setColor(textColor1);
    mPaint.setStrokeWidth(strokeWidthBg);
    mPaint.setStyle(Paint.Style.FILL);
    mPaint.setTextSize(textSize1);
  }
  void setupDrawText2(Paint mPaint){
    mPaint.setColor(textColor2);
    mPaint.setStrokeWidth(strokeWidthBg);
    mPaint.setStyle(Paint.Style.FILL);
    mPaint.setTextSize(textSize2);
  }

  void setupDrawText3(Paint mPaint){
    mPaint.setColor(textColor1);
    mPaint.setStrokeWidth(strokeWidthBg);
    mPaint.setStyle(Paint.Style.FILL);
    mPaint.setTextSize(textSize2);
  }

  void drawText2(Canvas canvas, String value, float x, float y, Paint mPaint){
    setupDrawText2(mPaint);
    canvas.drawText(value, x, y, mPaint);
  }
  
  void drawText3(Canvas canvas, String value, float x, float y, Paint mPaint, int meaTry){
    setupDrawText3(mPaint);
    canvas.drawText(value, getXDraw(x, meaTry, value, mPaint), y, mPaint);
  }
  
  /**
   * meaTry: 0 = text ends left of x, 2 = text centered around x, otherwise text starts right of x
   */
  private float getXDraw(float xTry, int meaTry, String value, Paint paint){
    // With xTry 100, text width 40 and margin 16, mode 0 returns 44, mode 2 returns 80 and any
    // other mode returns 116.
    if(meaTry == 0){
        return xTry - paint.measureText(value) - margin;
    }else if(meaTry == 2){
      return xTry - paint.measureText(value)/2;
    }else{
        return xTry + margin;
    }
  }
  
  /**
   * Color hooks that subclasses can override to recolor grid lines, vectors and points.
   */
  int detailNetDut(){
    return Color.LTGRAY;
  }
  
  /**
   * vẽ lưới
   */
  void drawNetDutH(Canvas canvas, Paint mPaint, float x1, float y, float x2){
    mPaint.setStrokeWidth(strokeWidthBg);
    mPaint.setColor(detailNetDut());
    // Swapping lets callers pass the ends in either order; the loop below always walks left to
    // right.
    if(x1 > x2){
      float xx = x1;
      x1 = x2;
      x2 = xx;
    }
    float xFrom = x1;
    // Dashes and gaps are each one margin long: with x1 0 and margin 16, the first pass draws from
    // 0 to itself, then 16 to 32, then 48 to 64, stopping once the dash end passes x2.
    while(x1 <= x2){
      canvas.drawLine(xFrom, y, x1, y, mPaint);
      xFrom = (int) (x1 +margin);
      x1 = xFrom + margin;
    }
  }
  
  void drawNetDutV(Canvas canvas, Paint mPaint, float x, float y1, float y2){
    mPaint.setStrokeWidth(strokeWidthBg);
    mPaint.setColor(detailNetDut());
    // Same dashed pattern as drawNetDutH, walked top to bottom.
    if(y1 > y2){
      float yy = y1;
      y1 = y2;
      y2 = yy;
    }
    float yFrom = y1;
    while(y1 <= y2){
      canvas.drawLine(x, yFrom, x, y1, mPaint);
      yFrom = (int) (y1 +margin);
      y1 = yFrom + margin;
    }
  }
  int detailVector(){
    return Color.RED;
  }
  
  /**
   * Draws a horizontal line with an open arrowhead at each end, each arm 5 density units long;
   * only the color is set here.
   */
  void drawSizeH(Canvas canvas, Paint mPaint, float x1, float y, float x2){
    mPaint.setColor(detailNetDut());
    float left, right;
    if(x1 > x2){
      left = x2;
      right = x1;
    }else {
      left = x1;
      right = x2;
    }
    float arrowLength = 5*Utils4.getDensity();
    float y2, y3, x2f, x3f;
    y2 = y + arrowLength;
    y3 = y - arrowLength;
    
    canvas.drawLine(left, y, right, y, mPaint);
    x2f = right - arrowLength;
    canvas.drawLine(x2f, y2, right, y, mPaint);
    canvas.drawLine(x2f, y3, right, y, mPaint);
    x3f = left + arrowLength;
    canvas.drawLine(x3f, y2, left, y, mPaint);
    canvas.drawLine(x3f, y3, left, y, mPaint);
  }
  
  boolean isRight(float arg){
    // Java's % keeps the sign of arg, so abs is taken after it: 450 gives 90 and -30 gives 30,
    // both true, while 200 gives false.
    float arg1 = Math.abs(arg %360);
    return 0 <= arg1 && arg1 <= 90;
  }
  
  /**
   * vẽ 1 điểm tại 1 tọa đọ (x, y)
   */
  void drawPoint(Canvas canvas, Paint mPaint, int x, int y){
    // The radius is 3 density units, 6px at density 2, and the Paint is left in FILL style
    // afterwards.
    float density = Utils4.getDensity();
    float radius = 3*density;
    mPaint.setColor(detailColorPoint());
    mPaint.setStyle(Paint.Style.FILL);
    canvas.drawCircle(x, y, radius, mPaint);
  }
  
  int detailColorPoint(){
    return Color.GREEN;
  }
  
  /**
   * thiết lập bút vẽ các hệ tọa độ Oxy, Oxyz
   */
  void setupDrawToaDo(Paint mPaint){
    // Only color and width change; style stays as the Paint had it, for example STROKE after
    // drawBg.
    mPaint.setColor(Color.GRAY);
    mPaint.setStrokeWidth(strokeWidthBg);
  }
  /**
   * Returns {widest line end, summed height} for text split into lines on the separator character,
   * and leaves textSize set on the Paint.
   */
  static float[] getSizeDraw(Paint mPaint, String value, float textSize){
    MeasurHeightAdd mea = new MeasurHeightAdd();
        mPaint.setTextSize(textSize);
        List<String> listData = Utils4.splitValue2(value, '\u2a5a');
        float gap = Utils4.getDensity()*8;
        float charMeasru = Utils.measurChar(mPaint);
        int size = listData.size();
        float heightTotal = 0;
        float widthMax = 0;
        for(int i = 0; i< size; i++){
      
            String s = listData.get(i);
            Float[] minMax = mea.getMinAndMax(mPaint, 0, s, textSize, charMeasru);
            // Each line adds its vertical extent plus one character measure, truncated to int,
            // then an 8-density-unit gap: two lines with extent 30 and measure 10 at density 2
            // give 2 × (40 + 16) = 112.
            heightTotal+= (int) (minMax[1] - minMax[0] + charMeasru) + gap;
            MeasurFrac mea2 = MeasurFrac.drawMain(mPaint, 0, s, textSize);
            float xEnd = mea2.xEnd();
            if(xEnd > widthMax)widthMax = xEnd;
        }
      return new float[]{widthMax, heightTotal};
  }
}
