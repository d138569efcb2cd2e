package app.drawer

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.cyvelor.launcher.R
import com.squareup.picasso.Picasso

/**
 * Imageid sets the count, but urls has six entries, so Imageid.size must not exceed 6, or
 * urls[position] throws.
 */
class WallpaperAdapter(private val mContext: Context, private val Imageid: IntArray) : BaseAdapter() {

    var hasError = false
    /**
     * Becomes null when the reported exception has no message.
     */
    var errorMessage: String? = ""

    private val urls = arrayOf(
        "http://wallpapers.example/images/wall1.jpg",
        "http://wallpapers.example/images/wall2.jpg",
        "http://wallpapers.example/images/wall3.jpg",
        "http://wallpapers.example/images/wall4.jpg",
        "http://wallpapers.example/images/wall5.jpg",
        "http://wallpapers.example/images/wall6.jpg"
    )


    override fun getCount(): Int = Imageid.size

    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    @SuppressLint("InflateParams")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {

        var grid: View? = convertView
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Only a missing row is inflated; new and recycled rows both get the image and load of
        // this position.
        run {
            val converted = convertView ?: inflater.inflate(R.layout.list_item_wallpaper, null)
            val imageView = converted.findViewById<ImageView>(R.id.item_wall_thumb)
            imageView.setImageResource(Imageid[position])

            // image loader that records load failures in hasError / errorMessage
            val context = parent.context ?: throw IllegalArgumentException("Context must not be null.")
            val applicationContext = context.applicationContext
            val listener = Picasso.Listener { _, _, exception ->
                hasError = true
                errorMessage = exception.message
                exception.printStackTrace()
            }
            // A new set of these objects is built for every row shown.
            val picasso = Picasso.Builder(applicationContext).listener(listener).build()

            val path = urls[position]
            // Every entry in urls is non-blank, so this throws only if the table is edited.
            if (path.trim().isEmpty()) {
                throw IllegalArgumentException("Path must not be empty.")
            }
            // A recycled row drops the load that an earlier row's loader still has running into it.
            (imageView.tag as? Picasso)?.cancelRequest(imageView)
            imageView.tag = picasso
            val request = picasso.load(Uri.parse(path))
            request.error(R.drawable.error)
            request.into(imageView, null)

            grid = converted
        }

        return grid
    }

}
