package prompt

/** Its class loader unpacks the extras of an intent packed into the home screen's intent. */
object PromptClassLoader
