package placements

import app.ads.AdUnit2

object nudity : AdUnit2("pop_nudity")

object re_bind : AdUnit2("pop_re_bind")

object re_font : AdUnit2("pop_re_font")

object re_start : AdUnit2("pop_re_start")

object stickerable : AdUnit2("pop_stickerable")

object widgetic : AdUnit2("pop_widgetic")
