package com.zenvoria.team.ad.topon;

public final class R {
    public static final class raw {
        public static int keep = 2131951620;
    }
}
