package com.solvimex.fragment;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.solvimex.SolviMexApp;
import com.solvimex.R;
import com.solvimex.activity.HomeActivity;
import com.solvimex.util.Preference;
import com.solvimex.util.XmlParserUtil;

/**
 * SettingsFragment contain the holidays switch and the country whose holidays are used
 */
public class SettingsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Radio button ids indexed by the stored country: 0 India, 1 US, 2 UK.
     */
    private final int[] arrCountryIds = {R.id.fragment_settings_rbIndia, R.id.fragment_settings_rbUs, R.id.fragment_settings_rbUk};

    @Override
    protected int defineLayoutResource() {
        return R.layout.fragment_settings;
    }

    /**
     * The stored values are shown before the listeners are attached, so showing them stores
     * nothing.
     */
    @Override
    protected void initializeComponent(View view) {
        SwitchCompat swHolidays = view.findViewById(R.id.fragment_settings_swHolidays);
        RadioGroup rgCountry = view.findViewById(R.id.fragment_settings_rgCountry);

        swHolidays.setChecked(Preference.getInstance().getPreferenceData("IS_PREDEFINE_SELECTED", false));
        rgCountry.check(arrCountryIds[Preference.getInstance().getPreferenceData("SELECTED_COUNTRY", 1)]);

        if (getActivity() != null) {
            ((HomeActivity) getActivity()).hideOrShowTabLayout(true);
            ((HomeActivity) getActivity()).setToolbar(getString(R.string.title_settings), false);
            ((HomeActivity) getActivity()).setSaveIconVisibility(false);
        }

        swHolidays.setOnCheckedChangeListener(this);
        rgCountry.setOnCheckedChangeListener(this);
    }

    /**
     * Switching holidays on loads the selected country's holidays. Switching off only stores it.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Preference.getInstance().setPreferenceData("IS_PREDEFINE_SELECTED", isChecked);
        if (isChecked) {
            loadHolidays();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < arrCountryIds.length; i++) {
            if (arrCountryIds[i] == checkedId) {
                Preference.getInstance().setPreferenceData("SELECTED_COUNTRY", i);
            }
        }
        if (Preference.getInstance().getPreferenceData("IS_PREDEFINE_SELECTED", false)) {
            loadHolidays();
        }
    }

    /**
     * Replaces the stored holidays with those of the selected country.
     */
    private void loadHolidays() {
        SolviMexApp.getInstance().getDatabaseHelper().deletePredefinedEvents();
        XmlParserUtil.parse(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden && getActivity() != null) {
            ((HomeActivity) getActivity()).hideOrShowTabLayout(true);
            ((HomeActivity) getActivity()).setToolbar(getString(R.string.title_settings), false);
            ((HomeActivity) getActivity()).setSaveIconVisibility(false);
        }
    }
}
