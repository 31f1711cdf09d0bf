/*
 * Implementers receive four notifications, one of which carries a list of TransactionModel items.
 */
package app.ui;

import java.util.List;

import app.model.TransactionModel;

public interface PageCallback {
	void onStart();
	void onPagesLoaded(List<TransactionModel> list);
	void onStop();
	void onClear();
}
