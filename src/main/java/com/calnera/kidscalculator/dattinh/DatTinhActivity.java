package com.calnera.kidscalculator.dattinh;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnera.kidscalculator.R;
import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.Utils4;
import com.calnera.kidscalculator.model.ModelTypeNum;
import com.calnera.kidscalculator.ui.BaseActivity;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Written (column) working of one +, -, × or ÷ step of the detail list. typeDetail / 1000 is the
 * operation (1 +, 2 -, 3 ×, 4 ÷), valueCalc the two operands "a⩘b" and result the step's value,
 * both in ModelTypeNum.getValue() form. Every line is one monospace text row, so the digits of all
 * rows line up.
 */
public class DatTinhActivity extends BaseActivity {

    private LinearLayout layoutDetail;
    private String decimalSeparator;

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dattinh_activity);
        ImageView img_back = findViewById(R.id.ac_back);
        img_back.setOnClickListener(v -> super.onBackPressed());
        layoutDetail = findViewById(R.id.layout_detail);
        decimalSeparator = Utils.getDecemalSacparator();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            showDatTinh(extras.getInt("typeDetail"), extras.getString("valueCalc"), extras.getString("result"));
        }
    }

    /**
     * A value that cannot be read, or a division of numbers that are not whole, leaves the
     * working out; the error is only logged.
     */
    private void showDatTinh(int typeDetail, String valueCalc, String result) {
        try {
            List<String> values = Utils4.splitValue2(valueCalc, '\u2a58');
            BigDecimal a = number(ModelTypeNum.instanceByValue(values.get(0)).calculate());
            BigDecimal b = number(ModelTypeNum.instanceByValue(values.get(1)).calculate());
            String rs = ModelTypeNum.instanceByValue(result).getDisplayInline();
            int op = typeDetail / 1000;
            String[] signs = {"+", "-", "×", "÷"};
            addRow(show(a) + " " + signs[op - 1] + " " + Utils.getAddNgoac(show(b)) + " = " + rs,
                    getResources().getColor(R.color.result_his));
            List<String> rows;
            if (op == 1) {
                rows = addOrSub(a, b);
            } else if (op == 2) {
                rows = addOrSub(a, b.negate());
            } else if (op == 3) {
                rows = multiply(a, b);
            } else {
                rows = divide(a, b);
            }
            int color = getResources().getColor(R.color.calculation_his);
            int colorCarry = getResources().getColor(R.color.colorAccent);
            for (String row : rows) {
                // Carry and borrow rows start with a tab, which is not shown.
                if (row.startsWith("\t")) {
                    addRow(row.substring(1), colorCarry);
                } else {
                    addRow(row, color);
                }
            }
        } catch (Exception e) {
            Utils.LOG_ERROR("DatTinh: " + e.getMessage());
        }
    }

    private void addRow(String text, int color) {
        TextView tv = new TextView(this);
        tv.setTypeface(Typeface.MONOSPACE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_20));
        tv.setTextColor(color);
        tv.setText(text);
        layoutDetail.addView(tv);
    }

    private static BigDecimal number(BigDecimal value) {
        value = value.stripTrailingZeros();
        return value.scale() < 0 ? value.setScale(0) : value;
    }

    private String show(BigDecimal value) {
        return value.toPlainString().replace(".", decimalSeparator);
    }

    /**
     * a + b in columns on the magnitudes: equal signs add them, unequal signs take the smaller
     * from the larger. Rows: carries (or borrows), the two operands, the rule and the result, all
     * aligned on the decimal point. A carry or borrow "1" stands over the column it goes to.
     */
    private List<String> addOrSub(BigDecimal a, BigDecimal b) {
        BigDecimal sum = a.add(b);
        boolean isAdd = a.signum() * b.signum() >= 0;
        BigDecimal top = a.abs();
        BigDecimal bottom = b.abs();
        if (!isAdd && top.compareTo(bottom) < 0) {
            top = b.abs();
            bottom = a.abs();
        }
        BigDecimal res = isAdd ? top.add(bottom) : top.subtract(bottom);

        int intW = Math.max(intPart(top).length(), Math.max(intPart(bottom).length(), intPart(res).length()));
        int fracW = Math.max(fracPart(top).length(), fracPart(bottom).length());
        char[] carries = blank(width(intW, fracW));
        boolean hasCarry = false;
        int carry = 0;
        for (int p = -fracW; p < intW; p++) {
            int d = isAdd ? digit(top, p) + digit(bottom, p) + carry : digit(top, p) - digit(bottom, p) - carry;
            if (isAdd) {
                carry = d / 10;
            } else {
                carry = d < 0 ? 1 : 0;
            }
            if (carry > 0 && p + 1 < intW) {
                carries[column(p + 1, intW)] = '1';
                hasCarry = true;
            }
        }

        List<String> rows = new ArrayList<>();
        if (hasCarry) {
            rows.add("\t  " + new String(carries));
        }
        rows.add("  " + field(top, intW, fracW));
        rows.add((isAdd ? "+ " : "- ") + field(bottom, intW, fracW));
        rows.add(rule(2 + width(intW, fracW)));
        rows.add(signed("  " + field(res, intW, fracW), sum.signum() < 0));
        return rows;
    }

    /**
     * a × b on the magnitudes: the operands right-aligned, one partial product for each digit of
     * the lower operand (each one column further left) and their sum, the decimal point put back
     * with as many decimals as both operands have together.
     */
    private List<String> multiply(BigDecimal a, BigDecimal b) {
        BigInteger top = a.abs().unscaledValue();
        String bottom = b.abs().unscaledValue().toString();
        int scale = Math.max(a.scale(), 0) + Math.max(b.scale(), 0);
        BigInteger product = top.multiply(b.abs().unscaledValue());
        String res = new BigDecimal(product, scale).toPlainString().replace(".", decimalSeparator);

        List<String> texts = new ArrayList<>();
        List<Integer> offsets = new ArrayList<>();
        texts.add(show(a.abs()));
        offsets.add(0);
        texts.add(show(b.abs()));
        offsets.add(0);
        int n = bottom.length();
        if (n > 1) {
            for (int i = 0; i < n; i++) {
                BigInteger d = BigInteger.valueOf(bottom.charAt(n - 1 - i) - '0');
                texts.add(top.multiply(d).toString());
                offsets.add(i);
            }
        }
        texts.add(signed(res, a.signum() * b.signum() < 0));
        offsets.add(0);

        int w = 0;
        for (int i = 0; i < texts.size(); i++) {
            w = Math.max(w, texts.get(i).length() + offsets.get(i));
        }
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < texts.size(); i++) {
            String text = texts.get(i);
            int offset = offsets.get(i);
            String row = (i == 1 ? "× " : "  ") + spaces(w - offset - text.length()) + text + spaces(offset);
            rows.add(row);
            if (i == 1 || (n > 1 && i == texts.size() - 2)) {
                rows.add(rule(2 + w));
            }
        }
        return rows;
    }

    /**
     * Long division of the magnitudes: the quotient over the dividend, then for each digit brought
     * down the number reached, the quotient digit times the divisor and the rule; the last row is
     * the remainder, and a closing line reads dividend = divisor × quotient + remainder.
     */
    private List<String> divide(BigDecimal a, BigDecimal b) {
        BigInteger dividend = a.abs().toBigIntegerExact();
        BigInteger divisor = b.abs().toBigIntegerExact();
        String digits = dividend.toString();
        String head = divisor + " ) ";
        int l = head.length();
        int n = digits.length();

        char[] quotient = blank(l + n);
        List<String> steps = new ArrayList<>();
        BigInteger cur = BigInteger.ZERO;
        boolean started = false;
        for (int i = 0; i < n; i++) {
            cur = cur.multiply(BigInteger.TEN).add(BigInteger.valueOf(digits.charAt(i) - '0'));
            if (!started && cur.compareTo(divisor) < 0 && i < n - 1) {
                continue;
            }
            BigInteger[] qr = cur.divideAndRemainder(divisor);
            quotient[l + i] = (char) ('0' + qr[0].intValue());
            String curText = cur.toString();
            String prod = qr[0].multiply(divisor).toString();
            if (started) {
                steps.add(endAt(curText, l + i));
            }
            steps.add(endAt(prod, l + i));
            steps.add(endAt(rule(Math.max(curText.length(), prod.length())), l + i));
            started = true;
            cur = qr[1];
        }
        steps.add(endAt(cur.toString(), l + n - 1));

        List<String> rows = new ArrayList<>();
        rows.add(new String(quotient));
        rows.add(spaces(l) + rule(n));
        rows.add(head + digits);
        rows.addAll(steps);
        BigInteger[] qr = dividend.divideAndRemainder(divisor);
        rows.add(digits + " = " + divisor + " × " + qr[0] + " + " + qr[1]);
        return rows;
    }

    private static String intPart(BigDecimal value) {
        String s = value.toPlainString();
        int dot = s.indexOf('.');
        return dot == -1 ? s : s.substring(0, dot);
    }

    private static String fracPart(BigDecimal value) {
        String s = value.toPlainString();
        int dot = s.indexOf('.');
        return dot == -1 ? "" : s.substring(dot + 1);
    }

    /**
     * The digit of place p (0 units, 1 tens, -1 tenths ...), 0 where the number has none.
     */
    private static int digit(BigDecimal value, int p) {
        String s = p >= 0 ? intPart(value) : fracPart(value);
        int i = p >= 0 ? s.length() - 1 - p : -p - 1;
        return i >= 0 && i < s.length() ? s.charAt(i) - '0' : 0;
    }

    private static int width(int intW, int fracW) {
        return fracW > 0 ? intW + 1 + fracW : intW;
    }

    private static int column(int p, int intW) {
        return p >= 0 ? intW - 1 - p : intW - p;
    }

    /**
     * The number in a field of intW integer places and fracW decimals, its point at column intW.
     */
    private String field(BigDecimal value, int intW, int fracW) {
        String in = intPart(value);
        String fr = fracPart(value);
        String s = spaces(intW - in.length()) + in;
        if (fracW > 0) {
            s += (fr.isEmpty() ? " " : decimalSeparator) + fr + spaces(fracW - fr.length());
        }
        return s;
    }

    /**
     * Puts "-" right before the first digit.
     */
    private static String signed(String row, boolean negative) {
        if (!negative) {
            return row;
        }
        String t = row.trim();
        int i = row.indexOf(t);
        return i > 0 ? row.substring(0, i - 1) + "-" + row.substring(i) : "-" + row;
    }

    private static String endAt(String text, int col) {
        return spaces(col + 1 - text.length()) + text;
    }

    private static char[] blank(int n) {
        char[] c = new char[n];
        Arrays.fill(c, ' ');
        return c;
    }

    private static String spaces(int n) {
        return new String(blank(Math.max(n, 0)));
    }

    private static String rule(int n) {
        return new String(blank(n)).replace(' ', '-');
    }
}
