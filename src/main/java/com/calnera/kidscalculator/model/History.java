package com.calnera.kidscalculator.model;

import java.io.Serializable;

/**
 * One stored calculation: the expression as typed, its result value, the time it was made
 * (epoch milliseconds as a decimal string) and the user's note.
 */
public class History implements Serializable {
    private final int id;
    private final String phepToan;
    private final String ketQua;
    private final String time;
    private String note;

    public History(int id, String phepToan, String ketQua, String time) {
        this.id = id;
        this.phepToan = phepToan;
        this.ketQua = ketQua;
        this.time = time;
    }

    public int id() {
        return id;
    }

    public String phepToan() {
        return phepToan;
    }

    public String ketQua() {
        return ketQua;
    }

    public String time() {
        return time;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
