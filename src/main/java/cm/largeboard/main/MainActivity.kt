package cm.largeboard.main

import android.os.Bundle
import app.lib.ui.BaseLibActivity
import cm.largeboard.R

/** The program's main screen, opened by the splash. */
class MainActivity : BaseLibActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
