/*
 * Runs the launcher's home screen: it inflates the home layout, sends the mic icon to a
 * voice-command intent and the search widget to a web-search intent. Each launch failure is
 * swallowed. A touch listener on the background stores the latest press point in touchPoint. A
 * later long press logs that point and shows a transparent, untitled menu dialog. From that menu,
 * the user can open wallpapers, launcher settings or system settings, and each choice dismisses
 * the dialog.
 */
package app.drawer

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.cyvelor.launcher.R
import com.cyvelor.launcher.SettingsActivity
import com.cyvelor.launcher.Wallpapers

class HomeFragment : Fragment() {
    /**
     * Replaced by a new dialog on every long press; the menu buttons read it only after it has
     * been assigned and shown.
     */
    private lateinit var alertDialog: AlertDialog
    /**
     * Kept so the long-click listener can inflate the menu; it is set in onCreateView, before the
     * background can receive a long press.
     */
    private lateinit var inflater: LayoutInflater
    /**
     * Holds the x and y of the last ACTION_DOWN, relative to the background view; both read 0.0
     * until the first touch.
     */
    private val touchPoint = FloatArray(2)



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString("param1")
            it.getString("param2")
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        this.inflater = inflater;
        val view =  inflater.inflate(R.layout.fragment_home, container, false)
        val micBtn = view.findViewById<ImageView>(R.id.micBtn)
        val backgroundLl = view.findViewById<RelativeLayout>(R.id.homeRelativeLayout)
        val googleWidget = view.findViewById<RelativeLayout>(R.id.GoogleWidget)

        micBtn.setOnClickListener {
            try {
                // startActivity throws when no app handles the action, for example
                // ActivityNotFoundException; the catch keeps the tap from crashing the home
                // screen.
                this.startActivity(Intent("android.intent.action.VOICE_COMMAND").setFlags(FLAG_ACTIVITY_NEW_TASK))
            } catch (e: Exception) {
                // failures to start the activity are ignored
            }
        }

        googleWidget.setOnClickListener{
            try {
                this.startActivity(Intent("android.intent.action.WEB_SEARCH").setFlags(FLAG_ACTIVITY_NEW_TASK))
            } catch (e: Exception) {
                // failures to start the activity are ignored
            }
        }
        // Both listeners share one view; the touch listener records the point before the long
        // press is detected.
        backgroundLl.setOnTouchListener(touchListener)
        backgroundLl.setOnLongClickListener(longClickListener)
        return view
    }

    override fun onDetach() {
        super.onDetach()
    }

    @SuppressLint("ClickableViewAccessibility")
    private val touchListener = View.OnTouchListener { _, event ->
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            touchPoint[0] = event.x
            touchPoint[1] = event.y
        }
        // Returning false leaves the event unconsumed, so the view's own handling, including
        // long-press detection, still runs.
        return@OnTouchListener false
    }

    private val longClickListener = View.OnLongClickListener {
        Log.i("TAG", "onLongClick: x = ${touchPoint[0]}, y = ${touchPoint[1]}")
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
        builder.setCancelable(true)
        val view: View = inflater.inflate(R.layout.menu_home, null)
        builder.setView(view)
        val wallpaperBtn = view.findViewById<Button>(R.id.wallpaperBtn)
        wallpaperBtn.setOnClickListener {
            val i = Intent(requireContext(), Wallpapers::class.java)
            startActivity(i)
            // Dismisses the dialog assigned at the end of this same long-click call.
            alertDialog.dismiss()
        }

        val launcherSettingsBtn = view.findViewById<Button>(R.id.launcherSettingBtn)
        launcherSettingsBtn.setOnClickListener{
            val i = Intent(requireContext(), SettingsActivity::class.java)
            startActivity(i)
            alertDialog.dismiss()
        }

        val sysSettingsBtn = view.findViewById<Button>(R.id.systemSettingBtn)
        sysSettingsBtn.setOnClickListener {
            val intent: Intent = Intent(Settings.ACTION_SETTINGS)
            startActivityForResult(intent, 0)
            alertDialog.dismiss()
        }
        alertDialog = builder.create()
        // The title feature must be requested before the dialog is shown, because show adds the
        // window content.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window: Window? = alertDialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.show()
        // Returning true marks the long click as handled.
        return@OnLongClickListener true
    }

}
