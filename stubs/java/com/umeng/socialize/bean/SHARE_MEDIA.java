// Stand-in for Umeng's SHARE_MEDIA (not served by any registry): the platforms the app offers.

package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QZONE, SINA, QQ
}
