/*
 * Tests the solution screen, which requests an explanation of one calculation step over HTTP and
 * shows a formula, an image, videos, related calculations and a footer. setUp starts a stub server
 * on a free port and stores its address under the SERVER preference, so requests go to the local
 * machine; tearDown stops it. The screen is opened through the main and detail screens or with a
 * hand-built Intent for 1/2 + 1/3, and helpers wait for loading to end, then read the drawn
 * formulas back by reflection. Other tests swap in a fake server, no network or a dead port to
 * check the request body, reply parsing and the retry panel.
 */
package com.calnera.kidscalculator.ui;

import static com.calnera.kidscalculator.ui.SolveEquationActivityTest.chooseLanguage;
import static com.calnera.kidscalculator.ui.SolveEquationActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calnera.kidscalculator.MainActivity;
import com.calnera.kidscalculator.R;
import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.bigdecimal.BigNumber;
import com.calnera.kidscalculator.grapfic.DrawAll;
import com.calnera.kidscalculator.grapfic.MyMathAll;
import com.calnera.kidscalculator.model.ModelTypeNum;
import com.calnera.kidscalculator.preferen.PreferenceApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import stubs.SolutionServer;

@RunWith(RobolectricTestRunner.class)
public class SolutionDetailActivityTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Cleared so languageChoiceReloadsTheExplanation can wait for the screen to fill it.
        Utils.dataLanguage = "";
        // Port 0 lets the system pick a free port; pointAt reads the real one back.
        server = SolutionServer.start(0);
        pointAt(server);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void pointAt(HttpServer s) {
        PreferenceApp.getInstance().putValue(PreferenceApp.preferenKey.SERVER,
                "http://127.0.0.1:" + s.getAddress().getPort());
    }

    // Main screen -> detail screen -> the first step with a detail button -> the solution screen.
    private static SolutionDetailActivity openStep(String input, String decimal, String exact) throws Exception {
        // Picks the first row whose detail button is visible, and fails at the class check if that
        // button opens another screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        main.showDialogDetail(input, decimal, exact);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView lv = detail.findViewById(R.id.lv_detail);
        waitFor(() -> lv.getAdapter().getCount() > 0);
        shadowOf(lv).populateItems();
        for (int i = 0; i < lv.getChildCount(); i++) {
            View button = lv.getChildAt(i).findViewById(R.id.btn_detail);
            if (button.getVisibility() == View.VISIBLE) {
                button.performClick();
                break;
            }
        }
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(SolutionDetailActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SolutionDetailActivity.class, next).setup().get();
    }

    private static SolutionDetailActivity openHalfPlusThird() {
        // As DetailActivity.showDetailSolution sends the step 1/2 + 1/3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SolutionDetailActivity.class)
                .putExtra("typeDetail", 1033)
                .putExtra("valueCalc", ModelTypeNum.instanceFrac(1, 2).getValue() + "⩘"
                        + ModelTypeNum.instanceFrac(1, 3).getValue())
                .putExtra("result", ModelTypeNum.instanceFrac(5, 6).getValue())
                .putExtra("mode", 0);
        return Robolectric.buildActivity(SolutionDetailActivity.class, intent).setup().get();
    }

    private static ViewGroup solutions(SolutionDetailActivity activity) throws Exception {
        ViewGroup solutions = activity.findViewById(R.id.layout_solutions);
        // Both conditions are needed: the progress view hides when loading ends, and the child
        // count shows content was added.
        waitFor(() -> activity.findViewById(R.id.progress_load_data).getVisibility() == View.GONE
                && solutions.getChildCount() > 0);
        return solutions;
    }

    private static String explanation(ViewGroup solutions) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < solutions.getChildCount(); i++) {
            if (solutions.getChildAt(i) instanceof MyMathAll) {
                // Each MyMathAll keeps its formula in a private drawMath field; getValues returns
                // its text, which the asserts search.
                DrawAll draw = ReflectionHelpers.getField(solutions.getChildAt(i), "drawMath");
                sb.append(draw.getValues());
            }
        }
        return sb.toString();
    }

    private static int count(ViewGroup solutions, int id) {
        return ((ViewGroup) solutions.findViewById(id)).getChildCount();
    }

    @Test
    public void stepShowsExplanationFormulaVideosRelatedAndFooter() throws Exception {
        ViewGroup solutions = solutions(openStep("≚1_2≜+≚1_3≜", "0.8333333333", "≚5_6≜"));
        String text = explanation(solutions);
        // The explanation brings both fractions to the denominator 6 before adding.
        assertTrue(text, text.contains("≚3_6≜ + ≚2_6≜"));
        assertTrue(solutions.findViewById(R.id.image_related) != null);
        assertEquals(1, count(solutions, R.id.layout_video_related));
        // The stub server's answer gives one video and three related calculations.
        assertEquals(3, count(solutions, R.id.ly_calc_related));
        View footer = solutions.getChildAt(solutions.getChildCount() - 1);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.footer_solution),
                ((TextView) footer).getText().toString());

        // The second step's decimal is 2.8284271247; its explanation must contain the exact form
        // passed in as the third argument.
        String root = explanation(solutions(openStep("⪱8⪲", "2.8284271247", "2⪱2⪲")));
        assertTrue(root, root.contains("2⪱2⪲"));
    }

    @Test
    public void relatedCalculationGoesIntoTheCalculator() throws Exception {
        SolutionDetailActivity activity = openHalfPlusThird();
        ViewGroup related = solutions(activity).findViewById(R.id.ly_calc_related);
        // The first related entry is written as the saved working text with its length under
        // save_local_contro, then the screen closes.
        related.getChildAt(0).performClick();
        assertEquals("≚1_2≜+≚4_3≜", PreferenceApp.getInstance().getString("save_working"));
        assertEquals("≚1_2≜+≚4_3≜".length(), PreferenceApp.getInstance().getInteger("save_local_contro", 0));
        assertTrue(Utils.isClickCalcRelated);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void languageChoiceReloadsTheExplanation() throws Exception {
        SolutionDetailActivity activity = openHalfPlusThird();
        assertTrue(explanation(solutions(activity)).contains("Addition"));
        // Waits until Utils.dataLanguage has been filled before choosing a language.
        waitFor(() -> !Utils.dataLanguage.isEmpty());
        chooseLanguage(activity, "Tiếng Việt");
        // The default 60 differs from the expected 242, so the assert fails if nothing was stored.
        assertEquals(242, PreferenceApp.getInstance().getInteger("language_solution", 60));
        waitFor(() -> explanation(activity.findViewById(R.id.layout_solutions)).contains("Phép cộng"));
    }

    @Test
    public void withoutNetworkRetryPanelShowsAndRetryLoads() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active default network the screen shows the retry panel in place of the
        // solutions layout.
        shadowOf(cm).setDefaultNetworkActive(false);
        SolutionDetailActivity activity = openHalfPlusThird();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_not_network_parent).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_solutions).getVisibility());

        shadowOf(cm).setDefaultNetworkActive(true);
        ViewGroup panel = activity.findViewById(R.id.layout_not_network);
        // The last child of the panel is the retry control; clicking it with the network back
        // loads the explanation.
        panel.getChildAt(panel.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(explanation(solutions(activity)).contains("Addition"));
    }

    @Test
    public void droppedConnectionShowsTheRetryPanel() throws Exception {
        // A port with no server on it: the request fails with no response.
        int port;
        // Binding to port 0 and closing at once gives a port that nothing listens on.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        PreferenceApp.getInstance().putValue(PreferenceApp.preferenKey.SERVER, "http://127.0.0.1:" + port);
        SolutionDetailActivity activity = openHalfPlusThird();
        // Loading must end before the retry panel is checked.
        waitFor(() -> activity.findViewById(R.id.progress_load_data).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_not_network_parent).getVisibility());
    }

    @Test
    public void answerRules() throws Exception {
        // A server whose answer the test sets, and which keeps the request body.
        String[] reply = {"only⊻three⊻parts"};
        String[] body = {""};
        HttpServer fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Keeps the request body for the checks and answers with whatever reply[0] holds at that
        // moment, so the test can change the answer between openings.
        fake.createContext("/calculator", ex -> {
            body[0] = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out = reply[0].getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        fake.start();
        try {
            pointAt(fake);
            // The four decimals and the two separators set here are what the request body is
            // checked for.
            BigNumber.setDecimalNum(4);
            PreferenceApp.getInstance().putValue("decimals_secparator", ",");
            PreferenceApp.getInstance().putValue("thousand_secparator", " ");

            // Not four parts: nothing but the footer has content.
            ViewGroup solutions = solutions(openHalfPlusThird());
            assertEquals("", explanation(solutions));
            assertEquals(0, count(solutions, R.id.layout_video_related));
            assertEquals(0, count(solutions, R.id.ly_calc_related));
            assertTrue(solutions.getChildAt(solutions.getChildCount() - 1) instanceof TextView);
            // The request carries the decimals and separators from Settings.
            assertTrue(body[0], body[0].contains("⦨0⩘4⩘,⩘ \""));

            // A related calculation whose type is not a number is skipped.
            reply[0] = Utils.text("ok") + "⊻f.png⊻⊻x⊽1+1⊼3⊽2+2";
            solutions = solutions(openHalfPlusThird());
            assertEquals(1, count(solutions, R.id.ly_calc_related));
            assertFalse(explanation(solutions).isEmpty());
        } finally {
            fake.stop(0);
            // Resets the decimal count changed above, so later tests do not see 4.
            BigNumber.setDecimalNum(-1);
        }
    }
}
