package com.calnera.kidscalculator.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calnera.kidscalculator.UtilsCalc;
import com.calnera.kidscalculator.model.DetailModel;
import com.calnera.kidscalculator.model.ModelTypeNum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsCalcDetailRulesTest {

    private static List<DetailModel> steps(String input) {
        return new UtilsCalcDetail().getDetail(input).getDetail();
    }

    private static String z(long n) {
        return ModelTypeNum.instanceZ(n).getValue();
    }

    /** The operands of each step, "a⩘b". */
    private static List<String> operands(String input) {
        List<String> list = new ArrayList<>();
        for (DetailModel m : steps(input)) {
            list.add(m.getValueCalc());
        }
        return list;
    }

    private static String texts(String input) {
        StringBuilder sb = new StringBuilder();
        for (DetailModel m : steps(input)) {
            sb.append(m.getDetailValues()).append(" | ").append(m.getDetailResult()).append('\n');
        }
        return sb.toString();
    }

    /** The whole expression as the last step leaves it, without the "+" a product step puts first. */
    private static String last(String input) {
        List<DetailModel> steps = steps(input);
        return steps.get(steps.size() - 1).getDetailValues().replaceFirst("^\\+", "");
    }

    @Test
    public void bracketsThenProductsThenLeftToRight() {
        assertEquals(List.of(z(3) + "⩘" + z(4), z(2) + "⩘" + z(12)), operands("2+3×4"));
        assertEquals(List.of(z(2) + "⩘" + z(3), z(5) + "⩘" + z(4)), operands("(2+3)×4"));
        assertEquals(List.of(z(5) + "⩘" + z(2), z(-9) + "⩘" + z(3), z(8) + "⩘" + z(-3), z(5) + "⩘" + z(3)),
                operands("8-9÷3-(5-2)"));
    }

    /** A step of two plain numbers gets op × 1000 + 10 × type of a + type of b; others open the solution. */
    @Test
    public void eachStepHasTheTypeCodeOfItsOperation() {
        String[] inputs = {"12+21", "52-17", "7×3", "8÷4", "1.5+2", "0.5×0.2", "≚1_4≜+≚1_6≜"};
        int[] codes = {1000, 2000, 3000, 4000, 1010, 3011, 1033};
        for (int i = 0; i < inputs.length; i++) {
            List<DetailModel> steps = steps(inputs[i]);
            assertEquals(inputs[i], 1, steps.size());
            assertEquals(inputs[i], codes[i], steps.get(0).getTypeDetail());
            assertTrue(inputs[i], steps.get(0).isShowDetail());
        }
    }

    /** ¼ + ⅙ is taken over 12, not 24: no reduction step follows. */
    @Test
    public void aFractionSumGoesOverTheCommonDenominator() {
        List<DetailModel> steps = steps("≚1_4≜+≚1_6≜");
        assertEquals(1, steps.size());
        assertTrue(steps.get(0).getDetailResult(), steps.get(0).getDetailResult().endsWith("= ≚5_12≜"));
        assertEquals(ModelTypeNum.instanceFrac(5, 12).getValue(), steps.get(0).getResult());
    }

    @Test
    public void aRootGivesUpItsSquareFactors() {
        assertEquals("2⪱3⪲ | ⪱12⪲ = 2⪱3⪲\n", texts("⪱12⪲"));
        // A root of a root becomes one root of the product of the indices, then simpler.
        assertEquals("⪳6_8⪴ | ⪳3_⪱8⪲⪴ = ⪳6_8⪴\n⪱2⪲ | ⪳6_8⪴ = ⪱2⪲\n", texts("⪳3_⪱8⪲⪴"));
        assertEquals("⪳4_8⪴ | ⪱⪱8⪲⪲ = ⪳4_8⪴\n", texts("⪱⪱8⪲⪲"));
    }

    @Test
    public void aQuotientOfPowersOfOneBaseSubtractsTheExponents() {
        assertTrue(texts("2⪵5⪶÷2⪵3⪶").startsWith("2⪵5 - 3⪶ | 2⪵5⪶ ÷ 2⪵3⪶ = 2⪵5 - 3⪶\n"));
    }

    /** The steps end at the result that "=" shows. */
    @Test
    public void theStepsEndAtTheResultOfEquals() throws Exception {
        String[][] cases = {
                {"⪳3_(-2)⪵3⪶⪴", "-2"}, {"⪳3_(-2)⪵9⪶⪴", "-8"}, // an odd root keeps the sign
                {"⪳4_(-2)⪵6⪶⪴", "2⪱2⪲"}, // an even power drops the sign before the root
                {"⪳3_⪳⪱2⪲_5⪴⪴", "1.4613317156"},
                {"⪱⪳3_⪳⪱2⪲_5⪴⪴⪲", "1.2088555396"}, {"⪳5_⪱(2⪵3⪶)⪵2⪶⪲⪴", "⪳5_8⪴"},
                {"⪱⪱3⪲⪵3⪶⪲", "⪳4_27⪴"}, // the power of the inner root stays
                {"⪱⪱4⪲⪵3⪶⪲", "2⪱2⪲"}, {"⪱4⪲⪵3⪶⪵2⪶", "64"}, // √4 under a power comes out whole
                {"⪳2_0.0002⪴", "≚⪱2⪲_100≜"},
                {"2⪵3⪶×3⪵4⪶", "648"},
        };
        for (String[] c : cases) {
            assertEquals(c[0], c[1], last(c[0]));
            assertEquals(c[0], c[1], UtilsCalc.calcResult(c[0]).getDisplayReal());
        }
    }

    /** A ≚ group without its ≜ or its '_', or an operator with nothing after it, is no known form. */
    @Test
    public void theClassifierTurnsDownUnfinishedFractions() {
        for (String s : new String[]{"≚1_2+3", "≚3≜+1", "≚1_2≜+≚3≜", "-≚1_2≜+"}) {
            assertEquals(s, -1, UtilsDetail.parserDetail(s));
        }
        assertEquals(4, UtilsDetail.parserDetail("-≚1_2≜+3"));
    }
}
