/*
 * Builds and shows the app's modal dialogs from one shared singleton: a generic message dialog
 * with one or two buttons, a share chooser that hands a status text to Facebook, Google+, WhatsApp
 * or an email app, an event-details popup that can load its event from the database, and two
 * dialogs for picking or typing a contact. Each show method creates a new Dialog on the caller's
 * context, centers it at full width and wrap-content height, wires its click handlers and shows
 * it. Every click handler in every dialog reads and writes the same lastClickedTime, so an
 * accepted tap in one dialog also blocks taps in any other until Constants.MAX_CLICK_INTERVAL has
 * passed. Results go back through the three listener interfaces at the end; the share, event,
 * select-contact and add-manually dialogs are kept in fields so their private dismiss helpers can
 * close them and clear the reference.
 */
package com.solvimex.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvimex.SolviMexApp;
import com.solvimex.R;
import com.solvimex.activity.BaseActivity;
import com.solvimex.activity.HomeActivity;
import com.solvimex.adapter.ShowContactDetailsAdapter;
import com.solvimex.model.EventContactModel;
import com.solvimex.model.EventModel;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.plus.PlusShare;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton with a private constructor, so the dialog fields and the shared click timestamp below
 * exist once per process and are shared by every screen that calls it.
 */
public class DisplayDialog {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static DisplayDialog ourInstance = new DisplayDialog();
    /**
     * Each field holds the most recently shown dialog of one kind; a new show call overwrites it
     * without closing the previous one, and the matching dismiss helper sets it back to null.
     */
    private Dialog mShareDialog, mEventDetailsDialog, mSelectContactDialog, mAddManuallyDialog;
    /**
     * Time in SystemClock.elapsedRealtime milliseconds of the last accepted tap in any dialog;
     * starting at zero lets the first tap through once the device has been up longer than
     * MAX_CLICK_INTERVAL.
     */
    private long lastClickedTime = 0;

    private DisplayDialog() {
    }

    public static DisplayDialog getInstance() {
        return ourInstance;
    }

