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

public class SolveEquationActivity extends BaseActivity{

    abstract static class RunnableWithResult {
        protected abstract void run(String newData, String data);
    }

    private String[] langNames;
    private int[] langCodes;
    private LinearLayout layoutSolutions;
    private RelativeLayout mLayoutWaiting;
    private ViewGroup parentView;
    private int idLanguage;
    private String value, dataSolve;

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_solve_equation);
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // value stays null when the extras have no "DATA" entry. The worker's catch-all then
            // turns that into an empty result.
            value = mBundle.getString("DATA");
        }
        // The saved solution language defaults to 60. This is the same code setupLang falls back
        // to and the one the switch's default branch uses.
        idLanguage = PreferenceApp.getInstance().getInteger(
                "language_solution", 60);

        loadDataLanguage();
        init();
    }

    /**
     * The waiting layout is shown first so it covers the old solution until showDataAndAds
     * replaces it.
     */
    private void clickChoosedLanguage(int code) {
        showWait();
        idLanguage = code;
        // The choice is saved so the next opening of this screen starts in the same language.
        PreferenceApp.getInstance().putValue("language_solution", idLanguage);
        loadData();
    }

    private void loadDataLanguage() {
        // The list is cached in the static Utils.dataLanguage, so it is fetched at most once per
        // process while the fetch succeeds. Offline, nothing is fetched, langNames stays null, and
        // the language button keeps retrying on each tap.
        if(Utils.dataLanguage.isEmpty()) {
            if(Utils.isNetworkConnected()) {
                StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://203.0.113.10:8080/ListCountry",
                        response -> {
                            try {
                                // Volley delivers this response on the main thread. The cache is
                                // filled before parsing, so a later call reuses it even if
                                // setupLang throws here.
                                Utils.dataLanguage = response;
                                setupLang();
                            } catch (Exception e) {
                            }
                        },
                        error -> Utils.LOG_ERROR("data: error language" + error.getMessage())) {
                };
                RequestQueueVolley.getInstance(SolveEquationActivity.this).addToRequestQueue(stringRequest);
            }
        }else{
            setupLang();
        }
    }

    // Each entry holds fields separated by \u2a59: index 1 is the name, index 2 the language code.
    private void setupLang(){
        String[] data = Utils.dataLanguage.split("\u22bb");
        int lengthData = data.length;
        if (lengthData > 0) {
            langNames = new String[lengthData];
            langCodes = new int[lengthData];
            for (int i = 0; i < lengthData; i++) {
                String model = data[i];
                String[] itemEles = model.split("\u2a59");
                langNames[i] = itemEles[1];
                try {
                    langCodes[i] = Integer.parseInt(itemEles[2]);
                }catch (Exception e){
                    // A non-numeric code falls back to 60 so the entry still maps to a text in the
                    // switch.
                    langCodes[i] = 60;
                }
            }
        }
    }

    private void showSelectionLanguage() {
        // Before the list has loaded, tapping only starts a load; the dialog appears on a later
        // tap.
        if(langNames==null || langCodes==null){
            loadDataLanguage();
        }else {
            // If the saved code is not in the list, the first entry is preselected.
            int index = getNumFromId(idLanguage);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.st_changer_language)
                    .setSingleChoiceItems(langNames, index, (dialog, which) -> {
                        // Choosing an entry saves it and reloads the solution at once. The dialog
                        // is closed without waiting for OK.
                        clickChoosedLanguage(langCodes[which]);
                        dialog.dismiss();
                    })
                    .setNegativeButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                    .show();
        }
    }

    private int getNumFromId(int value){
        for (int i = 0;i < langCodes.length;i++) {
            if (langCodes[i] == value)return i;
        }
        // 0 is returned both for a match at the first entry and for no match at all.
        return 0;
    }

    private void init() {
        parentView = findViewById(R.id.parent_view);
        ImageView btBack = findViewById(R.id.ac_back);
        btBack.setOnClickListener(v -> super.onBackPressed());
        findViewById(R.id.ac_language).setOnClickListener(v -> showSelectionLanguage());

        mLayoutWaiting = findViewById(R.id.progress_load_data);

        layoutSolutions = findViewById(R.id.layout_solutions);

        // The waiting layout stays visible until showDataAndAds hides it, even when solving fails.
        showWait();

        loadData();
    }

    private void loadData() {
        taskGetDatas(value, new RunnableWithResult() {
            @Override
            protected void run(String newData, String data) {
                // dataSolve must be set before loadDataDone, because the UI-thread runnable posted
                // there reads this field.
                dataSolve = getTest(data);
                loadDataDone();
            }
        });
    }

    private String getTest(String result) {
        String data = "";
        // The result is wrapped as an empty title followed by one text block.
        data = data + Utils.title("");
        data = data + Utils.text("" + result + "");
        return data;
    }

    private void taskGetDatas(String pValue, RunnableWithResult runnableWithResult) {
        ChildExecutor.getInstance().execute(() -> {
            String[] result;
            try {
                // An uppercase "X" sends the input to the equation solver. Anything else is
                // treated as a true/false comparison of two sides.
                if (pValue.contains("X")) {
                    PaserEquation paser = new PaserEquation(ControlLanguage.getBaseLanguage());
                    result = paser.solveEquations(pValue);
                } else result = getDataTrueFalse(idLanguage, pValue, 0);
            } catch (Exception ignored) {
                // Any failure falls back to two empty strings, so the callback still runs and the
                // waiting layout is still hidden. Failures include a null value, an expression
                // with no "=", or a calculation exception.
                result = new String[]{"", ""};
            }
            // This callback runs on the executor thread, not the UI thread. Only result[1] reaches
            // the screen (see loadData); result[0] is passed along but not shown.
            runnableWithResult.run(result[0], result[1]);
            return null;
        });
    }

    /**
     * Both helpers post to the UI thread, so they can be called from the executor thread.
     */
    private void showWait() {
        runOnUiThread(() -> mLayoutWaiting.setVisibility(View.VISIBLE));
    }

    private void hideWaiting() {
        runOnUiThread(() -> mLayoutWaiting.setVisibility(View.GONE));
    }

    private void loadDataDone() {
        showDataAndAds();
    }

    private void showDataAndAds() {
        runOnUiThread(() -> {
            // Clearing first makes a reload after a language change replace the old solution
            // instead of stacking a second one.
            layoutSolutions.removeAllViews();
            hideWaiting();
            View view = getView(dataSolve);
            layoutSolutions.addView(view);
        });
    }

    private static class ViewHolder{
        private MyMathAll mTvMathAll;
        private Perspective2 perspectiveDetail;
        private DrawAll drawMathDetail;
    }

    private View getView(String data) {
        // The parent is passed only for layout params; the view is attached by addView in
        // showDataAndAds.
        View convertView = LayoutInflater.from(this).inflate(R.layout.sigle_solutions, parentView, false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.mTvMathAll = convertView.findViewById(R.id.solutions_detail);
        viewHolder.perspectiveDetail = new Perspective2(viewHolder.mTvMathAll.getHolder());
        viewHolder.drawMathDetail = new DrawAll(viewHolder.mTvMathAll.getPaint());
        viewHolder.drawMathDetail.setPerspective(viewHolder.perspectiveDetail);
        viewHolder.drawMathDetail.setTextSize(getResources().getDimensionPixelSize(R.dimen.dimen_14));
        viewHolder.mTvMathAll.setDrawMath(viewHolder.drawMathDetail);
        // The text is passed through reapleaseVietTat2 before DrawAll parses it.
        data = UtilsDifferent.reapleaseVietTat2(data);
        // The second argument is true only when the solution language code is 1.
        viewHolder.drawMathDetail.setValues(data, idLanguage == 1);
        viewHolder.mTvMathAll.requestLayout();
        return convertView;
    }

    private String[] getDataTrueFalse(int languageCode, String expression, int len) throws MyExceptionState, NumberException, MyException {
        String textSolve;
        String result = "";
        // The expression is split at the first "=". For "2+3=5", the left side is "2+3" and the
        // right is "5". With "1=1=1", the right side stays "1=1". Without any "=", index is -1 and
        // substring throws.
        int index = expression.indexOf("=");
        String duLeft = expression.substring(0, index);
        String duRight = expression.substring(index + 1);
        ModelTypeNum left = UtilsCalc.calcResult(duLeft);
        ModelTypeNum right = UtilsCalc.calcResult(duRight);
        textSolve = getTextTrueFalse(languageCode, duLeft, duRight, left, right);
        // The heading repeats both sides as "left = right ?" and is placed before the explanation
        // text.
        result = result + Utils.title2(Utils.math(duLeft) + " = " + Utils.math(duRight) + " ?");
        result = result + Utils.text(textSolve);
        return new String[]{result, ""};
    }

    // Picks the explanation text for the chosen solution language.
    private String getTextTrueFalse(int language, String data, String data1,
                                    ModelTypeNum model, ModelTypeNum model1) throws NumberException, MyExceptionState, MyException {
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
            // Code 1 is routed to the method named with a leading zero.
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
            // Code 60 and any code with no case of its own share this text. Codes come from the
            // server list parsed in setupLang, so a new code there gets this text until a case is
            // added.
            case 60:
            default:
                return getTextTrueFalse_60(data, data1, model, model1);
        }
    }

    private String getTextTrueFalse_242(String data, String data1,
                                        ModelTypeNum model, ModelTypeNum model1) throws NumberException, MyExceptionState, MyException {
        String result;
        String sign;
        // Only the sign of compareTo is used. Zero means the two sides are equal; otherwise the
        // sign picks the > or < shown in step 3.
        int rs = model.calculate().compareTo(model1.calculate());
        if (rs == 0) {
            result = " đúng";
            sign = " = ";
        } else {
            result = " sai";
            sign = rs > 0 ? " > " : " < ";
        }

        String left = model.getDisplayInline();
        String right = model1.getDisplayInline();
        String text_solve_final = "";
        // Three steps follow: evaluate the left side, evaluate the right side, then compare. Two
        // markers in a row close each step block.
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
        text_solve_final += result;
        return text_solve_final;
    }

    private String getTextTrueFalse_114(String data, String data1,
                                        ModelTypeNum model, ModelTypeNum model1) throws NumberException, MyExceptionState, MyException {
        // Unlike the 242 text, this only reports equal or not; it never shows which side is
        // larger.
        String result = model.calculate().compareTo(model1.calculate()) == 0 ? " True" : " False";
        String left = model.getDisplayInline();
        String right = model1.getDisplayInline();
        String text_solve_final = "";
        // step(code, n) supplies the localized header for step n, keyed by the same code used in
        // the switch.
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
        text_solve_final += " \ubc0f ";
        text_solve_final += Utils.math(right);
        text_solve_final += " \uc744(\ub97c) \ube44\uad50\ud569\ub2c8\ub2e4 ";
        text_solve_final += "\u2a5a";
        text_solve_final += result;
        return text_solve_final;
    }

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
        text_solve_final += "\u2a5a";
        text_solve_final += step(100, 2);
        text_solve_final += "\u2a5a";
        text_solve_final += Utils.math(data1);
        text_solve_final += " = ";
        text_solve_final += Utils.math(right);
        text_solve_final += "\u2a5a";
        text_solve_final += "\u2a5a";
        text_solve_final += step(100, 2);
        text_solve_final += "\u2a5a";
        text_solve_final += Utils.math(left);
        text_solve_final += " \u0914\u0930 ";
        text_solve_final += Utils.math(right);
        text_solve_final += " \u0915\u0940 \u0924\u0932\u0928\u093e  \u0915\u0930\u0947\u0902 ";
        text_solve_final += "\u2a5a";
        text_solve_final += result;
        return text_solve_final;
    }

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
        text_solve_final += step(219, 2);
        text_solve_final += "\u2a5a";
        text_solve_final += Utils.math(left);
        text_solve_final += " ile ";
        text_solve_final += Utils.math(right);
        text_solve_final += " \u00f6\u011fesini kar\u015f\u0131la\u015ft\u0131r\u0131n ";
        text_solve_final += "\u2a5a";
        text_solve_final += result;
        return text_solve_final;
    }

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
        text_solve_final += step(212, 2);
        text_solve_final += "\u2a5a";
        text_solve_final += Utils.math(left);
        text_solve_final += " \u0e40\u0e1b\u0e23\u0e35\u0e22\u0e1a\u0e40\u0e17\u0e35\u0e22\u0e1a ";
        text_solve_final += Utils.math(right);
        text_solve_final += " \u0e01\u0e31\u0e1a ";
        text_solve_final += "\u2a5a";
        text_solve_final += result;
        return text_solve_final;
    }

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
        // Here the segment marker and the leading comparison word share one literal, so the marker
        // still comes before the comparison line.
        text_solve_final += "\u2a5a \u6bd4\u8f83 ";
        text_solve_final += Utils.math(left);
        text_solve_final += " \u548c ";
        text_solve_final += Utils.math(right);
        text_solve_final += " \u3002";
        text_solve_final += "\u2a5a";
        text_solve_final += result;
        return text_solve_final;
    }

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
        text_solve_final += " \u3068 ";
        text_solve_final += Utils.math(right);
        text_solve_final += " \u3092\u6bd4\u8f03\u3057\u307e\u3059\u3002";
        text_solve_final += "\u2a5a";
        text_solve_final += result;
        return text_solve_final;
    }
}
