/*
 * Click handler that opens a small popup of specific-time choices aligned with the clicked view.
 * It is skipped while fragment.isPopupShowing() is true. The popup goes into
 * fragment.specificPopup, and selections go to SpecificTimeSelectAction. Once shown, the list
 * scrolls to the entry matching the setting's current specificName.
 */
package app.tasks

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import com.bralerix.selledor.data.SelleDorSetting
import databinding.PopupAutoWallTimeBinding
import selledor.list.SpecificTimeAdapter
import util.DpUtils

class ShowSpecificPopup(private val fragment: SelleDorSettingsFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        if (fragment.isPopupShowing()) return
        val popupViewBinding = PopupAutoWallTimeBinding.inflate(fragment.layoutInflater)
        val rvTime = popupViewBinding.rvTime
        fragment.specificPopup = PopupWindow(
            popupViewBinding.root,
            DpUtils.dp2px(100),
            DpUtils.dp2px(126)
        ).apply {
            isOutsideTouchable = true
            animationStyle = android.R.style.Animation_Dialog
            // An empty BitmapDrawable gives the window the background that outside-touch dismissal
            // relies on.
            setBackgroundDrawable(BitmapDrawable())
        }


        val timeAdapter = SpecificTimeAdapter().apply { onItemClick = SpecificTimeSelectAction(fragment) }
        rvTime.run {
            layoutManager = LinearLayoutManager(fragment.context)
            adapter = timeAdapter
        }
        timeAdapter.updateData(SelleDorSetting.specificItems(), fragment.selleDorSetting.specificName)

        val location = IntArray(2)
        view.getLocationOnScreen(location)
        fragment.specificPopup?.isFocusable = true
        // The y offset subtracts the popup height and adds the view height, so both bottoms line
        // up on screen.
        fragment.specificPopup?.showAtLocation(
            view,
            0,
            location[0],
            location[1] - DpUtils.dp2px(126) + view.height
        )

        // 滚动到当前选中的条目
        val position = timeAdapter.items.indexOfFirst { item -> timeAdapter.selectedName == item.name }
        // No matching name means indexOfFirst returns −1 and no scroll is requested.
        if (position < 0) return
        // Deferred with post until the list has been laid out, so the scroll can reach the
        // position.
        rvTime.post(ScrollRunnable(rvTime, position))
    }
}
