// Stand-in for react-native-navigation's NavigationActivity: shows the default splash layout and
// drives the React instance through the application's ReactGateway.
package com.reactnativenavigation;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.reactnativenavigation.react.ReactGateway;

public class NavigationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike react-native-navigation's NavigationActivity, which creates its Navigator here,
        // this stub builds no navigator and only shows the plain white splash view.
        addDefaultSplashLayout();
        getReactGateway().onActivityCreated(this);
    }

    protected void addDefaultSplashLayout() {
        View view = new View(this);
        view.setBackgroundColor(Color.WHITE);
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReactGateway().onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getReactGateway().onActivityPaused(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getReactGateway().onActivityDestroyed(this);
    }

    private ReactGateway getReactGateway() {
        return ((NavigationApplication) getApplication()).getReactGateway();
    }
}
