/*
 * Supplies fixed values and the text inserted for certain string resources. PI and PI_2 both give
 * the value 180, one as a BigDecimal and one as a ModelTypeNum. valueNut maps a fixed set of
 * resource ids to fixed marker strings and falls back to the resource text for any other id.
 */
package com.calnera.kidscalculator.enum_app;

import android.content.Context;

import com.calnera.kidscalculator.R;
import com.calnera.kidscalculator.bigdecimal.BigNumber;
import com.calnera.kidscalculator.model.ModelTypeNum;

import java.math.BigDecimal;

public class Values {
    public static BigDecimal PI(){
        return BigNumber.getBigDec(180);
    }
    public static ModelTypeNum PI_2(){
        return ModelTypeNum.instanceZ(180);
    }

    /**
     * The ids are compared in turn, and only an unmatched id reads from the Context.
     */
    public static String valueNut(Context context, int id){
        if(id == R.string.cham) return "."; else
            if(id == R.string.can) return "\u2ab1\u2ab2"; else
                if(id == R.string.can3) return "\u2ab33_\u2ab4"; else
                    if(id == R.string.mu_2) return "\u2ab52\u2ab6"; else
                        if(id == R.string.mu_3) return "\u2ab53\u2ab6"; else
                            if(id == R.string.mu_n) return "\u2ab5\u25a1\u2ab6"; else
                                if(id == R.string.can_n) return "\u2ab3_\u2ab4"; else
                                    if(id == R.string.muoi_mu) return "10\u2ab5\u25a1\u2ab6"; else
                return context.getString(id);
    }



}
