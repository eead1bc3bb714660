/*
 * Holds references to an activity's title-bar views, including two MultiSpinner views, and lets
 * callers show or hide each one or set the definition text. The constructor looks every view up
 * once by id. Each show method then turns its boolean into VISIBLE or GONE for that one view, so
 * the views can be toggled independently and in any order.
 */
package com.evbebex.apps.rsk.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbebex.apps.myzappy.R;

public class TitleBar {

    protected RelativeLayout mActionBar;
    protected ImageButton mBtnBack;

    protected RelativeLayout mDefinitionBar;

    protected LinearLayout mHomeBar;
    public ImageButton mBtnHome;
    public ImageButton mBtnRefresh;
    protected TextView mDifinationText;
    /**
     * Used only in the constructor to resolve the views.
     */
    private final Activity mActivity;
    private MultiSpinner spVille;
    private MultiSpinner spZone;

    /**
     * Call this only after the activity's layout holding these ids is set. findViewById returns
     * null for an id it cannot find, and a later show or set call on that field would then throw a
     * NullPointerException.
     */
    public TitleBar(Activity activity) {
        mActivity = activity;

        mActionBar = (RelativeLayout) mActivity.findViewById(R.id.Action_Bar);

        mDefinitionBar = (RelativeLayout) mActivity.findViewById(R.id.DefinitionLayout);
        mHomeBar = (LinearLayout) mActivity.findViewById(R.id.Home_Sep);
        mBtnHome = (ImageButton) mActivity.findViewById(R.id.Home);
        mBtnBack = (ImageButton) mActivity.findViewById(R.id.Back);
        mBtnRefresh = (ImageButton) mActivity.findViewById(R.id.refresh);
        mDifinationText = (TextView) mActivity.findViewById(R.id.textView1);

        spVille = (MultiSpinner) mActivity.findViewById(R.id.spinnerVille);
        spZone = (MultiSpinner) mActivity.findViewById(R.id.spinnerZone);
    }

    public void showTitleBar(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view takes no layout space and its siblings
        // close the gap.
        int visibility = visible ? View.VISIBLE : View.GONE;
mActionBar.setVisibility(visibility);
    }
    public void showRefreshButton(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        mBtnRefresh.setVisibility(visibility);
    }
    public void showHomeButton(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        mBtnHome.setVisibility(visibility);
    }
    public void showDefinitionBar(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        mDefinitionBar.setVisibility(visibility);
    }
    public void showDefinitionText(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        mDifinationText.setVisibility(visibility);
    }
    public void showBackButton(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        mBtnBack.setVisibility(visibility);
    }
    public void showSpVille(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        spVille.setVisibility(visibility);
    }
    public void showSpZone(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        spZone.setVisibility(visibility);
    }
    /**
     * Sets the text whether or not the view is shown; showDefinitionText controls its visibility
     * separately.
     */
    public void setDefinationText(String Text) {
        mDifinationText.setText(Text);
    }



}
