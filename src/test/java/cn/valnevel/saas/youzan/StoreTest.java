/*
 * Tests of the store bridge module and the browser screen it opens. The module is configured with
 * initConfig and asked to openUrl, which starts YouzanActivity. The tests build that activity from
 * the started intent and then drive its browser: the shadowed WebViewClient and WebChromeClient,
 * the JS bridge, back presses, and the hosting fragment's activity results. Before each test, the
 * SDK's static clientId is cleared so every test starts unconfigured.
 */
package cn.valnevel.saas.youzan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.valnevel.saas.MainActivity;
import cn.valnevel.saas.TestApp;
import cn.valnevel.saas.sjj8.R;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdkx5.YouzanBrowser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private MainActivity main;
    private YTYZWebViewManager store;

    @Before
    public void launch() throws Exception {
        // clientId is a static field of YouzanSDK. Setting it back to null keeps a value left by
        // an earlier test in the same JVM from counting as initialised.
        Field clientId = YouzanSDK.class.getDeclaredField("clientId");
        clientId.setAccessible(true);
        clientId.set(null, null);
        main = TestApp.launch().get();
        store = TestApp.module(YTYZWebViewManager.class);
    }

    private ActivityController<YouzanActivity> openStore() {
        // initConfig has to come first. Without it, openUrl starts no activity and asks JS to log
        // in instead.
        store.initConfig(Arguments.makeNativeMap(JSON.parseObject("{\"clientId\":\"x\"}")));
        store.openUrl(Arguments.makeNativeMap(JSON.parseObject("{\"url\":\"http://127.0.0.1/shop\"}")));
        // Takes the started intent off the shadow's queue and checks that it targets the store
        // screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(YouzanActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, so the fragment and browser
        // exist on return.
        return Robolectric.buildActivity(YouzanActivity.class, intent).setup();
    }

    private static YouzanBrowser browser(Activity activity) {
        return activity.findViewById(R.id.view);
    }

    @Test
    public void openUrlBeforeInitAsksJsForLogin() {
        // openUrl with no prior initConfig sends one requestYZLogin event and starts no activity.
        store.openUrl(Arguments.makeNativeMap(JSON.parseObject("{\"url\":\"http://127.0.0.1/shop\"}")));
        assertEquals(1, TestApp.events("requestYZLogin").size());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theStorePageOpensLoadsAndTurnsOnRefresh() {
        YouzanActivity activity = openStore().get();
        YouzanBrowser browser = browser(activity);
        assertEquals("http://127.0.0.1/shop", shadowOf(browser).getLastLoadedUrl());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe);
        // Until the first page finishes, the toolbar shows the loading text and pull-to-refresh
        // stays off.
        assertEquals(activity.getString(R.string.loading_page), toolbar.getTitle().toString());
        assertFalse(swipe.isEnabled());

        // Finishing the page turns refresh on and replaces the loading title.
        shadowOf(browser).getWebViewClient().onPageFinished(browser, "http://127.0.0.1/shop");
        assertTrue(swipe.isEnabled());
        assertFalse(activity.getString(R.string.loading_page).equals(String.valueOf(toolbar.getTitle())));
    }

    @Test
    public void aPageThatAsksForLoginReachesJs() throws Exception {
        YouzanBrowser browser = browser(openStore().get());
        // The page-side bridge is registered as YouzanJSBridge. Its login call is invoked
        // reflectively, and its work reaches JS only after the main looper runs.
        Object bridge = shadowOf(browser).getJavascriptInterface("YouzanJSBridge");
        java.lang.reflect.Method login = bridge.getClass().getMethod("login");
        login.setAccessible(true);
        login.invoke(bridge);
        ShadowLooper.idleMainLooper();
        assertEquals(1, TestApp.events("requestYZLogin").size());
    }

    @Test
    public void backGoesThroughHistoryBeforeClosing() {
        YouzanActivity activity = openStore().get();
        // With history, back goes one step back and the screen stays open. Without history, back
        // finishes the activity.
        shadowOf(browser(activity)).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(browser(activity)).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(browser(activity)).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updatedLoginInfoReloadsTheOpenStorePage() {
        ActivityController<YouzanActivity> controller = openStore();
        YouzanActivity activity = controller.get();
        // New login info makes the open browser reload once; that work is posted to the main
        // looper.
        store.updateYZLoginInfo(Arguments.makeNativeMap(JSON.parseObject(
                "{\"accessToken\":\"t\",\"cookieKey\":\"k\",\"cookieValue\":\"v\"}")));
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(browser(activity)).getReloadInvocations());

        // Recreated, as after a rotation: still one browser, and the one that reloads.
        activity = controller.recreate().get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        store.updateYZLoginInfo(Arguments.makeNativeMap(JSON.parseObject(
                "{\"accessToken\":\"t\",\"cookieKey\":\"k\",\"cookieValue\":\"v\"}")));
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(browser(activity)).getReloadInvocations());
    }

    @Test
    public void activityResultsGoToTheFileChooserUnlessTheyAreTheLoginCode() {
        YouzanActivity activity = openStore().get();
        YouzanBrowser browser = browser(activity);
        List<Uri[]> chosen = new ArrayList<>();
        // Each delivery to the chooser callback is appended to the list, so its size counts
        // deliveries.
        ValueCallback<Uri[]> callback = chosen::add;
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() {
                return MODE_OPEN;
            }

            public String[] getAcceptTypes() {
                return new String[]{"image/*"};
            }

            public boolean isCaptureEnabled() {
                return false;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }

            public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            }
        };
        // Returning true means the browser takes the chooser request; it must also start an
        // activity for result with the chooser's intent.
        assertTrue(shadowOf(browser).getWebChromeClient().onShowFileChooser(browser, callback, params));
        ShadowActivityResult started = new ShadowActivityResult(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());

        YouzanBrowserFragment fragment = (YouzanBrowserFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // A result with request code 4096 is not passed to the chooser callback, even though a
        // chooser is waiting.
        fragment.onActivityResult(4096, Activity.RESULT_CANCELED, null);
        assertTrue(chosen.isEmpty());
        Uri picture = Uri.parse("content://media/1");
        // A result with the chooser's own request code delivers a one-element array that holds the
        // picked Uri.
        fragment.onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(1, chosen.size());
        assertEquals(picture, chosen.get(0)[0]);
    }

    /** Which intent the chooser started, and with which request code. */
    private static final class ShadowActivityResult {
        final Intent intent;
        final int requestCode;

        ShadowActivityResult(org.robolectric.shadows.ShadowActivity.IntentForResult forResult) {
            intent = forResult.intent;
            // Keeps only the low 16 bits of the request code, because codes started from a
            // fragment carry extra bits above them. For example, 0x10002 becomes 2, the code the
            // fragment itself sees.
            requestCode = forResult.requestCode & 0xffff;
        }
    }
}
