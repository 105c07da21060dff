package com.zenrador.fismobile.view.contribution;

/**
 * Maps the Toggleable interface onto the fragment's detailsExpanded flag for the shared expand
 * listener.
 */
class DetailsSectionToggle implements Toggleable {
    final AccountDetailFragment fragment;

    DetailsSectionToggle(AccountDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isExpanded() {
        return fragment.detailsExpanded;
    }

    @Override
    public void toggle() {
        fragment.detailsExpanded = !fragment.detailsExpanded;
    }
}
