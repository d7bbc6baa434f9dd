/*
 * Mutable set of card appearance values with defaults from Dimens. Width and height start at 0,
 * and the colours default to a semi-transparent white stroke and black shadow. insets is created
 * on first read, so its getter never returns null, even after null is assigned.
 */
package app.ui.style

import androidx.annotation.ColorInt

class CardStyle {

    var width: Int = 0

    var height: Int = 0

    var shape: Int = 1

    var cornerRadius: Int = Dimens.cardMargin

    var padding = Dimens.itemPadding

    var margin = Dimens.itemPaddingLarge

    @ColorInt
    var strokeColor = 0x88ffffff.toInt()

    @ColorInt
    var shadowColor = 0x88000000.toInt()


    var strokeWidthValue = Dimens.strokeWidth

    var insets: Insets? = null
        get() {
            if (field == null) field = Insets()
            return field
        }

    var enabled = true

    class Insets {

        /**
         * The no-argument constructor leaves every side at Dimens.cardRadius.
         */
        var left: Int = Dimens.cardRadius
        var top: Int = Dimens.cardRadius
        var right: Int = Dimens.cardRadius
        var bottom: Int = Dimens.cardRadius

        constructor()

        constructor(all: Int) {
            left = all
            top = all
            right = all
            bottom = all
        }

        constructor(left: Int, top: Int, right: Int, bottom: Int) {
            this.left = left
            this.top = top
            this.right = right
            this.bottom = bottom
        }
    }
}
