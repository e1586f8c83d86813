/*
 * Opens DatTinhActivity with the same extras that the detail screen passes to it: a step code, two
 * operands and a result. Each line the activity lays out for the written sum, difference, product
 * or long division is collected as a string. Spacing is compared character for character, so the
 * column alignment is part of what is tested.
 */
package com.calnera.kidscalculator.dattinh;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnera.kidscalculator.R;
import com.calnera.kidscalculator.model.ModelTypeNum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatTinhActivityTest {

    private static String num(String n) {
        // The activity reads operands and results in ModelTypeNum's getValue() encoding, not as
        // plain decimal text.
        return ModelTypeNum.instanceNum(new BigDecimal(n)).getValue();
    }

    /** The rows of the screen as DetailActivity.showDetailSolution opens it. */
    private static List<String> rows(int typeDetail, String a, String b, String result) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DatTinhActivity.class);
        intent.putExtra("typeDetail", typeDetail);
        // The two operands are joined by "⩘", the separator that the detail steps use for "a⩘b".
        intent.putExtra("valueCalc", num(a) + "⩘" + num(b));
        intent.putExtra("result", result);
        intent.putExtra("mode", 0);
        // setup() takes the activity through create, start and resume, so the rows already exist
        // when they are read.
        DatTinhActivity activity = Robolectric.buildActivity(DatTinhActivity.class, intent).setup().get();
        LinearLayout layout = activity.findViewById(R.id.layout_detail);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Every child of layout_detail is taken to be a TextView; any other kind of view would
            // throw ClassCastException here.
            rows.add(((TextView) layout.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    @Test
    public void carriesAndBorrowsStandOverTheirColumn() {
        // 7 + 8 = 15 carries 1 into the tens, and 5 + 6 + 1 = 12 carries 1 into the hundreds, so "
        // 11 " puts a 1 over each of those columns and leaves the units blank.
        assertEquals(List.of("57 + 68 = 125", "  11 ", "   57", "+  68", "-----", "  125"),
                rows(1000, "57", "68", num("125")));
        // 1011 is an addition of two decimals (type 1 each); 5+5 and 2+7+1 both carry, and the sum
        // is padded to "4.00" to keep two decimal places.
        assertEquals(List.of("  1 1 ", "  1.25", "+ 2.75", "------", "  4.00"),
                rows(1011, "1.25", "2.75", num("4")).subList(1, 6));
        // 2 is less than 7, so a 1 is borrowed from the tens, and the "1" stands over that column.
        assertEquals(List.of("  1 ", "  52", "- 17", "----", "  35"),
                rows(2000, "52", "17", num("35")).subList(1, 6));
        // A smaller number less a larger one: the larger on top, the result negative.
        assertEquals(List.of("  8", "- 5", "---", " -3"), rows(2000, "5", "8", num("-3")).subList(1, 5));
    }

    @Test
    public void multiplicationShowsItsPartialProducts() {
        // 123 × 5 = 615 and 123 × 4 = 492; the second partial product is moved one column to the
        // left (the trailing space) before they are added to 5535.
        assertEquals(List.of("   123", "×   45", "------", "   615", "  492 ", "------", "  5535"),
                rows(3000, "123", "45", num("5535")).subList(1, 8));
    }

    @Test
    public void longDivisionEndsWithTheRemainder() {
        // The result is passed as the fraction 157/4; the title shows it as 39.25, but the
        // division stops at the whole quotient: 15 - 12 = 3, 7 is brought down to make 37, 37 - 36
        // = 1.
        List<String> rows = rows(4000, "157", "4", ModelTypeNum.instanceFrac(157, 4).getValue());
        assertEquals(List.of("157 ÷ 4 = 39.25",
                "     39",
                "    ---",
                "4 ) 157",
                "    12",
                "    --",
                "     37",
                "     36",
                "     --",
                "      1",
                "157 = 4 × 39 + 1"), rows);
    }
}
