package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.viewbinding.ViewBinding;

import com.bramerel.app.R;

/**
 * View binding for the rotate panel (layout rotate_layout).
 */
public final class RotateLayoutBinding implements ViewBinding {
    public final View rootView;
    public final EditHeaderBinding header;
    public final SeekBar seekBar;

    private RotateLayoutBinding(View rootView, EditHeaderBinding header, SeekBar seekBar) {
        this.rootView = rootView;
        this.header = header;
        this.seekBar = seekBar;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static RotateLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.rotate_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new RotateLayoutBinding(root, EditHeaderBinding.bind(root.findViewById(R.id.header)),
                root.findViewById(R.id.seek_bar));
    }
}
