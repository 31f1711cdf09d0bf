/*
 * Declares an empty type that SurveyModel holds in its transactions array.
 */
package app.model;

public final class TransactionModel {
}
