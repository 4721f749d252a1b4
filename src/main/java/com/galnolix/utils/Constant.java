package com.galnolix.utils;

/**
 * Keys of the saved user defaults, and the slideshow interval chosen in Settings.
 */
public class Constant {
    public static final String SELECTED_POSITION = "selected_position";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String EMAIL = "email";
    public static final String USER_PROFILE = "user_profile";

    // Milliseconds between slideshow pages; SettingsActivity sets it from its interval list.
    public static int SLIDESHOW_DELAY_PERIOD = 2000;
}
