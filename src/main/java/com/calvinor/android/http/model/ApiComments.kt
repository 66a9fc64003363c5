package com.calvinor.android.http.model

/** A comment as the intranet server describes it. */
data class ApiComment(
    val id: String,
    val content: String?,
    val authorId: String?,
    val authorFullName: String?,
    val parentId: String?,
    val createdAt: String?,
)

/** A document attached to a comment. */
data class ApiLocalizedDocument(val id: String, val name: String?, val description: String?)

/** A comment's or its parent's status on the server. */
enum class ApiStatus { LIVE, DELETED }
