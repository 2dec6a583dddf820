/*
 * Receives login outcomes: a token with its platform on success, otherwise a bare failure.
 */
package com.dormetro.microvideo.widget.utils.share.platform;

import com.dormetro.microvideo.widget.utils.share.MyToken;

public interface PlatformListener {
    void onSuccess(MyToken myToken, Platform platform);

    void onFailure();
}
