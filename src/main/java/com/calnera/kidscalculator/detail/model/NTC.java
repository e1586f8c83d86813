package com.calnera.kidscalculator.detail.model;

import com.calnera.kidscalculator.polynomials.ANum;

public class NTC {
    private final ANum ntc;
    private final ANum[] experssion;
    private final int type;
    /**
     * type is always 1 from this constructor.
     */
    public NTC(ANum ntc, ANum[] experssion) {
        this.ntc = ntc;
        this.experssion = experssion;
        this.type = 1;
    }



    public ANum getNtc() {
        return ntc;
    }

    public ANum[] getExperssion() {
        return experssion;
    }

    public int getType() {
        return type;
    }

    public String getValues() {
        if (type == 0) return "";
        String s = "";
        if (ntc != null) {
            s += ntc.getValue();
        }
        String s2 = "";
        for (ANum e : experssion) {
            if (e.isNegative()) s2 += e.getValue();
            else s2 += "+" + e.getValue();
        }
        if (s2.startsWith("+")) {
            s2 = s2.substring(1);
        }
        if (s.isEmpty()) return s2;
        if (s2.isEmpty()) return s;
        return s + "\u2244(" + s2  + ")";

    }

}
