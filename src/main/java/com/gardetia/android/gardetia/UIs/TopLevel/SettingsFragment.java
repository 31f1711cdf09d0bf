/*
 * Drives the settings tab, which has rows for editing the profile, daily and weekly reminders, the
 * reminder time and clearing the cache. Reminder state is held by App. A row tap changes App's
 * setting, then refreshState reads everything back from App so the switches and time label mirror
 * it. The cache row asks for confirmation before it clears the WebViewCache. On success it returns
 * to home and shows a sticky dialog; on failure it shows a sticky error. All listeners use the
 * activity and views bound in onCreateView, so they work only after it has run.
 */
package com.gardetia.android.gardetia.UIs.TopLevel;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.UIs.SettingsView.EditProfileView;
import com.gardetia.android.gardetia.core.cache.WebViewCache;
import com.gardetia.android.gardetia.network.ActionCallback;
import com.gardetia.android.gardetia.util.AppHelper;
import com.gardetia.android.gardetia.widgets.points.ProfileHeader;

/**
 * Class that represents the Settings Tab
 */
public class SettingsFragment extends Fragment {

    /**
     * Static and set in onCreateView; every listener starts activities or dialogs from it.
     */
    private static MainActivity activity;

    //Views
    private LinearLayout changeProfileRow, reminderDailyRow, reminderWeeklyRow, reminderTimeRow, clearCacheRow;
    private Switch dailySwitch, weeklySwitch;
    private TextView remindHourText;

    //Listener
    View.OnClickListener changeProfileListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(activity, EditProfileView.class);
            activity.startActivity(intent);
        }
    };

    View.OnClickListener dailyListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The switch still shows the state before the tap. If daily is off, the tap turns it
            // on; if daily is on, reminders are set to never. For example, with daily on, a tap
            // calls setRemindNever and both switches are then re-read.
            if (!dailySwitch.isChecked()) {
                App.setRemindDaily();
            } else {
                App.setRemindNever();
            }
            // Both switches and the time are re-read because App's reminder change may affect more
            // than the daily switch.
            refreshState(); //refresh all
        }
    };

    View.OnClickListener weeklyListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Mirrors the daily row: an unchecked weekly switch turns weekly on, and a checked one
            // sets reminders to never.
            if (!weeklySwitch.isChecked()) {
                App.setRemindWeekly();
            } else {
                App.setRemindNever();
            }
            refreshState(); //refresh all
        }
    };

    View.OnClickListener reminderTimeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Launch Time Picker Dialog
            TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker view, int hour, int minute) {
                    // Hour and minute are saved together, and refreshState then reformats the
                    // label from App.
                    App.saveRemindTime(hour, minute);
                    refreshState(); //refresh all
                }
            };

            // Create TimePickerDialog for given time
            TimePickerDialog tpd = new TimePickerDialog(activity, timeListener, App.getRemindHour(), 0, false);
            tpd.show();
        }
    };

    View.OnClickListener clearCacheListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Cancel passes a null callback, so it only closes the dialog; only the "Clear Now"
            // button runs the clearing callback.
            AppHelper.showAlertDialog(activity, activity.getResources().getString(R.string.clear_cache),
                    activity.getResources().getString(R.string.clear_cache_confirm),
                    false, activity.getResources().getString(R.string.cancel), null,
                    "Clear Now", new ActionCallback() {
                        @Override
                        public void execute() {
                            //clear cache
                            if (WebViewCache.clearWebView()) {
                                activity.onHomeRequested();
                                AppHelper.showSuccessDialogSticky(activity, "Cache cleared successfully! ");
                            } else {
                                AppHelper.showErrorDialogSticky(activity, "Cache clear failed. Please try again! ");
                            }
                        }
                    });
        }
    };

    /**
     * refresh all states since they are all interdependent
     */
    private void refreshState() {
        // Nothing is cached in the fragment; each call reads App. For example, hour 9 and minute
        // 30 become formatTime(9, 30) in the label.
        dailySwitch.setChecked(App.isRemindDaily());
        weeklySwitch.setChecked(App.isRemindWeekly());
        String time = AppHelper.formatTime(App.getRemindHour(), App.getRemindMinute());
        remindHourText.setText(time);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        activity = (MainActivity) getActivity();
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_settings, null);

        ScrollView scrollView = view.findViewById(R.id.scrollview);
        // The pattern background is applied to the scroll view, not to the root.
        AppHelper.setPatternBackground(activity, scrollView);

        //manually reference views
        changeProfileRow = view.findViewById(R.id.changeProfile);
        reminderDailyRow = view.findViewById(R.id.reminderDaily);
        reminderWeeklyRow = view.findViewById(R.id.reminderWeekly);
        reminderTimeRow = view.findViewById(R.id.reminderTime);
        dailySwitch = view.findViewById(R.id.dailySwitch);
        weeklySwitch = view.findViewById(R.id.weeklySwitch);
        remindHourText = view.findViewById(R.id.remindHour);
        clearCacheRow = view.findViewById(R.id.clearCache);

        // prevent user from directly toggling
        dailySwitch.setClickable(false);
        weeklySwitch.setClickable(false);

        // assign listeners
        changeProfileRow.setOnClickListener(changeProfileListener);
        // Listeners sit on the whole rows, so a tap anywhere in a row triggers the change.
        reminderDailyRow.setOnClickListener(dailyListener);
        reminderWeeklyRow.setOnClickListener(weeklyListener);
        reminderTimeRow.setOnClickListener(reminderTimeListener);
        clearCacheRow.setOnClickListener(clearCacheListener);

        // update profile header
        ProfileHeader.updateHeader(false, false, getResources().getString(R.string.settings));

        // Must follow the findViewById calls, because refreshState dereferences the switch and
        // text fields.
        refreshState();

        return view;
    }

}
