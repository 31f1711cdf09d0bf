/*
 * Stand-in for the screens that the ad and offer-wall SDKs open (AdColony and HyprMX videos,
 * the Adjoe, ayeT, AdGem, BitLabs, CPX, inBrain, Pollfish, RapidoReach and TheoremReach walls).
 * It shows which SDK opened it and for whom; closing it tells the SDK stand-in that opened it.
 */
package stubs.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

public class WallActivity extends Activity {
    public static final String EXTRA_TITLE = "stubs.ads.title";
    public static final String EXTRA_DETAIL = "stubs.ads.detail";
    public static final String EXTRA_CLOSE_ID = "stubs.ads.close_id";

    private static final HashMap<Integer, Runnable> closeActions = new HashMap<>();
    private static int nextCloseId = 1;

    /** Runs r on the main thread, where the SDKs deliver their callbacks. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static Intent intent(Context context, String title, String detail) {
        Intent i = new Intent(context, WallActivity.class);
        i.putExtra(EXTRA_TITLE, title);
        i.putExtra(EXTRA_DETAIL, detail);
        if (!(context instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return i;
    }

    /** Opens the screen; onClosed (may be null) runs on the main thread once it is closed. */
    public static void open(Context context, String title, String detail, Runnable onClosed) {
        Intent i = intent(context, title, detail);
        if (onClosed != null) {
            int id = nextCloseId++;
            closeActions.put(id, onClosed);
            i.putExtra(EXTRA_CLOSE_ID, id);
        }
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String detail = getIntent().getStringExtra(EXTRA_DETAIL);
        setTitle(title);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView text = new TextView(this);
        text.setText(title + " (stand-in)" + (detail == null ? "" : "\n\n" + detail));
        root.addView(text);

        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        root.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            Runnable r = closeActions.remove(getIntent().getIntExtra(EXTRA_CLOSE_ID, 0));
            if (r != null) post(r);
        }
    }
}
