/*
 * Data binding adapters for the srcRes, srcTint and device layout attributes. JvmStatic exposes
 * them as static methods, which is the form generated binding code calls.
 */
package com.obvero.rpm.helper

import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.widgets.HealthDeviceWidget
import com.google.android.material.imageview.ShapeableImageView
import kotlin.jvm.JvmStatic
import timber.log.Timber

object BindingAdapterUtils {

    @JvmStatic
    @BindingAdapter("srcRes")
    fun setImageResource(imageView: ShapeableImageView, resId: Int) {
        imageView.setImageResource(resId)
    }

    @JvmStatic
    @BindingAdapter("srcTint")
    fun setImageTint(imageView: ShapeableImageView, colorId: Int) {
        // A colorId of 0 leaves the current tint in place instead of looking up a colour.
        if (colorId != 0) {
            imageView.imageTintList =
                ContextCompat.getColorStateList(
                    imageView.context,
                    colorId
                )
        }
    }

    @JvmStatic
    @BindingAdapter("device")
    fun setHealthDevice(view: HealthDeviceWidget, device: HealthDevice?) {
        // A null device leaves the widget unchanged.
        device?.run {
            // Any failure, including the !! when HardwareMapper has no entry for the model, is
            // logged with the hwid and the widget is left as it was.
            try {
                view.updateDevice(
                    this,
                    HardwareMapper.get(this.model)!!
                )
            } catch (e: Exception) {
                Timber.w("can not set health device view %s", this.hwid)
            }
        }
    }
}
