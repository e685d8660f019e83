/*
 * A plain holder for one quiz row, filled either through the five-argument constructor or field by
 * field through the setters.
 */
package com.prinetor.mli;

/**
 * One quiz row: the question, its three options and the expected answer, which is one of the
 * options.
 */
public class Question {

    private int ID;
    private String QUESTION;
    private String OPTA;
    private String OPTB;
    private String OPTC;
    private String ANSWER;

    /**
     * Leaves every text field null and ID at 0 until the setters run.
     */
    public Question() {
    }

    /**
     * ID is not set here and stays 0 unless setID is called.
     */
    public Question(String question, String opta, String optb, String optc, String answer) {
        QUESTION = question;
        OPTA = opta;
        OPTB = optb;
        OPTC = optc;
        ANSWER = answer;
    }

    public String getQUESTION() {
        return QUESTION;
    }

    public String getOPTA() {
        return OPTA;
    }

    public String getOPTB() {
        return OPTB;
    }

    public String getOPTC() {
        return OPTC;
    }

    public String getANSWER() {
        return ANSWER;
    }

    public void setID(int id) {
        ID = id;
    }

    public void setQUESTION(String question) {
        QUESTION = question;
    }

    public void setOPTA(String opta) {
        OPTA = opta;
    }

    public void setOPTB(String optb) {
        OPTB = optb;
    }

    public void setOPTC(String optc) {
        OPTC = optc;
    }

    public void setANSWER(String answer) {
        ANSWER = answer;
    }
}
