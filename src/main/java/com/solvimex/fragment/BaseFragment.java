package com.solvimex.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.solvimex.activity.BaseActivity;
import com.solvimex.util.Constants;
import com.solvimex.util.Utils;

/**
 * BaseFragment contain the methods that all fragments need
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected final String TAG = getClass().getSimpleName();
    protected ProgressBar pbProgress;
    public long lastClickedTime = 0;

    /**
     * Used to define layout resource
     *
     * @return layout id
     */
    protected abstract int defineLayoutResource();

    /**
     * Inflates with attachToRoot false, because the fragment manager attaches the returned view
     * itself.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(defineLayoutResource(), container, false);
    }

    /**
     * initializeComponent runs after each view creation, so subclasses bind views and listeners
     * there rather than in onCreate.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeComponent(view);
    }

    /**
     * Initialize all the views
     *
     * @param view View to bind attributes
     */
    protected abstract void initializeComponent(View view);

    /**
     * Used to set fragment in local fragment manager for a activity container.
     *
     * @param currentFragment          The fragment which need to hide.
     * @param nextFragment             The fragment which need to show.
     * @param commitAllowingStateLoss: true of commit is allowed
     * @throws ClassCastException    If current activity can not be cast into BaseActivity
     * @throws IllegalStateException If commit is not allowed then throws illegal state exception
     */
    protected boolean addFragment(int container, Fragment currentFragment, Fragment nextFragment, boolean commitAllowingStateLoss)
            throws ClassCastException, IllegalStateException {

        // Returns false without throwing when the fragment is detached. Throws ClassCastException
        // only when the fragment is attached to an activity that is not a BaseActivity.
        boolean addFragment = false;

        if (getActivity() != null) {

            if (getActivity() instanceof BaseActivity) {
                addFragment = ((BaseActivity) getActivity()).addFragment(container, currentFragment, nextFragment, commitAllowingStateLoss);
            } else {
                throw new ClassCastException(BaseActivity.class.getName() + " can not be cast into " + getActivity().getClass().getName());
            }
        }

        return addFragment;
    }

    /**
     * Used to set fragment in local fragment manager for a activity container.
     *
     * @param nextFragment             The fragment which need to show.
     * @param commitAllowingStateLoss: true of commit is allowed
     * @throws ClassCastException    If current activity can not be cast into BaseActivity
     * @throws IllegalStateException If commit is not allowed then throws illegal state exception
     */
    protected boolean replaceFragment(int container, Fragment nextFragment, boolean commitAllowingStateLoss)
            throws ClassCastException, IllegalStateException {
        // Same rules as addFragment: false when detached, ClassCastException for a
        // non-BaseActivity host.
        boolean replaceFragment = false;

        if (getActivity() != null) {

            if (getActivity() instanceof BaseActivity) {
                replaceFragment = ((BaseActivity) getActivity()).replaceFragment(container, nextFragment, commitAllowingStateLoss);
            } else {
                throw new ClassCastException(BaseActivity.class.getName() + " can not be cast into " + getActivity().getClass().getName());
            }
        }

        return replaceFragment;
    }

    /**
     * A click within 1000 ms of the last accepted one returns early and does not update the
     * timestamp. For example, clicks at 0, 600 and 1100 ms accept 0 and 1100. The early return
     * ends only this method.
     */
    @Override
    public void onClick(View v) {
        Utils.hideSoftKeyBoard(getActivity(), v);

        if (SystemClock.elapsedRealtime() - lastClickedTime < Constants.MAX_CLICK_INTERVAL) {
            return;
        }
        lastClickedTime = SystemClock.elapsedRealtime();

    }
}
