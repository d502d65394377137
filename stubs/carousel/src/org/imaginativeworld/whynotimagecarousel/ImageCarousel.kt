// Stand-in for ImageCarousel of the image carousel library org.imaginativeworld.whynotimagecarousel,
// which no registry reachable here serves. Only the members the app calls: a horizontally
// scrolling row of the items' images, loaded with Picasso.
package org.imaginativeworld.whynotimagecarousel

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import com.squareup.picasso.Picasso
import org.imaginativeworld.whynotimagecarousel.model.CarouselItem

class ImageCarousel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs) {

    private val row = LinearLayout(context)

    init {
        addView(row)
    }

    /** The library pauses its auto-play with the owner's lifecycle; this row has no auto-play. */
    fun registerLifecycle(lifecycle: Lifecycle) {
    }

    fun setData(data: List<CarouselItem>) {
        row.removeAllViews()
        for (item in data) {
            val image = ImageView(context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            row.addView(image, LinearLayout.LayoutParams(resources.displayMetrics.widthPixels, LayoutParams.MATCH_PARENT))
            Picasso.get().load(item.imageUrl).into(image)
        }
    }
}
