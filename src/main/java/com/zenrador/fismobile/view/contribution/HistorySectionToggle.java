package com.zenrador.fismobile.view.contribution;

/**
 * Maps the Toggleable interface onto the fragment's historyExpanded flag for the shared expand
 * listener.
 */
class HistorySectionToggle implements Toggleable {
    final AccountDetailFragment fragment;

    HistorySectionToggle(AccountDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isExpanded() {
        return fragment.historyExpanded;
    }

    @Override
    public void toggle() {
        fragment.historyExpanded = !fragment.historyExpanded;
    }
}
