package app.ui;

import app.data.Response2;
import app.model.SurveyModel;

/**
 * Callbacks for a survey request and its result; this interface imposes no order between them.
 */
public interface Listener {
	void onRequest(SurveyModel model);
	void onResult(Response2 result);
}
