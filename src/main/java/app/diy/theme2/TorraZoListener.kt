package app.diy.theme2

import com.quaberia.diy.theme.res.bg.model.DiyBgSelectItem
import com.quaberia.diy.theme.res.button.model.DiyButtonItem
import com.quaberia.diy.theme.res.effect.ButtonEffectItem
import com.quaberia.diy.theme.res.font.model.DiyFontInfoItem
import com.quaberia.diy.theme.res.sound.model.DiySoundItem

/**
 * The effect, button and sound callbacks may receive null, so implementations must handle a missing item.
 */
interface TorraZoListener {
    fun onBgChanged(item: DiyBgSelectItem)
    fun onEffectChanged(item: ButtonEffectItem?)
    fun onButtonChanged(item: DiyButtonItem?)
    fun onSoundChanged(item: DiySoundItem?)
    fun onFontChanged(font: DiyFontInfoItem)
    fun onDismiss()
    fun onReset()
    fun onRefresh()
}
