package com.calnera.kidscalculator.grapfic;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.calnera.kidscalculator.Constant;
import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.Utils4;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out a solution text: ⩚ line breaks, ≰…≱ title, ⊑size⩙…⊒ title2, ≁type⩘size⩙…≃ text
 * blocks and ⊧t⩙…⊪ inline math. Words and math boxes wrap to widthParents. With rtl (Arabic)
 * every line is aligned right and its items run from right to left; a math box itself stays left
 * to right.
 */
public class DrawAll extends DrawMathBase {

    private final Paint paint;
    private Perspective2 perspective;
    private String values = "";
    private boolean rtl = false;
    private List<Line> lines;
    private float widthLayout, textSizeLayout;

    private static class Style {
        final float size;
        final boolean bold;
        // Gap under each line, as a share of the char height.
        final float gap;

        Style(float size, boolean bold, float gap) {
            this.size = size;
            this.bold = bold;
            this.gap = gap;
        }
    }

    private static class Item {
        final String value;
        final boolean math;
        final boolean space;
        final Style style;
        final float charH;
        float x, width, up, down;

        Item(String value, boolean math, boolean space, Style style, float charH) {
            this.value = value;
            this.math = math;
            this.space = space;
            this.style = style;
            this.charH = charH;
        }
    }

    private static class Line {
        final List<Item> items = new ArrayList<>();
        // Width up to the end of the last item that is not a space.
        float width, up, down, gap;
    }

    public DrawAll(Paint paint) {
        this.paint = paint;
    }

    public void setPerspective(Perspective2 perspective) {
        this.perspective = perspective;
    }

    public void setValues(String values, boolean rtl) {
        this.values = updateValues(values);
        this.rtl = rtl;
        lines = null;
    }

    @Override
    public String getValues() {
        return values;
    }

    private float getMargin() {
        return 4 * Utils4.getDensity();
    }

    /**
     * {width, height} of the document wrapped to widthParents, margins included.
     */
    @Override
    public float[] getSizeDraw(Paint paint) {
        List<Line> list = getLines();
        float w = 0;
        float h = 0;
        for (Line line : list) {
            if (line.width > w) w = line.width;
            h += line.up + line.down + line.gap;
        }
        return new float[]{w + 2 * getMargin(), h + 2 * getMargin()};
    }

    @Override
    public void run(Canvas canvas, Paint paint) {
        List<Line> list = getLines();
        float[] size = getSizeDraw(paint);
        float tx = 0;
        float ty = 0;
        if (perspective != null) {
            // Only what does not fit can be panned; a pan from a longer text is brought back
            // within the new bounds.
            float overX = Math.max(0, size[0] - widthParents);
            perspective.setMinTransactionX(rtl ? 0 : -overX);
            perspective.setMaxTransactionX(rtl ? overX : 0);
            perspective.setMinTranslateY(Math.min(0, heightParents - size[1]));
            perspective.setMaxTransacteY(0);
            perspective.translate(0, 0);
            tx = perspective.getmSurfaceTranslationX();
            ty = perspective.getmSurfaceTranslationY();
        }
        setupPaint(paint);
        paint.setStrokeWidth(1.7f * Utils4.getDensity());
        float margin = getMargin();
        float y = margin + ty;
        for (Line line : list) {
            float axis = y + line.up;
            for (Item item : line.items) {
                if (item.space) continue;
                float x = rtl ? widthParents - margin - item.x - item.width : margin + item.x;
                x += tx;
                paint.setColor(colorOfText);
                paint.setTextSize(item.style.size);
                paint.setFakeBoldText(item.style.bold);
                if (item.math) {
                    drawMain(canvas, paint, x, axis, item.value, item.style.size, item.charH);
                } else {
                    canvas.drawText(item.value, x, axis + item.charH / 2f - 2, paint);
                }
            }
            y += line.up + line.down + line.gap;
        }
        paint.setFakeBoldText(false);
    }

    private void setupPaint(Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setFakeBoldText(false);
        try {
            paint.setTypeface(Utils.fontDefault);
        } catch (Exception e) {
            Utils.LOG_ERROR("Error: settype");
        }
    }

    /**
     * The layout is kept until the text, the width or the text size changes.
     */
    private List<Line> getLines() {
        if (lines == null || widthLayout != widthParents || textSizeLayout != textSize) {
            widthLayout = widthParents;
            textSizeLayout = textSize;
            setupPaint(paint);
            lines = new Layout(widthParents - 2 * getMargin()).build(values);
            paint.setFakeBoldText(false);
        }
        return lines;
    }

    /**
     * One pass over the markup that fills lines left to right as items are met.
     */
    private class Layout {
        private final float widthMax;
        private final List<Line> result = new ArrayList<>();
        private final MeasurHeightAdd measurHeight = new MeasurHeightAdd();
        private Line line = new Line();
        private float x = 0;

        Layout(float widthMax) {
            this.widthMax = widthMax;
        }

        List<Line> build(String doc) {
            parse(doc, new Style(textSize, false, 0.3f));
            endLine();
            return result;
        }

        /**
         * Returns the index of the closer that matches the opener at i, or the end of s when it
         * is missing.
         */
        private int getEnd(String s, int i, char open, char close) {
            int end = Utils4.getEndCharTien(open, close, s, i + 1);
            return end < s.length() && s.charAt(end) == close ? end : s.length();
        }

