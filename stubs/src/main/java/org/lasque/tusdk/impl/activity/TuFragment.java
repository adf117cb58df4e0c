// Stand-in for TuSDK's base fragment (TuSDK is not served).
package org.lasque.tusdk.impl.activity;

import androidx.fragment.app.Fragment;

public class TuFragment extends Fragment {
}
