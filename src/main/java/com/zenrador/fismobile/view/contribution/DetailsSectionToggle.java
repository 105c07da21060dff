package com.zenrador.fismobile.view.contribution;

/**
 * Maps the Toggleable interface onto the fragment's priorYearBlockActive flag for the shared expand
 * listener.
 */
class DetailsSectionToggle implements Toggleable {
    final AccountContributionsFragment fragment;

    DetailsSectionToggle(AccountContributionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isExpanded() {
        return fragment.priorYearBlockActive;
    }

    @Override
    public void toggle() {
        fragment.priorYearBlockActive = !fragment.priorYearBlockActive;
    }
}
