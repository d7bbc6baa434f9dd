package ralvito

import com.quaberia.diy.theme.create.CreateThemeActivity
import databinding.ViewPagerHolder

class FirstPageSelector(val activity: CreateThemeActivity) : (Boolean) -> Unit {

    /**
     * The argument is ignored; a null binding or pager does nothing.
     */
    override fun invoke(selected: Boolean) {
        (activity.binding as ViewPagerHolder?)?.viewPager?.setCurrentItem(0)
    }
}
