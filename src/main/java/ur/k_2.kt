package ur

/** The app's result holder (not a library class): a_2 is a failed result carrying its error. */
class k_2 {
    class a_2(@JvmField val a: Throwable)
}
