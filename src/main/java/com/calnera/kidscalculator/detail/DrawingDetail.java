/*
 * A transparent SurfaceView, drawn above the window, that renders a CommandDetail; each draw
 * pushes the view's current pixel height and width into the command before calling run with the
 * canvas. With no command set, only the default view drawing happens.
 */
package com.calnera.kidscalculator.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class DrawingDetail extends SurfaceView {

  private CommandDetail command;

  public DrawingDetail(Context context) {
    super(context);
    initPaint();
  }

  public DrawingDetail(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaint();
  }

  private void initPaint() {
    setBackgroundColor(Color.TRANSPARENT);
    setZOrderOnTop(true);
    getHolder().setFormat(PixelFormat.TRANSPARENT);
  }

  public void setCommand(CommandDetail command) {
    this.command = command;
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    if(command != null){
      int heightThis = getHeight();
      int widthThis = getWidth();
      command.height(heightThis);
      command.width(widthThis);
      command.run(canvas);
    }
  }
  
  
}
