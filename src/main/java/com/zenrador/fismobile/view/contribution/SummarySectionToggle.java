package com.zenrador.fismobile.view.contribution;

/**
 * Maps the Toggleable interface onto the fragment's chartActive flag for the shared expand
 * listener.
 */
class SummarySectionToggle implements Toggleable {
    final AccountContributionsFragment fragment;

    SummarySectionToggle(AccountContributionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isExpanded() {
        return fragment.chartActive;
    }

    @Override
    public void toggle() {
        fragment.chartActive = !fragment.chartActive;
    }
}
