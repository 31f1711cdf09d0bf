/*
 * Screen that puts a ReferrersWebView into the layout's contents container and reloads its page in
 * every onResume, so returning to the screen always shows fresh data.
 */
package com.gardetia.android.gardetia.UIs.ReferView;

import android.os.Bundle;
import android.view.ViewGroup;

import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.widgets.base.BaseActivity;

public class InviteListView extends BaseActivity {

	ReferrersWebView referrersContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_list_view);

		ViewGroup contents = findViewById(R.id.contents);
		referrersContent = new ReferrersWebView(this, contents);
	}

	@Override
	protected void onResume() {
		super.onResume();
		referrersContent.refresh();
	}
}
