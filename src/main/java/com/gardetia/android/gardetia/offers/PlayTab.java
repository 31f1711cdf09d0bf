/*
 * Shows the play-and-earn tab: a list of play tasks under a header with session earnings, a
 * guess-and-earn box and a daily-leader box. attachTo puts the content into the page container and
 * resets session earnings. It then refreshes both header boxes, loads tasks from App.getPlayTasks
 * and calls onShown, which starts a 500 ms ticker. The ticker counts the shown earnings up toward
 * AdVideoManager.totalRewards, and pause and detachFrom stop it. Tapping a task opens a video
 * player, YouTube or a web view by its action type; any other type shows an upgrade dialog.
 */
package com.gardetia.android.gardetia.offers;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.Models.VideoManager.AdVideoManager;
import com.gardetia.android.gardetia.Models.VideoManager.YouTubeLauncher;
import com.gardetia.android.gardetia.UIs.Others.MyWebView;
import com.gardetia.android.gardetia.UIs.Others.VideoPlayerView;
import com.gardetia.android.gardetia.UIs.TopLevel.HomeFragment;
import com.gardetia.android.gardetia.core.image.ImageLoader;
import com.gardetia.android.gardetia.widgets.base.BaseActivity;
import com.gardetia.android.gardetia.widgets.points.ProfileHeader;
import com.gardetia.android.gardetia.util.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayTab extends BaseTab {
    private ViewGroup contentView;
    private LinearLayout header;
    private TextView earnedText;
    private ListView playList;
    /**
     * Shown instead of the list when no tasks load.
     */
    private final TextView emptyTable;
    private ArrayList<PlayItem> playItems;
    /**
     * Hint with two down carets under the list, hidden until the first-run check in loadPlayItems
     * shows it.
     */
    private ViewGroup scrollBottom;
    private TextView leftSymbol;
    private TextView rightSymbol;
    /**
     * Drives both the earnings ticker and the delayed hint check on the thread that built the tab.
     */
    private Handler handler;
    /**
     * Earnings currently displayed; each tick moves it toward AdVideoManager.totalRewards by at
     * most 0.1.
     */
    private double earnedTotal;

    private FrameLayout guessEarnBox;
    private TextView numTokensText;
    private ImageView guessWinnerImg;
    private TextView guessWinnerName;
    private TextView guessPrize;

    private FrameLayout dailyLeaderBox;
    private LinearLayout leaderWinnerBox;
    private ImageView leaderWinnerImg;
    private TextView leaderWinnerName;
    private TextView leaderPrize;


    private void loadImage(String imageUrl, ImageView imageView) {
        int imageLength = (int) hostActivity.getResources().getDimension(R.dimen.task_icon_circle);
        ImageLoader.loadImage(hostActivity, imageUrl, imageView, imageLength, 1);
    }

    public PlayTab(BaseActivity act, HomeFragment frag) {
        hostActivity = act;
        handler = new Handler();

        contentView = (ViewGroup) act.getLayoutInflater().inflate(R.layout.offers_play, null);
        View content = contentView.findViewById(R.id.content);
        AppHelper.setPatternBackground(hostActivity, content);

        playList  = contentView.findViewById(R.id.table);
        emptyTable = contentView.findViewById(R.id.empty_table);

        // The header is inflated against playList for layout params but not attached. It joins the
        // list as a header here, before loadPlayItems sets any adapter.
        header = (LinearLayout) act.getLayoutInflater().inflate(R.layout.play_and_earn_header, playList, false);
        earnedText = header.findViewById(R.id.earned);
        bindHeaderViews();
        playList.addHeaderView(header);

        scrollBottom = contentView.findViewById(R.id.scroll_bottom);
        leftSymbol = contentView.findViewById(R.id.left_symbol);
        rightSymbol = contentView.findViewById(R.id.right_symbol);
        AppHelper.setIconText(leftSymbol, R.string.fa_caret_down, 12, R.color.white);
        AppHelper.setIconText(rightSymbol, R.string.fa_caret_down, 12, R.color.white);
        scrollBottom.setVisibility(View.GONE);

        AdVideoManager.onResume(act);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * pause stops ticking only while contentView has a parent, so it must run before the view is
     * removed or the ticker keeps running.
     */
    @Override
    public void detachFrom(ViewGroup pageView) {
        pause();
        pageView.removeView(contentView);
    }

    @Override
    public void pause() {
        if (contentView.getParent() != null) {
            stopTicking();
        }
    }

    @Override
    public void attachTo(ViewGroup pageView) {
        // Clears whatever the page container showed before.
        pageView.removeAllViews();
        pageView.addView(contentView);

        // Right after addView the parent is pageView, so each attach resets session rewards and
        // shows 0.0.
        if (contentView.getParent() != null) {
            earnedTotal = 0;
            AdVideoManager.resetSession(hostActivity);
            earnedText.setText("0.0");
        }

        updateGuessWinner();
        updateDailyLeader();
        loadPlayItems();
        onShown();
    }

    /**
     * startTicking removes any pending tick first, so repeated onShown calls never run two
     * tickers.
     */
    @Override
    public void onShown() {
        if (contentView.getParent() != null) {
            startTicking();
            ProfileHeader.updateHeader(false, false, "Play");
        }
    }

    @Override
    public void release() {
    }

    @Override
    public void refresh() {
        if (contentView.getParent() != null) {
            updateGuessWinner();
        }
    }

    /**
     * Steps the display 0.1 per tick, then snaps to the total once the gap is under 0.1. With a
     * total of 0.35, ticks show about 0.1, 0.2 and 0.3, then 0.35 exactly. If the total drops
     * below the display, nothing changes. The format follows the default locale's decimal
     * separator.
     */
    void tickEarnings() {
        double total = AdVideoManager.totalRewards;
        double diff = total - earnedTotal;
        if (diff > 0) {
            if(diff >= 0.1) {
                earnedTotal += 0.1;
            } else {
                earnedTotal = total;
            }
            earnedText.setText(String.format("%.1f", earnedTotal));
        }
    }

    /**
     * Reschedules itself every 500 ms until startTicking or stopTicking removes it.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            tickEarnings();
            handler.postDelayed(tickRunnable, 500);
        }
    };

    void startTicking() {
        handler.removeCallbacks(tickRunnable);
        handler.postDelayed(tickRunnable, 0);
    }

    void stopTicking() {
        handler.removeCallbacks(tickRunnable);
    }

    /**
     * Builds a fresh item list on each call. An entry that throws JSONException while being read
     * is printed and skipped.
     */
    void loadPlayItems() {
        playItems = new ArrayList<>();
        JSONArray jsonItems = App.getPlayTasks();
        if (jsonItems != null && jsonItems.length() > 0) {
            for (int i = 0; i < jsonItems.length(); ++i) {
                try {
                    playItems.add(new PlayItem((JSONObject)jsonItems.get(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (playItems.size() > 0) {
            playList.setAdapter(new PlayItemAdapter(hostActivity, playItems));
            playList.setOnItemClickListener(new PlayItemClickListener());
            playList.setVisibility(View.VISIBLE);
            emptyTable.setVisibility(View.INVISIBLE);

            // First-run hint: one second after loading, it shows when the list is at its top and
            // the last item is off screen. With one header and 8 tasks, the last task is list
            // position 8, so a last visible position of 5 shows it.
            if (!App.isActionSeen("OffersPlay")) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean show =
                                (playList.getFirstVisiblePosition() == 0
                                        && playList.getLastVisiblePosition() < playItems.size() - 1 + playList.getHeaderViewsCount());
                        scrollBottom.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                }, 1000);

                playList.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {}
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        if (visibleItemCount == 0) return;
                        // True while the first visible child's top is above -20 px. Scrolling past
                        // that hides the hint and records the action, so later loads skip the
                        // hint.
                        boolean atBottom = (playList.getChildAt(0).getTop() > -20);
                        if (!atBottom) {
                            scrollBottom.setVisibility(View.GONE);
                            App.registerAction("OffersPlay");
                        }
                    }
                });
            }
        } else {
            playList.setVisibility(View.INVISIBLE);
            emptyTable.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the header's two boxes. Each box is shown when its feature flag is on and opens
     * MyWebView with a server page, the device time zone and preroll; otherwise it is gone.
     */
    public void bindHeaderViews() {
        guessEarnBox = header.findViewById(R.id.guessEarn);
        numTokensText = header.findViewById(R.id.numTokens);
        guessWinnerImg = header.findViewById(R.id.guessWinnerImg);
        guessWinnerName = header.findViewById(R.id.guessWinnerName);
        guessPrize = header.findViewById(R.id.guessPrize);
        if (App.isGuessEarnEnabled()) {
            guessEarnBox.setVisibility(View.VISIBLE);
            guessEarnBox.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String baseUrl = App.getSecureBaseUrl();
                    String guessUrl = baseUrl + "/app/views/guessEarnView.php?" + "timezone=" + AppHelper.getTimeZoneId();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", guessUrl);
                    bundle.putBoolean("preroll", true);
                    Intent intent = new Intent(hostActivity, MyWebView.class);
                    intent.putExtras(bundle);
                    hostActivity.startActivity(intent);
                    AppHelper.trackScreen("Play-Guess");
                }
            });
        } else {
            guessEarnBox.setVisibility(View.GONE);
        }

        dailyLeaderBox = header.findViewById(R.id.dailyLeader);
        leaderWinnerBox = header.findViewById(R.id.leaderWinnerBox);
        leaderWinnerImg = header.findViewById(R.id.leaderWinnerImg);
        leaderWinnerName = header.findViewById(R.id.leaderWinnerName);
        leaderPrize = header.findViewById(R.id.leaderPrize);
        if (App.isLeadersEnabled()) {
            dailyLeaderBox.setVisibility(View.VISIBLE);
            dailyLeaderBox.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String baseUrl = App.getSecureBaseUrl();
                    String leaderUrl = baseUrl + "/app/views/gameDailyLeader.php?" + "timezone=" + AppHelper.getTimeZoneId();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", leaderUrl);
                    bundle.putBoolean("preroll", true);
                    Intent intent = new Intent(hostActivity, MyWebView.class);
                    intent.putExtras(bundle);
                    hostActivity.startActivity(intent);
                    AppHelper.trackScreen("Play-Leaders");
                }
            });
        } else {
            dailyLeaderBox.setVisibility(View.GONE);
        }
    }

    public void updateGuessWinner() {
        // When the feature is off, the header fields are left as inflated.
        if (!App.isGuessEarnEnabled()) return;
        int numTokens = App.getGuessEarnTokens();
        numTokensText.setText(String.valueOf(numTokens));

        HashMap<String, String> guessWinnerInfo = App.getGuessEarnLastWinner();
        if (guessWinnerInfo != null) {
            String name = guessWinnerInfo.get("name");
            String prize = guessWinnerInfo.get("prize");
            String img = guessWinnerInfo.get("src_image_url");
            guessWinnerName.setText(name);
            // The prize must be an integer string for Integer.parseInt.
            guessPrize.setText(AppHelper.formatNumber(Integer.parseInt(prize)));
            loadImage(img, guessWinnerImg);
        }
    }

    public void updateDailyLeader() {
        if (!App.isLeadersEnabled()) return;
        HashMap<String, String> leaderWinnerInfo = App.getDailyWinner();
        if (leaderWinnerInfo != null) {
            String name = leaderWinnerInfo.get("name");
            String points = leaderWinnerInfo.get("points");
            String img = leaderWinnerInfo.get("src_image_url");
            leaderWinnerName.setText(name);
            leaderPrize.setText("prize " + AppHelper.formatNumber(Integer.parseInt(points)) + " pts");
            loadImage(img, leaderWinnerImg);
            leaderWinnerBox.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the box's space when there is no winner, unlike GONE.
            leaderWinnerBox.setVisibility(View.INVISIBLE);
        }

    }

    private class PlayItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> av, View v, int position, long id) {
            int headerCount = playList.getHeaderViewsCount();
            // List positions count header rows, so they are shifted to index playItems.
            position -= headerCount;
            // taps on the header view have no item
            if (position < 0) return;
            PlayItem item = playItems.get(position);

            String action = item.actionType;
            String data = item.actionData;

            Bundle bundle;
            Intent i;
            // Action types match exactly and are case-sensitive; a null or unknown type shows the
            // upgrade dialog.
            if ("VIDEO".equals(action)) {
                bundle = new Bundle();
                bundle.putString("url", data);
                bundle.putBoolean("preroll", true);
                i = new Intent(hostActivity, VideoPlayerView.class);
            } else if ("YOUTUBE".equals(action)) {
                // YouTube launches directly and returns before any intent is built.
                YouTubeLauncher.playVideo(hostActivity, data, true);
                return;
            } else if ("WEB".equals(action)) {
                bundle = new Bundle();
                bundle.putString("url", data);
                bundle.putBoolean("preroll", true);
                i = new Intent(hostActivity, MyWebView.class);
            } else {
                AppHelper.showUpgradeDialog(hostActivity);
                return;
            }

            i.putExtras(bundle);
            hostActivity.startActivity(i);
        }
    }

    /**
     * Each key is read in its own try, so a missing key leaves only that field null. The category
     * is read and discarded, and margin falls back to 0.
     */
    public class PlayItem {
        public String title, desc, symbol, imageUrl, actionType, actionData;
        public int margin;

        public PlayItem(JSONObject json) {
            try {
                json.getString("category");
            } catch (JSONException e) {
            }
            try {
                title = json.getString("title");
            } catch (JSONException e) {
            }
            try {
                desc = json.getString("desc");
            } catch (JSONException e) {
            }
            try {
                symbol = json.getString("symbolAndroid");
            } catch (JSONException e) {
            }
            try {
                imageUrl = json.getString("imageUrl");
            } catch (JSONException e) {
            }
            try {
                actionType = json.getString("actionType");
            } catch (JSONException e) {
            }
            try {
                actionData = json.getString("actionData");
            } catch (JSONException e) {
            }
            try {
                margin = json.getInt("margin");
            } catch (JSONException e) {
                margin = 0;
            }

        }
    }

    public class PlayItemAdapter extends ArrayAdapter<PlayItem> {
        public PlayItemAdapter(Context context, ArrayList<PlayItem> items) {
            super(context, 0, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PlayItem item = getItem(position);
            View view = hostActivity.getLayoutInflater().inflate(R.layout.play_and_earn_item, parent, false);

            TextView name = view.findViewById(R.id.name);
            TextView desc = view.findViewById(R.id.desc);
            TextView icon = view.findViewById(R.id.icon);
            ImageView image = view.findViewById(R.id.iconImg);
            TextView expander = view.findViewById(R.id.expander);

            name.setText(item.title);
            desc.setText(item.desc);
            // An image URL wins over a symbol; with neither, the icon views keep their layout
            // defaults.
            if (item.imageUrl != null) {
                // apply image for main icon
                icon.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(hostActivity, item.imageUrl, image);
            }
            else if (item.symbol != null) {
                // apply symbol for main icon
                icon.setVisibility(View.VISIBLE);
                image.setVisibility(View.GONE);
                AppHelper.setIconText(icon, item.symbol, 14, R.color.solid_white);
            }
            AppHelper.setIconText(expander, R.string.fa_angle_right, 14, R.color.theme_blue);

            // apply margin
            LinearLayout wrapper = view.findViewById(R.id.wrapper);
            // A positive margin replaces the wrapper's params with full width, wrap content and
            // that many pixels of top margin.
            if (item.margin > 0) {
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, item.margin, 0, 0);
                wrapper.setLayoutParams(params);
            }
            return view;
        }
    }
}
