package com.zenrador.fismobile.view.contribution;

/**
 * Maps the Toggleable interface onto the fragment's notesExpanded flag for the shared expand
 * listener.
 */
class NotesSectionToggle implements Toggleable {
    final AccountDetailFragment fragment;

    NotesSectionToggle(AccountDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isExpanded() {
        return fragment.notesExpanded;
    }

    @Override
    public void toggle() {
        fragment.notesExpanded = !fragment.notesExpanded;
    }
}
