package com.syroren.jozciguran;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Base screen: subclasses add their content into mDrawer_layout after super.onCreate, so the
 * layout and drawer lookups here must come first.
 */
public class MyActivity extends AppCompatActivity {
    public DrawerLayout mDrawer_layout;
    ImageView mNavigation;
    public NavigationDrawerFragment mNavigationDrawerFragment;
    TextView texttool;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.my_activity);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.flags |= 67108864;
        window.setAttributes(attributes);
        window.getDecorView().setSystemUiVisibility(1280);
        this.mNavigation = (ImageView) findViewById(R.id.mNavigation);
        this.mDrawer_layout = (DrawerLayout) findViewById(R.id.mDrawer_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        NavigationDrawerFragment drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.mNavigation_drawer_fragment);
        this.mNavigationDrawerFragment = drawerFragment;
        // Requires my_activity to declare mNavigation_drawer_fragment, with the drawer and toolbar
        // found above.
        drawerFragment.setUp(this.mDrawer_layout, toolbar);
        this.mNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyActivity.this.openDrawer(MyActivity.this.mDrawer_layout);
            }
        });
    }

    // Toggles the drawer on the end side
    private void openDrawer(DrawerLayout drawerLayout) {
        if (drawerLayout.isDrawerOpen(8388613)) {
            drawerLayout.closeDrawer(8388613);
        } else {
            drawerLayout.openDrawer(8388613);
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press; only a closed drawer lets the activity handle it.
        if (this.mDrawer_layout.isDrawerOpen(8388613)) {
            this.mDrawer_layout.closeDrawer(8388613);
        } else {
            super.onBackPressed();
        }
    }
}
