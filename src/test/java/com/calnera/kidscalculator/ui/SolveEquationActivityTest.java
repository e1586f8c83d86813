/*
 * Drives SolveEquationActivity under Robolectric with an expression put in its launching intent,
 * then reads back the math documents the activity draws into layout_solutions. The results are
 * awaited by polling: shown and waitFor keep draining the main looper and sleeping until the
 * progress panel is gone and at least one child view exists. The drawn text is compared with the
 * language classes' phrases and with markup built by Utils. One test starts a local
 * SolutionServer, points the server preference at it, and then picks a language from the
 * activity's dialog.
 */
package com.calnera.kidscalculator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.calnera.kidscalculator.R;
import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.grapfic.DrawAll;
import com.calnera.kidscalculator.preferen.PreferenceApp;
import com.calnera.kidscalculator.string.BaseLanguage;
import com.calnera.kidscalculator.string.mk;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import stubs.SolutionServer;

@RunWith(RobolectricTestRunner.class)
public class SolveEquationActivityTest {

    @Before
    public void setUp() {
        // Utils.dataLanguage is static and outlives each test, so it is cleared here; otherwise
        // the wait in languageFromTheServerListRedrawsAndIsKept could pass on a value left by an
        // earlier test.
        Utils.dataLanguage = "";
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 1000 times with a 10 ms sleep, about ten seconds in all, and idles the
        // main looper on each pass so posted callbacks run between checks.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so running out of passes fails with
        // "timed out" instead of returning quietly.
        assertTrue("timed out", done.getAsBoolean());
    }

    // The documents drawn in layout_solutions, once the waiting panel is gone.
    static String shown(android.app.Activity activity) throws InterruptedException {
        LinearLayout solutions = activity.findViewById(R.id.layout_solutions);
        waitFor(() -> activity.findViewById(R.id.progress_load_data).getVisibility() == View.GONE
                && solutions.getChildCount() > 0);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < solutions.getChildCount(); i++) {
            // Each child is expected to hold its drawing in a field named drawMath, which is read
            // by reflection; a child whose field is not a DrawAll adds nothing to the result.
            Object draw = ReflectionHelpers.getField(solutions.getChildAt(i), "drawMath");
            if (draw instanceof DrawAll) sb.append(((DrawAll) draw).getValues());
        }
        return sb.toString();
    }

    private SolveEquationActivity open(String input) {
        // As MainActivity.clickDetailSolveEquation sends it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SolveEquationActivity.class)
                .putExtra("DATA", input).putExtra("MODE", 0);
        // setup() takes the activity through create, start and resume, so it has already read DATA
        // before the caller starts waiting.
        return Robolectric.buildActivity(SolveEquationActivity.class, intent).setup().get();
    }

    @Test
    public void equationShowsItsStepsInTheAppLanguage() throws Exception {
        String english = shown(open("2X+3=7"));
        assertTrue(english, english.contains(new BaseLanguage().chuyen_ve_phuong_trinh()));
        // 2X+3=7 must end in X = 2, with the 2 wrapped in the same math markup that Utils builds.
        assertTrue(english, english.contains("X = ") && english.contains(" = " + Utils.math("2")));

        // A fresh activity opened after the locale change must show its step text in the new app
        // language, not in the one the first activity used.
        LocaleManager.setNewLocale(RuntimeEnvironment.getApplication(), "mk");
        String macedonian = shown(open("2X+3=7"));
        assertTrue(macedonian, macedonian.contains(new mk().chuyen_ve_phuong_trinh()));
    }

    @Test
    public void trueFalseCheckShowsItsExplanation() throws Exception {
        String shown = shown(open("1+2=3"));
        // The title is the input asked as a question, with each side wrapped separately in math
        // markup.
        assertTrue(shown, shown.contains(Utils.title2(Utils.math("1+2") + " = " + Utils.math("3") + " ?")));
        assertTrue(shown, shown.contains(" True"));
        assertTrue(shown, shown.contains("Step 3: "));
    }

    @Test
    public void falseCheckSaysFalse() throws Exception {
        String shown = shown(open("2×3=5"));
        assertTrue(shown, shown.contains(" False"));
        assertFalse(shown, shown.contains(" True"));
    }

    @Test
    public void equationThatCannotBeSolvedShowsAnEmptyResult() throws Exception {
        SolveEquationActivity activity = open("X÷0=1");
        // shown still waits for child views, but none of them add text; the activity must stay
        // open rather than finish.
        assertEquals("", shown(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void languageFromTheServerListRedrawsAndIsKept() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress for the
        // preference.
        HttpServer server = SolutionServer.start(0);
        try {
            PreferenceApp.getInstance().putValue(PreferenceApp.preferenKey.SERVER,
                    "http://127.0.0.1:" + server.getAddress().getPort());
            SolveEquationActivity activity = open("1+2=3");
            shown(activity);
            waitFor(() -> !Utils.dataLanguage.isEmpty());
            chooseLanguage(activity, "Tiếng Việt");
            // Picking Tiếng Việt must store 242 under language_solution, the id that
            // SolutionServer lists for that name.
            assertEquals(242, PreferenceApp.getInstance().getInteger("language_solution", 60));
            String shown = shown(activity);
            // The redrawn solution must be in the chosen language, so its step heading reads Bước
            // 1.
            assertTrue(shown, shown.contains("Bước 1"));
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave it running.
            server.stop(0);
        }
    }

    // Taps ac_language and picks the named entry of the dialog's list.
    static void chooseLanguage(android.app.Activity activity, String name) {
        activity.findViewById(R.id.ac_language).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click opens an AlertDialog, and the names are matched against toString of its list
        // items.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getItemAtPosition(i).toString())) {
                // performItemClick with a null view still runs the list's item listener for
                // position i; every entry with a matching name is clicked.
                list.performItemClick(null, i, i);
            }
        }
        // Idles again so the work the listener posted has run before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
