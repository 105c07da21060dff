package com.zenrador.fismobile.view.contribution;

/**
 * Maps the Toggleable interface onto the fragment's irsBlockActive flag for the shared expand
 * listener.
 */
class IrsSectionToggle implements Toggleable {
    final AccountContributionsFragment fragment;

    IrsSectionToggle(AccountContributionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isExpanded() {
        return fragment.irsBlockActive;
    }

    @Override
    public void toggle() {
        // Only the flag changes here; nothing in this class redraws the IRS section.
        fragment.irsBlockActive = !fragment.irsBlockActive;
    }
}
