package com.zenrador.fismobile.view.contribution;

/**
 * Maps the Toggleable interface onto the fragment's priorYearBlockActive flag for the shared expand
 * listener.
 */
class PriorYearSectionToggle implements Toggleable {
    final AccountContributionsFragment fragment;

    PriorYearSectionToggle(AccountContributionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isExpanded() {
        return fragment.priorYearBlockActive;
    }

    @Override
    public void toggle() {
        // Only the flag changes here; nothing in this class redraws the prior year section.
        fragment.priorYearBlockActive = !fragment.priorYearBlockActive;
    }
}
