/*
 * Runnable that captures one RequestResult when it is built and, when run, passes it to
 * handleRecentTransactionsResult on the activity held by its RecentTransactionsCallback owner.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;

/**
 * Passes an accounts result to the activity's handleRecentTransactionsResult.
 */
class RecentTransactionsResultRunnable implements Runnable {
    final RecentTransactionsCallback owner;
    final RequestResult result;

    RecentTransactionsResultRunnable(RecentTransactionsCallback owner, RequestResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.activity.handleRecentTransactionsResult(result);
    }
}
