/*
 * The overlay is a full-screen frame added straight to the activity's decor view, on top of the
 * content view. Visibility is its only state: GONE while closed, VISIBLE while open. It consumes
 * every touch that reaches it, so while open nothing underneath receives touches. Buttons sit in
 * one vertical column, and ignoredViews holds the areas where a tap does not close it.
 */
package com.example.recovery.datarecovery.SlideMenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Slide menu laid over the activity it is built for. A tap on an item runs its action and closes
 * the menu; a tap elsewhere closes it too, unless it falls on an ignored view.
 */
public class ResideMenu extends FrameLayout {
    private final LinearLayout itemLayout;
    private final List<View> ignoredViews = new ArrayList<>();

    public ResideMenu(Activity activity) {
        super(activity);
        // An ARGB colour with alpha CC gives a translucent black that keeps the screen behind it
        // visible.
        setBackgroundColor(Color.parseColor("#CC000000"));
        // Starts closed, so it takes no touches until openMenu.
        setVisibility(GONE);
        itemLayout = new LinearLayout(activity);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        // CENTER_VERTICAL with START places the button column at the middle of the leading edge.
        // The overlay itself then goes into the decor view at full size.
        addView(itemLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL | Gravity.START));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addMenuItem(String title, final OnClickListener action) {
        Button item = new Button(getContext());
        item.setText(title);
        // The wrapper runs the caller's action first and then closes the menu. If the action
        // throws, the menu stays open.
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.onClick(v);
                closeMenu();
            }
        });
        itemLayout.addView(item);
    }

    public void openMenu(int direction) {
        setVisibility(VISIBLE);
        // Puts the overlay in front of any views added to the decor view after it.
        bringToFront();
    }

    public void closeMenu() {
        setVisibility(GONE);
    }

    public void addIgnoredView(View view) {
        ignoredViews.add(view);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !isInIgnoredView(event))
            closeMenu();
        return true;
    }

    /**
     * Compares the event's raw coordinates with each ignored view's global visible rect, reusing
     * one Rect, and stops at the first hit. With no ignored views, every up closes the menu.
     */
    private boolean isInIgnoredView(MotionEvent event) {
        Rect rect = new Rect();
        for (View view : ignoredViews) {
            view.getGlobalVisibleRect(rect);
            if (rect.contains((int) event.getRawX(), (int) event.getRawY()))
                return true;
        }
        return false;
    }
}
