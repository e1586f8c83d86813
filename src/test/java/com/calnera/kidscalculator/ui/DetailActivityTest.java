/*
 * Tests the screen that lists, step by step, how a result was worked out. Each test builds the
 * Intent through MainActivity.showDialogDetail or a real key sequence, opens DetailActivity with
 * it, and waits for the list that a worker thread fills. It checks the order and values of the
 * steps, the error view, the saved choice between decimal and exact result, and which screen a
 * step's detail button opens.
 */
package com.calnera.kidscalculator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnera.kidscalculator.MainActivity;
import com.calnera.kidscalculator.MainScreen;
import com.calnera.kidscalculator.R;
import com.calnera.kidscalculator.adapter.AdapterDetail;
import com.calnera.kidscalculator.dattinh.DatTinhActivity;
import com.calnera.kidscalculator.model.DetailModel;
import com.calnera.kidscalculator.model.ModelTypeNum;
import com.calnera.kidscalculator.preferen.PreferenceApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /** The Intent the main screen sends when its result is tapped. */
    private static Intent fromMain(String input, String decimal, String exact) {
        // The main activity is built but not taken through setup; showDialogDetail alone produces
        // the Intent, which Robolectric records instead of starting.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        main.showDialogDetail(input, decimal, exact);
        return shadowOf(main).getNextStartedActivity();
    }

    private static DetailActivity open(Intent intent) {
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    /** The steps are worked out on a worker thread and shown through the main thread. */
    private static AdapterDetail steps(DetailActivity activity) throws InterruptedException {
        ListView lv = activity.findViewById(R.id.lv_detail);
        // Polls up to 200 times 50 ms, about 10 seconds, idling the main looper each time so
        // results posted from the worker reach the adapter.
        for (int i = 0; i < 200 && lv.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (AdapterDetail) lv.getAdapter();
    }

    private static String z(long n) {
        return ModelTypeNum.instanceZ(n).getValue();
    }

    @Test
    public void listsTheStepsInOrder() throws Exception {
        // Multiplication comes first: row 0 is the input, 7×3 = 21 is row 1, then 12+21 = 33 is
        // row 2; each step's operands are joined by ⩘ in valueCalc.
        AdapterDetail adapter = steps(open(fromMain("12+7×3", "33", "")));
        assertEquals(3, adapter.getCount());
        assertEquals("12+7×3", adapter.getItem(0).getDetailValues());
        DetailModel mul = adapter.getItem(1);
        assertEquals(z(7) + "⩘" + z(3), mul.getValueCalc());
        assertEquals(z(21), mul.getResult());
        // The regex allows one or more spaces before the equals sign.
        assertTrue(mul.getDetailResult(), mul.getDetailResult().matches("7×3 += 21"));
        assertEquals("12+21", mul.getDetailValues());
        DetailModel add = adapter.getItem(2);
        assertEquals(z(12) + "⩘" + z(21), add.getValueCalc());
        assertEquals(z(33), add.getResult());
        assertEquals("33", add.getDetailValues());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anErrorResultOpensTheErrorView() {
        MainActivity main = MainScreen.start();
        // A real key sequence on the main screen; the test expects its result to be an error,
        // which the detail screen shows in place of the choice of result forms.
        MainScreen.click(main, R.string.bay, R.string.chia, R.string.khong, R.string.bang);
        MainScreen.waitResult(main);
        main.findViewById(R.id.btn_detail_calculation).performClick();
        DetailActivity activity = open(shadowOf(main).getNextStartedActivity());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_detail_error).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_selection).getVisibility());
    }

    @Test
    public void decimalOrExpressionIsSavedAsTheDefault() {
        // Stored 0 selects the decimal form, as the checked box below confirms; the getInteger
        // defaults in the asserts differ from the expected values, so a missing key cannot pass.
        PreferenceApp.getInstance().putValue("default_result", 0);
        DetailActivity activity = open(fromMain("1÷3", "0.3333333333", "≚1_3≜"));
        CheckBox decimal = activity.findViewById(R.id.rd_decimal);
        CheckBox expression = activity.findViewById(R.id.rd_expression);
        assertEquals("0.3333333333", ((TextView) activity.findViewById(R.id.vl_decimal)).getText().toString());
        assertTrue(decimal.isChecked());

        activity.findViewById(R.id.ly_select_expression).performClick();
        assertTrue(expression.isChecked());
        assertFalse(decimal.isChecked());
        assertEquals(1, PreferenceApp.getInstance().getInteger("default_result", 0));
        // The next time the screen opens on the saved choice.
        assertTrue(((CheckBox) open(fromMain("1÷3", "0.3333333333", "≚1_3≜")).findViewById(R.id.rd_expression)).isChecked());

        // Clicking the decimal box itself also switches the choice back and stores 0.
        decimal.performClick();
        assertFalse(expression.isChecked());
        assertEquals(0, PreferenceApp.getInstance().getInteger("default_result", 1));

        // Without an exact form only the decimal choice is offered.
        View noExpression = open(fromMain("1+2", "3", "")).findViewById(R.id.ly_select_expression);
        assertEquals(View.GONE, noExpression.getVisibility());
    }

    /** Taps the detail button of a row and returns the Intent it sends. */
    private static Intent tapStep(DetailActivity activity, int row) throws InterruptedException {
        steps(activity);
        ListView lv = activity.findViewById(R.id.lv_detail);
        // populateItems makes the ListView create its child views so getChildAt finds the row; row
        // is a child index.
        shadowOf(lv).populateItems();
        lv.getChildAt(row).findViewById(R.id.btn_detail).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aSumStepOpensItsColumnWorking() throws Exception {
        // Row 2 is the addition 12+21 and opens the column working with typeDetail 1000.
        Intent next = tapStep(open(fromMain("12+7×3", "33", "")), 2);
        assertEquals(DatTinhActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1000, next.getIntExtra("typeDetail", 0));
        DatTinhActivity column = Robolectric.buildActivity(DatTinhActivity.class, next).setup().get();
        LinearLayout rows = column.findViewById(R.id.layout_detail);
        List<String> texts = new ArrayList<>();
        // Starts at child 1, so the layout's first child is left out; the rest are the aligned
        // lines of the sum.
        for (int i = 1; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i)).getText().toString());
        }
        assertEquals(List.of("  12", "+ 21", "----", "  33"), texts);

        column.findViewById(R.id.ac_back).performClick();
        assertTrue(column.isFinishing());

        // A step of fractions has no column working: it opens the solution.
        next = tapStep(open(fromMain("≚1_2≜+≚1_3≜", "0.8333333333", "≚5_6≜")), 1);
        assertEquals(SolutionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1033, next.getIntExtra("typeDetail", 0));
    }
}
