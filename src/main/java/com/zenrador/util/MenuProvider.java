/*
 * Builds a new drawer menu list on each call in three sections, Main, Contacts and Actions. Each
 * section opens with an item built with 1 and -1 for the drawable and id, followed by items built
 * with 0, a drawable, a label string and a view id. The claims item appears only when the user
 * holds the upload-receipts or claim-request access right.
 */
package com.zenrador.util;

import com.zenrador.fismobile.DrawerMenuItem;
import com.zenrador.fismobile.FisApplication;
import com.zenefits.fismobile.R;

import java.util.ArrayList;
import java.util.List;
import com.zenrador.data.Consts;

public class MenuProvider {

    public static List<DrawerMenuItem> getMenuItems() {
        // Capacity 14 matches the fullest list: three section items plus eleven entries when
        // claims is shown, thirteen items without it.
        List<DrawerMenuItem> res = new ArrayList<DrawerMenuItem>(14);

        // Main
        res.add(new DrawerMenuItem(1, -1, R.string.menu_main, -1));
        res.add(new DrawerMenuItem(0, R.drawable.ic_menu_accounts, R.string.menu_accounts,
                R.id.account));
        // Either access right is enough; without both, the claims item is left out and the rest
        // keep their order.
        if (FisApplication.getInstance().hasAccessRight(Consts.ALLOW_UPLOAD_RECEIPTS)
                || FisApplication.getInstance().hasAccessRight(Consts.ALLOW_CLAIM_REQUEST)) {
            res.add(new DrawerMenuItem(0, R.drawable.ic_menu_claims, R.string.menu_claims,
                    R.id.claims));
        }
        res.add(new DrawerMenuItem(0, R.drawable.ic_menu_cards, R.string.menu_cards, R.id.cards));
        res.add(new DrawerMenuItem(0, R.drawable.ic_menu_profile, R.string.menu_profile,
                R.id.profile));

        res.add(new DrawerMenuItem(0, R.drawable.ic_menu_alerts, R.string.menu_alerts, R.id.alerts));

        // Contacts
        res.add(new DrawerMenuItem(1, -1, R.string.menu_contacts, -1));
        res.add(new DrawerMenuItem(0, R.drawable.ic_menu_contacts, R.string.menu_contact_us,
                R.id.contact_us));
        res.add(new DrawerMenuItem(0, R.drawable.ic_menu_about, R.string.menu_about_us,
                R.id.about_us));
        res.add(new DrawerMenuItem(0, R.drawable.ic_menu_rate_app, R.string.menu_rate,
                R.id.rate_app));
        res.add(new DrawerMenuItem(0, R.drawable.ic_menu_privacy, R.string.menu_privacy,
                R.id.privacy));

        // Actions
        res.add(new DrawerMenuItem(1, -1, R.string.menu_actions, -1));
        res.add(new DrawerMenuItem(0, R.drawable.ic_menu_clear_id, R.string.menu_clear_id,
                R.id.clear_saved_id));
        res.add(new DrawerMenuItem(0, R.drawable.ic_menu_logout, R.string.menu_logout, R.id.logout));

        return res;
    }
}
