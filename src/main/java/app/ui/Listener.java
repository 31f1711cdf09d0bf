/*
 * Implementers receive a SurveyModel through one method and a Response through the other.
 */
package app.ui;

import app.data.Response;
import app.model.SurveyModel;

public interface Listener {
	void onRequest(SurveyModel model);
	void onResult(Response result);
}
