/*
 * Asks for the camera permission, then starts the system camera or video recorder, or opens the
 * document picker, and hands results back as java.net.URI arrays. ShowMediaCaptureWithPermission
 * checks CAMERA through getMissingPermissions, asks for it through RequestPermission when missing,
 * and then composes ShowImageCapture or ShowVideoCapture by FileType. On denial it shows a dialog,
 * and each way out of that dialog reports null. Each capture composable creates a temp file in
 * cacheDir, exposes it through FileProvider, keeps its content Uri in saveable state and launches
 * from a SideEffect. Its result converts that Uri with UriUtils.toJavaUri, or reports an empty
 * array.
 */
package app.widget.intent

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.config2.StringIds
import app.session.MimeTypes
import app.util.UriUtils
import java.io.File
import java.net.URI

/**
 * Returns the entries of permissionRequired that are not granted, in input order and with
 * duplicates kept; for example, [CAMERA, RECORD_AUDIO] with only CAMERA granted gives
 * [RECORD_AUDIO].
 */
fun getMissingPermissions(context: Context, permissionRequired: Array<String>): List<String> {
    val missingPermissions = ArrayList<String>()
    for (permission in permissionRequired) {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(permission)
        }
    }
    return missingPermissions
}

/**
 * Recomputes the missing permissions on each composition. If none are missing, it calls
 * permissionListResult directly during composition on every recomposition, with each requested
 * permission mapped to true.
 */
@Composable
fun RequestPermission(permissionList: List<String>, permissionListResult: (Map<String, Boolean>) -> Unit) {
    val context = LocalContext.current
    val onPermissionsResult = remember(permissionListResult) {
        { result: Map<String, Boolean> ->
            permissionListResult.invoke(result)
        }
    }

    val requestPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        onPermissionsResult
    )

    val missingPermissions = getMissingPermissions(context, permissionList.toTypedArray())
    if (missingPermissions.isNotEmpty()) {
        // Keyed on permissionList, compared by list equality, so the system request is launched
        // again only when the requested list changes. The result map covers only the permissions
        // that were missing.
        LaunchedEffect(permissionList) {
            requestPermissionLauncher.launch(missingPermissions.toTypedArray())
        }
    } else {
        permissionListResult.invoke(permissionList.associateWith { true })
    }
}

// Launches the camera as soon as this composable is applied.
@Composable
private fun ShowImageCapture(onResult: (Array<URI>) -> Unit) {
    val context = LocalContext.current

    // TakePicture only reports a boolean, so the target URI has to be kept here between launch and
    // result, also across a recreation of the screen.
    val imageUri = rememberSaveable { mutableStateOf<Uri?>(null) }

    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicture(),
        onResult = { success ->
            if (success) {
                val capturedUri = imageUri.value
                if (capturedUri != null) {
                    // Conversion can give null, so the caller gets the same empty array for a
                    // cancelled capture, a lost target or a failed conversion.
                    val javaCapturedUri = UriUtils.toJavaUri(capturedUri)
                    javaCapturedUri?.let { onResult.invoke(arrayOf(it)) } ?: onResult.invoke(emptyArray())
                } else {
                    onResult.invoke(emptyArray())
                }
            } else {
                onResult.invoke(emptyArray())
            }
        }
    )

    val showImageCapture = remember(context, launcher) {
        {
            // Each launch creates a new, uniquely named file; createTempFile can throw
            // IOException, which is not caught here.
            val outFileImage = File.createTempFile(
                "capture_",
                ".jpg",
                context.cacheDir
            )

            // The authority must match a FileProvider declared with that name, otherwise
            // getUriForFile throws IllegalArgumentException.
            val newUri = FileProvider.getUriForFile(
                context,
                context.packageName + ".provider.media",
                outFileImage
            )

            // Stored before launching, so the result callback can find the target and the
            // SideEffect below does not launch a second time.
            imageUri.value = newUri

            launcher.launch(newUri)
        }
    }


    // SideEffect runs after each applied composition, so the camera is launched from outside
    // composition; a capture that kept its target is waiting for its result and is not launched again.
    SideEffect { if (imageUri.value == null) showImageCapture() }
}


// Launches the video recorder as soon as this composable is applied.
@Composable
private fun ShowVideoCapture(onResult: (Array<URI>) -> Unit) {
    val context = LocalContext.current

    // Holds the target Uri from launch to result, in the same way imageUri does for pictures.
    val videoUri = rememberSaveable { mutableStateOf<Uri?>(null) }

    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.CaptureVideo(),
        onResult = { success ->
            if (success) {
                val capturedUri = videoUri.value
                if (capturedUri != null) {
                    val javaCapturedUri = UriUtils.toJavaUri(capturedUri)
                    javaCapturedUri?.let { onResult.invoke(arrayOf(it)) } ?: onResult.invoke(emptyArray())
                } else {
                    onResult.invoke(emptyArray())
                }

            } else {
                onResult.invoke(emptyArray())
            }
        }
    )

    val showVideoCapture = remember(context, launcher) {
        {
            val outFileVideo = File.createTempFile(
                "capture_",
                ".mp4",
                context.cacheDir
            )

            val newUri = FileProvider.getUriForFile(
                context,
                context.packageName + ".provider.media",
                outFileVideo
            )

            videoUri.value = newUri

            launcher.launch(newUri)
        }
    }

    // Same launch-once guard as for the image capture: it launches only while no target Uri is
    // stored.
    SideEffect { if (videoUri.value == null) showVideoCapture() }
}

