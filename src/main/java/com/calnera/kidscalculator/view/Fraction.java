/*
 * Shows one calculation result in a drawn result view and switches it between two texts:
 * mKqFormated from getDisplayInline and kqRutGon from getDisplayReal(true). setKetQuaThuc stores
 * the result, then setupketqua builds both texts on a ChildExecutor thread, and firstShow picks
 * one on the UI thread from the DEFAULT_OUTPUT preference. clickStoD then flips between them. show
 * posts every redraw to the UI thread, while the text fields are written from both threads. The
 * error paths set isError, which blocks switching and makes the detail dialog use its error mode
 * until clearResult resets it.
 */
package com.calnera.kidscalculator.view;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnera.kidscalculator.MainActivity;
import com.calnera.kidscalculator.R;
import com.calnera.kidscalculator.UtilsNew;
import com.calnera.kidscalculator.bigdecimal.BigNumber;
import com.calnera.kidscalculator.grapfic.DrawKetQua;
import com.calnera.kidscalculator.grapfic.MyMathResult;
import com.calnera.kidscalculator.grapfic.Perspective2;
import com.calnera.kidscalculator.grapfic.TouchListenerDrawMath;
import com.calnera.kidscalculator.model.ModelTypeNum;
import com.calnera.kidscalculator.preferen.PreferenceApp;
import com.calnera.kidscalculator.task.ChildExecutor;

public class Fraction {

    private final MainActivity mMain;

    private LinearLayout layoutKetQua;

    private DrawKetQua drawKetQua;
    private MyMathResult kqStand;

    /**
     * Read by clickStoD to choose which text to switch to next.
     */
    private boolean isShowRutGon = false;
    /**
     * Inline result text, which is also what the detail dialog receives. After showError(num) it
     * holds the raw data of num instead.
     */
    private String mKqFormated = "";
    /**
     * Alternate result text. Empty means there is no alternate, so showKetKqRutGon falls back to
     * the inline text.
     */
    private String kqRutGon = "";
    /**
     * Input expression for the detail dialog. The dialog is not opened while it is empty.
     */
    private String values = "";


    private ModelTypeNum resultNum;

    private boolean isError = false;


    public Fraction(MainActivity mMain, View view) {
        this.mMain = mMain;
        initStand(view);
    }


    /**
     * Both the detail button and a tick on the drawn result open the detail dialog. The
     * Perspective2 is shared by the drawer and the touch listener, so gestures act on the same
     * view the text is drawn with, and each touch invalidates the view so it redraws.
     */
    private void initStand(View view) {
        layoutKetQua = view.findViewById(R.id.layout_show_ketqua);

        ImageView btnDetail = view.findViewById(R.id.btn_detail_calculation);
        btnDetail.setOnClickListener(v -> showDialogDetail());

        kqStand = view.findViewById(R.id.draw_ketqua_stand);
        drawKetQua = new DrawKetQua();
        kqStand.setDrawKetQua(drawKetQua);
        Perspective2 ps = new Perspective2(kqStand.getHolder());
        drawKetQua.setPerspective(ps);
        drawKetQua.setColorText(Color.parseColor("#602D06"));

        TouchListenerDrawMath tch = new TouchListenerDrawMath(ps);
        tch.setTouchViewListener(() -> {
            kqStand.invalidate();
        });
        tch.setTickListener(f -> showDialogDetail());
        kqStand.setOnTouchListener(tch);
    }

    private void showDialogDetail() {
        if (isError) {
            // Error results open the detail dialog only when the input is known, with mode -1 for
            // its error view.
            if (!values.isEmpty())
                mMain.showDialogDetail(values, mKqFormated, -1);
            return;
        }
        // A normal result needs formatted text, a result and its input before the dialog can open.
        if (UtilsNew.isEmpty(mKqFormated) || resultNum == null || UtilsNew.isEmpty(values))
            return;

        int type = resultNum.getType();
        // Types accepted by haveStand also pass getDisplayReal(true) as a third text. Type -1 and
        // any failing conversion pass "" instead.
        if (haveStand(type)) {
            String stand = "";
            if (type != -1)
                try {
                    stand = resultNum.getDisplayReal(true);
                } catch (Exception ignored) {
                }
            mMain.showDialogDetail(values, mKqFormated, stand);
        } else mMain.showDialogDetail(values, mKqFormated, "");
    }

