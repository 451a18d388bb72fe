/*
 * Fills the detail layout from the row given to the constructor and binds the checkbox to that
 * row's data_id in the favourites set. The static MainActivity.bannerTimerChecker gates a local
 * "mainactivity" broadcast, which AppTest shows starting the countdown: only the first detail view
 * after a reset sends it. Utils.goHomeScreen clears the flag, so the next opened row starts the
 * countdown again.
 */
package com.velravia.pani.pine.kefayde.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velravia.pani.pine.kefayde.Data.DataListView;
import com.velravia.pani.pine.kefayde.R;
import com.velravia.pani.pine.kefayde.activity.MainActivity;
import com.velravia.pani.pine.kefayde.utils.Preferences;
import com.velravia.pani.pine.kefayde.utils.Utils;

/**
 * One row in full, with its favourite mark. Opening it starts the countdown unless one runs.
 */
public class DetailFragment extends Fragment {
    private final DataListView row;

    public DetailFragment(DataListView row) {
        this.row = row;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail, container, false);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(row.title);
        ((TextView) view.findViewById(R.id.tvDesc)).setText(row.desc);
        CheckBox favourite = view.findViewById(R.id.cbFavourite);
        favourite.setChecked(Preferences.getFavourites().contains(row.data_id));
        // Each change rewrites the stored set, which the favourite list reads when it is next
        // rebuilt.
        favourite.setOnCheckedChangeListener((button, checked) -> Preferences.setFavourite(row.data_id, checked));

        if (!MainActivity.bannerTimerChecker) {
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("mainactivity"));
            MainActivity.bannerTimerChecker = true;
            Utils.isImpressionRun = true;
        }
        return view;
    }
}
