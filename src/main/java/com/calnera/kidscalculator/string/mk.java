/*
 * Supplies Macedonian step-by-step wording for equation solving, with one method per message that
 * overrides a method of BaseLanguage. Most methods return fixed text. The parameterised ones
 * splice their string arguments into the sentence by concatenation.
 */
package com.calnera.kidscalculator.string;

public class mk extends BaseLanguage {
    @Override
    public String khai_can_bac (String bac){
        // The degree is inserted as given, so "3" yields "...со степен 3, ...". Java concatenation
        // turns a null argument into the text "null".
        return "Извлечете корен од двете страни на равенката со степен " + bac + ", претпоставувајќи дека решението е реален број";
    }
    @Override
    public String chia_ca_2_ve_phuong_trinh (String bieuThuc){
        // The text ends with " : " so that the caller can append the result of the division
        // directly after it.
        return "Поделете ги двете страни на равенката со " + bieuThuc + " : ";
    }
    @Override
    public String timnghiemphuongtrinhbac1(String bieuThuc){
        return "За да го најдете решението на равенка од прв степен, поделете ги двете страни на равенката со " + bieuThuc + " : ";
    }
    @Override
    public String nham_nghiem_bac_3 (String nghiem,String deljenik,String delitel){
        // Arguments go in the order root, dividend, divisor. The sentence ends with a colon,
        // introducing the Horner division that follows; nham_nghiem_bac_3_buoc2 then introduces
        // its result.
        return "Бидејќи x = " + nghiem + " е решение на равенката, ќе го поделиме " + deljenik + " со " + delitel + ". И користете ја схемата на Horner за делба:";
    }
    @Override
    public String chung_ta_tiep_tuc_giai_pt (){
        return "Продолжуваме да бараме решенија на равенката";
    }
    @Override
    public String chuyen_ve_phuong_trinh () {
        return "Користејќи го правилото за преместување, ги преместуваме сите елементи на една страна. Во равенката, можеме да преместиме елемент од една страна на друга и да го смениме неговиот знак.";
    }
    @Override
    public String hoac () {
        return "или";
    }
    /**
     * The numbered ketluan_dkxd variants are separate conclusions about the domain conditions:
     * some roots fail them, all pass, none pass, or the single found root passes.
     */
    @Override
    public String ketluan_dkxd_2 () {
        return "Не ги исполнува условите за дефинирање";
    }
    @Override
    public String ketluan_dkxd_3 () {
        return "Сите решенија ги исполнуваат условите за дефинирање";
    }
    @Override
    public String ketluan_dkxd_4(){
        return "Ниту едно решение не ги исполнува условите за дефинирање";
    }
    @Override
    public String ketluan_dkxd_5(){
        return "Најденото решение ги задоволува дефиниционите услови на равенката";
    }

    @Override
    public String mausochungcuaphuongtrinh(){
        return "Заедничкиот именител на дадената равенка е: ";
    }
    @Override
    public String nham_nghiem_bac_3_buoc2(){
        return "По делбата имаме следниот резултат: ";
    }
    @Override
    public String rut_x(){
        return "Извлечете x за да имаме ";
    }
    @Override
    public String solve_frac_b1_1(){
        // The spaces around the literal lie outside the quotes, so the returned text has no
        // padding.
        return   "пронајдете услови за дефинирање"                                  ;
    }
    @Override
    public String solve_frac_b1_2(){
        return "Условите за дефинирање на равенката се дека именителот не е нула";
    }
    @Override
    public String solve_frac_b1_3(){
        return "Услови за дефинирање: ";
    }
    @Override
    public String solve_frac_b2(){
        return "Усогласете ги именителите на двете страни од равенката, па отстранете ги";
    }
    @Override
    public String solve_frac_b3(){
        return "Решете ја добиената равенка";
    }
    @Override
    public String thuc_hien_tinh_toan_khong_bien(){
        return "Извршете пресметки за да ја поедноставите равенката";
    }
}
