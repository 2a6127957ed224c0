/*
 * Base activity that sets up a full-screen window with a translucent status bar, inflates
 * my_activity and wires an end-side navigation drawer, which the menu image toggles and the back
 * key closes first. Subclasses call super.onCreate before touching mDrawer_layout, then add their
 * own content into it, as ListActivity does.
 */
package com.syroren.jozciguran;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public class MyActivity extends AppCompatActivity {
    public DrawerLayout mDrawer_layout;
    ImageView mNavigation;
    public NavigationDrawerFragment mNavigationDrawerFragment;
    TextView texttool;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature has to come before setContentView; Android throws if content is
        // already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.my_activity);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Sets the translucent-status flag and asks for layout behind the status bar, so the
        // content starts at the top edge of the screen.
        attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setAttributes(attributes);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        this.mNavigation = findViewById(R.id.mNavigation);
        this.mDrawer_layout = findViewById(R.id.mDrawer_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The fragment is looked up in my_activity's layout, so setContentView must have run
        // first; setUp links it to the drawer and the toolbar.
        this.mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.mNavigation_drawer_fragment);
        this.mNavigationDrawerFragment.setUp(this.mDrawer_layout, toolbar);
        this.mNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyActivity.this.toggleDrawer(MyActivity.this.mDrawer_layout);
            }
        });
    }

    // Toggles the drawer on the end side
    private void toggleDrawer(DrawerLayout drawerLayout) {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            drawerLayout.openDrawer(Gravity.END);
        }
    }

    @Override
    public void onBackPressed() {
        // A back press while the drawer is open only closes the drawer.
        if (this.mDrawer_layout.isDrawerOpen(Gravity.END)) {
            this.mDrawer_layout.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();
        }
    }
}
