// Stand-in for the Youzan store SDK's YouzanBrowser (a sign-in and shop service, not rebuilt): a
// WebView that keeps the subscribed events and fires them from its own clients. The state event
// fires when a page finishes; pages call window.YouzanJSBridge.login() to ask for login and
// .share(title, desc, link) to share; a file chooser fires the chooser event.
package com.youzan.androidsdkx5;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.event.AbsStateEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;

public class YouzanBrowser extends WebView {
    private static final int REQUEST_CODE_FILE_CHOOSER = 0x1001;

    private AbsAuthEvent authEvent;
    private AbsChooserEvent chooserEvent;
    private AbsStateEvent stateEvent;
    private AbsShareEvent shareEvent;
    private ValueCallback<Uri[]> filePathCallback;

    public YouzanBrowser(Context context) {
        this(context, null);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (stateEvent != null) {
                    stateEvent.call(getContext());
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback,
                                             FileChooserParams params) {
                if (chooserEvent == null) {
                    return false;
                }
                filePathCallback = callback;
                chooserEvent.call(getContext(), params.createIntent(), REQUEST_CODE_FILE_CHOOSER);
                return true;
            }
        });
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void login() {
                post(() -> {
                    if (authEvent != null) {
                        authEvent.call(getContext(), true);
                    }
                });
            }

            @JavascriptInterface
            public void share(String title, String desc, String link) {
                post(() -> {
                    if (shareEvent != null) {
                        shareEvent.call(getContext(), new GoodsShareModel(title, desc, link));
                    }
                });
            }
        }, "YouzanJSBridge");
    }

    public void subscribe(AbsAuthEvent event) {
        authEvent = event;
    }

    public void subscribe(AbsChooserEvent event) {
        chooserEvent = event;
    }

    public void subscribe(AbsStateEvent event) {
        stateEvent = event;
    }

    public void subscribe(AbsShareEvent event) {
        shareEvent = event;
    }

    /**
     * Goes one page back when there is one; false when the history is at its start.
     */
    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    /**
     * The login was not completed: the page stays as a guest's, nothing is synced.
     */
    public void syncNot() {
    }

    /**
     * Hands a file chooser's result to the page that asked for it.
     */
    public void receiveFile(int requestCode, Intent data) {
        if (filePathCallback == null) {
            return;
        }
        Uri uri = data == null ? null : data.getData();
        filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        filePathCallback = null;
    }
}
