/*
 * Runs the main screen of a kids' calculator. It builds a keyboard of five-key rows on a
 * background thread and turns key presses into edits of an expression held by a PaserValues
 * object. Results are shown through a Fraction view. Startup is split: afterOnCreate inflates the
 * layout and starts building the keys, while a ChildExecutor task builds the drawing surface and
 * parser, then posts afterCreate to the UI thread to restore any input saved in onPause. The equal
 * key either computes a plain expression on the executor or, for input containing "=", solves an
 * equation or checks a true/false statement on the UI thread, and every path ends in setupResult.
 * The isClickBang flag marks that a result is on screen, and most key handlers first leave that
 * state before editing.
 */
package com.calnera.kidscalculator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.calnera.kidscalculator.adapter.AdapterSimple2;
import com.calnera.kidscalculator.csdl.DataDB;
import com.calnera.kidscalculator.equation.PaserEquation;
import com.calnera.kidscalculator.exception.MyException;
import com.calnera.kidscalculator.grapfic.DrawMath;
import com.calnera.kidscalculator.grapfic.MyMath;
import com.calnera.kidscalculator.grapfic.Perspective2;
import com.calnera.kidscalculator.grapfic.TouchListenerDrawMath;
import com.calnera.kidscalculator.model.History;
import com.calnera.kidscalculator.model.ModelTypeNum;
import com.calnera.kidscalculator.preferen.PreferenceApp;
import com.calnera.kidscalculator.string.ControlLanguage;
import com.calnera.kidscalculator.task.ChildExecutor;
import com.calnera.kidscalculator.ui.AboutActivity;
import com.calnera.kidscalculator.ui.ActivityHistory;
import com.calnera.kidscalculator.ui.BaseActivity;
import com.calnera.kidscalculator.ui.DetailActivity;
import com.calnera.kidscalculator.ui.LocaleManager;
import com.calnera.kidscalculator.ui.SettingActivity;
import com.calnera.kidscalculator.ui.SolveEquationActivity;
import com.calnera.kidscalculator.view.Fraction;
import com.calnera.kidscalculator.view.MyText;
import com.calnera.kidscalculator.view.PaserValues;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {


    /**
     * Equal key. Its label switches to the exact/decimal toggle text when a result can be
     * converted, and showBang sets it back.
     */
    private MyText nutBang;
    private Fraction mFrac;
    private RelativeLayout mLayoutWaiting;
    /**
     * True while a computed result is on screen, set by clickBang and setupResult. The next digit,
     * arrow, delete or undo first calls showBang to leave that state.
     */
    private boolean isClickBang = false;
    ImageView nutHistory;
    private ImageView nutFrac;
    /**
     * Holds the expression being edited. It is created on the executor thread in initDrawMath, so
     * it is null until the registered startup task has run.
     */
    private PaserValues mPaserVl;
    private MyMath myMath;
    private Perspective2 mPerspective;
    /**
     * Set in afterOnCreate and consumed by the first onResume, so that resume skips afterCreate
     * and leaves it to the registered startup task.
     */
    private boolean haveCreate = false;


    /**
     * Every key carries its string resource id under R.id.id_send_object; this listener reads that
     * tag and dispatches on it.
     */
    private final View.OnClickListener clickNut = view -> clickNut(
            (int) view.getTag(R.id.id_send_object), view
    );

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        haveCreate = true;

        // Assigned before the layout is inflated and before any key is built.
        Utils.fontDefault = Typeface.createFromAsset(getAssets(), "fonts/Chicle-Regular.ttf");
        setContentView(R.layout.activity_main);
        Utils4.mesurDraw(getApplicationContext());

        // The -1 default never equals a real density, so the first launch always stores the
        // density and calls measureUnit. After that the call happens only when the display density
        // changes, for example from 2.0 to 3.0.
        float storedDensity = PreferenceApp.getInstance()
                .getFloat(PreferenceApp.preferenKey.DENSITY, -1);
        float density = getResources().getDisplayMetrics().density;
        Utils4.setDensity(density);
        if (storedDensity != density) {
            PreferenceApp.getInstance().putValue(PreferenceApp.preferenKey.DENSITY, density);
            UtilsDifferent.measureUnit(this);
        }

        // initBar and init need views from activity_main. taskRegister comes last because its task
        // looks up draw_calculation_main and then posts afterCreate.
        initBar();
        init();
        taskRegister();
    }


    private void init() {
        LinearLayout lyMain = findViewById(R.id.ly_manhinh_scientifi);
        lyMain.setBackgroundResource(R.drawable.bg_manhinh_theme1);
        // mFrac shows results and errors inside the main screen layout.
        mFrac = new Fraction(this, lyMain);
        mLayoutWaiting = findViewById(R.id.progress_math);
        LinearLayout lyKeyboard = findViewById(R.id.layout_keyboard);
        // Keys are added asynchronously, so the keyboard may still be empty when init returns.
        setUpLayout(lyKeyboard);
        showBang();
    }


    /**
     * Inputs containing "=" open the equation screen. Others open DetailActivity with input,
     * result and analysis joined by "⩙".
     */
    public void showDialogDetail(String str_input, String rs, String duyetPhantich) {
        if (!str_input.contains("="))
            clickDetailt(str_input, rs, duyetPhantich, 0);
        else
            clickDetailSolveEquation(str_input, 0);
    }

    /**
     * Sends three "⩙"-separated fields (input, result and analysis), with MODE set to the caller's
     * value.
     */
    public void clickDetailt(String str_input, String rs, String duyetPhantich,
                             int new_ty_le_calc) {
        Intent intent = new Intent(this,
                DetailActivity.class);
        intent.putExtra("DATA", str_input + "⩙" + rs + "⩙" + duyetPhantich);
        intent.putExtra("MODE", new_ty_le_calc);
        startActivity(intent);
    }

    /**
     * Inputs with "=" go to the equation screen with this mode; other inputs use the five-field
     * form of clickDetailt.
     */
    public void showDialogDetail(String str_input, String rs, int new_ty_le_calc) {
        if (str_input.contains("="))
            clickDetailSolveEquation(str_input, new_ty_le_calc);
        else
            clickDetailt(str_input, rs, new_ty_le_calc);
    }


    /**
     * Sends five "⩙"-separated fields, filling every field after the input with rs.
     */
    public void clickDetailt(String str_input, String rs,
                             int new_ty_le_calc) {
        Intent intent = new Intent(this,
                DetailActivity.class);
        intent.putExtra("DATA", str_input + "⩙"
                + rs + "⩙" + rs + "⩙" + rs + "⩙" + rs);
        intent.putExtra("MODE", new_ty_le_calc);
        startActivity(intent);
    }

    /**
     * The equation screen receives only the raw input string, not a computed result.
     */
    public void clickDetailSolveEquation(String str_input, int new_ty_le_calc) {
        Intent intent = new Intent(this,
                SolveEquationActivity.class);
        intent.putExtra("DATA", str_input);
        intent.putExtra("MODE", new_ty_le_calc);
        startActivity(intent);
    }


    /**
     * The undo action does the same as keyboard undo, and the menu icon opens the settings/about
     * popup.
     */
    private void initBar() {
        View acUndo = findViewById(R.id.ac_undo);
        acUndo.setOnClickListener(view -> clickUndo());

        ImageView acMenu = findViewById(R.id.ac_menu);
        acMenu.setOnClickListener(this::showMore);
    }

    /**
     * Wraps afterCreate so it runs on the UI thread only after initDrawMath has finished on the
     * executor thread.
     */
    private void taskRegister() {
        taskRegister(new RunnableWithRegister() {
            @Override
            protected void run() {
                runOnUiThread(() -> {
                    afterCreate();
                });
            }
        });

    }

    /**
     * Called once the parser exists. If onPause saved work, the flag is cleared first so the same
     * text is restored only once; otherwise the display starts as the bare cursor "|".
     */
    private void afterCreate() {
        if (getIsSaveWorking()) {
            saveisSaveWorking(false);
            continueWorking();
        } else {
            mPaserVl.setText("|");
        }
    }

    @Override
    protected void onPause() {
        // Exceptions are swallowed so a failed save does not stop the pause from reaching
        // super.onPause.
        try {
            saveWorking();
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after creation skips afterCreate because the startup task calls it once
        // mPaserVl exists. Later resumes call it directly to restore what onPause saved.
        if (!haveCreate) {
            afterCreate();
        } else {
            haveCreate = false;
        }
        // Any result shown before the pause is cleared, and showBang returns the screen to editing
        // mode.
        if (mFrac != null) {
            mFrac.clearResult();
        }
        showBang();
    }

    /**
     * Stores the current expression and cursor position and raises the IS_SAVE_WORKING flag.
     * Values containing "Solove" are not saved, and the flag then keeps its previous value.
     */
    private void saveWorking() {
        String values = mPaserVl.getValue();
        if (!values.contains("Solove")) {
            try {
                saveisSaveWorking(true);
                int local = mPaserVl.getLocalContro();
                PreferenceApp.getInstance().putValue(PreferenceApp.preferenKey.SAVE_WORKING, values);
                PreferenceApp.getInstance().putValue(PreferenceApp.preferenKey.SAVE_LOCAL_CONTRO, local);
            } catch (Exception e) {

            }
        }
    }

    private void saveisSaveWorking(boolean isSave) {
        PreferenceApp.getInstance().putValue(PreferenceApp.preferenKey.IS_SAVE_WORKING, isSave);
    }

    private boolean getIsSaveWorking() {
        return PreferenceApp.getInstance().getBoolean(PreferenceApp.preferenKey.IS_SAVE_WORKING, false);
    }

    /**
     * Restores the text and cursor position written by saveWorking. If nothing was stored, it
     * falls back to the bare cursor "|" at position 1.
     */
    private void continueWorking() {
        String values = PreferenceApp.getInstance().getString(PreferenceApp.preferenKey.SAVE_WORKING, "|");
        int local = PreferenceApp.getInstance().getInteger(PreferenceApp.preferenKey.SAVE_LOCAL_CONTRO, 1);
        mPaserVl.setText(values, local, true);
    }


    /**
     * Runs initDrawMath on a ChildExecutor thread, then the given task on that same thread. The
     * task must post any UI work itself, as the one from taskRegister() does.
     */
    private void taskRegister(RunnableWithRegister taskAfter) {
        ChildExecutor.getInstance().execute(() -> {
            initDrawMath();
            taskAfter.run();
            return null;
        });
    }


    /**
     * The placeholder View tagged "|" is handed to both DrawMath and PaserValues. The touch
     * listener redraws myMath on touch and routes taps through the tick callback.
     */
    private void initDrawMath() {
        View view = new View(this);
        view.setTag("|");
        DrawMath mDrawMath = new DrawMath(view);
        myMath = findViewById(R.id.draw_calculation_main);
        myMath.setDrawMath(mDrawMath);
        mPaserVl = new PaserValues(this, view, myMath);
        mPerspective = new Perspective2(myMath.getHolder());
        mDrawMath.setPerspective(mPerspective);
        mDrawMath.setColorOfText(Color.parseColor("#453802"));
        TouchListenerDrawMath touch = new TouchListenerDrawMath(mPerspective);
        touch.setTouchViewListener(() -> {
            myMath.invalidate();

        });
        // A tap on the drawn expression leaves result mode before placing the cursor, so typing
        // continues from the tapped spot. resetTransactionX is then called on the perspective.
        touch.setTickListener(view1 -> {
            showBang();
            mPaserVl.tickToPoint(view1);
            mPerspective.resetTransactionX();
        });
        myMath.setOnTouchListener(touch);
    }


    @SuppressLint("ClickableViewAccessibility")
    private void setUpLayout(LinearLayout lyMenu) {
        // Row height is the smaller of one fifth of the screen width minus both margins and
        // Utils.heightRowDown(). Example: width 1080 px, margin 8 px and heightRowDown 180 px give
        // 1080/5 - 16 = 200, so rows are 180 px tall.
        int marginKeyboard = Utils4.getMargin_keyboard();
        int heightS1 = Utils.width() / 5 - (marginKeyboard * 2);
        int heightS2 = Utils.heightRowDown();
        int height = heightS2 <= heightS1 ? heightS2 : heightS1;
        LinearLayout.LayoutParams paramsNut = Utils.getLayoutParamsForKeyboard_1();
        LinearLayout.LayoutParams paramsRow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        List<LinearLayout> lists = new ArrayList<>();
        LinearLayout row2 = new LinearLayout(this);
        LinearLayout row3 = new LinearLayout(this);
        LinearLayout row4 = new LinearLayout(this);
        LinearLayout row5 = new LinearLayout(this);
        LinearLayout row6 = new LinearLayout(this);
        LinearLayout row7 = new LinearLayout(this);
        // Rows are added to the container in reverse, so row7 is its first child and row2 its
        // last. lists keeps row2 first, which pairs it with the first key list (zero, history,
        // equal).
        lyMenu.addView(row7);
        lyMenu.addView(row6);
        lyMenu.addView(row5);
        lyMenu.addView(row4);
        lyMenu.addView(row3);
        lyMenu.addView(row2);
        row2.setLayoutParams(paramsRow);
        row3.setLayoutParams(paramsRow);
        row4.setLayoutParams(paramsRow);
        row5.setLayoutParams(paramsRow);
        row6.setLayoutParams(paramsRow);
        row7.setLayoutParams(paramsRow);
        lists.add(row2);
        lists.add(row3);
        lists.add(row4);
        lists.add(row5);
        lists.add(row6);
        lists.add(row7);
        // Each built key comes back with args[0] as the row and args[1] as the key, and is added
        // to the row on the UI thread.
        xulyViewLayout(new RunnableGetView() {
            @Override
            protected void run(Object... args) {
                LinearLayout row = (LinearLayout) args[0];
                View nut = (View) args[1];
                setupMenu(row, nut);
            }
        }, paramsNut, lists);

    }

    /**
     * Runs on a separate thread. Row i of lists receives key list i from getDataForNut, so both
     * must have six entries in matching order. Any exception ends the loop and is only logged, and
     * keys not yet built are not added.
     */
    private void xulyViewLayout(RunnableGetView runMenu,
                                LinearLayout.LayoutParams paramsNut,
                                List<LinearLayout> lists) {
        new Thread("loadBitmapFromFileAndRun") {
            @Override
            public void run() {
                try {
                    List<List<Integer>> dataNut = getDataForNut();
                    int sizeRow = lists.size();
                    int whi = Color.parseColor("#FFFFFF");
                    int[] styleNut1 = new int[]{R.drawable.bg_nut1,
                            Color.parseColor("#FFFFFF")};
                    int[] styleNut2 = new int[]{R.drawable.bg_nut2,
                            whi};
                    int[] styleAC = new int[]{R.drawable.bg_ac_theme1,
                            whi};
                    int[] styleDEL = new int[]{R.drawable.bg_ac_theme1,
                            whi};
                    int[] styleNhanChia = new int[]{R.drawable.bg_ac_theme1,
                            whi};
                    for (int i = 0; i < sizeRow; i++) {
                        LinearLayout row = lists.get(i);
                        List<Integer> ints = dataNut.get(i);
                        int size = ints.size();
                        for (int j = 0; j < size; j++) {
                            int nv = ints.get(j);
                            View iView;
                            // AC, delete and equal use the AC background drawable. The four
                            // operators get the same drawable through styleNhanChia.
                            if (nv == R.string.del) {
                                iView = getNutNormal(nv, paramsNut, 1, styleDEL);
                            } else if (nv == R.string.ac) {
                                iView = getNutNormal(nv, paramsNut, 1, styleAC);
                            } else if (nv == R.string.bang) {
                                iView = getNutBang(nv, paramsNut, 1, styleAC);
                            } else if (nv == R.string.nhan
                                    || nv == R.string.chia
                                    || nv == R.string.cong
                                    || nv == R.string.tru
                                    || nv == R.string.bang
                            ) {
                                iView = getNutNormal(nv, paramsNut, 1, styleNhanChia);
                            } else {
                                // Rows with index 4 and 5 (powers, parentheses, fraction, root, X,
                                // arrows) take styleNut2 and span 2; digit rows take styleNut1.
                                int span = 1;
                                if (i > 3) {
                                    span = 2;
                                }
                                iView = getNut(nv, paramsNut, span, (i > 3) ? styleNut2 : styleNut1);
                            }
                            runMenu.run(row, iView);
                        }
                    }
                } catch (Exception e) {
                    Utils.LOG_ERROR("Exception");
                }

            }
        }.start();

    }

    /**
     * Posting to the UI thread keeps addView off the builder thread. Posts from that one thread
     * run in the order they were made.
     */
    private void setupMenu(LinearLayout row, View iView) {
        runOnUiThread(() -> row.addView(iView));
    }

    /**
     * History and fraction become image keys; every other id becomes a text key.
     */
    private synchronized View getNut(int node, LinearLayout.LayoutParams paramsNut,
                                     int span, int[] styleNut) {
        if (node == R.string.history) {
            return getNutHistory(node, paramsNut, styleNut);
        } else if (node == R.string.phanso) {
            return getNutFrac(node, paramsNut, styleNut);
        }
        return getNutNormal(node, paramsNut, span, styleNut);
    }

    /**
     * Keeps a reference in nutFrac. A dimen_10 padding on every side insets the icon inside the
     * key background.
     */
    private View getNutFrac(int node, LinearLayout.LayoutParams paramsNut,
                            int[] styleNut) {
        nutFrac = new ImageView(this);
        nutFrac.setOnClickListener(clickNut);
        int padN = getResources().getDimensionPixelSize(R.dimen.dimen_10);
        nutFrac.setPadding(padN, padN, padN, padN);
        nutFrac.setLayoutParams(paramsNut);
        setBackgroundNut(nutFrac, styleNut[0]);
        nutFrac.setImageResource(R.drawable.ic_nut_frac_theme7);
        nutFrac.setTag(R.id.id_send_object, node);
        return nutFrac;
    }

    @SuppressLint("ClickableViewAccessibility")
    private synchronized View getNutNormal(int node,
                                           LinearLayout.LayoutParams paramsNut,
                                           int span,
                                           int[] styleNut) {
        // Delete gets a touch listener instead of a click listener so that holding it repeats (see
        // touchNut).
        MyText nut = new MyText(this);
        if (node == R.string.del) {
            nut.setOnTouchListener(touchNut);
        } else {
            nut.setOnClickListener(clickNut);
        }
        nut.setLayoutParams(paramsNut);
        nut.setTextColor(styleNut[1]);
        int textSize = getTextSize(node);
        nut.setTSPx(textSize);
        setBackgroundNut(nut, styleNut[0]);
        nut.setGravity(Gravity.CENTER);
        // For Arabic, the two parenthesis keys show the opposite bracket glyph while still sending
        // their own resource ids. getListDataNut5 also swaps their order.
        if (LocaleManager.isArabic()) {
            if (node == R.string.ngoac_left) {
                nut.setText(")");
            } else if (node == R.string.ngoac_phai) {
                nut.setText("(");
            } else {
                nut.setText(node);
            }
        } else {
            nut.setText(node);
        }
        nut.setTag(R.id.id_send_object, node);
        return nut;
    }

    /**
     * Stored in nutBang so showBang and setupResult can change its label later.
     */
    private synchronized View getNutBang(int node, LinearLayout.LayoutParams paramsNut,
                                         int span, int[] styleNut) {
        nutBang = new MyText(this);
        nutBang.setOnClickListener(clickNut);
        nutBang.setLayoutParams(paramsNut);
        nutBang.setTextColor(styleNut[1]);
        int textSize = getTextSize(node);
        nutBang.setTSPx(textSize);
        setBackgroundNut(nutBang, styleNut[0]);
        nutBang.setGravity(Gravity.CENTER);
        nutBang.setText(node);
        nutBang.setTag(R.id.id_send_object, node);
        return nutBang;
    }


    /**
     * Stored in nutHistory. It uses the same padding as the fraction key, but with the history
     * icon.
     */
    private View getNutHistory(int node, LinearLayout.LayoutParams paramsNut, int[] stl) {
        nutHistory = new ImageView(this);
        nutHistory.setOnClickListener(clickNut);
        int padN = getResources().getDimensionPixelSize(R.dimen.dimen_10);
        nutHistory.setPadding(padN, padN, padN, padN);
        nutHistory.setLayoutParams(paramsNut);
        setBackgroundNut(nutHistory, stl[0]);
        nutHistory.setImageResource(R.drawable.ic_nut_his_theme1);
        nutHistory.setTag(R.id.id_send_object, node);
        return nutHistory;
    }

    /**
     * An exception from setBackgroundResource is ignored, and the key keeps its default
     * background.
     */
    private void setBackgroundNut(View nut, int res) {
        try {
            nut.setBackgroundResource(res);
        } catch (Exception e) {

        }
    }

    /**
     * Negative tags are ignored. Navigation, equal, history, delete and AC have their own
     * handlers, and any other id is inserted into the expression.
     */
    private void clickNut(int node, View view) {
        if (node < 0) {
            return;
        }
        if (node == R.string.left) {
            clickLeft();
        } else if (node == R.string.right) {
            clickRight();
        } else if (node == R.string.undo) {
            undo();
        } else if (node == R.string.bang) {
            clickBang();
        } else if (node == R.string.history) {
            clickHistory();
        } else if (node == R.string.del) {
            clickDEL();
        } else if (node == R.string.ac) {
            clickAC();
        } else {
            clickToNut(node);
        }
    }

    /**
     * While a result is shown, a new key starts a fresh expression: result mode ends, the parser
     * is reset, and then the key is applied.
     */
    private void clickToNut(int node) {
        MainApplication.getInstance().touchNut();
        mFrac.clearResult();
        if (isClickBang) {
            showBang();
            mPaserVl.resetValues();
            mPaserVl.clickNut(node);
        } else {
            mPaserVl.clickNut(node);
        }
    }

    /**
     * When a result is shown, the arrow does not move the cursor; it reopens the expression for
     * editing through update(true).
     */
    private void clickLeft() {
        if (isClickBang) {
            mPaserVl.update(true);
            showBang();
        } else {
            mPaserVl.moveLeft2();
        }
        mFrac.clearResult();
    }

    private void clickRight() {
        if (isClickBang) {
            mPaserVl.update(true);
            showBang();
        } else {
            mPaserVl.moveRight2();
        }
        mFrac.clearResult();
    }

    private void clickHistory() {
        Intent intent = new Intent(this, ActivityHistory.class);
        startActivity(intent);
    }

    /**
     * Uses the same result-mode handling as the arrows; otherwise it deletes at the cursor.
     */
    private void clickDelete() {
        if (isClickBang) {
            mPaserVl.update(true);
            showBang();
        } else {
            mPaserVl.clickDelete();
        }
        mFrac.clearResult();
    }


    /**
     * Undo leaves result mode but, unlike a normal key, keeps the expression and reverts its last
     * change.
     */
    public void undo() {
        if (isClickBang) {
            showBang();
        }
        mFrac.clearResult();
        mPaserVl.clickUndo();

    }

    /**
     * Stops clickBang from starting a second computation while one is running. The flag is set at
     * once, while the overlay change is posted to the UI thread.
     */
    private boolean showwait = false;

    private void showWait() {
        showwait = true;
        runOnUiThread(() -> {
            mLayoutWaiting.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Called from setupResult and from clickAC, so the overlay is hidden both when a run reports
     * back and when AC cancels.
     */
    private void hideWaiting() {
        showwait = false;
        runOnUiThread(() -> {
            mLayoutWaiting.setVisibility(View.GONE);
        });
    }

    /**
     * A second press while a result is shown toggles it through clickStoD. A first press enters
     * result mode even for the bare cursor "|", so the next key starts a new input. If the text
     * still holds the cursor, the value returned by fixWhenClickBang(true) is computed instead.
     */
    private void clickBang() {
        if (isClickBang) {
            mFrac.clickStoD();
        } else {
            isClickBang = true;
            String values = mPaserVl.getValue();
            if (!values.equals("|")) {
                if (!showwait) {
                    showWait();
                    if (values.contains("|")) {
                        values = mPaserVl.fixWhenClickBang(true);
                        mPaserVl.update(false);
                    }
                    taskGetKetQua(values);
                }
            }
        }
    }

    private void showBang() {
        isClickBang = false;
        if (nutBang != null) {
            nutBang.setText(R.string.bang);
        }
    }


    /**
     * isCancelCalc is cleared for the new run, and AC sets it. Plain expressions go to the
     * executor. Input with "=" and "X" is solved as an equation, and other "=" input is checked as
     * a true/false statement; both run on the calling thread.
     */
    private void taskGetKetQua(String str_input) {
        Utils.isCancelCalc = false;
        if (!str_input.contains("=")) {
            taskGetKetQua(str_input, new RunnableWithResult() {
                @Override
                protected void run(ResultReturnModel respon) {
                    setupResult(respon);
                }
            });
        } else {
            try {
                // Only the first string from solveEquations becomes the result value.
                if (str_input.contains("X")) {
                    PaserEquation pe = new PaserEquation(ControlLanguage.getBaseLanguage());
                    String ketQua[] = pe.solveEquations(str_input);
                    ResultReturnModel respon = new ResultReturnModel(
                            new ModelTypeNum(ketQua[0]), str_input, false
                    );
                    setupResult(respon);
                } else {
                    try {
                        String rs = UtilsTrueFalse.parserTrueFalse(str_input);
                        ResultReturnModel respon = new ResultReturnModel(
                                new ModelTypeNum(rs), str_input, false
                        );
                        setupResult(respon);

                    } catch (Exception ex) {
                        // A failure in the true/false check gives an error result with empty input
                        // text.
                        ResultReturnModel respon = new ResultReturnModel(
                                new ModelTypeNum(""), "", true
                        );
                        setupResult(respon);
                    }
                }
            } catch (Exception e) {
                Utils.LOG_ERROR("Error getKetQua: " + e.getMessage());
                ResultReturnModel respon = new ResultReturnModel(
                        new ModelTypeNum(""), "", true
                );
                setupResult(respon);
            }
        }
    }


    /**
     * The calculation runs on a ChildExecutor thread. The callback is posted back so that
     * setupResult touches views only on the UI thread.
     */
    private void taskGetKetQua(String str_input, RunnableWithResult taskAfter) {
        ChildExecutor.getInstance().execute(() -> {
            ResultReturnModel respon = getKetQua(str_input);
            runOnUiThread(() -> taskAfter.run(respon));
            return null;
        });
    }


    /**
     * A MyException keeps its message as the result and keeps the original input, so the error can
     * be shown next to it. Any other exception gives an empty result and empty input.
     */
    private ResultReturnModel getKetQua(String str_input) {
        try {
            ModelTypeNum rs = UtilsCalc.calcResult(str_input);
            return new ResultReturnModel(rs, str_input, false);
        } catch (Exception e) {
            if (e instanceof MyException) {
                return new ResultReturnModel(new ModelTypeNum(e.getMessage()),
                        str_input, true);
            } else {
                return new ResultReturnModel(
                        new ModelTypeNum(""), "", true);
            }
        }
    }


    /**
     * Runs on the UI thread; for plain expressions it is posted there from the ChildExecutor
     * thread.
     */
    private void setupResult(ResultReturnModel rs) {
        // An error is recognised only when the type is -1 and the error flag is set; anything else
        // is shown as a result. A cancelled run skips the error display but still resets the equal
        // key and hides the overlay.
        ModelTypeNum rsThuc = rs.result;
        int ktLoai = rsThuc.getType();
        if (ktLoai == -1 && rs.isError) {
            if (!Utils.isCancelCalc) {
                mFrac.setValues(rs.values);
                mFrac.showError(rsThuc);
            }
            showBang();
            hideWaiting();
            return;
        }
        String str_input = rs.values;
        mFrac.setKetQuaThuc(rsThuc);
        mFrac.setValues(str_input);
        String sub_String_input = "" + str_input;
        // these result types can be toggled between exact and decimal form
        if (ktLoai == 2 || ktLoai == 3
                || ktLoai == 4 || ktLoai == 5
        ) {
            runOnUiThread(() -> nutBang.setText(R.string.s_to_d));
        }
        // Stays true after a result, so the next equal press calls clickStoD instead of computing
        // again.
        isClickBang = true;
        // Type 8 results and any input containing "=" are not written to history. A database
        // failure is ignored so the result still shows. Each History gets the fixed first argument
        // 111 and the current time.
        if (rsThuc.getType() != 8
                && !sub_String_input.contains("=")) {
            try {
                History his = new History(111, sub_String_input,
                        rsThuc.getValue(), Utils2.getTime());
                DataDB.getInstances().insertHistory(his);
            } catch (Exception e) {
            }
        }
        hideWaiting();
    }

    /**
     * viewDown, countDown and countPress are read and written only on the UI thread. isUp is
     * volatile because the repeat thread polls it.
     */
    private View viewDown;
    private int countDown;

    private final View.OnTouchListener touchNut = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // isUp is cleared on every event. upView sets it again on release, cancel or outside,
            // which ends the repeat loop.
            isUp = false;
            switch (event.getAction()) {
                // Returning true on ACTION_DOWN is needed to receive the later UP or CANCEL event
                // of the same gesture.
                case MotionEvent.ACTION_DOWN:
                    v.setPressed(true);
                    downView(v);
                    return true;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                    v.setPressed(false);
                    upView(v);
                    return true;
            }
            return false;
        }
    };

    private volatile boolean isUp = false;
    private int countPress;

    /**
     * While the key is held, the worker has the UI thread delete once every 170 ms. viewDown and
     * countPress tie the loop to this press, and countDown records whether any repeat fired.
     */
    private void downView(View view) {
        // Example: holding for 400 ms fires about two deletes, at roughly 170 and 340 ms, and the
        // release adds none. A 100 ms tap fires none, so upView deletes once.
        countDown = 0;
        viewDown = view;
        int press = ++countPress;
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isUp) {
                        try {
                            Thread.sleep(180 - 10);
                            runOnUiThread(() -> {
                                // After a new ACTION_DOWN increments countPress, a repeat posted
                                // by an older press fails this check, so only the current press
                                // deletes.
                                if (view == viewDown && !isUp && press == countPress) {
                                    countDown++;
                                    clickDEL();
                                }
                            });
                        } catch (Exception e) {
                            Utils.LOG_ERROR("Error: " + e.getMessage());
                        }
                    }
                } catch (Exception e) {
                    Utils.LOG_ERROR("Error: " + e.getMessage());
                }
            }
        };
        thread.start();
    }

    /**
     * A release with no repeats counts as a single tap and deletes once. If repeats already ran,
     * the release only stops them.
     */
    private void upView(View view) {
        isUp = true;
        if (viewDown == view && countDown < 1) {
            clickDEL();
        }
    }

    private void clickDEL() {
        clickDelete();
    }

    abstract static class RunnableWithRegister {
        protected abstract void run();
    }

    /**
     * values is the input text shown alongside the result; some error paths leave it empty.
     */
    private static class ResultReturnModel {
        private final ModelTypeNum result;
        private final String values;
        private final boolean isError;

        public ResultReturnModel(ModelTypeNum result, String values, boolean isError) {
            this.result = result;
            this.values = values;
            this.isError = isError;
        }
    }


    abstract static class RunnableWithResult {
        protected abstract void run(ResultReturnModel rs);
    }

    /**
     * args carries the row and the key view, in that order.
     */
    private abstract static class RunnableGetView {
        protected abstract void run(Object... args);
    }

    /**
     * Word-like keys (delete, AC, ans, paste, undo) get the medium text size; all others get the
     * large one.
     */
    private int getTextSize(int value) {
        if (value == R.string.del
                || value == R.string.ac
                || value == R.string.ans
                || value == R.string.paste
                || value == R.string.undo
        ) {
            return Utils4.getTextSizeM();
        }
        return Utils4.getTextSizeL();
    }

    /**
     * Calls cancelAllTasks on the executor and sets the cancel flag so a late error is not
     * displayed. It then hides the overlay and resets the display to the bare cursor.
     */
    private void clickAC() {
        ChildExecutor.getInstance().cancelAllTasks();
        Utils.isCancelCalc = true;
        hideWaiting();
        mPaserVl.setText("|");
        mFrac.clearResult();
        showBang();
    }

    /**
     * Six lists of five keys each. Index 0 goes to row2, the container's last child, so this order
     * must match lists in setUpLayout.
     */
    private List<List<Integer>> getDataForNut() {
        List<List<Integer>> lists = new ArrayList<>();
        lists.add(getListDataNut1());
        lists.add(getListDataNut2());
        lists.add(getListDataNut3());
        lists.add(getListDataNut4());
        lists.add(getListDataNut5());
        lists.add(getListDataNut6());
        return lists;
    }

    private List<Integer> getListDataNut1() {
        List<Integer> lists = new ArrayList<>();
        lists.add(R.string.khong);
        lists.add(R.string.khong_khong);
        lists.add(R.string.cham);
        lists.add(R.string.history);
        lists.add(R.string.bang);
        return lists;
    }

    private List<Integer> getListDataNut2() {
        List<Integer> lists = new ArrayList<>();
        lists.add(R.string.mot);
        lists.add(R.string.hai);
        lists.add(R.string.ba);
        lists.add(R.string.cong);
        lists.add(R.string.tru);
        return lists;
    }

    private List<Integer> getListDataNut3() {
        List<Integer> lists = new ArrayList<>();
        lists.add(R.string.bon);
        lists.add(R.string.nam);
        lists.add(R.string.sau);
        lists.add(R.string.nhan);
        lists.add(R.string.chia);
        return lists;
    }

    private List<Integer> getListDataNut4() {
        List<Integer> lists = new ArrayList<>();
        lists.add(R.string.bay);
        lists.add(R.string.tam);
        lists.add(R.string.chin);
        lists.add(R.string.ac);
        lists.add(R.string.del);
        return lists;
    }

    private List<Integer> getListDataNut5() {
        List<Integer> lists = new ArrayList<>();
        lists.add(R.string.mu_2);
        lists.add(R.string.mu_n);
        lists.add(R.string.bang_2);
        // For Arabic, the two parenthesis ids are listed in reverse order.
        if (LocaleManager.isArabic()) {
            lists.add(R.string.ngoac_phai);
            lists.add(R.string.ngoac_left);
        } else {
            lists.add(R.string.ngoac_left);
            lists.add(R.string.ngoac_phai);
        }
        return lists;
    }

    private List<Integer> getListDataNut6() {
        List<Integer> lists = new ArrayList<>();
        lists.add(R.string.phanso);
        lists.add(R.string.can);
        lists.add(R.string.x_hoa);
        // For Arabic, the cursor arrows are listed right first, then left.
        if (LocaleManager.isArabic()) {
            lists.add(R.string.right);
            lists.add(R.string.left);
        } else {
            lists.add(R.string.left);
            lists.add(R.string.right);
        }
        return lists;
    }

    public void clickUndo() {
        if (isClickBang) {
            showBang();
        }
        mFrac.clearResult();
        mPaserVl.clickUndo();
    }


    /**
     * The popup is a third of the screen wide and focusable. Each item's tag holds its string id,
     * and 0 is ignored. Divider height is half the density, at least 1 px: density 1.5 gives 0,
     * which is raised to 1, and density 4 gives 2.
     */
    private void showMore(View view) {
        Context context = view.getContext();
        View viewPopup = LayoutInflater.from(context).inflate(R.layout.layout_menu_sub,
                (ViewGroup) view.getParent(), false);
        PopupWindow pw = new PopupWindow(viewPopup, (int) (0.33 * Utils.width()),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView lv = viewPopup.findViewById(R.id.lv_menu);
        lv.setDivider(new ColorDrawable(context.getResources().getColor(R.color.divider_dropdown)));
        int height = (int) (Utils4.getDensity() / 2);
        lv.setDividerHeight(height >= 1 ? height : 1);
        lv.setOnItemClickListener((adapterView, viewItem, posit, l) -> {
            int node = (int) viewItem.getTag(R.id.id_send_object);
            if (node != 0) {
                if (node == R.string.setting) {
                    clickSetting();
                } else if (node == R.string.more) {
                    clickAbout();
                }
            }
            // The popup closes after any item tap, including taps on items with no action.
            pw.dismiss();
        });
        lv.setAdapter(new AdapterSimple2(view.getContext(), mores()));
        pw.setElevation(20);
        pw.setBackgroundDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.bg_dialog));
        pw.showAsDropDown(view);

    }

    private void clickSetting() {
        startActivity(new Intent(this, SettingActivity.class));
    }


    private void clickAbout() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    /**
     * These entries map to SettingActivity and AboutActivity in the item listener of showMore.
     */
    private List<Integer> mores() {
        List<Integer> lists = new ArrayList<>();
        lists.add(R.string.setting);
        lists.add(R.string.more);
        return lists;
    }

}
