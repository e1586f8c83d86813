/*
 * Shows a worked solution for the expression passed in the launching intent's "DATA" extra. An
 * expression containing an uppercase X is solved by PaserEquation; any other expression is checked
 * as an equality between two numeric sides. afterOnCreate reads the extra and the saved
 * solution-language code, starts the language-list download, then calls init, which shows the
 * waiting layout and calls loadData. loadData runs taskGetDatas on ChildExecutor; its callback
 * stores dataSolve and calls showDataAndAds, which swaps the waiting layout for a view built by
 * getView on the UI thread. idLanguage is shared state: the language dialog changes it, saves it
 * and reloads, and the equality check reads it to pick one of the per-language explanation
 * builders, while getDataAbout1 and getDataAbout2 pick fixed help pages by the same codes.
 */
package com.calnera.kidscalculator.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.app.AlertDialog;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.calnera.kidscalculator.R;
import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.UtilsCalc;
import com.calnera.kidscalculator.UtilsDifferent;
import com.calnera.kidscalculator.equation.PaserEquation;
import com.calnera.kidscalculator.exception.MyException;
import com.calnera.kidscalculator.exception.MyExceptionState;
import com.calnera.kidscalculator.exception.NumberException;
import com.calnera.kidscalculator.grapfic.DrawAll;
import com.calnera.kidscalculator.grapfic.MyMathAll;
import com.calnera.kidscalculator.grapfic.Perspective2;
import com.calnera.kidscalculator.model.ModelTypeNum;
import com.calnera.kidscalculator.preferen.PreferenceApp;
import com.calnera.kidscalculator.singleton.RequestQueueVolley;
import com.calnera.kidscalculator.string.ControlLanguage;
import com.calnera.kidscalculator.task.ChildExecutor;


/**
 * All solving runs off the UI thread, and results come back through runOnUiThread. Setup lives in
 * the afterOnCreate override rather than in onCreate itself. The only state shared between the
 * background task and the UI code is idLanguage, value and dataSolve.
 */
public class SolveEquationActivity extends BaseActivity{

    /**
     * Callback type for taskGetDatas. The first argument is the ready-made text that loadData
     * shows when the second is empty. The second is a solver result that loadData wraps with
     * getTest before it is shown.
     */
    abstract static class RunnableWithResult {
        protected abstract void run(String newData, String data);
    }

