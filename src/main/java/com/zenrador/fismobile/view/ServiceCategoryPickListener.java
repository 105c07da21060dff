/*
 * Reopens the service-category picker through the claim form, passing the option list given at
 * construction and the form's last stored selection so that row starts highlighted.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import java.util.List;

class ServiceCategoryPickListener implements View.OnClickListener {

    final ClaimAddFragment owner;
    final List options;

    ServiceCategoryPickListener(final ClaimAddFragment owner, final List options) {
        this.owner = owner;
        this.options = options;
    }

    @Override
    public void onClick(View button) {
        owner.showServiceCategoryPicker(
                owner.serviceCategoryPicker, options, owner.serviceCategorySelection);
    }
}
