package app.ralvetra

/** An app-wide EventBus message: 46 = a pack theme finished downloading. */
class AppEvent(val code: Int, val data: Any?)
