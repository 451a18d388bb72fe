/*
 * Inflates the about layout with attachToRoot false, since the fragment manager adds the returned
 * view to the container itself.
 */
package com.velravia.pani.pine.kefayde.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velravia.pani.pine.kefayde.R;

/** Shows the app's about text. */
public class AboutUsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_us, container, false);
    }
}