/**
 * Takes list as a possibly null list of Uris, which is turned into MIME types only when the picker
 * is launched.
 */
@Composable
fun ShowFilePicker(list: List<Uri>?, onFilePickerResult: (Array<URI?>) -> Unit) {

    val filePicker = object : ActivityResultContracts.OpenMultipleDocuments() {
        override fun createIntent(context: Context, input: Array<String>): Intent {
            super.createIntent(context, input)
            return Intent(Intent.ACTION_OPEN_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(input.joinToString(","))
                .putExtra(Intent.EXTRA_MIME_TYPES, input)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                .putExtra(Intent.EXTRA_LOCAL_ONLY, false)
        }
    }

    val launcher = rememberLauncherForActivityResult(
        contract = filePicker,
        onResult = { uris ->
            if (uris != null) {
                // Maps each Uri position by position, so an entry whose conversion fails becomes
                // null in the array. When uris is null, no callback is made.
                val javaUris =
                    uris.map { uri ->
                        UriUtils.toJavaUri(uri)
                    }.toTypedArray()
                onFilePickerResult.invoke(javaUris)
            }
        }
    )

    val showFilePicker = remember(list, launcher) {
        {
            val mimeTypes = MimeTypes.resolveMimeTypes(list?.map(Uri::toString))
            launcher.launch(mimeTypes)
        }
    }

    // Launched once, not on each recomposition, also across a recreation of the screen.
    val launched = rememberSaveable { mutableStateOf(false) }
    // The flag is set before launching, so the recomposition this triggers does not open a second
    // picker.
    SideEffect { if (!launched.value) { launched.value = true; showFilePicker() } }
}

@Composable
fun ShowMediaCaptureWithPermission(fileType: FileType, uriResults: (Array<URI>?) -> Unit) {
    val context = LocalContext.current

    // The list is always just CAMERA, for both image and video.
    val permissions = remember(fileType) {
        listOf(Manifest.permission.CAMERA)
    }

    // Set once the permission request came back with a denial.
    val permissionDenied = remember {
        // Uses plain remember, so after the screen is recreated this resets to false.
        mutableStateOf(false)
    }

    val permissionGranted: MutableState<Boolean> = remember {
        // Checked only on the first composition; later grants arrive only through the request
        // callback.
        mutableStateOf(getMissingPermissions(context, permissions.toTypedArray()).isEmpty())
    }

    // Requests only while the state is undecided; after a denial, RequestPermission leaves
    // composition and the dialog takes its place.
    if (!permissionGranted.value && !permissionDenied.value) {
        val onPermissionsResult = remember {
            { result: Map<String, Boolean> ->
                // An interrupted request returns an empty map, which grants nothing.
                permissionGranted.value = result.isNotEmpty() && result.all { it.value }
                // Once set, permissionDenied is never cleared here, so this composable does not
                // ask again.
                if (!permissionGranted.value) permissionDenied.value = true
            }
        }

        RequestPermission(permissions, onPermissionsResult)
    }

    if (permissionGranted.value) {
        when (fileType) {
            FileType.IMAGE -> {
                val onImageCaptureResult = remember(uriResults) {
                    { result: Array<URI> ->
                        uriResults.invoke(result)
                    }
                }

                ShowImageCapture(onImageCaptureResult)
            }

            FileType.VIDEO -> {
                val onVideoCaptureResult = remember(uriResults) {
                    { result: Array<URI> ->
                        uriResults.invoke(result)
                    }
                }

                ShowVideoCapture(onVideoCaptureResult)
            }
        }
    } else if (permissionDenied.value) {
        val onDismiss = remember(uriResults) {
            {
                // Dismissing reports null and leaves permissionDenied set.
                uriResults.invoke(null)
            }
        }
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                val onOpenSettings = remember(context, uriResults) {
                    {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.data = Uri.fromParts("package", context.packageName, null)
                        // Opens this app's details screen in system settings, then reports null
                        // right away, so a grant made there is not picked up by this composable.
                        context.startActivity(intent)
                        uriResults.invoke(null)
                    }
                }
                TextButton(onClick = onOpenSettings) {
                    SettingsPermissionLabel(context)
                }
            },
            dismissButton = {
                val onRetry = remember(uriResults) {
                    {
                        // Despite the retry label, this only reports null and does not start a new
                        // permission request.
                        uriResults.invoke(null)
                    }
                }
                TextButton(onClick = onRetry) {
                    RetryPermissionLabel(context)
                }
            },
            title = {
                Text(text = context.getString(StringIds.permissionDialogTitle))
            },
            text = {
                Text(text = context.getString(StringIds.permissionDialogMessage))
            }
        )
    }
}
