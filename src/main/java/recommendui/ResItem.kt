package recommendui

import com.bralerix.data.model.Item

/** One resource of a recommendation row, as the server sends it: [name] is its title or its text. */
open class ResItem(val key: String = "", val name: String = "", val icon: String = "") : Item
