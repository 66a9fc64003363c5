package modules

/** A Web Pages module of the mobile configuration: its id and what the server gave for it. */
open class WebpagesModule(private val id: String, private val result: Result) {

    fun id(): String = id

    fun result(): Result = result

    /** The module's name and its data (the displayed name). */
    class Result(private val name: String, private val data: Any?) {
        fun name(): String = name

        fun data(): Any? = data
    }
}
