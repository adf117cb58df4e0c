package com.weather.app.main.permission;

import androidx.appcompat.app.AppCompatActivity;

import cm.lib.view.CMDialog;

/**
 * The privacy agreement guide dialog of the weather splash.
 */
public class GuidePrivateAgreementDialog extends CMDialog {

    public GuidePrivateAgreementDialog(AppCompatActivity activity) {
        super(activity);
    }
}
