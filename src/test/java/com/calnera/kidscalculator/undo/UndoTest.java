/*
 * Checks that Undo behaves as a stack of ModelUndo states in which getUndo returns the state
 * before the latest one, along with its position, and returns null once nothing is left. The
 * second test shows that an arrow result, a question, an empty text and |5 at position 0 are never
 * stored.
 */
package com.calnera.kidscalculator.undo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class UndoTest {

    @Test
    public void undoGivesTheStateBeforeTheLatest() {
        Undo undo = new Undo();
        undo.addUndo("1|", 1);
        undo.addUndo("12|", 2);
        undo.addUndo("12+|", 3);
        ModelUndo m = undo.getUndo();
        assertEquals("12|", m.calculation());
        assertEquals(2, m.position());
        assertEquals("1|", undo.getUndo().calculation());
        assertNull(undo.getUndo());
    }

    @Test
    public void resultsAndEmptyStatesAreNotKept() {
        Undo undo = new Undo();
        undo.addUndo("1|", 1);
        undo.addUndo("X → 2", 5);
        undo.addUndo("1+1=2?", 6);
        undo.addUndo("", 1);
        undo.addUndo("|5", 0);
        undo.addUndo("15|", 2);
        assertEquals("1|", undo.getUndo().calculation());
        assertNull(undo.getUndo());
    }
}
