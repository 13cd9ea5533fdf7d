// Stand-in for the EZVIZ UIKit (com.ezvizuikit.open), which no registry serves: only the members
// this app calls. No camera stream is fetched or shown.
package com.ezvizuikit.open;

/**
 * Why a player could not play.
 */
public class EZUIError {

    private final String mErrorString;

    public EZUIError(String errorString) {
        mErrorString = errorString;
    }

    public String getErrorString() {
        return mErrorString;
    }
}
