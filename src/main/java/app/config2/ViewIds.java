/*
 * Static view ids, where three fields hold the same id, R.id.fragment_container.
 */
package app.config2;

/* View ids. */
public abstract class ViewIds {
    public static int videoDetailsContainer = R.id.video_details_container;
    public static int videoDetailsComposeView = R.id.video_details_compose_view;
    public static int fragment_container = R.id.fragment_container;
    /**
     * This has the same value as fragment_container and fragmentContainer.
     */
    public static int savePostContainer = R.id.fragment_container;
    public static int fragmentContainer = R.id.fragment_container;
}