    /**
     * langNames and langCodes are parallel arrays filled by setupLang: row i of langNames is the
     * label shown in the dialog, and row i of langCodes is the code stored when that label is
     * tapped. Both stay null until the list has been parsed, and showSelectionLanguage treats null
     * as "not ready yet".
     */
    private String[] langNames;
    private int[] langCodes;
    /**
     * Holds the solution view. showDataAndAds removes every child before adding the new one, so
     * after each load it holds exactly the latest solution.
     */
    private LinearLayout layoutSolutions;
    /**
     * Waiting overlay. Only showWait and hideWaiting change its visibility, and both go through
     * runOnUiThread, so background code may call them.
     */
    private RelativeLayout mLayoutWaiting;
    /**
     * Used in getView only to give the inflated row its layout parameters. The row itself is
     * attached to layoutSolutions, not to this view.
     */
    private ViewGroup parentView;
    /**
     * Current solution-language code. It defaults to 60 when no preference is stored, and 60 is
     * also the code that the switch in getTextTrueFalse sends to its default builder, so a fresh
     * install and an unknown code reach the same text.
     */
    private int idLanguage;
    /**
     * value is the raw expression from the intent and is not changed after afterOnCreate.
     * dataSolve is the formatted text produced by the last finished load, and showDataAndAds reads
     * it when its UI block runs.
     */
    private String value, dataSolve;

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // The layout must be set before init looks up its views; without it those findViewById
        // calls would find nothing.
        setContentView(R.layout.activity_solve_equation);
        // Without extras, value stays null. taskGetDatas then throws on pValue.contains, its catch
        // turns that into two empty strings, and an empty solution is drawn instead of the
        // activity crashing.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            value = mBundle.getString("DATA");
        }
        // Reads the code saved by clickChoosedLanguage; 60 is used when nothing has been saved
        // yet.
        idLanguage = PreferenceApp.getInstance().getInteger(
                PreferenceApp.preferenKey.LANGUAGE_SOLUTION, 60);

        // The language-list request starts before init, so it can complete while the first
        // solution is being computed. The two are independent and may finish in either order.
        loadDataLanguage();
        init();
    }

    /**
     * Runs when a dialog row is tapped. It shows the waiting overlay, stores the new code in the
     * field and in preferences, then recomputes the solution so the explanation is rebuilt in the
     * chosen language. The field is set before loadData because the background task reads
     * idLanguage when it chooses a builder.
     */
    private void clickChoosedLanguage(int code) {
        showWait();
        idLanguage = code;
        PreferenceApp.getInstance().putValue(PreferenceApp.preferenKey.LANGUAGE_SOLUTION, idLanguage);
        loadData();
    }

    /**
     * Parses the language list, downloading it only if Utils.dataLanguage is still empty. That
     * field is static, so text cached by an earlier instance of this screen skips the request.
     * With no network and nothing cached, nothing happens and langNames stays null until a later
     * call succeeds.
     */
    private void loadDataLanguage() {
        if(Utils.dataLanguage.isEmpty()) {
            if(Utils.isNetworkConnected()) {
                // Plain GET to the server's /ListCountry path. The body is the raw delimited list
                // that setupLang parses.
                StringRequest stringRequest = new StringRequest(Request.Method.GET, PreferenceApp.getInstance().getServer() + "/ListCountry",
                        response -> {
                            // The cache is written before parsing, so a later call reuses this
                            // text even if setupLang throws here. The empty catch keeps a parse
                            // error from reaching Volley's callback.
                            try {
                                Utils.dataLanguage = response;
                                setupLang();
                            } catch (Exception e) {
                            }
                        },
                        error -> Utils.LOG_ERROR("data: error language" + error.getMessage())) {
                };
                // Queued on the shared Volley queue. The response and error lambdas run later,
                // after this method has returned.
                RequestQueueVolley.getInstance(SolveEquationActivity.this).addToRequestQueue(stringRequest);
            }
        }else{
            // Reuses text already in the static cache, which may have been stored by another
            // instance of this activity.
            setupLang();
        }
    }

    // Each entry holds fields separated by \u2a59: index 1 is the name, index 2 the language code.
    private void setupLang(){
        String[] data = Utils.dataLanguage.split("\u22bb");
        int lengthData = data.length;
        if (lengthData > 0) {
            // Fresh arrays replace any earlier ones, so parsing again after the cache changes
            // drops old rows instead of mixing them in.
            langNames = new String[lengthData];
            langCodes = new int[lengthData];
            for (int i = 0; i < lengthData; i++) {
                String model = data[i];
                String[] itemEles = model.split("\u2a59");
                // An entry with fewer than two fields throws here, outside the inner try, and ends
                // the loop early. Rows after it keep their default null name and 0 code.
                langNames[i] = itemEles[1];
                // A missing third field and a non-numeric code both land in the catch and map the
                // row to 60, the same code the default language uses.
                try {
                    langCodes[i] = Integer.parseInt(itemEles[2]);
                }catch (Exception e){
                    langCodes[i] = 60;
                }
            }
        }
    }

    /**
     * Opens a single-choice dialog of language names with the current code's row preselected. If
     * the list is not parsed yet, it only starts loading it. No dialog is queued; the user has to
     * tap again once setupLang has filled the arrays.
     */
    private void showSelectionLanguage() {
        // Either array being null counts as "not ready". Both are assigned together in setupLang,
        // so in practice they become non-null at the same time.
        if(langNames==null || langCodes==null){
            loadDataLanguage();
        }else {
            // getNumFromId maps the stored code to its row. If the code is not in the downloaded
            // list, row 0 is preselected even though it does not match idLanguage.
            int index = getNumFromId(idLanguage);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.st_changer_language)
                    .setSingleChoiceItems(langNames, index, (dialog, which) -> {
                        // which is the tapped row, and it indexes langCodes because both arrays
                        // were filled by the same loop. The choice is applied at once. Dismissing
                        // closes the dialog while the reload runs behind the waiting overlay.
                        clickChoosedLanguage(langCodes[which]);
                        dialog.dismiss();
                    })
                    .setNegativeButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                    .show();
        }
    }

    /**
     * Linear search that returns the first row whose code equals value, or 0 when none does. With
     * langCodes {7, 60, 7}, value 7 gives 0, value 60 gives 1 and value 5 gives 0. Callers must
     * make sure langCodes is not null.
     */
    private int getNumFromId(int value){
        for (int i = 0;i < langCodes.length;i++) {
            if (langCodes[i] == value)return i;
        }
        return 0;
    }

    /**
     * Wires the two header buttons, then shows the waiting overlay and starts the first solve. It
     * relies on setContentView having run and on value already being read.
     */
    private void init() {
        parentView = findViewById(R.id.parent_view);
        ImageView btBack = findViewById(R.id.ac_back);
        btBack.setOnClickListener(v -> super.onBackPressed());
        // The language button goes through showSelectionLanguage, which falls back to loading the
        // list when the arrays are not ready.
        findViewById(R.id.ac_language).setOnClickListener(v -> showSelectionLanguage());

        // The overlay is looked up before showWait uses it. Calling showWait earlier would post an
        // action that dereferences a null field.
        mLayoutWaiting = findViewById(R.id.progress_load_data);

        layoutSolutions = findViewById(R.id.layout_solutions);

        // The overlay is shown before the task is queued, so it is visible even if the task
        // finishes almost at once; showDataAndAds hides it again.
        showWait();

        loadData();
    }

    /**
     * Queues one solve of value on the executor. The callback chooses which text to show and
     * starts the UI update. Each call queues its own task, and each task that finishes overwrites
     * dataSolve and replaces the shown view.
     */
    private void loadData() {
        taskGetDatas(value, new RunnableWithResult() {
            @Override
            protected void run(String newData, String data) {
                // A non-empty data, the solver's second element, is wrapped by getTest; otherwise
                // newData is shown as it is. For an equality check, getDataTrueFalse returns
                // {text, ""}, so its ready-made text wins. On any failure both are empty and an
                // empty string is shown.
                dataSolve = data.isEmpty() ? newData : getTest(data);
                loadDataDone();
            }
        });
    }

    /**
     * Wraps a solver result as an empty Utils.title block followed by the result as a Utils.text
     * block. This gives it the same title-then-body shape as the text from getDataTrueFalse.
     */
    private String getTest(String result) {
        String data = "";
        data = data + Utils.title("");
        data = data + Utils.text("" + result + "");
        return data;
    }

    /**
     * Chooses the solve path by whether pValue contains an uppercase X. With X, it uses
     * PaserEquation with the base language from ControlLanguage. Otherwise it runs the equality
     * check in the current idLanguage. Any exception from either path, including one caused by a
     * null pValue, is replaced by two empty strings, so a failed solve still reaches the callback.
     */
    private void taskGetDatas(String pValue, RunnableWithResult runnableWithResult) {
        // The lambda runs off the UI thread. Nothing inside it touches views; the UI work is
        // posted later by showDataAndAds.
        ChildExecutor.getInstance().execute(() -> {
            String[] result;
            try {
                // Only uppercase X is tested. An expression written with a lowercase x takes the
                // equality path instead.
                if (pValue.contains("X")) {
                    PaserEquation paser = new PaserEquation(ControlLanguage.getBaseLanguage());
                    result = paser.solveEquations(pValue);
                } else result = getDataTrueFalse(idLanguage, pValue, 0);
            } catch (Exception ignored) {
                // Two empty strings make loadData pick newData, which is also empty. The user sees
                // an empty solution area rather than an error message.
                result = new String[]{"", ""};
            }
            // This callback runs on the executor thread, not the UI thread. result[1] reaches the
            // screen; when it is empty, result[0] (a true/false explanation) does (see loadData).
            runnableWithResult.run(result[0], result[1]);
            return null;
        });
    }

    /**
     * runOnUiThread lets this be called from any thread. On the UI thread Android runs the action
     * at once; from another thread it is posted to the main queue.
     */
    private void showWait() {
        runOnUiThread(() -> mLayoutWaiting.setVisibility(View.VISIBLE));
    }

    /**
     * Called from inside the UI block of showDataAndAds. There runOnUiThread runs it immediately,
     * so the overlay is gone before the new view is added.
     */
    private void hideWaiting() {
        runOnUiThread(() -> mLayoutWaiting.setVisibility(View.GONE));
    }

    /**
     * Single hand-off from the background callback to the UI update. It is called on the executor
     * thread, which is why the next step posts to the UI thread.
     */
    private void loadDataDone() {
        showDataAndAds();
    }

    /**
     * Clears the container first, so a reload after a language change replaces the earlier
     * solution instead of stacking under it. dataSolve is read inside the posted block, so it
     * takes whatever value is current when the block runs.
     */
    private void showDataAndAds() {
        runOnUiThread(() -> {
            layoutSolutions.removeAllViews();
            // Hiding the overlay inside the same block keeps it from disappearing before the old
            // view has been removed.
            hideWaiting();
            View view = getView(dataSolve);
            layoutSolutions.addView(view);
        });
    }

    /**
     * Groups the three drawing objects while getView connects them. It is not stored on the view
     * afterwards, so it is rebuilt for every solution.
     */
    private static class ViewHolder{
        private MyMathAll mTvMathAll;
        private Perspective2 perspectiveDetail;
        private DrawAll drawMathDetail;
    }

    /**
     * Inflates one solution row and connects its drawing chain. A Perspective2 is built on the
     * MyMathAll view's holder and a DrawAll on its paint; the DrawAll gets the perspective and the
     * R.dimen.dimen_14 size in pixels, and the view is told to draw through that DrawAll. The text
     * is set last, after the chain is configured.
     */
    private View getView(String data) {
        // attachToRoot is false. parentView only supplies layout parameters, and showDataAndAds
        // adds the returned view to layoutSolutions.
        View convertView = LayoutInflater.from(this).inflate(R.layout.sigle_solutions, parentView, false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.mTvMathAll = convertView.findViewById(R.id.solutions_detail);
        // The perspective and the drawer share the same MyMathAll view, through its holder and its
        // paint, so they must be created after findViewById has found it.
        viewHolder.perspectiveDetail = new Perspective2(viewHolder.mTvMathAll.getHolder());
        viewHolder.drawMathDetail = new DrawAll(viewHolder.mTvMathAll.getPaint());
        viewHolder.drawMathDetail.setPerspective(viewHolder.perspectiveDetail);
        // getDimensionPixelSize converts the dimension resource to whole pixels for the current
        // screen density before passing it on.
        viewHolder.drawMathDetail.setTextSize(getResources().getDimensionPixelSize(R.dimen.dimen_14));
        viewHolder.mTvMathAll.setDrawMath(viewHolder.drawMathDetail);
        // The text is rewritten by UtilsDifferent.reapleaseVietTat2 just before drawing. Only the
        // local parameter is reassigned; dataSolve keeps the unrewritten text.
        data = UtilsDifferent.reapleaseVietTat2(data);
        // The second argument is true only when idLanguage is 1, the code whose equality text
        // comes from getTextTrueFalse_01.
        viewHolder.drawMathDetail.setValues(data, idLanguage == 1);
        // Asks the view to measure and lay itself out again now that its content has been set.
        viewHolder.mTvMathAll.requestLayout();
        return convertView;
    }

    /**
     * Splits expression at its first '=' and evaluates each side with UtilsCalc.calcResult, then
     * builds a question title and the explanation text for the chosen language. For "2+3=5", the
     * index is 3, duLeft is "2+3" and duRight is "5". The declared checked exceptions pass up to
     * the catch in taskGetDatas.
     */
    private String[] getDataTrueFalse(int languageCode, String expression, int len) throws MyExceptionState, NumberException, MyException {
        String textSolve;
        String result = "";
        // With no '=', indexOf returns -1 and substring(0, -1) throws, so the task ends with empty
        // output. With more than one '=', everything after the first one stays in duRight and is
        // handed to calcResult as it is.
        int index = expression.indexOf("=");
        String duLeft = expression.substring(0, index);
        String duRight = expression.substring(index + 1);
        // Both sides are evaluated before any text is built, so a side that cannot be evaluated
        // aborts the check without producing a partial explanation.
        ModelTypeNum left = UtilsCalc.calcResult(duLeft);
        ModelTypeNum right = UtilsCalc.calcResult(duRight);
        // The builder receives the sides as typed, for display, and the evaluated models, for the
        // verdict.
        textSolve = getTextTrueFalse(languageCode, duLeft, duRight, left, right);
        // The title repeats the question as "left = right ?", with each side wrapped in
        // Utils.math; the explanation follows as a body block.
        result = result + Utils.title2(Utils.math(duLeft) + " = " + Utils.math(duRight) + " ?");
        result = result + Utils.text(textSolve);
        // Because the second element is empty, loadData shows this first element unchanged instead
        // of passing it through getTest.
        return new String[]{result, ""};
    }

    // Picks the explanation text for the chosen solution language.
    private String getTextTrueFalse(int language, String data, String data1,
                                    ModelTypeNum model, ModelTypeNum model1) throws NumberException, MyExceptionState, MyException {
        // Each case routes one code to its own builder. Code 60 and any code not listed share the
        // default builder, so a code from a downloaded list entry with no case here still gets an
        // explanation.
        switch (language) {
            case 242:
                return getTextTrueFalse_242(data, data1, model, model1);
            case 191:
                return getTextTrueFalse_191(data, data1, model, model1);
            case 62:
                return getTextTrueFalse_62(data, data1, model, model1);
            case 163:
                return getTextTrueFalse_163(data, data1, model, model1);
            case 72:
                return getTextTrueFalse_72(data, data1, model, model1);
            case 98:
                return getTextTrueFalse_98(data, data1, model, model1);
            case 107:
                return getTextTrueFalse_107(data, data1, model, model1);
            case 198:
                return getTextTrueFalse_198(data, data1, model, model1);
            case 108:
                return getTextTrueFalse_108(data, data1, model, model1);
            case 219:
                return getTextTrueFalse_219(data, data1, model, model1);
            case 172:
                return getTextTrueFalse_172(data, data1, model, model1);
            case 114:
                return getTextTrueFalse_114(data, data1, model, model1);
            case 45:
                return getTextTrueFalse_45(data, data1, model, model1);
            case 212:
                return getTextTrueFalse_212(data, data1, model, model1);
            case 100:
                return getTextTrueFalse_100(data, data1, model, model1);
            case 154:
                return getTextTrueFalse_154(data, data1, model, model1);
            case 206:
                return getTextTrueFalse_206(data, data1, model, model1);
            case 59:
                return getTextTrueFalse_59(data, data1, model, model1);
            case 73:
                return getTextTrueFalse_73(data, data1, model, model1);
            case 61:
                return getTextTrueFalse_61(data, data1, model, model1);
            case 99:
                return getTextTrueFalse_99(data, data1, model, model1);
            case 118:
                return getTextTrueFalse_118(data, data1, model, model1);
            case 68:
                return getTextTrueFalse_68(data, data1, model, model1);
            case 194:
                return getTextTrueFalse_194(data, data1, model, model1);
            case 224:
                return getTextTrueFalse_224(data, data1, model, model1);
            case 58:
                return getTextTrueFalse_58(data, data1, model, model1);
            case 22:
                return getTextTrueFalse_22(data, data1, model, model1);
            case 84:
                return getTextTrueFalse_84(data, data1, model, model1);
            case 190:
                return getTextTrueFalse_190(data, data1, model, model1);
            case 3:
                return getTextTrueFalse_3(data, data1, model, model1);
            case 133:
                return getTextTrueFalse_133(data, data1, model, model1);
            case 6:
                return getTextTrueFalse_6(data, data1, model, model1);
            case 127:
                return getTextTrueFalse_127(data, data1, model, model1);
            case 115:
                return getTextTrueFalse_115(data, data1, model, model1);
            case 195:
                return getTextTrueFalse_195(data, data1, model, model1);
            case 110:
                return getTextTrueFalse_110(data, data1, model, model1);
            case 111:
                return getTextTrueFalse_111(data, data1, model, model1);
            case 112:
                return getTextTrueFalse_112(data, data1, model, model1);
            case 113:
                return getTextTrueFalse_113(data, data1, model, model1);
            case 139:
                return getTextTrueFalse_139(data, data1, model, model1);
            case 116:
                return getTextTrueFalse_116(data, data1, model, model1);
            case 117:
                return getTextTrueFalse_117(data, data1, model, model1);
            case 119:
                return getTextTrueFalse_119(data, data1, model, model1);
            case 120:
                return getTextTrueFalse_120(data, data1, model, model1);
            case 121:
                return getTextTrueFalse_121(data, data1, model, model1);
            case 122:
                return getTextTrueFalse_122(data, data1, model, model1);
            case 124:
                return getTextTrueFalse_124(data, data1, model, model1);
            case 125:
                return getTextTrueFalse_125(data, data1, model, model1);
            case 128:
                return getTextTrueFalse_128(data, data1, model, model1);
            case 130:
                return getTextTrueFalse_130(data, data1, model, model1);
            case 131:
                return getTextTrueFalse_131(data, data1, model, model1);
            case 132:
                return getTextTrueFalse_132(data, data1, model, model1);
            case 134:
                return getTextTrueFalse_134(data, data1, model, model1);
            case 136:
                return getTextTrueFalse_136(data, data1, model, model1);
            case 137:
                return getTextTrueFalse_137(data, data1, model, model1);
            case 138:
                return getTextTrueFalse_138(data, data1, model, model1);
            // Code 1's builder is named with a leading zero, getTextTrueFalse_01.
            case 1:
                return getTextTrueFalse_01(data, data1, model, model1);
            case 101:
                return getTextTrueFalse_101(data, data1, model, model1);
            case 102:
                return getTextTrueFalse_102(data, data1, model, model1);
            case 151:
                return getTextTrueFalse_151(data, data1, model, model1);
            case 105:
                return getTextTrueFalse_105(data, data1, model, model1);
            case 104:
                return getTextTrueFalse_104(data, data1, model, model1);
            case 103:
                return getTextTrueFalse_103(data, data1, model, model1);
            // Listing 60 next to default changes nothing at run time, since default would catch it
            // anyway.
            case 60:
            default:
                return getTextTrueFalse_60(data, data1, model, model1);
        }
    }

    private String getTextTrueFalse_242(String data, String data1,
                                        ModelTypeNum model, ModelTypeNum model1) throws NumberException, MyExceptionState, MyException {
        String result;
        String sign;
        // calculate may throw the declared exceptions, which pass up through getDataTrueFalse to
        // taskGetDatas. Example: for "2+3=4", compareTo is positive, so result is " sai" and sign
        // is " > ".
        int rs = model.calculate().compareTo(model1.calculate());
        if (rs == 0) {
            result = " đúng";
            sign = " = ";
        } else {
            result = " sai";
            sign = rs > 0 ? " > " : " < ";
        }

        // getDisplayInline gives the evaluated form of each side for the step results, while data
        // and data1 keep the sides as typed.
        String left = model.getDisplayInline();
        String right = model1.getDisplayInline();
        String text_solve_final = "";
        // Step 1 shows the typed left side next to its evaluated form. Both are wrapped in
        // Utils.math, so the expression and the value are set as formulas while the surrounding
        // words stay plain text.
        text_solve_final += "Bước 1: Xét vế trái của bài toán, ta có: ";
        text_solve_final += "\u2a5a";
        text_solve_final += "Kết quả của phép tính: ";
        text_solve_final += Utils.math(data);
        text_solve_final += " = ";
        text_solve_final += Utils.math(left);
        text_solve_final += "\u2a5a";
        text_solve_final += "\u2a5a";
        text_solve_final += "Bước 2: Xét vế phải của bài toán, ta có: ";
        text_solve_final += "\u2a5a";
        text_solve_final += "Kết quả của phép tính: ";
        text_solve_final += Utils.math(data1);
        text_solve_final += " = ";
        text_solve_final += Utils.math(right);
        text_solve_final += "\u2a5a";
        text_solve_final += "\u2a5a";
        // Step 3 states the relation between the evaluated values, then the verdict on the
        // original equality. For "2+3=4" with sides showing 5 and 4, it reads 5 > 4 nên 2+3 = 4 là
        // sai.
        text_solve_final += "Bước 3: So sánh 2 vế của bài toán ta thấy: ";
        text_solve_final += "\u2a5a";
        text_solve_final += Utils.math(left);
        text_solve_final += sign;
        text_solve_final += Utils.math(right);
        text_solve_final += " nên ";
        text_solve_final += Utils.math(data);
        text_solve_final += " = ";
        text_solve_final += Utils.math(data1);
        text_solve_final += " là ";
        // The verdict variable comes last, so the whole text ends with the verdict word.
        text_solve_final += result;
        return text_solve_final;
    }

    /**
     * Headings come from step(114, n), and the check only tests equality: the verdict is the
     * English word True or False and no relation symbol is printed. 2+3=4 and 2+3=6 therefore end
     * with the same word.
     */
    private String getTextTrueFalse_114(String data, String data1,
                                        ModelTypeNum model, ModelTypeNum model1) throws NumberException, MyExceptionState, MyException {
        String result = model.calculate().compareTo(model1.calculate()) == 0 ? " True" : " False";
        String left = model.getDisplayInline();
        String right = model1.getDisplayInline();
        String text_solve_final = "";
        // step(114, 1) returns "1 단계: ", with the number before the word, unlike most codes.
        text_solve_final += step(114, 1);
        text_solve_final += "\u2a5a";
        text_solve_final += Utils.math(data);
        text_solve_final += " = ";
        text_solve_final += Utils.math(left);
        text_solve_final += "\u2a5a";
        text_solve_final += step(114, 2);
        text_solve_final += "\u2a5a";
        text_solve_final += Utils.math(data1);
        text_solve_final += " = ";
        text_solve_final += Utils.math(right);
        text_solve_final += "\u2a5a";
        text_solve_final += "\u2a5a";
        text_solve_final += step(114, 3);
        text_solve_final += "\u2a5a";
        text_solve_final += Utils.math(left);
        // The escaped fixed words go between and after the two evaluated values. The sentence
        // names both values but prints no symbol saying which one is larger.
        text_solve_final += " \ubc0f ";
        text_solve_final += Utils.math(right);
        text_solve_final += " \uc744(\ub97c) \ube44\uad50\ud569\ub2c8\ub2e4 ";
        text_solve_final += "\u2a5a";
        text_solve_final += result;
        return text_solve_final;
    }

    /**
     * Same layout as getTextTrueFalse_114, with step(100, n) headings and a different escaped
     * phrase around the two values. Step 2's heading follows a single break, while step 3's
     * heading follows a double one.
     */
    private String getTextTrueFalse_100(String data, String data1,
                                        ModelTypeNum model, ModelTypeNum model1) throws NumberException, MyExceptionState, MyException {
        String result = model.calculate().compareTo(model1.calculate()) == 0 ? " True" : " False";
        String left = model.getDisplayInline();
        String right = model1.getDisplayInline();
        String text_solve_final = "";
        text_solve_final += step(100, 1);
        text_solve_final += "\u2a5a";
        text_solve_final += Utils.math(data);
        text_solve_final += " = ";
        text_solve_final += Utils.math(left);
        // A single break here puts the step 2 heading directly under step 1's result, with no
        // empty segment between them.
        text_solve_final += "\u2a5a";
        text_solve_final += step(100, 2);
        text_solve_final += "\u2a5a";
        text_solve_final += Utils.math(data1);
        text_solve_final += " = ";
        text_solve_final += Utils.math(right);
        text_solve_final += "\u2a5a";
        text_solve_final += "\u2a5a";
        text_solve_final += step(100, 3);
        text_solve_final += "\u2a5a";
        text_solve_final += Utils.math(left);
        text_solve_final += " \u0914\u0930 ";
        text_solve_final += Utils.math(right);
        text_solve_final += " \u0915\u0940 \u0924\u0932\u0928\u093e  \u0915\u0930\u0947\u0902 ";
        text_solve_final += "\u2a5a";
        text_solve_final += result;
        return text_solve_final;
    }

    /**
     * Another builder headed by step(): with evaluated left L and right R, the comparison segment
     * reads L ile R followed by the fixed verb phrase. The last segment is True only when
     * compareTo returns 0.
     */
    private String getTextTrueFalse_219(String data, String data1,
                                        ModelTypeNum model, ModelTypeNum model1) throws NumberException, MyExceptionState, MyException {
        String result = model.calculate().compareTo(model1.calculate()) == 0 ? " True" : " False";
        String left = model.getDisplayInline();
        String right = model1.getDisplayInline();
        String text_solve_final = "";
        text_solve_final += step(219, 1);
        text_solve_final += "\u2a5a";
        text_solve_final += Utils.math(data);
        text_solve_final += " = ";
        text_solve_final += Utils.math(left);
        text_solve_final += "\u2a5a";
        text_solve_final += step(219, 2);
        text_solve_final += "\u2a5a";
        text_solve_final += Utils.math(data1);
        text_solve_final += " = ";
        text_solve_final += Utils.math(right);
        text_solve_final += "\u2a5a";
        text_solve_final += "\u2a5a";
        text_solve_final += step(219, 3);
        text_solve_final += "\u2a5a";
        text_solve_final += Utils.math(left);
        // Only the evaluated display values are compared in this segment. The typed sides appear
        // only in the step 1 and step 2 results.
        text_solve_final += " ile ";
        text_solve_final += Utils.math(right);
        text_solve_final += " \u00f6\u011fesini kar\u015f\u0131la\u015ft\u0131r\u0131n ";
        text_solve_final += "\u2a5a";
        text_solve_final += result;
        return text_solve_final;
    }

    /**
     * step(212, n) returns its fixed word followed by the step number and ": ". The comparison
     * segment puts one escaped word after the left value and another after the right value, then
     * the True or False segment follows.
     */
    private String getTextTrueFalse_212(String data, String data1,
                                        ModelTypeNum model, ModelTypeNum model1) throws NumberException, MyExceptionState, MyException {
        String result = model.calculate().compareTo(model1.calculate()) == 0 ? " True" : " False";
        String left = model.getDisplayInline();
        String right = model1.getDisplayInline();
        String text_solve_final = "";
        text_solve_final += step(212, 1);
        text_solve_final += "\u2a5a";
        text_solve_final += Utils.math(data);
        text_solve_final += " = ";
        text_solve_final += Utils.math(left);
        text_solve_final += "\u2a5a";
        text_solve_final += step(212, 2);
        text_solve_final += "\u2a5a";
        text_solve_final += Utils.math(data1);
        text_solve_final += " = ";
        text_solve_final += Utils.math(right);
        text_solve_final += "\u2a5a";
        text_solve_final += "\u2a5a";
        text_solve_final += step(212, 3);
        text_solve_final += "\u2a5a";
        text_solve_final += Utils.math(left);
        // Both escaped literals are surrounded by spaces, so the formula segments from Utils.math
        // never touch the words.
        text_solve_final += " \u0e40\u0e1b\u0e23\u0e35\u0e22\u0e1a\u0e40\u0e17\u0e35\u0e22\u0e1a ";
        text_solve_final += Utils.math(right);
        text_solve_final += " \u0e01\u0e31\u0e1a ";
        text_solve_final += "\u2a5a";
        text_solve_final += result;
        return text_solve_final;
    }

    /**
     * Unlike the other builders headed by step(), the comparison segment starts with a space and
     * its own leading word right after the break. It closes with an escaped punctuation mark
     * before the verdict. step(45, n) returns a full-width colon rather than ": ".
     */
    private String getTextTrueFalse_45(String data, String data1,
                                       ModelTypeNum model, ModelTypeNum model1) throws NumberException, MyExceptionState, MyException {
        String result = model.calculate().compareTo(model1.calculate()) == 0 ? " True" : " False";
        String left = model.getDisplayInline();
        String right = model1.getDisplayInline();
        String text_solve_final = "";
        text_solve_final += step(45, 1);
        text_solve_final += "\u2a5a";
        text_solve_final += Utils.math(data);
        text_solve_final += " = ";
        text_solve_final += Utils.math(left);
        text_solve_final += "\u2a5a";
        text_solve_final += step(45, 2);
        text_solve_final += "\u2a5a";
        text_solve_final += Utils.math(data1);
        text_solve_final += " = ";
        text_solve_final += Utils.math(right);
        text_solve_final += "\u2a5a";
        text_solve_final += "\u2a5a";
        text_solve_final += step(45, 3);
        // The break and the first words share one literal, so the step 3 heading and the
        // comparison sentence are still separate segments.
        text_solve_final += "\u2a5a \u6bd4\u8f83 ";
        text_solve_final += Utils.math(left);
        text_solve_final += " \u548c ";
        text_solve_final += Utils.math(right);
        text_solve_final += " \u3002";
        text_solve_final += "\u2a5a";
        text_solve_final += result;
        return text_solve_final;
    }

    /**
     * Puts the two evaluated values first and the escaped verb phrase last; step(108, n) gives
     * "ステップ" followed directly by the number, with no space.
     */
    private String getTextTrueFalse_108(String data, String data1,
                                        ModelTypeNum model, ModelTypeNum model1) throws NumberException, MyExceptionState, MyException {
        String result = model.calculate().compareTo(model1.calculate()) == 0 ? " True" : " False";
        String left = model.getDisplayInline();
        String right = model1.getDisplayInline();
        String text_solve_final = "";
        text_solve_final += step(108, 1);
        text_solve_final += "\u2a5a";
        text_solve_final += Utils.math(data);
        text_solve_final += " = ";
        text_solve_final += Utils.math(left);
        text_solve_final += "\u2a5a";
        text_solve_final += step(108, 2);
        text_solve_final += "\u2a5a";
        text_solve_final += Utils.math(data1);
        text_solve_final += " = ";
        text_solve_final += Utils.math(right);
        text_solve_final += "\u2a5a";
        text_solve_final += "\u2a5a";
        text_solve_final += step(108, 3);
        text_solve_final += "\u2a5a";
        text_solve_final += Utils.math(left);
        // The joining word between the two values is an escaped literal with spaces on both sides.
        text_solve_final += " \u3068 ";
        text_solve_final += Utils.math(right);
        text_solve_final += " \u3092\u6bd4\u8f03\u3057\u307e\u3059\u3002";
        text_solve_final += "\u2a5a";
        text_solve_final += result;
        return text_solve_final;
    }

    private String getTextTrueFalse_154(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txt;
        // The verdict uses only compare == 0; a positive and a negative result both give False.
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txt = " True";
        } else {
            txt = " False";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        String s = "" + step(154,1);
        s += "\u2a5a" + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        // step(code, 2) heads the right side and step(code, 3) the comparison line.
        s += "\u2a5a" + step(154,2);
        s += "\u2a5a" + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";
        s += "\u2a5a" + step(154,3);
        s += "\u2a5a Bandingkan " + Utils.math(txtLeft) + " dengan " + Utils.math(txtRight);
        s += "\u2a5a" + txt;
        return s;
    }
    /**
     * Same code path as getTextTrueFalse_154, with code 191 passed to step and " e " joining the
     * two values. step(191, 1) returns "Passo 1: ", so the text starts with that heading and then
     * the left side's line.
     */
    private String getTextTrueFalse_191(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txt;
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txt = " True";
        } else {
            txt = " False";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        String s = "" + step(191,1);
        s += "\u2a5a" + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        s += "\u2a5a" + step(191,2);
        s += "\u2a5a" + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";
        s += "\u2a5a" + step(191,3);
        // The word Compare comes before both values here, while some other builders in this family
        // put their word between the values.
        s += "\u2a5a Compare " + Utils.math(txtLeft) + " e " + Utils.math(txtRight);
        s += "\u2a5a" + txt;
        return s;
    }
    /**
     * Same structure with code 62: step returns "Paso n: " and the comparison joins the values
     * with " y ". A check whose sides are equal ends with the segment " True".
     */
    private String getTextTrueFalse_62(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txt;
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txt = " True";
        } else {
            txt = " False";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        String s = "" + step(62,1);
        s += "\u2a5a" + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        s += "\u2a5a" + step(62,2);
        s += "\u2a5a" + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";
        s += "\u2a5a" + step(62,3);
        s += "\u2a5a Compare " + Utils.math(txtLeft) + " y " + Utils.math(txtRight);
        s += "\u2a5a" + txt;
        return s;
    }
    /**
     * Here the comparison puts the verb vergleichen after both values, joined by und. step(163, n)
     * gives "Schritt n: ".
     */
    private String getTextTrueFalse_163(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txt;
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txt = " True";
        } else {
            txt = " False";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        String s = "" + step(163,1);
        s += "\u2a5a" + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        s += "\u2a5a" + step(163,2);
        s += "\u2a5a" + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";
        s += "\u2a5a" + step(163,3);
        // This segment has a trailing space after the verb, and the verdict segment follows it
        // after a break.
        s += "\u2a5a" + Utils.math(txtLeft) + " und " + Utils.math(txtRight) + " vergleichen ";
        s += "\u2a5a" + txt;
        return s;
    }
    /**
     * The comparison puts Comparer between the values and " et " after them. step(72, 3) returns
     * "Étape 3: ".
     */
    private String getTextTrueFalse_72(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txt;
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txt = " True";
        } else {
            txt = " False";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        String s = "" + step(72,1);
        s += "\u2a5a" + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        s += "\u2a5a" + step(72,2);
        s += "\u2a5a" + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";
        s += "\u2a5a" + step(72,3);
        s += "\u2a5a" + Utils.math(txtLeft) + " Comparer " + Utils.math(txtRight) + " et ";
        s += "\u2a5a" + txt;
        return s;
    }
    /**
     * Default builder for code 60 and for any code missing from the switch. step has no branch for
     * 60, so the headings come from step's final fallback and read "Step 1: " to "Step 3: ".
     */
    private String getTextTrueFalse_60(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txt;
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txt = " True";
        } else {
            txt = " False";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        // A leading "" + keeps the first append a String concatenation even though step already
        // returns a String; it does not change the text.
        String s = "" + step(60,1);
        s += "\u2a5a" + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        s += "\u2a5a" + step(60,2);
        s += "\u2a5a" + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";
        s += "\u2a5a" + step(60,3);
        s += "\u2a5a" + Utils.math(txtLeft) + " Compare " + Utils.math(txtRight) + " and ";
        s += "\u2a5a" + txt;
        return s;
    }
    /**
     * Code 98 shares the heading word Langkah with code 154 in step, so both show the same
     * headings. The comparison line differs: here it reads "L Bandingkan R dan", with the left
     * value first.
     */
    private String getTextTrueFalse_98(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txt;
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txt = " True";
        } else {
            txt = " False";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        String s = "" + step(98,1);
        s += "\u2a5a" + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        s += "\u2a5a" + step(98,2);
        s += "\u2a5a" + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";
        s += "\u2a5a" + step(98,3);
        s += "\u2a5a" + Utils.math(txtLeft) + " Bandingkan " + Utils.math(txtRight) + " dan ";
        s += "\u2a5a" + txt;
        return s;
    }
    /**
     * step(107, n) returns "Passaggio n: ". The comparison segment puts Confronta between the
     * values and " e " after them.
     */
    private String getTextTrueFalse_107(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txt;
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txt = " True";
        } else {
            txt = " False";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        String s = "" + step(107,1);
        s += "\u2a5a" + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        s += "\u2a5a" + step(107,2);
        s += "\u2a5a" + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";
        s += "\u2a5a" + step(107,3);
        s += "\u2a5a" + Utils.math(txtLeft) + " Confronta " + Utils.math(txtRight) + " e ";
        s += "\u2a5a" + txt;
        return s;
    }

    /**
     * step(198, 2) returns "Шаг 2: ". The comparison segment puts Сравнение between the values and
     * " и " after them, followed by the True or False segment.
     */
    private String getTextTrueFalse_198(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txt;
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txt = " True";
        } else {
            txt = " False";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        String s = "" + step(198,1);
        s += "\u2a5a" + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        s += "\u2a5a" + step(198,2);
        s += "\u2a5a" + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";
        s += "\u2a5a" + step(198,3);
        s += "\u2a5a" + Utils.math(txtLeft) + " Сравнение " + Utils.math(txtRight) + " и ";
        s += "\u2a5a" + txt;
        return s;
    }

    /**
     * The comparison segment starts with a space because its literal begins with one. step(172, n)
     * returns "Krok n: ", the same heading step gives for codes 194 and 58.
     */
    private String getTextTrueFalse_172(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txt;
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txt = " True";
        } else {
            txt = " False";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        String s = "" + step(172,1);
        s += "\u2a5a" + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        s += "\u2a5a" + step(172,2);
        s += "\u2a5a" + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";
        s += "\u2a5a" + step(172,3);
        // Porównaj comes before both values, which are joined by " i ".
        s += "\u2a5a" + " Porównaj " + Utils.math(txtLeft) + " i " + Utils.math(txtRight);
        s += "\u2a5a" + txt;
        return s;
    }

    /**
     * Writes its step headings as literals instead of calling step. The verdict pair is korrekt or
     * felaktig, and the relation symbol follows the sign of compareTo. For 7-2=4 with sides
     * showing 5 and 4, the closing segment reads 5 > 4 så 7-2 = 4 är felaktig.
     */
    private String getTextTrueFalse_206(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txtrs;
        String cp;
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txtrs = " korrekt";
            cp = " = ";
        } else {
            txtrs = " felaktig";
            cp = compare > 0 ? " > " : " < ";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        String s = "Steg 1: Betrakta vänster sida av problemet, vi har: ";
        s += "\u2a5a";

        // Each step has a heading segment and a result segment. Steps 2 and 3 open with their own
        // break, which, together with the break after the previous result, leaves an empty segment
        // between steps.
        s += "Resultatet av beräkningen: " + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        s += "\u2a5a";

        s += "\u2a5aSteg 2: Betrakta höger sida av problemet, vi har: ";
        s += "\u2a5a";

        s += "Resultatet av beräkningen: " + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";

        s += "\u2a5aSteg 3: Jämför båda sidor av problemet, vi ser att: ";
        s += "\u2a5a";

        // The closing segment uses expr1 and expr2 as typed, so the verdict refers to the original
        // equality, not to the evaluated values.
        s += Utils.math(txtLeft) + cp + Utils.math(txtRight) + " så " + Utils.math(expr1) + " = " + Utils.math(expr2) + " är " + txtrs;
        return s;
    }

    /**
     * Same layout as getTextTrueFalse_206, with the verdict pair korrekt or forkert and the
     * joining word så. For equal sides the symbol is " = ", for example 4 = 4 så 2+2 = 4 er
     * korrekt.
     */
    private String getTextTrueFalse_59(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txtrs;
        String cp;
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txtrs = " korrekt";
            cp = " = ";
        } else {
            txtrs = " forkert";
            cp = compare > 0 ? " > " : " < ";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        String s = "Trin 1: Overvej venstre side af problemet, vi har: ";
        s += "\u2a5a";

        s += "Resultatet af beregningen: " + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        s += "\u2a5a";

        s += "\u2a5aTrin 2: Overvej højre side af problemet, vi har: ";
        s += "\u2a5a";

        s += "Resultatet af beregningen: " + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";

        s += "\u2a5aTrin 3: Sammenlign begge sider af problemet, vi ser at: ";
        s += "\u2a5a";

        s += Utils.math(txtLeft) + cp + Utils.math(txtRight) + " så " + Utils.math(expr1) + " = " + Utils.math(expr2) + " er " + txtrs;
        return s;
    }

    /**
     * Verdict words oikein or väärin, joined by joten. A negative compareTo gives " < ", so with
     * sides showing 2 and 3 the text ends 2 < 3 joten 1+1 = 3 on väärin.
     */
    private String getTextTrueFalse_73(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txtrs;
        String cp;
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txtrs = " oikein";
            cp = " = ";
        } else {
            txtrs = " väärin";
            cp = compare > 0 ? " > " : " < ";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        String s = "Vaihe 1: Tarkastellaan ongelman vasenta puolta, meillä on: ";
        s += "\u2a5a";

        s += "Laskutoimituksen tulos: " + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        s += "\u2a5a";

        s += "\u2a5aVaihe 2: Tarkastellaan ongelman oikeaa puolta, meillä on: ";
        s += "\u2a5a";

        s += "Laskutoimituksen tulos: " + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";

        s += "\u2a5aVaihe 3: Vertaillaan ongelman molempia puolia, näemme, että: ";
        s += "\u2a5a";

        s += Utils.math(txtLeft) + cp + Utils.math(txtRight) + " joten " + Utils.math(expr1) + " = " + Utils.math(expr2) + " on " + txtrs;
        return s;
    }

    /**
     * Uses riktig or feil and the word så. The headings are the literal Trinn 1 to Trinn 3.
     */
    private String getTextTrueFalse_61(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txtrs;
        String cp;
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txtrs = " riktig";
            cp = " = ";
        } else {
            txtrs = " feil";
            cp = compare > 0 ? " > " : " < ";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        String s = "Trinn 1: Vurder venstre side av problemet, vi har: ";
        s += "\u2a5a";

        s += "Resultatet av beregningen: " + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        s += "\u2a5a";

        s += "\u2a5aTrinn 2: Vurder høyre side av problemet, vi har: ";
        s += "\u2a5a";

        s += "Resultatet av beregningen: " + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";

        s += "\u2a5aTrinn 3: Sammenlign begge sider av problemet, vi ser at: ";
        s += "\u2a5a";

        s += Utils.math(txtLeft) + cp + Utils.math(txtRight) + " så " + Utils.math(expr1) + " = " + Utils.math(expr2) + " er " + txtrs;
        return s;
    }

    /**
     * Verdict rétt or rangt, joined by því. For 6/3=2 with both sides showing 2, the final segment
     * is 2 = 2 því 6/3 = 2 er rétt.
     */
    private String getTextTrueFalse_99(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txtrs;
        String cp;
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txtrs = " rétt";
            cp = " = ";
        } else {
            txtrs = " rangt";
            cp = compare > 0 ? " > " : " < ";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        String s = "Skref 1: Skoðum vinstri hlið vandamálsins, við höfum: ";
        s += "\u2a5a";

        s += "Niðurstaða útreikningsins: " + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        s += "\u2a5a";

        s += "\u2a5aSkref 2: Skoðum hægri hlið vandamálsins, við höfum: ";
        s += "\u2a5a";

        s += "Niðurstaða útreikningsins: " + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";

        s += "\u2a5aSkref 3: Berum saman báðar hliðar vandamálsins, við sjáum að: ";
        s += "\u2a5a";

        s += Utils.math(txtLeft) + cp + Utils.math(txtRight) + " því " + Utils.math(expr1) + " = " + Utils.math(expr2) + " er " + txtrs;
        return s;
    }

    /**
     * The literal headings put the number first, as in "1. solis:". The verdict is pareizi or
     * nepareizi, joined by tāpēc.
     */
    private String getTextTrueFalse_118(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txtrs;
        String cp;
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txtrs = " pareizi";
            cp = " = ";
        } else {
            txtrs = " nepareizi";
            cp = compare > 0 ? " > " : " < ";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        // The heading and the result label are separate segments, so they appear on separate
        // lines.
        String s = "1. solis: Apsverot uzdevuma kreiso pusi, mums ir: ";
        s += "\u2a5a";

        s += "Aprēķina rezultāts: " + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        s += "\u2a5a";

        s += "\u2a5a2. solis: Apsverot uzdevuma labo pusi, mums ir: ";
        s += "\u2a5a";

        s += "Aprēķina rezultāts: " + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";

        s += "\u2a5a3. solis: Salīdzinot abas uzdevuma puses, mēs redzam, ka: ";
        s += "\u2a5a";

        s += Utils.math(txtLeft) + cp + Utils.math(txtRight) + " tāpēc " + Utils.math(expr1) + " = " + Utils.math(expr2) + " ir " + txtrs;
        return s;
    }

    /**
     * Verdict õige or vale, joined by seega. calculate runs before any text is built, so a side
     * that fails to evaluate aborts the whole explanation before its first heading.
     */
    private String getTextTrueFalse_68(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txtrs;
        String cp;
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txtrs = " õige";
            cp = " = ";
        } else {
            txtrs = " vale";
            cp = compare > 0 ? " > " : " < ";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        String s = "1. samm: Probleemi vasakut külge arvestades, meil on: ";
        s += "\u2a5a";

        s += "Arvutuse tulemus: " + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        s += "\u2a5a";

        s += "\u2a5a2. samm: Probleemi paremat külge arvestades, meil on: ";
        s += "\u2a5a";

        s += "Arvutuse tulemus: " + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";

        s += "\u2a5a3. samm: Probleemi mõlemat külge võrreldes, näeme, et: ";
        s += "\u2a5a";

        s += Utils.math(txtLeft) + cp + Utils.math(txtRight) + " seega " + Utils.math(expr1) + " = " + Utils.math(expr2) + " on " + txtrs;
        return s;
    }

    /**
     * Verdict správne or nesprávne, joined by takže. Each result segment starts with Výsledok
     * výpočtu, then shows the typed side and its evaluated form.
     */
    private String getTextTrueFalse_194(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txtrs;
        String cp;
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txtrs = " správne";
            cp = " = ";
        } else {
            txtrs = " nesprávne";
            cp = compare > 0 ? " > " : " < ";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        String s = "Krok 1: Pri zvažovaní ľavej strany problému, máme: ";
        s += "\u2a5a";

        s += "Výsledok výpočtu: " + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        s += "\u2a5a";

        s += "\u2a5aKrok 2: Pri zvažovaní pravej strany problému, máme: ";
        s += "\u2a5a";

        s += "Výsledok výpočtu: " + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";

        s += "\u2a5aKrok 3: Pri porovnávaní oboch strán problému, vidíme, že: ";
        s += "\u2a5a";

        s += Utils.math(txtLeft) + cp + Utils.math(txtRight) + " takže " + Utils.math(expr1) + " = " + Utils.math(expr2) + " je " + txtrs;
        return s;
    }



    private String getTextTrueFalse_224(String leftStr, String rightStr, ModelTypeNum leftModel, ModelTypeNum rightModel)
            throws NumberException, MyExceptionState, MyException {
        // result holds the sign of compareTo. ketLuan gets the verdict word and congThuc the
        // relation symbol, both chosen from that sign.
        int result = leftModel.calculate().compareTo(rightModel.calculate());
        String ketLuan;
        String congThuc;
        if (result == 0) {
            ketLuan = " правильно";
            congThuc = " = ";
        } else {
            ketLuan = " неправильно";
            congThuc = result > 0 ? " > " : " < ";
        }
        String leftDisplay = leftModel.getDisplayInline();
        String rightDisplay = rightModel.getDisplayInline();
        String text = "";
        // kq1 holds step 1's heading and result in one literal with a ⩚ inside it, and text then
        // adds a closing ⩚.
        String kq1 = "Крок 1: Розглядаючи ліву сторону задачі, у нас є: ⪚Результат розрахунку: "
                + Utils.math(leftStr) + " = " + Utils.math(leftDisplay);
        text += kq1 + "⪚";
        String kq2 = "⪚Крок 2: Розглядаючи праву сторону задачі, у нас є: ";
        kq2 += "⪚Результат розрахунку: "
                + Utils.math(rightStr) + " = " + Utils.math(rightDisplay);
        text += kq2 + "⪚";
        // The final piece starts with ⩚. Together with the ⩚ already added after step 2, this
        // leaves an empty segment before the step 3 heading.
        String kq = "⪚Крок 3: Порівнюючи обидві сторони задачі, ми бачимо, що: " + "⪚" + Utils.math(leftDisplay) + congThuc
                + Utils.math(rightDisplay)
                + " отже "
                + Utils.math(leftStr) + " = " + Utils.math(rightStr) + " є "
                + ketLuan;
        text += kq;
        return text;
    }

    /**
     * Same three-piece build as getTextTrueFalse_224, with správně or nesprávně joined by proto.
     * kq2 is assembled in two appends, heading first and result second.
     */
    private String getTextTrueFalse_58(String leftStr, String rightStr, ModelTypeNum leftModel, ModelTypeNum rightModel)
            throws NumberException, MyExceptionState, MyException {
        int result = leftModel.calculate().compareTo(rightModel.calculate());
        String ketLuan;
        String congThuc;
        if (result == 0) {
            ketLuan = " správně";
            congThuc = " = ";
        } else {
            ketLuan = " nesprávně";
            congThuc = result > 0 ? " > " : " < ";
        }
        String leftDisplay = leftModel.getDisplayInline();
        String rightDisplay = rightModel.getDisplayInline();
        String text = "";
        String kq1 = "Krok 1: Při posuzování levé strany problému, máme: ⪚Výsledek výpočtu: "
                + Utils.math(leftStr) + " = " + Utils.math(leftDisplay);
        text += kq1 + "⪚";
        String kq2 = "⪚Krok 2: Při posuzování pravé strany problému, máme: ";
        kq2 += "⪚Výsledek výpočtu: "
                + Utils.math(rightStr) + " = " + Utils.math(rightDisplay);
        text += kq2 + "⪚";
        String kq = "⪚Krok 3: Při srovnání obou stran problému, vidíme, že: " + "⪚" + Utils.math(leftDisplay) + congThuc
                + Utils.math(rightDisplay)
                + " proto "
                + Utils.math(leftStr) + " = " + Utils.math(rightStr) + " je "
                + ketLuan;
        text += kq;
        return text;
    }

    /**
     * Verdict pair правільна or няправільна. The final piece adds a linking word between the
     * original equality and ketLuan, so the sentence ends with the verdict word.
     */
    private String getTextTrueFalse_22(String leftStr, String rightStr, ModelTypeNum leftModel, ModelTypeNum rightModel)
            throws NumberException, MyExceptionState, MyException {
        int result = leftModel.calculate().compareTo(rightModel.calculate());
        String ketLuan;
        String congThuc;
        if (result == 0) {
            ketLuan = " правільна";
            congThuc = " = ";
        } else {
            ketLuan = " няправільна";
            congThuc = result > 0 ? " > " : " < ";
        }
        String leftDisplay = leftModel.getDisplayInline();
        String rightDisplay = rightModel.getDisplayInline();
        String text = "";
        String kq1 = "Крок 1: Пры разглядзе левай баку задачы, у нас ёсць: ⪚Вынік вылічэння: "
                + Utils.math(leftStr) + " = " + Utils.math(leftDisplay);
        text += kq1 + "⪚";
        String kq2 = "⪚Крок 2: Пры разглядзе правай баку задачы, у нас ёсць: ";
        kq2 += "⪚Вынік вылічэння: "
                + Utils.math(rightStr) + " = " + Utils.math(rightDisplay);
        text += kq2 + "⪚";
        // The original equality is rebuilt from the two typed sides with " = " between them, not
        // taken from the input string.
        String kq = "⪚Крок 3: Пры параўнанні абодвух бакоў задачы, мы бачым, што: " + "⪚" + Utils.math(leftDisplay) + congThuc
                + Utils.math(rightDisplay)
                + " таму "
                + Utils.math(leftStr) + " = " + Utils.math(rightStr)
                + " з'яўляецца "
                + ketLuan;
        text += kq;
        return text;
    }

    /**
     * Verdict σωστό or λάθος, joined by έτσι and είναι. As in the other three-piece builders, " =
     * " is printed only when compareTo returns 0.
     */
    private String getTextTrueFalse_84(String leftStr, String rightStr, ModelTypeNum leftModel, ModelTypeNum rightModel)
            throws NumberException, MyExceptionState, MyException {
        int result = leftModel.calculate().compareTo(rightModel.calculate());
        String ketLuan;
        String congThuc;
        if (result == 0) {
            ketLuan = " σωστό";
            congThuc = " = ";
        } else {
            ketLuan = " λάθος";
            congThuc = result > 0 ? " > " : " < ";
        }
        String leftDisplay = leftModel.getDisplayInline();
        String rightDisplay = rightModel.getDisplayInline();
        String text = "";
        String kq1 = "Βήμα 1: Εξετάζοντας την αριστερή πλευρά του προβλήματος, έχουμε: ⪚Αποτέλεσμα υπολογισμού: "
                + Utils.math(leftStr) + " = " + Utils.math(leftDisplay);
        text += kq1 + "⪚";
        String kq2 = "⪚Βήμα 2: Εξετάζοντας την δεξιά πλευρά του προβλήματος, έχουμε: ";
        kq2 += "⪚Αποτέλεσμα υπολογισμού: "
                + Utils.math(rightStr) + " = " + Utils.math(rightDisplay);
        text += kq2 + "⪚";
        String kq = "⪚Βήμα 3: Συγκρίνοντας τις δύο πλευρές του προβλήματος, βλέπουμε ότι: " + "⪚" + Utils.math(leftDisplay) + congThuc
                + Utils.math(rightDisplay)
                + " έτσι "
                + Utils.math(leftStr) + " = " + Utils.math(rightStr)
                + " είναι "
                + ketLuan;
        text += kq;
        return text;
    }

    /**
     * Verdict tačno or netačno, joined by stoga and je. The headings come from the Korak literals
     * written into the three pieces.
     */
    private String getTextTrueFalse_190(String leftStr, String rightStr, ModelTypeNum leftModel, ModelTypeNum rightModel)
            throws NumberException, MyExceptionState, MyException {
        int result = leftModel.calculate().compareTo(rightModel.calculate());
        String ketLuan;
        String congThuc;
        if (result == 0) {
            ketLuan = " tačno";
            congThuc = " = ";
        } else {
            ketLuan = " netačno";
            congThuc = result > 0 ? " > " : " < ";
        }
        String leftDisplay = leftModel.getDisplayInline();
        String rightDisplay = rightModel.getDisplayInline();
        String text = "";
        String kq1 = "Korak 1: Razmatrajući levu stranu problema, imamo: ⪚Rezultat izračunavanja: "
                + Utils.math(leftStr) + " = " + Utils.math(leftDisplay);
        text += kq1 + "⪚";
        String kq2 = "⪚Korak 2: Razmatrajući desnu stranu problema, imamo: ";
        kq2 += "⪚Rezultat izračunavanja: "
                + Utils.math(rightStr) + " = " + Utils.math(rightDisplay);
        text += kq2 + "⪚";
        String kq = "⪚Korak 3: Upoređujući obe strane problema, vidimo da: " + "⪚" + Utils.math(leftDisplay) + congThuc
                + Utils.math(rightDisplay)
                + " stoga "
                + Utils.math(leftStr) + " = " + Utils.math(rightStr)
                + " je "
                + ketLuan;
        text += kq;
        return text;
    }

    /**
     * Verdict words e saktë or e gabuar, joined by prandaj and është. Each verdict literal already
     * starts with its own space.
     */
    private String getTextTrueFalse_3(String leftStr, String rightStr, ModelTypeNum leftModel, ModelTypeNum rightModel)
            throws NumberException, MyExceptionState, MyException {
        int result = leftModel.calculate().compareTo(rightModel.calculate());
        String ketLuan;
        String congThuc;
        if (result == 0) {
            ketLuan = " e saktë";
            congThuc = " = ";
        } else {
            ketLuan = " e gabuar";
            congThuc = result > 0 ? " > " : " < ";
        }
        String leftDisplay = leftModel.getDisplayInline();
        String rightDisplay = rightModel.getDisplayInline();
        String text = "";
        String kq1 = "Hapi 1: Duke vlerësuar anën e majtë të problemit, ne kemi: ⪚Rezultati i llogaritjes: "
                + Utils.math(leftStr) + " = " + Utils.math(leftDisplay);
        text += kq1 + "⪚";
        String kq2 = "⪚Hapi 2: Duke vlerësuar anën e djathtë të problemit, ne kemi: ";
        kq2 += "⪚Rezultati i llogaritjes: "
                + Utils.math(rightStr) + " = " + Utils.math(rightDisplay);
        text += kq2 + "⪚";
        String kq = "⪚Hapi 3: Duke krahasuar të dyja anët e problemit, ne shohim se: " + "⪚" + Utils.math(leftDisplay) + congThuc
                + Utils.math(rightDisplay)
                + " prandaj "
                + Utils.math(leftStr) + " = " + Utils.math(rightStr)
                + " është "
                + ketLuan;
        text += kq;
        return text;
    }

    /**
     * Verdict korrett or żbaljat, joined by għalhekk and huwa. The headings start with the literal
     * word Pass.
     */
    private String getTextTrueFalse_133(String leftStr, String rightStr, ModelTypeNum leftModel, ModelTypeNum rightModel)
            throws NumberException, MyExceptionState, MyException {
        int result = leftModel.calculate().compareTo(rightModel.calculate());
        String ketLuan;
        String congThuc;
        if (result == 0) {
            ketLuan = " korrett";
            congThuc = " = ";
        } else {
            ketLuan = " żbaljat";
            congThuc = result > 0 ? " > " : " < ";
        }
        String leftDisplay = leftModel.getDisplayInline();
        String rightDisplay = rightModel.getDisplayInline();
        String text = "";
        String kq1 = "Pass 1: Meta nikkunsidraw in-naħa tax-xellug tal-problema, għandna: ⪚Riżultat tal-kalkolu: "
                + Utils.math(leftStr) + " = " + Utils.math(leftDisplay);
        text += kq1 + "⪚";
        String kq2 = "⪚Pass 2: Meta nikkunsidraw in-naħa tal-lemin tal-problema, għandna: ";
        kq2 += "⪚Riżultat tal-kalkolu: "
                + Utils.math(rightStr) + " = " + Utils.math(rightDisplay);
        text += kq2 + "⪚";
        String kq = "⪚Pass 3: Meta nqabblu ż-żewġ naħat tal-problema, naraw li: " + "⪚" + Utils.math(leftDisplay) + congThuc
                + Utils.math(rightDisplay)
                + " għalhekk "
                + Utils.math(leftStr) + " = " + Utils.math(rightStr)
                + " huwa "
                + ketLuan;
        text += kq;
        return text;
    }

    /**
     * Verdict correcte or incorrecte, joined by per tant and és. With sides showing 9 and 8, the
     * closing segment reads 9 > 8 per tant, then the typed equality, then és incorrecte.
     */
    private String getTextTrueFalse_6(String leftStr, String rightStr, ModelTypeNum leftModel, ModelTypeNum rightModel)
            throws NumberException, MyExceptionState, MyException {
        int result = leftModel.calculate().compareTo(rightModel.calculate());
        String ketLuan;
        String congThuc;
        if (result == 0) {
            ketLuan = " correcte";
            congThuc = " = ";
        } else {
            ketLuan = " incorrecte";
            congThuc = result > 0 ? " > " : " < ";
        }
        String leftDisplay = leftModel.getDisplayInline();
        String rightDisplay = rightModel.getDisplayInline();
        String text = "";
        String kq1 = "Pas 1: Considerant el costat esquerre del problema, tenim: ⪚Resultat del càlcul: "
                + Utils.math(leftStr) + " = " + Utils.math(leftDisplay);
        text += kq1 + "⪚";
        String kq2 = "⪚Pas 2: Considerant el costat dret del problema, tenim: ";
        kq2 += "⪚Resultat del càlcul: "
                + Utils.math(rightStr) + " = " + Utils.math(rightDisplay);
        text += kq2 + "⪚";
        String kq = "⪚Pas 3: Comparant ambdós costats del problema, veiem que: " + "⪚" + Utils.math(leftDisplay) + congThuc
                + Utils.math(rightDisplay)
                + " per tant "
                + Utils.math(leftStr) + " = " + Utils.math(rightStr)
                + " és "
                + ketLuan;
        text += kq;
        return text;
    }

    /**
     * Verdict точно or неточно, joined by па така and е, with the same three-piece order as the
     * builders above.
     */
    private String getTextTrueFalse_127(String leftStr, String rightStr, ModelTypeNum leftModel, ModelTypeNum rightModel)
            throws NumberException, MyExceptionState, MyException {
        int result = leftModel.calculate().compareTo(rightModel.calculate());
        String ketLuan;
        String congThuc;
        if (result == 0) {
            ketLuan = " точно";
            congThuc = " = ";
        } else {
            ketLuan = " неточно";
            congThuc = result > 0 ? " > " : " < ";
        }
        String leftDisplay = leftModel.getDisplayInline();
        String rightDisplay = rightModel.getDisplayInline();
        String text = "";
        String kq1 = "Чекор 1: Разгледувајќи ја левата страна на проблемот, имаме: ⪚Резултат од пресметката: "
                + Utils.math(leftStr) + " = " + Utils.math(leftDisplay);
        text += kq1 + "⪚";
        String kq2 = "⪚Чекор 2: Разгледувајќи ја десната страна на проблемот, имаме: ";
        kq2 += "⪚Резултат од пресметката: "
                + Utils.math(rightStr) + " = " + Utils.math(rightDisplay);
        text += kq2 + "⪚";
        String kq = "⪚Чекор 3: Споредувајќи ги двете страни на проблемот, видиме дека: " + "⪚" + Utils.math(leftDisplay) + congThuc
                + Utils.math(rightDisplay)
                + " па така "
                + Utils.math(leftStr) + " = " + Utils.math(rightStr)
                + " е "
                + ketLuan;
        text += kq;
        return text;
    }

    // Helper methods that build the step-by-step explanation text for checking whether an equation
    // is true or false, one method per language.

    /* Bulgarian */
    private String getTextTrueFalse_115(String s, String s1, ModelTypeNum e1, ModelTypeNum e2) throws NumberException, MyExceptionState, MyException {
        
        // txt and txt1 start with the equal-case verdict and " = ". They are replaced only when
        // compare is non-zero, which gives the same result as the if/else form in the builders
        // above.
        int compare = e1.calculate().compareTo(e2.calculate());
        String txt = " верно";
        String txt1 = " = ";
        if (compare != 0) {
            txt = " неверно";
            txt1 = compare > 0 ? " > " : " < ";
        }
        
        String left = e1.getDisplayInline();
        String right = e2.getDisplayInline();
        
        String textRs = "Стъпка 1: Разглеждайки лявата страна на проблема, имаме: \u2a5aРезултат от изчислението: " + Utils.math(s) + " = " + Utils.math(left);
        textRs += "\u2a5a";
        textRs += "\u2a5aСтъпка 2: Разглеждайки дясната страна на проблема, имаме: ";
        textRs += "\u2a5aРезултат от изчислението: " + Utils.math(s1) + " = " + Utils.math(right);
        textRs += "\u2a5a";
        textRs += "\u2a5aСтъпка 3: Сравнявайки двете страни на проблема, виждаме, че: ";
        // The final segment gives the relation between the evaluated values, then следователно,
        // then the original equality and the verdict.
        textRs += "\u2a5a" + Utils.math(left) + txt1 + Utils.math(right) + " следователно " + Utils.math(s) + " = " + Utils.math(s1) + " е " + txt;
        
        return textRs;
    }

    /* Slovenian */
    private String getTextTrueFalse_195(String s, String s1, ModelTypeNum e1, ModelTypeNum e2) throws NumberException, MyExceptionState, MyException {
        
        // Starts with pravilno and " = ", switching to napačno and > or < only when the sides
        // differ. With sides showing 6 and 5, the symbol becomes " > ".
        int compare = e1.calculate().compareTo(e2.calculate());
        String txt = " pravilno";
        String txt1 = " = ";
        if (compare != 0) {
            txt = " napačno";
            txt1 = compare > 0 ? " > " : " < ";
        }
        
        String left = e1.getDisplayInline();
        String right = e2.getDisplayInline();
        
        String textRs = "Korak 1: Upoštevaje levo stran problema, imamo: \u2a5aRezultat izračuna: " + Utils.math(s) + " = " + Utils.math(left);
        textRs += "\u2a5a";
        textRs += "\u2a5aKorak 2: Upoštevaje desno stran problema, imamo: ";
        textRs += "\u2a5aRezultat izračuna: " + Utils.math(s1) + " = " + Utils.math(right);
        textRs += "\u2a5a";
        textRs += "\u2a5aKorak 3: Primerjaje obe strani problema, vidimo, da: ";
        textRs += "\u2a5a" + Utils.math(left) + txt1 + Utils.math(right) + " zato " + Utils.math(s) + " = " + Utils.math(s1) + " je " + txt;
        
        return textRs;
    }

    /* Afrikaans */
    private String getTextTrueFalse_110(String s, String s1, ModelTypeNum e1, ModelTypeNum e2) throws NumberException, MyExceptionState, MyException {
         
        // korrek becomes onkorrek when compare is non-zero. The closing segment reads L sym R
        // daarom, then the typed equality, then is and the verdict.
        int compare = e1.calculate().compareTo(e2.calculate());
        String txt = " korrek";
        String txt1 = " = ";
        if (compare != 0) {
            txt = " onkorrek";
            txt1 = compare > 0 ? " > " : " < ";
        }
        
        String left = e1.getDisplayInline();
        String right = e2.getDisplayInline();
        
        String textRs = "Stap 1: As ons die linkerkant van die probleem oorweeg, het ons: \u2a5aResultaat van die berekening: " + Utils.math(s) + " = " + Utils.math(left);
        textRs += "\u2a5a";
        textRs += "\u2a5aStap 2: As ons die regterkant van die probleem oorweeg, het ons: ";
        textRs += "\u2a5aResultaat van die berekening: " + Utils.math(s1) + " = " + Utils.math(right);
        textRs += "\u2a5a";
        textRs += "\u2a5aStap 3: Deur albei kante van die probleem te vergelyk, sien ons dat: ";
        textRs += "\u2a5a" + Utils.math(left) + txt1 + Utils.math(right) + " daarom " + Utils.math(s) + " = " + Utils.math(s1) + " is " + txt;
        
        return textRs;
    }

    /* Armenian */
    private String getTextTrueFalse_111(String s, String s1, ModelTypeNum e1, ModelTypeNum e2) throws NumberException, MyExceptionState, MyException {
        
        // Verdict pair ճիշտ է or սխալ է. The closing segment puts " է " between the original
        // equality and the verdict.
        int compare = e1.calculate().compareTo(e2.calculate());
        String txt = " ճիշտ է";
        String txt1 = " = ";
        if (compare != 0) {
            txt = " սխալ է";
            txt1 = compare > 0 ? " > " : " < ";
        }
        
        String left = e1.getDisplayInline();
        String right = e2.getDisplayInline();
        
        String textRs = "Քայլ 1՝ Դիտարկելով խնդրի ձախ կողմը, մենք ունենք՝ \u2a5aՀաշվարկի արդյունքը՝ " + Utils.math(s) + " = " + Utils.math(left);
        textRs += "\u2a5a";
        textRs += "\u2a5aՔայլ 2՝ Դիտարկելով խնդրի աջ կողմը, մենք ունենք՝ ";
        textRs += "\u2a5aՀաշվարկի արդյունքը՝ " + Utils.math(s1) + " = " + Utils.math(right);
        textRs += "\u2a5a";
        textRs += "\u2a5aՔայլ 3՝ Համեմատելով խնդրի երկու կողմերը, մենք տեսնում ենք, որ՝ ";
        textRs += "\u2a5a" + Utils.math(left) + txt1 + Utils.math(right) + " ուստի " + Utils.math(s) + " = " + Utils.math(s1) + " է " + txt;
        
        return textRs;
    }

    /* Azerbaijani */
    private String getTextTrueFalse_112(String s, String s1, ModelTypeNum e1, ModelTypeNum e2) throws NumberException, MyExceptionState, MyException {
        
        // Verdict doğru or yanlış, with the same single-default pattern as the builders above.
        int compare = e1.calculate().compareTo(e2.calculate());
        String txt = " doğru";
        String txt1 = " = ";
        if (compare != 0) {
            txt = " yanlış";
            txt1 = compare > 0 ? " > " : " < ";
        }
        
        String left = e1.getDisplayInline();
        String right = e2.getDisplayInline();
        
        String textRs = "1-ci addım: Problemin sol tərəfini nəzərdən keçirərkən, bizim: \u2a5aHesablamanın nəticəsi: " + Utils.math(s) + " = " + Utils.math(left);
        textRs += "\u2a5a";
        textRs += "\u2a5a2-ci addım: Problemin sağ tərəfini nəzərdən keçirərkən, bizim: ";
        textRs += "\u2a5aHesablamanın nəticəsi: " + Utils.math(s1) + " = " + Utils.math(right);
        textRs += "\u2a5a";
        textRs += "\u2a5a3-cü addım: Problemin hər iki tərəfini müqayisə edərkən görürük ki: ";
        // "dir" is appended straight after txt with no space. The final segment therefore ends
        // with " " + " doğru" + "dir", giving "  doğrudir" for equal sides.
        textRs += "\u2a5a" + Utils.math(left) + txt1 + Utils.math(right) + " beləliklə " + Utils.math(s) + " = " + Utils.math(s1) + " " + txt + "dir";
        
        return textRs;
    }

    /* Persian */
    private String getTextTrueFalse_113(String s, String s1, ModelTypeNum e1, ModelTypeNum e2) throws NumberException, MyExceptionState, MyException {
        
        int compare = e1.calculate().compareTo(e2.calculate());
        String txt = " \u062f\u0631\u0633\u062a \u0627\u0633\u062a";
        String txt1 = " = ";
        if (compare != 0) {
            txt = " \u0646\u0627\u062f\u0631\u0633\u062a \u0627\u0633\u062a";
            txt1 = compare > 0 ? " > " : " < ";
        }
        
        String left = e1.getDisplayInline();
        String right = e2.getDisplayInline();
        
        String textRs = "\u0645\u0631\u062d\u0644\u0647 \u06f1: \u0628\u0627 \u062f\u0631 \u0646\u0638\u0631 \u06af\u0631\u0641\u062a\u0646 \u0633\u0645\u062a \u0686\u067e \u0645\u0633\u0626\u0644\u0647\u060c \u0645\u0627 \u062f\u0627\u0631\u06cc\u0645: \u2a5a\u0646\u062a\u06cc\u062c\u0647 \u0645\u062d\u0627\u0633\u0628\u0647: " + Utils.math(s) + " = " + Utils.math(left);
        textRs += "\u2a5a";
        textRs += "\u2a5a\u0645\u0631\u062d\u0644\u0647 \u06f2: \u0628\u0627 \u062f\u0631 \u0646\u0638\u0631 \u06af\u0631\u0641\u062a\u0646 \u0633\u0645\u062a \u0631\u0627\u0633\u062a \u0645\u0633\u0626\u0644\u0647\u060c \u0645\u0627 \u062f\u0627\u0631\u06cc\u0645: ";
        textRs += "\u2a5a\u0646\u062a\u06cc\u062c\u0647 \u0645\u062d\u0627\u0633\u0628\u0647: " + Utils.math(s1) + " = " + Utils.math(right);
        textRs += "\u2a5a";
        textRs += "\u2a5a\u0645\u0631\u062d\u0644\u0647 \u06f3: \u0628\u0627 \u0645\u0642\u0627\u06cc\u0633\u0647 \u0647\u0631 \u062f\u0648 \u0637\u0631\u0641 \u0645\u0633\u0626\u0644\u0647\u060c \u0645\u06cc\u200c\u0628\u06cc\u0646\u06cc\u0645 \u06a9\u0647: ";
        textRs += "\u2a5a" + Utils.math(left) + txt1 + Utils.math(right) + " \u0628\u0646\u0627\u0628\u0631\u0627\u06cc\u0646 " + Utils.math(s) + " = " + Utils.math(s1) + " " + txt;
        
        return textRs;
    }

    /* Basque */
    private String getTextTrueFalse_139(String s, String s1, ModelTypeNum e1, ModelTypeNum e2) throws NumberException, MyExceptionState, MyException {
        
        // Verdict zuzena or okerra, with " da" appended after the verdict. The headings are the
        // literals "1. urratsa" to "3. urratsa".
        int compare = e1.calculate().compareTo(e2.calculate());
        String txt = " zuzena";
        String txt1 = " = ";
        if (compare != 0) {
            txt = " okerra";
            txt1 = compare > 0 ? " > " : " < ";
        }
        
        String left = e1.getDisplayInline();
        String right = e2.getDisplayInline();
        
        String textRs = "1. urratsa: Arazoaren ezkerraldea aztertuz, honako hau dugu: \u2a5aKalkuluaren emaitza: " + Utils.math(s) + " = " + Utils.math(left);
        textRs += "\u2a5a";
        textRs += "\u2a5a2. urratsa: Arazoaren eskuinaldea aztertuz, honako hau dugu: ";
        textRs += "\u2a5aKalkuluaren emaitza: " + Utils.math(s1) + " = " + Utils.math(right);
        textRs += "\u2a5a";
        textRs += "\u2a5a3. urratsa: Arazoaren bi aldeak konparatuz, honako hau ikusten dugu: ";
        textRs += "\u2a5a" + Utils.math(left) + txt1 + Utils.math(right) + " beraz " + Utils.math(s) + " = " + Utils.math(s1) + " " + txt + " da";
        
        return textRs;
    }

    /* Hebrew */
    private String getTextTrueFalse_116(String s, String s1, ModelTypeNum e1, ModelTypeNum e2) throws NumberException, MyExceptionState, MyException {
        
        // Verdict נכון or שגוי. The linking words לכן and הוא sit between the relation, the
        // original equality and the verdict.
        int compare = e1.calculate().compareTo(e2.calculate());
        String txt = " נכון";
        String txt1 = " = ";
        if (compare != 0) {
            txt = " שגוי";
            txt1 = compare > 0 ? " > " : " < ";
        }
        
        String left = e1.getDisplayInline();
        String right = e2.getDisplayInline();
        
        String textRs = "שלב 1: בהתחשב בצד השמאלי של הבעיה, יש לנו: \u2a5aתוצאת החישוב: " + Utils.math(s) + " = " + Utils.math(left);
        textRs += "\u2a5a";
        textRs += "\u2a5aשלב 2: בהתחשב בצד הימני של הבעיה, יש לנו: ";
        textRs += "\u2a5aתוצאת החישוב: " + Utils.math(s1) + " = " + Utils.math(right);
        textRs += "\u2a5a";
        textRs += "\u2a5aשלב 3: בהשוואת שני צדדי הבעיה, אנו רואים ש: ";
        textRs += "\u2a5a" + Utils.math(left) + txt1 + Utils.math(right) + " לכן " + Utils.math(s) + " = " + Utils.math(s1) + " הוא " + txt;
        
        return textRs;
    }

    /* Galician */
    private String getTextTrueFalse_117(String s, String s1, ModelTypeNum e1, ModelTypeNum e2) throws NumberException, MyExceptionState, MyException {
        
        // Verdict correcto or incorrecto, joined by polo tanto and é. The heading literals are
        // Paso 1 to Paso 3.
        int compare = e1.calculate().compareTo(e2.calculate());
        String txt = " correcto";
        String txt1 = " = ";
        if (compare != 0) {
            txt = " incorrecto";
            txt1 = compare > 0 ? " > " : " < ";
        }
        
        String left = e1.getDisplayInline();
        String right = e2.getDisplayInline();
        
        String textRs = "Paso 1: Considerando o lado esquerdo do problema, temos: \u2a5aResultado do cálculo: " + Utils.math(s) + " = " + Utils.math(left);
        textRs += "\u2a5a";
        textRs += "\u2a5aPaso 2: Considerando o lado dereito do problema, temos: ";
        textRs += "\u2a5aResultado do cálculo: " + Utils.math(s1) + " = " + Utils.math(right);
        textRs += "\u2a5a";
        textRs += "\u2a5aPaso 3: Comparando ambos os lados do problema, vemos que: ";
        textRs += "\u2a5a" + Utils.math(left) + txt1 + Utils.math(right) + " polo tanto " + Utils.math(s) + " = " + Utils.math(s1) + " é " + txt;
        
        return textRs;
    }
    // Private helpers that build the localized explanation text for comparing both sides of an equation check.
    /**
     * Builds a three-step explanation: evaluate the left side, evaluate the right side, then
     * compare them and give a verdict. rightEquation only appears in the text; the verdict depends
     * solely on comparing left and right.
     */
    private String getTextTrueFalse_119(String leftEquation, String rightEquation, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState,  MyException {
        String s1;
        // cmp of 0 selects " = " and the equal verdict; otherwise the other verdict is used, with
        // > or < by sign. With sides showing 7 and 8, cmp is negative, so sym is " < ".
        int cmp = left.calculate().compareTo(right.calculate());
        String math_leftNum, math_rightNum, sym, r;
        if (cmp == 0) {
            sym = " = ";
            r = " სწორია";
        } else {
            r = " არასწორია";
            if (cmp > 0)
                sym = " > ";
            else
                sym = " < ";
        }
        math_leftNum = left.getDisplayInline();
        math_rightNum = right.getDisplayInline();
        s1 = "ნაბიჯი 1: პრობლემის მარცხენა მხარე დანიშნული, გვაქვს: ⩚კალკულაციის შედეგი: " + Utils.math(leftEquation) + " = " + Utils.math(math_leftNum);
        s1 += "⩚";
        s1 += "⩚ნაბიჯი 2: პრობლემის მარჯვენა მხარე დანიშნული, გვაქვს: ";
        s1 += "⩚კალკულაციის შედეგი: " + Utils.math(leftEquation) + " = " + Utils.math(math_rightNum);
        s1 += "⩚";
        s1 += "⩚ნაბიჯი 3: ორივე მხარის შედარებით, ჩვენ ვხედავთ, რომ: ";
        // The closing segment appends a literal suffix straight after r, with no space between
        // them.
        s1 += "⩚" + Utils.math(math_leftNum) + sym + Utils.math(math_rightNum) + " ამრიგად, " + Utils.math(leftEquation) + " = " + Utils.math(rightEquation) + " " + r + "ა";
        return s1;
    }
    /**
     * Verdict સાચું or ખોટું. The closing segment is the relation, then તેથી, the original
     * equality, the verdict and the closing word છે.
     */
    private String getTextTrueFalse_120(String leftEquation, String rightEquation, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState,  MyException {
        String s1;
        int cmp = left.calculate().compareTo(right.calculate());
        String math_leftNum, math_rightNum, sym, r;
        if (cmp == 0) {
            sym = " = ";
            r = " સાચું";
        } else {
            r = " ખોટું";
            if (cmp > 0)
                sym = " > ";
            else
                sym = " < ";
        }
        math_leftNum = left.getDisplayInline();
        math_rightNum = right.getDisplayInline();
        s1 = "પ્રથમ પગલું: સમસ્યાની ડાબી બાજુ પર વિચાર કરતાં, આપણી પાસે: ⩚ગણતરીનું પરિણામ: " + Utils.math(leftEquation) + " = " + Utils.math(math_leftNum);
        s1 += "⩚";
        s1 += "⩚બીજું પગલું: સમસ્યાની જમણી બાજુ પર વિચાર કરતાં, આપણી પાસે: ";
        s1 += "⩚ગણતરીનું પરિણામ: " + Utils.math(leftEquation) + " = " + Utils.math(math_rightNum);
        s1 += "⩚";
        s1 += "⩚ત્રીજું પગલું: સમસ્યાની બંને બાજુઓ પરની તુલના કરતાં, આપણે જોઈએ કે: ";
        s1 += "⩚" + Utils.math(math_leftNum) + sym + Utils.math(math_rightNum) + " તેથી " + Utils.math(leftEquation) + " = " + Utils.math(rightEquation) + " " + r + " છે";
        return s1;
    }
    /**
     * Verdict ಸರಿ or ತಪ್ಪು, with ಆದ್ದರಿಂದ before the original equality and ಆಗಿದೆ after the
     * verdict.
     */
    private String getTextTrueFalse_121(String leftEquation, String rightEquation, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState,  MyException {
        String s1;
        int cmp = left.calculate().compareTo(right.calculate());
        String math_leftNum, math_rightNum, sym, r;
        if (cmp == 0) {
            sym = " = ";
            r = " ಸರಿ";
        } else {
            r = " ತಪ್ಪು";
            if (cmp > 0)
                sym = " > ";
            else
                sym = " < ";
        }
        math_leftNum = left.getDisplayInline();
        math_rightNum = right.getDisplayInline();
        s1 = "ಹಂತ 1: ಸಮಸ್ಯೆಯ ಎಡ ಭಾಗವನ್ನು ಪರಿಗಣಿಸಿದಾಗ, ನಾವು ಹೊಂದಿರುವುದು: ⩚ಲೆಕ್ಕಾಚಾರದ ಫಲಿತಾಂಶ: " + Utils.math(leftEquation) + " = " + Utils.math(math_leftNum);
        s1 += "⩚";
        s1 += "⩚ಹಂತ 2: ಸಮಸ್ಯೆಯ ಬಲ ಭಾಗವನ್ನು ಪರಿಗಣಿಸಿದಾಗ, ನಾವು ಹೊಂದಿರುವುದು: ";
        s1 += "⩚ಲೆಕ್ಕಾಚಾರದ ಫಲಿತಾಂಶ: " + Utils.math(leftEquation) + " = " + Utils.math(math_rightNum);
        s1 += "⩚";
        s1 += "⩚ಹಂತ 3: ಸಮಸ್ಯೆಯ ಎರಡು ಭಾಗಗಳನ್ನು ಹೋಲಿಸಿದಾಗ, ನಾವು ಕಾಣುವುದು: ";
        s1 += "⩚" + Utils.math(math_leftNum) + sym + Utils.math(math_rightNum) + " ಆದ್ದರಿಂದ " + Utils.math(leftEquation) + " = " + Utils.math(rightEquation) + " " + r + " ಆಗಿದೆ";
        return s1;
    }
    /**
     * Verdict дұрыс or бұрыс is the last word of the text. No closing word follows it, unlike the
     * three builders just above.
     */
    private String getTextTrueFalse_122(String leftEquation, String rightEquation, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState,  MyException {
        String s1;
        int cmp = left.calculate().compareTo(right.calculate());
        String math_leftNum, math_rightNum, sym, r;
        if (cmp == 0) {
            sym = " = ";
            r = " дұрыс";
        } else {
            r = " бұрыс";
            if (cmp > 0)
                sym = " > ";
            else
                sym = " < ";
        }
        math_leftNum = left.getDisplayInline();
        math_rightNum = right.getDisplayInline();
        s1 = "Қадам 1: Есептің сол жағын қарастырғанда, бізде: ⩚Есептеу нәтижесі: " + Utils.math(leftEquation) + " = " + Utils.math(math_leftNum);
        s1 += "⩚";
        s1 += "⩚Қадам 2: Есептің оң жағын қарастырғанда, бізде: ";
        s1 += "⩚Есептеу нәтижесі: " + Utils.math(leftEquation) + " = " + Utils.math(math_rightNum);
        s1 += "⩚";
        s1 += "⩚Қадам 3: Есептің екі жағын салыстырғанда, біз көреміз: ";
        s1 += "⩚" + Utils.math(math_leftNum) + sym + Utils.math(math_rightNum) + " сондықтан " + Utils.math(leftEquation) + " = " + Utils.math(rightEquation) + " " + r;
        return s1;
    }
    /**
     * The non-equal verdict extends the equal one with a second word. Both are stored in r and
     * appended unchanged.
     */
    private String getTextTrueFalse_124(String leftEquation, String rightEquation, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState,  MyException {
        String s1;
        int cmp = left.calculate().compareTo(right.calculate());
        String math_leftNum, math_rightNum, sym, r;
        if (cmp == 0) {
            sym = " = ";
            r = " туура";
        } else {
            r = " туура эмес";
            if (cmp > 0)
                sym = " > ";
            else
                sym = " < ";
        }
        math_leftNum = left.getDisplayInline();
        math_rightNum = right.getDisplayInline();
        s1 = "1-кадам: Маселенин сол жагын карап чыгуу менен, бизде: ⩚Эсептөөнүн жыйынтыгы: " + Utils.math(leftEquation) + " = " + Utils.math(math_leftNum);
        s1 += "⩚";
        s1 += "⩚2-кадам: Маселенин оң жагын карап чыгуу менен, бизде: ";
        s1 += "⩚Эсептөөнүн жыйынтыгы: " + Utils.math(leftEquation) + " = " + Utils.math(math_rightNum);
        s1 += "⩚";
        s1 += "⩚3-кадам: Маселенин эки жагын салыштырганда, биз көрөбүз: ";
        s1 += "⩚" + Utils.math(math_leftNum) + sym + Utils.math(math_rightNum) + " ошондуктан " + Utils.math(leftEquation) + " = " + Utils.math(rightEquation) + " " + r;
        return s1;
    }
    /**
     * Verdict teisinga or neteisinga, with yra placed before the verdict rather than after it.
     */
    private String getTextTrueFalse_125(String leftEquation, String rightEquation, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState,  MyException {
        String s1;
        int cmp = left.calculate().compareTo(right.calculate());
        String math_leftNum, math_rightNum, sym, r;
        if (cmp == 0) {
            sym = " = ";
            r = " teisinga";
        } else {
            r = " neteisinga";
            if (cmp > 0)
                sym = " > ";
            else
                sym = " < ";
        }
        math_leftNum = left.getDisplayInline();
        math_rightNum = right.getDisplayInline();
        s1 = "1 žingsnis: Svarstant problemos kairę pusę, mes turime: ⩚Skaičiavimo rezultatas: " + Utils.math(leftEquation) + " = " + Utils.math(math_leftNum);
        s1 += "⩚";
        s1 += "⩚2 žingsnis: Svarstant problemos dešinę pusę, mes turime: ";
        s1 += "⩚Skaičiavimo rezultatas: " + Utils.math(leftEquation) + " = " + Utils.math(math_rightNum);
        s1 += "⩚";
        s1 += "⩚3 žingsnis: Lyginant abi problemos puses, matome, kad: ";
        s1 += "⩚" + Utils.math(math_leftNum) + sym + Utils.math(math_rightNum) + " todėl " + Utils.math(leftEquation) + " = " + Utils.math(rightEquation) + " yra " + r;
        return s1;
    }
    /**
     * Verdict ശരി or തെറ്റ്, followed by the closing word ആണ്.
     */
    private String getTextTrueFalse_128(String leftEquation, String rightEquation, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState,  MyException {
        String s1;
        int cmp = left.calculate().compareTo(right.calculate());
        String math_leftNum, math_rightNum, sym, r;
        if (cmp == 0) {
            sym = " = ";
            r = " ശരി";
        } else {
            r = " തെറ്റ്";
            if (cmp > 0)
                sym = " > ";
            else
                sym = " < ";
        }
        math_leftNum = left.getDisplayInline();
        math_rightNum = right.getDisplayInline();
        s1 = "ഘട്ടം 1: പ്രശ്നത്തിന്റെ ഇടതു വശം പരിഗണിച്ചാൽ, നമുക്കുണ്ട്: ⩚കണക്കുകൂട്ടലിന്റെ ഫലം: " + Utils.math(leftEquation) + " = " + Utils.math(math_leftNum);
        s1 += "⩚";
        s1 += "⩚ഘട്ടം 2: പ്രശ്നത്തിന്റെ വലതു വശം പരിഗണിച്ചാൽ, നമുക്കുണ്ട്: ";
        s1 += "⩚കണക്കുകൂട്ടലിന്റെ ഫലം: " + Utils.math(leftEquation) + " = " + Utils.math(math_rightNum);
        s1 += "⩚";
        s1 += "⩚ഘട്ടം 3: പ്രശ്നത്തിന്റെ രണ്ടു വശങ്ങളും താരതമ്യം ചെയ്യുമ്പോൾ, നാം കാണുന്നു: ";
        s1 += "⩚" + Utils.math(math_leftNum) + sym + Utils.math(math_rightNum) + " അതിനാൽ " + Utils.math(leftEquation) + " = " + Utils.math(rightEquation) + " " + r + " ആണ്";
        return s1;
    }

    /**
     * Builds five separate pieces and joins them in the order text4, text5, text6, text3, text7.
     * text3 holds the step 3 heading, so the join order, not the numbering in the names, decides
     * the layout.
     */
    private String getTextTrueFalse_130(
            String expOrigin,
            String e, ModelTypeNum modelLeft, ModelTypeNum modelRight
    ) throws NumberException, MyExceptionState, MyException {
        // text1 and text2 hold the equal case by default and change only when cp is non-zero.
        int cp = modelLeft.calculate().compareTo(modelRight.calculate());
        String text1 = " зөв";
        String text2 = " = ";
        if (cp != 0){
            text1 = " буруу";
            text2 = cp > 0 ? " > " : " < ";
        }

        String expL = modelLeft.getDisplayInline();
        String expR = modelRight.getDisplayInline();
        // Each result piece ends with its own ⩚, and the next heading starts with one, so every
        // step is followed by an empty segment.
        String text4 = "Алхам 1: Асуудлын зүүн талыг авч үзвэл, бидэнд: ⩚Тооцооны үр дүн: "
                + Utils.math(expOrigin) + " = " +  Utils.math(expL) + "⩚";
        String text5 = "⩚Алхам 2: Асуудлын баруун талыг авч үзвэл, бидэнд: ";
        String text6 = "⩚Тооцооны үр дүн: "
                + Utils.math(expOrigin) + " = " + Utils.math(expR) + "⩚";
        String text3 = "⩚Алхам 3: Асуудлын хоёр талыг харьцуулбал, бид харах болно: ";
        String text7 =  "⩚" + Utils.math(expL) + text2 + Utils.math(expR) + " ингэснээр " +
                Utils.math(expOrigin) + " = " + Utils.math(e) + " " + text1 + " байна";

        // Reordering these five names would move whole steps, since each piece carries its own
        // breaks.
        return text4 + text5 + text6 + text3 + text7;
    }

    /**
     * Verdict सही or गलत, joined in the same text4, text5, text6, text3, text7 order as
     * getTextTrueFalse_130, with हो after the verdict.
     */
    private String getTextTrueFalse_131(
            String expOrigin,
            String e, ModelTypeNum modelLeft, ModelTypeNum modelRight
    ) throws NumberException, MyExceptionState, MyException {
        int cp = modelLeft.calculate().compareTo(modelRight.calculate());
        String text1 = " सही";
        String text2 = " = ";
        if (cp != 0){
            text1 = " गलत";
            text2 = cp > 0 ? " > " : " < ";
        }

        String expL = modelLeft.getDisplayInline();
        String expR = modelRight.getDisplayInline();
        String text4 = "चरण 1: समस्याको बायाँ पट्टि हेर्दा, हामीसँग: ⩚गणनाको नतिजा: "
                + Utils.math(expOrigin) + " = " +  Utils.math(expL) + "⩚";
        String text5 = "⩚चरण 2: समस्याको दायाँ पट्टि हेर्दा, हामीसँग: ";
        String text6 = "⩚गणनाको नतिजा: "
                + Utils.math(expOrigin) + " = " + Utils.math(expR) + "⩚";
        String text3 = "⩚चरण 3: समस्याका दुवै पट्टिको तुलना गर्दा, हामी देख्छौं: ";
        String text7 =  "⩚" + Utils.math(expL) + text2 + Utils.math(expR) + " त्यसैले " +
                Utils.math(expOrigin) + " = " + Utils.math(e) + " " + text1 + " हो";

        return text4 + text5 + text6 + text3 + text7;
    }

    /**
     * Verdict tama or mali, with ay placed before the verdict and kaya naman before the original
     * equality.
     */
    private String getTextTrueFalse_132(
            String expOrigin,
            String e, ModelTypeNum modelLeft, ModelTypeNum modelRight
    ) throws NumberException, MyExceptionState, MyException {
        int cp = modelLeft.calculate().compareTo(modelRight.calculate());
        String text1 = " tama";
        String text2 = " = ";
        if (cp != 0){
            text1 = " mali";
            text2 = cp > 0 ? " > " : " < ";
        }

        String expL = modelLeft.getDisplayInline();
        String expR = modelRight.getDisplayInline();
        String text4 = "Hakbang 1: Sa pagtingin sa kaliwang bahagi ng problema, mayroon tayong: ⩚Resulta ng kalkulasyon: "
                + Utils.math(expOrigin) + " = " +  Utils.math(expL) + "⩚";
        String text5 = "⩚Hakbang 2: Sa pagtingin sa kanang bahagi ng problema, mayroon tayong: ";
        String text6 = "⩚Resulta ng kalkulasyon: "
                + Utils.math(expOrigin) + " = " + Utils.math(expR) + "⩚";
        String text3 = "⩚Hakbang 3: Sa paghahambing ng parehong bahagi ng problema, nakikita natin na: ";
        String text7 =  "⩚" + Utils.math(expL)+ text2 + Utils.math(expR) + " kaya naman " +
                Utils.math(expOrigin) + " = " + Utils.math(e) + " ay " + text1;

        return text4 + text5 + text6 + text3 + text7;
    }

    /**
     * Verdict chachipe or naj chachipe, the second extending the first. si is placed before the
     * verdict.
     */
    private String getTextTrueFalse_134(
            String expOrigin,
            String e, ModelTypeNum modelLeft, ModelTypeNum modelRight
    ) throws NumberException, MyExceptionState, MyException {
        int cp = modelLeft.calculate().compareTo(modelRight.calculate());
        String text1 =  " chachipe";
        String text2 = " = ";
        if (cp != 0){
            text1 =  " naj chachipe";
            text2 = cp > 0 ? " > " : " < ";
        }

        String expL = modelLeft.getDisplayInline();
        String expR = modelRight.getDisplayInline();
        String text4 = "Kham 1: Dikhindor o lav penel problemako, amenge si: ⩚Resultato lel kalkulatsiyake: "
                + Utils.math(expOrigin) + " = " +  Utils.math(expL) + "⩚";
        String text5 = "⩚Kham 2: Dikhindor o daj penel problemako, amenge si: ";
        String text6 = "⩚Resultato lel kalkulatsiyake: "
                + Utils.math(expOrigin) + " = " + Utils.math(expR) + "⩚";
        String text3 = "⩚Kham 3: Komparindor duj lav penel problemako, amenge dikhen: ";
        String text7 =  "⩚" + Utils.math(expL) + text2 + Utils.math(expR) + " lel te keren " +
                Utils.math(expOrigin) + " = " + Utils.math(e) + " si " + text1;

        return text4 + text5 + text6 + text3 + text7;
    }

    /**
     * Verdict නිවැරදි or වැරදි, with වේ after it.
     */
    private String getTextTrueFalse_136(
            String expOrigin,
            String e, ModelTypeNum modelLeft, ModelTypeNum modelRight
    ) throws NumberException, MyExceptionState, MyException {
        int cp = modelLeft.calculate().compareTo(modelRight.calculate());
        String text1 =  " නිවැරදි";
        String text2 = " = ";
        if (cp != 0){
            text1 =  " වැරදි";
            text2 = cp > 0 ? " > " : " < ";
        }

        String expL = modelLeft.getDisplayInline();
        String expR = modelRight.getDisplayInline();
        String text4 = "පියවර 1: ගැටළුවේ වම් පස සලකා බලන විට, අපට: ⩚ගණනය කිරීමේ ප්\u200dරතිඵලය: "
                + Utils.math(expOrigin) + " = " +  Utils.math(expL) + "⩚";
        String text5 = "⩚පියවර 2: ගැටළුවේ දකුණු පස සලකා බලන විට, අපට: ";
        String text6 = "⩚ගණනය කිරීමේ ප්\u200dරතිඵලය: "
                + Utils.math(expOrigin) + " = " + Utils.math(expR) + "⩚";
        String text3 = "⩚පියවර 3: ගැටළුවේ දෙපස සසඳන විට, අපි දකින්නෙමු: ";
        String text7 =  "⩚" + Utils.math(expL) + text2 + Utils.math(expR) + " එබැවින් " +
                Utils.math(expOrigin) + " = " + Utils.math(e) + " " + text1 + " වේ";

        return text4 + text5 + text6 + text3 + text7;
    }

    /**
     * Verdict صحیح or غلط, with اس لئے before the original equality and ہے after the verdict.
     */
    private String getTextTrueFalse_137(
            String expOrigin,
            String e, ModelTypeNum modelLeft, ModelTypeNum modelRight
    ) throws NumberException, MyExceptionState, MyException {
        int cp = modelLeft.calculate().compareTo(modelRight.calculate());
        String text1 =  " صحیح";
        String text2 = " = ";
        if (cp != 0){
            text1 =  " غلط";
            text2 = cp > 0 ? " > " : " < ";
        }

        String expL = modelLeft.getDisplayInline();
        String expR = modelRight.getDisplayInline();
        String text4 = "مرحلہ 1: مسئلہ کے بائیں طرف کو دیکھتے ہوئے، ہمارے پاس ہے: ⩚حساب کا نتیجہ: "
                + Utils.math(expOrigin) + " = " +  Utils.math(expL) + "⩚";
        String text5 = "⩚مرحلہ 2: مسئلہ کے دائیں طرف کو دیکھتے ہوئے، ہمارے پاس ہے: ";
        String text6 = "⩚حساب کا نتیجہ: "
                + Utils.math(expOrigin) + " = " + Utils.math(expR) + "⩚";
        String text3 = "⩚مرحلہ 3: مسئلہ کے دونوں طرف کا موازنہ کرتے ہوئے، ہم دیکھتے ہیں کہ: ";
        String text7 =  "⩚" + Utils.math(expL) + text2 + Utils.math(expR) + " اس لئے " +
                Utils.math(expOrigin) + " = " + Utils.math(e) + " " + text1 + " ہے";

        return text4 + text5 + text6 + text3 + text7;
    }

    /**
     * Verdict iqiniso or amanga, with ngakho-ke before the original equality and nothing after the
     * verdict.
     */
    private String getTextTrueFalse_138(
            String expOrigin,
            String e, ModelTypeNum modelLeft, ModelTypeNum modelRight
    ) throws NumberException, MyExceptionState, MyException {
        int cp = modelLeft.calculate().compareTo(modelRight.calculate());
        String text1 =  " iqiniso";
        String text2 = " = ";
        if (cp != 0){
            text1 =  " amanga";
            text2 = cp > 0 ? " > " : " < ";
        }

        String expL = modelLeft.getDisplayInline();
        String expR = modelRight.getDisplayInline();
        String text4 = "Isinyathelo 1: Uma sicabangela uhlangothi lwesobunxele sombuzo, sinakho: ⩚Umphumela wokubala: "
                + Utils.math(expOrigin) + " = " +  Utils.math(expL) + "⩚";
        String text5 = "⩚Isinyathelo 2: Uma sicabangela uhlangothi lwesokudla sombuzo, sinakho: ";
        String text6 = "⩚Umphumela wokubala: "
                + Utils.math(expOrigin) + " = " + Utils.math(expR) + "⩚";
        String text3 = "⩚Isinyathelo 3: Uma siqhathanisa izinhlangothi zombili zombuzo, sibona ukuthi: ";
        String text7 =  "⩚" + Utils.math(expL) + text2 + Utils.math(expR) + " ngakho-ke " +
                Utils.math(expOrigin) + " = " + Utils.math(e) + " " + text1;

        return text4 + text5 + text6 + text3 + text7;
    }

    /**
     * Target of case 1, the only code for which getView passes true as the second argument of
     * setValues. وبالتالي comes before the original equality.
     */
    private String getTextTrueFalse_01(
            String expOrigin,
            String e, ModelTypeNum modelLeft, ModelTypeNum modelRight
    ) throws NumberException, MyExceptionState, MyException {
        int cp = modelLeft.calculate().compareTo(modelRight.calculate());
        String text1 =  " صحيح";
        String text2 = " = ";
        if (cp != 0){
            text1 =  " خاطئ";
            text2 = cp > 0 ? " > " : " < ";
        }

        String expL = modelLeft.getDisplayInline();
        String expR = modelRight.getDisplayInline();
        String text4 = "الخطوة 1: عند النظر إلى الجانب الأيسر من المشكلة، لدينا: ⩚نتيجة الحساب: "
                + Utils.math(expOrigin) + " = " +  Utils.math(expL) + "⩚";
        String text5 = "⩚الخطوة 2: عند النظر إلى الجانب الأيمن من المشكلة، لدينا: ";
        String text6 = "⩚نتيجة الحساب: "
                + Utils.math(expOrigin) + " = " + Utils.math(expR) + "⩚";
        String text3 = "⩚الخطوة 3: عند مقارنة كلا الجانبين من المشكلة، نرى أن: ";
        String text7 =  "⩚" + Utils.math(expL) + text2 + Utils.math(expR) + " وبالتالي " +
                Utils.math(expOrigin) + " = " + Utils.math(e) + " " + text1;

        return text4 + text5 + text6 + text3 + text7;
    }

    /**
     * Verdict সঠিক or ভুল. The step 3 heading and the closing word contain escaped characters
     * inside otherwise literal text.
     */
    private String getTextTrueFalse_101(
            String expOrigin,
            String e, ModelTypeNum modelLeft, ModelTypeNum modelRight
    ) throws NumberException, MyExceptionState, MyException {
        int cp = modelLeft.calculate().compareTo(modelRight.calculate());
        String text1 =  " সঠিক";
        String text2 = " = ";
        if (cp != 0){
            text1 =  " ভুল";
            text2 = cp > 0 ? " > " : " < ";
        }

        String expL = modelLeft.getDisplayInline();
        String expR = modelRight.getDisplayInline();
        String text4 = "ধাপ 1: সমস্যার বাম পাশ বিবেচনা করলে, আমাদের কাছে: ⩚গণনার ফলাফল: "
                + Utils.math(expOrigin) + " = " +  Utils.math(expL) + "⩚";
        String text5 = "⩚ধাপ 2: সমস্যার ডান পাশ বিবেচনা করলে, আমাদের কাছে: ";
        String text6 = "⩚গণনার ফলাফল: "
                + Utils.math(expOrigin) + " = " + Utils.math(expR) + "⩚";
        String text3 = "⩚ধাপ 3: সমস্যার উভ\u09af\u09bc পাশ তুলনা করলে, আমরা দেখতে পাই: ";
        String text7 =  "⩚" + Utils.math(expL) + text2 + Utils.math(expR) + " তাই " +
                Utils.math(expOrigin) + " = " + Utils.math(e) + " " + text1 + " হ\u09af\u09bc";

        return text4 + text5 + text6 + text3 + text7;
    }


    /**
     * Builds a three-step explanation for a true/false question: the left value, the right value,
     * then their comparison and a verdict on expr = rightExpr. The methods below build the same text
     * with other wording, and their layout should stay in step with this one.
     */
    private String getTextTrueFalse_102(
            String expr,
            String rightExpr,
            ModelTypeNum modelU,
            ModelTypeNum modelV
    ) throws NumberException, MyExceptionState, MyException {

        // With sides showing 7 and 6, compare is positive, so sign becomes " > " and resultStatus
        // the non-equal word.
        int compare = modelU.calculate().compareTo(modelV.calculate());

        String U = modelU.getDisplayInline();
        String V = modelV.getDisplayInline();

        String sign;

        String resultStatus;
        if (compare == 0) {
            resultStatus = " बरोबर";
            sign = " = ";
        } else {
            resultStatus = " चुकीचे";
            sign = compare > 0 ? " > " : " < ";
        }

        // Each ⩚ marks a break between segments, and a doubled ⩚ puts an empty segment between
        // steps; rightExpr appears only in the closing sentence.
        String text = "पाऊल 1: प्रश्नाच्या डाव्या बाजूला लक्ष देताना, आपल्याकडे: "
                + "⩚गणनेचा परिणाम: " + Utils.math(expr)+" = "  + Utils.math(U)
                + "⩚"
                + "⩚पाऊल 2: प्रश्नाच्या उजव्या बाजूला लक्ष देताना, आपल्याकडे: "
                + "⩚गणनेचा परिणाम: " + Utils.math(expr)+" = "  + Utils.math(V)
                + "⩚"
                + "⩚पाऊल 3: प्रश्नाच्या दोन्ही बाजूंची तुलना करताना, आपण पाहतो: "
                + "⩚" + Utils.math(U) + sign + Utils.math(V)
                + " म्हणूनच " + Utils.math(expr) + " = " + Utils.math(rightExpr)
                + " " + resultStatus + " आहे";
        return text;
    }


    /**
     * Same single-expression build as getTextTrueFalse_102, with juist or onjuist and is placed
     * before the verdict.
     */
    private String getTextTrueFalse_151(
            String expr,
            String rightExpr,
            ModelTypeNum modelU,
            ModelTypeNum modelV
    ) throws NumberException, MyExceptionState, MyException {

        int compare = modelU.calculate().compareTo(modelV.calculate());

        String U = modelU.getDisplayInline();
        String V = modelV.getDisplayInline();

        String sign;

        String resultStatus;
        if (compare == 0) {
            resultStatus = " juist";
            sign = " = ";
        } else {
            resultStatus = " onjuist";
            sign = compare > 0 ? " > " : " < ";
        }

        String text = "Stap 1: Als we naar de linkerkant van het probleem kijken, hebben we: "
                + "⩚Resultaat van de berekening: " + Utils.math(expr)+" = "  + Utils.math(U)
                + "⩚"
                + "⩚Stap 2: Als we naar de rechterkant van het probleem kijken, hebben we: "
                + "⩚Resultaat van de berekening: " + Utils.math(expr)+" = "  + Utils.math(V)
                + "⩚"
                + "⩚Stap 3: Bij het vergelijken van beide kanten van het probleem, zien we dat: "
                + "⩚" + Utils.math(U) + sign + Utils.math(V)
                + " dus " + Utils.math(expr) + " = " + Utils.math(rightExpr)
                + " is " + resultStatus;
        return text;
    }


    /**
     * Verdict sahihi or si sahihi, the second extending the first. ni goes before the verdict.
     */
    private String getTextTrueFalse_105(
            String expr,
            String rightExpr,
            ModelTypeNum modelU,
            ModelTypeNum modelV
    ) throws NumberException, MyExceptionState, MyException {

        int compare = modelU.calculate().compareTo(modelV.calculate());

        String U = modelU.getDisplayInline();
        String V = modelV.getDisplayInline();

        String sign;

        String resultStatus;
        if (compare == 0) {
            resultStatus = " sahihi";
            sign = " = ";
        } else {
            resultStatus = " si sahihi";
            sign = compare > 0 ? " > " : " < ";
        }

        String text = "Hatua ya 1: Ukizingatia upande wa kushoto wa tatizo, tuna: "
                + "⩚Matokeo ya hesabu: " + Utils.math(expr)+" = "  + Utils.math(U)
                + "⩚"
                + "⩚Hatua ya 2: Ukizingatia upande wa kulia wa tatizo, tuna: "
                + "⩚Matokeo ya hesabu: " + Utils.math(expr)+" = "  + Utils.math(V)
                + "⩚"
                + "⩚Hatua ya 3: Ukilinganisha pande zote mbili za tatizo, tunaona kwamba: "
                + "⩚" + Utils.math(U) + sign + Utils.math(V)
                + " hivyo " + Utils.math(expr) + " = " + Utils.math(rightExpr)
                + " ni " + resultStatus;
        return text;
    }


    /**
     * Verdict சரி or தவறு, with ஆகும் after it and எனவே before the original equality.
     */
    private String getTextTrueFalse_104(
            String expr,
            String rightExpr,
            ModelTypeNum modelU,
            ModelTypeNum modelV
    ) throws NumberException, MyExceptionState, MyException {

        int compare = modelU.calculate().compareTo(modelV.calculate());

        String U = modelU.getDisplayInline();
        String V = modelV.getDisplayInline();

        String sign;

        String resultStatus;
        if (compare == 0) {
            resultStatus = " சரி";
            sign = " = ";
        } else {
            resultStatus = " தவறு";
            sign = compare > 0 ? " > " : " < ";
        }

        String text = "படி 1: பிரச்சினையின் இடது பக்கத்தை பரிசீலித்தல், நாம் கொண்டுள்ளோம்: "
                + "⩚கணக்கீட்டின் முடிவு: " + Utils.math(expr)+" = "  + Utils.math(U)
                + "⩚"
                + "⩚படி 2: பிரச்சினையின் வலது பக்கத்தை பரிசீலித்தல், நாம் கொண்டுள்ளோம்: "
                + "⩚கணக்கீட்டின் முடிவு: " + Utils.math(expr)+" = "  + Utils.math(V)
                + "⩚"
                + "⩚படி 3: பிரச்சினையின் இரு பக்கங்களையும் ஒப்பிடும்போது, நாம் பார்க்கிறோம்: "
                + "⩚" + Utils.math(U) + sign + Utils.math(V)
                + " எனவே " + Utils.math(expr) + " = " + Utils.math(rightExpr)
                + " " + resultStatus + " ஆகும்";
        return text;
    }


    /**
     * Verdict సరైన or తప్పు, followed by అని; అందువల్ల links the relation to the original
     * equality.
     */
    private String getTextTrueFalse_103(
            String expr,
            String rightExpr,
            ModelTypeNum modelU,
            ModelTypeNum modelV
    ) throws NumberException, MyExceptionState, MyException {

        int compare = modelU.calculate().compareTo(modelV.calculate());

        String U = modelU.getDisplayInline();
        String V = modelV.getDisplayInline();

        String sign;

        String resultStatus;
        if (compare == 0) {
            resultStatus = " సరైన";
            sign = " = ";
        } else {
            resultStatus = " తప్పు";
            sign = compare > 0 ? " > " : " < ";
        }

        String text = "దశ 1: సమస్య యొక్క ఎడమ వైపును పరిశీలిస్తే, మనకు ఉంది: "
                + "⩚లెక్కింపు ఫలితం: " + Utils.math(expr)+" = "  + Utils.math(U)
                + "⩚"
                + "⩚దశ 2: సమస్య యొక్క కుడి వైపును పరిశీలిస్తే, మనకు ఉంది: "
                + "⩚లెక్కింపు ఫలితం: " + Utils.math(expr)+" = "  + Utils.math(V)
                + "⩚"
                + "⩚దశ 3: సమస్య యొక్క రెండు వైపులను పోల్చితే, మనం చూడగలం: "
                + "⩚" + Utils.math(U) + sign + Utils.math(V)
                + " అందువల్ల " + Utils.math(expr) + " = " + Utils.math(rightExpr)
                + " " + resultStatus + " అని";
        return text;
    }


    /**
     * Returns the heading prefix for a language code and step number, using a chain of equality
     * tests. The first matching code wins; any other code, including 60, gets "Step n: ". Only the
     * builders headed by step() call it.
     */
    public static String step(int code, int step) {
        if (code == 242) return "Bước " + step + ": ";
        if (code == 191) return "Passo " + step + ": ";
        if (code == 62) return "Paso " + step + ": ";
        if (code == 163) return "Schritt " + step + ": ";
        if (code == 72) return "Étape " + step + ": ";
        if (code == 98) return "Langkah " + step + ": ";
        if (code == 107) return "Passaggio " + step + ": ";
        if (code == 198) return "Шаг " + step + ": ";
        if (code == 154) return "Langkah " + step + ": ";
        if (code == 108) return "ステップ" + step + ": ";
        if (code == 172) return "Krok " + step + ": ";
        if (code == 212) return "ขั้นตอนที่ " + step + ": ";
        // Some codes put the number before the word: step(114, 2) returns "2 단계: ", and codes 113,
        // 116 and 137 do the same.
        if (code == 114) return step + " 단계: ";
        if (code == 219) return "Adim " + step + ": ";
        if (code == 45) return "步骤" + step + "：";
        if (code == 100) return "चरण " + step + ": ";
        // Code 1's prefix starts with a space and has no space before the number, so step(1, 2)
        // returns " الخطوة2: ".
        if (code == 1) return " الخطوة" + step + ": ";
        if (code == 206) return "Steg " + step + ": ";
        if (code == 59) return "Trin " + step + ": ";
        if (code == 73) return "Vaihe " + step + ": ";
        if (code == 61) return "Steg " + step + ": ";
        if (code == 99) return "Skref " + step + ": ";
        if (code == 118) return "Solis " + step + ": ";
        if (code == 68) return "Samm " + step + ": ";
        if (code == 194) return "Krok " + step + ": ";
        if (code == 224) return "Крок " + step + ": ";
        if (code == 58) return "Krok " + step + ": ";
        if (code == 22) return "Крок " + step + ": ";
        if (code == 84) return "Βήμα " + step + ": ";
        if (code == 190) return "Корак " + step + "：";
        if (code == 3) return "Hapi " + step + ": ";
        if (code == 133) return "Pass " + step + ": ";
        if (code == 6) return "Pas " + step + ": ";
        if (code == 127) return "Чекор " + step + ": ";
        if (code == 115) return "стъпка " + step + ": ";
        if (code == 195) return "Korak " + step + ": ";
        if (code == 110) return "Stap " + step + ": ";
        if (code == 111) return "Քայլ " + step + ": ";
        if (code == 112) return "addım " + step + ": ";
        if (code == 113) return step + " گام: ";
        if (code == 139) return "Paŝoa " + step + ": ";
        if (code == 116) return step + " שלב: ";
        if (code == 117) return "Paso " + step + ": ";
        if (code == 119) return "ნაბიჯი " + step + ": ";
        if (code == 120) return "પ્રમાણ " + step +"：";
        if (code == 121) return "ಹಂತ " + step + ": ";
        if (code == 122) return "Қадам " + step + ": ";
        if (code == 124) return "Кадам " + step + ": ";
        if (code == 125) return "Žingsnis " + step + ": ";
        if (code == 128) return "ഘട്ടം " + step + ": ";
        if (code == 130) return "Алхам " + step + ": ";
        if (code == 131) return "चरण " + step + ": ";
        if (code == 132) return "Hakbang " + step + ": ";
        if (code == 134) return "Etapa " + step + ": ";
        if (code == 136) return "පියවර " + step + ": ";
        if (code == 137) return step + "قدم : ";
        if (code == 138) return "Isinyathelo " + step + ": ";
        // Fallback for every code without a branch. step(60, 3) returns "Step 3: ".
        return "Step " + step + ": ";
    }


    /**
     * Chooses the linear-equation help page for a code. Eight codes have their own builder, and
     * every other code gets the English page. Each builder returns a Utils.title2 block followed
     * by a Utils.text block.
     */
    private String getDataAbout1(int code) {
        if (code == 242) return getDataAbout1_242();
        if (code == 191) return getDataAbout1_191();
        if (code == 62) return getDataAbout1_62();
        if (code == 163) return getDataAbout1_163();
        if (code == 72) return getDataAbout1_72();
        if (code == 98) return getDataAbout1_98();
        if (code == 107) return getDataAbout1_107();
        if (code == 198) return getDataAbout1_198();
        return getDataAbout1En();
    }


    /**
     * Builds a title block and one text block whose segments are separated by ⩚. The text opens
     * with the general form ax + b = 0.
     */
    private String getDataAbout1En() {
        String ans = "";

        ans += Utils.title2("Linear equations");

        // A single literal holds several segments separated by ⩚, including one empty segment
        // after the second sentence.
        String cont = "The first degree equations,that can be called as ‘’Linear equations”.⩚"
                + "A linear equation is an equation that represents a line on the quadratic system.⩚⩚"
                + "The general form of this equation is ax + b = 0 in which a and b are integers and x is the variable. This type of equation has only one solution and represents a parallel line with the y-axis."
                + "⩚* Steps for solving a linear equation with one variable: ax+b=0";
        cont += "⩚" ;
        cont += "⩚" ;
        cont += "⩚" ;
        cont += "⩚" ;
        cont += "⩚" ;
        cont += "⩚" ;
        cont += "⩚" ;
        cont += "⩚" ;
        cont += "⩚" ;
        cont += "⩚" ;
        ans += Utils.text(cont);

        return ans;
    }

    /*
     * Builds the instructional text for the equation pages, both the Vietnamese
     * pages and the English fallback.
     */

    private String getDataAbout1_242() {
        // Uses ⨚ as its separator, which is a different character from the ⩚ written by the
        // explanation builders; the pages for code 242 and the English quadratic page both use it.
        String s = "";
        s += Utils.title2("Phương trình bậc nhất một ẩn");
        // The body states that ax + b = 0 with a ≠ 0 has the single solution x = -b/a. For
        // example, 2x + 6 = 0 gives x = -6/2 = -3.
        String content = ""
                + "Phương trình bậc nhất một ẩn là phương trình có dạng ax + b = 0 (a ≠ 0). Thông thường để giải phương trình này ta chuyển những đơn thức có chứa biến về một vế, những đơn thức không chứa biến về một vế."
                + "⨚⨚* Áp dụng hai quy tắc biến đổi tương đương:" + "⨚ + Quy tắc chuyển vế : Trong một phương trình, ta có thể chuyển một hạng tử từ vế này sang vế kí  và đổi dấu hạng tử đó."
                + "⨚ + Quy tắc nhân với một số: Khi nhân hai vế của một phương trình với cùng một số khác 0, ta được một phương trình mới tương đương với phương trình đã cho.";
        content += "⨚";
        content += "⨚- Phương trình bậc nhất một ẩn dạng ax + b = 0 luôn có một nghiệm duy nhất x = -b/a.";
        content += "⨚- Phương trình ax + b = 0 được giải như sau:";
        content += "⨚ax + b = 0 ⇔ ax = - b ⇔ x = -b/a.";
        content += "⨚=> Tập nghiệm S = {-b/a}.";
        content += "⨚";

        content += "⨚* Các dạng toán thường gặp";
        content += ""
                + "⨚Dạng 1: Nhận dạng phương trình bậc nhất một ẩn"
                + "⨚Phương pháp:"
                + "⨚Ta sử dụng định nghĩa: Phương trình dạng ax+b=0,với a và b là hai số đã cho và a≠0, được gọi là phương trình bậc nhất một ẩn.";
        content += "⨚";
        // The case analysis gives infinitely many solutions for a = 0 and b = 0, none for a = 0
        // and b ≠ 0, and exactly one for a ≠ 0.
        content += ""
                + "⨚Dạng 2:  Giải và biện luận phương trình bậc nhất một ẩn."
                + "⨚Phương pháp:"
                + "⨚Ta dùng các quy tắc chuyển vế và quy tắc nhân với một số để giải phương trình."
                + "⨚Biện luận phương trình bậc nhất một ẩn:"
                + "⨚Cho phương trình ax+b=0 (1) ."
                + "⨚+ Nếu a=0 và b=0  thì phương trình (1) có vô số nghiệm"
                + "⨚+ Nếu a=0 và b≠0  thì phương trình (1) vô nghiệm"
                + "⨚+ Nếu a≠0 thì phương trình (1) có nghiệm duy nhất x=−b/a.";
        content += "⨚";

        // Lists the steps for equations that reduce to ax + b = 0. For absolute values, |A| = m
        // with m ≥ 0 splits into A = m or A = -m.
        content += ""
                + "⨚Dạng  3:  Giải các phương trình quy về phương trình bậc nhất một ẩn"
                + "⨚Phương pháp:"
                + "⨚Cách giải phương trình đưa được về dạng ax+b=0:"
                + "⨚* Nếu phương trình có mẫu số thì ta thực hiện các bước:"
                + "⨚+ Quy đồng mẫu hai vế"
                + "⨚+ Nhân hai vế với mẫu chung để khử mẫu"
                + "⨚+ Chuyển các hạng tử chứa ẩn sang một vế, các hằng số sang vế kia"
                + "⨚+ Thu gọn và giải phương trình nhận được."
                + "⨚* Nếu phương trình không chứa mẫu thì ta sử dụng các quy tắc chuyển vế, quy tắc nhân, phá ngoặc và sử dụng hằng đẳng thức để biến đổi."
                + "⨚* Nếu phương trình có chứa dấu giá trị tuyệt đối thì ta phá dấu giá trị tuyệt đối hoặc sử dụng"
                + "⨚|A|=m(m≥0) ⇔ A=m hoặc A=−m .";
        // The whole body goes into a single Utils.text call, so its separators are the only line
        // breaks in the page.
        s += Utils.text(content);
        return s;
    }

    /**
     * Returns an empty title and a body of two separators. The builders for codes 62, 163, 72, 98,
     * 107 and 198 below have the same shape.
     */
    private String getDataAbout1_191() {
        String s = "";
        s += Utils.title2("");
        s += Utils.text(""
                + "⨚⨚");
        return s;
    }

    private String getDataAbout1_62() {
        String s = "";
        s += Utils.title2("");
        s += Utils.text(""
                + "⨚⨚");
        return s;
    }

    private String getDataAbout1_163() {
        String s = "";
        s += Utils.title2("");
        s += Utils.text(""
                + "⨚⨚");
        return s;
    }

    private String getDataAbout1_72() {
        String s = "";
        s += Utils.title2("");
        s += Utils.text(""
                + "⨚⨚");
        return s;
    }

    private String getDataAbout1_98() {
        String s = "";
        s += Utils.title2("");
        s += Utils.text(""
                + "⨚⨚");
        return s;
    }

    private String getDataAbout1_107() {
        String s = "";
        s += Utils.title2("");
        s += Utils.text(""
                + "⨚⨚");
        return s;
    }

    private String getDataAbout1_198() {
        String s = "";
        s += Utils.title2("");
        s += Utils.text(""
                + "⨚⨚");
        return s;
    }

    // Unknown positions fall back to the English page.
    private String getDataAbout2(int position) {
        // Same eight codes as getDataAbout1, each with its own quadratic-equation page.
        if (position == 242) return getDataAbout2_242();
        else if (position == 191) return getDataAbout2_191();
        else if (position == 62) return getDataAbout2_62();
        else if (position == 163) return getDataAbout2_163();
        else if (position == 72) return getDataAbout2_72();
        else if (position == 98) return getDataAbout2_98();
        else if (position == 107) return getDataAbout2_107();
        else if (position == 198) return getDataAbout2_198();
        else return getDataAbout2En();
    }

    /**
     * Builds the English quadratic page from one title and a long body separated by ⨚. Formulas
     * are composed with Utils.frac, Utils.can2 and Utils.mu and wrapped in Utils.math, so only
     * those parts are set as math.
     */
    private String getDataAbout2En() {
        String s = "";
        s += Utils.title2("Quadratic equations");
        String content = ""
                + "Quadratic equations are the polynomial equations of degree 2 in one variable of type f(x) = ax² + bx + c = 0 where a, b, c, ∈ R and a ≠ 0. It is the general form of a quadratic equation where ‘a’ is called the leading coefficient and ‘c’ is called the absolute term of f (x). The values of x satisfying the quadratic equation are the roots of the quadratic equation (α, β)."
                + "⨚The quadratic equation will always have two roots. The nature of roots may be either real or imaginary."
                + "⨚A quadratic polynomial, when equated to zero, becomes a quadratic equation. The values of x satisfying the equation are called the roots of the quadratic equation."
                + "⨚General from: ax² + bx + c = 0"
                + "⨚";
        content += "⨚Quadratic Equation Formula";
        content += "⨚The solution or roots of a quadratic equation are given by the quadratic formula:";
        // Nesting order: Utils.mu("b","2") sits inside Utils.can2, which sits inside Utils.frac,
        // and the whole fraction is wrapped in Utils.math.
        content += "⨚(α, β) = " + Utils.math(Utils.frac("-b ± "+Utils.can2(Utils.mu("b","2") + " - 4ac"), "2a"));
        content += "⨚";
        content += "⨚Formulas for Solving Quadratic Equations";
        content += "⨚1. The roots of the quadratic equation: x = " + Utils.math(Utils.frac("-b ± "+Utils.can2("D"), "2a")) + " , where D = b² – 4ac";
        content += "⨚2. Nature of roots:";
        // The discriminant cases can be checked on x² - 5x + 6: D = 25 - 24 = 1 > 0, giving the
        // distinct real roots 2 and 3.
        content += "⨚D > 0, roots are real and distinct (unequal)";
        content += "⨚D = 0, roots are real and equal (coincident)";
        content += "⨚D < 0, roots are imaginary and unequal";
        content += "⨚3. The roots (α + iβ), (α – iβ) are the conjugate pair of each other.";
        content += "⨚4. Sum and Product of roots: If α and β are the roots of a quadratic equation, then";
        content += "⨚S = α+β= -b/a = -coefficient of x/coefficient of x²";
        content += "⨚P = αβ = c/a = constant term/coefficient of x²";
        content += "⨚5. Quadratic equation in the form of roots: x² – (α + β)x + (αβ) = 0";
        content += "⨚6. The quadratic equations a1x² + b1x + c1 = 0 and a2x² + b2x + c2 = 0 have;";
        content += "⨚One common root if (b1c2 – b2c1)/(c1a2 – c2a1) = (c1a2 – c2a1)/(a1b2 – a2b1)";
        content += "⨚Both roots common if a1/a2 = b1/b2 = c1/c2";
        // For x² - 4x + 3, a > 0, so the minimum is at x = -b/2a = 2, where the value is 4 - 8 + 3
        // = -1.
        content += "⨚7. In quadratic equation ax² + bx + c = 0 or [(x + b/2a)2 – D/4a2] = 0";
        content += "⨚If a > 0, minimum value = 4ac – b²/4a at x = -b/2a.";
        content += "⨚If a < 0, maximum value 4ac – b²/4a at x= -b/2a.";
        content += "⨚8. If α, β, γ are roots of cubic equation ax^3 + bx² + cx + d = 0, then, α + β + γ = -b/a, αβ + βγ + λα = c/a, and αβγ = -d/a";
        content += "⨚9. A quadratic equation becomes an identity (a, b, c = 0) if the equation is satisfied by more than two numbers i.e. having more than two roots or solutions either real or complex.";
        content += "⨚";
        content += "⨚Roots of Quadratic Equation";
        content += "⨚The values of variables satisfying the given quadratic equation are called its roots. In other words, x = α is a root of the quadratic equation f(x), if f(α) = 0.";
        content += "⨚The real roots of an equation f(x) = 0 are the x-coordinates of the points where the curve y = f(x) intersect the x-axis.";
        content += "⨚One of the roots of the quadratic equation is zero and the other is -b/a if c = 0";
        content += "⨚Both the roots are zero if b = c = 0";
        content += "⨚The roots are reciprocal to each other if a = c";
        content += "⨚";
        content += "⨚What is Discriminant?";
        content += "⨚The term (b² – 4ac) in the quadratic formula is known as the discriminant of a quadratic equation. The discriminant of a quadratic equation reveals the nature of roots.";
        content += "⨚";
        content += "⨚Nature of Roots of Quadratic Equation";
        content += "⨚If the value of discriminant = 0 i.e. b2 – 4ac = 0";
        content += "⨚=> The quadratic equation will have equal roots i.e. α = β = -b/2a";
        content += "⨚If the value of discriminant < 0 i.e. b2 – 4ac < 0";
        content += "⨚=> The quadratic equation will have imaginary roots i.e α = (p + iq) and β = (p – iq). Where ‘iq’ is the imaginary part of a complex number";
        content += "⨚If the value of discriminant (D) > 0 i.e. b2 – 4ac > 0";
        content += "⨚=> The quadratic equation will have real roots";
        content += "⨚If the value of discriminant > 0 and D is a perfect square";
        content += "⨚=> The quadratic equation will have rational roots";
        content += "⨚If the value of discriminant (D) > 0 and D is not a perfect square";
        content += "⨚=> The quadratic equation will have irrational roots i.e. α = (p + √q) and β=(p – √q)";
        content += "⨚If the value of discriminant > 0, D is a perfect square, a = 1 and b and c are integers";
        content += "⨚=> The quadratic equation will have integral roots";
        // The title block comes before the body, as on every help page.
        s += Utils.text(content);
        return s;
    }


    // Each text is built as one string whose lines are separated by '\u2a5a'.
    private String getDataAbout2_242() {
        String s = "";
        s += Utils.title2("Ph\u01b0\u01a1ng tr\u00ecnh b\u1eadc 2 l\u00e0 g\u00ec?");
        String text = "Ph\u01b0\u01a1ng tr\u00ecnh b\u1eadc 2 l\u00e0 ph\u01b0\u01a1ng tr\u00ecnh c\u00f3 d\u1ea1ng ax\u00b2 + bx + c = 0 (a\u22600) (1).\u2a5aGi\u1ea3i ph\u01b0\u01a1ng tr\u00ecnh b\u1eadc 2 l\u00e0 \u0111i t\u00ecm c\u00e1c gi\u00e1 tr\u1ecb c\u1ee7a x sao cho khi thay x v\u00e0o ph\u01b0\u01a1ng tr\u00ecnh (1) th\u00ec th\u1ecfa m\u00e3n ax\u00b2 + bx + c = 0\u2a5a\u2a5aGi\u1ea3i ph\u01b0\u01a1ng tr\u00ecnh b\u1eadc 2";
        text += "\u2a5aB\u01b0\u1edbc 1: T\u00ednh \u0394 = b\u00b2 \u2013 4 ac";
        text += "\u2a5aB\u01b0\u1edbc 2: So s\u00e1nh \u0394 v\u1edbi 0";
        text += "\u2a5a\u0394 < 0 => ph\u01b0\u01a1ng tr\u00ecnh (1) v\u00f4 nghi\u1ec7m";
        text += "\u2a5a\u0394 = 0 => ph\u01b0\u01a1ng tr\u00ecnh (1) c\u00f3 nghi\u1ec7m k\u00e9p x1 = x2 = "
                + Utils.math(Utils.frac("-b", "2a"));
        text += "\u2a5a\u0394 > 0 => ph\u01b0\u01a1ng tr\u00ecnh (1) c\u00f3 2 nghi\u1ec7m ph\u00e2n bi\u1ec7t, ta d\u00f9ng c\u00f4ng th\u1ee9c nghi\u1ec7m sau:";
        // The two root formulas are separate Utils.math calls joined by plain text, one with + and
        // one with - before the root.
        text += "\u2a5a" + Utils.math("x\u22721\u2273  =  " + Utils.frac("-b + " + Utils.can2("\u0394"), "2a"))
                + "  v\u00e0 " + Utils.math("x\u22722\u2273  =  " + Utils.frac("-b - " + Utils.can2("\u0394"), "2a"));
        text += "\u2a5a";
        text += "\u2a5aM\u1eb9o nh\u1ea9m nghi\u1ec7m ph\u01b0\u01a1ng tr\u00ecnh b\u1eadc 2 nhanh:";
        // Shortcut rows: if a + b + c = 0 the roots are 1 and c/a, so x² - 3x + 2 gives 1 and 2;
        // if a - b + c = 0 they are -1 and -c/a.
        text += "\u2a5aN\u1ebfu a+b+c=0 th\u00ec x1 = 1, x2 = " + Utils.math(Utils.frac("c", "a"));
        text += "\u2a5aN\u1ebfu a-b+c=0 th\u00ec x1 = -1, x2 = " + Utils.math(Utils.frac("-c", "a"));
        text += "\u2a5a";
        text += "\u2a5a\u0110\u1ecbnh l\u00fd Viet v\u00e0 \u1ee9ng d\u1ee5ng trong ph\u01b0\u01a1ng tr\u00ecnh b\u1eadc 2 m\u1ed9t \u1ea9n";
        text += "\u2a5aCho ph\u01b0\u01a1ng tr\u00ecnh b\u1eadc 2 m\u1ed9t \u1ea9n: ax\u00b2 + bx + c = 0 (a\u22600). Gi\u1ea3 s\u1eed ph\u01b0\u01a1ng tr\u00ecnh c\u00f3 2 nghi\u1ec7m x1 v\u00e0 x2, l\u00fac n\u00e0y h\u1ec7 th\u1ee9c sau \u0111\u01b0\u1ee3c th\u1ecfa m\u00e3n:";
        // Sum and product of the roots, -b/a and c/a, each built as its own fraction.
        text += "\u2a5ax1 + x2 = " + Utils.math(Utils.frac("-b", "a")) + " v\u00e0 x1 . x2 = "
                + Utils.math(Utils.frac("c", "a"));
        text += "\u2a5a\u0110\u1ecbnh l\u00fd Viet \u0111\u1ea3o";
        text += "\u2a5aGi\u1ea3 s\u1eed t\u1ed3n t\u1ea1i hai s\u1ed1 th\u1ef1c x1 v\u00e0 x2 th\u1ecfa m\u00e3n: x1 + x2 =S,  x1 x2=P th\u00ec x1 v\u00e0 x2 l\u00e0 2 nghi\u1ec7m c\u1ee7a ph\u01b0\u01a1ng tr\u00ecnh x\u00b2-Sx+P=0";
        s += Utils.text(text);
        return s;
    }

    /**
     * The body starts with a separator, so its first segment is empty. The rest mixes escaped text
     * with formula segments built the same way as on the other pages.
     */
    private String getDataAbout2_191() {
        String s = "";
        s += Utils.title2("Equa\u00e7\u00e3o do 2\u00ba grau");
        String text = "\u2a5aSitua\u00e7\u00f5es-problema que envolvem uma equa\u00e7\u00e3o do 2\u00ba grau s\u00e3o bastante comuns na Matem\u00e1tica, F\u00edsica e Qu\u00edmica. Definimos como equa\u00e7\u00e3o do 2\u00ba grau a equa\u00e7\u00e3o ax\u00b2 +bx +c = 0, em que a, b e c s\u00e3o n\u00fameros reais e a \u22600.\u2a5aDe modo geral, existem equa\u00e7\u00f5es do 2\u00ba completas e incompletas, que s\u00e3o resolvidas pela f\u00f3rmula de Bhaskara ou por soma e produto. Vale dizer que as equa\u00e7\u00f5es do 2\u00ba grau incompletas possuem m\u00e9todos espec\u00edficos de resolu\u00e7\u00e3o, que, algumas vezes, s\u00e3o mais convenientes do que utilizar Bhaskara ou soma e produto.\u2a5aO que s\u00e3o equa\u00e7\u00f5es do segundo grau?";
        text += "\u2a5a";
        text += "\u2a5aDefinimos como equa\u00e7\u00e3o do 2\u00ba grau ou equa\u00e7\u00f5es quadr\u00e1ticas qualquer equa\u00e7\u00e3o do tipo ax\u00b2 + bx + c = 0 em que a, b e c s\u00e3o n\u00fameros reais e a \u2260 0. Ela recebe esse nome porque, no primeiro membro da igualdade, h\u00e1 um polin\u00f4mio de grau dois com uma \u00fanica inc\u00f3gnita. Note que, dos coeficientes a, b e c, somente o a \u00e9 diferente de zero, pois, caso ele fosse igual a zero, o termo ax\u00b2 seria igual a zero, logo a equa\u00e7\u00e3o se tornaria uma equa\u00e7\u00e3o do primeiro grau: bx + c = 0.\n";
        text += "\u2a5aIndependentemente da ordem da equa\u00e7\u00e3o, o coeficiente a sempre acompanha o termo x\u00b2, o coeficiente b sempre acompanha o termo x, e o coeficiente c \u00e9 sempre o termo independente.";
        text += "\u2a5aConfira alguns exemplos de equa\u00e7\u00f5es do 2\u00ba grau:";
        // The example rows list the coefficients of each sample equation; for example, 5x² = 0 has
        // a = 5, b = 0, c = 0.
        text += "\u2a5aa) 2x\u00b2 \u2013 3x + 4 = 0 \u2192 a = 2; b= \u2013 3; c = 4";
        text += "\u2a5ab) - x \u00b2 + 5x \u2013 1 = 0 \u2192 a = -1; b =5; c = \u20131";
        text += "\u2a5ac) 5x\u00b2 = 0 \u2192 a = 5; b = 0; c = 0";
        text += "\u2a5ad) x\u00b2 \u2013 2 = 0 \u2192 a = 1 b = 0; c = \u20132";
        text += "\u2a5ae) -3x\u00b2 + 0,2x = 0 \u2192 a= \u2013 3; b= 0,2; c = 0";
        text += "\u2a5a";
        text += "\u2a5aTipos de equa\u00e7\u00f5es do 2\u00ba grau";
        text += "\u2a5aExistem dois tipos de equa\u00e7\u00f5es do 2\u00ba grau: as que s\u00e3o completas e as que s\u00e3o incompletas. Uma equa\u00e7\u00e3o \u00e9 conhecida como completa quando ela possui todos os seus coeficientes diferentes de zero, como os exemplos (a) e (b) apresentados anteriormente. Quando pelo menos um de seus coeficientes \u00e9 igual a zero, a equa\u00e7\u00e3o \u00e9 conhecida como incompleta, como nos exemplos (c), (d) e (e).";
        text += "\u2a5aExemplos:";
        text += "\u2a5a2x\u00b2 + 3x \u2013 4 = 0 \u2192 Completa";
        text += "\u2a5a9x\u00b2 \u2013 2 = 0 \u2192 Incompleta";
        text += "\u2a5a";
        text += "\u2a5aComo resolver equa\u00e7\u00f5es do 2\u00ba grau?";
        text += "\u2a5aConhecemos como solu\u00e7\u00f5es ou ra\u00edzes da equa\u00e7\u00e3o ax\u00b2 + bx + c = 0 os valores de x que fazem com que essa equa\u00e7\u00e3o seja verdadeira. Uma equa\u00e7\u00e3o do 2\u00ba grau pode ter no m\u00e1ximo dois n\u00fameros reais que sejam ra\u00edzes dela. Para resolver equa\u00e7\u00f5es do 2\u00ba grau completas, existem dois m\u00e9todos mais comuns:";
        text += "\u2a5af\u00f3rmula de Bhaskara;";
        text += "\u2a5asoma e produto.";
        text += "\u2a5aO primeiro m\u00e9todo \u00e9 bastante mec\u00e2nico, o que faz com que muitos o prefiram. J\u00e1 para utilizar o segundo, \u00e9 necess\u00e1rio o conhecimento de m\u00faltiplos e divisores. Al\u00e9m disso, quando as solu\u00e7\u00f5es da equa\u00e7\u00e3o s\u00e3o n\u00fameros quebrados, soma e produto n\u00e3o \u00e9 uma alternativa boa.";
        text += "\u2a5aF\u00f3rmula de Bhaskara";
        text += "\u2a5aPara encontrar a solu\u00e7\u00e3o de uma equa\u00e7\u00e3o do 2\u00ba grau utilizando a f\u00f3rmula de Bhaskara, precisamos conhecer duas f\u00f3rmulas: uma delas \u00e9 a do delta (\u0394), conhecido tamb\u00e9m como discriminante, e a outra \u00e9 a f\u00f3rmula de Bhaskara.";
        text += "\u2a5a\u0394= b\u00b2 \u2013 4ac";
        // The two roots use Utils.frac with "-b + " and "-b - " in front of the root of Δ, each
        // inside its own Utils.math call.
        text += "\u2a5a"
                + Utils.math("x\u22721\u2273  =  " + Utils.frac("-b + " + Utils.can2("\u0394"), "2a")) + "  e "
                + Utils.math("x\u22722\u2273  =  " + Utils.frac("-b - " + Utils.can2("\u0394"), "2a"));
        text += "\u2a5aNem sempre a equa\u00e7\u00e3o possui solu\u00e7\u00e3o real. O valor do \u0394 \u00e9 que nos indica isso, existindo tr\u00eas possibilidades.";
        text += "\u2a5aSe \u0394 > 0, ent\u00e3o a equa\u00e7\u00e3o possui duas solu\u00e7\u00f5es reais.";
        text += "\u2a5aSe \u0394 = 0, ent\u00e3o a equa\u00e7\u00e3o possui uma \u00fanica solu\u00e7\u00e3o real.";
        text += "\u2a5aSe \u0394 < 0, ent\u00e3o a equa\u00e7\u00e3o n\u00e3o possui solu\u00e7\u00e3o real.";
        text += "\u2a5aSoma e produto";
        text += "\u2a5aNesse m\u00e9todo \u00e9 importante conhecer os divisores de um n\u00famero. Ele se torna interessante quando as ra\u00edzes da equa\u00e7\u00e3o s\u00e3o n\u00fameros inteiros, por\u00e9m, quando s\u00e3o um n\u00famero decimal, esse m\u00e9todo fica bastante complicado.";
        text += "\u2a5aA soma e o produto \u00e9 uma rela\u00e7\u00e3o entre as ra\u00edzes x1 e x2 da equa\u00e7\u00e3o do segundo grau, logo devemos buscar quais s\u00e3o os poss\u00edveis valores para as ra\u00edzes que satisfazem a seguinte rela\u00e7\u00e3o:";
        text += "\u2a5a" + Utils.math("x\u22721\u2273 + x\u22722\u2273 = " + Utils.frac("-b", "a")) + "  e "
                + Utils.math("x\u22721\u2273 \u00d7 x\u22722\u2273 = " + Utils.frac("c", "a"));
        text += "\u2a5a";
        text += "\u2a5aEqua\u00e7\u00f5es incompletas";
        text += "\u2a5aExistem tr\u00eas possibilidades de equa\u00e7\u00e3o incompleta. Para cada uma delas, \u00e9 poss\u00edvel realizar a resolu\u00e7\u00e3o por soma e produto ou tamb\u00e9m pela f\u00f3rmula de Bhaskara, por\u00e9m cada uma delas possui uma terceira forma, geralmente com resolu\u00e7\u00e3o mais r\u00e1pida.";
        text += "\u2a5aEqua\u00e7\u00f5es incompletas do tipo ax\u00b2 = 0";
        text += "\u2a5aNesse caso n\u00e3o h\u00e1 muito o que ser feito, j\u00e1 que b = 0 e c = 0. Aplicar qualquer um dos m\u00e9todos anteriores seria bastante demorado. Ent\u00e3o, basta isolarmos o x.";
        text += "\u2a5aLogo, para qualquer valor de a \u2014 lembrando que, por defini\u00e7\u00e3o, a \u00e9 diferente de zero \u2014, o valor de x sempre ser\u00e1 0.";
        text += "\u2a5a";
        text += "\u2a5aEqua\u00e7\u00f5es incompletas do tipo ax\u00b2 + bx =0";
        text += "\u2a5aNesse caso, quando somente c = 0, \u00e9 poss\u00edvel colocar o x em evid\u00eancia na equa\u00e7\u00e3o, gerando o seguinte produto:";
        text += "\u2a5ax(ax +b) = 0";
        text += "\u2a5aPara que uma multiplica\u00e7\u00e3o seja igual a zero, um dos seus termos precisa ser zero, logo as possibilidades s\u00e3o:";
        text += "\u2a5ax= 0 ou ax+b = 0";
        text += "\u2a5aUma das solu\u00e7\u00f5es \u00e9 x = 0, e a outra \u00e9 uma equa\u00e7\u00e3o do primeiro grau, que podemos resolver isolando o x.";
        text += "\u2a5a";
        text += "\u2a5aEqua\u00e7\u00f5es incompletas do tipo ax\u00b2 + c =0";
        text += "\u2a5aNesse caso \u00e9 poss\u00edvel resolver isolando a inc\u00f3gnita, j\u00e1 que o termo c \u00e9 independente, ou seja, n\u00e3o acompanha nenhuma inc\u00f3gnita. \u00c9 necess\u00e1rio o dom\u00ednio de equa\u00e7\u00e3o do 1\u00ba grau nesse caso.";
        s += Utils.text(text);
        return s;
    }

    /**
     * A single page that mixes prose with a fully worked example.
     */
    private String getDataAbout2_62() {
        String s = "";
        s += Utils.title2("Resolver ecuaciones cuadr\u00e1ticas paso a paso");
        // The first literal already contains two separators in a row before the heading line,
        // leaving an empty segment.
        String text = "Trabajar con ecuaciones cuadr\u00e1ticas o de segundo grado es muy sencillo: una vez que le tomas la mano y practicas lo suficiente, resolverlas se convierte en una rutina que no s\u00f3lo es f\u00e1cil sino que hasta la disfrutas, cr\u00e9eme. Siendo \u00e9ste un tema b\u00e1sico con el que te cruzar\u00e1s muchas veces en tu vida acad\u00e9mica, te recomiendo que le prestes suma atenci\u00f3n.\u2a5aCuando lo hayas comprendido, y creas que est\u00e1s listo, puedes probarte a ti mismo: te desaf\u00edo a trabajar con estos ejercicios de ecuaciones de segundo grado. Si no te satisfacen los resultados, trabaja nuevamente con los pasos que te aporta la siguiente gu\u00eda, resuelve m\u00e1s ejemplos hasta que te sientas bien seguro y confiado al\u2a5a\u2a5aResolver ecuaciones cuadr\u00e1ticas paso a paso";
        text += "\u2a5aAqu\u00ed van los pasos generales:Identifica los coeficientes de la ecuaci\u00f3n de segundo grado o cuadr\u00e1tica. Esto es, debes escribir y tener bien claro quienes son son a, b y c. Te recomiendo escribirlos de este modo (que incluye dejar anotado al opuesto de b, es decir -b, a quien necesitar\u00e1s m\u00e1s adelante para la f\u00f3rmula de resoluci\u00f3n).";
        text += "\u2a5aa = ...";
        text += "\u2a5ab = ...    -b = ...";
        text += "\u2a5ac = ...";
        text += "\u2a5aCalcula el discriminante. Como recordar\u00e1s, llamamos discriminante al valor que est\u00e1 debajo del radical de la f\u00f3rmula de resoluci\u00f3n. Hablamos de \u0394 = b\u00b2 \u2013 4 ac";
        text += "\u2a5aAnaliza el resultado de ese discriminante. Ese resultado te dar\u00e1 la pista para saber si la ecuaci\u00f3n tiene una, dos o ninguna soluci\u00f3n en el campo de los n\u00fameros reales. Esto lo sabr\u00e1s, seg\u00fan el discriminante sea mayor, igual o menor a cero.";
        text += "\u2a5aUsa la f\u00f3rmula cuadr\u00e1tica para obtener las mencionadas soluciones.";
        text += "\u2a5a" + Utils.math("x\u22721\u2273  =  " + Utils.frac("-b + " + Utils.can2("\u0394"), "2a"))
                + "  y " + Utils.math("x\u22722\u2273  =  " + Utils.frac("-b - " + Utils.can2("\u0394"), "2a"));
        text += "\u2a5aSimplifica las soluciones si es posible y finaliza la resoluci\u00f3n explicitando claramente la o las soluciones halladas, incluso si la ecuaci\u00f3n no tuviera soluciones reales.";
        text += "\u2a5aEjemplo de resoluci\u00f3n de una ecuaci\u00f3n cuadr\u00e1tica";
        text += "\u2a5aSe trata de aplicar los pasos se\u00f1alados anteriormente, a un ejemplo concreto.";
        text += "\u2a5aLa ecuaci\u00f3n que queremos resolver en este caso es la siguiente:";
        text += "\u2a5ax\u00b2 + 2x \u2212 3 = 0";
        text += "\u2a5aIdentificar los coeficientes";
        text += "\u2a5aa = 1";
        text += "\u2a5ab = 2    -b = -2";
        text += "\u2a5ac = -3";
        text += "\u2a5aCalcula el discriminante, vale decri: \u0394 = b\u00b2 \u2013 4 ac";
        // Worked example in the page: x² + 2x - 3 = 0 has a = 1, b = 2, c = -3, so Δ = 4 + 12 = 16
        // and the roots are (-2 + 4)/2 = 1 and (-2 - 4)/2 = -3, matching the final row.
        text += "\u2a5aEn este caso, \u0394 = b\u00b2 \u2013 4 ac =  2\u00b2\u22124(1)(\u22123)=16";
        text += "\u2a5aAnalizar el resultado de ese discriminante. En este caso, el discriminante ha sido 16, esto es: discriminante mayor que cero. Cuando el discriminante es mayor que cero, inmediatamente podemos aseverar que esta ecuaci\u00f3n tiene dos ra\u00edces o soluciones diferentes y pertenecientes al conjunto de los n\u00fameros reales.";
        text += "\u2a5a";
        text += "\u2a5aUsar la f\u00f3rmula cuadr\u00e1tica para obtener las mencionadas soluciones. Para este ejemplo, esto quedar\u00eda planteado de la siguiente forma:";
        // Each formula row shows the general x1 or x2 next to the same fraction with the example's
        // numbers put in.
        text += "\u2a5a"
                + Utils.math("x\u22721\u2273  =  " + Utils.frac("-b + " + Utils.can2("\u0394"), "2a")) + "  = "
                + Utils.math(Utils.frac("-2 + " + Utils.can2("16"), "2"));
        text += "\u2a5a"
                + Utils.math("x\u22722\u2273  =  " + Utils.frac("-b - " + Utils.can2("\u0394"), "2a")) + "  = "
                + Utils.math(Utils.frac("-2 - " + Utils.can2("16"), "2"));
        text += "\u2a5aPor \u00faltimo, hemos de realizar las operaciones correspondientes y simplificaciones en caso que corresponda con el objetivo de llegar a determinar cu\u00e1nto valen las respectivas soluciones (recordar\u00e1s que en el paso en que analizamos el discriminante, ya determinamos que ser\u00e1n dos, distintas y pertenecientes al conjunto de los n\u00fameros reales. El resultado de las mismas en este caso, es el siguiente.";
        text += "\u2a5ax1 = 1  ,  x2  =  -3";
        s += Utils.text(text);
        return s;
    }
    /**
     * Private helpers that build the formatted explanation texts for quadratic
     * equations in several languages.
     */
    private String getDataAbout2_163() {
        // Builds the title and the body separately and returns them joined, unlike the builders
        // that keep appending to s.
        String s = "";
        s+=Utils.title2("Was ist eine quadratische Gleichung?");
        String body = "";
        body+="In einer quadratischen Gleichung ist der höchste Exponent der Variable (meist x) eine 2 (also x²)."+"\u2a5a";
        body+="Verschiedene Formen quadratischer Gleichungen"+"\u2a5a";
        body+="Die allgemeine Form einer quadratischen Gleichung lautet "+" ax² + bx + c = 0"+" Dabei muss "+" a ≠ 0"+" sein."+"\u2a5a";
        body+="Abhängig von den Werten der Variablen aa, bb und cc kann man nun verschiedene Formen quadratischer Gleichungen unterscheiden.";
        body+="\u2a5a";
        body+="Eine quadratische Gleichung mit a=1 wird Normalform genannt. Durch Umbenennung der Variablen b und c wird diese Form oft so angegeben:";
        body+="\u2a5a";
        body+="x² + px + q = 0";
        body+="\u2a5a";
        body+="Hier siehst du weitere Spezialfälle:";
        body+="\u2a5a";
        body+="Wenn b = 0 ist lautet die quadratische Gleichung "+" ax² + c = 0 . Eine solche Gleichung wird reinquadratisch genannt.";
        body+="\u2a5a";
        body+="Wenn c = 0 ist lautet die quadratische Gleichung ax² + bx = 0";
        body+="\u2a5a";
        body+="Eine weitere Möglichkeit eine quadratische Gleichung anzugeben, ist die Produktform. Bei dieser lautet die Gleichung (x-d)(x-e) = 0.";
        body+="\u2a5a";
        body+="Welche Lösungswege für quadratische Gleichungen gibt es? Je nachdem, in welcher Form eine quadratische Gleichung gegeben ist, gibt es verschiedene Lösungswege, um diese zu lösen.";
        body+="\u2a5a";
        body+="Die Lösungsformel für die Normalform der quadratischen Gleichung x² + px + q=0 lautet:";
        body+="\u2a5a";
        // The discriminant row nests Utils.frac("P", "2") inside Utils.mu, and only that
        // expression is wrapped in Utils.math.
        body+="Der Radikand "+Utils.math(Utils.mu(Utils.frac("P", "2") ,"2"))+" −q heißt Diskriminante und wird mit D abgekürzt.";
        body+="\u2a5a";
        body+="Vom Wert des Radikanden in der Lösungsformel hängt es ab, ob die quadratische Gleichung zwei, eine oder keine reelle Lösung hat.";
        body+="\u2a5a";
        // Each fraction and each root gets its own Utils.math call, so the signs and words between
        // them remain plain body text.
        body+="Ist D > 0, so gibt es zwei Lösungen: x1 = - "+Utils.math(Utils.frac("P", "2"))+" + "+Utils.math(Utils.can2("D"))+" und  x2 = - "+Utils.math(Utils.frac("P", "2"))+" - "+Utils.math(Utils.can2("D"));
        body+="\u2a5a";
        // For x² + 4x + 4, p = 4 and q = 4, so D = 4 - 4 = 0 and the single solution is x = -2.
        body+="Ist D = 0, so gibt es genau eine Lösung: x = - "+Utils.math(Utils.frac("P", "2"));
        body+="\u2a5a";
        // The D < 0 row wraps only the root of D as a formula; the rest of the sentence stays
        // plain text.
        body+="Ist D < 0, so gibt es keine Lösung, da "+Utils.math(Utils.can2("D"))+" keine reelle Zahl ist.";
        return s + Utils.text(body);

    }
    /**
     * Same title-plus-body pattern as getDataAbout2_163, returning s joined with Utils.text(body).
     */
    private String getDataAbout2_72(){
        String s = "";
        s+= Utils.title2("Équation quadratique");
        String body = "";
        body+="En algèbre , une équation quadratique (du latin quadratus pour « carré ») est une équation qui peut être réorganisée sous forme standard comme" + "\u2a5a";
        // Two separators after the general form leave an empty segment before the next paragraph.
        body+="ax² + bx + c = 0" + "\u2a5a" + "\u2a5a";
        body+="où x représente une inconnue , et a , b et c représentent des nombres connus, où a ≠ 0 . Si a = 0 , alors l'équation est linéaire et non quadratique, car il n'y a pas ax² terme. Les nombres a , b et c sont les coefficients de l'équation et peuvent être distingués en les appelant respectivement le coefficient quadratique , le coefficient linéaire et le terme constant ou libre . " + "\u2a5a";
        body+= "\u2a5a";
        body+= "Les valeurs de x qui satisfont l'équation sont appelées solutions de l'équation, et les racines ou les zéros de l' expression sur son côté gauche. Une équation quadratique a au plus deux solutions. S'il n'y a pas de vraie solution, il y a deux solutions complexes . S'il n'y a qu'une seule solution, on dit que c'est une double racine . Une équation quadratique a toujours deux racines, si des racines complexes sont incluses et qu'une racine double est comptée pour deux. Une équation quadratique peut être factorisée en une équation équivalente";
        body+="\u2a5a";
        body+="ax² + bx + c =  a (x-r) (x-s) = 0";
        body+= "\u2a5a";
        body+= "\u2a5a";
        body+= "où r et s sont les solutions de x . Compléter le carré d'une équation quadratique sous forme standard aboutit à la formule quadratique , qui exprime les solutions en termes de a , b et c . Les solutions aux problèmes qui peuvent être exprimés en termes d'équations quadratiques étaient connues dès 2000 avant JC.";
        body+="\u2a5a";
        body+="\u2a5a";
        body+="Parce que l'équation quadratique n'implique qu'une seule inconnue, elle est appelée « univariée ». L'équation quadratique ne contient que des puissances de x qui sont des entiers non négatifs, et c'est donc une équation polynomiale . En particulier, il s'agit d'une équation polynomiale du second degré , car la plus grande puissance est de deux.";
        body+="\u2a5a";
        body+="\u2a5a";
        body+="Résolution de l'équation quadratique";
        body+="\u2a5a";
        body+="Dans la formule quadratique, l'expression sous le signe de la racine carrée est appelée le discriminant de l'équation quadratique, et est souvent représentée en utilisant une majuscule D ou un delta grec majuscule :";
        body+="\u2a5a";
        body+="Δ= b² – 4ac";
        body+="\u2a5a";
        body+="\u2a5a";
        body+="Une équation quadratique à coefficients réels peut avoir une ou deux racines réelles distinctes ou deux racines complexes distinctes. Dans ce cas, le discriminant détermine le nombre et la nature des racines. Il y a trois cas:";
        body+="\u2a5a";
        body+="Si le discriminant est positif, alors il y a deux racines distinctes";
        body+="\u2a5a";
        // Root pair for a positive discriminant. The joining word between the two fractions is the
        // literal "  and ".
        body+=Utils.math(Utils.frac("-b + "+Utils.can2("Δ"), "2a"))+ "  and "+Utils.math(Utils.frac("-b - "+Utils.can2("Δ"), "2a"));
        body+= "\u2a5a";
        body+="qui sont tous deux des nombres réels. Pour les équations quadratiques à coefficients rationnels , si le discriminant est un nombre carré , alors les racines sont rationnelles - dans d'autres cas, elles peuvent être des irrationnelles quadratiques .";
        body+="\u2a5a";
        body+="Si le discriminant est nul, alors il y a exactement une racine réelle";
        body+="\u2a5a";
        body+="x = "+Utils.math(Utils.frac("-b", "2a"));
        body+="\u2a5a";
        body+="parfois appelé racine répétée ou double .";
        body+="\u2a5a";
        body+="Si le discriminant est négatif, alors il n'y a pas de vraies racines. Il existe plutôt deux racines complexes distinctes (non réelles)";
        body+="\u2a5a";
        // The complex pair is written as -b/(2a) ± i times √(-Δ)/(2a), each fraction wrapped
        // separately. For example, x² + 2x + 5 has Δ = -16 and roots -1 ± 2i.
        body+=Utils.math(Utils.frac("-b", "2a"))+" + i "+Utils.math(Utils.frac(Utils.can2("-Δ"), "2a"))+"  and "+Utils.math(Utils.frac("-b", "2a"))+" - i "+Utils.math(Utils.frac(Utils.can2("-Δ"), "2a"));
        body+="\u2a5a";
        body+="qui sont des conjugués complexes les uns des autres. Dans ces expressions, i est l' unité imaginaire .";
        body+="\u2a5a";
        body+="\u2a5a";
        body+="Ainsi les racines sont distinctes si et seulement si le discriminant est non nul, et les racines sont réelles si et seulement si le discriminant est non négatif.";
        return s + Utils.text(body);
    }
    private String getDataAbout2_107(){
        String s = "";
        s+= Utils.title2("Equazioni di secondo grado");
        String body = "";
        body+="La forma normale di un’equazione di secondo grado è la seguente:"+"\u2a5a";
        body+="ax² + bx + c = 0"+"\u2a5a";
        body+="Se sono presenti il termine di secondo grado, il termine di primo grado e il termine noto l’equazione si dice “ completa“"+"\u2a5a";
        body+="a coefficiente del termine di secondo grado a ≠ 0"+"\u2a5a";
        body+="b coefficiente del termine di primo grado"+"\u2a5a";
        body+="c termine noto";
        body+="\u2a5a";
        body+="Le “ soluzioni “di un’equazione di secondo grado si chiamano anche“ radici”.";
        body+="\u2a5a";
        body+="Le radici sono due e si possono determinare con la“ formula risolutiva delle equazioni di secondo grado”.";
        body+="\u2a5a";
        // An empty append between two separators leaves an empty segment in the page.
        body+="";
        body+="\u2a5a";
        body+="Le due radici sono reali se b² – 4ac >= 0";
        body+="\u2a5a";
        body+="Il binomio b² – 4ac  prende il nome di “ discriminante” .Il suo simbolo è la lettera greca “delta”";
        body+="\u2a5a";
        body+="Δ= b² – 4ac";
        body+="\u2a5a";
        body+="";
        body+="\u2a5a";
        body+="Risolvendo un’equazione si può presentare uno dei seguenti casi:";
        body+="\u2a5a";
        body+="Δ > 0 le due radici sono reali e distinte";
        body+="\u2a5a";
        body+=Utils.math("x\u22721\u2273  =  "+Utils.frac("-b + "+Utils.can2("Δ"),"2a"))+"  ;  "+Utils.math("x\u22722\u2273  =  "+Utils.frac("-b - "+Utils.can2("Δ"),"2a"));
        body+="\u2a5a";
        body+="Δ = 0 le due radici sono reali e coincidenti (radice doppia)";
        body+="\u2a5a";
        body+="x1 = x2 = "+Utils.math(Utils.frac("-b", "2a"));
        body+="\u2a5a";
        body+="Δ < 0 le due radici non sono reali";
        body+="\u2a5a";
        body+="Se l’equazione di secondo grado non è completa  può essererisolta, in modo più rapido, senza applicare la formula risolutiva.";
        body+="\u2a5a";
        body+="Se manca il termine di primo grado l’equazione si dice “ pura”";
        body+="\u2a5a";
        body+="ax² + c = 0";
        body+="\u2a5a";
        body+="tale equazione ammette due radici reali opposte solo se Il coefficiente a e il termine noto c sono discordi.Le due radici sono:";
        body+="\u2a5a";
        // Roots of the pure equation are ±√(-c/a). For example, 2x² - 8 = 0 gives -c/a = 4 and
        // roots 2 and -2.
        body+="x1 = "+Utils.math(Utils.can2(Utils.frac("-c","a")))+" ; x2 = - "+Utils.math(Utils.can2(Utils.frac("-c","a")));
        body+="\u2a5a";
        body+="Se manca il termine noto l’equazione si dice “ spuria”";
        body+="\u2a5a";
        body+="ax² + bx = 0";
        body+="\u2a5a";
        body+="Tale equazione ammette due radici reali, una delle quali è nulla.Per risolverla si mette in evidenza l’incognita";
        body+="\u2a5a";
        body+="x(ax + b) = 0";
        body+="\u2a5a";
        body+="e si applica la legge di annullamento del prodotto, cioè si uguagliano a zero i due fattori";
        body+="\u2a5a";
        body+="x = 0 => x1 = 0";
        body+="\u2a5a";
        // Spurious case: the roots are 0 and -b/a. For example, x² - 3x = 0 gives 0 and 3.
        body+="ax + b = 0 => x2 = - "+Utils.math(Utils.frac("b", "a"));
        body+="\u2a5a";
        body+="Se mancano sia il termine di primo grado che il termine noto l’equazione si dice “ monomia” ax² = 0";
        body+="\u2a5a";
        body+="Le due radici sono nulle x1 = x2 = 0";
        body+="\u2a5a";
        body+="In un’equazione di secondo grado è possibile scrivere delle relazionitra i suoi coefficienti e le sue radici. Basta sommare e moltiplicare le radici.";
        body+="\u2a5a";
        body+="Somma delle radici";
        body+="\u2a5a";
        // The sum of the two root fractions simplifies to -b/a. For x² + 2x - 3, the roots 1 and
        // -3 give a sum of -2 and a product of -3, matching -b/a and c/a.
        body+="x1 + x2 = "+Utils.math(Utils.frac("-b + "+Utils.can2("Δ"), "2a"))+" + "+Utils.math(Utils.frac("-b - "+Utils.can2("Δ"), "2a"))+" = - "+Utils.math(Utils.frac("b", "a"));
        body+="\u2a5a";
        body+="Prodotto delle radici";
        body+="\u2a5a";
        body+="x1 . x2 = "+Utils.math(Utils.frac("-b + "+Utils.can2("Δ"), "2a"))+" . "+Utils.math(Utils.frac("-b - "+Utils.can2("Δ"), "2a"))+" = "+Utils.math(Utils.frac("c", "a"));
        body+="\u2a5a";
        body+="Quindi le relazioni sono le seguenti:";
        body+="\u2a5a";
        body+="x1 + x2 = - "+Utils.math(Utils.frac("b", "a"));
        body+="\u2a5a";
        body+="x1 . x2 = "+Utils.math(Utils.frac("c", "a"));
        body+="\u2a5a";
        body+="Queste relazioni permettono di trovare l’equazione di secondo gradonote le sue radici.";
        body+="\u2a5a";
        body+="ax² + bx + c = 0";
        body+="\u2a5a";
        // The two coefficient fractions are wrapped separately, so the " x + " and " = 0" pieces
        // stay in plain text.
        body+="x² + "+Utils.math(Utils.frac("b", "a"))+" x + "+Utils.math(Utils.frac("c", "a"))+" = 0";
        body+="\u2a5a";
        // Identities linking b/a and c/a back to the roots, each fraction in its own Utils.math
        // call.
        body+=Utils.math(Utils.frac("b", "a"))+" = -(x1 + x2)";
        body+="\u2a5a";
        body+=Utils.math(Utils.frac("c", "a"))+" = x1.x2";
        body+="\u2a5a";
        body+="In seguito alla sostituzione si ha:";
        body+="\u2a5a";
        body+="x² -  (x1 + x2)x + x1 . x2 = 0";
        return s + Utils.text(body);
    }
    // Help text on solving quadratic equations through the discriminant; lines are separated by U+2A5A.
    private  String getDataAbout2_198(){
        // The title is a plain literal and the body a single growing string.
        String s = "";
        s += Utils.title2("Самое главное в 8 классе");
        String body = "Самое главное в 8 классе — научиться применять формулы для решения квадратных уравнений. А дискриминант тут очень кстати! Давайте разбираться вместе, как решать задачки через дискриминант\u2a5a\u2a5aПонятие квадратного уравнения\u2a5aУравнение — это равенство, содержащее переменную, значение которой нужно найти.\u2a5aНапример, х + 8 = 12 — это уравнение, содержащее переменную х.";

        body += "\u2a5aКорень уравнения — это такое значение переменной, которое при подстановке в уравнение обращает его в верное числовое равенство.";

        // Substitution example in the text: 5 + 8 = 13 does not equal 12, while 4 + 8 = 12 holds,
        // so 4 is the root.
        body += "\u2a5aНапример, если х = 5, то при подстановке в уравнение мы получим:";

        body += "\u2a5a5 + 8 = 12;";

        body += "\u2a5a13 = 12 — противоречие.";

        body += "\u2a5aЗначит, х = 5 не является корнем уравнения.";

        body += "\u2a5aЕсли же х = 4, то при подстановке в уравнение мы получим:";

        body += "\u2a5a4 + 8 = 12;";

        body += "\u2a5a12 = 12 — верное равенство.";

        body += "\u2a5aЗначит, х = 4 является корнем уравнения.";

        body += "\u2a5a";

        body += "\u2a5aРешить уравнение — значит найти все его корни или доказать, что их не существует.";

        body += "\u2a5aКвадратное уравнение — это уравнение вида ax² + bx + c = 0, где a — первый или старший коэффициент, не равный нулю, b — второй коэффициент, c — свободный член.";

        body += "\u2a5aЕсли все коэффициенты в уравнении отличны от нуля, то уравнение называется полным.";

        body += "\u2a5aТакое уравнение можно решить с помощью формулы дискриминанта";

        body += "\u2a5a";

        body += "\u2a5aПонятие дискриминанта";

        body += "\u2a5aДискриминант квадратного уравнения — это выражение, равное b\u00b2 \u2013 4ac.";

        body += "\u2a5aДискриминант в переводе с латинского означает «отличающий» или «различающий» и обозначается буквой D.";

        body += "\u2a5a";

        body += "\u2a5aКак решать квадратные уравнения через дискриминант";

        body += "\u2a5aАлгоритм решения квадратного уравнения ax² + bx + c = 0:";

        body += "\u2a5a1. Определим, чему равны коэффициенты a, b, c.";

        body += "\u2a5a2. Вычислим значение дискриминанта по формуле D = b\u00b2 \u2013 4ac.";

        body += "\u2a5a3. Если дискриминант D < 0, то корней нет.";

        body += "\u2a5aЕсли D = 0, то есть один корень, равный \u2212b/2a.";

        // The final segment is added inside the Utils.text call instead of being appended to body
        // first; the resulting string is the same.
        s += Utils.text(body + "\u2a5aЕсли D > 0, то у уравнения две корня, равные");
        return s;
    }

    // Help text on the quadratic formula (rumus ABC); lines are separated by U+2A5A.
    private  String getDataAbout2_98(){
        // Indonesian page that uses the same Utils.math, Utils.frac and Utils.can2 calls as the
        // other quadratic pages.
        String s="";
        // The title is the general form itself rather than a worded heading.
        s += Utils.title2("ax² + bx + c = 0");
        String body = "Rumus ABC merupakan cara yang unggul karena dapat digunakan untuk menemukan akar-akar dari berbagai bentuk persamaan kuadrat walaupun hasilnya tidak sebagai bilangan bulat.\u2a5aPersamaan kuadrat ax² + bx + c = 0 dapat diselesaikan menggunakan beberapa metode. Diantaranya adalah metode pemfaktoran, melengkapi kuadrat dan rumus ABC.\u2a5a\u2a5aDiantara beberapa cara tersebut, rumus abc merupakan cara yang unggul karena dapat digunakan untuk menemukan akar-akar dari berbagai bentuk persamaan kuadrat walaupun hasilnya tidak sebagai bilangan bulat."+"\u2a5a";

        body += "\u2a5aBerikut penjelasan lanjut mengenai rumus tersebut, meliputi pengertian, soal, dan pembahasan.";

        body += "\u2a5a";

        body += "\u2a5aPengertian Rumus ABC";

        body += "\u2a5aRumus abc adalah salah satu rumus yang digunakan digunakan untuk mencari akar-akar persamaan kuadrat. Berikut merupakan bentuk umum dari rumus ini.";

        // Both roots put the full expression b²–4ac under Utils.can2 instead of Δ.
        body += "\u2a5a"+Utils.math("x\u22721\u2273  =  "+Utils.frac("-b + "+Utils.can2("b\u00b2\u20134ac") ,"2a")) +"  dan "+Utils.math("x\u22722\u2273  =  "+Utils.frac("-b - "+Utils.can2("b\u00b2\u20134ac") ,"2a"));

        body += "\u2a5a";

        body += "\u2a5aHuruf-huruf a, b, dan c dalam rumus abc disebut sebagai koefisien. Koefisien kuadrat x2 adalah a, koefisien x adalah b, dan c adalah koefisien konstan, biasanya disebut sebagai konstanta atau suku bebas.";

        body += "\u2a5a";

        body += "\u2a5aPersamaan kuadrat pada dasarnya merupakan persamaan matematika yang membentuk geometri lengkung parabola dalam kuadran xy.";

        body += "\u2a5a";

        body += "\u2a5aNilai koefisien dalam rumus abc mempunyai beberapa arti sebagai berikut:";

        body += "\u2a5aa menentukan cekung/cembungnya prabola yang dibentuk oleh persamaan kuadrat. Jika nilai a>0 maka parabola akan terbuka ke atas. Namun, jika a<0 maka parabola akan terbuka ke bawah.";

        // Axis of symmetry at -b/2a: for x² - 4x + 3 it lies at x = 2.
        body += "\u2a5ab menentukan posisi x puncak parabol, atau usmbu simetri cermin dari kurva yang dibentuk. Posisi tepat sumbu simetri adalah -b/2a dari persamaan kuadrat.";

        // As in getDataAbout2_198, the last segment is added inside the Utils.text call rather
        // than to body first.
        s += Utils.text(body + "\u2a5ac menentukan titik potong fungsi persamaan kuadrat parabola yang dibentuk dengan sumbu y atau saat nilai x=0.");
        return s;
    }

}
