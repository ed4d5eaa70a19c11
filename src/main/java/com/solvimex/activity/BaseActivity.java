package com.solvimex.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.solvimex.util.Constants;
import com.solvimex.util.Utils;

/**
 * <h1>BaseActivity</h1>
 * <p>
 * A base class for android activity.
 **/
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Elapsed-realtime milliseconds of the last recorded click, 0 until the first one. Only
     * onClick writes it.
     */
    public long lastClickedTime = 0;

    /**
     * Define layout of the screen.
     *
     * @return layout resource id
     */
    protected abstract int defineLayoutResource();

    /**
     * initialise all UI component and define click listeners etc.
     */
    protected abstract void initializeComponents();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setContentView must run before initializeComponents, because subclasses look up their
        // views there and findViewById returns null before a layout is set.
        super.onCreate(savedInstanceState);
        setContentView(defineLayoutResource());
        initializeComponents();
    }

    /**
     * method to get local instance of fragment manager
     *
     * @return local instance of {@link FragmentManager}
     */
    public FragmentManager getLocalFragmentManager() {
        return getSupportFragmentManager();
    }

    /**
     * add next fragment over the current fragment
     *
     * @param resID                  container id of view in which fragment to be added
     * @param currentFragment        instance of current fragment
     * @param nextFragment           instance of next fragment
     * @param isAllowStateCommitLoss true to commit the transactions within its activity's state saved.
     * @return true if add fragment performed successfully otherwise false
     * @throws IllegalStateException Thrown when Fragment manager's state is saved.
     */
    public boolean addFragment(int resID, Fragment currentFragment, Fragment nextFragment, boolean isAllowStateCommitLoss) throws IllegalStateException {
        boolean isAddFragment = false;
        // If either fragment is null, nothing is committed and false is returned.
        if (currentFragment != null && nextFragment != null) {
            FragmentTransaction fragmentTransaction = getLocalFragmentManager().beginTransaction();
            // The simple class name is used as both the tag and the back-stack name, so two
            // instances of one class share them.
            fragmentTransaction.add(resID, nextFragment, nextFragment.getClass().getSimpleName());
            fragmentTransaction.addToBackStack(nextFragment.getClass().getSimpleName());
            // For a nested fragment the parent is hidden, so the whole host and its children leave
            // the screen under the added one.
            Fragment localCurrentFragment = currentFragment.getParentFragment() != null ? currentFragment.getParentFragment() : currentFragment;
            fragmentTransaction.hide(localCurrentFragment);
            // commit throws IllegalStateException once the state is saved. commitAllowingStateLoss
            // does not, but the change can be lost when the activity is restored.
            if (!isAllowStateCommitLoss)
                fragmentTransaction.commit();
            else
                fragmentTransaction.commitAllowingStateLoss();

            isAddFragment = true;
        }
        return isAddFragment;

    }

    /**
     * replace current fragment with next fragment
     *
     * @param resID            container id of view in which fragment to be replaced
     * @param nextFragment     instance of next fragment
     * @param allowStateLoss   true to commit the transactions within its activity's state saved.
     * @return true if replace fragment performed successfully otherwise false
     * @throws IllegalStateException Thrown when Fragment manager's state is saved.
     */
    public boolean replaceFragment(int resID, Fragment nextFragment, boolean allowStateLoss) throws IllegalStateException {
        boolean isAddFragment = false;
        if (nextFragment != null && getLocalFragmentManager() != null) {
            FragmentTransaction fragmentTransaction = getLocalFragmentManager().beginTransaction();
            // No back-stack entry is added, so back does not bring the replaced fragment back.
            fragmentTransaction.replace(resID, nextFragment, nextFragment.getClass().getSimpleName());
            if (!allowStateLoss)
                fragmentTransaction.commit();
            else
                fragmentTransaction.commitAllowingStateLoss();

            isAddFragment = true;

        }
        return isAddFragment;
    }


    @Override
    public void onClick(View view) {
        // The keyboard is hidden on every click, including those inside the one-second window.
        Utils.hideSoftKeyBoard(this, view);

        // Remember the time of the last click, updated at most once per second
        if (SystemClock.elapsedRealtime() - lastClickedTime < Constants.MAX_CLICK_INTERVAL) {
            // Clicks within 1000 ms keep the old time. Example: clicks at 5000, 5400 and 6100 ms
            // store 5000, keep 5000, then store 6100.
            return;
        }
        lastClickedTime = SystemClock.elapsedRealtime();
    }

}
