package com.zenrador.fismobile.view.contribution;

/**
 * Maps the Toggleable interface onto the fragment's contributionsExpanded flag so a shared click
 * listener can flip it.
 */
class ContributionsSectionToggle implements Toggleable {
    final AccountDetailFragment fragment;

    ContributionsSectionToggle(AccountDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isExpanded() {
        return fragment.contributionsExpanded;
    }

    @Override
    public void toggle() {
        fragment.contributionsExpanded = !fragment.contributionsExpanded;
    }
}
