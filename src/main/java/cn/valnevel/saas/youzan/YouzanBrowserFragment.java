/*
 * The page inside YouzanActivity. It uses the base class's browser, adds a toolbar and
 * pull-to-refresh, and loads the "url" argument once the view exists. SDK events are handled here:
 * login requests go to the bridge module as a broadcast, chooser requests start an activity for a
 * result, state events update the title and the refresh control, and share events open the system
 * share sheet. Activity results come back to the browser as received files or, for request code
 * 4096, as syncNot.
 */
package cn.valnevel.saas.youzan;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.event.AbsStateEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;
import com.youzan.androidsdkx5.YouzanBrowser;

import cn.valnevel.saas.sjj8.R;

public class YouzanBrowserFragment extends BaseBrowserFragment implements SwipeRefreshLayout.OnRefreshListener {

    private YouzanBrowser webBrowser;
    private Toolbar toolbar;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * 事件的订阅，可以定义好不同的 Activity Message Event 进行处理.
     */
    private void subscribeEvents() {
        // When the page needs a login, the request reaches JS through the module's local
        // broadcast.
        webBrowser.subscribe(new AbsAuthEvent() {
            @Override
            public void call(Context context, boolean callToLogin) {
                if (callToLogin) {
                    YTYZWebViewManager.notifyRequestYZLogin(YouzanBrowserFragment.this.getContext());
                }
            }
        });

        // The fragment starts the chooser, so the result comes back to onActivityResult with the
        // same request code.
        webBrowser.subscribe(new AbsChooserEvent() {
            @Override
            public void call(Context context, Intent intent, int requestCode) throws ActivityNotFoundException {
                YouzanBrowserFragment.this.startActivityForResult(intent, requestCode);
            }
        });

        // Puts the page title in the toolbar, stops the refresh spinner and turns on
        // pull-to-refresh, which initViews left off.
        webBrowser.subscribe(new AbsStateEvent() {
            @Override
            public void call(Context context) {
                toolbar.setTitle(webBrowser.getTitle());
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setEnabled(true);
            }
        });

        webBrowser.subscribe(new AbsShareEvent() {
            @Override
            public void call(Context context, GoodsShareModel model) {
                // The description and the link are joined with no separator, so a description
                // "Shoes" and a link "x" give the text "Shoesx".
                String goodsShareText = model.getDesc() + model.getLink();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, goodsShareText);
                intent.putExtra(Intent.EXTRA_SUBJECT, model.getTitle());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType("text/plain");
                YouzanBrowserFragment.this.startActivity(intent);
            }
        });
    }

    public YouzanBrowser getWebBrowser() {
        return webBrowser;
    }

    /**
     * Uses getBrowser, which returns null once the fragment has been destroyed.
     */
    public boolean goBack() {
        return getBrowser().pageGoBack();
    }

    private void initViews(View view) {
        // This must run after the base onCreateView has found the browser, which it has by
        // onViewCreated.
        webBrowser = getBrowser();
        toolbar = view.findViewById(R.id.toolbar);
        swipeRefresh = view.findViewById(R.id.swipe);

        toolbar.setTitle(R.string.loading_page);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(0xff0000ff, 0xffff0000);
        // Pull-to-refresh stays off until the first state event.
        swipeRefresh.setEnabled(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        subscribeEvents();

        // Expects a "url" entry in the arguments, which YouzanActivity copies from its intent
        // extras.
        String url = getArguments().getString("url");
        webBrowser.loadUrl(url);
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads the current page, and the next state event stops the spinner.
        webBrowser.reload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4096 is handled separately from choosers, and any result other than
        // RESULT_OK calls syncNot. Every other code is passed to the browser as a file choice.
        if (4096 == requestCode) {
            if (resultCode != Activity.RESULT_OK) {
                webBrowser.syncNot();
            }
        } else {
            webBrowser.receiveFile(requestCode, data);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_youzan;
    }

    /**
     * The layout must hold a YouzanBrowser with this id, plus the toolbar and swipe views that
     * initViews looks up.
     */
    @Override
    protected int getBrowserViewId() {
        return R.id.view;
    }
}