        private void parse(String s, Style style) {
            StringBuilder word = new StringBuilder();
            int i = 0;
            while (i < s.length()) {
                char c = s.charAt(i);
                int end;
                String inner;
                switch (c) {
                    case Constant.ENTER_CH:
                        addWord(word, style);
                        breakLine(style);
                        i++;
                        break;
                    case ' ':
                        addWord(word, style);
                        addItem(new Item(" ", false, true, style, charH(style)));
                        i++;
                        break;
                    case Constant.H1_L_CH:
                        addWord(word, style);
                        end = getEnd(s, i, Constant.H1_L_CH, Constant.H1_R_CH);
                        block(s.substring(i + 1, end),
                                new Style(textSize * 1.4f, true, style.gap));
                        i = end + 1;
                        break;
                    case Constant.H2_L_CH:
                        // ⊑size⩙…⊒: size is the title's text size in dp.
                        addWord(word, style);
                        end = getEnd(s, i, Constant.H2_L_CH, Constant.H2_R_CH);
                        inner = s.substring(i + 1, end);
                        int sep = inner.indexOf(Constant.NGAN1_CH);
                        float size = sep == -1 ? textSize
                                : getInt(inner.substring(0, sep), 15) * Utils4.getDensity();
                        block(inner.substring(sep + 1), new Style(size, true, style.gap));
                        i = end + 1;
                        break;
                    case Constant.TEXT_L_CH:
                        // ≁type⩘size⩙…≃: size is the gap under each line, in percent of the char
                        // height (inferred; no caller reads it back).
                        addWord(word, style);
                        end = getEnd(s, i, Constant.TEXT_L_CH, Constant.TEXT_R_CH);
                        inner = s.substring(i + 1, end);
                        int sepText = inner.indexOf(Constant.NGAN1_CH);
                        float gap = style.gap;
                        if (sepText != -1) {
                            String param = inner.substring(0, sepText);
                            gap = getInt(param.substring(param.indexOf(Constant.NGAN_CH) + 1), 30)
                                    / 100f;
                        }
                        block(inner.substring(sepText + 1), new Style(textSize, false, gap));
                        i = end + 1;
                        break;
                    case Constant.MATH_L_CH:
                        // ⊧t⩙…⊪: the math box is kept whole on one line.
                        addWord(word, style);
                        end = getEnd(s, i, Constant.MATH_L_CH, Constant.MATH_R_CH);
                        inner = s.substring(i + 1, end);
                        addMath(inner.substring(inner.indexOf(Constant.NGAN1_CH) + 1), style);
                        i = end + 1;
                        break;
                    default:
                        word.append(c);
                        i++;
                        break;
                }
            }
            addWord(word, style);
        }

        private int getInt(String s, int byDefault) {
            try {
                return Integer.parseInt(s.trim());
            } catch (NumberFormatException e) {
                return byDefault;
            }
        }

        /**
         * A title or text block starts and ends its own lines. An empty one takes no room.
         */
        private void block(String content, Style style) {
            endLine();
            parse(content, style);
            endLine();
        }

        private float charH(Style style) {
            paint.setTextSize(style.size);
            paint.setFakeBoldText(style.bold);
            return Utils.measurChar(paint);
        }

        private void addWord(StringBuilder word, Style style) {
            if (word.length() == 0) return;
            Item item = new Item(word.toString(), false, false, style, charH(style));
            item.width = paint.measureText(item.value);
            item.up = item.charH / 2f;
            item.down = item.charH / 2f - 2 + paint.descent();
            addItem(item);
            word.setLength(0);
        }

        private void addMath(String value, Style style) {
            Item item = new Item(value, true, false, style, charH(style));
            item.width = MeasurFrac.drawMain(paint, 0, value, style.size).xEnd();
            Float[] minMax = measurHeight.getMinAndMax(paint, 0, value, style.size, item.charH);
            item.up = item.charH / 2f - minMax[0];
            item.down = item.charH / 2f + minMax[1];
            addItem(item);
        }

        private void addItem(Item item) {
            if (item.space) {
                // No line starts with a space.
                if (line.items.isEmpty()) return;
                paint.setTextSize(item.style.size);
                item.width = paint.measureText(" ");
            } else if (!line.items.isEmpty() && x + item.width > widthMax) {
                endLine();
            }
            item.x = x;
            x += item.width;
            if (line.items.isEmpty()) line.gap = item.style.gap * item.charH;
            line.items.add(item);
            if (!item.space) line.width = x;
            line.up = Math.max(line.up, item.up);
            line.down = Math.max(line.down, item.down);
        }

        /**
         * ⩚ ends the line; on an empty line it leaves a blank line one char high.
         */
        private void breakLine(Style style) {
            if (line.items.isEmpty()) {
                float charH = charH(style);
                line.up = charH / 2f;
                line.down = charH / 2f;
                line.gap = style.gap * charH;
                result.add(line);
                line = new Line();
                x = 0;
            } else {
                endLine();
            }
        }

        private void endLine() {
            if (!line.items.isEmpty()) {
                result.add(line);
                line = new Line();
            }
            x = 0;
        }
    }
}
