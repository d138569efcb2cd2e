package app.drawer

import a.e.a.a0
import a.e.a.i
import a.e.a.n
import a.e.a.s
import a.e.a.t
import a.e.a.v
import a.e.a.x
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.cyvelor.launcher.R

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

        // Only newly inflated rows get an image and a load; a recycled convertView is returned
        // unchanged.
        if (convertView == null) {
            val converted = inflater.inflate(R.layout.list_item_wallpaper, null)
            val imageView = converted.findViewById<ImageView>(R.id.item_wall_thumb)
            imageView.setImageResource(Imageid[position])

            // image loader that records load failures in hasError / errorMessage
            val context = parent.context ?: throw IllegalArgumentException("Context must not be null.")
            val applicationContext = context.applicationContext
            val listener = t.c_2 { _, _, exception ->
                hasError = true
                errorMessage = exception.message
                exception.printStackTrace()
            }
            // A new set of these objects is built for every newly inflated row.
            val downloader = s(applicationContext)
            val cache = n(applicationContext)
            val executorService = v()
            val stats = a0(cache)
            val dispatcher = i(applicationContext, executorService, t.n, downloader, cache, stats)
            val picassoCopy = t(
                applicationContext, dispatcher, cache, listener, t.f_2.a,
                null, stats, null, false, false
            ) //picasso object

            val path = urls[position]
            // Every entry in urls is non-blank, so this throws only if the table is edited.
            if (path.trim().isEmpty()) {
                throw IllegalArgumentException("Path must not be empty.")
            }
            val request = x(picassoCopy, Uri.parse(path), 0)
            request.c = R.drawable.error
            request.a(imageView, null)

            grid = converted
        }

        return grid
    }

}
