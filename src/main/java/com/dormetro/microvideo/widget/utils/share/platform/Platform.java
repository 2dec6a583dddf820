/*
 * Enumerates the share and login targets. Each constant carries a display name, a short value
 * string and a drawable resource id, which are exposed through getters. The login callbacks copy
 * getValue() into a token's platform field.
 */
package com.dormetro.microvideo.widget.utils.share.platform;

import com.dormetro.microvideo.R;

public enum Platform {


    SINA("新浪微博", "sina", R.drawable.sprite_share_icon_sina),
    TENCENT("腾讯微博", "tencent", R.drawable.sprite_share_icon_tencent),
    QQ("QQ好友", "qq", R.drawable.sprite_share_icon_qq),
    QQZONE("QQ空间", "qzone", R.drawable.sprite_share_icon_qzone),
    WX_FRIEND("微信好友", "wx", R.drawable.sprite_share_icon_wx),
    WX_FRIENDSTER("微信朋友圈", "wxgroup", R.drawable.sprite_share_icon_wxgroup),
    SMS("短信", "sms", R.drawable.sprite_share_icon_sms);

    /**
     * name is the human-readable label; value is the short key that the login callbacks write into
     * MyToken.platform.
     */
    private final String name;
    private final String value;
    private int drawableId;

    private Platform(String name, String value, int drawableId) {
        this.name = name;
        this.value = value;
        this.drawableId = drawableId;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

}
