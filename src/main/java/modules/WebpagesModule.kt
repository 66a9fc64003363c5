package modules

/** A Web Pages module of the mobile configuration: its id and what the server gave for it. */
open class WebpagesModule(private val id: String, private val result: Result) {

    fun id(): String = id

    fun result(): Result = result

    /** A Web Pages module as the mobile configuration lists it. */
    class ModuleData(id: String, result: Result) : WebpagesModule(id, result)

    /** The module's name and its data (the displayed name). */
    class Result(private val name: String, private val data: String?) {
        fun name(): String = name

        fun data(): String? = data
    }
}
