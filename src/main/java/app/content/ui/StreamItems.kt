/*
 * Presents stream content as carousel cards or list rows. Each mapping function copies its
 * arguments into the item in the same order and keeps the click lambda as it was given.
 */
package app.content.ui

import app.content.model.StreamItem

/** A content card of a spotlight carousel. */
data class CarouselItem(
    val content: StreamItem.Content,
    val badge: String?,
    val subtitle: String?,
    val imageUrl: String?,
    val contentDescription: String?,
    val showTitle: Boolean,
    val isExpanded: Boolean,
    val onClick: () -> Unit
)

/** A content row of a stream list. */
data class ListItem(
    val content: StreamItem.Content,
    val showDivider: Boolean,
    val onClick: () -> Unit
)

/**
 * Builds a new CarouselItem on each call, so two items built from equal arguments are equal only
 * if they share the same onClick instance.
 */
fun toCarouselItem(
    item: StreamItem.Content,
    badge: String?,
    subtitle: String?,
    imageUrl: String?,
    contentDescription: String?,
    showTitle: Boolean,
    isExpanded: Boolean,
    onClick: () -> Unit
): CarouselItem = CarouselItem(item, badge, subtitle, imageUrl, contentDescription, showTitle, isExpanded, onClick)

/**
 * The row's divider and click handling come straight from the arguments.
 */
fun toListItem(item: StreamItem.Content, showDivider: Boolean, onClick: () -> Unit): ListItem =
    ListItem(item, showDivider, onClick)
