package app.config2;

/* Layout resource ids. */
public abstract class LayoutIds {
    public static int videoDetailsActivity = R.layout.activity_video_details;
}
