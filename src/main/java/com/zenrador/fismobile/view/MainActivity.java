/*
 * Home screen activity. It picks a layout with or without claim tiles from the user's access
 * rights, hides the action bar, and binds the menu button and each tile to its own click listener,
 * each built with this activity.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.zenrador.fismobile.BaseActivity;
import com.zenrador.fismobile.FisApplication;
import com.zenefits.fismobile.R;
import com.zenrador.data.Consts;

public class MainActivity extends BaseActivity {

    @Override
    protected int getContentLayout() {
        // Either right, uploading receipts or requesting claims, is enough to select the layout
        // with claim tiles.
        if (FisApplication.getInstance().hasAccessRight(Consts.ALLOW_UPLOAD_RECEIPTS) ||
                FisApplication.getInstance().hasAccessRight(Consts.ALLOW_CLAIM_REQUEST)) {
            return R.layout.main_activity;
        } else {
            return R.layout.main_activity_no_claims;
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // show_menu is bound without a null check, so both layouts must contain it.
        View b = this.findViewById(R.id.show_menu);
        b.setOnClickListener(new MainButtonClickListener(this));

        setupTiles();
    }

    @Override
    protected boolean showsHomeAsUp() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    private void setupTiles() {
        // Only the claims and privacy tiles are null-checked; every other tile id below is bound
        // unconditionally and must exist in both layouts.
        View v = this.findViewById(R.id.main_claims);
        if (v != null)
            v.setOnClickListener(new ClaimsClickListener(this));
        v = this.findViewById(R.id.main_privacy);
        if (v != null)
            v.setOnClickListener(new PrivacyClickListener(this));
        v = this.findViewById(R.id.main_accts);
        v.setOnClickListener(new AccountClickListener(this));
        v = this.findViewById(R.id.main_cards);
        v.setOnClickListener(new CardsClickListener(this));
        v = this.findViewById(R.id.main_alerts);
        v.setOnClickListener(new AlertsClickListener(this));
        v = this.findViewById(R.id.main_profile);
        v.setOnClickListener(new ProfileClickListener(this));
        v = this.findViewById(R.id.main_contacts);
        v.setOnClickListener(new ContactUsClickListener(this));
        v = this.findViewById(R.id.main_logout);
        v.setOnClickListener(new LogoutClickListener(this));
        v = this.findViewById(R.id.main_clear);
        v.setOnClickListener(new ClearSavedIdClickListener(this));
    }

}
