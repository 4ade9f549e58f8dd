/*
 * A screen that hosts one YouzanBrowserFragment in its placeholder view and passes its intent
 * extras on as the fragment's arguments. It reloads the browser when a local broadcast with action
 * NAME arrives, which the module sends after new login info is synced. The back key steps back
 * through the browser history before it closes the screen.
 */
package cn.valnevel.saas.youzan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.valnevel.saas.sjj8.R;

public class YouzanActivity extends AppCompatActivity {

  /**
   * The local broadcast action that asks this screen to reload its page.
   */
  public static final String NAME = "YouzanActivity";

  private YouzanBrowserFragment fragment;
  /**
   * Reloads only if the fragment and its browser exist. Before the fragment's view is created, the
   * broadcast is ignored.
   */
  private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (fragment != null && fragment.getWebBrowser() != null) {
        fragment.getWebBrowser().reload();
      }
    }
  };

  @Override
  public void onBackPressed() {
    // Back goes to the previous web page when there is one, and the screen closes only when the
    // browser cannot go back.
    if (fragment != null && fragment.goBack()) {
      return;
    }

    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_placeholder);

    // A recreated activity gets its fragment back from the saved state.
    fragment = (YouzanBrowserFragment) getSupportFragmentManager().findFragmentById(R.id.placeholder);
    if (fragment == null) {
      fragment = new YouzanBrowserFragment();
      // The extras that openUrl put in the intent become the fragment's arguments, and the
      // fragment reads "url" from them.
      fragment.setArguments(getIntent().getExtras());
      FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
      fragmentTransaction.add(R.id.placeholder, fragment);
      fragmentTransaction.commit();
    }

    // Registered on every onCreate and removed in onDestroy, so each instance of the screen
    // listens only while it exists.
    LocalBroadcastManager.getInstance(this).registerReceiver(reloadReceiver, new IntentFilter(NAME));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    LocalBroadcastManager.getInstance(this).unregisterReceiver(reloadReceiver);
  }
}
