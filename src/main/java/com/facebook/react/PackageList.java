package com.facebook.react;

import android.app.Application;

import com.facebook.react.shell.MainReactPackage;
import com.valrevio.clickread.ClickReadPackage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's list of linked React Native packages: the core package and the linked libraries.
 */
public class PackageList {
    private final Application application;

    public PackageList(Application application) {
        this.application = application;
    }

    public List<ReactPackage> getPackages() {
        return new ArrayList<>(Arrays.<ReactPackage>asList(
                new MainReactPackage(),
                new ClickReadPackage()));
    }
}
