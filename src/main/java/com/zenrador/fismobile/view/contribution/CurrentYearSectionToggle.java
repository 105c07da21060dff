package com.zenrador.fismobile.view.contribution;

/**
 * Maps the Toggleable interface onto the fragment's currentYearBlockActive flag so a shared click
 * listener can flip it.
 */
class CurrentYearSectionToggle implements Toggleable {
    final AccountContributionsFragment fragment;

    CurrentYearSectionToggle(AccountContributionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isExpanded() {
        // The flag lives on the fragment, so every toggle made for the same fragment sees the same
        // state.
        return fragment.currentYearBlockActive;
    }

    @Override
    public void toggle() {
        // Only the flag changes here; nothing in this class redraws the current year section.
        fragment.currentYearBlockActive = !fragment.currentYearBlockActive;
    }
}
