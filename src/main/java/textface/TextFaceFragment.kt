package textface

import app.sticker.store.StorePageFragment
import com.ikeyboard.theme.pink.love.R

/** The store's text-face page. */
class TextFaceFragment : StorePageFragment(R.string.title_emotion_no_lang)
