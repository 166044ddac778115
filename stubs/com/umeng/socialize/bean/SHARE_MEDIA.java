// Stand-in for Umeng social's com.umeng.socialize.bean.SHARE_MEDIA (not rebuilt): the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
