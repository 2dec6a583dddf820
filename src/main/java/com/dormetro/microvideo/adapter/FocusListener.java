/*
 * Pair of callbacks on a focus-or-fans user: one fires on focus, and one sets focus state with an
 * isSelf flag.
 */
package com.dormetro.microvideo.adapter;

import com.dormetro.microvideo.types.FocusOrFansUserResult.FocusOrFansUser;

public interface FocusListener {

    void onFocus(FocusOrFansUser user);

    void setFocusState(FocusOrFansUser user, boolean isSelf);

}
