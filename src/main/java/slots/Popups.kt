package slots

import app.ads.AdUnit2

object timestamp : AdUnit2("pop_timestamp")

object widgetic_title : AdUnit2("pop_widgetic_title")
