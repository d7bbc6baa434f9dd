/*
 * A queue identified only by a public name.
 */
package concurrent

class TaskQueue(@JvmField val name: String)
