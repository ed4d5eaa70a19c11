/*
 * Lists the device's phone contacts so the user can tick some and hand them back to the screen
 * that opened it. Contacts already chosen arrive in the arguments, are read before the view is
 * inflated, and decide which loaded rows start ticked. An AsyncTask reads the phone table off the
 * main thread into its own list, and on completion that list replaces the contents of the
 * adapter's backing list. onSaveClick collects the ticked rows and passes them to the target
 * fragment through a direct onActivityResult call before popping the back stack.
 */
package com.solvimex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvimex.R;
import com.solvimex.activity.BaseActivity;
import com.solvimex.activity.HomeActivity;
import com.solvimex.adapter.ContactListAdapter;
import com.solvimex.customview.IndexFastScrollRecyclerView;
import com.solvimex.model.EventContactModel;
import com.solvimex.util.Constants;
import com.solvimex.util.Utils;

import java.util.ArrayList;

/**
 * ContactListFragment used to display the contact list
 */
public class ContactListFragment extends BaseFragment {

    /**
     * Backing list shared with the adapter by reference, so it is changed in place and never
     * reassigned.
     */
    private ArrayList<EventContactModel> arrContacts = new ArrayList<>();
    /**
     * Contacts chosen before this screen opened, replaced from the arguments in onCreateView when
     * arguments exist.
     */
    private ArrayList<EventContactModel> alreadySelectedContact = new ArrayList<>();
    private ContactListAdapter mContactListAdapter;
    private IndexFastScrollRecyclerView rvList;

    @Override
    protected int defineLayoutResource() {
        return R.layout.fragment_contact_list;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Read here, before super inflates the view and initializeComponent starts the load,
            // so the loader already sees it.
            alreadySelectedContact = getArguments().getParcelableArrayList(Constants.BUNDLE_EVENT_CONTACT_LIST);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initializeComponent(View view) {
        rvList = view.findViewById(R.id.fragment_contact_list_rvList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvList.setLayoutManager(mLayoutManager);
        rvList.setNestedScrollingEnabled(false);
        rvList.setHasFixedSize(true);

        // The adapter holds arrContacts itself. The background load fills a list of its own, and
        // onPostExecute puts it in arrContacts, on the main thread, and notifies the adapter.
        mContactListAdapter = new ContactListAdapter(getActivity(), arrContacts);
        rvList.setAdapter(mContactListAdapter);
        // Styles the side index bar used for fast scrolling: transparent background, no corners or
        // margins, highlighted letters in the accent colour.
        rvList.setIndexTextSize(12);
        rvList.setIndexBarColor(android.R.color.transparent);
        rvList.setIndexBarCornerRadius(0);
        rvList.setIndexBarTransparentValue(0);
        rvList.setIndexbarMargin(0);
        rvList.setIndexbarWidth(80);
        rvList.setPreviewPadding(0);
        rvList.setIndexBarTextColor(R.color.colorLavenderGray);
        rvList.setIndexBarVisibility(true);
        rvList.setIndexbarHighLateTextColor(R.color.colorAccent);
        rvList.setIndexBarHighLateTextVisibility(true);

        if (getActivity() != null) {
            ((HomeActivity) getActivity()).hideOrShowTabLayout(false);
            ((HomeActivity) getActivity()).setToolbar(getString(R.string.title_contact_list), true);
            ((HomeActivity) getActivity()).setSaveIconVisibility(true);
        }

        // Started each time the view is built; onPostExecute replaces the list contents rather
        // than adding to them.
        new LoadContact().execute();
    }

    /**
     * Example: with five contacts of which two are ticked, both go into the intent; with none
     * ticked only the snackbar shows and the screen stays open. The result is sent only when the
     * target is an AddCustomEventFragment; any other target gets nothing and the back stack is
     * left alone.
     */
    public void onSaveClick() {

        ArrayList<EventContactModel> arrSelectedContact = new ArrayList<>();
        for (int i = 0; i < arrContacts.size(); i++) {
            if (arrContacts.get(i).isSelected()) {
                arrSelectedContact.add(arrContacts.get(i));
            }
        }

        if (arrSelectedContact.size() > 0) {
            Fragment fragment = getTargetFragment();
            if (fragment != null) {
                if (fragment instanceof AddCustomEventFragment) {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra(Constants.INTENT_SELECTED_CONTACT, arrSelectedContact);
                    // Calls the target's handler directly with the request code it expects,
                    // instead of routing a result through the activity.
                    fragment.onActivityResult(Constants.REQUEST_CODE_CUSTOM_EVENT_TARGET_FRAGMENT, Activity.RESULT_OK, intent);

                    // Pops this screen off the local back stack so the target is shown again.
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).getLocalFragmentManager().popBackStack();
                    }
                }
            }
        } else {
            Utils.showSnackBar(getActivity(), rvList, getString(R.string.alert_you_must_select_one_contact_to_save), "", "", null);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Runs on every hidden change, whether shown or hidden, hiding the tab layout and showing
        // the save icon.
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).hideOrShowTabLayout(false);
            ((HomeActivity) getActivity()).setToolbar(getString(R.string.title_contact_list), true);
            ((HomeActivity) getActivity()).setSaveIconVisibility(true);
        }
    }

    private class LoadContact extends AsyncTask<Void, Void, ArrayList<EventContactModel>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<EventContactModel> doInBackground(Void... voids) {
            ArrayList<EventContactModel> arrLoaded = new ArrayList<>();
            Cursor mCursorPhone = null;

            if (getActivity() != null) {
                // Queries every phone-number row sorted by display name, so a contact with two
                // numbers gives two rows.
                mCursorPhone = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
            }

            if (mCursorPhone != null) {
                Log.e(TAG, mCursorPhone.getCount() + "");

                if (mCursorPhone.getCount() == 0) {
                    Utils.showSnackBar(getActivity(), rvList, getString(R.string.no_contact_error), "", "", null);
                }

                // Each row becomes a model; a compareTo result of 0 against the already-selected
                // list leaves it ticked, and any other result unticks it.
                while (mCursorPhone.moveToNext()) {
                    String name = mCursorPhone.getString(mCursorPhone.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String phoneNumber = mCursorPhone.getString(mCursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String thumb = mCursorPhone.getString(mCursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));

                    EventContactModel mContactModel = new EventContactModel();
                    mContactModel.setContactImage(thumb);
                    mContactModel.setContactName(name);
                    mContactModel.setContactNumber(phoneNumber);
                    mContactModel.setSelected(true);

                    if (mContactModel.compareTo(alreadySelectedContact) == 0) {
                        mContactModel.setSelected(true);
                        arrLoaded.add(mContactModel);
                    } else {
                        mContactModel.setSelected(false);
                        arrLoaded.add(mContactModel);
                    }
                }
                // Closed here, once the loop has read it, and not from the main thread.
                mCursorPhone.close();
            }

            // Returns an empty list when there is no activity or cursor, which then empties the
            // shown list.
            return arrLoaded;
        }

        @Override
        protected void onPostExecute(ArrayList<EventContactModel> arrLoaded) {
            super.onPostExecute(arrLoaded);

            // Cleared first, so a view made again does not list each contact twice.
            arrContacts.clear();
            arrContacts.addAll(arrLoaded);
            // Redraws all rows, since the whole content was replaced.
            mContactListAdapter.notifyDataSetChanged();
        }
    }
}
