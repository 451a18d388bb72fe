/*
 * Builds the list afresh each time its view is created: all rows come from DbHelper, and for type
 * "1" they are pruned to the data_ids in the favourites set. A tap hands the row to MainActivity's
 * fragment switcher as a new DetailFragment titled with the row's title.
 */
package com.velravia.pani.pine.kefayde.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velravia.pani.pine.kefayde.Adapter.ListAdapter;
import com.velravia.pani.pine.kefayde.Data.DataListView;
import com.velravia.pani.pine.kefayde.Data.DbHelper;
import com.velravia.pani.pine.kefayde.R;
import com.velravia.pani.pine.kefayde.activity.MainActivity;
import com.velravia.pani.pine.kefayde.utils.Preferences;

import java.util.List;
import java.util.Set;

/**
 * The list of titles: every row for "0", only the favourite rows for "1". A tap opens the row.
 */
public class ListFragment extends Fragment {
    private final String type;

    public ListFragment(String type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_list, container, false);
        DbHelper dbHelper = new DbHelper(getActivity());
        List<DataListView> rows = dbHelper.getDataListView();
        dbHelper.close();
        // Other types keep every row; the filter keeps database order, so favourites {"3"} leaves
        // only the row whose data_id is "3".
        if (type.equals("1")) {
            Set<String> favourites = Preferences.getFavourites();
            rows.removeIf(row -> !favourites.contains(row.data_id));
        }
        listView.setAdapter(new ListAdapter(getActivity(), rows));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes the filtered list, so position 0 in the favourite view is its first
            // favourite.
            DataListView row = rows.get(position);
            MainActivity.isBackFlag = true;
            MainActivity.makeFragmentVisibleNew(new DetailFragment(row), row.title);
        });
        return listView;
    }
}
