/*
 * Declares an empty main method, so running it does nothing.
 */
package com.zenrimex.android.sdk.ads.adapter.admob;

public class Main {
    public static void main(String[] args) {
    }
}
