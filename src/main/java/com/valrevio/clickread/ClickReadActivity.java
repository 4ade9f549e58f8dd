/*
 * Starts the book reader from an intent; the extras it relies on are the book and the bought flag
 * that RNYtClickreadModule.openBook puts there.
 */
package com.valrevio.clickread;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The book screen: holds one ClickReadFragment whose arguments are the intent's extras.
 */
public class ClickReadActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment by itself; adding another
        // here would stack a second copy.
        if (savedInstanceState == null) {
            ClickReadFragment fragment = new ClickReadFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
