/*
 * An open base class whose only state is its public name.
 */
package concurrent

open class Task(@JvmField val name: String)
