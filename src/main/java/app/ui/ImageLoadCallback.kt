package app.ui

import android.graphics.Bitmap
import app.camera.AvatarLoader
import com.talnotix.R

/**
 * Shows the loaded avatar in a trip row and keeps it in the adapter for the other rows.
 */
class ImageLoadCallback(
    private val adapter: TripsAdapter,
    private val holder: TripsAdapter.TripViewHolder
) : AvatarLoader.Callback {
    override fun onAvatarLoaded(bitmap: Bitmap) {
        adapter.cachedAvatar = bitmap
        holder.avatarView.setImageBitmap(bitmap)
    }

    override fun onAvatarError() {
        holder.avatarView.setImageResource(R.drawable.avatar_default_img)
    }
}
