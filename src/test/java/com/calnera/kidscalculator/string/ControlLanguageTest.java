/*
 * Checks which text class ControlLanguage.getBaseLanguage returns after the app locale is
 * switched: mk and ml each get their own class, while German and English both fall back to
 * BaseLanguage.
 */
package com.calnera.kidscalculator.string;

import static org.junit.Assert.assertEquals;

import com.calnera.kidscalculator.ui.LocaleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ControlLanguageTest {

    /**
     * Sets the locale first, since the class of the returned object depends on the language in
     * effect at the call.
     */
    private Class<?> textsFor(String language) {
        LocaleManager.setNewLocale(RuntimeEnvironment.getApplication(), language);
        return ControlLanguage.getBaseLanguage().getClass();
    }

    @Test
    public void picksMacedonianMalayalamOrEnglish() {
        assertEquals(mk.class, textsFor("mk"));
        assertEquals(ml.class, textsFor("ml"));
        assertEquals(BaseLanguage.class, textsFor("de"));
        assertEquals(BaseLanguage.class, textsFor("en"));
    }
}
