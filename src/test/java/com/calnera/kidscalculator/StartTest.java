/*
 * Starts the app in Robolectric on a 400×800 dp xhdpi screen with native graphics, checks the
 * keypad grid and the empty display, then draws the whole window into a bitmap and writes it as a
 * PNG that can be opened and looked at.
 */
package com.calnera.kidscalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start: MainApplication, then MainActivity with its keypad under an empty display. The
 * picture of the screen goes to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class StartTest {

    @Test
    public void theAppStartsWithItsKeypadUnderAnEmptyDisplay() throws Exception {
        MainActivity a = MainScreen.start();
        ViewGroup keyboard = a.findViewById(R.id.layout_keyboard);
        // The keypad is six rows of five keys each, so adding or removing a row or a key in the
        // layout breaks these counts.
        assertEquals(6, keyboard.getChildCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(5, ((ViewGroup) keyboard.getChildAt(i)).getChildCount());
        }
        // The display holds nothing but "|", the character that marks the cursor in the other
        // tests' expressions.
        assertEquals("|", MainScreen.values(a));

        View v = a.getWindow().getDecorView();
        // The decor view has a size only because start() has laid it out; createBitmap throws on a
        // zero width or height.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        new File("target").mkdirs();
        try (FileOutputStream o = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect; the length check below only
            // proves that some bytes were written.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        assertTrue(new File("target/screen.png").length() > 0);
    }
}
