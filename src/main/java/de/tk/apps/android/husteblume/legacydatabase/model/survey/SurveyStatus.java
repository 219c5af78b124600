/*
 * Holds a survey's state, its link and whether each of two parts was taken part in. There are no
 * setters, so the values stay as the constructor set them, and the participation getters turn a
 * missing value into false.
 */
package de.tk.apps.android.husteblume.legacydatabase.model.survey;

public class SurveyStatus {
    private String state;
    private String linkToSurvey;
    private Boolean participatedPart1;
    private Boolean participatedPart2;

    public SurveyStatus(String state, String linkToSurvey, Boolean participatedPart1, Boolean participatedPart2) {
        this.state = state;
        this.linkToSurvey = linkToSurvey;
        this.participatedPart1 = participatedPart1;
        this.participatedPart2 = participatedPart2;
    }

    public String getState() {
        return state;
    }

    public String getLinkToSurvey() {
        return linkToSurvey;
    }

    /**
     * A null field yields false; otherwise the value is unboxed and boxed again. For example, new
     * SurveyStatus(s, l, null, true) returns false here and true from the part 2 getter.
     */
    public Boolean getParticipatedPart1() {
        return participatedPart1 == null ? false : participatedPart1;
    }

    public Boolean getParticipatedPart2() {
        return participatedPart2 == null ? false : participatedPart2;
    }

    /**
     * Prints the raw fields, so a null participation appears as null here even though its getter
     * returns false.
     */
    @Override
    public String toString() {
        return "SurveyStatus{" +
                "state='" + state + '\'' +
                ", linkToSurvey='" + linkToSurvey + '\'' +
                ", participatedPart1=" + participatedPart1 +
                ", participatedPart2=" + participatedPart2 +
                '}';
    }
}