    /**
     * Safe to call from the background thread because the work is posted to the UI thread. Text
     * without "=" gets a prefix, so "12" is drawn as "= 12" while "x = 3" stays as it is.
     * resetDraw followed by requestLayout makes the view measure the new text again.
     */
    private void show(String kq) {
        mMain.runOnUiThread(() -> {
            showLayoutKetQua();
            if (!UtilsNew.isEmpty(kq)) {
                if (kq.contains("=")) drawKetQua.setText(kq);
                else drawKetQua.setText("= " + kq);
            } else drawKetQua.setText("");
            kqStand.resetDraw();
            kqStand.requestLayout();
        });
    }

    /**
     * Redraws the current text on the calling thread without changing it.
     */
    public void redrawKetQua(){
        kqStand.resetDraw();
        kqStand.requestLayout();
    }


    private void showLayoutKetQua() {
        layoutKetQua.setVisibility(View.VISIBLE);
    }

    /**
     * The posted show call carries its own text, so setting mKqFormated afterwards does not change
     * what is drawn.
     */
    public void showError() {
        isError = true;
        show("Math error");
        mKqFormated = "Math error";
        isShowRutGon = false;
    }

    /**
     * A failed getDisplayReal leaves both the stored and the drawn text empty. kqRutGon is not
     * computed here.
     */
    public void showValues(ModelTypeNum kqThucNum) {
        String ktKqThuc;
        try {
            ktKqThuc = kqThucNum.getDisplayReal();
        } catch (Exception e) {
            ktKqThuc = "";
        }
        resultNum = kqThucNum;
        mKqFormated = ktKqThuc;

        isShowRutGon = true;
        show(ktKqThuc);
    }

    /**
     * mKqFormated changes only when s parses as a number. Otherwise the previous value stays,
     * although s is still drawn.
     */
    public void showFact(String s) {
        try {
            mKqFormated = BigNumber.parseBigDecimal(s).toString();
        } catch (Exception e) {
        }

        isShowRutGon = true;
        show(s);
    }

    /**
     * Does nothing without a result or while an error is shown.
     */
    public void clickStoD() {
        if (resultNum == null || isError)
            return;
        if (!isShowRutGon) showKetKqRutGon();
        else showKetQuaThuc();
    }

    /**
     * Null is ignored, so the previous result stays on screen.
     */
    public void setKetQuaThuc(ModelTypeNum kqTHuc) {
        if (kqTHuc != null) {
            resultNum = kqTHuc;
            taskFormat();
        }
    }

    public void setValues(String values) {
        this.values = values;
    }

