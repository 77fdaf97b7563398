/*
 * Volley listener that passes a raw string response to the fragment's parseBanners.
 */
package com.pribelio.usereasyhin.fragment;

import com.android.volley.Response;

final class DoctorListStringResponseListener implements Response.Listener {
    private final DoctorListFragment fragment;

    private DoctorListStringResponseListener(DoctorListFragment fragment) {
        this.fragment = fragment;
    }

    public static Response.Listener create(DoctorListFragment fragment) {
        return new DoctorListStringResponseListener(fragment);
    }

    @Override
    public void onResponse(Object o) {
        // The raw Listener type delivers Object; a payload that is not a String throws
        // ClassCastException here.
        fragment.parseBanners((String) o);
    }
}
