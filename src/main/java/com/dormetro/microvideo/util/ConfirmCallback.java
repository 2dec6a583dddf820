/*
 * Two-outcome callback that DialogUtils' dialogs fire from their positive and negative buttons.
 */
package com.dormetro.microvideo.util;

public interface ConfirmCallback {

    void onConfirm();

    void onCancel();
}
