/*
 * The post editor's actions; NavigateUp is the only one.
 */
package savepostaction

sealed interface SavePostAction {
    data object NavigateUp : SavePostAction
}
