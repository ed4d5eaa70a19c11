/*
 * Shows an about screen: the version line is filled from the installed package's versionName, and
 * taps on the support-email and website labels become outgoing intents. Each time the screen is
 * built or shown again, it sets the home screen's tab layout, toolbar title and save icon. Taps
 * reach onClick because both labels register this fragment as their listener. The email path
 * prefers a client chosen by package or activity name, and shows a snackbar when no app can take
 * the intent.
 */
package com.solvimex.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.solvimex.R;
import com.solvimex.activity.HomeActivity;
import com.solvimex.util.Utils;

import java.util.List;

public class AboutUsFragment extends BaseFragment {

    @Override
    protected int defineLayoutResource() {
        return R.layout.fragment_about_us;
    }

    @Override
    protected void initializeComponent(View view) {
        TextView tvSupportEmail = view.findViewById(R.id.fragment_about_us_tvSupportEmail);
        TextView tvWebsite = view.findViewById(R.id.fragment_about_us_tvWebsite);
        TextView tvVersion = view.findViewById(R.id.fragment_about_us_tvVersion);
        try {
            if (getActivity() != null && getActivity().getPackageManager() != null) {
                tvVersion.setText(getString(R.string.copyright_with_version, "" + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The casts assume the host is HomeActivity. The same three calls come again in
        // onHiddenChanged because a fragment shown again after being hidden gets that callback,
        // not initializeComponent.
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).hideOrShowTabLayout(true);
            ((HomeActivity) getActivity()).setToolbar(getString(R.string.title_about_us), false);
            ((HomeActivity) getActivity()).setSaveIconVisibility(false);
        }

        tvSupportEmail.setOnClickListener(this);
        tvWebsite.setOnClickListener(this);
    }

    private void sendEmail(View mView) {

        String[] TO = {getString(R.string.support_email_id)};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType(getString(R.string.text_plain));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        if (getActivity() != null) {
            PackageManager pm = getActivity().getPackageManager();
            List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
            // Every activity that can take the send intent is checked; when several pass the name
            // test, the last one in the list is kept. setClassName then pins the intent to it, so
            // no chooser appears. With no match the system picks the handler.
            ResolveInfo best = null;
            // Prefer the Gmail client when it is installed
            for (final ResolveInfo info : matches)
                if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                    best = info;
            if (best != null)
                emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
            try {
                // ActivityNotFoundException means no installed app handles the intent; it is shown
                // as a snackbar anchored on the tapped view.
                startActivity(emailIntent);
            } catch (ActivityNotFoundException ex) {
                Utils.showSnackBar(getActivity(), mView, getString(R.string.no_email_client_error), "", "", null);
            }
        }
    }

    private void openBrowser() {

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.company_url)));
        startActivity(browserIntent);
    }

    @Override
    public void onClick(View v) {
        // super.onClick hides the keyboard and, once the click interval has passed, records the
        // click time.
        super.onClick(v);
        Utils.hideSoftKeyBoard(getActivity(), v);

        switch (v.getId()) {

            case R.id.fragment_about_us_tvSupportEmail:
                sendEmail(v);
                break;

            case R.id.fragment_about_us_tvWebsite:
                openBrowser();
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Only acts when the fragment becomes visible, restoring this screen's tab layout, title
        // and save icon state.
        if (!hidden && getActivity() != null) {
            ((HomeActivity) getActivity()).hideOrShowTabLayout(true);
            ((HomeActivity) getActivity()).setToolbar(getString(R.string.title_about_us), false);
            ((HomeActivity) getActivity()).setSaveIconVisibility(false);
        }
    }
}
