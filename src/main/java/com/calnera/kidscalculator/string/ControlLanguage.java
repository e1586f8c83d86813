/*
 * Returns a fresh step-text object for the current app language, falling back to the English base
 * for any other code.
 */
package com.calnera.kidscalculator.string;

import com.calnera.kidscalculator.ui.LocaleManager;

/**
 * Picks the equation-step texts for the app's language.
 */
public class ControlLanguage {
    public static BaseLanguage getBaseLanguage() {
        String language = LocaleManager.getLanguage();
        // The literal is the receiver, so a null language simply fails both tests and falls
        // through to BaseLanguage.
        if ("mk".equalsIgnoreCase(language)) {
            return new mk();
        }
        if ("ml".equalsIgnoreCase(language)) {
            return new ml();
        }
        return new BaseLanguage();
    }
}
