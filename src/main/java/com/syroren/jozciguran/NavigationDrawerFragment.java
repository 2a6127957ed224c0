/*
 * Builds the drawer's two entries and sends both through open(), which closes the end-side drawer
 * and then starts the chosen screen only when the stored "activity" value names a different one.
 * setUp must run before any entry is tapped, because open() uses the DrawerLayout that setUp
 * stores.
 */
package com.syroren.jozciguran;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

/**
 * The end-side drawer of every screen. Its entries lead to the chapter grid and to the settings
 * screen; the entry of the screen already showing, as recorded under "activity", only closes it.
 */
public class NavigationDrawerFragment extends Fragment {
    /**
     * Null until setUp runs; open() dereferences it on every tap.
     */
    private DrawerLayout mDrawerLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.navigation_drawer, container, false);
        view.findViewById(R.id.drawer_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open("list", ListActivity.class);
            }
        });
        view.findViewById(R.id.drawer_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open("setting", SettingActivity.class);
            }
        });
        return view;
    }

    public void setUp(DrawerLayout drawerLayout, Toolbar toolbar) {
        this.mDrawerLayout = drawerLayout;
    }

    private void open(String activity, Class<?> screen) {
        this.mDrawerLayout.closeDrawer(Gravity.END);
        // A missing key reads as "", which matches neither "list" nor "setting", so the screen is
        // started in that case.
        if (!activity.equals(AppContext.pref.getString("activity", ""))) {
            // CLEAR_TOP finishes any activities above an existing instance of the target screen in
            // the task, so repeated hops don't pile up copies.
            startActivity(new Intent(getActivity(), screen).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }
}
