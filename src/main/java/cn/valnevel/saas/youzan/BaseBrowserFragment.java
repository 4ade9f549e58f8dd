/*
 * A fragment that inflates the layout a subclass chooses, finds the YouzanBrowser in it by the id
 * the subclass chooses, and passes lifecycle calls on to it. The browser is paused and resumed
 * with the fragment and destroyed when the view goes. getBrowser returns it only between
 * onCreateView and onDestroy.
 */
package cn.valnevel.saas.youzan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

import com.youzan.androidsdkx5.YouzanBrowser;

/**
 * 基础的浏览器页面，{@link YouzanBrowser} 管理
 */
public abstract class BaseBrowserFragment extends Fragment {
    private YouzanBrowser browser;

    /**
     * Set true in onCreateView and false in onDestroy, so getBrowser can return null after the
     * fragment is destroyed.
     */
    private boolean attached;

    /**
     * @return 资源 ID
     */
    protected abstract @LayoutRes
    int getLayoutResId();

    /**
     * @return 使用浏览器的 view id
     */
    protected abstract @IdRes
    int getBrowserViewId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If a browser from an earlier view is still held, it is destroyed before a new layout
        // replaces it.
        if (null != browser) {
            browser.destroy();
        }
        View root = inflater.inflate(getLayoutResId(), container, false);
        // The id must point to a YouzanBrowser in the inflated layout, because the result is
        // assigned to a field of that type.
        browser = root.findViewById(getBrowserViewId());
        attached = true;
        return root;
    }

    @Override
    public void onDestroyView() {
        // The browser is destroyed and the field cleared, so a later onCreateView does not destroy
        // it a second time.
        if (null != browser) {
            browser.destroy();
            browser = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        attached = false;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This needs a browser from onCreateView, and it is paused after the fragment's own pause.
        browser.onPause();
    }

    @Override
    public void onResume() {
        // The browser resumes before the fragment does.
        browser.onResume();
        super.onResume();
    }

    public YouzanBrowser getBrowser() {
        return attached ? browser : null;
    }
}
