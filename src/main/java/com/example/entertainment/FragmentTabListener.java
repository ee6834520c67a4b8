/*
 * Ties an action-bar tab to one MyFragment shown under a tag in android.R.id.content. The
 * constructor finds a fragment already registered under that tag and detaches it if it is
 * attached. Selecting the tab sets the shared EntainmentMainActivity.category to the tag. It then
 * either creates the fragment, sending an HTTP request for that category first, or re-attaches the
 * kept instance. Unselecting detaches the fragment, and reselecting only shows a short toast.
 */
package com.example.entertainment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class FragmentTabListener implements ActionBar.TabListener {
    final EntainmentMainActivity activity;
    /**
     * Stays null until the first selection unless the constructor found one by tag. After that,
     * the same instance is attached and detached rather than created again.
     */
    private MyFragment fragment;
    private final Bundle args;
    private final Class fragmentClass;
    private final String tag;
    private final SlidingFragmentActivity slidingActivity;

    public FragmentTabListener(EntainmentMainActivity activity, SlidingFragmentActivity host, String tag, Class clazz) {
        this(activity, host, tag, clazz, null);
    }

    public FragmentTabListener(EntainmentMainActivity activity, SlidingFragmentActivity host, String tag, Class clazz, Bundle bundle) {
        this.activity = activity;
        slidingActivity = host;
        this.tag = tag;
        fragmentClass = clazz;
        args = bundle;
        Log.d(tag, "TabListener constaction");
        FragmentManager fragmentManager = slidingActivity.getSupportFragmentManager();
        String fragmentTag = this.tag;
        // Finding the fragment by tag lets onTabSelected re-attach that instance instead of adding
        // a second fragment under the same tag.
        fragment = (MyFragment) fragmentManager.findFragmentByTag(fragmentTag);

        // Detach a fragment left over from a previous state
        if (fragment != null && !fragment.isDetached()) {
            FragmentTransaction transaction = slidingActivity.getSupportFragmentManager().beginTransaction();
            transaction.detach(fragment);
            transaction.commit();
        }
    }

    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        Toast.makeText(slidingActivity, "已经在该页", Toast.LENGTH_SHORT).show();
    }

    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        Log.d("MainActivity", "TabListener onTabSelected ");
            EntainmentMainActivity.category = this.tag;
        if (fragment == null) {
            // The request is sent only when the fragment is first created; later selections
            // re-attach it without fetching again.
            activity.sendHttpRequest(this.tag);
            Log.d("MainActivity", "TabListener onTabSelected mFragment = =null tag =" + this.tag);
                fragment = (MyFragment)MyFragment.instantiate(slidingActivity, fragmentClass.getName(), args);
            // Added through the transaction the action bar passes in, which the action bar
            // commits, so there is no commit here.
            ft.add(android.R.id.content, fragment, tag);
        } else {
            EntainmentMainActivity.category = this.tag;
            ft.attach(fragment);
            Log.d("MainActivity", "TabListener onTabSelected mFragment!=null tag =" + this.tag);
        }
    }

    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        if (fragment != null) {
            Log.d("MainActivity", "TabListener mFragment!=null onTabUnselected tag =" + this.tag);
            ft.detach(fragment);
        } else {
            Log.d("MainActivity", "TabListener mFragment==null  no need detach onTabUnselected tag =" + this.tag);
        }
    }
}
