/*
 * Shows the step-by-step breakdown of a calculation passed in the launching intent, and opens a
 * per-step solution screen when a row is tapped. The packed DATA extra is split into the
 * expression, a decimal result and an optional expression result. MODE -1 switches to an error
 * panel drawn on a surface view; any other mode shows a decimal/expression output choice and a
 * list of steps. The steps are computed off the UI thread by two chained ChildExecutor tasks, and
 * each UI change is posted back with runOnUiThread. The checked output choice is saved under
 * DEFAULT_OUTPUT and read back when the screen is built.
 */
package com.calnera.kidscalculator.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calnera.kidscalculator.R;
import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.Utils4;
import com.calnera.kidscalculator.UtilsDifferent;
import com.calnera.kidscalculator.UtilsNew;
import com.calnera.kidscalculator.adapter.AdapterDetail;
import com.calnera.kidscalculator.dattinh.DatTinhActivity;
import com.calnera.kidscalculator.detail.DrawDetailText;
import com.calnera.kidscalculator.detail.DrawingDetail;
import com.calnera.kidscalculator.detail.UtilsCalcDetail;
import com.calnera.kidscalculator.detail.UtilsDetail;
import com.calnera.kidscalculator.grapfic.DrawKetQua;
import com.calnera.kidscalculator.grapfic.MyMathResult;
import com.calnera.kidscalculator.grapfic.Perspective2;
import com.calnera.kidscalculator.grapfic.TouchListenerDrawMath;
import com.calnera.kidscalculator.model.DetailModel;
import com.calnera.kidscalculator.model.Result;
import com.calnera.kidscalculator.preferen.PreferenceApp;
import com.calnera.kidscalculator.task.ChildExecutor;
import com.calnera.kidscalculator.view.MyText;
import com.calnera.kidscalculator.view.MyTextResult;

