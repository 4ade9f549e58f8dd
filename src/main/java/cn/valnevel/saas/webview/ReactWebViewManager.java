/*
 * Each JS view gets a native WebView with JavaScript and DOM storage switched on. A WebViewClient
 * turns page start, finish, main-frame errors and link navigations into events, and a bridge
 * object is added under BRIDGE_NAME. Every event goes through dispatchEvent to the UI manager's
 * event dispatcher, and the exported constants map native event names to JS prop names. The three
 * loading events share one payload built by createEvent, and the native view is destroyed when JS
 * drops it.
 */
package cn.valnevel.saas.webview;

import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.Event;

import java.util.Map;

import cn.valnevel.saas.webview.event.ShouldOverrideUrlLoadingEvent;
import cn.valnevel.saas.webview.event.TopLoadingErrorEvent;
import cn.valnevel.saas.webview.event.TopLoadingFinishEvent;
import cn.valnevel.saas.webview.event.TopLoadingStartEvent;
import cn.valnevel.saas.webview.event.TopMessageEvent;

/**
 * A WebView for JS: the `source` prop loads a `uri` or an `html` string; page loads, errors,
 * navigations and messages the page posts through `window.ReactNativeWebView.postMessage` come back
 * as events.
 */
public class ReactWebViewManager extends SimpleViewManager<WebView> {

    private static final String REACT_CLASS = "RCTWebView";
    /**
     * The property name under which page scripts find the bridge object on window.
     */
    private static final String BRIDGE_NAME = "ReactNativeWebView";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected WebView createViewInstance(final ThemedReactContext reactContext) {
        final WebView webView = new WebView(reactContext);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The start event carries loading true; the finish and error events carry false.
                dispatchEvent(view, new TopLoadingStartEvent(view.getId(), createEvent(view, url, true)));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dispatchEvent(view, new TopLoadingFinishEvent(view.getId(), createEvent(view, url, false)));
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                WritableMap event = createEvent(view, failingUrl, false);
                event.putInt("code", errorCode);
                event.putString("description", description);
                dispatchEvent(view, new TopLoadingErrorEvent(view.getId(), event));
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    // getDescription returns a CharSequence, so String.valueOf turns it into the
                    // string the event stores.
                    onReceivedError(view, error.getErrorCode(), String.valueOf(error.getDescription()),
                            request.getUrl().toString());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                dispatchEvent(view, new ShouldOverrideUrlLoadingEvent(view.getId(), url));
                // Returning false lets the WebView load the url itself; JS only learns of the
                // navigation and cannot stop it from here.
                return false;
            }
        });
        webView.addJavascriptInterface(new Object() {
            // Only methods with this annotation are visible to page scripts; WebView calls them on
            // a background thread, not the UI thread.
            @JavascriptInterface
            public void postMessage(String message) {
                dispatchEvent(webView, new TopMessageEvent(webView.getId(), message));
            }
        }, BRIDGE_NAME);
        return webView;
    }

    @ReactProp(name = "source")
    public void setSource(WebView view, ReadableMap source) {
        // A null source leaves whatever page is loaded in place.
        if (source == null) {
            return;
        }
        if (source.hasKey("html")) {
            // html takes priority over uri when both keys are present.
            String baseUrl = source.hasKey("baseUrl") ? source.getString("baseUrl") : "";
            view.loadDataWithBaseURL(baseUrl, source.getString("html"), "text/html", "UTF-8", null);
        } else if (source.hasKey("uri")) {
            String uri = source.getString("uri");
            // Setting the prop again to the url already shown does not reload, so a re-render with
            // the same source keeps the page's state.
            if (!uri.equals(view.getUrl())) {
                view.loadUrl(uri);
            }
        }
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        // Each native event name is mapped to the JS callback prop it reaches, for example
        // topLoadingStart to onLoadingStart.
        builder.put("topLoadingStart", MapBuilder.of("registrationName", "onLoadingStart"));
        builder.put("topLoadingFinish", MapBuilder.of("registrationName", "onLoadingFinish"));
        builder.put("topLoadingError", MapBuilder.of("registrationName", "onLoadingError"));
        builder.put("topMessage", MapBuilder.of("registrationName", "onMessage"));
        builder.put("shouldOverrideUrlLoading", MapBuilder.of("registrationName", "onShouldOverrideUrlLoading"));
        return builder.build();
    }

    @Override
    public void onDropViewInstance(WebView view) {
        super.onDropViewInstance(view);
        // destroy runs after the base class has let go of the view; the WebView must not be used
        // after this.
        view.destroy();
    }

    /**
     * The payload uses the view id as target, plus the url and loading flag; the title and
     * back/forward state are read from the view at dispatch time.
     */
    private static WritableMap createEvent(WebView view, String url, boolean loading) {
        WritableMap event = Arguments.createMap();
        event.putDouble("target", view.getId());
        event.putString("url", url);
        event.putBoolean("loading", loading);
        event.putString("title", view.getTitle());
        event.putBoolean("canGoBack", view.canGoBack());
        event.putBoolean("canGoForward", view.canGoForward());
        return event;
    }

    private static void dispatchEvent(WebView view, Event event) {
        // The view's context is the ThemedReactContext it was created with, which gives access to
        // the UI manager module.
        ThemedReactContext reactContext = (ThemedReactContext) view.getContext();
        reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(event);
    }
}
