/*
 * Malayalam wording for the solver's step-by-step explanations, given as overrides of BaseLanguage
 * methods. Each method either returns a fixed sentence or joins its String arguments into a fixed
 * template. The class holds no fields, so calls can come in any order and any number of times.
 */
package com.calnera.kidscalculator.string;

/**
 * Overrides only replace text. A method of BaseLanguage that is not overridden here keeps the base
 * wording.
 */
public class ml extends BaseLanguage{
    @Override
    public String khai_can_bac(String bac) {
         // The degree is placed before the Malayalam word for degree, so bac "3" reads "3
         // ഡിഗ്രിയിലെ". A null argument is joined as the text "null".
         return "സമവാക്യത്തിന്റെ രണ്ടു വശങ്ങളിൽനിന്നും " + bac
                + " ഡിഗ്രിയിലെ വേരു പുറത്തെടുക്കുക, പരിഹാരം ഒരു യഥാർത്ഥ സംഖ്യയാണെന്ന് കരുതുക";
    }
    @Override
    public String chia_ca_2_ve_phuong_trinh(String bieuThuc) {
        // The text ends in a colon and a space, so the caller can append the divided equation
        // straight after it.
        return "സമവാക്യത്തിന്റെ രണ്ടു വശങ്ങളും " + bieuThuc
                + " കൊണ്ട് വിഭജിക്കുക: ";
    }
    @Override
    public String timnghiemphuongtrinhbac1(String bieuThuc) {
        // Like the division step above, this ends with ": " so the resulting equation can follow
        // on the same line.
        return "ഒന്നാം തരത്തിലുള്ള സമവാക്യത്തിന്റെ പരിഹാരം കണ്ടെത്താൻ, സമവാക്യത്തിന്റെ രണ്ടു വശങ്ങളും "
                + bieuThuc + " കൊണ്ട് വിഭജിക്കുക: ";
    }
    @Override
    public String nham_nghiem_bac_3(String nghiem, String deljenik, String delitel) {
        // nghiem follows "x = ", then deljenik and delitel appear in that order; swapping arguments changes the
        // meaning of the sentence.
        return  "x = " + nghiem + " സമവാക്യത്തിന്റെ ഒരു പരിഹാരമാണ് എന്നതിനാൽ, ഞങ്ങൾ "
                + deljenik + " നെ " + delitel + " ഉപയോഗിച്ച് വിഭജിക്കും. വിഭജനത്തിനായി ഹോർണർ പദ്ധതി ഉപയോഗിക്കുക:";
    }
    @Override
    public String chung_ta_tiep_tuc_giai_pt() {
        return "ഞങ്ങൾ സമവാക്യത്തിന്റെ പരിഹാരങ്ങളെ തേടുന്നത് തുടരുന്നു";
    }
    @Override
    public String chuyen_ve_phuong_trinh() {
        return "പേരാന്തര നിയമം ഉപയോഗിച്ച്, എല്ലാ പദങ്ങളും ഒരു വശത്തേക്ക് മാറ്റുക. സമവാക്യത്തിൽ, ഒരു പദം ഒരു വശത്തു നിന്ന് മറ്റൊരു വശത്തേക്ക് മാറ്റി അതിന്റെ ചിഹ്നം മാറ്റാം.";
    }
    @Override
    public String hoac() {
        // Only the bare word is returned, with no spaces around it, so the caller must add the
        // spacing between alternatives.
        return "അല്ലെങ്കിൽ";
    }
    @Override
    public String ketluan_dkxd_2() {
        return "നിർവചന നിബന്ധനകളെ പാലിക്കുന്നില്ല";
    }
    @Override
    public String ketluan_dkxd_3() {
        return "എല്ലാ പരിഹാരങ്ങളും നിർവചന നിബന്ധനകളെ പാലിക്കുന്നു";
    }
    @Override
    public String ketluan_dkxd_4() {
        return "ഒരു പരിഹാരവും നിർവചന നിബന്ധനകളെ പാലിക്കുന്നില്ല";
    }
    @Override
    public String ketluan_dkxd_5() {
        return "കണ്ടെത്തിയ പരിഹാരം സമീകരണത്തിന്റെ നിർവചന നിബന്ധനയെ തൃപ്തിപ്പെടുത്തുന്നു";
    }
    @Override
    public String mausochungcuaphuongtrinh() {
        return "നൽകിയ സമവാക്യത്തിന്റെ പൊതു ഹരണം: ";
    }
    @Override
    public String nham_nghiem_bac_3_buoc2() {
        return "വിഭജനം കഴിഞ്ഞാൽ, ഞങ്ങൾക്ക് താഴെപ്പറയുന്ന ഫലം ലഭിക്കും: ";
    }
    @Override
    public String rut_x() {
        // No space follows the last word, so any expression appended here needs its own leading
        // separator.
        return "x നെ പുറത്തെടുക്കുക, അങ്ങനെ ഞങ്ങൾ";
    }
    @Override
    public String solve_frac_b1_1() {
        return "നിർവചന നിബന്ധനകൾ കണ്ടെത്തുക";
    }
    @Override
    public String solve_frac_b1_2() {
        return "സമവാക്യത്തിന്റെ നിർവചന നിബന്ധനകൾ ഹരണം പൂജ്യമല്ലാത്തതാണ്";
    }
    @Override
    public String solve_frac_b1_3() {
        // The trailing ": " leaves room for the condition expression to be appended directly.
        return "നിർവചന നിബന്ധനകൾ: ";
    }
    @Override
    public String solve_frac_b2() {
        return "സമവാക്യത്തിന്റെ രണ്ടു വശങ്ങളിലെയും ഹരണങ്ങൾ തുല്യമാക്കി, പിന്നീട് അവ നീക്കം ചെയ്യുക";
    }
    @Override
    public String solve_frac_b3() {
        return "ലഭിച്ച സമവാക്യം പരിഹരിക്കുക";
    }
    @Override
    public String thuc_hien_tinh_toan_khong_bien() {
        return "സമവാക്യം ലളിതമാക്കാൻ കണക്കുകൂട്ടൽ നടത്തുക";
    }
 
}
