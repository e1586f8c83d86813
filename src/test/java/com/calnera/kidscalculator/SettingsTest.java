/*
 * Opens SettingActivity, picks choices in its dialogs, and checks their effect on state the whole
 * app shares: rounding in UtilsCalc, separators in Utils, language in LocaleManager and
 * ControlLanguage, and the first result form on MainActivity. It also checks AboutActivity's store
 * links. Locale, the Arabic flag and the decimal count are static, so @Before and @After reset
 * them to US English and 10 decimals; otherwise one test's choice would carry into the next.
 * Dialog items are clicked by position, except languages, which are found by their US display
 * name.
 */
package com.calnera.kidscalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.calnera.kidscalculator.bigdecimal.BigNumber;
import com.calnera.kidscalculator.preferen.PreferenceApp;
import com.calnera.kidscalculator.string.ControlLanguage;
import com.calnera.kidscalculator.string.mk;
import com.calnera.kidscalculator.ui.AboutActivity;
import com.calnera.kidscalculator.ui.LocaleManager;
import com.calnera.kidscalculator.ui.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * The Settings screen's choices, through its dialogs, and the About screen's store links.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    /**
     * Kept so that chooseLanguage can recreate the screen after a language change.
     */
    private ActivityController<SettingActivity> controller;

    @Before
    public void englishInstall() throws Exception {
        Locale.setDefault(Locale.US);
        LocaleManager.setIsArabic(false);
        BigNumber.setDecimalNum(10);
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(Locale.US);
        LocaleManager.setIsArabic(false);
        BigNumber.setDecimalNum(10);
    }

    /** Taps a view of the screen, then the item of the dialog it opens. */
    private AlertDialog choose(int viewId, int item) {
        controller.get().findViewById(viewId).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A null view with position and id equal to item is enough to fire the dialog's item
        // listener.
        dialog.getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private void chooseLanguage(String code) {
        controller.get().findViewById(R.id.title_setting_change_language).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        int index = -1;
        // Display names are compared in US English; with no match index stays -1, and with several
        // the last one wins.
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            if (new Locale(code).getDisplayName(Locale.US).equals(dialog.getListView().getItemAtPosition(i).toString())) {
                index = i;
            }
        }
        dialog.getListView().performItemClick(null, index, index);
        // The language is applied only on the positive button; recreate then builds the screen
        // anew, as a real language change does.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
    }

    private static String decimalOf(String input) throws Exception {
        return UtilsCalc.calcResult(input).getDisplayInline();
    }

    @Test
    public void decimalsSetTheRoundingAndSurviveARestart() throws Exception {
        // Item 2 gives four decimals and item 0 two, so 1÷3 rounds to 0.3333 and then 0.33; the
        // title and the summary both open the dialog.
        choose(R.id.title_decimals, 2);
        assertEquals("0.3333", decimalOf("1÷3"));
        choose(R.id.summary_decimals, 0);
        assertEquals("0.33", decimalOf("1÷3"));

        // A new process starts with nothing set, and reads the saved choice.
        Field f = BigNumber.class.getDeclaredField("decimalNum");
        f.setAccessible(true);
        // -1 is the unset state of a new process, so getDecimalNum reads the saved choice, 2.
        f.setInt(null, -1);
        assertEquals(2, BigNumber.getDecimalNum());
    }

    @Test
    public void separatorsFollowTheChoiceAndNeverMatch() {
        choose(R.id.title_decimal_separator, 1);
        assertEquals(" ", Utils.getThousandSacparator());
        // Decimal item 1 makes the decimal separator ',' and the thousand one a space.
        assertEquals("1 234,5", Utils.myFormat("1234.5"));

        choose(R.id.title_thousand_separator, 1);
        assertEquals(".", Utils.getDecemalSacparator());
        // Thousand item 1 is ','; it clashes with the decimal ',', which moves to '.'.
        assertEquals("1,234.5", Utils.myFormat("1234.5"));

        choose(R.id.title_decimal_separator, 1);
        assertNotEquals(Utils.getDecemalSacparator(), Utils.getThousandSacparator());
    }

    @Test
    public void defaultsOfACommaLanguageAndADotLanguage() {
        // US English gives '.' and ','; Vietnamese gives ',' and a space.
        assertEquals(".", LocaleManager.getDefaultDecimal());
        assertEquals(",", LocaleManager.getDefaultThousand());
        chooseLanguage("vi");
        assertEquals("vi", LocaleManager.getLanguage());
        assertEquals(",", Utils.getDecemalSacparator());
        assertEquals(" ", Utils.getThousandSacparator());
    }

    @Test
    public void defaultOutputFractionShowsTheExactFormFirst() {
        choose(R.id.title_default_output, 1);
        assertEquals(1, PreferenceApp.getInstance().getInteger("default_result", 0));
        MainActivity a = MainScreen.start();
        // No right before = here: the cursor stays in the second denominator, and the answer still
        // comes out as 5/6.
        MainScreen.click(a, R.string.phanso, R.string.mot, R.string.right, R.string.hai, R.string.right,
                R.string.cong, R.string.phanso, R.string.mot, R.string.right, R.string.ba, R.string.bang);
        assertTrue(MainScreen.waitResult(a).contains("≚5_6≜"));
    }

    @Test
    public void arabicHidesTheSeparatorsAndSurvivesARestart() {
        chooseLanguage("ar");
        assertTrue(LocaleManager.isArabic());
        assertEquals(View.GONE, controller.get().findViewById(R.id.ly_separator).getVisibility());

        // A new process starts with the flag cleared; the saved language sets it again.
        LocaleManager.setIsArabic(false);
        // A freshly built screen reads the saved language and sets the Arabic flag again.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(LocaleManager.isArabic());
        assertEquals(View.GONE, again.findViewById(R.id.ly_separator).getVisibility());
    }

    @Test
    public void macedonianGivesMacedonianEquationSteps() {
        chooseLanguage("mk");
        // Macedonian switches the equation texts to the mk set without setting the Arabic flag.
        assertTrue(ControlLanguage.getBaseLanguage() instanceof mk);
        assertFalse(LocaleManager.isArabic());
    }

    @Test
    public void aboutOpensTheStorePageOrItsWebPage() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.layout_more_app1).performClick();
        Intent market = shadowOf(about).getNextStartedActivity();
        // The first link opens the store's market page for this app's own package.
        assertEquals(Uri.parse("market://details?id=com.calnera.kidscalculator"), market.getData());

        // No app takes market links: the https page opens instead.
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.calnera.calculator580"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        // Only the https intent resolves, and checkActivities makes starting an unresolvable
        // intent fail. The market link therefore fails, and the screen opens the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        about.findViewById(R.id.layout_more_app2).performClick();
        assertEquals(web.getData(), shadowOf(about).getNextStartedActivity().getData());

        about.findViewById(R.id.ac_back).performClick();
        // Back finishes the About screen.
        assertTrue(about.isFinishing());
    }
}
