/*
 * Feeds a list view with one row per DataListView and shows only each row's title, in the typeface
 * held by SplashActivity. Rows come back through convertView, so the layout is inflated only when
 * the list has no spare row to reuse.
 */
package com.velravia.pani.pine.kefayde.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velravia.pani.pine.kefayde.Data.DataListView;
import com.velravia.pani.pine.kefayde.R;
import com.velravia.pani.pine.kefayde.activity.SplashActivity;

import java.util.List;

public class ListAdapter extends BaseAdapter implements android.widget.ListAdapter {
    private List<DataListView> dataListViews;
    private Context context;


    /**
     * The list is stored as given, so getCount and getView read whatever it holds at the moment
     * they are called.
     */
    public ListAdapter(Context context ,List<DataListView> dataListViews) {
        this.dataListViews = dataListViews;
        this.context=context;

    }

    @Override
    public int getCount() {
        return dataListViews.size();
    }

    @Override
    public Object getItem(int position) {
        return dataListViews.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers cannot tell rows apart by id; they have to use the
        // position.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent){

// A null convertView means there is no recycled row to reuse. Otherwise the old row's text view is
// kept, and only its font and title are set again below.
if(convertView==null) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    convertView = inflater.inflate(R.layout.cell_list, null);
}

        TextView tvTitle=convertView.findViewById(R.id.tvlist);
        tvTitle.setTypeface(SplashActivity.custom_font);
        String title=dataListViews.get(position).title;
        tvTitle.setText(title);

        return convertView;
    }

}