import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Expression text from the first packed field. It stays empty when DATA is missing or has
     * fewer than three fields, and it is the input to the step computation.
     */
    String data = "";
    private CheckBox rdDecimal, rdExpression;

    private LinearLayout layoutDetailError;
    private LinearLayout layoutSelection;
    private RelativeLayout mLayoutWaiting;

    /**
     * Filled from packed fields two and three; both stay null when parsing did not fill them.
     */
    private String vlDecimal, vlExpression;
    private Perspective2 perspective;

    private AdapterDetail adapterDetail;
    private ListView lvDetail;

    /**
     * Set from the MODE extra: -1 selects the error panel and any other value the normal view. It
     * is forwarded unchanged to the solution screen.
     */
    private int mode = 0;

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_detail);
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            String input = extras.getString("DATA");
            mode = extras.getInt("MODE");

            parserDataInput(input);
        }
        init();
    }

    /**
     * Splits on a single separator character. With three or more pieces, pieces 0, 1 and 2 fill
     * data, vlDecimal and vlExpression, and any further pieces are ignored. With two or fewer,
     * none of the fields change.
     */
    private void parserDataInput(String input){
        List<String> listvl = Utils4.splitValue2(input, '\u2a59');
        if(listvl.size() > 2){
            data = listvl.get(0);
            vlDecimal = listvl.get(1);
            vlExpression = listvl.get(2);
        }


    }

    private void init(){
        mLayoutWaiting = findViewById(R.id.progress_load_data);
        ImageView img_back = findViewById(R.id.ac_back);
        img_back.setOnClickListener(v1 -> super.onBackPressed());
        // initSelection must run before initContenMain, because initContenMain shows or hides
        // layoutSelection, which initSelection assigns.
        initSelection();
        initContenMain();
    }

    private void initContenMain(){
        RelativeLayout layout = findViewById(R.id.layout_content_main);
        layout.setVisibility(View.VISIBLE);

        lvDetail = findViewById(R.id.lv_detail);
        ColorDrawable divColor = new ColorDrawable(getResources().getColor(R.color.divider_dropdown));
        lvDetail.setDivider(divColor);
        // Half of Utils4.getDensity(), truncated to int and clamped to at least 1 px. For example,
        // a value of 3 gives 1, and a value of 1 gives 0, which is raised to 1.
        int dividerHeight = (int)(Utils4.getDensity()/2);
        if(dividerHeight < 1)
            dividerHeight = 1;
        lvDetail.setDividerHeight(dividerHeight);

        // The adapter starts empty and is filled later by taskGetDetails; tapping a row calls
        // showDetail(DetailModel).
        adapterDetail = new AdapterDetail(this, new ArrayList<>());
        adapterDetail.setClickDetailListener(this::showDetail);
        lvDetail.setAdapter(adapterDetail);
        initRadioBt();

        initDetailError();
        // In error mode no step computation is started.
        if(mode == -1){
            layoutDetailError.setVisibility(View.VISIBLE);
            layoutSelection.setVisibility(View.GONE);
        } else {
            layoutDetailError.setVisibility(View.GONE);
            layoutSelection.setVisibility(View.VISIBLE);

            showDetail(data);
        }
    }

    /**
     * One Perspective2 is created lazily and shared by the text command and the touch listener,
     * and each touch callback invalidates the view so it redraws.
     */
    private void initDetailError() {
        layoutDetailError = findViewById(R.id.layout_detail_error);
        if(mode != -1){
            layoutDetailError.setVisibility(View.GONE);
        } else {
            DrawingDetail drawingDetail = findViewById(R.id.reason_error);
            if(perspective == null){
                perspective = new Perspective2(drawingDetail.getHolder());
            }

            DrawDetailText cmd = new DrawDetailText(perspective,
                    UtilsDifferent.reapleaseVietTat2(data),
                    UtilsDifferent.reapleaseVietTat2(vlDecimal));
            drawingDetail.setCommand(cmd);
            TouchListenerDrawMath touchListener = new TouchListenerDrawMath(perspective);
            touchListener.setTouchViewListener(drawingDetail::invalidate);
            drawingDetail.setOnTouchListener(touchListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Utils.isClickCalcRelated is a static flag. When it is set on return to this screen, it
        // is cleared before closing so that it triggers only once.
        if(Utils.isClickCalcRelated){
            Utils.isClickCalcRelated = false;
            super.onBackPressed();
        }
    }

    private void showDetail(DetailModel detailModel){
        showDetailSolution(detailModel);
    }

    /**
     * The first worker task parses the expression. Its callback, still on the worker, makes the
     * list visible and starts a second task that builds the rows.
     */
    private void showDetail(String data){
        taskParserDetail1(data, new RunnableSetupDetail() {
            @Override
            protected void run(int code) {
                parserDetail2();
            }
        });
    }

    /**
     * Runs UtilsDetail.parserDetail on ChildExecutor and calls the callback on that worker thread,
     * so the callback must post any UI work itself. The lambda returns null because the executor
     * takes a value-returning task.
     */
    private void taskParserDetail1(String s, RunnableSetupDetail runnable){
        ChildExecutor.getInstance().execute(() -> {
            int code = UtilsDetail.parserDetail(s);
            runnable.run(code);
            return null;
        });
    }

    private void parserDetail2(){
        showDetail2();
        taskGetDetails(data);
    }

    private void showDetail2(){
        // Posted to the UI thread because this is reached from a worker thread.
        runOnUiThread(() -> lvDetail.setVisibility(View.VISIBLE));
    }


    /**
     * Maps a language code to a numeric id; codes not listed fall back to 60.
     */
    private int getIdLang(String codeLang){
        switch (codeLang) {
            case "ar":
                return 1;
            case "vi":
                return 242;
            case "ru":
                return 198;
            case "tr":
                return 219;
            case "de":
                return 163;
            case "pl":
                return 172;
            case "ko":
                return 114;
            case "ja":
                return 108;
            case "hi":
                return 100;
            case "fr":
                return 72;
            case "es":
                return 62;
            case "pt":
                return 191;
            case "th":
                return 212;
            case "it":
                return 107;
            default:
                return 60;


        }

    }

    /**
     * Only a non-empty list is shown. On the UI thread, a row holding the whole expression with an
     * empty second value is inserted at index 0 before the adapter is updated; otherwise the list
     * keeps its current rows.
     */
    private void taskGetDetails(String value){
        taskGetKetQua(value, new RunnableWithResult() {
            @Override
            protected void run(List<DetailModel> listDetail) {
                if (listDetail != null && listDetail.size() > 0){
                    runOnUiThread(() -> {
                        DetailModel md = new DetailModel(value, "");
                        listDetail.add(0, md);
                        adapterDetail.updateList(listDetail);
                    });
                }
            }
        });
    }

    /**
     * Computes the details on a worker thread and runs each step's values and result through
     * fixRs. It then hands the list to the callback on the same thread. Any exception, including a
     * null detail list, is logged and the callback is not called.
     */
    private void taskGetKetQua(String value, RunnableWithResult runnable) {
        ChildExecutor.getInstance().execute(() -> {
            try {
                Result result = getDetaile(value);


                List<DetailModel> listDetailB = result.getDetail();
                for(DetailModel mdl : listDetailB){
                    mdl.setDetailValues(fixRs(mdl.getDetailValues()));
                    mdl.setDetailResult(fixRs(mdl.getDetailResult()));
                }

                runnable.run(listDetailB);
            } catch (Exception e) {
                Utils.LOG_ERROR("Error: " + e.getMessage());
            }
            return null;
        });
    }

    private String fixRs(String rs) {
        // replaceAll takes a regex, but these single characters have no special meaning in one.
        // Here one character becomes the multiplication sign and one becomes a hyphen, before
        // Utils.updateKetQuaToMu rewrites the string.
        rs = rs.replaceAll("\u2244", "\u00d7");
        rs = rs.replaceAll("\u29ba", "-");
        rs = Utils.updateKetQuaToMu(rs);
        return rs;
    }

    private Result getDetaile(String text) {
        return new UtilsCalcDetail().getDetail(text);
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the row layouts and the checkboxes route here, so tapping either selects that
        // output.
        if(id == R.id.ly_select_decimal || id == R.id.rd_decimal){
            selectDecimal();
        } else if(id == R.id.rd_expression || id == R.id.ly_select_expression){
            selectExpression();
        }
    }

    /**
     * Type codes listed here open DatTinhActivity; every other code opens SolutionDetailActivity.
     */
    private boolean typeIsDatTinh(int typeDetail){
        return typeDetail == 1000 || typeDetail == 1001
                || typeDetail == 1010 || typeDetail == 1011
                || typeDetail == 2000 || typeDetail == 2001
                || typeDetail == 2010 || typeDetail == 2011
                || typeDetail == 3000 || typeDetail == 3001
                || typeDetail == 3010 || typeDetail == 3011
                || typeDetail == 4000;
    }

    private void showDetailSolution(DetailModel detailModel){
        Intent intent;
        if(typeIsDatTinh(detailModel.getTypeDetail())){
            intent = new Intent(this, DatTinhActivity.class);
        } else {
            intent = new Intent(this, SolutionDetailActivity.class);
        }

        // The target screen receives the step's type, value, result and the current mode as
        // extras.
        intent.putExtra("typeDetail", detailModel.getTypeDetail());
        intent.putExtra("valueCalc", detailModel.getValueCalc());
        intent.putExtra("result", detailModel.getResult());
        intent.putExtra("mode", mode);
        startActivity(intent);
    }

    private void initSelection(){
        layoutSelection = findViewById(R.id.layout_selection);

        int color = getResources().getColor(R.color.calculation_his);
        int color_label = getResources().getColor(R.color.result_his);

        MyText mylabel1 = findViewById(R.id.label1);
        MyText mylabel2 = findViewById(R.id.label2);

        mylabel1.setTextColor(color_label);
        mylabel2.setTextColor(color_label);

        LinearLayout selectDe = findViewById(R.id.ly_select_decimal);
        selectDe.setOnClickListener(this);

        LinearLayout selectExp = findViewById(R.id.ly_select_expression);
        selectExp.setOnClickListener(this);
        // The expression row is hidden when vlExpression is empty, while the decimal row always
        // shows vlDecimal.
        if(UtilsNew.isEmpty(vlExpression)){
            selectExp.setVisibility(View.GONE);
        } else {
            initExpression(vlExpression, color);
        }

        MyTextResult tvDecimal = findViewById(R.id.vl_decimal);
        tvDecimal.setText(vlDecimal);
        tvDecimal.setTextColor(color);

    }

    private void selectDecimal(){
        rdDecimal.setChecked(true);
        rdExpression.setChecked(false);
        setDefaultOutput();
    }

    private void selectExpression(){
        rdExpression.setChecked(true);
        rdDecimal.setChecked(false);
        setDefaultOutput();
    }

    /**
     * Stores 0 for decimal and 1 for expression; initRadioBt reads this back with 0 as the
     * default.
     */
    private void setDefaultOutput(){
        if(rdDecimal.isChecked()){
            PreferenceApp.getInstance().putValue(PreferenceApp.preferenKey.DEFAULT_OUTPUT, 0);
        } else {
            PreferenceApp.getInstance().putValue(PreferenceApp.preferenKey.DEFAULT_OUTPUT, 1);
        }
    }

    private void initExpression(String data, int color){
        MyMathResult mathExpression = findViewById(R.id.vl_expression);
        DrawKetQua drawMathKetQua = new DrawKetQua();
        mathExpression.setDrawKetQua(drawMathKetQua);
        drawMathKetQua.setText(data);
        drawMathKetQua.setType(1);
        drawMathKetQua.setGravity(DrawKetQua.GRAVITY.CENTER);
        drawMathKetQua.setColorText(color);

        drawMathKetQua.setTextSize(getResources().getDimensionPixelSize(R.dimen.dimen_16));
    }

    /**
     * Any stored value other than 0 checks the expression box. The two checkboxes are kept
     * mutually exclusive only by selectDecimal and selectExpression.
     */
    private void initRadioBt() {
        rdDecimal = findViewById(R.id.rd_decimal);
        rdExpression = findViewById(R.id.rd_expression);
        rdDecimal.setOnClickListener(this);
        rdExpression.setOnClickListener(this);
        int df_result = PreferenceApp.getInstance().getInteger(PreferenceApp.preferenKey.DEFAULT_OUTPUT, 0);
        if(df_result == 0){
            rdDecimal.setChecked(true);
            rdExpression.setChecked(false);
        } else {
            rdDecimal.setChecked(false);
            rdExpression.setChecked(true);
        }
    }

    /**
     * Callback for the row list. It is invoked on the ChildExecutor worker thread, not the UI
     * thread.
     */
    abstract static class RunnableWithResult {
        protected abstract void run(List<DetailModel> result);
    }

    private static abstract class RunnableSetupDetail {
        protected abstract void run(int code);
    }
}
