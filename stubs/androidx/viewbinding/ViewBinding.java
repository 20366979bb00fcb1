// Stand-in for AndroidX view binding's interface of a generated binding class.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
