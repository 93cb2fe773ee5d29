/*
 * Hosts a MainFragment in the fragment container and passes it any EXTRA_TEXT string from the
 * intent as shareText. On first creation the fragment is added only when the container is empty,
 * so a fragment restored after a configuration change is kept. Each new intent adds another
 * fragment to the same container, carrying that intent's text.
 */
package net.milabex.nowplaying.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.get
import net.milabex.nowplaying.R
import net.milabex.nowplaying.databinding.ActivityMainBinding

class MainActivity : AppCompatActivity(R.layout.activity_main) {
    // Binds the first child of the content view through the generated static bind method
    private val binding: ActivityMainBinding by lazy {
        // The layout from the constructor is inflated during super.onCreate and becomes the first
        // child of the content view, so this lookup must not run before that call.
        val view = findViewById<ViewGroup>(android.R.id.content)[0]
        ActivityMainBinding::class.java
            .getMethod("bind", View::class.java)
            .invoke(null, view) as ActivityMainBinding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (supportFragmentManager.findFragmentById(binding.fragmentContainer.id) == null) {
            setFragment(intent)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setFragment(intent)
    }

    private fun setFragment(intent: Intent?) {
        supportFragmentManager
            .beginTransaction()
            .add(
                binding.fragmentContainer.id,
                MainFragment.newInstance(
                    shareText = intent?.getStringExtra(Intent.EXTRA_TEXT)
                )
            )
            .commit()
    }
}
