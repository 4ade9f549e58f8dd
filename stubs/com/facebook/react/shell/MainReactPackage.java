// Stand-in for React Native's core package. Its modules (networking, images, timers ...) serve the
// JavaScript engine, which does not run here, so it contributes none.
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

public class MainReactPackage implements ReactPackage {
}
