package com.solvimex.util;

/**
 * This is class to store values which are common in whole application like Intent Name, Request Code, Bundles and All
 */

public class Constants {

    public static final int REQUEST_CODE_HOME_TARGET_FRAGMENT = 101;
    public static final int REQUEST_CODE_CUSTOM_EVENT_TARGET_FRAGMENT = 102;
    public static final int REQUEST_CODE_ADD_CUSTOM_EVENT = 103;

    public static final String INTENT_EVENT_ID = "INTENT_EVENT_ID";
    public static final String INTENT_SELECTED_CONTACT = "INTENT_SELECTED_CONTACT";
    public static final String INTENT_REQUEST_CODE = "INTENT_REQUEST_CODE";

    public static final String BUNDLE_EVENT_CONTACT_LIST = "BUNDLE_EVENT_CONTACT_LIST";
    public static final String BUNDLE_HISTORY_DETAILS = "BUNDLE_HISTORY_DETAILS";
    public static final String BUNDLE_EVENT_DETAILS = "BUNDLE_EVENT_DETAILS";

    public static final long MAX_CLICK_INTERVAL = 1000;
}
