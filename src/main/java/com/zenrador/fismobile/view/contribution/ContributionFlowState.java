/*
 * Steps of the contribution flow, switched by the detail screen's button.
 */
package com.zenrador.fismobile.view.contribution;

public enum ContributionFlowState {
    DETAILS,
    CREATE,
    PREVIEW,
    SUBMIT_RESULT
}
