package com.privinex.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import sdk.res.R;

/**
 * The Adscend offers wall. Its offers come from the Adscend service, which is not part of this
 * app, so the screen stands in for the list: it shows which wall it opened and for whom.
 */
public class OffersActivity extends Activity {
    static final String EXTRA_PUBLISHER_ID = "com.privinex.sdk.publisherId";
    static final String EXTRA_OFFER_WALL_ID = "com.privinex.sdk.offerWallId";
    static final String EXTRA_SUB_ID = "com.privinex.sdk.subId";

    public static Intent newIntent(Context context, String publisherId, String offerWallId, String subId) {
        Intent intent = new Intent(context, OffersActivity.class);
        intent.putExtra(EXTRA_PUBLISHER_ID, publisherId);
        intent.putExtra(EXTRA_OFFER_WALL_ID, offerWallId);
        intent.putExtra(EXTRA_SUB_ID, subId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText(getString(R.string.adscend_offer_wall, getIntent().getStringExtra(EXTRA_OFFER_WALL_ID),
                getIntent().getStringExtra(EXTRA_PUBLISHER_ID), getIntent().getStringExtra(EXTRA_SUB_ID)));
        setContentView(text);
    }
}
