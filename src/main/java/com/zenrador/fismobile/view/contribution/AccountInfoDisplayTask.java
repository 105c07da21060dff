package com.zenrador.fismobile.view.contribution;

import com.zenrador.data.AccountInfo;

/**
 * Runnable that hands parsed account info to the loader's fragment, which loads its HSA summary.
 */
class AccountInfoDisplayTask implements Runnable {
    final AccountInfoLoader loader;
    final AccountInfo info;

    AccountInfoDisplayTask(AccountInfoLoader loader, AccountInfo info) {
        this.loader = loader;
        this.info = info;
    }

    @Override
    public void run() {
        loader.fragment.loadHsaSummary(info);
    }
}
