package eve.data

/** A type of item; [iconId] names its image, null when it has none, and [isIconRendering] marks a rendered image. */
class EveItemType(val name: String, val iconId: Int?, val isIconRendering: Boolean)

/** A group of the market; [iconId] names its image, null when it has none. */
class MarketGroup(val name: String, val iconId: Int?)
