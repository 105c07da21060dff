package com.zenrador.fismobile.view.contribution;

/**
 * Maps the Toggleable interface onto the fragment's summaryExpanded flag for the shared expand
 * listener.
 */
class SummarySectionToggle implements Toggleable {
    final AccountDetailFragment fragment;

    SummarySectionToggle(AccountDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isExpanded() {
        return fragment.summaryExpanded;
    }

    @Override
    public void toggle() {
        fragment.summaryExpanded = !fragment.summaryExpanded;
    }
}
