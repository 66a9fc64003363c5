/*
 * Builds a screen item from a localized document's id, name and description; the account is never
 * read.
 */
package documents

import account.Account
import com.calvinor.android.http.model.ApiLocalizedDocument
import model.DocumentModel

object DocumentMappers {
    @JvmStatic
    fun toItem(document: ApiLocalizedDocument, account: Account) = DocumentModel.Item(document.id, document.name, document.description)
}
