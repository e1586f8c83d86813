/*
 * Keeps an undo history of calculation and position pairs, capped at 2000 stored entries. The
 * newest accepted pair waits in item and moves onto the list only when a later pair arrives, so
 * getUndo returns the pair before it.
 */
package com.calnera.kidscalculator.undo;

import com.calnera.kidscalculator.UtilsNew;

import java.util.ArrayList;
import java.util.List;

public class Undo {
    private final List<ModelUndo> list;
    private ModelUndo item;

    public Undo() {
        list = new ArrayList<>();
    }

    /**
     * Pops the last stored entry and also makes it the current item, so a following addUndo pushes
     * it back first. Returns null when the list is empty.
     */
    public ModelUndo getUndo() {
        int size = list.size();
        if (size > 0) {
            item = list.get(size - 1);
            list.remove(size - 1);
            return item;
        }
        else return null;
    }

    /**
     * Inputs containing "Solove", "→" or "?", empty input, and positions of zero or less are
     * dropped without touching the history.
     */
    public void addUndo(String calculation, int position) {
        if (calculation.contains("Solove") || calculation.contains("→")
                || calculation.contains("?")
                || UtilsNew.isEmpty(calculation)) return;
        if (position <= 0) return;
        if (item != null) {
            list.add(item);
        }
        item = new ModelUndo(calculation, position);
        // Drops the oldest entry once the list passes 2000, keeping at most 2000 after each call.
        if (list.size() > 2000) list.remove(0);
    }
}
