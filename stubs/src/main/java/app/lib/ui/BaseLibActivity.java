// Stand-in for the cm framework's base activity: the screens the framework counts (the splash
// monitor counts started BaseLibActivity screens) extend it.
package app.lib.ui;

import androidx.appcompat.app.AppCompatActivity;

public class BaseLibActivity extends AppCompatActivity {
}
