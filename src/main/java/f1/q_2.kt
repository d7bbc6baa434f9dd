package f1

/** The app's null-check helper bag (Kotlin's parameter and value checks, under a borrowed name). */
object q_2 {
    @JvmStatic
    fun j(value: Any?, name: String) {
        if (value == null) throw NullPointerException("Parameter specified as non-null is null: $name")
    }

    @JvmStatic
    fun i(value: Any?, expression: String) {
        if (value == null) throw NullPointerException("$expression must not be null")
    }

    @JvmStatic
    fun g(value: Any?) {
        if (value == null) throw NullPointerException()
    }

    @JvmStatic
    fun H(property: String): Unit = throw UninitializedPropertyAccessException("lateinit property $property has not been initialized")
}
