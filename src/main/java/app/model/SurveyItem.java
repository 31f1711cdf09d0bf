/*
 * Declares an empty survey entry type that SurveyModel holds in its surveys array.
 */
package app.model;

public final class SurveyItem {
}
