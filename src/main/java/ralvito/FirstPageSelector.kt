/*
 * Boolean callback that moves the activity's pager to page 0, ignoring its argument; it does
 * nothing if the binding is gone.
 */
package ralvito

import com.quaberia.diy.theme.create.CreateThemeActivity

class FirstPageSelector(val activity: CreateThemeActivity) : (Boolean) -> Unit {

    override fun invoke(selected: Boolean) {
        activity.bindingOrNull?.viewPager?.setCurrentItem(0)
    }
}
