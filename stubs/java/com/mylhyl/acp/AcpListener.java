/*
 * Stands in for the acp permission library (com.mylhyl.acp), which no registry here serves: the
 * answer to one permission request.
 */
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {
    /** Every asked permission is held. */
    void onGranted();

    /** These of the asked permissions were refused. */
    void onDenied(List<String> permissions);
}