    /**
     * Shows a one-off message dialog and reports which button was pressed through
     * mDialogButtonListener; title, strPositiveBtn and (when isNegativeBtn is true) strNegativeBtn
     * are trimmed, so they must be non-null even when hidden or left at the default.
     */
    public void displayDialog(final Context mContext, String title, String msg, String strPositiveBtn, String strNegativeBtn, boolean isTitle, boolean isNegativeBtn, final DialogButtonListener mDialogButtonListener) {

        // The context is cast to Activity before the finishing check, so callers must pass an
        // Activity; a null or finishing one makes the call a silent no-op.
        if (mContext == null || ((Activity) mContext).isFinishing())
            return;

        // TextUtils.isEmpty covers both null and "", so a missing message still yields a readable
        // dialog with the generic error text.
        if (TextUtils.isEmpty(msg))
            msg = mContext.getString(R.string.alert_some_error);

        // Kept in a local rather than a field, so only this dialog's own buttons can close it.
        final Dialog mDialog = new Dialog(mContext, R.style.StyleCommonDialog);
        if (mDialog != null && mDialog.getWindow() != null) {
            WindowManager.LayoutParams wlmp = mDialog.getWindow().getAttributes();
            wlmp.gravity = Gravity.CENTER;
            wlmp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wlmp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mDialog.getWindow().setAttributes(wlmp);
        }

        // Back presses and outside taps are ignored, so the dialog only closes through a button,
        // and the listener always hears how it was closed.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_common_dialog);

        TextView tvTitle = mDialog.findViewById(R.id.common_dialog_tvTitle);
        TextView tvMsg = mDialog.findViewById(R.id.common_dialog_tvMsg);
        TextView btnPositive = mDialog.findViewById(R.id.common_dialog_btnPositive);
        TextView btnNegative = mDialog.findViewById(R.id.common_dialog_btnNegative);

        // trim runs before the isTitle check, which is why a null title fails even when the title
        // is going to be hidden.
        tvTitle.setText(title.trim());
        tvMsg.setText(msg.trim());

        if (isTitle)
            tvTitle.setVisibility(View.VISIBLE);
        else
            tvTitle.setVisibility(View.GONE);

        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideSoftKeyBoard(mContext, v);

                // A tap is accepted only when at least MAX_CLICK_INTERVAL ms have passed since the
                // last accepted tap; rejected taps leave the timestamp alone, so a burst of taps
                // counts from the first accepted one and the dialog stays open to be tapped again.
                if ((SystemClock.elapsedRealtime() - lastClickedTime) >= Constants.MAX_CLICK_INTERVAL) {
                    lastClickedTime = SystemClock.elapsedRealtime();
                    // Dismiss the dialog
                    mDialog.dismiss();
                    mDialogButtonListener.onPositiveButtonClicked();
                }
            }
        });

        // A blank label such as "  " keeps the button text defined in the layout instead of
        // showing an empty button.
        if (!TextUtils.isEmpty(strPositiveBtn.trim()))
            btnPositive.setText(strPositiveBtn.trim());

        // With isNegativeBtn false the button is set to GONE and gets no listener, so
        // onNegativeButtonClicked can never fire for that dialog.
        if (isNegativeBtn) {
            btnNegative.setVisibility(View.VISIBLE);
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.hideSoftKeyBoard(mContext, v);

                    if ((SystemClock.elapsedRealtime() - lastClickedTime) >= Constants.MAX_CLICK_INTERVAL) {
                        lastClickedTime = SystemClock.elapsedRealtime();
                        // Dismiss the dialog
                        mDialog.dismiss();
                        mDialogButtonListener.onNegativeButtonClicked();
                    }
                }
            });

            // Same rule as the positive label: blank text keeps the layout's default wording.
            if (!TextUtils.isEmpty(strNegativeBtn.trim()))
                btnNegative.setText(strNegativeBtn.trim());
        } else {
            btnNegative.setVisibility(View.GONE);
        }

        mDialog.show();
    }

    /**
     * Shows the share chooser; each option closes the chooser first and then shares the
     * R.string.status_update text through its own channel, while the cross button only closes it.
     */
    public void showShareDialog(final Context mContext) {

        if (mContext == null)
            return;

        // Replaces any earlier share dialog reference; unlike the message dialog this one can be
        // cancelled with back or an outside tap.
        mShareDialog = new Dialog(mContext, R.style.StyleCommonDialog);
        mShareDialog.setContentView(R.layout.dialog_share);
        if (mShareDialog != null && mShareDialog.getWindow() != null) {
            WindowManager.LayoutParams wlmp = mShareDialog.getWindow().getAttributes();
            wlmp.gravity = Gravity.CENTER;
            wlmp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wlmp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mShareDialog.getWindow().setAttributes(wlmp);
            mShareDialog.setCancelable(true);
            mShareDialog.setCanceledOnTouchOutside(true);
        }

        final LinearLayout llFacebook = mShareDialog.findViewById(R.id.dialog_share_llFacebook);
        final LinearLayout llGoogle = mShareDialog.findViewById(R.id.dialog_share_llGoogle);
        final LinearLayout llWhatsapp = mShareDialog.findViewById(R.id.dialog_share_llWhatsapp);
        final LinearLayout llEmail = mShareDialog.findViewById(R.id.dialog_share_llEmail);
        final ImageView ivCross = mShareDialog.findViewById(R.id.dialog_share_ivCross);

        llFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {
                Utils.hideSoftKeyBoard(mContext, mView);

                if ((SystemClock.elapsedRealtime() - lastClickedTime) >= Constants.MAX_CLICK_INTERVAL) {
                    lastClickedTime = SystemClock.elapsedRealtime();
                    // The chooser is closed before shareOnFacebook opens the share UI; the same
                    // order is used by the other three options.
                    dismissShareOptionDialog();
                    shareOnFacebook(mContext.getString(R.string.status_update), mContext);
                }
            }
        });

        llGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {
                Utils.hideSoftKeyBoard(mContext, mView);

                if ((SystemClock.elapsedRealtime() - lastClickedTime) >= Constants.MAX_CLICK_INTERVAL) {
                    lastClickedTime = SystemClock.elapsedRealtime();
                    dismissShareOptionDialog();
                    shareOnGooglePlus(mContext.getString(R.string.status_update), mContext);
                }
            }
        });

        llWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {
                Utils.hideSoftKeyBoard(mContext, mView);

                if ((SystemClock.elapsedRealtime() - lastClickedTime) >= Constants.MAX_CLICK_INTERVAL) {
                    lastClickedTime = SystemClock.elapsedRealtime();
                    dismissShareOptionDialog();
                    shareOnWhatsApp(mContext, mContext.getString(R.string.status_update));
                }
            }
        });

        llEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {
                Utils.hideSoftKeyBoard(mContext, mView);

                if ((SystemClock.elapsedRealtime() - lastClickedTime) >= Constants.MAX_CLICK_INTERVAL) {
                    lastClickedTime = SystemClock.elapsedRealtime();
                    dismissShareOptionDialog();
                    shareOnGmail(mContext, mContext.getString(R.string.status_update), mView);
                }
            }
        });

        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {
                Utils.hideSoftKeyBoard(mContext, mView);

                if ((SystemClock.elapsedRealtime() - lastClickedTime) >= Constants.MAX_CLICK_INTERVAL) {
                    lastClickedTime = SystemClock.elapsedRealtime();
                    dismissShareOptionDialog();
                }
            }
        });

        // The isShowing guard matters only if the dialog was already shown; a freshly built one
        // always passes and is shown.
        if (mShareDialog != null && !mShareDialog.isShowing())
            mShareDialog.show();
    }

    /**
     * Posts a link to the company URL with the text as its quote; the context is cast to
     * HomeActivity, so this option only works when the chooser was opened from that screen.
     */
    private void shareOnFacebook(String text, Context mContext) {

        ShareLinkContent content = new ShareLinkContent.Builder()
                .setQuote(text)
                .setContentUrl(Uri.parse(mContext.getString(R.string.company_url)))
                .build();
        ShareDialog.show((HomeActivity) mContext, content);
    }

    /**
     * Builds a Google+ share intent for plain text and starts it for a result with request code 0,
     * which requires the context to be a BaseActivity.
     */
    private void shareOnGooglePlus(String text, Context mContext) {

        Intent shareIntent = new PlusShare.Builder(mContext)
                .setType(mContext.getString(R.string.text_plain))
                .setText(text)
                .getIntent();

        ((BaseActivity) mContext).startActivityForResult(shareIntent, 0);
    }

    /**
     * Looks up an app whose package or activity name contains "whatsapp"; when none is installed,
     * a long toast is shown instead of starting anything.
     */
    private void shareOnWhatsApp(Context mContext, String text) {

        Intent shareIntent = getShareIntent(mContext, "whatsapp", mContext.getString(R.string.app_name), text);
        if (shareIntent != null) {
            mContext.startActivity(shareIntent);
        } else {
            Toast.makeText(mContext, "Not any app found to open " + mContext.getString(R.string.whatsApp), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns a text/plain ACTION_SEND intent aimed at the first installed handler whose
     * lowercased package or activity name contains type, or null when no handler matches or the
     * system reports none; type must already be lowercase because only the candidate names are
     * lowercased.
     */
    private Intent getShareIntent(Context mContext, String type, String subject, String text) {
        boolean found = false;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");

        // Lists every activity that can receive a plain-text send, in the order the package
        // manager returns them.
        List<ResolveInfo> resInfo = mContext.getPackageManager().queryIntentActivities(share, 0);

        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                // For type "whatsapp", a handler in package "com.whatsapp" matches on its package
                // name even when its activity class name does not contain the word.
                if (info.activityInfo.packageName.toLowerCase().contains(type) || info.activityInfo.name.toLowerCase().contains(type)) {
                    share.putExtra(Intent.EXTRA_SUBJECT, subject);
                    share.putExtra(Intent.EXTRA_TEXT, text);
                    share.setPackage(info.activityInfo.packageName);

                    // For WhatsApp the intent is pinned to the exact activity found and started in
                    // a new task without history, so the share screen opens directly and is not
                    // kept on the back stack.
                    if (type.equals("whatsapp")) {
                        share.setType(mContext.getString(R.string.text_plain));
                        share.putExtra(Intent.EXTRA_TEXT, text);
                        ComponentName name = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                        share.addCategory(Intent.CATEGORY_LAUNCHER);
                        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
                        share.setComponent(name);
                    }
                    // break makes the first match win; any later matching handlers are ignored.
                    found = true;
                    break;
                }
            }
            // found stays false when handlers exist but none matched, which also yields null.
            if (!found) {
                return null;
            }
            return share;
        } else {
            return null;
        }
    }

    /**
     * Sends the text by email, preferring a Gmail activity when one is installed and otherwise
     * leaving the system to pick a handler for the send intent.
     */
    private void shareOnGmail(Context mContext, String text, View mView) {

        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.app_name));
        emailIntent.putExtra(Intent.EXTRA_TEXT, text);

        final PackageManager pm = mContext.getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
        ResolveInfo best = null;
        // There is no break here, so when several activities match, the last one in the list
        // becomes best, the opposite of getShareIntent's first-match rule.
        for (final ResolveInfo info : matches)
            if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                best = info;
        // Setting an explicit class turns the intent into a direct launch of that one activity;
        // without a match it stays implicit.
        if (best != null)
            emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);

        // If no activity can take the intent, the failure is shown as a snackbar anchored on the
        // tapped view instead of crashing.
        try {
            mContext.startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            Utils.showSnackBar(mContext, mView, mContext.getString(R.string.no_email_client_error), "", "", null);
        }
    }

    /**
     * Only a dialog that is currently showing is dismissed and cleared; one closed by back or an
     * outside tap keeps its reference until the next show call replaces it.
     */
    private void dismissShareOptionDialog() {
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
            mShareDialog = null;
        }
    }

    /**
     * Shows one event's title, date, time, description and contacts; a non-zero eventId reloads
     * the event from the database and replaces mEventModel, while eventId 0 uses the passed model,
     * which must then be non-null.
     */
    public void showEventDetailsDialog(final Context mContext, int eventId, EventModel mEventModel) {

        if (mContext == null)
            return;

        mEventDetailsDialog = new Dialog(mContext, R.style.StyleCommonDialog);
        mEventDetailsDialog.setContentView(R.layout.dialog_event_details);
        if (mEventDetailsDialog != null && mEventDetailsDialog.getWindow() != null) {
            WindowManager.LayoutParams wlmp = mEventDetailsDialog.getWindow().getAttributes();
            wlmp.gravity = Gravity.CENTER;
            wlmp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wlmp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mEventDetailsDialog.getWindow().setAttributes(wlmp);
            mEventDetailsDialog.setCancelable(true);
            mEventDetailsDialog.setCanceledOnTouchOutside(true);
        }

        final TextView tvEventName = mEventDetailsDialog.findViewById(R.id.dialog_event_details_tvEventName);
        final TextView tvEventDate = mEventDetailsDialog.findViewById(R.id.dialog_event_details_tvEventDate);
        final TextView tvEventTime = mEventDetailsDialog.findViewById(R.id.dialog_event_details_tvEventTime);
        final TextView tvDescription = mEventDetailsDialog.findViewById(R.id.dialog_event_details_tvDescription);
        final TextView tvSendLabel = mEventDetailsDialog.findViewById(R.id.dialog_event_details_tvSendLabel);
        final View view = mEventDetailsDialog.findViewById(R.id.dialog_event_details_view);
        final RecyclerView rvContacts = mEventDetailsDialog.findViewById(R.id.dialog_event_details_rvContacts);
        final ImageView ivCross = mEventDetailsDialog.findViewById(R.id.dialog_event_details_ivCross);

        if (eventId != 0) {
            // The database lookup result is used without a null check, so the id must exist in the
            // database.
            mEventModel = SolviMexApp.getInstance().getDatabaseHelper().fetchEventFromId(eventId);
        }

        // Contacts scroll sideways in a single row; setHasFixedSize assumes the list's size does
        // not depend on its content.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rvContacts.setLayoutManager(mLinearLayoutManager);
        rvContacts.setHasFixedSize(true);
        // The adapter is given this list while it is still empty; it is filled further down and
        // notifyDataSetChanged then tells the adapter about the new items.
        final ArrayList<EventContactModel> arrEventContacts = new ArrayList<>();
        final ShowContactDetailsAdapter mShowContactDetailsAdapter = new ShowContactDetailsAdapter(mContext, arrEventContacts);
        rvContacts.setAdapter(mShowContactDetailsAdapter);

        tvEventName.setText(mEventModel.getEventTitle());
        try {
            // User-scheduled events show the converted schedule date plus the stored schedule
            // time, while predefined events show only their event date and clear the time; an
            // empty date string leaves both fields with their layout text.
            if (!mEventModel.isPredefined()) {
                if (mEventModel.getScheduleDate().length() > 0) {
                    tvEventDate.setText(DateUtils.TimeStampConverter(mEventModel.getScheduleDate()));
                    tvEventTime.setText(mEventModel.getScheduleTime());
                }
            } else {
                if (mEventModel.getEventDate().length() > 0) {
                    tvEventDate.setText(DateUtils.TimeStampConverter(mEventModel.getEventDate()));
                    tvEventTime.setText("");
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tvDescription.setText(mEventModel.getEventDescription());

        // With no contacts, the divider, the send label and the list are all hidden so no empty
        // section is left behind; the contact list itself must be non-null.
        if (mEventModel.getEventContactModels().size() > 0) {
            arrEventContacts.addAll(mEventModel.getEventContactModels());
        } else {
            view.setVisibility(View.GONE);
            tvSendLabel.setVisibility(View.GONE);
            rvContacts.setVisibility(View.GONE);
        }
        mShowContactDetailsAdapter.notifyDataSetChanged();

        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {
                Utils.hideSoftKeyBoard(mContext, mView);

                if ((SystemClock.elapsedRealtime() - lastClickedTime) >= Constants.MAX_CLICK_INTERVAL) {
                    lastClickedTime = SystemClock.elapsedRealtime();
                    // Closing goes through the helper so the field is cleared as well.
                    dismissEventDetailsDialog();
                }
            }
        });

        if (mEventDetailsDialog != null && !mEventDetailsDialog.isShowing())
            mEventDetailsDialog.show();
    }

    /**
     * Dismisses and clears the event dialog only when it is showing, so a second call does
     * nothing.
     */
    private void dismissEventDetailsDialog() {
        if (mEventDetailsDialog != null && mEventDetailsDialog.isShowing()) {
            mEventDetailsDialog.dismiss();
            mEventDetailsDialog = null;
        }
    }

    /**
     * Offers choosing a contact from the phone or typing one in and reports the choice through
     * mSelectContactListener; the cross button only closes the dialog.
     */
    public void showSelectContactDialog(final Context mContext, final SelectContactListener mSelectContactListener) {
        if (mContext == null)
            return;

        mSelectContactDialog = new Dialog(mContext, R.style.StyleCommonDialog);
        mSelectContactDialog.setContentView(R.layout.dialog_select_contact);
        // Views are wired and the dialog shown only inside this block, so if the dialog has no
        // window the method returns without showing anything.
        if (mSelectContactDialog != null && mSelectContactDialog.getWindow() != null) {
            WindowManager.LayoutParams wlmp = mSelectContactDialog.getWindow().getAttributes();
            wlmp.gravity = Gravity.CENTER;
            wlmp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wlmp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mSelectContactDialog.getWindow().setAttributes(wlmp);
            mSelectContactDialog.setCancelable(true);
            mSelectContactDialog.setCanceledOnTouchOutside(true);

            final LinearLayout llChooseFromContacts = mSelectContactDialog.findViewById(R.id.dialog_select_contact_llChooseFromContacts);
            final LinearLayout llAddManually = mSelectContactDialog.findViewById(R.id.dialog_select_contact_llAddManually);
            final ImageView ivCross = mSelectContactDialog.findViewById(R.id.dialog_select_contact_ivCross);

            llChooseFromContacts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View mView) {
                    Utils.hideSoftKeyBoard(mContext, mView);

                    if ((SystemClock.elapsedRealtime() - lastClickedTime) >= Constants.MAX_CLICK_INTERVAL) {
                        lastClickedTime = SystemClock.elapsedRealtime();
                        // The dialog is closed before the callback, so the listener can open the
                        // next screen or the add-manually dialog at once.
                        dismissSelectContactDialog();
                        mSelectContactListener.onChooseFromContactClicked();
                    }
                }
            });

            llAddManually.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View mView) {
                    Utils.hideSoftKeyBoard(mContext, mView);

                    if ((SystemClock.elapsedRealtime() - lastClickedTime) >= Constants.MAX_CLICK_INTERVAL) {
                        lastClickedTime = SystemClock.elapsedRealtime();
                        dismissSelectContactDialog();
                        mSelectContactListener.onAddManuallyClicked();
                    }
                }
            });

            ivCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View mView) {
                    Utils.hideSoftKeyBoard(mContext, mView);

                    if ((SystemClock.elapsedRealtime() - lastClickedTime) >= Constants.MAX_CLICK_INTERVAL) {
                        lastClickedTime = SystemClock.elapsedRealtime();
                        dismissSelectContactDialog();
                    }
                }
            });

            if (mSelectContactDialog != null && !mSelectContactDialog.isShowing())
                mSelectContactDialog.show();
        }
    }

    /**
     * Dismisses and clears the select-contact dialog only when it is showing.
     */
    private void dismissSelectContactDialog() {
        if (mSelectContactDialog != null && mSelectContactDialog.isShowing()) {
            mSelectContactDialog.dismiss();
            mSelectContactDialog = null;
        }
    }

    /**
     * Collects a full name and a contact number and returns both through mAddManuallyClickListener
     * when Done is pressed; like the select dialog, nothing is wired or shown when the dialog has
     * no window.
     */
    public void showAddManuallyDialog(final Context mContext, final AddManuallyClickListener mAddManuallyClickListener) {
        if (mContext == null)
            return;

        mAddManuallyDialog = new Dialog(mContext, R.style.StyleCommonDialog);
        mAddManuallyDialog.setContentView(R.layout.dialog_add_manually);
        if (mAddManuallyDialog != null && mAddManuallyDialog.getWindow() != null) {
            WindowManager.LayoutParams wlmp = mAddManuallyDialog.getWindow().getAttributes();
            wlmp.gravity = Gravity.CENTER;
            wlmp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wlmp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mAddManuallyDialog.getWindow().setAttributes(wlmp);
            mAddManuallyDialog.setCancelable(true);
            mAddManuallyDialog.setCanceledOnTouchOutside(true);

            final EditText etFullName = mAddManuallyDialog.findViewById(R.id.dialog_add_manually_etFullName);
            final EditText etContactNumber = mAddManuallyDialog.findViewById(R.id.dialog_add_manually_etContactNumber);
            final LinearLayout llDone = mAddManuallyDialog.findViewById(R.id.dialog_add_manually_llDone);
            final ImageView ivCross = mAddManuallyDialog.findViewById(R.id.dialog_add_manually_ivCross);

            llDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View mView) {
                    Utils.hideSoftKeyBoard(mContext, mView);

                    if ((SystemClock.elapsedRealtime() - lastClickedTime) >= Constants.MAX_CLICK_INTERVAL) {
                        // The timestamp is updated before validation, so a tap that fails
                        // validation still blocks a quick second tap.
                        lastClickedTime = SystemClock.elapsedRealtime();

                        // The name is checked before the number, so with both empty only the name
                        // warning appears; a snackbar on the empty field keeps the dialog open for
                        // correction.
                        if (!etFullName.getText().toString().trim().isEmpty()) {
                            if (!etContactNumber.getText().toString().trim().isEmpty()) {
                                dismissAddManuallyDialog();
                                // Trimming is used only for the emptiness check; the raw text is
                                // passed on, so " x " reaches the listener with its spaces.
                                mAddManuallyClickListener.onManualDoneClicked(etFullName.getText().toString(), etContactNumber.getText().toString());
                            } else {
                                Utils.showSnackBar(mContext, etContactNumber, mContext.getString(R.string.alert_enter_contact_number), "", "", null);
                            }
                        } else {
                            Utils.showSnackBar(mContext, etFullName, mContext.getString(R.string.alert_enter_full_name), "", "", null);
                        }
                    }
                }
            });

            ivCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View mView) {
                    Utils.hideSoftKeyBoard(mContext, mView);

                    if ((SystemClock.elapsedRealtime() - lastClickedTime) >= Constants.MAX_CLICK_INTERVAL) {
                        lastClickedTime = SystemClock.elapsedRealtime();
                        dismissAddManuallyDialog();
                    }
                }
            });

            if (mAddManuallyDialog != null && !mAddManuallyDialog.isShowing())
                mAddManuallyDialog.show();
        }
    }

    /**
     * Dismisses and clears the add-manually dialog only when it is showing.
     */
    private void dismissAddManuallyDialog() {
        if (mAddManuallyDialog != null && mAddManuallyDialog.isShowing()) {
            mAddManuallyDialog.dismiss();
            mAddManuallyDialog = null;
        }
    }

    /**
     * Callbacks for displayDialog; each accepted button tap produces exactly one call, after the
     * dialog has been dismissed.
     */
    public interface DialogButtonListener {
        void onPositiveButtonClicked();

        void onNegativeButtonClicked();
    }

    /**
     * Callbacks for showSelectContactDialog, made after that dialog is dismissed; closing with the
     * cross or by cancelling produces no call.
     */
    public interface SelectContactListener {
        void onChooseFromContactClicked();

        void onAddManuallyClicked();
    }

    /**
     * Called only when both fields contain non-blank text, with the values exactly as typed.
     */
    public interface AddManuallyClickListener {
        void onManualDoneClicked(String fullName, String contactNumber);
    }
}
