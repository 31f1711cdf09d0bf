/*
 * Declares an empty type that SurveyModel holds as its text field.
 */
package app.model;

public final class SurveyText {
}
