/*
 * Shows one fragment at a time in main_fragment and lays a ResideMenu over the window. The menu's
 * two items each replace that fragment with a new home or settings fragment. getResideMenu hands
 * the menu out; the tests use it to reach the menu items.
 */
package com.example.recovery.datarecovery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.recovery.datarecovery.SlideMenu.ResideMenu;
import com.example.recovery.datarecovery.fragment.HomeFragment;
import com.example.recovery.datarecovery.fragment.SettingsFragment;

/**
 * Fragment home: HomeFragment first, and a slide menu that switches between home and settings.
 */
public class Main4Activity extends AppCompatActivity {
    private ResideMenu resideMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main4);
        resideMenu = new ResideMenu(this);
        // Items are added as children 0 and 1 of the menu's button column in this order. The tests
        // tap child 1 to reach settings.
        resideMenu.addMenuItem("首页", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(new HomeFragment());
            }
        });
        resideMenu.addMenuItem("设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(new SettingsFragment());
            }
        });
        // This runs only on a first start. After a recreation the fragment manager restores the
        // previous fragment, and a new home fragment here would replace it.
        if (savedInstanceState == null)
            changeFragment(new HomeFragment());
    }

    private void changeFragment(Fragment fragment) {
        // replace removes whatever fragment the container holds. commit is asynchronous, so the
        // swap takes effect on a later main-loop pass, which is why the tests idle the looper
        // after a tap.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).commit();
    }

    public ResideMenu getResideMenu() {
        return resideMenu;
    }
}
