/*
 * Keeps the activity and package name that a host passed to EducationOfficialDocView.init.
 */
package com.raldator.educationofficialdoc.core;

import android.app.Activity;

public class EducationOfficialDoc {
    public Activity activity;
    public String packageName;

    public EducationOfficialDoc(Activity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }
}
