package sound

import app.sticker.store.StorePageFragment
import com.ikeyboard.theme.pink.love.R

/** The store's keyboard-sound page. */
class SoundFragment : StorePageFragment(R.string.title_sound)
