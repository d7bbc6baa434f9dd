/*
 * Click handler that opens a small popup listing interval choices and aligns it with the clicked
 * view. It does nothing while fragment.isPopupShowing() is true. The popup is stored in
 * fragment.intervalPopup, and picking an entry goes to IntervalTimeSelectAction. After the popup
 * shows, the list scrolls to the interval named in the current setting.
 */
package app.tasks

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import com.bralerix.selledor.data.SelleDorSetting
import databinding.PopupAutoWallTimeBinding
import selledor.list.SelleDorTimeAdapter
import util.DpUtils

class ShowIntervalPopup(private val fragment: SelleDorSettingsFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        if (fragment.isPopupShowing()) return
        val popupViewBinding = PopupAutoWallTimeBinding.inflate(fragment.layoutInflater)
        val rvTime = popupViewBinding.rvTime
        fragment.intervalPopup = PopupWindow(
            popupViewBinding.root,
            DpUtils.dp2px(100),
            DpUtils.dp2px(126)
        ).apply {
            isOutsideTouchable = true
            animationStyle = android.R.style.Animation_Dialog
            // PopupWindow needs a background for outside touches to dismiss it; an empty
            // BitmapDrawable supplies one with no visible fill.
            setBackgroundDrawable(BitmapDrawable())
        }

        val timeAdapter = SelleDorTimeAdapter().apply { onItemClick = IntervalTimeSelectAction(fragment) }
        rvTime.run {
            layoutManager = LinearLayoutManager(fragment.context)
            adapter = timeAdapter
        }
        timeAdapter.updateData(SelleDorSetting.intervalItems(), fragment.selleDorSetting.intervalName)

        val location = IntArray(2)
        view.getLocationOnScreen(location)
        fragment.intervalPopup?.isFocusable = true
        // y = view top − 126dp + view height puts the popup's bottom on the view's bottom: top
        // 800px, height 48px, 126dp = 378px at 3x gives y = 470, bottom 848.
        fragment.intervalPopup?.showAtLocation(
            view,
            0,
            location[0],
            location[1] - DpUtils.dp2px(126) + view.height
        )

        // 滚动到当前选中的条目
        val position = timeAdapter.items.indexOfFirst { item -> timeAdapter.selectedName == item.name }
        // A current interval name absent from the items leaves the list at its top.
        if (position < 0) return
        // Posted so the scroll runs after the RecyclerView has laid out its new adapter.
        rvTime.post(ScrollRunnable(rvTime, position))
    }
}
