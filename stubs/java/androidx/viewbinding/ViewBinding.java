/*
 * Stands in for androidx.viewbinding (view binding's runtime), which no registry here serves:
 * a generated binding that holds a layout's root view.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
