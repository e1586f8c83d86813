/*
 * Runs MainActivity end to end under Robolectric, with native drawing on a fixed 400x800dp xhdpi
 * screen. Each test opens the activity through MainScreen, which waits for the start-up worker,
 * then clicks keypad keys found by their string-id tags. It checks the editor text with its '|'
 * cursor, or the text the result view draws. Results are computed off the main thread, so checks
 * on them go through waitResult or waitFor, which run the main looper until the condition holds or
 * ten seconds pass. Raw MotionEvents go to the views, so their own touch handling runs, as a
 * user's would.
 */
package com.calnera.kidscalculator;

import static com.calnera.kidscalculator.MainScreen.click;
import static com.calnera.kidscalculator.MainScreen.field;
import static com.calnera.kidscalculator.MainScreen.key;
import static com.calnera.kidscalculator.MainScreen.values;
import static com.calnera.kidscalculator.MainScreen.waitFor;
import static com.calnera.kidscalculator.MainScreen.waitResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnera.kidscalculator.grapfic.MyMath;
import com.calnera.kidscalculator.grapfic.model.LocalChar;
import com.calnera.kidscalculator.ui.AboutActivity;
import com.calnera.kidscalculator.ui.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The jobs of the main screen, through the running MainActivity: keys are clicked as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class MainActivityTest {

    /**
     * Builds one single-pointer event with equal down and event times and no meta state, and sends
     * it through dispatchTouchEvent.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void keysTypeTheExpressionWithItsCursor() {
        MainActivity a = MainScreen.start();
        // Marks the key sound as loaded in the shadow pool, so that a key click can play it and
        // the play is recorded for wasResourcePlayed.
        SoundPool pool = (SoundPool) field(MainApplication.getInstance(), "mSoundPool");
        shadowOf(pool).notifyResourceLoaded(R.raw.typetouch, true);
        click(a, R.string.mot, R.string.khong_khong, R.string.cham, R.string.nam, R.string.cong,
                R.string.ngoac_left, R.string.hai, R.string.tru, R.string.ba, R.string.ngoac_phai,
                R.string.nhan, R.string.bon, R.string.mu_2, R.string.chia, R.string.x_hoa,
                R.string.mu_n, R.string.hai, R.string.right, R.string.cong, R.string.can,
                R.string.chin, R.string.right, R.string.nhan, R.string.phanso);
        // The fraction key inserts its left marker, '_' and right marker, and puts the cursor in
        // the first empty slot, hence "≚|_≜"; R.string.right steps out of each exponent and root
        // before the next operator.
        assertEquals("100.5+(2-3)×4⪵2⪶÷X⪵2⪶+⪱9⪲×≚|_≜", values(a));
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.typetouch));

        // Each left is one char here: the first goes from after ≚ to before it, the second from
        // before ≚ to before ×.
        click(a, R.string.left, R.string.left);
        assertEquals("100.5+(2-3)×4⪵2⪶÷X⪵2⪶+⪱9⪲|×≚_≜", values(a));

        // A tap left of the first digit puts the cursor before it.
        MyMath myMath = a.findViewById(R.id.draw_calculation_main);
        // Drawing once into a bitmap fills the hit boxes that a tap is matched against.
        myMath.draw(new Canvas(Bitmap.createBitmap(myMath.getWidth(), myMath.getHeight(),
                Bitmap.Config.ARGB_8888)));
        List<LocalChar> points = myMath.getListPoint();
        LocalChar first = points.get(0);
        // One pixel left of the first box's centre, the nearest box is box 0 and the point lies
        // left of its centre, so the cursor goes before it.
        touch(myMath, MotionEvent.ACTION_DOWN, first.getX() - 1, first.getY());
        touch(myMath, MotionEvent.ACTION_UP, first.getX() - 1, first.getY());
        assertEquals("|100.5+(2-3)×4⪵2⪶÷X⪵2⪶+⪱9⪲×≚_≜", values(a));
    }

    @Test
    public void delRepeatsWhileHeldAndUndoBringsBackWhatAcCleared() {
        MainActivity a = MainScreen.start();
        click(a, R.string.mot, R.string.hai, R.string.ba, R.string.bon, R.string.nam,
                R.string.sau, R.string.bay);
        View del = key(a, R.string.del);
        // A short press deletes one char: "1234567|" becomes "123456|".
        touch(del, MotionEvent.ACTION_DOWN, 1, 1);
        touch(del, MotionEvent.ACTION_UP, 1, 1);
        assertEquals("123456|", values(a));
        touch(del, MotionEvent.ACTION_DOWN, 1, 1);
        // Length 5 with the cursor is four digits, so holding DEL has deleted at least two more;
        // the exact count depends on timing, so the text is read rather than asserted.
        waitFor(() -> values(a).length() <= 5);
        touch(del, MotionEvent.ACTION_UP, 1, 1);
        // Runs what the repeat posted after release, so kept is final.
        shadowOf(Looper.getMainLooper()).idle();
        String kept = values(a);

        click(a, R.string.ac);
        assertEquals("|", values(a));
        // Undo gives back the text from before AC cleared it.
        a.findViewById(R.id.ac_undo).performClick();
        assertEquals(kept, values(a));
    }

    @Test
    public void equalsShowsTheResultAndASecondEqualsItsOtherForm() {
        MainActivity a = MainScreen.start();
        click(a, R.string.nam, R.string.chia, R.string.khong, R.string.bang);
        assertEquals("= Math error", waitResult(a));

        // In each fraction, right steps past '_' into the denominator and then past the right
        // marker.
        click(a, R.string.ac, R.string.phanso, R.string.mot, R.string.right, R.string.hai, R.string.right,
                R.string.cong, R.string.phanso, R.string.mot, R.string.right, R.string.ba,
                R.string.right, R.string.bang);
        assertTrue(waitResult(a), waitResult(a).startsWith("= 0.8333"));
        // While a decimal result is shown, the = key shows the other-form label, and a second =
        // switches to the exact fraction 5/6.
        assertEquals(a.getString(R.string.s_to_d), ((TextView) key(a, R.string.bang)).getText());
        click(a, R.string.bang);
        waitFor(() -> MainScreen.result(a).equals("= ≚5_6≜"));

        click(a, R.string.ac, R.string.can, R.string.tam, R.string.bang);
        assertTrue(waitResult(a), waitResult(a).startsWith("= 2.828"));
        click(a, R.string.bang);
        // √8 = 2.828…, and its exact form is 2√2.
        waitFor(() -> MainScreen.result(a).equals("= 2⪱2⪲"));

        // The next digit after a result starts a new expression.
        click(a, R.string.bay);
        assertEquals("7|", values(a));
    }

    @Test
    public void equalsSolvesForXAndChecksEqualities() {
        MainActivity a = MainScreen.start();
        click(a, R.string.hai, R.string.nhan, R.string.x_hoa, R.string.cong, R.string.mot,
                R.string.bang_2, R.string.bay, R.string.bang);
        // 2×X+1=7 gives X = 3; the pattern only requires X, '=' and 3 in that order.
        assertTrue(waitResult(a), waitResult(a).matches(".*X.*=.*3.*"));

        click(a, R.string.ac, R.string.hai, R.string.cong, R.string.hai, R.string.bang_2,
                R.string.bon, R.string.bang);
        assertEquals("= True", waitResult(a));
        click(a, R.string.ac, R.string.hai, R.string.bang_2, R.string.ba, R.string.bang);
        assertEquals("= False", waitResult(a));
    }

    @Test
    public void theExpressionAndItsCursorAreKeptWhenTheAppComesBack() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // The controller is kept so that the same activity can be taken through pause, stop and
        // destroy.
        MainActivity a = MainScreen.started(c.get());
        click(a, R.string.mot, R.string.cong, R.string.hai, R.string.left);
        c.pause().stop().destroy();

        MainActivity b = MainScreen.start();
        // One left put the cursor before 2, and the restarted screen shows it there too; waitFor
        // allows the text to be put back by a worker.
        waitFor(() -> values(b).equals("1+|2"));
    }

    @Test
    public void theMenuOpensSettingsAndAbout() {
        MainActivity a = MainScreen.start();
        int[] items = {R.string.setting, R.string.more};
        Class<?>[] screens = {SettingActivity.class, AboutActivity.class};
        for (int i = 0; i < 2; i++) {
            // List positions 0 and 1 of the menu are Settings and About. Picking one must start
            // its screen and close the popup; getNextStartedActivity takes the intent off the
            // queue, so each turn sees its own.
            a.findViewById(R.id.ac_menu).performClick();
            PopupWindow pw = shadowOf(a.getApplication()).getLatestPopupWindow();
            assertTrue(pw.isShowing());
            ListView lv = pw.getContentView().findViewById(R.id.lv_menu);
            View item = lv.getAdapter().getView(i, null, lv);
            assertEquals(a.getString(items[i]), ((TextView) item).getText().toString());
            lv.performItemClick(item, i, 0);
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertTrue(!pw.isShowing());
        }
    }
}
