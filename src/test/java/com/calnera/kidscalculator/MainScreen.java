package com.calnera.kidscalculator;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.calnera.kidscalculator.grapfic.DrawKetQua;
import com.calnera.kidscalculator.task.ChildExecutor;
import com.calnera.kidscalculator.view.Fraction;
import com.calnera.kidscalculator.view.PaserValues;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

/**
 * Drives the running MainActivity for the tests: its workers post to the main looper, so waits
 * run that looper until a condition holds.
 */
public final class MainScreen {

    private MainScreen() {
    }

    /**
     * Opens MainActivity and waits for its keypad and its expression.
     */
    public static MainActivity start() {
        return started(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /**
     * Waits until the start-up worker has put the keypad up and made the editor, and what it
     * posted (the first text, which would wipe keys typed before it) has run.
     */
    public static MainActivity started(MainActivity a) {
        waitFor(() -> {
            ViewGroup keyboard = a.findViewById(R.id.layout_keyboard);
            return field(a, "mPaserVl") != null && keyboard.getChildCount() == 6
                    && ((ViewGroup) keyboard.getChildAt(0)).getChildCount() == 5
                    && ((ViewGroup) keyboard.getChildAt(5)).getChildCount() == 5
                    && workersDone();
        });
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static boolean workersDone() {
        List<?> tasks = (List<?>) field(ChildExecutor.getInstance(), "mRunningTaskListAll");
        for (Object task : tasks.toArray()) {
            if (!((Future<?>) task).isDone()) {
                return false;
            }
        }
        return true;
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /**
     * The key whose tag is the string id.
     */
    public static View key(MainActivity a, int id) {
        ViewGroup keyboard = a.findViewById(R.id.layout_keyboard);
        for (int i = 0; i < keyboard.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) keyboard.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                View k = row.getChildAt(j);
                if (Integer.valueOf(id).equals(k.getTag(R.id.id_send_object))) {
                    return k;
                }
            }
        }
        throw new AssertionError("no key");
    }

    public static void click(MainActivity a, int... ids) {
        for (int id : ids) {
            key(a, id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static PaserValues paser(MainActivity a) {
        return (PaserValues) field(a, "mPaserVl");
    }

    static String values(MainActivity a) {
        return paser(a).getValue();
    }

    /**
     * The text the result view draws, "" while none is shown.
     */
    static String result(MainActivity a) {
        Fraction f = (Fraction) field(a, "mFrac");
        String s = ((DrawKetQua) field(f, "drawKetQua")).getValues();
        return s == null ? "" : s;
    }

    /**
     * Waits for the result of "=" and returns it.
     */
    public static String waitResult(MainActivity a) {
        waitFor(() -> !result(a).isEmpty()
                && a.findViewById(R.id.progress_math).getVisibility() == View.GONE);
        return result(a);
    }

    public static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
