package event

/** A keyboard event on the EventBus: 17 commits its text to the input field. */
class EventMessage(@JvmField val what: Int, @JvmField val data: Any?)
