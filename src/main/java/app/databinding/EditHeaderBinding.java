package app.databinding;

import android.view.View;
import android.widget.TextView;

import com.bramerel.app.R;

/**
 * Binding for the included tool-panel header (layout edit_header): its title.
 */
public final class EditHeaderBinding {
    public final View rootView;
    public final TextView title;

    private EditHeaderBinding(View rootView, TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    public static EditHeaderBinding bind(View rootView) {
        return new EditHeaderBinding(rootView, rootView.findViewById(R.id.title));
    }
}
