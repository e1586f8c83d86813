/*
 * Shows a worked solution for a calculation passed in through the intent, fetched from a server.
 * Startup reads the extras and the saved language, loads the language list (cached in
 * Utils.dataLanguage), wires the views and checks the connection. When online, it POSTs a JSON
 * body whose "input" is a separator-joined string of fields. It splits the reply into four parts
 * (solution steps, a formula image name, videos and related calculations) and renders them in that
 * order, followed by a footer. Without a connection or any response, a generated error panel with
 * a retry button replaces the list; choosing a language saves it and repeats the request.
 */
package com.calnera.kidscalculator.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.calnera.kidscalculator.R;
import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.Utils4;
import com.calnera.kidscalculator.UtilsDifferent;
import com.calnera.kidscalculator.bigdecimal.BigNumber;
import com.calnera.kidscalculator.exception.MyExceptionState;
import com.calnera.kidscalculator.exception.NumberException;
import com.calnera.kidscalculator.grapfic.DrawAll;
import com.calnera.kidscalculator.grapfic.DrawMath;
import com.calnera.kidscalculator.grapfic.MyMathAll;
import com.calnera.kidscalculator.grapfic.MyMathWrap;
import com.calnera.kidscalculator.grapfic.Perspective2;
import com.calnera.kidscalculator.model.CalculationRelated;
import com.calnera.kidscalculator.model.ModelTypeNum;
import com.calnera.kidscalculator.preferen.PreferenceApp;
import com.calnera.kidscalculator.singleton.RequestQueueVolley;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SolutionDetailActivity extends BaseActivity {
    /**
     * Type code from the intent; it is sent as the first request field and mapped to
     * typeShowSolution by getTypeShowSolution.
     */
    private int typeDetail;
    /**
     * These defaults hold only when there are no extras; getString returns null for an absent key,
     * and string concatenation in buildParam then writes the text "null".
     */
    private String valueCalc = "";
    private String result = "";
    private int mode = 0;

    private ImageView btnLanguage;
    /**
     * Parallel arrays filled by setupLang: index i in each one describes the same language entry.
     * langNames gives the dialog rows in order, and langCodes gives the code stored for the chosen
     * row.
     */
    private CharSequence[] codesLanguage;
    private String[] langNames;
    private int[] langCodes;
    /**
     * Code sent as the second request field and saved under LANGUAGE_SOLUTION; it is 60 when
     * nothing has been saved yet.
     */
    private int idLanguage;
    private int typeShowSolution;
    private ViewGroup parentView;
    private LinearLayout layoutSolutions;
    /**
     * True while the network error panel replaces the solution list. showCheckNetwork sets it,
     * checkNetwork clears it, and clickChoosedLanguage reads it to pick its reload path.
     */
    boolean isShowError = false;

    private RelativeLayout mLayoutWaiting;

    private LinearLayout layoutNetwork;
    private RelativeLayout layoutNetworkParent;

    /**
     * Separator placed between the five request fields in buildParam.
     */
    private final String nganParam1 = "\u29a8";

    /**
     * Computed once when the activity is constructed, so a later server change is not picked up.
     * It is also the base that the image URL builders rewrite with replaceFirst.
     */
    private final String url = PreferenceApp.getInstance().getServer() + "/calculator";

    /**
     * Without extras every field keeps its default and typeShowSolution stays 0. The language id
     * must be read before init, because init triggers checkNetwork and loadData, which send it.
     */
    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_solution_detail);
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            typeDetail = extras.getInt("typeDetail");
            valueCalc = extras.getString("valueCalc");
            result = extras.getString("result");
            mode = extras.getInt("mode");
            typeShowSolution = getTypeShowSolution(typeDetail);
        }
        idLanguage = PreferenceApp.getInstance().getInteger(PreferenceApp.preferenKey.LANGUAGE_SOLUTION, 60);
        loadDataLanguage();
        init();
    }

    /**
     * The choice is saved before the network check, so it persists even offline. If the error
     * panel is up, checkNetwork both hides it and reloads; otherwise the list is already visible
     * and only a new request is needed.
     */
    private void clickChoosedLanguage(int id) {
        idLanguage = id;
        PreferenceApp.getInstance().putValue(PreferenceApp.preferenKey.LANGUAGE_SOLUTION, idLanguage);
        if (Utils.isNetworkConnected()) {
            showWait();
            if (isShowError) {
                checkNetwork();
            } else
                loadData();
        } else {
            showCheckNetwork();
        }
    }

    /**
     * The list is fetched at most once per process while Utils.dataLanguage stays non-empty.
     * Offline with no cache, nothing happens and the arrays stay null, so showSelectionLanguage
     * will retry on the next tap.
     */
    private void loadDataLanguage() {
        if (Utils.dataLanguage.isEmpty()) {
            if (Utils.isNetworkConnected()) {
                StringRequest request = new StringRequest(Request.Method.GET, PreferenceApp.getInstance().getServer() + "/ListCountry",
                        dataResponse -> {
                            try {
                                // The raw reply is cached before parsing, so an exception thrown
                                // by setupLang is swallowed by the empty catch and the cache is
                                // still kept.
                                Utils.dataLanguage = dataResponse;
                                setupLang();
                            } catch (Exception e) {

                            }
                        }, error -> {
                    Utils.LOG_ERROR("data: error language" + error.getMessage());
                }) {
                };
                RequestQueueVolley.getInstance(this).addToRequestQueue(request);
            }
        }
        else
            setupLang();

    }

    private void setupLang() {
        // Each entry holds at least code, name and numeric id, split by its own separator. An
        // entry with fewer than two fields throws at p[1]. A missing or non-numeric third field
        // throws inside the try and falls back to 60; for example "xx", name, "abc" stores 60.
        String[] parts = Utils.dataLanguage.split("\u22bb");

        int numLang = parts.length;


        if (numLang > 0){
            codesLanguage = new CharSequence[numLang];
            langNames = new String[numLang];
            langCodes = new int[numLang];

            for (int i = 0; i < numLang; i++) {
                String[] p = parts[i].split("\u2a59");
                codesLanguage[i] = p[0];
                langNames[i] = p[1];
                try {
                    langCodes[i] = Integer.parseInt(p[2]);
                }catch (Exception e){
                    langCodes[i] = 60;
                }
            }
        }
    }

    /**
     * While the arrays are still null, this tap only starts the load, and the dialog appears on a
     * later tap once setupLang has filled them.
     */
    private void showSelectionLanguage() {
        if (langNames == null || langCodes == null)
            loadDataLanguage();
        else {
            // Preselects the row for the saved code; an unknown code selects the first row.
            int num = getNumFromId(idLanguage);

            new AlertDialog.Builder(this)
                    .setTitle(R.string.st_changer_language)
                    .setSingleChoiceItems(langNames, num, (dialog, which) -> {
                        clickChoosedLanguage(langCodes[which]);
                        dialog.dismiss();
                    })
                    .setNegativeButton(android.R.string.ok, (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .show();
        }
    }

    /**
     * Linear search over langCodes returning the first matching index, or 0 when nothing matches.
     */
    private int getNumFromId(int id) {
        int numLang = langCodes.length;

        for (int i = 0; i < numLang; i++) {
            int l = langCodes[i];
            if (l == id)
                return i;
        }
        return 0;
    }

    private void init() {
        parentView = findViewById(R.id.parent_view);
        // Calls the base back handling directly, bypassing this class's override.
        findViewById(R.id.ac_back).setOnClickListener(v -> super.onBackPressed());
        btnLanguage = findViewById(R.id.ac_language);
        btnLanguage.setOnClickListener(v -> showSelectionLanguage());
        initLayoutNetwork();
        mLayoutWaiting = findViewById(R.id.progress_load_data);
        layoutSolutions = findViewById(R.id.layout_solutions);
        // Runs last, because it touches layoutNetworkParent, mLayoutWaiting and layoutSolutions,
        // all assigned above.
        checkNetwork();
    }

    /**
     * Online, it clears the error state, swaps the error panel for the list, shows the spinner and
     * sends the request; offline, it shows the error panel.
     */
    private void checkNetwork() {
        if (Utils.isNetworkConnected()) {
            isShowError = false;
            layoutNetworkParent.setVisibility(View.GONE);
            layoutSolutions.setVisibility(View.VISIBLE);
            showWait();
            loadData();
        } else {
            showCheckNetwork();
        }
    }

    /**
     * Hides the list rather than clearing it, so earlier content returns if the panel is hidden
     * again.
     */
    private void showCheckNetwork() {
        isShowError = true;
        layoutSolutions.setVisibility(View.GONE);
        layoutNetworkParent.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the error panel in code, top to bottom: an icon, an image, two messages and a retry
     * button. Sizes scale with screen width and density; for example, a width of 1080 at density 3
     * gives a 108 px icon, a 360 px image, 24 px margins (ms8) and 12 px padding (ms4).
     */
    private void initLayoutNetwork() {
        int w = Utils.width();
        int ms8 = (int) (8 * Utils4.getDensity());
        int ms4 = (int) (4 * Utils4.getDensity());
        int sizeAnim = w / 10;
        int sizeMeo = w / 3;
        float textSize = getResources().getDimensionPixelSize(R.dimen.dimen_16);
        float textSizeSmall = getResources().getDimensionPixelSize(R.dimen.dimen_12);

        layoutNetworkParent = findViewById(R.id.layout_not_network_parent);
        layoutNetwork = findViewById(R.id.layout_not_network);
        addImage(layoutNetwork, sizeAnim, sizeAnim, ms8, 0, R.drawable.ic_not_network);
        addImage(layoutNetwork, sizeMeo, sizeMeo, ms8, ms8, R.drawable.meo);

        TextView textViewShow = new TextView(this);
        textViewShow.setLayoutParams(getLayoutParam(ms8, 0));
        textViewShow.setText(getString(R.string.error));
        textViewShow.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textViewShow.setTextColor(Color.parseColor("#A6B5B3"));
        layoutNetwork.addView(textViewShow);

        textViewShow = new TextView(this);
        textViewShow.setLayoutParams(getLayoutParam(ms8, ms8));
        textViewShow.setText(getString(R.string.title_network_error));
        textViewShow.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall);
        textViewShow.setTextColor(Color.parseColor("#A6B5B3"));
        layoutNetwork.addView(textViewShow);

        TextView textContor = new TextView(this);
        textContor.setLayoutParams(getLayoutParam(ms8, 0));
        textContor.setText(getString(R.string.retry));
        textContor.setBackgroundResource(R.drawable.bg_buttom_retry);
        textContor.setTextColor(Color.parseColor("#A6B5B3"));
        textContor.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textContor.setPadding(ms8, ms4, ms8, ms4);
        // The panel is hidden first. When still offline, the check is repeated after 1000 ms,
        // which shows the panel again if the connection has not returned.
        textContor.setOnClickListener(v -> {
            runOnUiThread(() -> {
                layoutNetworkParent.setVisibility(View.GONE);
                if (Utils.isNetworkConnected())
                    checkNetwork();
                else
                    new Handler(Looper.getMainLooper())
                            .postDelayed(() -> runOnUiThread(SolutionDetailActivity.this::checkNetwork), 1000);
            });

        });
        layoutNetwork.addView(textContor);
    }

    /**
     * Adds a fixed-size image with top and bottom margins only.
     */
    private void addImage(ViewGroup viewGroup, int w, int h, int mTop, int mBot, int idDrable) {
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(getLayoutParam(w, h, mTop, mBot));
        imageView.setImageResource(idDrable);
        viewGroup.addView(imageView);
    }


    /**
     * Fixed-size params with vertical margins only.
     */
    private LinearLayout.LayoutParams getLayoutParam(int w, int h, int mTop, int mBot) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
        params.setMargins(0, mTop, 0, mBot);
        return params;
    }


    /**
     * Fixed-size params with all four margins set explicitly.
     */
    private LinearLayout.LayoutParams getLayoutParam(int w, int h, int l, int t, int r, int b) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
        params.setMargins(l, t, r, b);
        return params;
    }

    /**
     * Wrap-content params with vertical margins only.
     */
    private LinearLayout.LayoutParams getLayoutParam(int mTop, int mBot) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, mTop, 0, mBot);
        return params;
    }

    // Request fields joined by the nganParam1 separator
    private String buildParam() {
        // Field order is type, language id, calculation, result, then setup. For example, type
        // 1000, language 60, calculation "2+3" and result "5" give "1000", "60", "2+3", "5" and
        // the setup string, with nganParam1 between each pair.
        String param1 = typeDetail + "";
        param1 = param1 + nganParam1;

        param1 = param1 + getIdLanguage();
        param1 = param1 + nganParam1;

        param1 = param1 + valueCalc;
        param1 = param1 + nganParam1;

        param1 = param1 + result;
        param1 = param1 + nganParam1;

        param1 = param1 + getParamSetup();
        return param1;
    }

    private String getIdLanguage() {
        return idLanguage + "";
    }

    private String getParamSetup() {
        // Setup subfields are a leading "0", the BigNumber decimal count, the decimal separator
        // and the thousands separator, joined by their own separator.
        String param = "0" + "\u2a58" + BigNumber.getDecimalNum();
        param += "\u2a58" + Utils.getDecemalSacparator();
        param += "\u2a58" + Utils.getThousandSacparator();
        return param;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Wrapped in runOnUiThread so network callbacks can call it too.
     */
    private void showWait() {
        runOnUiThread(() -> {
            mLayoutWaiting.setVisibility(View.VISIBLE);
        });
    }

    private String dataResponse = "";

    private void hideWaiting() {
        runOnUiThread(() -> {
            mLayoutWaiting.setVisibility(View.GONE);
        });
    }

    /**
     * The body is built and sent asynchronously; a JSONException while building it only prints a
     * stack trace, so no request is sent and the spinner stays visible.
     */
    private void loadData() {

        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("input", buildParam());
            final String requestBody = jsonBody.toString();
            StringRequest request = new StringRequest(Request.Method.POST,
                    url, dataResponse -> {
                // The lambda parameter shadows the field, so this.dataResponse is needed to store
                // the reply for showData.
                this.dataResponse = dataResponse;

                loadDataDone();
            }, error -> {
                // A networkResponse means the server answered with an error status. The list is
                // then rebuilt from an empty reply, with only the image, empty sections and
                // footer. With no response at all, the error panel is shown instead.
                if (error != null && error.networkResponse != null) {
                    String statusCode = String.valueOf(error.networkResponse.statusCode);
                    try {
                        String json = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                    } catch (Exception e) {
                        Utils.LOG_ERROR("Error load data: " + e.getMessage());
                    }

                    // Here the name refers to the field, since the error lambda's parameter is
                    // named error.
                    dataResponse = "";
                    loadDataDone();
                } else {
                    hideWaiting();
                    showCheckNetwork();
                }
            }) {
                // Overridden so the POST carries the UTF-8 JSON text as its body, labelled by
                // getBodyContentType below.
                @Override
                public byte[] getBody() {
                    return requestBody == null ? null : requestBody.getBytes(StandardCharsets.UTF_8);
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

            };
            RequestQueueVolley.getInstance(this).addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadDataDone() {
        showData();
    }

    /**
     * The reply is split before switching threads; the view work runs in the posted block below.
     */
    private void showData() {
        String[] listData = parserDataReponse(dataResponse);
        String solytions = listData[0];
        String image = listData[1];
        String video = listData[2];
        String calcRalated = listData[3];

        runOnUiThread(() -> {
            // Clearing first makes each reload, whether a retry or a language change, replace the
            // earlier content instead of appending to it.
            layoutSolutions.removeAllViews();
            hideWaiting();
            // An empty solutions part still splits into one empty item, so one blank solution view
            // is added.
            String[] datas = getListDatas(solytions);

            // Each item becomes one solution view in reply order, whatever value typeShowSolution
            // holds.
            if (typeShowSolution == 3) {
                int num = datas.length;
                for (int i = 0; i < num; i++) {
                    String t = datas[i];
                    View v = getView(t);
                    layoutSolutions.addView(v);
                }
            } else {
                int num = datas.length;
                for (int i = 0; i < num; i++) {
                    String t = datas[i];
                    View v = getView(t);
                    layoutSolutions.addView(v);
                }
            }

            // The image, video and related sections are added even when their parts are empty, and
            // the footer always comes last.
            addImage(image);

            layoutSolutions.addView(getLayoutVideoRalated(getListVideo(video)));
            layoutSolutions.addView(getLayoutCalcRalated(getDetailModelRelated(calcRalated)));
            addFooter();
        });
    }

    private void addFooter() {
        View v = LayoutInflater.from(this).inflate(R.layout.layout_footer_solution, parentView, false);
        layoutSolutions.addView(v);
    }

    /**
     * Splits the reply into exactly four parts. Any other count, or an empty reply, yields four
     * empty strings. Because split drops trailing empty strings, a reply whose last part is empty
     * counts as fewer than four and is also treated as empty.
     */
    private String[] parserDataReponse(String dataReponse) {
        String[] listData;
        if (dataReponse.isEmpty()) {
            listData = new String[4];
            listData[0] = "";
            listData[1] = "";
            listData[2] = "";
            listData[3] = "";

        } else {
            String[] listDatasFull = dataReponse.split("\u22bb");
            if (listDatasFull.length == 4)
                listData = listDatasFull;
            else {
                listData = new String[4];
                listData[0] = "";
                listData[1] = "";
                listData[2] = "";
                listData[3] = "";

            }
        }
        return listData;
    }

    private String getUrlImageFormulas(String nameImage) {
        // Scale suffix from getSizeImage. For example, a width of 720 gives 2, so server +
        // "/calculator" becomes server + "/formulas/formulas_2x/" + name; only the first
        // "calculator" in the whole URL is replaced.
        String size = "formulas_" + getSizeImage() + "x";
        return url.replaceFirst("calculator", "formulas/" + size + "/") + nameImage;
    }

    private String getUrlImageVideo(String nameImage) {
        String size = "video_" + getSizeImage() + "x";
        return url.replaceFirst("calculator", "screen_video/" + size + "/") + nameImage;
    }

    /**
     * Width above 1000 gives 3, above 600 gives 2, and anything else gives 1; for example, a width
     * of 1000 exactly gives 2.
     */
    private int getSizeImage() {
        if (Utils.width() > 1000)
            return 3;
        if (Utils.width() > 600)
            return 2;
        return 1;
    }

    /**
     * The view is added before loading starts; Glide fills it later, or shows the error drawable
     * if the load fails.
     */
    private void addImage(String name) {
        View v = LayoutInflater.from(this).inflate(R.layout.layout_image_related, parentView, false);
        ImageView image = v.findViewById(R.id.image_related);

        layoutSolutions.addView(v);
        loadImageToView(image, getUrlImageFormulas(name));
    }

    /**
     * Uses the application context, so the load is not tied to this activity's lifecycle.
     */
    private void loadImageToView(ImageView view, String url) {
        Glide.with(this.getApplicationContext())
                .load(url)
                .error(R.drawable.error)
                .into(view);
    }

    /**
     * Each video entry needs exactly three fields, in the order title, image name and video URL;
     * other entries are skipped, so an empty part yields an empty list.
     */
    private List<ModelVideo> getListVideo(String listVideos) {
        String[] listVideo = listVideos.split("\u22bc");
        List<ModelVideo> models = new ArrayList<>();
        for (String m : listVideo) {
            String[] p = m.split("\u22bd");
            if (p.length == 3) {
                models.add(new ModelVideo(p[0], p[1], p[2]));
            }
        }
        return models;
    }

    private View getViewVideo(ModelVideo m) {
        // Each card is 70% of the screen width. The thumbnail starts as a loading drawable and is
        // replaced by Glide. The caption starts as the error string and is overwritten with the
        // title right after the load is queued.
        View v = LayoutInflater.from(this).inflate(R.layout.sigle_video_related, parentView, false);
        LinearLayout layout = v.findViewById(R.id.video_related);
        int wShow = (int) (Utils.width() * 0.7);
        int ms8 = (int) (8 * Utils4.getDensity());

        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(getLayoutParam(wShow, LinearLayout.LayoutParams.WRAP_CONTENT, 0, ms8, ms8, ms8));
        imageView.setImageResource(R.drawable.ic_loading);
        layout.addView(imageView);

        float textSize = getResources().getDimensionPixelSize(R.dimen.dimen_14);
        TextView textViewShow = new TextView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wShow, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, ms8, 0, 0);
        textViewShow.setLayoutParams(layoutParams);
        textViewShow.setText(getString(R.string.error));
        textViewShow.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textViewShow.setTextColor(Color.parseColor("#B7A385"));
        layout.addView(textViewShow);

        loadImageToView(imageView, getUrlImageVideo(m.urlImage));
        textViewShow.setText(m.title);

        // The listener reads the model from the view tag at click time; the tag is set on the next
        // lines, before any click can happen.
        v.setOnClickListener(v2 -> {
            openVideo(((ModelVideo) v2.getTag(R.id.id_send_object)).urlVideo);
        });
        v.setTag(R.id.id_send_object, m);
        return v;
    }

    private void openVideo(String url) {
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Limits the view intent to the YouTube app package instead of letting the system pick a
        // handler.
        myIntent.setPackage("com.google.android.youtube");
        startActivity(myIntent);
    }

    private View getLayoutVideoRalated(List<ModelVideo> listData) {
        View v = LayoutInflater.from(this).inflate(R.layout.layout_video_related, parentView, false);
        LinearLayout layout = v.findViewById(R.id.layout_video_related);
        for (ModelVideo data : listData) {
            layout.addView(getViewVideo(data));
        }
        return v;
    }

    private View getLayoutCalcRalated(List<CalculationRelated> listData) {
        View v = LayoutInflater.from(this).inflate(R.layout.layout_calc_related, parentView, false);
        LinearLayout layout = v.findViewById(R.id.ly_calc_related);
        for (CalculationRelated data : listData) {
            layout.addView(getViewCalcRelated(data));
        }
        return v;
    }

    /**
     * Renders the related calculation's display text with fixed colour and size and zoom turned
     * off. The model is stored as the view tag for the shared clickCalcRelated listener.
     */
    private View getViewCalcRelated(CalculationRelated m) {
        View v = LayoutInflater.from(this).inflate(R.layout.sigle_calc_related, parentView, false);
        MyMathWrap myMathWrap = v.findViewById(R.id.my_math_related);

        DrawMath drawMath = new DrawMath();
        drawMath.setColorOfText(Color.parseColor("#B7A385"));
        drawMath.setAllowsZoom(false);
        drawMath.setTextSize(getResources().getDimensionPixelSize(R.dimen.dimen_20));

        myMathWrap.setDrawMath(drawMath);
        drawMath.setText(m.getValueShow());
        myMathWrap.requestLayout();
        v.setTag(R.id.id_send_object, m);

        v.setOnClickListener(clickCalcRelated);

        return v;
    }

    /**
     * Entries that getCalculationRelated rejects are dropped, so an empty part yields an empty
     * list.
     */
    private List<CalculationRelated> getDetailModelRelated(String listCalcs) {
        String[] listCalc = listCalcs.split("\u22bc");

        List<CalculationRelated> models = new ArrayList<>();
        for (String m : listCalc) {
            CalculationRelated c = getCalculationRelated(m);
            if (c == null)
                continue;
            models.add(c);
        }
        return models;
    }

    /**
     * Only the first separator counts: the text before it must parse as an int type, and
     * everything after it is the calculation, even if it holds more separators. For example, "12",
     * separator, "3+4" gives type 12 and calculation "3+4"; a non-numeric type returns null.
     */
    private CalculationRelated getCalculationRelated(String m) {
        if (m.isEmpty())
            return null;
        int v = m.indexOf("\u22bd");
        if (v == -1)
            return null;
        String sType = m.substring(0, v);
        int type = 0;
        try {
            type = Integer.parseInt(sType);
        } catch (Exception e) {
            return null;
        }

        // The raw text is kept for reuse on click, and the converted text from
        // UtilsDifferent.reapleaseVietTat2 is what gets drawn.
        String valueCalc = m.substring(v + 1);
        String valueShow = UtilsDifferent.reapleaseVietTat2(valueCalc);

        return new CalculationRelated(type, valueCalc, valueShow);
    }

    /**
     * Wires a Perspective2 built on the view's holder to a DrawAll using the view's paint, then
     * attaches the DrawAll to the view. The text is converted with reapleaseVietTat2, and
     * setValues also receives whether idLanguage equals 1.
     */
    private View getView(String t) {
        View v = LayoutInflater.from(this).inflate(R.layout.sigle_solutions, parentView, false);
        ViewHolder holder = new ViewHolder();
        holder.mTvMathAll = v.findViewById(R.id.solutions_detail);

        holder.perspectiveDetail = new Perspective2(holder.mTvMathAll.getHolder());
        holder.drawMathDetail = new DrawAll(holder.mTvMathAll.getPaint());
        holder.drawMathDetail.setPerspective(holder.perspectiveDetail);

        holder.drawMathDetail.setTextSize(getResources().getDimensionPixelSize(R.dimen.dimen_14));

        holder.mTvMathAll.setDrawMath(holder.drawMathDetail);
        holder.drawMathDetail.setValues(UtilsDifferent.reapleaseVietTat2(t), idLanguage == 1);
        holder.mTvMathAll.requestLayout();
        return v;
    }

    /**
     * Groups the three objects wired together for one solution view; a new holder is created for
     * each view.
     */
    private static class ViewHolder {
        private MyMathAll mTvMathAll;
        private Perspective2 perspectiveDetail;
        private DrawAll drawMathDetail;
    }

    /**
     * The height is 80% of the screen, or 90% for the four listed type codes; for example, a
     * height of 2000 gives 1600, or 1800 for those codes. The view is pinned to the parent's
     * bottom.
     */
    private RelativeLayout.LayoutParams setupLayoutDetail() {
        double h = Utils.height();

        int hView = (int) (h * 0.8);

        switch (typeDetail) {
            case 3077:
            case 40000:
            case 41000:
            case 42000:
                hView = (int) (h * 0.9);
                break;

            default:
                break;
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, hView);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return layoutParams;
    }

    /**
     * Constructor argument order (title, image, video) matches the field order of a reply entry in
     * getListVideo.
     */
    private static class ModelVideo {
        private final String urlImage;
        private final String urlVideo;
        private final String title;

        public ModelVideo(String title, String urlImage, String urlVideo) {
            this.urlImage = urlImage;
            this.urlVideo = urlVideo;
            this.title = title;
        }
    }

    /**
     * Splits the solutions part into its steps.
     */
    private String[] getListDatas(String solytions) {
        return solytions.split("\u22bc");
    }

    private ModelTypeNum getParam1(String data) throws NumberException, MyExceptionState {
        return ModelTypeNum.instanceByValue(data);
    }

    /**
     * Shared by every related-calculation card; views without a model tag are ignored.
     */
    private final View.OnClickListener clickCalcRelated = v -> {
        CalculationRelated c = (CalculationRelated) v.getTag(R.id.id_send_object);
        if (c != null) {
            clickCalcRelated(c);
        }
    };

    /**
     * Saves the calculation and a cursor position at its end (for example, "12+3" stores 4), sets
     * Utils.isClickCalcRelated and then closes this screen through the base back handling.
     */
    private void clickCalcRelated(CalculationRelated c) {
        String valueCalc = c.getValueCalc();
        int posi = valueCalc.length();

        PreferenceApp.getInstance().putValue(PreferenceApp.preferenKey.SAVE_WORKING, valueCalc);
        PreferenceApp.getInstance().putValue(PreferenceApp.preferenKey.SAVE_LOCAL_CONTRO, posi);
        Utils.isClickCalcRelated = true;
        super.onBackPressed();
    }

    /**
     * Maps listed type codes to 1, 2 or 3, and any other code to 0; showData compares only against
     * 3.
     */
    private int getTypeShowSolution(int typeDetail) {
        switch (typeDetail) {
            case 40000:
            case 41000:
            case 42000:
            case 1077:
            case 2077:
            case 3007:
            case 3017:
            case 3027:
            case 3037:
            case 3047:
            case 3057:
            case 3077:
            case 3070:
            case 3071:
            case 3072:
            case 3073:
            case 3074:
            case 3075:
            case 4070:
            case 4071:
            case 4072:
            case 4073:
            case 4074:
            case 4075:
            case 5070:
            case 5071:
            case 5072:
            case 5073:
            case 5074:
            case 5075:
                return 1;
            case 4000:
            case 3000:
            case 2000:
            case 1000:
                return 2;
            case 13000:
            case 13001:
            case 13002:
            case 13003:
            case 14000:
            case 14001:
            case 14002:
            case 14003:
            case 15000:
            case 15001:
            case 15002:
            case 15003:
                return 3;
            default:
                return 0;
        }
    }
}
