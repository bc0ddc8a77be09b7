package com.bradedex.miithelper;

public final class R {
    private R() {
    }
}
