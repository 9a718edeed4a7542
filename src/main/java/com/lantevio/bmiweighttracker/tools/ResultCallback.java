package com.lantevio.bmiweighttracker.tools;

import app.proxy.ProxyHolder;

import consent.UpdateFailureListener;

import consenterror.ConsentError;

// Forwards a consent error to the holder's failure handling.
public final class ResultCallback implements UpdateFailureListener {
    public final ProxyHolder presenter;

    public ResultCallback(ProxyHolder presenter) {
        this.presenter = presenter;
    }

    /**
     * The error is not examined, so every failure shows the same dialog.
     */
    @Override
    public void onUpdateFailure(ConsentError formError) {
        presenter.showGdprFailureDialog();
    }
}
