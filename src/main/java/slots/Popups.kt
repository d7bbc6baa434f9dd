/*
 * Two ad placements as singleton objects, each named by its placement key.
 */
package slots

import app.ads.AdPlacement

object timestamp : AdPlacement("pop_timestamp")

object widgetic_title : AdPlacement("pop_widgetic_title")
