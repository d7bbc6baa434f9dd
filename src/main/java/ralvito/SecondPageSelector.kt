package ralvito

import com.quaberia.diy.theme.create.CreateThemeActivity
import databinding.ViewPagerHolder

class SecondPageSelector(val activity: CreateThemeActivity) : (Boolean) -> Unit {

    /**
     * Always jumps to page 1; a null binding skips the jump.
     */
    override fun invoke(selected: Boolean) {
        (activity.binding as ViewPagerHolder?)?.viewPager?.setCurrentItem(1)
    }
}
