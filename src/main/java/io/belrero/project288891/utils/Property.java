/*
 * Declares a class holding a preference field and taking an activity.
 */
package io.belrero.project288891.utils;

import android.app.Activity;

import io.belrero.project288891.UserPreference;

public class Property {
    private UserPreference userPreference;
    public Property(Activity ctx){
    }
}
