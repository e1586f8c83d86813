package com.calnera.kidscalculator.detail;

import android.graphics.Canvas;

/**
 * A drawing that DrawingDetail runs on its canvas. The host passes its size before every run.
 */
public interface CommandDetail {

  void run(Canvas canvas);

  void height(int h);

  void width(int w);
}