    private void setupketqua() {
        int type = resultNum.getType();
        String s1 = "";
        if (type == -1) {
            String kq = resultNum.getData();
            if (kq.contains("\u2a58")) {
                String[] arr = kq.split("\u2a58");
                String s2 = "";
                for (String s : arr) {
                    if (!s.isEmpty()) {
                        try {
                            if (s.startsWith("\u22bd")) {
                                ModelTypeNum num = ModelTypeNum.instanceByValue(s.substring(1));
                                s1 += num.getDisplayInline() + " ;";
                                s2 += num.getDisplayReal(true) + " ;";
                            } else {
                                int index = s.indexOf("\u22bd");
                                String name = s.substring(0, index);
                                ModelTypeNum num = ModelTypeNum.instanceByValue(s.substring(index + 1));
                                s1 += name + " = " + num.getDisplayInline() + " ;";
                                s2 += name + " = " + num.getDisplayReal(true) + " ;";
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
                // Only the final ';' is cut, so "a = 1 ;b = 2 ;" becomes "a = 1 ;b = 2 " with the
                // trailing space kept.
                if (s1.endsWith(";")) s1 = s1.substring(0, s1.length() - 1);
                if (s2.endsWith(";")) s2 = s2.substring(0, s2.length() - 1);
                mKqFormated = s1;
                kqRutGon = s2;
            } else if (kq.contains("\u22bd")) {
                try {
                    if (kq.startsWith("\u22bd")) {
                        ModelTypeNum num = ModelTypeNum.instanceByValue(kq.substring(1));
                        mKqFormated = num.getDisplayInline();
                        kqRutGon = num.getDisplayReal(true);
                    } else {
                        int i = kq.indexOf("\u22bd");
                        String name = kq.substring(0, i);
                        ModelTypeNum num = ModelTypeNum.instanceByValue(kq.substring(i + 1));
                        mKqFormated = name + " = " + num.getDisplayInline();
                        kqRutGon = name + " = " + num.getDisplayReal(true);
                    }
                } catch (Exception e2) {
                    // Here only mKqFormated becomes "Error"; kqRutGon keeps its earlier value.
                    mKqFormated = "Error";
                }
            } else {
                try {
                    mKqFormated = resultNum.getDisplayInline();
                    kqRutGon = resultNum.getDisplayReal(true);

                } catch (Exception e) {
                    mKqFormated = "Error";
                }
            }
        } else {
            try {
                mKqFormated = resultNum.getDisplayInline();
                if (haveStand(resultNum.getType()))
                    kqRutGon = resultNum.getDisplayReal(true);
                else kqRutGon = "";
            } catch (Exception e) {
                mKqFormated = "Error";
            }
        }
    }

    public ModelTypeNum getResultNum() {
        return resultNum;
    }

    /**
     * Formatting has to finish before firstShow reads the texts, so firstShow is posted only after
     * setupketqua returns.
     */
    private void taskFormat() {
        RunnableWithFormat run = new RunnableWithFormat() {
            @Override
            protected void run() {
                mMain.runOnUiThread(() -> firstShow());
            }
        };
        taskFormat(run);
    }

    private void taskFormat(RunnableWithFormat run) {
        // The lambda returns null, so it is passed to the executor as a value-returning task.
        ChildExecutor.getInstance().execute(() -> {
            setupketqua();
            run.run();
            return null;
        });
    }

    private void firstShow() {
        if (resultNum != null) {
            // A value of 1 shows the alternate text first. Any other value, including the default
            // 0, shows the inline text.
            int defaultResult = PreferenceApp.getInstance().getInteger(PreferenceApp.preferenKey.DEFAULT_OUTPUT, 0);
            if (defaultResult == 1) showKetKqRutGon();
            else showKetQuaThuc();
        }
    }

    /**
     * isError is cleared at once. The rest runs only when a result exists, on the UI thread. The
     * fields reset only if inline text exists, but the layout is hidden either way.
     */
    public void clearResult() {
        isError = false;
        if (resultNum != null) {
            mMain.runOnUiThread(() -> {
                if (!UtilsNew.isEmpty(mKqFormated)) {
                    isShowRutGon = false;
                    mKqFormated = "";
                    kqRutGon = "";
                    resultNum = null;
                    values = "";
                    drawKetQua.setText("");
                    kqStand.resetDraw();
                    kqStand.invalidate();
                }
                layoutKetQua.setVisibility(View.GONE);
            });
        }
    }

    /**
     * num must be non-null, since its data becomes the detail text while the view shows "Math
     * error".
     */
    public void showError(ModelTypeNum num) {
        resultNum = num;
        isError = true;
        mKqFormated = num.getData();
        show("Math error");
    }


    private void showKetKqRutGon() {
        if (!kqRutGon.isEmpty()) {
            isShowRutGon = true;
            show(kqRutGon);
        } else showKetQuaThuc();
    }

    /**
     * Empty inline text leaves both the display and isShowRutGon unchanged.
     */
    private void showKetQuaThuc() {
        if (!UtilsNew.isEmpty(mKqFormated)) {
            show(mKqFormated);
            isShowRutGon = false;
        }
    }

    /**
     * Result types that have an alternate text from getDisplayReal(true).
     */
    private boolean haveStand(int type) {
        return type == 1 || type == 3 || type == 4 || type == 5 || type == 6 || type == -1;
    }

    abstract static class RunnableWithFormat {
        protected abstract void run();
    }
}
