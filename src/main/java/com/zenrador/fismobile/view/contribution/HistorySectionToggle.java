package com.zenrador.fismobile.view.contribution;

/**
 * Maps the Toggleable interface onto the fragment's contributionsListActive flag for the shared expand
 * listener.
 */
class HistorySectionToggle implements Toggleable {
    final AccountContributionsFragment fragment;

    HistorySectionToggle(AccountContributionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isExpanded() {
        return fragment.contributionsListActive;
    }

    @Override
    public void toggle() {
        fragment.contributionsListActive = !fragment.contributionsListActive;
    }
}
