/*
 * Shows the calculator's settings screen, where the user picks the number of decimals, the decimal
 * and thousand separators, the default output form and the language. init fills each summary label
 * from the current value and sends taps on a setting's title or summary through onClick to a
 * single-choice dialog for that setting. Decimal count, separators and default output are saved to
 * PreferenceApp as soon as an item is tapped, and the labels that show them are rewritten in
 * place. A new language takes effect only on the dialog's positive button: LocaleManager applies
 * it and the activity is recreated. The two separator dialogs stop the decimal and thousand
 * separators from both being a comma.
 */
package com.calnera.kidscalculator.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.calnera.kidscalculator.MainApplication;
import com.calnera.kidscalculator.R;
import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.bigdecimal.BigNumber;
import com.calnera.kidscalculator.preferen.PreferenceApp;
import com.calnera.kidscalculator.view.MyText;

import java.util.Locale;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Summary labels kept as fields because the dialog callbacks rewrite them after each choice;
     * the language label is a local since a language change recreates the whole activity.
     */
    private MyText summaryDecimals,
            valuesDecimals,
            thousandSeparator,
            decimalSeparator,
            outputValue;

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // The layout must be set before init, because init looks up every view by id and would get
        // null otherwise.
        setContentView(R.layout.activity_setting);
        init();
    }

    private void init() {
        findViewById(R.id.ac_back).setOnClickListener((v -> onBackPressed()));

        outputValue = findViewById(R.id.default_output_value);
        MyText changerLanguageValues = findViewById(R.id.changer_language_values);
        // The current language is shown by its name, worded in the display locale that getLocal
        // picks for that code.
        changerLanguageValues.setText(getCountryName(LocaleManager.getLanguage()));

        summaryDecimals = findViewById(R.id.summary_decimals);
        summaryDecimals.setText(getShowDecimal());

        valuesDecimals = findViewById(R.id.values_decimals);
        valuesDecimals.setText(getValuesDecimals());

        decimalSeparator = findViewById(R.id.summary_decimal_separator);
        decimalSeparator.setText(getShowSeparator());

        thousandSeparator = findViewById(R.id.summary_thousand_separator);
        thousandSeparator.setText(getShowThousandSeparator());

        // Default output is stored as an index: 0 means decimal and any other value means
        // fraction. A fresh install shows decimal.
        setDefaultOut(PreferenceApp.getInstance().getInteger(PreferenceApp.preferenKey.DEFAULT_OUTPUT, 0));

        findViewById(R.id.summary_decimals).setOnClickListener(this);
        findViewById(R.id.summary_decimals).setOnClickListener(this);
        findViewById(R.id.title_decimals).setOnClickListener(this);
        findViewById(R.id.title_decimal_separator).setOnClickListener(this);
        findViewById(R.id.summary_decimal_separator).setOnClickListener(this);
        findViewById(R.id.title_thousand_separator).setOnClickListener(this);
        findViewById(R.id.summary_thousand_separator).setOnClickListener(this);
        findViewById(R.id.title_default_output).setOnClickListener(this);
        outputValue.setOnClickListener(this);
        changerLanguageValues.setOnClickListener(this);
        findViewById(R.id.title_setting_change_language).setOnClickListener(this);
        LinearLayout lySeparator = findViewById(R.id.ly_separator);
        // For Arabic the separator settings are hidden entirely, so neither separator dialog can
        // be opened.
        if(LocaleManager.isArabic()){
            lySeparator.setVisibility(View.GONE);
        }
    }

    /**
     * chọn số chữ số thập phân
     */
    private void showSettingDecimals() {
        // Choices are 2 to 12 and 30. getIdFromNumber and getNumFromId translate between a decimal
        // count and its position in this array, so the array and both switches must change
        // together.
        CharSequence[] listDecimals = {"2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "30"};
        // A stored count outside 2 to 12, such as 30, falls to index 11, which is the "30" entry.
        int item = getIdFromNumber(BigNumber.getDecimalNum());
        new AlertDialog.Builder(this)
                .setTitle(R.string.prefs_title_number_decimals)
                .setSingleChoiceItems(listDecimals, item, (dialog, which) -> {
                    // The choice is applied as soon as it is tapped: BigNumber is updated for live
                    // use, the count is persisted, and both labels are refreshed. The OK button
                    // below only closes the dialog.
                    int so = getNumFromId(which);
                    BigNumber.setDecimalNum(so);
                    PreferenceApp.getInstance().putValue(PreferenceApp.preferenKey.DECIMALS_NUMBERS, so);
                    summaryDecimals.setText(getShowDecimal());
                    valuesDecimals.setText(getValuesDecimals());
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.ok, (dialog, i) -> dialog.dismiss())
                .show();
    }

    /*
    lấy giá trị hiện của ô số chữ số thập phân
     */
    private String getValuesDecimals() {
        return String.valueOf(BigNumber.getDecimalNum());
    }

    @Override
    public void onClick(View view) {
        // Each setting has a title view and a summary view, and both open the same dialog.
        int id = view.getId();
        if (id == R.id.summary_decimals || id == R.id.title_decimals) {
            showSettingDecimals();
        } else if (id == R.id.title_decimal_separator || id == R.id.summary_decimal_separator) {
            showSettingDecimalSecparator();
        } else if (id == R.id.title_thousand_separator || id == R.id.summary_thousand_separator) {
            showSettingThousandSecparator();
        } else if (id == R.id.default_output_value || id == R.id.title_default_output) {
            showSettingDefaultOutput();
        } else if (id == R.id.title_setting_change_language || id == R.id.changer_language_values) {
            showSelectLanguage();
        }
    }

    /**
     * chọn ngôn ngữ
     */
    public void showSelectLanguage() {
        CharSequence[] listCodeLanguage = getListCodeLanguage();
        CharSequence[] nameCountrys = getNameCountrys(listCodeLanguage);
        // A one-element array holds the selection so the item-click lambda can change it. index
        // keeps the starting position, so the positive button can tell whether anything changed.
        int[] checked = new int[]{getIndexArray(listCodeLanguage, LocaleManager.getLanguage())};
        final int index = checked[0];
        new AlertDialog.Builder(this)
                .setTitle(R.string.st_changer_language)
                .setSingleChoiceItems(nameCountrys, checked[0], (dialog, which) -> checked[0] = which)
                .setNegativeButton(R.string.cancel, (dialog, i) -> dialog.dismiss())
                .setPositiveButton(R.string.ok, (dialog, i) -> {
                    // Nothing is applied when the pick equals the start. This also covers index -1
                    // with no item tapped, which would otherwise index the code array at -1.
                    if (checked[0] != index) {
                        setLanguage(String.valueOf(listCodeLanguage[checked[0]]));
                    }
                    dialog.dismiss();
                })
                .show();

    }

    /**
     * thiết lập ngôn ngữ
     */
    private void setLanguage(String lang) {
        // The new locale is set on the application context, and recreate() then runs afterOnCreate
        // again so every string and label is reloaded in that language.
        LocaleManager.setNewLocale(MainApplication.getInstance().getContext(), lang);
        recreate();
    }

    /**
     * Returns -1, no item chosen, when the current language is not in the list (English is "en"),
     * so that any choice, Arabic included, differs from it.
     */
    private int getIndexArray(CharSequence[] listCodeLanguage, CharSequence code) {
        // Linear search comparing with equals, returning the first match. The result is used
        // directly as the dialog's checked position.
        int size = listCodeLanguage.length;
        for (int i = 0; i < size; i++) {
            if (listCodeLanguage[i].equals(code)) return i;
        }
        return -1;
    }

    /**
     * Builds a name array parallel to the code array, so position i in the dialog maps back to
     * code i on confirm.
     */
    private CharSequence[] getNameCountrys(CharSequence[] listCodeLanguage) {
        int size = listCodeLanguage.length;
        CharSequence[] result = new CharSequence[size];
        for (int i = 0; i < size; i++) {
            result[i] = getCountryName(String.valueOf(listCodeLanguage[i]));
        }
        return result;
    }

    /*
    lấy giá trị hiện trong ô số chữ số sau phẩy nhưng dạng show ra màn hình
     */
    private String getShowDecimal() {
        // The sample is cut to the decimal count plus 8 characters. With 2 decimals that is 10
        // characters, "0.12345678": the "0." prefix and eight digits.
        String subVal = "0.1234567891234567891234567891234567812345678912345675654554554433";
        subVal = subVal.substring(0, BigNumber.getDecimalNum() + 8);
        String afVal = Utils.myFormat1("0.12345678912345678912345678912345678");
        // xoaCach is called again while any space remains, so the text that is shown contains no
        // spaces.
        while (afVal.contains(" ")) {
            afVal = Utils.xoaCach(afVal);
        }
        return "E.g: " + subVal + " " + getString(R.string.will_format) + " " + afVal;
    }

    /**
     * thay đổi dấu phân tách giữa phần nguyên và phần thập phân
     */
    private void showSettingDecimalSecparator() {
        CharSequence[] listSecparator = {".", ","};
        // Position 1 (comma) is checked whenever the stored decimal separator is anything other
        // than "." The fallback default comes from LocaleManager.
        int item = !PreferenceApp.getInstance().getString(PreferenceApp.preferenKey.DECIMALS_SECPARATOR, LocaleManager.getDefaultDecimal()).equals(".") ? 1 : 0;
        new AlertDialog.Builder(this)
                .setTitle(R.string.prefs_title_decimal_separator)
                .setSingleChoiceItems(listSecparator, item, (dialog, i) -> {
                    if (i == 0) {
                        PreferenceApp.getInstance().putValue(PreferenceApp.preferenKey.DECIMALS_SECPARATOR, ".");
                    } else {
                        // Choosing comma as decimal separator while the thousand separator is also
                        // comma switches the thousand separator to a space first, so the two never
                        // match.
                        if (Utils.getThousandSacparator().equals(",")) {
                            PreferenceApp.getInstance().putValue(PreferenceApp.preferenKey.THOUSAND_SEPARATOR, " ");
                            thousandSeparator.setText(getShowThousandSeparator());
                        }

                        PreferenceApp.getInstance().putValue(PreferenceApp.preferenKey.DECIMALS_SECPARATOR, ",");
                    }
                    // Both labels are refreshed because the thousand-separator example also prints
                    // the decimal separator.
                    decimalSeparator.setText(getShowSeparator());
                    thousandSeparator.setText(getShowThousandSeparator());
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.ok, (dialog, i) -> dialog.dismiss())
                .show();
    }

    /**
     * thay đổi dấu phân tách giữa các nhóm số
     */
    private void showSettingThousandSecparator() {
        // The "_" entry is stored as a space, not as an underscore. Position 1 is checked whenever
        // the stored thousand separator is anything other than a space.
        CharSequence[] listSecparator = {"_", ","};
        int item = !Utils.getThousandSacparator().equals(" ") ? 1 : 0;
        new AlertDialog.Builder(this)
                .setTitle(R.string.prefs_title_thousand_separator)
                .setSingleChoiceItems(listSecparator, item, (dialog, i) -> {
                    if (i == 0) {
                        PreferenceApp.getInstance().putValue(PreferenceApp.preferenKey.THOUSAND_SEPARATOR, " ");
                    } else {
                        // Mirror of the decimal dialog: picking comma here while the decimal
                        // separator is comma moves the decimal separator to "." so they stay
                        // distinct.
                        if (Utils.getDecemalSacparator().equals(",")) {
                            PreferenceApp.getInstance().putValue(PreferenceApp.preferenKey.DECIMALS_SECPARATOR, ".");
                            decimalSeparator.setText(getShowSeparator());
                        }
                        PreferenceApp.getInstance().putValue(PreferenceApp.preferenKey.THOUSAND_SEPARATOR, ",");
                    }
                    thousandSeparator.setText(getShowThousandSeparator());
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.ok, (dialog, i) -> dialog.dismiss())
                .show();
    }

    /*
    lấy dạng show của dấu phân tách phần thập phân
     */
    private String getShowSeparator() {
        // Example uses the current decimal separator, for instance "123.123" when it is ".".
        return getString(R.string.prefs_summary_decimal_separator) + "\nE.g: " +
                "123" + Utils.getDecemalSacparator() + "123";
    }

    /*
    lấy dạng show của dấu phân tách giữa các nhóm số
     */
    private String getShowThousandSeparator() {
        // Shows both separators, e.g. "123,123.545" with the English defaults.
        return "\nE.g: " + "123" + Utils.getThousandSacparator() +
                "123" + Utils.getDecemalSacparator()
                + "545";
    }

    /**
     * thay đổi dạng kết quả mặc định
     */
    private void showSettingDefaultOutput() {
        // The order must match the stored index: position 0 is decimal, position 1 is fraction.
        CharSequence[] listDefaultOut = {getString(R.string.default_output_Decimal), getString(R.string.default_output_fraction)};
        // The stored index is used directly as the checked position.
        int valueDF = PreferenceApp.getInstance().getInteger(PreferenceApp.preferenKey.DEFAULT_OUTPUT, 0);
        new AlertDialog.Builder(this)
                .setTitle(R.string.default_output)
                .setSingleChoiceItems(listDefaultOut, valueDF, (dialog, i) -> {
                    // Saved and shown immediately on tap; the OK button only dismisses.
                    PreferenceApp.getInstance().putValue(PreferenceApp.preferenKey.DEFAULT_OUTPUT, i);
                    setDefaultOut(i);
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.ok, (dialog, i) -> dialog.dismiss())
                .show();
    }

    private void setDefaultOut(int i) {
        // Only 0 selects the decimal label; every other value shows the fraction label.
        if (i == 0) {
            outputValue.setText(getString(R.string.default_output_Decimal));
        } else {
            outputValue.setText(getString(R.string.default_output_fraction));
        }
    }

    private CharSequence getCountryName(String code) {
        // Locale.getDisplayName gives the code's language name in the locale getLocal returns. For
        // example, "ja" with Locale.JAPAN comes out in Japanese, while most codes get English
        // names through Locale.US.
        return new Locale(code).getDisplayName(getLocal(code));
    }

    private Locale getLocal(String code) {
        Locale locale;
        // Only fr, it, ja, ko and de get their own country locale. The listed cases and the
        // default all return Locale.US, so any other code is named in English.
        switch (code) {
            case "fr":
                locale = Locale.FRANCE;
                break;
            case "it":
                locale = Locale.ITALY;
                break;
            case "ja":
                locale = Locale.JAPAN;
                break;
            case "ko":
                locale = Locale.KOREA;
                break;
            case "de":
                locale = Locale.GERMANY;

                break;
            case "vi":
            case "hi":
            case "ru":
            case "tr":
            case "th":
            case "pt":
            case "es":
            case "us":
            case "hr":
            case "hu":
                locale = Locale.US;
                break;
            default:
                locale = Locale.US;
                break;
        }
        return locale;
    }

    private int getIdFromNumber(int su) {
        // Maps 2 to 12 onto positions 0 to 10. Every other count, 30 included, goes to 11.
        switch (su) {
            case 2:
                return  0;
            case 3:
                return 1;
            case 4:
                return 2;
            case 5:
                return 3;
            case 6:
                return 4;
            case 7:
                return 5;
            case 8:
                return 6;
            case 9:
                return 7;
            case 10:
                return 8;
            case 11:
                return 9;
            case 12:
                return 10;
            default:
                return 11;
        }
    }

    private CharSequence[] getListCodeLanguage() {
        // Order is significant: a position in this array is the dialog's item position, and
        // getIndexArray finds the current language by exact code match.
        return new CharSequence[]{
                "ar",     // Arabic
                "af",     // Afrikaans
                "az",     // Azeri
                "be",     // Belarusian
                "bg",     // Bulgarian
                "cs",     // Czech
                "ca",     // Catalan
                "de",     // German
                "dk",     // Dansk
                "es",     // Español
                "et",     // Estonian
                "el",     // Greek
                "eu",     // Basque
                "fa",     // Persian
                "fr",     // Français
                "fi",     // Finnish
                "fil",    // Filipino
                "gl",     // Galego
                "gu",     // Gujarati
                "hi",     // Hindi
                "hr",     // Croatian
                "hu",     // Hungarian
                "hy",     // Armenian
                "id",     // Indonesian
                "it",     // Italian
                "is",     // Icelandic
                "iw", // Hebrew
                "ja", // Japanese
                "ko", // Korean
                "ka", // Georgian
                "km", // Khmer
                "kn", // Kannada
                "kk", // Kazakh
                "ky", // Kyrgyz
                "lv", // Latvian
                "lt", // Lithuanian
                "ml", // Malayalam
                "mn", // Mongolian
                "ms", // Malay
                "mk", // Macedonian
                "mt", // Maltese
                "nl", // Dutch
                "no", // Norwegian
                "ne", // Nepali
                "pl", // Polish
                "pt", // Portuguese
                "ru", // Russian
                "ro", // Romanian
                "si", // Sinhala
                "se",
                "sk", // Slovak
                "sq", // Albanian
                "sr", // Serbian
                "sl", // Slovenian
                "th", // Thai
                "tr", // Turkish
                "us", // United States
                "uk", // Ukrainian
                "ur", // Urdu
                "vi", // Việt nam
                "zh", // Chinese
                "zu", // Zulu
        };
    }

    private int getNumFromId(int id) {
        // Inverse of getIdFromNumber: 0 to 6 give 2 to 8, 8 to 11 give 10, 11, 12 and 30. Position
        // 7 and any other value give 9.
        switch (id) {
            case 0:
                return 2;
            case 1:
                return 3;
            case 2:
                return 4;
            case 3:
                return 5;
            case 4:
                return 6;
            case 5:
                return 7;
            case 6:
                return 8;
            case 8:
                return 10;
            case 9:
                return 11;
            case 10:
                return 12;

            case 11:
                return 30;
            case 7:
            default:
                return 9;
        }
    }


}
