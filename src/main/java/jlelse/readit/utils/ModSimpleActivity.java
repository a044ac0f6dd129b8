/*
 * Provides the base layout for phone screens. onCreate installs a fixed frame with a toolbar,
 * drawer, navigation view and FAB. The setContentView overrides then put each screen's layout
 * inside the content frame instead of replacing the frame. Subclasses must call super.onCreate
 * before their own setContentView, because contentFrame stays null until then. Colours come from
 * the theme engine under ateKey.
 */
package jlelse.readit.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.appthemeengine.Config;

import jlelse.readit.R;

/**
 * The frame around every phone screen: a toolbar, a drawer and a FAB, all off until a screen turns
 * them on, around a content frame that setContentView fills.
 */
public class ModSimpleActivity extends AppCompatActivity {

    /**
     * The theme engine's key for this app's colours.
     */
    protected String ateKey = "light_theme";
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private Toolbar toolbar;
    private FloatingActionButton fab;
    private ViewGroup contentFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass version so that the frame layout itself fills the window. This
        // class's overrides would put it into the content frame, which hasn't been found yet.
        super.setContentView(R.layout.mod_simple_activity);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        // The colour is read only here, so a subclass that changes ateKey must do so before this
        // runs.
        toolbar.setBackgroundColor(Config.primaryColor(this, ateKey));
        // The drawer stays locked closed until a screen enables it, so it can't be swiped open.
        setDrawerEnabled(false);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Removing the old views lets a screen call this again to swap in a whole new layout.
        contentFrame.removeAllViews();
        getLayoutInflater().inflate(layoutResID, contentFrame);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentFrame.removeAllViews();
        contentFrame.addView(view, params);
    }

    public void setToolbarEnabled(boolean enabled) {
        toolbar.setVisibility(enabled ? View.VISIBLE : View.GONE);
        if (enabled) {
            // Only an enabled toolbar becomes the action bar; disabling it just hides it.
            setSupportActionBar(toolbar);
        }
    }

    public void setToolbarSubtitle(String subtitle) {
        toolbar.setSubtitle(subtitle);
    }

    public void setDrawerEnabled(boolean enabled) {
        drawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        if (enabled) {
            // The toggle ties the toolbar's menu icon to the drawer, and syncState makes the icon
            // match the drawer's current state.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open_drawer, R.string.close_drawer);
            drawerLayout.addDrawerListener(toggle);
            toggle.syncState();
        }
    }

    public void setDrawerListener(NavigationView.OnNavigationItemSelectedListener listener) {
        navigationView.setNavigationItemSelectedListener(listener);
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public NavigationView getNavigationView() {
        return navigationView;
    }

    public void setFabEnabled(boolean enabled) {
        fab.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setFabColor(int color) {
        fab.setBackgroundTintList(ColorStateList.valueOf(color));
    }

    public void setFabDrawable(Drawable drawable) {
        fab.setImageDrawable(drawable);
    }

    public void setFabListener(View.OnClickListener listener) {
        fab.setOnClickListener(listener);
    }

    /**
     * Sets the visibility, icon, tint and click handler in one call.
     */
    public void initFab(boolean enabled, Drawable drawable, int color, View.OnClickListener listener) {
        setFabEnabled(enabled);
        setFabDrawable(drawable);
        setFabColor(color);
        setFabListener(listener);
    }

    public int accentColor() {
        // Read from the theme engine under ateKey on every call, so it reflects the current
        // setting.
        return Config.accentColor(this, ateKey);
    }
}
