package domain

import com.calvinor.android.http.model.ApiComment

/** How preparing a comment went. */
sealed interface Result {
    data class Success(val value: ApiComment) : Result

    data class Failure(val message: String, val isRetryable: Boolean) : Result
}
