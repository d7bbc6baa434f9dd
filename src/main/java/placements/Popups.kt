/*
 * Declares one ad placement object per popup, each bound to its own placement id string.
 */
package placements

import app.ads.AdPlacement

object nudity : AdPlacement("pop_nudity")

object re_bind : AdPlacement("pop_re_bind")

object re_font : AdPlacement("pop_re_font")

object re_start : AdPlacement("pop_re_start")

object stickerable : AdPlacement("pop_stickerable")

object widgetic : AdPlacement("pop_widgetic")
