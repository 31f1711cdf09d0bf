/*
 * Turns server earning responses into point updates and an animated coin pop over the current
 * activity. handleEarnResponse adds reported earnings to a shared pending total, updates the
 * balance, may post a background notification or profile sync, then calls flushPendingPop, which
 * shows the pop with a coin sound and clears the total once a listed screen is in front. All state
 * is static, so one pop view and one pending total serve the whole app.
 */
package com.gardetia.android.gardetia.earnpop;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.widgets.points.ProfileHeader;
import com.gardetia.android.gardetia.core.sound.SoundPlayer;
import com.gardetia.android.gardetia.notifications.NotificationHelper;
import com.gardetia.android.gardetia.util.AppHelper;

import java.util.Arrays;

import org.json.JSONObject;

public class EarnPopManager {
    /**
     * Set from the latest response's pop flag, not combined across responses, so the last one
     * decides whether the accumulated total gets a pop.
     */
    private static boolean showPending;
    /**
     * Sum of earnings not yet flushed; it survives while no earn screen is in front, so responses
     * of 5 and 7 received elsewhere later show as one pop of 12.
     */
    private static int pendingEarned;
    private static View popView;
    private static TextView soundToggleView;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * When true, the pop stays on screen after its entry animation and only the close button hides
     * it.
     */
    public static boolean popHeld = false;

    static void revealPop() {
        showPopView();
    }

    public static void showEarnPop(final Activity activity, int coins) {
        if (popView != null) {
            if (popView.getParent() != null) {
                ((ViewGroup) popView.getParent()).removeView(popView);
            }
        }

        popView = activity.getLayoutInflater().inflate(R.layout.pop_earn, null);
        ViewGroup vg = activity.findViewById(android.R.id.content);
        // Adding to android.R.id.content lays the pop over the activity's own layout.
        vg.addView(popView);

        TextView coinsText = popView.findViewById(R.id.points);
        coinsText.setText(String.valueOf(coins));


        AppHelper.setIconText((TextView)popView.findViewById(R.id.closeBtn),
                activity.getResources().getString(R.string.fa_close), 12, R.color.soft_gray1);

        popView.findViewById(R.id.closeBigBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EarnPopManager.hidePopView();
            }
        });

        // Kept in a static field so updateSoundButton and toggleSound can repaint the same button
        // later.
        soundToggleView = popView.findViewById(R.id.sound);
        soundToggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSound(activity);
            }
        });
        updateSoundButton(activity);

        animateIn(activity);
    }

    public static void handleEarnResponse(JSONObject jobj) {
        if (jobj == null) return;

        int earned = 0;
        try {
            // A missing or non-numeric value is swallowed and counts as 0; the flags below are
            // read the same way.
            earned = Integer.parseInt(jobj.getString("earned"));
        } catch (Exception e) {
        }

        pendingEarned += earned;

        boolean showPop = false;
        try {
            showPop = jobj.getString("pop").equals("1");
        } catch (Exception e) {
        }
        showPending = showPop;

        int balance = 0;
        try {
            balance = Integer.parseInt(jobj.getString("balance"));
        } catch (Exception e) {
        }
        // A positive server balance replaces the local one; otherwise earnings are added locally,
        // so balance 500 with earned 20 sets 500, while earned 20 alone adds 20.
        if (balance > 0) {
            App.setPoints(balance);
        } else if (earned > 0) {
            App.addPoints(earned);
        }

        boolean popBG = false;
        try {
            popBG = jobj.getString("popBG").equals("1");
        } catch (Exception e) {
        }
        // Notifies only when the app is in the background, the popBG flag is 1 and something was
        // earned.
        if (!App.isInForeground() && popBG && earned > 0) {
            NotificationHelper.showNotification(App.getAppContext(), null,
                    "Congrats! You just earned " + earned + " points.", null);
        }

        boolean sync = false;
        try {
            sync = jobj.getString("sync").equals("1");
        } catch (Exception e) {
        }
        if (sync) {
            ProfileHeader.refreshUserProfile(null, false, false);
        }

        flushPendingPop();
    }

    /**
     * Leaves the view attached but gone; the next showEarnPop removes it from its parent.
     */
    public static void hidePopView() {
        if (popView != null) {
            popView.clearAnimation();
            popView.setVisibility(View.GONE);
        }
    }

    private static void animateOut(final Activity activity) {
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.pop_earn_out);
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                EarnPopManager.hidePopView();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
        anim.setAnimationListener(listener);
        popView.startAnimation(anim);
    }

    private static void animateIn(final Activity activity) {
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.pop_earn_in);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The pop becomes visible when the entry animation begins, then slides out at its
                // end unless popHeld is set.
                EarnPopManager.revealPop();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!popHeld)
                    animateOut(activity);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        popView.startAnimation(anim);
    }

    /**
     * Matches the current screen name exactly against three names; a null name counts as not
     * active.
     */
    public static boolean isEarnScreenActive() {
        String act = App.getScreenName();
        if (AppHelper.isDebugBuild()) {
            AppHelper.logDebug("current activity name for received websocket: " + act);
        }
        if (null == act)
            return false;
        String[] actNames= {
                "MainActivity",
                "InviteListView",
                "MyWebView"
        };
        return Arrays.asList(actNames).contains(act);
    }

    private static void showPopView() {
        if (popView != null) {
            popView.setVisibility(View.VISIBLE);
        }
    }

    public static boolean isSoundDisabled() {
        return AppHelper.getBooleanPref("coin_sound_disabled", false);
    }

    public static void updateSoundButton(Activity activity) {
        int txt = isSoundDisabled() ? R.string.fa_volume_off : R.string.fa_volume_up;
        int color = isSoundDisabled() ? R.color.theme_red : R.color.theme_blue;
        AppHelper.setIconText(soundToggleView, activity.getResources().getString(txt), 14, color);
    }
    public static void scheduleFlush() {
        // Retries the flush 300 ms later on the main looper, so the UI work runs on the main
        // thread.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                flushPendingPop();
            }
        }, 300);
    }

    public static void toggleSound(final Activity activity) {
        boolean disabled = !isSoundDisabled();
        AppHelper.putBooleanPref("coin_sound_disabled", disabled);

        updateSoundButton(activity);
    }

    public static void flushPendingPop() {
        if (pendingEarned == 0) return;

        // Returning here keeps the pending total and flag for a later flush.
        if (!isEarnScreenActive()) return;

        // Without the pop flag the total is still cleared at the end, so those earnings never get
        // a pop.
        if (showPending) {
            Activity activity = App.getCurrentActivity();
            EarnPopManager.showEarnPop(activity, pendingEarned);

            if (!isSoundDisabled()) {
                // Sound tiers by total: under 10 plays the first clip, 10 to 99 the second, 100 or
                // more the third, so 45 plays the second.
                if (pendingEarned < 10) {
                    SoundPlayer.playCoinDrop1(activity);
                } else if (pendingEarned < 100) {
                    SoundPlayer.playCoinDrop2(activity);
                } else {
                    SoundPlayer.playCoinDrop3(activity);
                }
            }
        }

        pendingEarned = 0;
    }
}
